/*
 * Builds a home screen whose layout depends on the stored origin_type: with "2" it shows a weekly
 * course timetable, and with any other value it shows tabbed service entries, news lists and
 * school document lists, with a banner in both modes. When the view is created it binds the views
 * for that mode, draws whatever JSON is cached in preferences, and one second later asks the
 * injected presenter for fresh data. The presenter answers through the on...Loaded and on...Failed
 * methods: a success stores the answer in the cache and refills a list, and a failure redraws that
 * list from the cache. Each tabbed section keeps four lists and one index field, which picks the
 * list its single shared adapter shows and the link or page a click opens. Pull to refresh logs in
 * again and, on success, reloads the services and, in mode "2", the timetable. A network callback
 * and a ping thread switch a no-network tip on and off through a handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.base.BaseFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.vondear.rxtool.RxTimeTool;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxNetTool;
import com.vondear.rxtool.RxSPTool;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.model.entity.BannerEntity;
import com.belsario.newzjgs.mvp.model.entity.CourseData;
import com.belsario.newzjgs.mvp.model.entity.CourseEntity;
import com.belsario.newzjgs.mvp.model.entity.NewsData;
import com.belsario.newzjgs.mvp.model.entity.NewsEntity;
import com.belsario.newzjgs.mvp.model.entity.OriginHomeEntity;
import com.belsario.newzjgs.mvp.presenter.OriginHomePresenter;
import com.belsario.newzjgs.mvp.ui.activity.CommonWebActivity;
import com.belsario.newzjgs.mvp.ui.activity.LoginActivity;
import com.belsario.newzjgs.mvp.ui.activity.NoNetTipActivity;
import com.belsario.newzjgs.mvp.ui.activity.SplashActivity;
import com.belsario.newzjgs.mvp.ui.adapter.HomeFunctionAdapter;
import com.belsario.newzjgs.mvp.ui.adapter.HomeNewsAdapter;
import com.belsario.newzjgs.mvp.ui.adapter.HomeSchoolAdapter;
import com.belsario.newzjgs.utils.BannerImageLoader;
import com.belsario.newzjgs.utils.MD5Util;
import com.belsario.newzjgs.utils.NumberUtils;
import com.belsario.newzjgs.utils.ScreenUtils;
import com.belsario.newzjgs.utils.SpaceItemDecoration;
import com.belsario.newzjgs.utils.course.TimeTableModel;
import com.belsario.newzjgs.utils.course.TimeTableView;
import com.belsario.newzjgs.utils.imp.HomeFwClickListener;
import com.belsario.newzjgs.utils.imp.HomeNewsListener;
import com.belsario.newzjgs.utils.imp.HomeSchoolListener;
import com.belsario.newzjgs.utils.shortcutbadger.ShortcutBadger;
import com.jess.arms.di.component.AppComponent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 首页：服务入口、新闻、学校文件与课程表，新闻类列表最多展示五条
 */
public class HomeFragment extends BaseFragment<OriginHomePresenter> implements OriginHomeView, View.OnClickListener, HomeFwClickListener, HomeNewsListener, HomeSchoolListener {


    /**
     * Injected by DaggerHomeComponent.inject. It must be in place before requestHomeData runs.
     */
    OriginHomePresenter presenter;
    // =========================== 服务 ===========================
    private FrameLayout serviceTab1;
    private FrameLayout serviceTab2;
    private FrameLayout serviceTab3;
    private FrameLayout serviceTab4;
    private View serviceIndicator1;
    private View serviceIndicator2;
    private View serviceIndicator3;
    private View serviceIndicator4;
    private TextView serviceLabel1;
    private TextView serviceLabel2;
    private TextView serviceLabel3;
    private TextView serviceLabel4;
    private RecyclerView serviceRecyclerView;
    private TextView emptyView;
    /**
     * Picks which of the four service lists the shared serviceAdapter shows and which list
     * setOnFwItemClick indexes. Cache loaders and load callbacks push new data to the adapter only
     * when their own tab matches this value; otherwise they just refill their list for a later
     * switchServiceTab.
     */
    private int serviceTabIndex = 1; // 每个tab的指标  1:samrt查询, 2:常用, 3:链接, 4:我的

    /**
     * One adapter serves all four service tabs, and setItems receives the tab index along with the
     * list.
     */
    private HomeFunctionAdapter serviceAdapter;
    /**
     * The four service lists are created in initAdapters and then refilled in place with clear and
     * addAll by both the cache loaders and the load callbacks. Tab 1 reads this list, tab 2
     * serviceListCommon, tab 3 serviceListHref and tab 4 myServiceList.
     */
    private List<OriginHomeEntity> serviceListQuery;
    private List<OriginHomeEntity> serviceListCommon;
    private List<OriginHomeEntity> serviceListHref;
    private List<OriginHomeEntity> myServiceList;

    // =========================== 新闻 ===========================
    private FrameLayout newsOneTab;
    private FrameLayout newsTwoTab;
    private FrameLayout newsThreeTab;
    private FrameLayout newsFourTab;
    private View newsOneIndicator;
    private View newsTwoIndicator;
    private View newsThreeIndicator;
    private View newsFourIndicator;
    private TextView newsOneLabel;
    private TextView newsTwoLabel;
    private TextView newsThreeLabel;
    private TextView newsFourLabel;
    private RecyclerView newsRecyclerView;
    private TextView newsMoreLabel;
    /**
     * Selects which news list newsAdapter shows, which list setOnNewsItemClick indexes and which
     * more link tv_news_more opens. Only switchNewsTab changes it.
     */
    private int newsTabIndex = 1; // 每个tab的指标  1:事务通知, 2:会议通知, 3:工作通知, 4:公示公告

    private HomeNewsAdapter newsAdapter;
    /**
     * Each news list holds at most five items, because every filler copies only the first five
     * when a source has more.
     */
    private List<NewsEntity> newsListOne; // 事务通知
    private List<NewsEntity> newsListTwo;    // 会议通知
    private List<NewsEntity> newsListThree;    // 工作通知
    private List<NewsEntity> newsListFour; // 公示公告

    /**
     * Set from the moreUrl of cached or freshly loaded data, even when that data has no items.
     * Until then these are null, and a null or empty link makes the more label do nothing.
     */
    private String newsOneMoreUrl; // 事务通知更多链接
    private String newsTwoMoreUrl; // 会议通知更多链接
    private String newsThreeMoreUrl; // 工作通知更多链接
    private String newsFourMoreUrl;    // 公示公告更多链接

    // =========================== 学校文件 ===========================
    private FrameLayout schoolOneTab;
    private FrameLayout schoolTwoTab;
    private FrameLayout schoolThreeTab;
    private FrameLayout schoolFourTab;
    private View schoolOneIndicator;
    private View schoolTwoIndicator;
    private View schoolThreeIndicator;
    private View schoolFourIndicator;
    private TextView schoolOneLabel;
    private TextView schoolTwoLabel;
    private TextView schoolThreeLabel;
    private TextView schoolFourLabel;
    private RecyclerView schoolRecyclerView;
    private TextView schoolMoreLabel;
    /**
     * Plays the same role for the school file section: it picks the list schoolAdapter shows, the
     * list setOnSchoolItemClick indexes and the link tv_school_more opens. Only switchSchoolTab
     * changes it.
     */
    private int schoolTabIndex = 1; // 每个tab的指标  1:学校文件, 2:会议决议, 3:领导讲话, 4:上级录用

    private HomeSchoolAdapter schoolAdapter;
    /**
     * Capped at five items each, like the news lists.
     */
    private List<NewsEntity> schoolListOne; // 学校文件
    private List<NewsEntity> schoolListTwo;    // 会议决议
    private List<NewsEntity> schoolListThree;    // 领导讲话
    private List<NewsEntity> schoolListFour; // 上级录用

    /**
     * Filled from moreUrl of the school data; a null or empty value leaves the school more label
     * inert.
     */
    private String schoolOneMoreUrl; // 学校文件更多链接
    private String schoolTwoMoreUrl; // 会议决议更多链接
    private String schoolThreeMoreUrl; // 领导讲话更多链接
    private String schoolFourMoreUrl;    // 上级录用更多链接

    // =========================== 课程表 ===========================
    private RelativeLayout timeTableHeader;
    private ImageView prevWeekButton;
    private ImageView nextWeekButton;
    private TextView semesterText;
    private TextView weekText;
    private TimeTableView timeTableView;
    /**
     * Course cells for timeTableView. Only bindViews in mode "2" creates this list, so the course
     * loader and course callbacks depend on that mode having been bound. Both of them clear and
     * rebuild it whenever they have courses to show.
     */
    private List<TimeTableModel> timeTableModels;

    /**
     * Banner pages are built in the same order as bannerEntities, so a click position also serves
     * as an index into that list.
     */
    private Banner bannerView;

    /**
     * Pull to refresh starts a new login; onLoginSuccess or onRefreshComplete turns the spinner
     * off again.
     */
    private SwipeRefreshLayout refreshLayout;

    private LinearLayout serviceContainer;

    private LinearLayout timeTableContainer;

    private LinearLayout schoolContainer;

    /**
     * No-network tip; tapping it opens NoNetTipActivity. When a result comes from a worker or
     * callback thread, it reaches this view through networkHandler or runOnUiThread.
     */
    private RelativeLayout networkTipView;

    /**
     * "2" selects the timetable layout and the course requests; any other value, including null,
     * selects the service, news and school layout. It is set from preferences in onViewCreated or
     * passed in by refreshWithOriginType.
     */
    private String originType;

