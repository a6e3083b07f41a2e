/*
 * Shows a visitor-mode web page. initData reads the URL and title from shared preferences, builds
 * an X5WebView in code, puts it in the layout container, then applies settings and clients, and
 * the clients step loads the page last. The page calls back through this activity, which is
 * registered as the JavaScript object "android". The implemented bridge methods open
 * CommonWebActivity with bundle extras. The back key needs two presses within two seconds to
 * finish, and onDestroy detaches and tears down the web view.
 */
package com.belsario.newzjgs.mvp.ui.activity

import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.base.BaseActivity
import com.jess.arms.mvp.IPresenter
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.vondear.rxtool.RxActivityTool
import com.vondear.rxtool.view.RxToast
import com.vondear.rxtool.RxSPTool
import com.belsario.newzjgs.R
import com.belsario.newzjgs.utils.AppUtils
import com.belsario.newzjgs.utils.imp.WebWithAndroidInterface
import com.belsario.newzjgs.utils.widget.WebViewRefresh
import com.belsario.newzjgs.utils.widget.X5WebView
import com.jess.arms.di.component.AppComponent

import java.io.File

/**
 * 访客模式
 */
class VisitorActivity : BaseActivity<IPresenter?>(), WebWithAndroidInterface {
    override fun setupActivityComponent(appComponent: AppComponent) {}

    /**
     * Returning 0 supplies no layout id here; the layout is set in initData with setContentView
     * instead.
     */
    override fun initView(savedInstanceState: Bundle?): Int {
        return 0
    }

    override fun openWebWithRefresh(title: String?, url: String?, icon: String?, tab: String?) {}

