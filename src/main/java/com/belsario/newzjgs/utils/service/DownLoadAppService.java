/*
 * Downloads a file with OkGo into the app's external documents area while showing a custom
 * progress notification, then reports the outcome to the rest of the app. onHandleIntent reads the
 * URL, notification id and file name from the intent extras, deletes any old copy, posts an
 * ongoing notification and starts the download. The FileCallback only posts Messages;
 * DownloadHandler applies them, updating the shared mRemoteViews, mNotification and mNotifyManager
 * fields. Success and failure both end in an UpdateEvent on the EventBus, carrying the file or
 * null.
 */
package com.belsario.newzjgs.utils.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxLogTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.UpdateEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import org.simple.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.ApiService;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.OkGo;
import unnamed.ToastUtils;

public class DownLoadAppService extends IntentService {
    public static final String TAG = "DownLoadAppService";

    /**
     * Message codes for DownloadHandler's switch; only the start code is public.
     */
    public static final int downLoadStart = 4;
    private static final int downLoading = 1;
    private static final int downLoadSuccess = 2;
    private static final int downLoadFailed = 3;

    private long range = 0;
    private DownloadHandler mHandler;

    //网络请求参数
    private static final int DEFAULT_TIMEOUT = 10;
    private OkHttpClient okHttpClient;
    private ApiService apiService;
    private String mDownloadUrl;
    public static String baseUrl;

    private String mFilePath;
    private String mDownloadFileName;

    private NotificationManager mNotifyManager;
    private Notification mNotification;
    private RemoteViews mRemoteViews;

    /**
     * Threshold that throttles progress messages: the callback sends only while the percent is at
     * least this value, and each handled progress message raises it by 5.
     */
    int downLoadCount = 5; //每下载百分之5发一次消息

    public DownLoadAppService() {
        super("InitializeService");
        // Service instances are created on the main thread, so the no-argument Handler binds to
        // the main looper and the toast and notification work in handleMessage runs there.
        this.mHandler = new DownloadHandler(this);

    }