    /**
     * Banner records in display order, filled from the cache or by onBannersLoaded and read by the
     * banner click listener.
     */
    private List<BannerEntity> bannerEntities;
    /**
     * Monday of the shown week as yyyy-MM-dd, written by updateWeekRange. It is sent to
     * loadCourseList and put into the week header together with weekEndDate, the Friday four days
     * later.
     */
    private String weekStartDate;
    private String weekEndDate;
    /**
     * Kept so refreshWithOriginType can rebind the same view tree after the mode changes.
     */
    private View rootView;
    /**
     * A day inside the week the timetable shows. The week buttons move it by seven days, and
     * updateWeekRange turns it into weekStartDate and weekEndDate.
     */
    private Date currentWeekDate = RxTimeTool.getCurTimeDate();
    /**
     * The one network callback registered by registerNetworkCallback, unregistered in onDestroyView.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Created with the looper of the thread that constructs the fragment, so the ping worker
     * thread can post its result here and the tip view is changed on that thread. checkNetwork
     * sends 1 after a failed ping and 2 after a reply, and any value other than 1 hides the tip.
     */
    private Handler networkHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                networkTipView.setVisibility(View.VISIBLE);
            } else {
                networkTipView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The bundle is empty, and this class never reads the arguments back.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // The fragment itself is handed to the component as the view before build, and inject then
        // fills presenter.
        HomeComponent.Builder builder = DaggerHomeComponent.builder();
        builder.appComponent(appComponent);
        builder.view(this);
        builder.build().inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Read first because bindViews, bindListeners and initCacheData all branch on this value.
        originType = RxSPTool.getString(getActivity(), "origin_type");
        rootView = view;
        // Order matters here. bindViews must run before initAdapters, which attaches adapters to
        // the recycler views it finds. initAdapters must run before initCacheData, whose loaders
        // fill the lists and adapters created there.
        bindViews(view);
        initAdapters();
        bindListeners(); // 刷新、点击

        // 加载缓存数据
        initCacheData();
        // 注册网络监听
        registerNetworkCallback();

        // Cached content is drawn synchronously first. The network requests follow from a worker
        // thread after 1000 ms, so presenter methods start off the main thread here. If the thread
        // is interrupted, or the fragment has left its activity by then, no request is made.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    if (getActivity() != null) requestHomeData();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 初始化缓存数据
     */
    private void initCacheData() {
        // The banner and the four service caches are drawn in both modes. The rest depends on
        // originType: mode "2" draws only the course cache, and any other mode draws the eight
        // news and school caches, whose views are bound only in that mode.
        loadBannerCache();
        loadQueryServicesCache();
        loadCommonServicesCache();
        loadHrefServicesCache();
        loadMyServicesCache();
        if (!"2".equals(originType)) {
            loadNewsOneCache();
            loadNewsTwoCache();
            loadNewsThreeCache();
            loadNewsFourCache();
            loadSchoolOneCache();
            loadSchoolTwoCache();
            loadSchoolThreeCache();
            loadSchoolFourCache();
        } else {
            loadCourseCache();
        }
    }

    private void loadBannerCache() {
        // Reads the banner JSON cached by onBannersLoaded. Gson needs the TypeToken to produce
        // BannerEntity elements rather than generic maps. A null string makes fromJson return
        // null, and the banner is then left as it is.
        String bannerJson = RxSPTool.readJSONCache(getActivity(), "banner");
        List<BannerEntity> cacheBanners;
        Gson gson = new Gson();
        cacheBanners = gson.fromJson(bannerJson, new TypeToken<List<BannerEntity>>() {
        }.getType());
        if (cacheBanners != null && cacheBanners.size() > 0) {
            bannerEntities.clear();
            bannerEntities.addAll(cacheBanners);
            List<String> imgUrls = new ArrayList<>();
            // Each image address is otherPageUrl with the cached tpdz appended unchanged; with
            // base "B" and tpdz "/p.png" the loader gets "B/p.png".
            String baseUrl = RxSPTool.getString(getContext(), "otherPageUrl");
            for (int i = 0; i < cacheBanners.size(); i++) {
                imgUrls.add(baseUrl + cacheBanners.get(i).getTpdz());
            }
            // Pages turn every 3000 ms and the indicator is centered, and start applies these
            // settings. onBannersLoaded repeats the same configuration.
            bannerView.setDelayTime(3000);
            bannerView.setIndicatorGravity(BannerConfig.CENTER);
            bannerView.setImageLoader(new BannerImageLoader());
            bannerView.setImages(imgUrls);
            bannerView.isAutoPlay(true);
            bannerView.start();
        }
    }

    private void loadQueryServicesCache() {
        // Unlike the other three service loaders, this one also switches the empty view. A
        // non-empty cache shows the grid whatever tab is selected, while an empty or missing one
        // shows the empty text only while tab 1 is selected.
        String serviceJson = RxSPTool.readJSONCache(getActivity(), "fwquery");
        List<OriginHomeEntity> cacheServices;
        Gson gson = new Gson();
        cacheServices = gson.fromJson(serviceJson, new TypeToken<List<OriginHomeEntity>>() {
        }.getType());
        if (cacheServices != null && cacheServices.size() > 0) {
            serviceRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            serviceListQuery.clear();
            serviceListQuery.addAll(cacheServices);
            if (serviceTabIndex == 1) {
                serviceAdapter.setItems(serviceListQuery, serviceTabIndex);
                serviceAdapter.notifyDataSetChanged();
            }
        } else if (serviceTabIndex == 1) {
            serviceRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadCommonServicesCache() {
        // An empty or missing cache changes nothing here: serviceListCommon keeps its items and
        // the grid keeps its visibility. The href and personal loaders below behave the same way.
        String serviceJson = RxSPTool.readJSONCache(getActivity(), "fwcommon");
        List<OriginHomeEntity> cacheServices;
        Gson gson = new Gson();
        cacheServices = gson.fromJson(serviceJson, new TypeToken<List<OriginHomeEntity>>() {
        }.getType());
        if (cacheServices != null && cacheServices.size() > 0) {
            serviceListCommon.clear();
            serviceListCommon.addAll(cacheServices);
            if (serviceTabIndex == 2) {
                serviceAdapter.setItems(serviceListCommon, serviceTabIndex);
                serviceAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadHrefServicesCache() {
        // Same steps for the link entries under key fwhref; the adapter is refreshed only while
        // tab 3 is selected.
        String serviceJson = RxSPTool.readJSONCache(getActivity(), "fwhref");
        List<OriginHomeEntity> cacheServices;
        Gson gson = new Gson();
        cacheServices = gson.fromJson(serviceJson, new TypeToken<List<OriginHomeEntity>>() {
        }.getType());
        if (cacheServices != null && cacheServices.size() > 0) {
            serviceListHref.clear();
            serviceListHref.addAll(cacheServices);
            if (serviceTabIndex == 3) {
                serviceAdapter.setItems(serviceListHref, serviceTabIndex);
                serviceAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadMyServicesCache() {
        // Same steps for the personal entries under key fwmy; the adapter is refreshed only while
        // tab 4 is selected.
        String serviceJson = RxSPTool.readJSONCache(getActivity(), "fwmy");
        List<OriginHomeEntity> cacheServices;
        Gson gson = new Gson();
        cacheServices = gson.fromJson(serviceJson, new TypeToken<List<OriginHomeEntity>>() {
        }.getType());
        if (cacheServices != null && cacheServices.size() > 0) {
            myServiceList.clear();
            myServiceList.addAll(cacheServices);
            if (serviceTabIndex == 4) {
                serviceAdapter.setItems(myServiceList, serviceTabIndex);
                serviceAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadNewsOneCache() {
        // fastjson parses the NewsData cached by onNewsOneLoaded, and a null string yields null,
        // so nothing changes. The more link is taken even when the item list is empty, but the
        // list itself is replaced only by a non-empty item list.
        String newsJson = RxSPTool.readJSONCache(getActivity(), "newone");
        NewsData cacheNewsData = JSON.parseObject(newsJson, NewsData.class);
        if (cacheNewsData != null) {
            newsOneMoreUrl = cacheNewsData.getMoreUrl();
            List<NewsEntity> cacheNews = cacheNewsData.getItems();
            if (cacheNews != null && cacheNews.size() > 0) {
                newsListOne.clear();
                // The cap is five: with eight cached items the list receives items 0 to 4, and
                // with three items it receives all three.
                if (cacheNews.size() > 5) {
                    newsListOne.addAll(cacheNews.subList(0, 5));
                } else {
                    newsListOne.addAll(cacheNews);
                }
                // The adapter is told only when tab 1 is on screen; for any other tab the list
                // waits until switchNewsTab hands it over.
                if (newsTabIndex == 1) {
                    newsAdapter.setNewData(newsListOne);
                    newsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadNewsTwoCache() {
        // Same steps as loadNewsOneCache, under key newtwo for tab 2.
        String newsJson = RxSPTool.readJSONCache(getActivity(), "newtwo");
        NewsData cacheNewsData = JSON.parseObject(newsJson, NewsData.class);
        if (cacheNewsData != null) {
            newsTwoMoreUrl = cacheNewsData.getMoreUrl();
            List<NewsEntity> cacheNews = cacheNewsData.getItems();
            if (cacheNews != null && cacheNews.size() > 0) {
                newsListTwo.clear();
                if (cacheNews.size() > 5) {
                    newsListTwo.addAll(cacheNews.subList(0, 5));
                } else {
                    newsListTwo.addAll(cacheNews);
                }
                if (newsTabIndex == 2) {
                    newsAdapter.setNewData(newsListTwo);
                    newsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadNewsThreeCache() {
        // Same steps under key newthree, feeding tab 3.
        String newsJson = RxSPTool.readJSONCache(getActivity(), "newthree");
        NewsData cacheNewsData = JSON.parseObject(newsJson, NewsData.class);
        if (cacheNewsData != null) {
            newsThreeMoreUrl = cacheNewsData.getMoreUrl();
            List<NewsEntity> cacheNews = cacheNewsData.getItems();
            if (cacheNews != null && cacheNews.size() > 0) {
                newsListThree.clear();
                if (cacheNews.size() > 5) {
                    newsListThree.addAll(cacheNews.subList(0, 5));
                } else {
                    newsListThree.addAll(cacheNews);
                }
                if (newsTabIndex == 3) {
                    newsAdapter.setNewData(newsListThree);
                    newsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadNewsFourCache() {
        // Same steps under key newfour for tab 4. Unlike onNewsFourLoaded, this loader keeps the
        // old list when the cached items are empty.
        String newsJson = RxSPTool.readJSONCache(getActivity(), "newfour");
        NewsData cacheNewsData = JSON.parseObject(newsJson, NewsData.class);
        if (cacheNewsData != null) {
            newsFourMoreUrl = cacheNewsData.getMoreUrl();
            List<NewsEntity> cacheNews = cacheNewsData.getItems();
            if (cacheNews != null && cacheNews.size() > 0) {
                newsListFour.clear();
                if (cacheNews.size() > 5) {
                    newsListFour.addAll(cacheNews.subList(0, 5));
                } else {
                    newsListFour.addAll(cacheNews);
                }
                if (newsTabIndex == 4) {
                    newsAdapter.setNewData(newsListFour);
                    newsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadSchoolOneCache() {
        // Same pattern for the school section: key schoolone, list schoolListOne, redrawn while
        // schoolTabIndex is 1.
        String newsJson = RxSPTool.readJSONCache(getActivity(), "schoolone");
        NewsData cacheNewsData = JSON.parseObject(newsJson, NewsData.class);
        if (cacheNewsData != null) {
            schoolOneMoreUrl = cacheNewsData.getMoreUrl();
            List<NewsEntity> cacheNews = cacheNewsData.getItems();
            if (cacheNews != null && cacheNews.size() > 0) {
                schoolListOne.clear();
                if (cacheNews.size() > 5) {
                    schoolListOne.addAll(cacheNews.subList(0, 5));
                } else {
                    schoolListOne.addAll(cacheNews);
                }
                if (schoolTabIndex == 1) {
                    schoolAdapter.setNewData(schoolListOne);
                    schoolAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadSchoolTwoCache() {
        // Same pattern under key schooltwo for school tab 2.
        String newsJson = RxSPTool.readJSONCache(getActivity(), "schooltwo");
        NewsData cacheNewsData = JSON.parseObject(newsJson, NewsData.class);
        if (cacheNewsData != null) {
            schoolTwoMoreUrl = cacheNewsData.getMoreUrl();
            List<NewsEntity> cacheNews = cacheNewsData.getItems();
            if (cacheNews != null && cacheNews.size() > 0) {
                schoolListTwo.clear();
                if (cacheNews.size() > 5) {
                    schoolListTwo.addAll(cacheNews.subList(0, 5));
                } else {
                    schoolListTwo.addAll(cacheNews);
                }
                if (schoolTabIndex == 2) {
                    schoolAdapter.setNewData(schoolListTwo);
                    schoolAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadSchoolThreeCache() {
        // Same pattern under key schoolthree for school tab 3.
        String newsJson = RxSPTool.readJSONCache(getActivity(), "schoolthree");
        NewsData cacheNewsData = JSON.parseObject(newsJson, NewsData.class);
        if (cacheNewsData != null) {
            schoolThreeMoreUrl = cacheNewsData.getMoreUrl();
            List<NewsEntity> cacheNews = cacheNewsData.getItems();
            if (cacheNews != null && cacheNews.size() > 0) {
                schoolListThree.clear();
                if (cacheNews.size() > 5) {
                    schoolListThree.addAll(cacheNews.subList(0, 5));
                } else {
                    schoolListThree.addAll(cacheNews);
                }
                if (schoolTabIndex == 3) {
                    schoolAdapter.setNewData(schoolListThree);
                    schoolAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadSchoolFourCache() {
        // Same pattern under key schoolfour for school tab 4.
        String newsJson = RxSPTool.readJSONCache(getActivity(), "schoolfour");
        NewsData cacheNewsData = JSON.parseObject(newsJson, NewsData.class);
        if (cacheNewsData != null) {
            schoolFourMoreUrl = cacheNewsData.getMoreUrl();
            List<NewsEntity> cacheNews = cacheNewsData.getItems();
            if (cacheNews != null && cacheNews.size() > 0) {
                schoolListFour.clear();
                if (cacheNews.size() > 5) {
                    schoolListFour.addAll(cacheNews.subList(0, 5));
                } else {
                    schoolListFour.addAll(cacheNews);
                }
                if (schoolTabIndex == 4) {
                    schoolAdapter.setNewData(schoolListFour);
                    schoolAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Rebuilds the timetable from the course JSON cached by onCourseLoaded. The kcmc, jsmc, xqj,
     * ksj and jsj of each course become one model. ksj, jsj and xqj go through Integer.parseInt,
     * so a non-numeric value throws NumberFormatException to the caller.
     */
    private void loadCourseCache() {
        String courseJson = RxSPTool.readJSONCache(getActivity(), "course");
        CourseData courseData = JSON.parseObject(courseJson, CourseData.class);
        if (courseData != null && courseData.getList() != null && courseData.getList().size() > 0) {
            List<CourseEntity> courseList = courseData.getList();
            timeTableModels.clear();
            for (int i = 0; i < courseList.size(); i++) {
                CourseEntity course = courseList.get(i);
                String courseName = course.getKcmc();
                String room = course.getJsmc();
                String dayOfWeek = course.getXqj();
                String startNo = course.getKsj();
                String endNo = course.getJsj();
                // Only the period numbers, the weekday, the course name and the room differ
                // between models. The leading 0, the two time strings, the empty string and "2-13"
                // are the same fixed values for every course.
                TimeTableModel timeTableModel = new TimeTableModel(0, Integer.parseInt(startNo), Integer.parseInt(endNo), Integer.parseInt(dayOfWeek), "8:20", "10:10", courseName, "", room, "2-13");
                timeTableModels.add(timeTableModel);
                // The header text comes from the first course alone. xn and xq give the term line.
                // zc, parsed as a long and passed through NumberUtils.toChinese, gives the week
                // number, shown next to the current weekStartDate and weekEndDate.
                if (i == 0) {
                    String semester = course.getXq();
                    String schoolYear = course.getXn();

                    semesterText.setText(schoolYear + " 第" + semester + "学期");
                    weekText.setText("第" + NumberUtils.toChinese(Long.parseLong(course.getZc())) + "周(" + weekStartDate + " ~ " + weekEndDate + ")");
                }
            }
        } else {
            // With no cached courses the header shows placeholder text. The model list is cleared
            // only in the other branch, so here it keeps whatever it held before.
            semesterText.setText("第n学期");
            weekText.setText("第n周(" + weekStartDate + " ~ " + weekEndDate + ")");
        }
        // Runs in both branches, so the view receives the current model list whether it is empty
        // or not.
        timeTableView.setTimeTable(timeTableModels);
    }

    /**
     * Sets weekStartDate and weekEndDate to the Monday and the Friday of the week that contains
     * date, both formatted as yyyy-MM-dd in the default time zone.
     */
    private void updateWeekRange(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK numbers Sunday 1 through Saturday 7. A Sunday is first moved back to
        // Saturday; without that, the offset below would be 2 - 1 = +1 and pick the following
        // Monday instead of the Monday six days earlier.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        if (Calendar.SUNDAY == weekDay) { //周天问题
            calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Moves by getFirstDayOfWeek (Monday, value 2) minus the weekday. A Wednesday (4) moves -2
        // days and a Saturday (7) moves -5, and both land on Monday.
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - day);
        weekStartDate = simpleDateFormat.format(calendar.getTime());
        // Four days after Monday is Friday, so the requested range covers the weekdays only.
        calendar.add(Calendar.DATE, 4);
        weekEndDate = simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Asks the presenter for everything the current mode shows. It is called from the delayed
     * worker thread in onViewCreated and directly from refreshWithOriginType. The token is read
     * from preferences for each call, so a token stored by onLoginSuccess or onTokenReceived is
     * used by the next request.
     */
    private void requestHomeData() {
        // 加载banner数据
        presenter.loadBanners();
        // 查询智能查询入口
        presenter.loadQueryServices(RxSPTool.getString(getActivity(), "zjgsuToken"), "2");
        // 查询常用查询入口
        presenter.loadCommonServices(RxSPTool.getString(getActivity(), "zjgsuToken"));
        // 查询个人常用入口
        presenter.loadMyServices(RxSPTool.getString(getActivity(), "zjgsuToken"));
        presenter.loadHrefServices(RxSPTool.getString(getActivity(), "zjgsuToken"), "1");
        // In mode "2" the timetable is reset to today's week before the request, so any week the
        // user had moved to with the arrows is dropped.
        if ("2".equals(originType)) {
            // 定位当前周
            currentWeekDate = RxTimeTool.getCurTimeDate();
            // 查询本周课程信息
            updateWeekRange(currentWeekDate);
            presenter.loadCourseList(RxSPTool.getString(getActivity(), "zjgsuToken"), weekStartDate, weekEndDate);
        } else {
            // Eight requests, one per news and school tab, each with its own code and "5". Every
            // answer comes back through the matching on...Loaded or on...Failed method.
            presenter.loadNewsOne("01", "5");
            presenter.loadNewsTwo("02", "5");
            presenter.loadNewsThree("17", "5");
            presenter.loadNewsFour("03", "5");
            presenter.loadSchoolOne("04", "5");
            presenter.loadSchoolTwo("05", "5");
            presenter.loadSchoolThree("74", "5");
            presenter.loadSchoolFour("25", "5");
        }

    }

    /**
     * A subset of requestHomeData without banners, news and school files. onLoginSuccess calls it,
     * so a pull to refresh reloads only the services and, in mode "2", the current week's courses.
     */
    private void requestCoreData() {
        // 查询智能查询入口
        presenter.loadQueryServices(RxSPTool.getString(getActivity(), "zjgsuToken"), "2");
        // 查询常用查询入口
        presenter.loadCommonServices(RxSPTool.getString(getActivity(), "zjgsuToken"));
        // 查询个人常用入口
        presenter.loadMyServices(RxSPTool.getString(getActivity(), "zjgsuToken"));
        presenter.loadHrefServices(RxSPTool.getString(getActivity(), "zjgsuToken"), "1");
        if ("2".equals(originType)) {
            // 定位当前周
            currentWeekDate = RxTimeTool.getCurTimeDate();
            // 查询本周课程信息
            updateWeekRange(currentWeekDate);
            presenter.loadCourseList(RxSPTool.getString(getActivity(), "zjgsuToken"), weekStartDate, weekEndDate);
        }
    }

    /**
     * Returns date moved by one week. Direction 1 adds seven days and any other value subtracts
     * seven, so both -1 and 0 go back a week.
     */
    private Date shiftWeek(Date date, int direction) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (direction == 1) {
            calendar.add(Calendar.DATE, 7);
        } else {
            calendar.add(Calendar.DATE, -7);
        }
        return calendar.getTime();
    }

    private void bindListeners() {
        networkTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.startActivity(getContext(), NoNetTipActivity.class);
            }
        });
        // Refresh first re-registers the network callback, which replaces the old one and
        // re-checks the network, and then starts reLogin. The spinner stays on until
        // onLoginSuccess or onRefreshComplete clears it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                registerNetworkCallback();
                refreshLayout.setRefreshing(true);
                reLogin();
            }
        });
        // bindViews assigns the week buttons only in mode "2", and the news and school tabs and
        // more labels only in the other mode, so each set is wired only in its own branch. The
        // service tabs are wired in both.
        if ("2".equals(originType)) {
            // 切换服务tab
            serviceTab1.setOnClickListener(this);
            serviceTab2.setOnClickListener(this);
            serviceTab3.setOnClickListener(this);
            serviceTab4.setOnClickListener(this);
            prevWeekButton.setOnClickListener(this);
            nextWeekButton.setOnClickListener(this);
        } else {
            // 切换服务tab
            serviceTab1.setOnClickListener(this);
            serviceTab2.setOnClickListener(this);
            serviceTab3.setOnClickListener(this);
            serviceTab4.setOnClickListener(this);

            // 切换新闻tab
            newsOneTab.setOnClickListener(this);
            newsTwoTab.setOnClickListener(this);
            newsThreeTab.setOnClickListener(this);
            newsFourTab.setOnClickListener(this);

            // 切换学校文件tab
            schoolOneTab.setOnClickListener(this);
            schoolTwoTab.setOnClickListener(this);
            schoolThreeTab.setOnClickListener(this);
            schoolFourTab.setOnClickListener(this);

            newsMoreLabel.setOnClickListener(this);
            schoolMoreLabel.setOnClickListener(this);
        }
        // The click position indexes bannerEntities, which matches the image order. A banner whose
        // xwurl is null, empty or lacks "http" opens nothing; any other opens in
        // CommonWebActivity, with the url and title passed as web_url and web_tile.
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerEntities != null && bannerEntities.size() > 0) {
                    BannerEntity bannerEntity = bannerEntities.get(position);
                    String xwUrl = bannerEntity.getXwurl();
                    if (xwUrl == null || xwUrl.isEmpty() || !xwUrl.contains("http")) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "新闻");
                    bundle.putString("web_url", xwUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Looks up the views for the current originType and sets which sections are visible. Each
     * branch sets the visibility of both kinds of container, so running it again after a mode
     * change through refreshWithOriginType switches the screen over.
     */
    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_home);
        bannerView = view.findViewById(R.id.bannerView);
        networkTipView = view.findViewById(R.id.st_tip);
        serviceTab1 = view.findViewById(R.id.service_tab_os1);
        serviceTab2 = view.findViewById(R.id.service_tab_os2);
        serviceTab3 = view.findViewById(R.id.service_tab_os3);
        serviceTab4 = view.findViewById(R.id.service_tab_os4);
        serviceIndicator1 = view.findViewById(R.id.service_active_os1);
        serviceIndicator2 = view.findViewById(R.id.service_active_os2);
        serviceIndicator3 = view.findViewById(R.id.service_active_os3);
        serviceIndicator4 = view.findViewById(R.id.service_active_os4);
        serviceLabel1 = view.findViewById(R.id.service_text_os1);
        serviceLabel2 = view.findViewById(R.id.service_text_os2);
        serviceLabel3 = view.findViewById(R.id.service_text_os3);
        serviceLabel4 = view.findViewById(R.id.service_text_os4);
        serviceRecyclerView = view.findViewById(R.id.rv_license_list);
        emptyView = view.findViewById(R.id.tv_empty);
        // In mode "2" the news and school recycler views are still looked up, though hidden,
        // because initAdapters attaches adapters to them in both modes.
        if ("2".equals(originType)) {
            serviceContainer = view.findViewById(R.id.lnl_fuwu_content);
            schoolContainer = view.findViewById(R.id.lnl_schooldocs_content);
            newsRecyclerView = view.findViewById(R.id.rv_news_list);
            schoolRecyclerView = view.findViewById(R.id.rv_school_list);
            serviceContainer.setVisibility(View.GONE);
            schoolContainer.setVisibility(View.GONE);
            newsRecyclerView.setVisibility(View.GONE);
            schoolRecyclerView.setVisibility(View.GONE);

            timeTableContainer = view.findViewById(R.id.lnl_necessary_content);
            timeTableContainer.setVisibility(View.VISIBLE);
            timeTableHeader = view.findViewById(R.id.rl_header);
            timeTableHeader.setVisibility(View.VISIBLE);
            prevWeekButton = view.findViewById(R.id.iv_bt_prev);
            nextWeekButton = view.findViewById(R.id.iv_bt_next);
            timeTableView = view.findViewById(R.id.csv_course_table);
            timeTableView.setVisibility(View.VISIBLE);
            weekText = view.findViewById(R.id.tv_tv_week);
            semesterText = view.findViewById(R.id.tv_tv_beginweek);
            // The only place the course model list is created.
            timeTableModels = new ArrayList<>();
        } else {
            serviceContainer = view.findViewById(R.id.lnl_fuwu_content);
            serviceContainer.setVisibility(View.VISIBLE);

            newsOneTab = view.findViewById(R.id.news_tab_os1);
            newsTwoTab = view.findViewById(R.id.news_tab_os2);
            newsThreeTab = view.findViewById(R.id.news_tab_os3);
            newsFourTab = view.findViewById(R.id.news_tab_os4);
            newsOneIndicator = view.findViewById(R.id.news_active_os1);
            newsTwoIndicator = view.findViewById(R.id.news_active_os2);
            newsThreeIndicator = view.findViewById(R.id.news_active_os3);
            newsFourIndicator = view.findViewById(R.id.news_active_os4);
            newsOneLabel = view.findViewById(R.id.news_text_os1);
            newsTwoLabel = view.findViewById(R.id.news_text_os2);
            newsThreeLabel = view.findViewById(R.id.news_text_os3);
            newsFourLabel = view.findViewById(R.id.news_text_os4);
            newsRecyclerView = view.findViewById(R.id.rv_news_list);
            newsRecyclerView.setVisibility(View.VISIBLE);
            newsMoreLabel = view.findViewById(R.id.tv_news_more);

            schoolContainer = view.findViewById(R.id.lnl_schooldocs_content);
            schoolContainer.setVisibility(View.VISIBLE);
            schoolOneTab = view.findViewById(R.id.school_tab_os1);
            schoolTwoTab = view.findViewById(R.id.school_tab_os2);
            schoolThreeTab = view.findViewById(R.id.school_tab_os3);
            schoolFourTab = view.findViewById(R.id.school_tab_os4);
            schoolOneIndicator = view.findViewById(R.id.school_active_os1);
            schoolTwoIndicator = view.findViewById(R.id.school_active_os2);
            schoolThreeIndicator = view.findViewById(R.id.school_active_os3);
            schoolFourIndicator = view.findViewById(R.id.school_active_os4);
            schoolOneLabel = view.findViewById(R.id.school_text_os1);
            schoolTwoLabel = view.findViewById(R.id.school_text_os2);
            schoolThreeLabel = view.findViewById(R.id.school_text_os3);
            schoolFourLabel = view.findViewById(R.id.school_text_os4);
            schoolRecyclerView = view.findViewById(R.id.rv_school_list);
            schoolRecyclerView.setVisibility(View.VISIBLE);
            schoolMoreLabel = view.findViewById(R.id.tv_school_more);

            timeTableContainer = view.findViewById(R.id.lnl_necessary_content);
            // In this mode the timetable views are hidden and the week buttons are not bound,
            // which is why bindListeners wires the buttons only in mode "2".
            timeTableContainer.setVisibility(View.GONE);
            timeTableView = view.findViewById(R.id.csv_course_table);
            timeTableView.setVisibility(View.GONE);
            timeTableHeader = view.findViewById(R.id.rl_header);
            timeTableHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdapters() {

        // Creates fresh lists and adapters on each call, so running it again from
        // refreshWithOriginType drops all data loaded so far until new callbacks arrive.
        bannerEntities = new ArrayList<>();

        serviceListQuery = new ArrayList<>();
        serviceListCommon = new ArrayList<>();
        serviceListHref = new ArrayList<>();
        myServiceList = new ArrayList<>();
        // Service entries are laid out four to a row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
        serviceAdapter = new HomeFunctionAdapter(getActivity(), this);
        // initAdapters may run again on the same recycler view, and addItemDecoration adds a
        // decoration rather than replacing one. Removing the existing decorations first keeps a
        // single 16 dp spacing instead of adding one more per call.
        while (serviceRecyclerView.getItemDecorationCount() > 0) {
            serviceRecyclerView.removeItemDecorationAt(0);
        }
        serviceRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(getActivity(), 16.0F)));
        serviceRecyclerView.setLayoutManager(manager);
        serviceRecyclerView.setAdapter(serviceAdapter);

        newsListOne = new ArrayList<>();
        newsListTwo = new ArrayList<>();
        newsListThree = new ArrayList<>();
        newsListFour = new ArrayList<>();
        // The fragment is passed as the HomeNewsListener, whose setOnNewsItemClick it implements
        // below; the school and service adapters likewise receive it as their listener.
        newsAdapter = new HomeNewsAdapter(getActivity(), this);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        newsRecyclerView.setAdapter(newsAdapter);

        schoolListOne = new ArrayList<>();
        schoolListTwo = new ArrayList<>();
        schoolListThree = new ArrayList<>();
        schoolListFour = new ArrayList<>();
        schoolAdapter = new HomeSchoolAdapter(getActivity(), this);
        schoolRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        schoolRecyclerView.setAdapter(schoolAdapter);
    }

    @Override
    public void showMessage(String message) {

    }


    /**
     * Clears the launcher badge, all web cookies, the login flags, the token, the identity and the
     * user details, then the cached JSON. Finally it starts LoginActivity and finishes every other
     * activity.
     */
    private void logout() {
        ShortcutBadger.removeCount(getContext());
        CookieManager.getInstance().removeAllCookie(); // 清空cookie
        // 清除应用内用户的登录信息
        RxSPTool.putBoolean(getContext(), "hasLogin", false);
        RxSPTool.putBoolean(getContext(), "hasProtocol", false);
        RxSPTool.putString(getContext(), "zjgsuToken", "");
        RxSPTool.putString(getContext(), "identity", "");
        // origin_type is read before it is reset to "0" below, because it decides which caches to
        // delete: "1" removes the eight news and school caches, and any other value removes the
        // course cache.
        String originType = RxSPTool.getString(getContext(), "origin_type");
        RxSPTool.putString(getContext(), "userNick", "");
        RxSPTool.putString(getContext(), "userDepartment", "");
        RxSPTool.clearPreference(getContext(), "JSON_CACHE", "banner");
        RxSPTool.clearPreference(getContext(), "JSON_CACHE", "fwquery");
        RxSPTool.clearPreference(getContext(), "JSON_CACHE", "fwcommon");
        RxSPTool.clearPreference(getContext(), "JSON_CACHE", "fwhref");
        RxSPTool.clearPreference(getContext(), "JSON_CACHE", "fwmy");
        if ("1".equals(originType)) {
            // 移除新闻源的缓存
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "newone");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "newtwo");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "newthree");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "newfour");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "schoolone");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "schooltwo");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "schoolthree");
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "schoolfour");
        } else {
            // 移除课程表缓存
            RxSPTool.clearPreference(getContext(), "JSON_CACHE", "course");
        }
        // With origin_type at "0", a later onViewCreated picks the service, news and school
        // layout.
        RxSPTool.putString(getContext(), "origin_type", "0");
        RxActivityTool.startActivityAndFinishAll(getContext(), LoginActivity.class);
    }

    /**
     * Restyles the four tabs so that only the chosen one is white, with a visible indicator and a
     * base-colored label. It shows what that tab's list holds now and then asks the presenter to
     * reload it. The reload's callback redraws the grid because serviceTabIndex already points at
     * this tab.
     */
    private void switchServiceTab(int index) {
        switch (index) {
            case 1:
                serviceTab1.setBackgroundColor(getResources().getColor(R.color.white));
                serviceTab2.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceTab3.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceTab4.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceIndicator1.setVisibility(View.VISIBLE);
                serviceIndicator2.setVisibility(View.INVISIBLE);
                serviceIndicator3.setVisibility(View.INVISIBLE);
                serviceIndicator4.setVisibility(View.INVISIBLE);
                serviceLabel1.setTextColor(getResources().getColor(R.color.base_color));
                serviceLabel2.setTextColor(getResources().getColor(R.color.white_grey));
                serviceLabel3.setTextColor(getResources().getColor(R.color.white_grey));
                serviceLabel4.setTextColor(getResources().getColor(R.color.white_grey));
                serviceTabIndex = 1;
                // Tabs 1 and 4 show the grid even with an empty list, whereas tabs 2 and 3 below
                // swap in the empty text when their list is empty.
                serviceRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                serviceAdapter.setItems(serviceListQuery, serviceTabIndex);
                presenter.loadQueryServices(RxSPTool.getString(getActivity(), "zjgsuToken"), "2");
                break;
            case 2:
                serviceTab1.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceTab2.setBackgroundColor(getResources().getColor(R.color.white));
                serviceTab3.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceTab4.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceIndicator1.setVisibility(View.INVISIBLE);
                serviceIndicator2.setVisibility(View.VISIBLE);
                serviceIndicator3.setVisibility(View.INVISIBLE);
                serviceIndicator4.setVisibility(View.INVISIBLE);
                serviceLabel1.setTextColor(getResources().getColor(R.color.white_grey));
                serviceLabel2.setTextColor(getResources().getColor(R.color.base_color));
                serviceLabel3.setTextColor(getResources().getColor(R.color.white_grey));
                serviceLabel4.setTextColor(getResources().getColor(R.color.white_grey));
                serviceTabIndex = 2;
                if (serviceListCommon.size() > 0) {
                    serviceRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    serviceAdapter.setItems(serviceListCommon, serviceTabIndex);
                } else {
                    serviceRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                presenter.loadCommonServices(RxSPTool.getString(getActivity(), "zjgsuToken"));
                break;
            case 3:
                serviceTab1.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceTab2.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceTab3.setBackgroundColor(getResources().getColor(R.color.white));
                serviceTab4.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceIndicator1.setVisibility(View.INVISIBLE);
                serviceIndicator2.setVisibility(View.INVISIBLE);
                serviceIndicator3.setVisibility(View.VISIBLE);
                serviceIndicator4.setVisibility(View.INVISIBLE);
                serviceLabel1.setTextColor(getResources().getColor(R.color.white_grey));
                serviceLabel2.setTextColor(getResources().getColor(R.color.white_grey));
                serviceLabel3.setTextColor(getResources().getColor(R.color.base_color));
                serviceLabel4.setTextColor(getResources().getColor(R.color.white_grey));
                serviceTabIndex = 3;
                if (serviceListHref.size() > 0) {
                    serviceRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    serviceAdapter.setItems(serviceListHref, serviceTabIndex);
                } else {
                    serviceRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                presenter.loadHrefServices(RxSPTool.getString(getActivity(), "zjgsuToken"), "1");
                break;
            case 4:
                serviceTab1.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceTab2.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceTab3.setBackgroundColor(getResources().getColor(R.color.blue_white));
                serviceTab4.setBackgroundColor(getResources().getColor(R.color.white));
                serviceIndicator1.setVisibility(View.INVISIBLE);
                serviceIndicator2.setVisibility(View.INVISIBLE);
                serviceIndicator3.setVisibility(View.INVISIBLE);
                serviceIndicator4.setVisibility(View.VISIBLE);
                serviceLabel1.setTextColor(getResources().getColor(R.color.white_grey));
                serviceLabel2.setTextColor(getResources().getColor(R.color.white_grey));
                serviceLabel3.setTextColor(getResources().getColor(R.color.white_grey));
                serviceLabel4.setTextColor(getResources().getColor(R.color.base_color));
                serviceTabIndex = 4;
                serviceRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                serviceAdapter.setItems(myServiceList, serviceTabIndex);
                presenter.loadMyServices(RxSPTool.getString(getActivity(), "zjgsuToken"));
                break;
        }
    }

    /**
     * Hands the chosen list to the adapter.
     */
    private void switchNewsTab(int index) {
        // Restyles the four news tabs the way switchServiceTab does, but sends no request. It
        // shows whatever the chosen list already holds, which is empty if no data has arrived yet.
        switch (index) {
            case 1:
                newsOneTab.setBackgroundColor(getResources().getColor(R.color.white));
                newsTwoTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsThreeTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsFourTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsOneIndicator.setVisibility(View.VISIBLE);
                newsTwoIndicator.setVisibility(View.INVISIBLE);
                newsThreeIndicator.setVisibility(View.INVISIBLE);
                newsFourIndicator.setVisibility(View.INVISIBLE);
                newsOneLabel.setTextColor(getResources().getColor(R.color.base_color));
                newsTwoLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsThreeLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsFourLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsTabIndex = 1;
                newsAdapter.setNewData(newsListOne);
                break;
            case 2:
                newsOneTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsTwoTab.setBackgroundColor(getResources().getColor(R.color.white));
                newsThreeTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsFourTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsOneIndicator.setVisibility(View.INVISIBLE);
                newsTwoIndicator.setVisibility(View.VISIBLE);
                newsThreeIndicator.setVisibility(View.INVISIBLE);
                newsFourIndicator.setVisibility(View.INVISIBLE);
                newsOneLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsTwoLabel.setTextColor(getResources().getColor(R.color.base_color));
                newsThreeLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsFourLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsTabIndex = 2;
                newsAdapter.setNewData(newsListTwo);
                break;
            case 3:
                newsOneTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsTwoTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsThreeTab.setBackgroundColor(getResources().getColor(R.color.white));
                newsFourTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsOneIndicator.setVisibility(View.INVISIBLE);
                newsTwoIndicator.setVisibility(View.INVISIBLE);
                newsThreeIndicator.setVisibility(View.VISIBLE);
                newsFourIndicator.setVisibility(View.INVISIBLE);
                newsOneLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsTwoLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsThreeLabel.setTextColor(getResources().getColor(R.color.base_color));
                newsFourLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsTabIndex = 3;
                newsAdapter.setNewData(newsListThree);
                break;
            case 4:
                newsOneTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsTwoTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsThreeTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                newsFourTab.setBackgroundColor(getResources().getColor(R.color.white));
                newsOneIndicator.setVisibility(View.INVISIBLE);
                newsTwoIndicator.setVisibility(View.INVISIBLE);
                newsThreeIndicator.setVisibility(View.INVISIBLE);
                newsFourIndicator.setVisibility(View.VISIBLE);
                newsOneLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsTwoLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsThreeLabel.setTextColor(getResources().getColor(R.color.white_grey));
                newsFourLabel.setTextColor(getResources().getColor(R.color.base_color));
                newsTabIndex = 4;
                newsAdapter.setNewData(newsListFour);
                break;
        }
    }

    /**
     * Same as switchNewsTab for the school section; the lists shown are those last filled from the
     * cache or by the callbacks.
     */
    private void switchSchoolTab(int index) {
        switch (index) {
            case 1:
                schoolOneTab.setBackgroundColor(getResources().getColor(R.color.white));
                schoolTwoTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolThreeTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolFourTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolOneIndicator.setVisibility(View.VISIBLE);
                schoolTwoIndicator.setVisibility(View.INVISIBLE);
                schoolThreeIndicator.setVisibility(View.INVISIBLE);
                schoolFourIndicator.setVisibility(View.INVISIBLE);
                schoolOneLabel.setTextColor(getResources().getColor(R.color.base_color));
                schoolTwoLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolThreeLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolFourLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolTabIndex = 1;
                schoolAdapter.setNewData(schoolListOne);
                break;
            case 2:
                schoolOneTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolTwoTab.setBackgroundColor(getResources().getColor(R.color.white));
                schoolThreeTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolFourTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolOneIndicator.setVisibility(View.INVISIBLE);
                schoolTwoIndicator.setVisibility(View.VISIBLE);
                schoolThreeIndicator.setVisibility(View.INVISIBLE);
                schoolFourIndicator.setVisibility(View.INVISIBLE);
                schoolOneLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolTwoLabel.setTextColor(getResources().getColor(R.color.base_color));
                schoolThreeLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolFourLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolTabIndex = 2;
                schoolAdapter.setNewData(schoolListTwo);
                break;
            case 3:
                schoolOneTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolTwoTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolThreeTab.setBackgroundColor(getResources().getColor(R.color.white));
                schoolFourTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolOneIndicator.setVisibility(View.INVISIBLE);
                schoolTwoIndicator.setVisibility(View.INVISIBLE);
                schoolThreeIndicator.setVisibility(View.VISIBLE);
                schoolFourIndicator.setVisibility(View.INVISIBLE);
                schoolOneLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolTwoLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolThreeLabel.setTextColor(getResources().getColor(R.color.base_color));
                schoolFourLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolTabIndex = 3;
                schoolAdapter.setNewData(schoolListThree);
                break;
            case 4:
                schoolOneTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolTwoTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolThreeTab.setBackgroundColor(getResources().getColor(R.color.blue_white));
                schoolFourTab.setBackgroundColor(getResources().getColor(R.color.white));
                schoolOneIndicator.setVisibility(View.INVISIBLE);
                schoolTwoIndicator.setVisibility(View.INVISIBLE);
                schoolThreeIndicator.setVisibility(View.INVISIBLE);
                schoolFourIndicator.setVisibility(View.VISIBLE);
                schoolOneLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolTwoLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolThreeLabel.setTextColor(getResources().getColor(R.color.white_grey));
                schoolFourLabel.setTextColor(getResources().getColor(R.color.base_color));
                schoolTabIndex = 4;
                schoolAdapter.setNewData(schoolListFour);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the tabs, week buttons and more labels wired in bindListeners and
        // dispatches on the view id. The banner, the tip and the refresh layout have their own
        // listeners.
        switch (v.getId()) {
            // The week buttons get listeners only in mode "2". currentWeekDate starts at the day the
            // fragment is made; requestHomeData, requestCoreData and onTokenReceived set it to today.
            case R.id.iv_bt_next: // 接下来一周
                // From a Wednesday, next moves to the following Wednesday, and the Monday to
                // Friday span around it is then requested.
                currentWeekDate = shiftWeek(currentWeekDate, 1);
                updateWeekRange(currentWeekDate);
                // The cells change only when onCourseLoaded or onCourseFailed answers, and the
                // header dates are read from weekStartDate at that moment.
                presenter.loadCourseList(RxSPTool.getString(getActivity(), "zjgsuToken"), weekStartDate, weekEndDate);
                break;
            case R.id.iv_bt_prev: // 上一周
                currentWeekDate = shiftWeek(currentWeekDate, -1);
                updateWeekRange(currentWeekDate);
                presenter.loadCourseList(RxSPTool.getString(getActivity(), "zjgsuToken"), weekStartDate, weekEndDate);
                break;
            case R.id.service_tab_os1:
                switchServiceTab(1);
                break;
            case R.id.service_tab_os2:
                switchServiceTab(2);
                break;
            case R.id.service_tab_os3:
                switchServiceTab(3);
                break;
            case R.id.service_tab_os4:
                switchServiceTab(4);
                break;
            case R.id.news_tab_os1:
                switchNewsTab(1);
                break;
            case R.id.news_tab_os2:
                switchNewsTab(2);
                break;
            case R.id.news_tab_os3:
                switchNewsTab(3);
                break;
            case R.id.news_tab_os4:
                switchNewsTab(4);
                break;
            case R.id.school_tab_os1:
                switchSchoolTab(1);
                break;
            case R.id.school_tab_os2:
                switchSchoolTab(2);
                break;
            case R.id.school_tab_os3:
                switchSchoolTab(3);
                break;
            case R.id.school_tab_os4:
                switchSchoolTab(4);
                break;
            case R.id.tv_news_more:
                // The more label opens the link of the selected news tab, with that tab's name as
                // web_tile. A null or empty link returns without opening anything.
                if (newsTabIndex == 1) {
                    if (newsOneMoreUrl == null || newsOneMoreUrl.isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "事务通知");
                    bundle.putString("web_url", newsOneMoreUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (newsTabIndex == 2) {
                    if (newsTwoMoreUrl == null || newsTwoMoreUrl.isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "会议通知");
                    bundle.putString("web_url", newsTwoMoreUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (newsTabIndex == 3) {
                    if (newsThreeMoreUrl == null || newsThreeMoreUrl.isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "工作通知");
                    bundle.putString("web_url", newsThreeMoreUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (newsTabIndex == 4) {
                    if (newsFourMoreUrl == null || newsFourMoreUrl.isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "公示公告");
                    bundle.putString("web_url", newsFourMoreUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_school_more:
                // Same pattern for the school tabs and their four more links.
                if (schoolTabIndex == 1) {
                    if (schoolOneMoreUrl == null || schoolOneMoreUrl.isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "学校文件");
                    bundle.putString("web_url", schoolOneMoreUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (schoolTabIndex == 2) {
                    if (schoolTwoMoreUrl == null || schoolTwoMoreUrl.isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "会议决议");
                    bundle.putString("web_url", schoolTwoMoreUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (schoolTabIndex == 3) {
                    if (schoolThreeMoreUrl == null || schoolThreeMoreUrl.isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "领导讲话");
                    bundle.putString("web_url", schoolThreeMoreUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (schoolTabIndex == 4) {
                    if (schoolFourMoreUrl == null || schoolFourMoreUrl.isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "上级录用");
                    bundle.putString("web_url", schoolFourMoreUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Switches the screen to another mode at runtime. It rebinds the views, creates fresh adapters
     * and lists, rewires the listeners and requests everything, but draws no cached data first. It
     * calls requestHomeData on the calling thread, without the one second delay used in
     * onViewCreated. The new type is kept in this field only and is not written to preferences.
     */
    public void refreshWithOriginType(String originType) {
        this.originType = originType;
        bindViews(rootView);
        initAdapters();
        bindListeners();
        requestHomeData();
    }

    /**
     * Stores the new token and immediately reloads the current week's courses with it, dropping
     * any week the user had browsed to. Any exception is swallowed.
     */
    @Override
    public void onTokenReceived(String token) {
        try {
            RxSPTool.putString(getContext(), "zjgsuToken", token);
            // 定位当前周
            currentWeekDate = RxTimeTool.getCurTimeDate();
            // 查询本周课程信息
            updateWeekRange(currentWeekDate);
            presenter.loadCourseList(RxSPTool.getString(getActivity(), "zjgsuToken"), weekStartDate, weekEndDate);
        } catch (Exception e) {
        }
    }

    /**
     * Caches the answer as JSON under "course" for loadCourseCache and then rebuilds the timetable
     * the same way. Here the semester xq is also parsed as a long and passed through
     * NumberUtils.toChinese. An exception, from a null courseData or a non-numeric field, is
     * caught before setTimeTable runs, so the view keeps its previous cells.
     */
    @Override
    public void onCourseLoaded(CourseData courseData) {
        try {
            if (courseData != null) {
                // fastjson writes the object back into the same JSON shape that loadCourseCache
                // parses with parseObject.
                String courseJson = JSON.toJSON(courseData).toString();
                RxSPTool.putJSONCache(getActivity(), "course", courseJson);
            }
            List<CourseEntity> courseList = courseData.getList();
            if (courseList != null && courseList.size() > 0) {
                timeTableModels.clear();
                for (int i = 0; i < courseList.size(); i++) {
                    CourseEntity course = courseList.get(i);
                    String courseName = course.getKcmc();
                    String room = course.getJsmc();
                    String dayOfWeek = course.getXqj();
                    String startNo = course.getKsj();
                    String endNo = course.getJsj();
                    TimeTableModel timeTableModel = new TimeTableModel(0, Integer.parseInt(startNo), Integer.parseInt(endNo), Integer.parseInt(dayOfWeek), "8:20", "10:10", courseName, "", room, "2-13");
                    timeTableModels.add(timeTableModel);
                    if (i == 0) {
                        String semester = course.getXq();
                        String schoolYear = course.getXn();

                        semesterText.setText(schoolYear + " 第" + NumberUtils.toChinese(Long.parseLong(semester)) + "学期");
                        weekText.setText("第" + NumberUtils.toChinese(Long.parseLong(course.getZc())) + "周(" + weekStartDate + " ~ " + weekEndDate + ")");
                    }
                }
            } else {
                semesterText.setText("第n学期");
                weekText.setText("第n周(" + weekStartDate + " ~ " + weekEndDate + ")");
            }
            timeTableView.setTimeTable(timeTableModels);
        } catch (Exception e) {
        }
    }

    /**
     * Rewrites the fwmy cache only when the new JSON text differs from the stored one, then
     * replaces myServiceList. On tab 4 the grid is shown even for an empty answer, so the adapter
     * gets an empty list and the empty text stays hidden.
     */
    @Override
    public void onMyServicesLoaded(List<OriginHomeEntity> originHomeEntities) {
        try {
            String oldServiceJson = RxSPTool.readJSONCache(getActivity(), "fwmy");
            String serviceJson = JSON.toJSON(originHomeEntities).toString();

            if (!serviceJson.equals(oldServiceJson)) {
                RxSPTool.putJSONCache(getActivity(), "fwmy", serviceJson);
            }
            myServiceList.clear();
            if (serviceTabIndex == 4) {
                serviceRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                if (originHomeEntities != null && originHomeEntities.size() > 0) {
                    myServiceList.addAll(originHomeEntities);
                }
                serviceAdapter.setItems(myServiceList, serviceTabIndex);
                serviceAdapter.notifyDataSetChanged();
            } else {
                if (originHomeEntities != null && originHomeEntities.size() > 0) {
                    myServiceList.addAll(originHomeEntities);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onQueryServicesLoaded(List<OriginHomeEntity> originHomeEntities) {
        try {
            // On tab 1 an empty answer clears the list and shows the empty text. On any other tab
            // the list is only refilled, for switchServiceTab to show later.
            String oldServiceJson = RxSPTool.readJSONCache(getActivity(), "fwquery");
            String serviceJson = JSON.toJSON(originHomeEntities).toString();

            if (!serviceJson.equals(oldServiceJson)) {
                RxSPTool.putJSONCache(getActivity(), "fwquery", serviceJson);
            }
            serviceListQuery.clear();
            if (serviceTabIndex == 1) {
                if (originHomeEntities != null && originHomeEntities.size() > 0) {
                    serviceRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    serviceListQuery.addAll(originHomeEntities);
                    serviceAdapter.setItems(serviceListQuery, serviceTabIndex);
                    serviceAdapter.notifyDataSetChanged();
                } else {
                    serviceRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (originHomeEntities != null && originHomeEntities.size() > 0) {
                    serviceListQuery.addAll(originHomeEntities);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCommonServicesLoaded(List<OriginHomeEntity> originHomeEntities) {
        try {
            // Same handling as onQueryServicesLoaded, keyed fwcommon and drawn while tab 2 is
            // selected.
            String oldServiceJson = RxSPTool.readJSONCache(getActivity(), "fwcommon");
            String serviceJson = JSON.toJSON(originHomeEntities).toString();

            if (!serviceJson.equals(oldServiceJson)) {
                RxSPTool.putJSONCache(getActivity(), "fwcommon", serviceJson);
            }
            serviceListCommon.clear();
            if (serviceTabIndex == 2) {
                if (originHomeEntities != null && originHomeEntities.size() > 0) {
                    serviceRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    serviceListCommon.addAll(originHomeEntities);
                    serviceAdapter.setItems(serviceListCommon, serviceTabIndex);
                    serviceAdapter.notifyDataSetChanged();
                } else {
                    serviceRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (originHomeEntities != null && originHomeEntities.size() > 0) {
                    serviceListCommon.addAll(originHomeEntities);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onHrefServicesLoaded(List<OriginHomeEntity> originHomeEntities) {
        try {
            // Same handling, keyed fwhref and drawn while tab 3 is selected.
            String oldServiceJson = RxSPTool.readJSONCache(getActivity(), "fwhref");
            String serviceJson = JSON.toJSON(originHomeEntities).toString();

            if (!serviceJson.equals(oldServiceJson)) {
                RxSPTool.putJSONCache(getActivity(), "fwhref", serviceJson);
            }
            serviceListHref.clear();
            if (serviceTabIndex == 3) {
                if (originHomeEntities != null && originHomeEntities.size() > 0) {
                    serviceRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    serviceListHref.addAll(originHomeEntities);
                    serviceAdapter.setItems(serviceListHref, serviceTabIndex);
                    serviceAdapter.notifyDataSetChanged();
                } else {
                    serviceRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (originHomeEntities != null && originHomeEntities.size() > 0) {
                    serviceListHref.addAll(originHomeEntities);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Caches the answer under newone, then takes its more link and up to five items. A null
     * newsData skips the cache write and then throws at getMoreUrl; the catch swallows that, so
     * the tab keeps its old content. An empty item list also keeps the old items.
     */
    @Override
    public void onNewsOneLoaded(NewsData newsData) {
        try {
            if (newsData != null) {
                String jsonString = JSON.toJSON(newsData).toString();
                RxSPTool.putJSONCache(getActivity(), "newone", jsonString);
            }
            newsOneMoreUrl = newsData.getMoreUrl();
            List<NewsEntity> newsEntities = newsData.getItems();
            if (newsEntities != null && newsEntities.size() > 0) {
                newsListOne.clear();
                if (newsEntities.size() > 5) {
                    newsListOne.addAll(newsEntities.subList(0, 5));
                } else {
                    newsListOne.addAll(newsEntities);
                }
                if (newsTabIndex == 1) {
                    newsAdapter.setNewData(newsListOne);
                    newsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same steps as onNewsOneLoaded, for key newtwo and tab 2.
     */
    @Override
    public void onNewsTwoLoaded(NewsData newsData) {
        try {
            if (newsData != null) {
                String jsonString = JSON.toJSON(newsData).toString();
                RxSPTool.putJSONCache(getActivity(), "newtwo", jsonString);
            }
            newsTwoMoreUrl = newsData.getMoreUrl();
            List<NewsEntity> newsEntities = newsData.getItems();
            if (newsEntities != null && newsEntities.size() > 0) {
                newsListTwo.clear();
                if (newsEntities.size() > 5) {
                    newsListTwo.addAll(newsEntities.subList(0, 5));
                } else {
                    newsListTwo.addAll(newsEntities);
                }
                if (newsTabIndex == 2) {
                    newsAdapter.setNewData(newsListTwo);
                    newsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same steps for key newthree and tab 3.
     */
    @Override
    public void onNewsThreeLoaded(NewsData newsData) {
        try {
            if (newsData != null) {
                String jsonString = JSON.toJSON(newsData).toString();
                RxSPTool.putJSONCache(getActivity(), "newthree", jsonString);
            }
            newsThreeMoreUrl = newsData.getMoreUrl();
            List<NewsEntity> newsEntities = newsData.getItems();
            if (newsEntities != null && newsEntities.size() > 0) {
                newsListThree.clear();
                if (newsEntities.size() > 5) {
                    newsListThree.addAll(newsEntities.subList(0, 5));
                } else {
                    newsListThree.addAll(newsEntities);
                }
                if (newsTabIndex == 3) {
                    newsAdapter.setNewData(newsListThree);
                    newsAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same caching and five-item cap for key newfour; the handling of empty items differs and is
     * described below.
     */
    @Override
    public void onNewsFourLoaded(NewsData newsData) {
        try {
            if (newsData != null) {
                String jsonString = JSON.toJSON(newsData).toString();
                RxSPTool.putJSONCache(getActivity(), "newfour", jsonString);
            }
            newsFourMoreUrl = newsData.getMoreUrl();
            // This is the only news callback that clears before the item check. An empty or null
            // item list here empties tab 4 (redrawn when it is shown), while tabs 1 to 3 keep their
            // old items.
            newsListFour.clear();
            List<NewsEntity> newsEntities = newsData.getItems();
            if (newsEntities != null && newsEntities.size() > 0) {
                if (newsEntities.size() > 5) {
                    newsListFour.addAll(newsEntities.subList(0, 5));
                } else {
                    newsListFour.addAll(newsEntities);
                }
            }
            if (newsTabIndex == 4) {
                newsAdapter.setNewData(newsListFour);
                newsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same steps as the news callbacks, for key schooltwo and schoolTabIndex 2.
     */
    @Override
    public void onSchoolTwoLoaded(NewsData newsData) {
        try {
            if (newsData != null) {
                String jsonString = JSON.toJSON(newsData).toString();
                RxSPTool.putJSONCache(getActivity(), "schooltwo", jsonString);
            }
            schoolTwoMoreUrl = newsData.getMoreUrl();
            List<NewsEntity> newsEntities = newsData.getItems();
            if (newsEntities != null && newsEntities.size() > 0) {
                schoolListTwo.clear();
                if (newsEntities.size() > 5) {
                    schoolListTwo.addAll(newsEntities.subList(0, 5));
                } else {
                    schoolListTwo.addAll(newsEntities);
                }
                if (schoolTabIndex == 2) {
                    schoolAdapter.setNewData(schoolListTwo);
                    schoolAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same steps for key schoolone and schoolTabIndex 1.
     */
    @Override
    public void onSchoolOneLoaded(NewsData newsData) {
        try {
            if (newsData != null) {
                String jsonString = JSON.toJSON(newsData).toString();
                RxSPTool.putJSONCache(getActivity(), "schoolone", jsonString);
            }
            schoolOneMoreUrl = newsData.getMoreUrl();
            List<NewsEntity> newsEntities = newsData.getItems();
            if (newsEntities != null && newsEntities.size() > 0) {
                schoolListOne.clear();
                if (newsEntities.size() > 5) {
                    schoolListOne.addAll(newsEntities.subList(0, 5));
                } else {
                    schoolListOne.addAll(newsEntities);
                }
                if (schoolTabIndex == 1) {
                    schoolAdapter.setNewData(schoolListOne);
                    schoolAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same steps for key schoolthree and schoolTabIndex 3.
     */
    @Override
    public void onSchoolThreeLoaded(NewsData newsData) {
        try {
            if (newsData != null) {
                String jsonString = JSON.toJSON(newsData).toString();
                RxSPTool.putJSONCache(getActivity(), "schoolthree", jsonString);
            }
            schoolThreeMoreUrl = newsData.getMoreUrl();
            List<NewsEntity> newsEntities = newsData.getItems();
            if (newsEntities != null && newsEntities.size() > 0) {
                schoolListThree.clear();
                if (newsEntities.size() > 5) {
                    schoolListThree.addAll(newsEntities.subList(0, 5));
                } else {
                    schoolListThree.addAll(newsEntities);
                }
                if (schoolTabIndex == 3) {
                    schoolAdapter.setNewData(schoolListThree);
                    schoolAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same steps for key schoolfour and schoolTabIndex 4.
     */
    @Override
    public void onSchoolFourLoaded(NewsData newsData) {
        try {
            if (newsData != null) {
                String jsonString = JSON.toJSON(newsData).toString();
                RxSPTool.putJSONCache(getActivity(), "schoolfour", jsonString);
            }
            schoolFourMoreUrl = newsData.getMoreUrl();
            List<NewsEntity> newsEntities = newsData.getItems();
            if (newsEntities != null && newsEntities.size() > 0) {
                schoolListFour.clear();
                if (newsEntities.size() > 5) {
                    schoolListFour.addAll(newsEntities.subList(0, 5));
                } else {
                    schoolListFour.addAll(newsEntities);
                }
                if (schoolTabIndex == 4) {
                    schoolAdapter.setNewData(schoolListFour);
                    schoolAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }
    }

    // 请求失败时回退到缓存数据
    @Override
    public void onNewsOneFailed(String message) {
        // The message is not shown. The cache loader redraws only if this tab is selected, and a
        // parse error from the cache is caught here.
        try {
            loadNewsOneCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onNewsTwoFailed(String message) {
        try {
            loadNewsTwoCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onNewsThreeFailed(String message) {
        try {
            loadNewsThreeCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onNewsFourFailed(String message) {
        try {
            loadNewsFourCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSchoolOneFailed(String message) {
        try {
            loadSchoolOneCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSchoolTwoFailed(String message) {
        try {
            loadSchoolTwoCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSchoolThreeFailed(String message) {
        try {
            loadSchoolThreeCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSchoolFourFailed(String message) {
        try {
            loadSchoolFourCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onQueryServicesFailed(String message) {
        // Falling back on tab 1 can switch to the empty text when the query cache is empty, as
        // loadQueryServicesCache does.
        try {
            loadQueryServicesCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCommonServicesFailed(String message) {
        try {
            loadCommonServicesCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onHrefServicesFailed(String message) {
        try {
            loadHrefServicesCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onMyServicesFailed(String message) {
        try {
            loadMyServicesCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCourseFailed(String message) {
        // The cached courses belong to whatever week was last loaded, while the header uses the
        // current weekStartDate and weekEndDate. After a failed week change, the header and the
        // cells can describe different weeks.
        try {
            loadCourseCache();
        } catch (Exception e) {
        }
    }

    /**
     * The loading hooks do nothing; the only progress shown is the pull-to-refresh spinner, which
     * onLoginSuccess and onRefreshComplete clear.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Nothing is loaded here; onViewCreated starts the cache draw and the requests.
     */
    @Override
    public void initData(Bundle bundle) {

    }

    /**
     * Ends the refresh spinner and stores the new token, which requestCoreData then reads back
     * from preferences to reload services and courses. Banners, news and school lists are not
     * reloaded on this path.
     */
    @Override
    public void onLoginSuccess(String token) {
        try {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            RxSPTool.putString(getContext(), "zjgsuToken", token);
            // 核心
            requestCoreData();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoginRequired() {
        // Uses the password login with callback instead of reLogin, so the identity-sign path is
        // not tried here.
        loginWithSavedAccount();
    }

    /**
     * Login with stored credentials and the device id, sent through loginWithCallback, while
     * reLogin uses login.
     */
    private void loginWithSavedAccount() {
        // The device id comes from SplashActivity, the same source reLogin uses for its password
        // login.
        String deviceId = SplashActivity.getDeviceUniqueId(getContext());
        String userName = RxSPTool.getString(getContext(), "userName");
        String passWord = RxSPTool.getString(getContext(), "passWord");
        String clientId = RxSPTool.getString(getContext(), "clientId");
        presenter.loginWithCallback(userName, passWord, clientId,
                RxSPTool.getString(getContext(), "homeBaseUrl"),
                deviceId, RxSPTool.getString(getContext(), "loginUrl")
        );
    }

    /**
     * Chooses between two logins. When both identity and identitySign are stored, it sends
     * autoLogin an MD5 digest of identity, the current token and a fixed key string, together with
     * identitySign. Otherwise it sends login the stored user name, password, client id, addresses
     * and device id. The digest uses the token stored now, before a successful login replaces it.
     */
    private void reLogin() {
        String identity = RxSPTool.getString(getContext(), "identity");
        String identitySign = RxSPTool.getString(getContext(), "identitySign");
        if (!identity.isEmpty() && !identitySign.isEmpty()) {
            // 已有身份签名时用身份信息登录，否则用保存的账号密码登录
            String md5String = MD5Util.getMD5String(identity + RxSPTool.getString(getContext(), "zjgsuToken")
                    + "YOUR_SSO_KEY");
            presenter.autoLogin(md5String, identitySign);
        } else {
            String deviceId = SplashActivity.getDeviceUniqueId(getContext());
            String userName = RxSPTool.getString(getContext(), "userName");
            String passWord = RxSPTool.getString(getContext(), "passWord");
            String clientId = RxSPTool.getString(getContext(), "clientId");
            presenter.login(userName, passWord, clientId,
                    RxSPTool.getString(getContext(), "homeBaseUrl"),
                    deviceId, RxSPTool.getString(getContext(), "loginUrl")
            );
        }
    }

    /**
     * Only stops the spinner; unlike onLoginSuccess it triggers no reload.
     */
    @Override
    public void onRefreshComplete() {
        try {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onLoginError(String code) {
        // Only the codes "99" and "98" start another login; every other code is ignored here.
        if ("99".equals(code) || "98".equals(code)) {
            reLogin();
        }
    }

    @Override
    public void onUrlModified(String url) {
        // 将获取到的url存储到本地，然后自动执行注销并跳转到登录界面
        RxSPTool.putString(getContext(), "modifyUrl", url);
        /*
         * 执行注销操作
         */
        logout();
    }

    /**
     * Replaces the banner records and images with the answer. An empty answer gives the banner an
     * empty image list but is not cached, so the next start still draws the previous banners from
     * the cache; a non-empty answer overwrites that cache.
     */
    @Override
    public void onBannersLoaded(List<BannerEntity> banners) {
        try {
            bannerEntities.clear();
            bannerEntities.addAll(banners);
            List<String> imgUrls = new ArrayList<>();
            String baseUrl = RxSPTool.getString(getContext(), "otherPageUrl");
            for (int i = 0; i < banners.size(); i++) {
                imgUrls.add(baseUrl + banners.get(i).getTpdz());
            }
            if (banners.size() > 0) {
                String bannerJson = JSON.toJSON(banners).toString();
                RxSPTool.putJSONCache(getActivity(), "banner", bannerJson);
            }
            bannerView.setDelayTime(3000);
            bannerView.setIndicatorGravity(BannerConfig.CENTER);
            bannerView.setImageLoader(new BannerImageLoader());
            bannerView.setImages(imgUrls);
            bannerView.isAutoPlay(true);
            bannerView.start();
        } catch (Exception e) {
        }
    }

    /**
     * Opens the tapped service entry of the selected tab. Tabs 1 and 3 read ljmc, ljdz and imgSrc,
     * and the icon passed along is otherPageUrl followed by imgSrc. Tabs 2 and 4 read fwmc, fwdz
     * and fwtb in the same way, or launch a mini program when blfs is "3".
     */
    @Override
    public void setOnFwItemClick(int position) {
        switch (serviceTabIndex) {
            case 1: // smart查询
                if (position >= 0 && position < serviceListQuery.size()) {
                    OriginHomeEntity originHomeEntity = serviceListQuery.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", originHomeEntity.getLjmc());
                    bundle.putString("web_url", originHomeEntity.getLjdz());
                    bundle.putString("web_icon", RxSPTool.getString(getContext(), "otherPageUrl") + originHomeEntity.getImgSrc());
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 2: // 常用
                if (position >= 0 && position < serviceListCommon.size()) {
                    OriginHomeEntity originHomeEntity = serviceListCommon.get(position);
                    if ("3".equals(originHomeEntity.getBlfs())) { // 打开微信小程序
                        try {
                            // The mini program id and path come from the entity's androidxcxid and
                            // androidxcxurl. An SDK failure is caught here, logged and reported
                            // with a toast.
                            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = originHomeEntity.getAndroidxcxid(); // 填小程序原始id
                            req.path = originHomeEntity.getAndroidxcxurl();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast("打开小程序错误");
                        }
                    } else { // 打开webview
                        Bundle bundle = new Bundle();
                        bundle.putString("web_tile", originHomeEntity.getFwmc());
                        bundle.putString("web_url", originHomeEntity.getFwdz());
                        bundle.putString("web_icon", RxSPTool.getString(getContext(), "otherPageUrl") + originHomeEntity.getFwtb());
                        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                // A position equal to the list size, one past the last entry, opens the service
                // edit page: with three entries, position 3 does so, and with an empty list,
                // position 0 does.
                if (position == serviceListCommon.size()) { // 点击+号修改服务
                    String editUrl = RxSPTool.getString(getContext(), "otherPageUrl") + "/service/index";
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "服务");
                    bundle.putString("web_url", editUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 3: // 链接
                if (position >= 0 && position < serviceListHref.size()) {
                    OriginHomeEntity originHomeEntity = serviceListHref.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", originHomeEntity.getLjmc());
                    bundle.putString("web_url", originHomeEntity.getLjdz());
                    bundle.putString("web_icon", RxSPTool.getString(getContext(), "otherPageUrl") + originHomeEntity.getImgSrc());
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 4: // 我的
                if (position >= 0 && position < myServiceList.size()) {
                    OriginHomeEntity originHomeEntity = myServiceList.get(position);
                    if ("3".equals(originHomeEntity.getBlfs())) { // 打开微信小程序
                        try {
                            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = originHomeEntity.getAndroidxcxid(); // 填小程序原始id
                            req.path = originHomeEntity.getAndroidxcxurl();  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            api.sendReq(req);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast("打开小程序错误");
                        }
                    } else { // 打开webview
                        Bundle bundle = new Bundle();
                        bundle.putString("web_tile", originHomeEntity.getFwmc());
                        bundle.putString("web_url", originHomeEntity.getFwdz());
                        bundle.putString("web_icon", RxSPTool.getString(getContext(), "otherPageUrl") + originHomeEntity.getFwtb());
                        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                // Same as tab 2, except the edit page is started for a result under request code
                // 10086, so onActivityResult can reload the personal entries afterwards.
                if (position == myServiceList.size()) { // 点击+号修改服务
                    String editUrl = RxSPTool.getString(getContext(), "otherPageUrl") + "/index/appEdit";
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", "服务中心");
                    bundle.putString("web_url", editUrl);
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10086);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, triggers the reload, since only the request code is
        // checked.
        if (requestCode == 10086) {
            presenter.loadMyServices(RxSPTool.getString(getActivity(), "zjgsuToken"));
        }
    }

    @Override
    public void setOnNewsItemClick(int position) {
        // Opens the tapped item of the selected news tab, passing its title and url; positions
        // outside that list are ignored.
        switch (newsTabIndex) {
            case 1: // 事务通知
                if (position >= 0 && position < newsListOne.size()) {
                    NewsEntity newsEntity = newsListOne.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", newsEntity.getTitle());
                    bundle.putString("web_url", newsEntity.getUrl());
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 2: // 会议通知
                if (position >= 0 && position < newsListTwo.size()) {
                    NewsEntity newsEntity = newsListTwo.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", newsEntity.getTitle());
                    bundle.putString("web_url", newsEntity.getUrl());
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 3: // 工作通知
                if (position >= 0 && position < newsListThree.size()) {
                    NewsEntity newsEntity = newsListThree.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", newsEntity.getTitle());
                    bundle.putString("web_url", newsEntity.getUrl());
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 4: // 公示公告
                if (position >= 0 && position < newsListFour.size()) {
                    NewsEntity newsEntity = newsListFour.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", newsEntity.getTitle());
                    bundle.putString("web_url", newsEntity.getUrl());
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void setOnSchoolItemClick(int position) {
        // Same as setOnNewsItemClick, over the school lists selected by schoolTabIndex.
        switch (schoolTabIndex) {
            case 1: // 学校文件
                if (position >= 0 && position < schoolListOne.size()) {
                    NewsEntity newsEntity = schoolListOne.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", newsEntity.getTitle());
                    bundle.putString("web_url", newsEntity.getUrl());
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 2: // 会议决议
                if (position >= 0 && position < schoolListTwo.size()) {
                    NewsEntity newsEntity = schoolListTwo.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", newsEntity.getTitle());
                    bundle.putString("web_url", newsEntity.getUrl());
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 3: // 领导讲话
                if (position >= 0 && position < schoolListThree.size()) {
                    NewsEntity newsEntity = schoolListThree.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", newsEntity.getTitle());
                    bundle.putString("web_url", newsEntity.getUrl());
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 4: // 上级录用
                if (position >= 0 && position < schoolListFour.size()) {
                    NewsEntity newsEntity = schoolListFour.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_tile", newsEntity.getTitle());
                    bundle.putString("web_url", newsEntity.getUrl());
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // registerNetworkCallback needs the activity for the system service and the network state,
        // and this hint can arrive before the fragment is attached, hence the check.
        if (isVisibleToUser && getActivity() != null) {
            registerNetworkCallback();
        }
    }

    /**
     * Runs the system ping command and reports whether it exited with status 0. It blocks until
     * the process ends, so checkNetwork calls it only from its own worker thread.
     */
    private boolean pingBaidu() {
        Process process = null;
        BufferedReader reader = null;
        InputStream inputStream = null;
        InputStreamReader streamReader = null;
        String line = null;
        StringBuffer output = new StringBuffer();
        boolean reachable = false;
        try {
            // -c 1 asks for a single echo request, and exec splits the string on spaces into the
            // command and its arguments.
            process = Runtime.getRuntime().exec("ping -c 1 -w 100 " + "www.baidu.com");
            inputStream = process.getInputStream();
            streamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(streamReader);
            // The output is read to the end before waitFor, so the child cannot stall on a full
            // output pipe. The text collected in output is not used afterwards.
            while ((line = reader.readLine()) != null) {
                output.append(line);
            }
            // Only exit status 0 counts as reachable. An IOException or an interrupt leaves
            // reachable false, which is reported as no network.
            reachable = (process.waitFor() == 0);
        } catch (IOException e) {
        } catch (InterruptedException e) {
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
            }
            // destroy ends the ping process if it is still running, for instance after an
            // IOException while reading.
            if (process != null) process.destroy();
        }
        return reachable;
    }

    /**
     * Shows the tip immediately when RxNetTool reports no network, then confirms with a ping on a
     * new thread. A reply posts 2 to hide the tip and no reply posts 1 to show it, so the ping
     * result decides the final state. Each call starts another thread, and the message that
     * arrives last wins. Without an activity nothing happens.
     */
    private void checkNetwork() {
        if (getActivity() != null) {
            if (!RxNetTool.isNetworkAvailable(getActivity())) {
                networkTipView.setVisibility(View.VISIBLE);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (pingBaidu()) {
                        networkHandler.sendEmptyMessage(2);
                    } else {
                        networkHandler.sendEmptyMessage(1);
                    }
                }
            }).start();
        }
    }

    /**
     * Keeps one default-network callback registered. Without an activity, getActivity() throws
     * inside the try and leaves connectivityManager null, and checkNetwork then does nothing
     * either. Below API level 24 no callback is registered and no check runs, since
     * registerDefaultNetworkCallback needs that level.
     */
    private void registerNetworkCallback() {
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
        }
        if (connectivityManager == null) {
            checkNetwork();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Set before registration, so an offline device shows the tip at once instead of
            // waiting for a callback.
            if (!RxNetTool.isNetworkAvailable(getActivity())) {
                networkTipView.setVisibility(View.VISIBLE);
            }
            // A new callback replaces the previous one; registering reports the current network
            // to it at once, which re-checks the network.
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback =
                    new ConnectivityManager.NetworkCallback() {
                        // The network last reported by onAvailable. onLost clears it only when
                        // that same network goes, and onNetworkUnavailable uses it to tell whether
                        // a new network appeared during the delay.
                        private Network currentNetwork;

                        private void onNetworkUnavailable() {
                            // The tip is shown only if no onAvailable came during the delay. A
                            // quick handover between networks therefore never flashes the tip.
                            // Nothing is shown once the fragment has left its activity.
                            Activity activity = getActivity();
                            if (currentNetwork == null && activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        networkTipView.setVisibility(View.VISIBLE);
                                        checkNetwork();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAvailable(@NonNull Network network) {
                            // These callbacks arrive off the main thread, so view changes go
                            // through runOnUiThread. If the fragment has left its activity, the
                            // resulting NullPointerException is caught and the update is dropped.
                            super.onAvailable(network);
                            try {
                                currentNetwork = network;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        networkTipView.setVisibility(View.GONE);
                                        checkNetwork();
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLost(@NonNull Network network) {
                            super.onLost(network);
                            try {
                                // 当前网络断开后延时3秒再确认是否仍无网络
                                if (network.equals(currentNetwork)) {
                                    currentNetwork = null;
                                    new Handler().postDelayed(
                                            () -> onNetworkUnavailable(), 3000);
                                } else {
                                    // Losing a network other than currentNetwork starts no delay;
                                    // it only runs checkNetwork on the main thread.
                                    getActivity().runOnUiThread(() -> checkNetwork());
                                }
                            } catch (Exception e) {
                            }
                        }
                    };
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is removed so it no longer changes views of the destroyed layout, and the
        // field is cleared so a later registerNetworkCallback does not try to unregister it again.
        if (networkCallback != null) {
            ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

}