    @JavascriptInterface
    override fun openWeb(title: String?, url: String?, icon: String?, tab: String?) {

        val bundle = Bundle()
        bundle.putString("web_tile", title)
        bundle.putString("web_url", url)
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab)
        }
        val intent = Intent(this, CommonWebActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)

    }

    @JavascriptInterface
    override fun openWebWithFlag(
        title: String?, url: String?,
        tab: String?, icon: String?, share: String?, collection: String?,
        collectionId: String?
    ) {

        val bundle = Bundle()
        bundle.putString("web_tile", title)
        bundle.putString("web_url", url)
        bundle.putString("web_share", share)
        bundle.putString("web_collection", collection)
        bundle.putString("web_collection_id", collectionId)
        bundle.putString("web_icon", icon)
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab)
        }
        val intent = Intent(this, CommonWebActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)

    }

    override fun openWebWithFlagT(
        title: String?, url: String?,
        tab: String?, icon: String?, share: String?, collection: String?,
        collectionId: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun openWebFlagAndRefresh(
        title: String?, url: String?,
        tab: String?, icon: String?, share: String?, collection: String?,
        collectionId: String?
    ) {

    }

    override fun openAppOrSmallProgram(
        type: String?,
        userName: String?, path: String?, wechatPath: String?, id: String?
    ) {

    }

    override fun startLocation() {

    }

    override fun startIdScan() {}

    override fun jumpToService(serviceId: Int) {
        TODO("Not yet implemented")
    }

    override fun uploadUserName() {}

    @JavascriptInterface
    override fun addDesktop(title: String?, icon: String?, url: String?, share: String?, tab: String?) {
        val bundle = Bundle()
        bundle.putString("web_tile", title)
        bundle.putString("web_url", url)
        if (!TextUtils.isEmpty(tab)) {
            bundle.putString("web_tab", tab)
        }
        bundle.putString("web_icon", icon)
        val intent = Intent(this, CommonWebActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }


    override fun addPress(title: String?, icon: String?, url: String?) {}

    override fun reLogin() {
        TODO("Not yet implemented")
    }

    override fun gotoLogin() {}
    override fun openSetting() {
    }

    override fun showQrCode(id: String?, type: String?) {
        TODO("Not yet implemented")
    }

    override fun GoBack() {}

    override fun closeOrigin() {}

    override fun closeOriginWithMsg(msg: String?) {}

    override fun setBadge(count: Int) {}

    /**
     * Read from the "visitorUrl" preference in initData. shouldOverrideUrlLoading also uses it as
     * the reference for deciding whether a link is foreign.
     */
    private var url: String? = null
    /**
     * When non-empty it fixes the toolbar title; when empty, onReceivedTitle fills the title from
     * the page instead.
     */
    private var title: String? = null
    private var toolbar: Toolbar? = null
    private var titleView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var refreshLayout: WebViewRefresh? = null
    private var webContainer: FrameLayout? = null
    private var loginView: RelativeLayout? = null

    /**
     * Created in code rather than inflated, and set to null again in onDestroy.
     */
    private var webView: X5WebView? = null
    override fun initData(savedInstanceState: Bundle?) {
        //初始化状态栏
        ImmersionBar.with(this).statusBarColor(R.color.color_fafafe).statusBarDarkFont(true, 0.5f)
            .fitsSystemWindows(true).init()
        window.setFormat(PixelFormat.TRANSPARENT)
        setContentView(R.layout.activity_my_web)
        toolbar = findViewById(R.id.toolbar)
        titleView = findViewById(R.id.tv_title)
        progressBar = findViewById(R.id.mProgressBar)
        refreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        webContainer = findViewById(R.id.web_container)
        loginView = findViewById(R.id.rl_to_login)
        toolbar!!.setBackgroundColor(resources.getColor(R.color.color_fafafe))
        url = RxSPTool.getContent(this, "visitorUrl")
        title = RxSPTool.getContent(this, "visitorTitle")
        // The null check keeps an existing instance if initData runs while the field is already
        // set.
        if (webView == null) {
            webView = X5WebView(this)
        }
        // MATCH_PARENT in both directions makes the web view fill webContainer.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        webView!!.layoutParams = params
        webContainer!!.addView(webView)
        if (!TextUtils.isEmpty(title)) {
            titleView!!.text = title
        }
        // A max of 100 matches the WebView progress range, and onProgressChanged compares against
        // this value.
        progressBar!!.max = 100
        // Pull-to-refresh reloads the page, and onPageFinished calls finishRefresh to end the
        // spinner.
        refreshLayout!!.setOnRefreshListener { webView!!.reload() }
        // Settings are applied before the clients, and initWebViewClients ends with loadUrl, so
        // the first load already uses both.
        initWebSettings()
        initWebViewClients()
        // Before opening LoginActivity, stores "true" under "visitorLoin"; this activity stays on
        // the back stack.
        loginView!!.setOnClickListener {
            RxSPTool.putJSONCache(this, "visitorLoin", "true")
            RxActivityTool.startActivity(this, LoginActivity::class.java)
        }
    }

    /**
     * 初始化 WebView 的相关配置
     */
    private fun initWebSettings() {
        val webSettings = webView!!.settings
        webSettings.supportMultipleWindows()
        // 允许访问文件
        webSettings.setAllowFileAccess(true)
        webSettings.javaScriptEnabled = true
        //启用插件
        webSettings.setPluginsEnabled(true)
        //改变UA
        webSettings.userAgentString = webSettings.userAgentString + ";belsario"
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.useWideViewPort = true
        //自适应屏幕的大小
        webSettings.loadWithOverviewMode = true
        //缩放操作
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        //隐藏缩放按钮
        webSettings.displayZoomControls = false
        //排版适应屏幕
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.supportMultipleWindows()
        //页面加载完成前不自动加载图片
        webSettings.loadsImagesAutomatically = false
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // 开启缓存机制
        webSettings.setAppCacheEnabled(true)
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL)
        // 设置缓存的大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        // 设置 Application caches 缓存目录
        webSettings.setAppCachePath(externalCacheDir!!.absolutePath + File.separator + "zfwebCache")
        // createInstance must run before getInstance, and sync then flushes cookies.
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().sync()
    }

    /**
     * 初始化 WebView 的相关请求处理器
     */
    private fun initWebViewClients() {
        webView!!.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Compares the view's own progress with the max of 100. For example, progress 45
                // shows the bar at 45. Progress 100 hides the bar without updating its value, so
                // the next load starts from the old value until a new progress event arrives.
                if (webView!!.progress == progressBar!!.max) {
                    progressBar!!.visibility = View.GONE
                } else {
                    progressBar!!.visibility = View.VISIBLE
                    progressBar!!.progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
                super.onReceivedTitle(view, receivedTitle)
                // The page title is used only when no visitorTitle was stored.
                if (TextUtils.isEmpty(title)) {
                    titleView!!.text = receivedTitle
                }
            }

        })
        webView!!.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, pageUrl: String?) {
                super.onPageFinished(view, pageUrl)
                val settings = view!!.settings
                // The setting is flipped only once. Later pages find it already true, so only the
                // first load defers images.
                if (!settings.loadsImagesAutomatically) {
                    view.settings.loadsImagesAutomatically = true
                }
                refreshLayout!!.finishRefresh()
            }

            /**
             * 重写  shouldOverrideUrlLoading方法,使本站链接点击后不使用其他的浏览器打开。
             * tel: 链接和其他站点的链接交给系统处理。
             */
            override fun shouldOverrideUrlLoading(view: WebView?, requestUrl: String?): Boolean {
                // tel: links, and URLs that AppUtils.isForeignWebUrl judges foreign relative to
                // url, go to an ACTION_VIEW intent for the system. Every other URL loads in this
                // view. Both paths return true, so the WebView never handles navigation itself.
                if (requestUrl!!.startsWith("tel:") || AppUtils.isForeignWebUrl(this@VisitorActivity, requestUrl, url)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl))
                    startActivity(intent)
                    return true
                }
                view!!.loadUrl(requestUrl)
                return true
            }

        })
        // Page scripts reach the methods marked @JavascriptInterface through window.android, for
        // example window.android.openWeb(...).
        webView!!.addJavascriptInterface(this, "android")
        // Loaded only after both clients and the JavaScript object are in place, so the first page
        // gets progress, title and link handling.
        webView!!.loadUrl(url)
    }

    /**
     * Starting at 0 means the first back press always shows the toast, because currentTime - 0 >
     * 2000.
     */
    private var lastExitClickTime: Long = 0
    /**
     * 处理返回.
     */
    fun handleBackPress() {
        val currentTime = System.currentTimeMillis()
        // For example, a press at t shows the toast. A press at t+1500 finishes the activity,
        // while a press at t+2500 shows the toast again and restarts the window.
        if (currentTime - lastExitClickTime > 2000) {
            RxToast.showToast("再次点击退出APP")
            lastExitClickTime = currentTime
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed here, so it never steps back through the web view's
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The view is removed from its parent before it is stopped, cleared and destroyed. If any
        // step throws, for example the cast when there is no parent, the error is printed, and
        // finally still runs super.onDestroy. Either branch calls super.onDestroy exactly once.
        if (webView != null) {
            try {
                val parent = webView!!.parent as ViewGroup
                parent.removeView(webView)
                webView!!.stopLoading()
                webView!!.settings.javaScriptEnabled = false
                webView!!.clearHistory()
                webView!!.clearView()
                webView!!.setWebViewClient(null)
                webView!!.removeAllViewsInLayout()
                webView!!.removeAllViews()
                webView!!.destroy()
                webView = null
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                super.onDestroy()
            }
        } else {
            super.onDestroy()
        }
    }
}
