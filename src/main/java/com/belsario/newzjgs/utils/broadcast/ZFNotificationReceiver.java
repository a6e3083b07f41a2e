/*
 * Turns a push-notification broadcast into an app launch. The push fields come from the intent's
 * extras, and push_type, parsed as an integer, picks which of them are copied onto a HomeActivity
 * intent. If the app's process is alive, the logged-in flag decides between HomeActivity and
 * LoginActivity. Otherwise the app's launcher intent is started, carrying the whole incoming
 * bundle.
 */
package com.belsario.newzjgs.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.mvp.ui.activity.HomeActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.utils.AppUtils;

public class ZFNotificationReceiver extends BroadcastReceiver {
    private Intent[] intentList;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String pushType = bundle.getString("push_type");//接收到的推送数据 1：站内信，2：审核结果
        String pushUrl = bundle.getString("push_url");
        String pushContent = bundle.getString("push_content");
        String pushXxId = bundle.getString("push_xxId");
        String pushWebTitle = bundle.getString("push_web_title");
        // push_type arrives as text, e.g. "2"; valueOf parses it and the unboxed int selects the
        // switch case below.
        int type = Integer.valueOf(pushType);

        //传递参数到首页
        Intent homeIntent = new Intent(context, HomeActivity.class);
        Bundle homeExtras = new Bundle();

        // Any other type leaves homeIntent without extras, but the app is still opened.
        switch (type) {
            case 1:
                //type=1 ： 站内信。
                homeExtras.putString("push_type", pushType);
                homeExtras.putString("push_xxId", pushXxId);
                homeExtras.putString("push_web_title", pushWebTitle);
                homeExtras.putString("push_content", pushContent);
                homeExtras.putString("push_url", pushUrl);
                homeIntent.putExtras(homeExtras);
                break;

            // Review results carry a file name and file type instead of content and url; only this
            // branch reads those two keys.
            case 2:
                //type=2 ： 审核结果
                String pushFileName = bundle.getString("push_file_name");//文件名称
                String pushFileType = bundle.getString("push_file_type");//文件格式

                homeExtras.putString("push_type", pushType);
                homeExtras.putString("push_xxId", pushXxId);
                homeExtras.putString("push_web_title", pushWebTitle);
                homeExtras.putString("push_file_name", pushFileName);
                homeExtras.putString("push_file_type", pushFileType);
                homeIntent.putExtras(homeExtras);
                break;
        }

        //然后判断当前app是被杀死，还是没被杀死，以跳转方式区分状态，做到不同状态跳主界面的时候都有消息体于个弹框
        if (AppUtils.isAppAlive(context, RxAppTool.getAppPackageName(context))) {
            RxLogTool.info("ZFNotificationReceiver", "app是存活状态");
            // hasLogin is the persisted login flag; the prepared push data reaches HomeActivity
            // only when it is true, otherwise LoginActivity opens without any push extras.
            boolean hasLogin = RxSPTool.getBoolean(context, "hasLogin");
            if (hasLogin) {
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //在栈顶起一个新的task
                context.startActivity(homeIntent);
            } else {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                // A receiver's context is not an Activity, so every start here needs
                // FLAG_ACTIVITY_NEW_TASK.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(loginIntent);
            }
        } else {
            RxLogTool.info("ZFNotificationReceiver", "app被杀死");
            // With no live process, the launcher activity opens instead of HomeActivity and gets
            // the raw incoming bundle rather than homeExtras.
            Intent startIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // RESET_TASK_IF_NEEDED together with NEW_TASK makes this launch act like opening the
            // app from its home-screen icon.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startIntent.putExtras(bundle);
            context.startActivity(startIntent);
        }
    }
}
