/*
 * Downloads one file named by the launching intent and previews it in place. initData shows the
 * name, an icon and the size from the intent extras, creates the reader view and sets up the
 * engine, then asks for storage permission before downloadFile starts. The OkGo FileCallback is
 * wrapped in an RxJava Observable: progress fills the bar, and completion calls openFile on the
 * main thread. openFile tries TbsReaderView first, then a zoomable image for jpg/png/jpeg, then
 * the TbsFileInterfaceImpl reader when the engine is ready, and otherwise shows a panel whose
 * button opens the file through QbSdk. downloadComplete and downloadedFile gate sharing and that
 * button, and onPause/onDestroy close the reader once through the released flag.
 */
package com.belsario.newzjgs.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxui.view.RxProgressBar;
import com.vondear.rxui.view.scaleimage.ImageSource;
import com.vondear.rxui.view.scaleimage.RxScaleImageView;
import com.belsario.newzjgs.R;
import com.jess.arms.di.component.AppComponent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

import me.jessyan.autosize.internal.CancelAdapt;

import org.json.JSONException;
import org.json.JSONObject;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.OkGo;
import unnamed.ToastUtils;

/**
 * 文件预览
 */
public class TbsFileOpenActivity extends BaseActivity implements TbsReaderView.ReaderCallback, View.OnClickListener, ValueCallback<String>, CancelAdapt {
    /**
     * Views bound by ButterKnife from activity_tbs_file_open: mRlOut hosts the TbsReaderView or
     * the image scroll view, mFrameLayout hosts the engine reader, and mOriginalContainer with
     * mTvOpenFile is the fallback panel.
     */
    @BindView(R.id.rl_out)
    RelativeLayout mRlOut;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_filename)
    TextView mTvFilename;
    @BindView(R.id.tv_filesize)
    TextView mTvFilesize;
    @BindView(R.id.file_toolbar)
    Toolbar mFileToolbar;
    @BindView(R.id.iv_file_pic)
    ImageView mIvFilePic;
    @BindView(R.id.tv_open_file)
    TextView mTvOpenFile;
    @BindView(R.id.password_line)
    View mPasswordLine;
    @BindView(R.id.progress_download)
    RxProgressBar mProgressDownload;
    @BindView(R.id.original_container)
    LinearLayout mOriginalContainer;
    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;

    /**
     * Static, so it is shared by every instance in the process; it is set only when initEngine
     * returns 0, and nothing here resets it.
     */
    private static boolean engineReady;
    private TbsReaderView readerView;
    /**
     * Evaluated when the activity is constructed; openFile creates this directory and passes it to
     * TbsReaderView as tempPath.
     */
    private String tempDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TBS";
    private String fileName;
    private boolean preOpened;
    private String fileUrl;
    private String cookie;
    private long fileLength;
    private RxScaleImageView scaleImageView;
    private boolean configChanging;
    /**
     * Null until the first openFile call, which lets onConfigurationChanged skip reopening before
     * the download finishes.
     */
    private String filePath;
    private boolean downloadComplete = false;
    /**
     * Assigned before the request starts, so a non-null value does not mean the file exists;
     * callers also check downloadComplete.
     */
    private File downloadedFile;
    /**
     * Kept from onSubscribe so onDestroy can dispose the download stream.
     */
    private Disposable download;

    /**
     * Picks one display path in a fixed order: TbsReaderView if preOpen accepts the extension, the
     * image viewer for image names, the engine reader when engineReady, else the fallback panel.
     * For "Report.DOCX", preOpen receives "DOCX", and the engine path receives "docx".
     */
    private void openFile(String filePath, String fileName) {
        File tempDir = new File(tempDirPath);
        if (!tempDir.exists()) {
            // mkdir creates only the last directory level; a failure is not checked.
            tempDir.mkdir();
        }
        // preOpen runs on the current view before any rebuild, so on rotation its answer decides
        // whether the old view is swapped.
        preOpened = readerView.preOpen(getExtensionName(fileName), false);
        // TBS横竖屏切换时重建阅读视图
        if (configChanging) {
            if (preOpened) {
                // On rotation, the old view is detached and stopped and a fresh one is built; the
                // new view is then attached and given the bundle below.
                mRlOut.removeView(readerView);
                readerView.onStop();
                readerView = new TbsReaderView(this, this);
            }
        }
        this.filePath = filePath;
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", tempDirPath);
        if (preOpened) {
            // Both other containers are hidden so that only the reader view fills mRlOut.
            mOriginalContainer.setVisibility(View.GONE);
            mFrameLayout.setVisibility(View.GONE);
            mRlOut.addView(readerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            readerView.openFile(bundle);
        } else {
            // Image names are matched without regard to case, and only these three endings
            // qualify; gif goes on to the engine or the fallback.
            if (fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".png") || fileName.toLowerCase().endsWith(".jpeg")) {
                readerView.setVisibility(View.GONE);
                mOriginalContainer.setVisibility(View.GONE);
                mTvOpenFile.setVisibility(View.GONE);

                // Removes the previous scroll view, the parent of the old image view, so that
                // reopening on rotation does not stack images.
                if (scaleImageView != null) mRlOut.removeView((View) scaleImageView.getParent());
                scaleImageView = new RxScaleImageView(this);
                try {
                    Bitmap bitmap = null;
                    File imageFile = new File(filePath);
                    // A missing file leaves bitmap null; any exception while building the view
                    // lands in the catch, which shows the fallback panel.
                    if (imageFile.exists()) {
                        bitmap = BitmapFactory.decodeFile(filePath);
                    }
                    NestedScrollView scrollView = new NestedScrollView(this);

                    RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Margins are in raw pixels, not dp.
                    imageParams.setMargins(15, 10, 15, 0);
                    ImageSource image = ImageSource.bitmap(bitmap);
                    scaleImageView.setImage(image);
                    scrollView.addView(scaleImageView, imageParams);
                    mRlOut.addView(scrollView, scrollParams);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    mOriginalContainer.setVisibility(View.VISIBLE);
                    mTvOpenFile.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (engineReady) {
                mRlOut.setVisibility(View.GONE);
                mFrameLayout.setVisibility(View.VISIBLE);
                final String suffix = getFileExtension(fileName).replace(".", "");
                openWithTbsReader(filePath, suffix);
            } else {
                // The fallback panel offers the open button, which hands the file to QbSdk through
                // onClick.
                readerView.setVisibility(View.GONE);
                mOriginalContainer.setVisibility(View.VISIBLE);
                if (mTvOpenFile.getVisibility() == View.GONE) {
                    mTvOpenFile.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Uses binary steps of 1024, and the "#.00" pattern always prints two decimals: 1536 gives
     * "1.50KB", 500 gives "500.00B", and 3221225472 gives "3.00G".
     */
    private String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 获取文件后缀名（含"."，小写），无法获取时返回"*&#47;*"
     */
    public static String getFileExtension(String fileName) {

        if (fileName == null || "".equals(fileName)) {
            return "*/*";
        }
        int lastIndex = fileName.lastIndexOf(".");
        if (lastIndex < 0) {
            return "*/*";
        }
        // 获取文件后缀名
        return fileName.substring(lastIndex, fileName.length()).toLowerCase();
    }

    /**
     * Unlike getFileExtension, this keeps the original case and drops the dot ("Report.PDF" gives
     * "PDF"); it returns "" for an empty name or one with no dot. Only preOpen uses it.
     */
    private String getExtensionName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            Log.d("print", "paramString---->null");
            return "";
        }
        Log.d("print", "paramString:" + fileName);
        int dot = fileName.lastIndexOf('.');
        if (dot > -1) {
            String extension = fileName.substring(dot + 1);
            Log.d("print", "paramString.substring(i + 1)------>" + extension);
            return extension;
        }
        Log.d("print", "i <= -1");
        return "";
    }

    /**
     * Compares the lowercased text after the last dot with the file_type string resources. A name
     * with no dot has lastIndexOf -1, so the whole name is compared; a null name or an unmatched
     * extension keeps ic_file_unknown.
     */
    public static int getFileIconRes(Context ctx, String fileName) {
        int ret = R.mipmap.ic_file_unknown;
        if (fileName == null || "".equals(fileName)) {
            return ret;
        }
        // 获取文件后缀名
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();

        // 根据后缀名选择图标
        Resources res = ctx.getResources();
        if (end.equals(res.getString(R.string.file_type_apk))) {
            ret = R.drawable.ic_file_apk;
        } else if (end.equals(res.getString(R.string.file_type_jpeg)) || end.equals(res.getString(R.string.file_type_jpg))) {
            ret = R.drawable.ic_file_image;
        } else if (end.equals(res.getString(R.string.file_type_gif))) {
            ret = R.drawable.ic_file_gif;
        } else if (end.equals(res.getString(R.string.file_type_mp3))) {
            ret = R.drawable.ic_file_audio;
        } else if (end.equals(res.getString(R.string.file_type_mp4))) {
            ret = R.drawable.ic_file_video;
        } else if (end.equals(res.getString(R.string.file_type_pdf))) {
            ret = R.drawable.ic_file_pdf;
        } else if (end.equals(res.getString(R.string.file_type_ppt)) || end.equals(res.getString(R.string.file_type_pptx))) {
            ret = R.drawable.ic_file_ppt;
        } else if (end.equals(res.getString(R.string.file_type_txt))) {
            ret = R.drawable.ic_file_txt;
        } else if (end.equals(res.getString(R.string.file_type_doc))
                || end.equals(res.getString(R.string.file_type_docx))) {
            ret = R.drawable.ic_file_word;
        } else if (end.equals(res.getString(R.string.file_type_zip))
                || end.equals(res.getString(R.string.file_type_rar))) {
            ret = R.drawable.ic_file_zip;
        } else if (end.equals(res.getString(R.string.file_type_xls))
                || end.equals(res.getString(R.string.file_type_xlsx))) {
            ret = R.drawable.ic_file_excel;
        }
        return ret;
    }


    /**
     * The open button goes through the activity's onClick; sharing is refused with a toast until
     * the download has completed.
     */
    private void setListeners() {
        mTvOpenFile.setOnClickListener(this);
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadComplete && downloadedFile != null) {
                    shareFile(TbsFileOpenActivity.this, downloadedFile);
                } else {
                    ToastUtils.showError("文件未下载完成!");
                }
            }
        });
    }


    /**
     * Makes releaseReader run once, because onPause (when finishing) and onDestroy both call it.
     */
    private boolean released = false;

    /**
     * Any exception from the views or the engine is swallowed, and released is still set
     * afterwards, so no second attempt is made.
     */
    private void releaseReader() {
        if (released) return;
        try {
            mFrameLayout.removeAllViews();
            TbsFileInterfaceImpl instance = TbsFileInterfaceImpl.getInstance();
            instance.closeFileReader();
        } catch (Exception e) {
        }
        released = true;
    }

    /**
     * The license key is set before initEngine. initEngine runs only when the engine is not loaded
     * yet, so if it is already loaded, isLicenseValid stays -1 and engineReady keeps its earlier
     * static value.
     */
    private void initTbsEngine() {
        int isLicenseValid = -1;
        String key = "YOUR_TBS_LICENSE_KEY";                       //客户申请的Key
        TbsFileInterfaceImpl.setLicenseKey(key);
        if (!TbsFileInterfaceImpl.isEngineLoaded()) {
            isLicenseValid = TbsFileInterfaceImpl.initEngine(this);
        }
        if (0 == isLicenseValid) {
            engineReady = true;
        }
    }

    private void openWithTbsReader(String filePath, String fileExt) {
        // The reader reports actions here; a Bundle extra with typeId 1 closes the activity.
        ITbsReaderCallback readerCallback = new ITbsReaderCallback() {
            @Override
            public void onCallBackAction(Integer actionType, Object extra, Object result) {
                if (extra instanceof Bundle) {
                    int typeId = ((Bundle) extra).getInt("typeId");
                    if (1 == typeId) {
                        finish();
                    }
                }
            }
        };
        final Bundle args = new Bundle();
        args.putString("filePath", filePath);
        args.putString("fileExt", fileExt);
        // The engine gets an app-specific external "temp" directory, separate from tempDirPath.
        args.putString("tempPath", getExternalFilesDir("temp").getAbsolutePath());
        // Posting waits until mFrameLayout has been laid out; read earlier, getHeight would return
        // 0 for set_content_view_height.
        mFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                int frameHeight = mFrameLayout.getHeight();
                args.putInt("set_content_view_height", frameHeight);
                TbsFileInterfaceImpl instance = TbsFileInterfaceImpl.getInstance();
                instance.openFileReader(TbsFileOpenActivity.this, args, readerCallback, mFrameLayout);
            }
        });

    }

    /**
     * Takes the text after the last '/', so a URL path ending in /docs/a.pdf gives "a.pdf" and any
     * query string stays in the name. A URL ending in '/' falls back to the current time in
     * milliseconds.
     */
    private String getFileNameFromPath(String path) {
        String name = path.substring(path.lastIndexOf("/") + 1);
        return TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;
    }

    /**
     * Strips both '/' and '\\' prefixes and rejects "." and "..", so the saved name cannot reach
     * outside directoryPath: "..\\x.doc" becomes "x.doc", and ".." becomes a timestamp.
     */
    private String toDownloadName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (TextUtils.isEmpty(base) || ".".equals(base) || "..".equals(base)) {
            return String.valueOf(System.currentTimeMillis());
        }
        return base;
    }

    /**
     * Passes a fixed parameter map, with this app's package name in menuData, to
     * QbSdk.openFileReader; its string result comes back through onReceiveValue.
     */
    private void openWithQbSdk(File file) {
        String filePath = file.getAbsolutePath();

        HashMap<String, String> param = new HashMap<String, String>();
        String packageName = getPackageName();
        //设置参数
        param.put("local", "true");
        param.put("entryId", "2");
        param.put("allowAutoDestory", "true");
        JSONObject menuData = new JSONObject();
        try {
            menuData.put("pkgName", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put("menuData", menuData.toString());


        QbSdk.getMiniQBVersion(this);
        QbSdk.openFileReader(this, filePath, param, this);
    }

    /**
     * 分享文件
     */
    private void shareFile(Context context, File file) {
        if (file != null && file.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, RxAppTool.getAppPackageName(context) + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("application/octet-stream");
            // setFlags replaces any flags and addFlags then adds read permission, so the receiver
            // gets both NEW_TASK and read access to the Uri.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, "分享文件"));
        } else {
            ToastUtils.showWarning("分享文件不存在");
        }
    }


    /**
     * Returns the layout id for BaseActivity to inflate, after the status bar is set to white with
     * dark icons.
     */
    @Override
    public int initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.5f).fitsSystemWindows(true).init();
        //画布透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return R.layout.activity_tbs_file_open;
    }

    /**
     * readerView and initTbsEngine must run before any openFile call, and the download starts only
     * after both storage permissions are granted. A fileLength of 0 (extra missing) shows "未知"
     * instead of a size.
     */
    @Override
    @SuppressLint("CheckResult")
    public void initData(Bundle savedInstanceState) {
        mFileToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fileName = getIntent().getStringExtra("fileName");
        fileUrl = getIntent().getStringExtra("fileUrl");
        cookie = getIntent().getStringExtra("cookie");
        fileLength = getIntent().getLongExtra("fileLength", 0);
        mTvFilename.setText(TextUtils.isEmpty(fileName) ? "" : fileName);
        mIvFilePic.setImageResource(getFileIconRes(this, fileName));
        mTvFilesize.setText(fileLength == 0 ? "未知" : formatFileSize(fileLength));

        readerView = new TbsReaderView(this, this);
        initTbsEngine();
        setListeners();
        //开始下载文件

        if (!TextUtils.isEmpty(fileUrl)) {
            new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                downloadFile(fileUrl, fileName);
                            } else {
                                ToastUtils.showError("请开启存储权限!");
                            }
                        }
                    });
        } else {
            ToastUtils.showWarning("未获取到文件下载地址");
        }


    }

    /**
     * Requires mounted external storage and saves into the public Downloads folder under a
     * subfolder named after the package. The sanitized name is written back to this.fileName,
     * which the FileCallback and openFile later read.
     */
    private void downloadFile(String url, String fileName) throws IOException {
        RxLogTool.debug(TAG, "文件下载地址--->" + url + ",文件名称" + fileName);
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            //判断是否插入SD卡
            ToastUtils.showError("需要SD卡");
            return;
        }
        //下载存储路径
        final String directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + RxAppTool.getAppPackageName(this) + "/";
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = getFileNameFromPath(url);
        }
        this.fileName = toDownloadName(this.fileName);
        //文件保存路径
        downloadedFile = new File(directoryPath, this.fileName);
        Observable.create(new ObservableOnSubscribe<Progress>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Progress> emitter) throws Exception {
                // The cookie from the intent goes in as a header, and the activity tag lets
                // onDestroy cancel this request.
                GetRequest<File> getRequest = OkGo.<File>get(url)
                        .headers("Cookie", cookie)
                        .tag(TbsFileOpenActivity.this);
                getRequest.execute(new FileCallback(directoryPath, TbsFileOpenActivity.this.fileName) {
                    @Override
                    public void downloadProgress(Progress progress) {
                        // fraction runs from 0 to 1, and onNext scales it for the bar: 0.42
                        // becomes 42.
                        emitter.onNext(progress);
                        RxLogTool.debug(TAG, "downloadProgress---->" + progress.fraction);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // tryOnError drops the error quietly if the stream was already disposed,
                        // instead of passing it to the global handler.
                        emitter.tryOnError(response.getException());
                    }

                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        RxLogTool.debug(TAG, "onStart---->" + request.getUrl());
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        RxLogTool.debug(TAG, "onSuccess---->" + response.body().toString() + ",flePath---->" + response.body().getAbsolutePath());
                        // Completion only signals; the Observer's onComplete opens downloadedFile
                        // on the main thread.
                        emitter.onComplete();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        RxLogTool.debug(TAG, "onFinish---->");
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Progress>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        download = d;
                    }

                    @Override
                    public void onNext(Progress progress) {
                        float fraction = progress.fraction;
                        mProgressDownload.setProgress(fraction * 100f);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showError("下载出错");
                        mProgressDownload.reset();
                        downloadComplete = false;
                    }

                    @Override
                    public void onComplete() {
                        downloadComplete = true;
                        mProgressDownload.finishLoad();
                        openFile(downloadedFile.toString(), TbsFileOpenActivity.this.fileName);
                    }
                });

    }

    /**
     * Callbacks from TbsReaderView are ignored.
     */
    @Override
    public void onCallBackAction(Integer actionType, Object extra, Object result) {

    }

    @Override
    public void onReceiveValue(String value) {
        RxLogTool.debug(TAG, "onReceiveValue,val =" + value);
    }

    /**
     * This activity registers no Dagger component.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_file) {
            if (downloadComplete && downloadedFile != null) {
                openWithQbSdk(downloadedFile);
            } else {
                ToastUtils.showError("文件未下载完成!");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The flag is true only during this call, so openFile rebuilds the reader view on rotation
        // only. Before the download has finished there is no file yet; onComplete opens it.
        configChanging = true;
        if (filePath != null) openFile(filePath, fileName);
        configChanging = false;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Disposes the stream and cancels OkGo requests tagged with this activity, then stops the
     * reader view and closes the engine reader; releaseReader does nothing if onPause already ran
     * it.
     */
    @Override
    protected void onDestroy() {
        if (scaleImageView != null) {
            scaleImageView = null;
        }
        super.onDestroy();
        if (download != null) download.dispose();
        OkGo.getInstance().cancelTag(this);
        if (readerView != null) {
            readerView.onStop();
        }
        releaseReader();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releasing while finishing frees the engine reader before onDestroy; a plain pause keeps
        // it open.
        if (isFinishing()) {
            releaseReader();
        }
    }
}
