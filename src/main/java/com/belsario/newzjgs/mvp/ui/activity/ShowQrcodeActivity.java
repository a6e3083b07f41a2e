/*
 * Shows the signed-in user's QR code screen: name and nickname, department, today's date and a
 * square code image built from stored preferences. initData reads the values through RxSPTool
 * first, so createQrcodeImage, which uses userName, must run after it. The code content changes
 * each day because it embeds the current month and day.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.vondear.rxtool.RxSPTool;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.utils.ScreenUtils;
import com.belsario.newzjgs.utils.base64.Key;
import com.belsario.newzjgs.utils.zxing.CodeUtils;
import com.jess.arms.di.component.AppComponent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：二维码页面
 */

public class ShowQrcodeActivity extends BaseActivity {

    @BindView(R.id.qr_toolbar)
    Toolbar mQrToolbar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.iv_qr)
    ImageView mIvQr;
    @BindView(R.id.tv_qr_department)
    TextView tv_qr_department;
    @BindView(R.id.tv_date)
    TextView tv_date;

    private String userName;
    private String userNick;
    private String department;


    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }

    /**
     * Sets the status bar colour and dark icons, then returns the layout resource for this screen.
     */
    @Override
    public int initView(Bundle savedInstanceState) {

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.color_BA);
        immersionBar.statusBarDarkFont(true, 0.5f);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();

        return R.layout.activity_show_qrcode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mQrToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowQrcodeActivity.this.finish();
            }
        });

        userName = RxSPTool.getString(this, "userName");
        userNick = RxSPTool.getString(this, "userNick");
        department = RxSPTool.getString(this, "userDepartment");

        // Uses the device clock and default time zone; for example, the 5th of March shows as
        // 03月05日.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Date today = new Date(System.currentTimeMillis());
        String dateTime = formatter.format(today);

        tv_date.setText(dateTime);

        if (department != null) {
            tv_qr_department.setText(department);
        }

        // A missing name or nickname is printed as the text null by string concatenation.
        mTvUserName.setText(userName + " / " + userNick);

        // If generating the code throws, the screen keeps its text but shows no code.
        try {
            createQrcodeImage();
        } catch (Exception e) {

        }
    }

    /**
     * 生成二维码图片
     */
    private void createQrcodeImage() {
        int screenWidth = ScreenUtils.getScreenWidth(this);

        // The side length is half the screen width plus 56 pixels; a 1080-pixel screen gives 540 +
        // 56 = 596 pixels square.
        int width = screenWidth / 2 + 56;
        int height = screenWidth / 2 + 56;

        SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
        Date today = new Date(System.currentTimeMillis());
        String dateTime = sdf.format(today);

        // The content is the user name, an at sign and MMdd; for user name u on 5 March it is
        // u@0305. Key.eCode transforms this before CodeUtils draws it.
        String content = userName +
                "@" +
                dateTime;

        Log.d("gggg", "setQrcodeImage: " + content);
        String encodedContent = Key.eCode(content);
        Bitmap bitmap = CodeUtils.createImage(encodedContent, width, height, null);
        mIvQr.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