    /**
     * Hands the failure to the handler, which logs the throwable's message and posts an
     * UpdateEvent with no file.
     */
    private void sendErrorMsg(Throwable throwable) {
        Message message = mHandler.obtainMessage();
        message.what = downLoadFailed;
        message.obj = throwable;
        mHandler.sendMessage(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {


        // The extras must hold download_url, download_id and download_file; download_id serves as
        // the notification id and, on Android O and later, as the channel id.
        mDownloadUrl = intent.getExtras().getString("download_url");
        int downloadId = intent.getExtras().getInt("download_id");
        mDownloadFileName = intent.getExtras().getString("download_file");
        String fileName = mDownloadUrl.substring(mDownloadUrl.lastIndexOf("/") + 1);
        // The target directory is the app's external documents directory path with the package
        // name and a slash appended directly; the same directory and file name go to FileCallback
        // and into the File reported on success.
        mFilePath = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + RxAppTool.getAppPackageName(this) + "/"; //设置mFilePath

        File file = new File(mFilePath, mDownloadFileName);

        // A leftover file from an earlier run is removed so the new download starts from an empty
        // target.
        if (file.exists()) //如果文件存在则删除
            file.delete();

        /*下载任务*/
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.download_notifiction);
        mRemoteViews.setProgressBar(R.id.progress_bar, 100, 0, false);
        mRemoteViews.setTextViewText(R.id.tv_progress, "已下载" + 0 + "%");
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Must follow the RemoteViews and mNotifyManager assignments, because the builder takes
        // the views as its content and the channel is registered through the manager.
        setupNotification(downloadId);
        // Set after building so the notification cannot be swiped away while the download runs;
        // onFinish clears it again.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;//常驻通知
        //提交一个通知
        mNotifyManager.notify(downloadId, mNotification);

        //创建okhttpClient对象
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();

        //创建retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(RetrofitUrlManager.getInstance().fetchDomain("belsaRio"))
                .build();
        apiService = retrofit.create(ApiService.class);

        OkGo.<File>get(mDownloadUrl).execute
                (new FileCallback(mFilePath,mDownloadFileName) {
            private boolean failed; // onFinish follows onError too


            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // fraction runs from 0 to 1, so a fraction of 0.237 becomes 23.
                int percent = (int) (progress.fraction * 100);
                //控制进度变化幅度在百分之5发送消息
                if (percent >= downLoadCount ) {
                    // downLoadCount only rises when the handler processes a message, so several
                    // callbacks may send before it does. Example: with the threshold at 5,
                    // progress of 7% sends; once the handler moves the threshold to 10, 8% no
                    // longer sends.
                    Message message = mHandler.obtainMessage();
                    message.arg1 = percent;
                    message.arg2 = downloadId;
                    message.what = downLoading;
                    mHandler.sendMessage(message);
                }
            }

            /*下载成功后的回调*/
            @Override
            public void onSuccess(Response<File> response) {

            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                Message message = mHandler.obtainMessage();
                message.what = downLoadStart;
                mHandler.sendMessage(message);
            }

            /*下载出错的回调*/
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // Marks the run as failed so the onFinish that follows skips the success message.
                failed = true;
                sendErrorMsg(response.getException());

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The download has ended either way, so the notification can be dismissed.
                mNotification.flags &= ~Notification.FLAG_ONGOING_EVENT;
                // On failure the notification is only reposted with the ongoing flag cleared,
                // leaving the progress text where it stopped.
                if (failed) {
                    mNotifyManager.notify(downloadId, mNotification);
                    return;
                }
                // Success path: the handler changes the text to the completion message, reposts
                // the notification under arg1 and posts the File from obj on the EventBus.
                Message message = mHandler.obtainMessage();
                message.what = downLoadSuccess;
                message.arg1 = downloadId;
                message.obj = file;
                mHandler.sendMessage(message);
            }

        });

    }

    /*设置消息通知*/
    private void setupNotification(int notificationId) {
        /*@setSmallIcon  通知栏小图标一定要设置,不然不会显示notification*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each download id gets its own channel with sound and vibration turned off, so
            // progress updates stay silent.
            NotificationChannel notificationChannel = new NotificationChannel(
                    String.valueOf(notificationId),
                    "channelname", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            mNotifyManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, String.valueOf(notificationId));
        builder.setCustomContentView(mRemoteViews)
                .setTicker("正在下载")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis());
        // With only-alert-once, the repeated notify calls for progress updates do not alert again.
        builder.setOnlyAlertOnce(true);  //设置通知只提醒一次
        mNotification = builder.build();
    }

    private static class DownloadHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the service instance reachable.
         */
        private final WeakReference<DownLoadAppService> mService;

        public DownloadHandler(DownLoadAppService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            DownLoadAppService service = mService.get();
            switch (msg.what) {
                case downLoadStart:
                    ToastUtils.show("后台开始更新应用");
                    break;
                case downLoading:
                    int percent = msg.arg1;
                    int id = msg.arg2;
                    // Raising the threshold here is what stops the progress callback from sending
                    // until the next 5 percent step.
                    service.downLoadCount += 5;
                    service.mRemoteViews.setProgressBar(R.id.progress_bar, 100, percent, false);
                    service.mRemoteViews.setTextViewText(R.id.tv_progress, "已下载" + percent + "%");
                    // Reposting under the same id updates the existing notification in place with
                    // the changed bar and text.
                    service.mNotifyManager.notify(id, service.mNotification);
                    break;
                case downLoadSuccess:
                    ToastUtils.show("下载完成");
                    service.mRemoteViews.setTextViewText(R.id.tv_progress, "下载完成");
                    service.mNotifyManager.notify(msg.arg1, service.mNotification);
                    File file = (File) msg.obj;
                    // A non-null file in UpdateEvent signals success; the failure case below posts
                    // null.
                    EventBus.getDefault().post(new UpdateEvent(file));
                    break;
                case downLoadFailed:
                    ToastUtils.showError("下载发生错误!");
                    RxLogTool.debug(TAG, "下载发生错误--" + ((Throwable)msg.obj).getMessage());
                    EventBus.getDefault().post(new UpdateEvent(null));
                    break;
                default:
                    break;
            }
        }
    }


}
