/*
 * Hosts the drug reference home screen: a pull-to-refresh scrolling page with a VIP banner, a
 * search box, shortcut entries that open web pages for logged-in users, and a three-page ViewPager
 * of category lists (western, Chinese, notice). onCreate builds views first, then listeners, then
 * the pager, and finally clicks the western tab so page 0 and its state are set. Each tab exists
 * twice, once in the scrolling content and once in a row that the scroll listener reveals when the
 * header reaches it; both copies run the same logic and updateTabStyle styles them together. The
 * currentTab string records the last tab chosen so onResumeFragments can replay that click, while
 * onResume refreshes profile and VIP state through background tasks that onDestroy cancels.
 */
package cn.dorvebex.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorResIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.base.BaseFragmentActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.drug.fragment.DrugsCatListFragment;
import cn.dorvebex.drug.fragment.DrugsNoticeCatListFragment;
import cn.dorvebex.drug.task.CheckUserInfoCompleteTask;
import cn.dorvebex.drug.task.UserProfileTask;
import cn.dorvebex.drug.widget.FixScrollerPtrFrameLayout;
import cn.dorvebex.drug.widget.JudgeNestedScrollView;
import cn.dorvebex.drug.widget.RefreshHeaderView;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.account.activity.VipCenterActivity;
import cn.dorvebex.search.activity.DrugsSearchHomeActivity;

import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;

import router.IntentRouter;

import app.auth.UserSession;

import in.srain.cube.views.ptr.PtrFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import app.storage.PrefsStore;

import callback.JsonCallback;

import org.json.JSONObject;

import app.statusbar.StatusBarUtils;

/**
 * Activity whose fields are all filled by initViews, so any method that touches a view must run
 * after initViews in onCreate.
 */
public class DrugsHomeActivity extends BaseFragmentActivity {
    private static final String TAG = DrugsHomeActivity.class.getName();

    /**
     * Started from onResume only for a logged-in user whose profile is not yet marked complete;
     * kept so onDestroy can cancel it.
     */
    private CheckUserInfoCompleteTask userProfileTask;//检查用户资料是否完善
    /**
     * Set to this activity in onCreate before initViews, because the views, tasks and intents
     * built later read it.
     */
    private Context context;
    /**
     * Fetches the VIP expiry; replaced on every onResume for a logged-in user, with any earlier
     * instance cancelled first.
     */
    private UserProfileTask vipInfoTask;
    /**
     * Created once on the first onResume for a logged-in user and reused by every later
     * UserProfileTask.
     */
    private JsonCallback vipInfoCallback; //VipInfo回调
    private TabPagerAdapter pagerAdapter;
    private ViewPagerForScrollView viewPager;

    private JudgeNestedScrollView scrollView;
    private TextView searchView; //搜索框

    private FrameLayout vipLayout;
    private ImageView vipIcon; //vip图标

    private ImageView isVipIcon; //当前是vip
    private TextView vipTitle;
    private TextView vipButton; //按钮
    /**
     * Keeps its last value between responses: a failed or error response leaves an earlier expiry
     * date in place, so the banner stays in member state.
     */
    private String vipExpireDate = ""; //vip 过期时间

    /**
     * Pull-to-refresh container whose handler reloads the two drug-list pages.
     */
    private FixScrollerPtrFrameLayout refreshLayout;
    /**
     * Its on-screen y position is compared with headerTabLayout in the scroll listener to decide
     * when the tab row is shown.
     */
    private LinearLayout headerLayout;
    /**
     * Copy of the tab row that is made visible or invisible by the scroll listener; its height is
     * also subtracted from the pager height.
     */
    private LinearLayout headerTabLayout;
    /**
     * Its height is subtracted from the screen height when sizing the pager.
     */
    private LinearLayout headerContainer;
    private LinearLayout instructionsLayout; //药品说明书tab下的布局
    private LinearLayout instructionsTabLayout; //药品说明书tab布局

    private TextView specialPopulationsView;
    private TextView interactView;
    private TextView tabooView;
    private TextView antibacterialView;

    private TextView instructionsTab;
    private TextView noticeTab;
    private TextView westernTab;
    private TextView chineseTab;

    private TextView instructionsTabView; //药品说明书tab固定后
    private TextView noticeTabView; //须知 tab固定后
    private TextView westernTabView; //西药 tab固定后
    private TextView chineseTabView; //中药 tab固定后

    /**
     * Holds "chem", "herb" or "notice", matching pager pages 0, 1 and 2 and the type strings
     * handed to the list fragments; first set by the western tab click at the end of onCreate.
     */
    private String currentTab;

    /**
     * 获取屏幕高度
     *
     * @param context 上下文
     * @return 屏幕高度，失败返回0
     */
    public static int getScreenHeight(Context context) {
        // The window manager is looked up from the given context, so a null service gives the 0
        // fallback rather than an exception.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (null != wm) {
            // getRealMetrics reports the full display size, system bars included, so the height is
            // larger than the area an app window usually gets.
            wm.getDefaultDisplay().getRealMetrics(dm);
            return dm.heightPixels;
        }
        return 0;
    }

    /**
     * Attaches every click, refresh and scroll handler; it dereferences the fields found by
     * initViews, so it must run after it, as onCreate does.
     */
    private void setupClickListeners() {
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipCenter();
            }
        });
        //搜索跳转
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is started with an empty extras bundle, so it receives no
                // query or source values.
                Intent intent = new Intent(context, DrugsSearchHomeActivity.class);
                intent.putExtras(new Bundle());
                startActivity(intent);
            }
        });
        //特殊人群
        specialPopulationsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means no login; IntentRouter builds the login screen with this
                // page's source tags, and a null result means nothing is started.
                if (TextUtils.isEmpty(UserSession.getUserToken())) {
                    Intent loginIntent = IntentRouter.buildIntent(context, "DrugsHomeActivity", "用药首页", null);
                    if (loginIntent != null) {
                        startActivity(loginIntent);
                    }
                } else {
                    Intent intent = new Intent(DrugsHomeActivity.this, QuickWebLoader.class);
                    // The page address goes through getAppUrl and then addUrlParam before being
                    // wrapped in a QuickBean under the "bean" extra that QuickWebLoader reads.
                    String url = IntentUtil.getAppUrl(context, "https://app.example/html/drug-special");
                    url = IntentUtil.addUrlParam(context, url);
                    intent.putExtra("bean", new QuickBean(url));
                    startActivity(intent);
                }
            }
        });
        //相互作用
        interactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the special populations entry; only the page type in the
                // address differs.
                if (TextUtils.isEmpty(UserSession.getUserToken())) {
                    Intent loginIntent = IntentRouter.buildIntent(context, "DrugsHomeActivity", "用药首页", null);
                    if (loginIntent != null) {
                        startActivity(loginIntent);
                    }
                } else {
                    Intent intent = new Intent(DrugsHomeActivity.this, QuickWebLoader.class);
                    // type=1 and type=2 select two views of the same interaction page: this entry
                    // uses type 1 and the contraindication entry below uses type 2.
                    String url = IntentUtil.getAppUrl(context, "https://app.example/html/drug-interaction?type=1");
                    url = IntentUtil.addUrlParam(context, url);
                    intent.putExtra("bean", new QuickBean(url));
                    startActivity(intent);
                }
            }
        });
        //禁忌症
        tabooView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the two entries above.
                if (TextUtils.isEmpty(UserSession.getUserToken())) {
                    Intent loginIntent = IntentRouter.buildIntent(context, "DrugsHomeActivity", "用药首页", null);
                    if (loginIntent != null) {
                        startActivity(loginIntent);
                    }
                } else {
                    Intent intent = new Intent(DrugsHomeActivity.this, QuickWebLoader.class);
                    String url = IntentUtil.getAppUrl(context, "https://app.example/html/drug-interaction?type=2");
                    url = IntentUtil.addUrlParam(context, url);
                    intent.putExtra("bean", new QuickBean(url));
                    startActivity(intent);
                }
            }
        });
        //抗菌区域
        antibacterialView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //药品说明书tab （上下两处） 都点击这个方法
        instructionsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instructions tab has no page of its own; it selects the western page through
                // that tab's handler, then shows both instruction sub-tab rows.
                westernTab.performClick();
                instructionsLayout.setVisibility(View.VISIBLE);
                instructionsTabLayout.setVisibility(View.VISIBLE);
            }
        });
        instructionsTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinned copy of the instructions tab, doing exactly what the in-content copy
                // does.
                westernTab.performClick();
                instructionsLayout.setVisibility(View.VISIBLE);
                instructionsTabLayout.setVisibility(View.VISIBLE);
            }
        });
        //tab切换 用药须知 （上下两处） 都点击这个方法
        noticeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 2 is the notice list; the instruction sub-tab rows are hidden because
                // western and Chinese only apply under instructions.
                viewPager.setCurrentItem(2);
                currentTab = "notice";
                instructionsLayout.setVisibility(View.GONE);
                instructionsTabLayout.setVisibility(View.GONE);
            }
        });
        noticeTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinned copy of the notice tab with the same effect.
                viewPager.setCurrentItem(2);
                currentTab = "notice";
                instructionsLayout.setVisibility(View.GONE);
                instructionsTabLayout.setVisibility(View.GONE);
            }
        });
        //tab切换 西药
        westernTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the page and currentTab change here; the styling follows from
                // onPageSelected when the page actually changes.
                viewPager.setCurrentItem(0);
                currentTab = "chem";
            }
        });
        westernTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinned copy of the western tab.
                viewPager.setCurrentItem(0);
                currentTab = "chem";
            }
        });
        //tab切换 中药
        chineseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 is the Chinese drug list; onPageSelected shows the instruction rows for
                // it.
                viewPager.setCurrentItem(1);
                currentTab = "herb";
            }
        });
        chineseTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pinned copy of the Chinese tab.
                viewPager.setCurrentItem(1);
                currentTab = "herb";
            }
        });
        // Pull-to-refresh reloads only the western and Chinese lists; the notice page is not
        // reloaded.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ((DrugsCatListFragment) pagerAdapter.getItem(0)).reloadData();
                ((DrugsCatListFragment) pagerAdapter.getItem(1)).reloadData();
                // refreshComplete runs as soon as the two reloadData calls return, so the header
                // closes without waiting for any loading those calls start.
                refreshLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Delegates to the library default, which allows a pull only when the content
                // cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Runs on every scroll step: it resizes the pager and then decides whether the pinned tab
        // row shows and whether the outer scroll view keeps scrolling.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] location = new int[2];
                // Screen coordinates are used so headerLayout and headerTabLayout can be compared
                // even though they sit in different parents.
                headerLayout.getLocationOnScreen(location);
                int headerY = location[1]; //获取headerLayout的y坐标值
                int tabRowHeight = headerTabLayout.getHeight();
                // 动态修改ViewPager的高度
                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                // Example: with a 2340 px screen, a 120 px tab row and a 200 px header, the pager
                // is made 2340 - 120 - 200 = 2020 px high, so a full page fits below the header
                // and tab row.
                params.height = getScreenHeight(context) - tabRowHeight - headerContainer.getHeight();
                viewPager.setLayoutParams(params);

                int[] tabLocation = new int[2];
                headerTabLayout.getLocationOnScreen(tabLocation);
                int tabRowY = tabLocation[1]; //获取headerTabLayout的y坐标值
                // headerLayout above headerTabLayout means the content has scrolled up far enough
                // that the in-content tabs reached the pinned row, so the pinned copy is shown and
                // outer scrolling is turned off through setNeedScroll.
                if (headerY < tabRowY) {
                    // 禁用此活动的滚动条
                    scrollView.setNeedScroll(false);
                    headerTabLayout.setVisibility(View.VISIBLE);
                } else {
                    // 启用此活动的滚动条
                    scrollView.setNeedScroll(true);
                    headerTabLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Finds every view, sets the header title and search hint, and installs the refresh header; it
     * does not attach listeners.
     */
    private void initViews() {
        // setSystemUiVisibility replaces the whole flag set. On API 29 and below, these two flags
        // therefore override any system UI flags set earlier in onCreate, because initViews runs
        // after the StatusBarUtils calls. LAYOUT_FULLSCREEN lets content draw under the status bar,
        // and LIGHT_STATUS_BAR asks for dark status bar icons.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) { // Android Q及以下启用浅色状态栏
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // setupHeaderBack and setHeaderTitle come from the base activity and act on its shared
        // header.
        setupHeaderBack();
        setHeaderTitle("用药参考");
        searchView = findViewById(ResourceIds.app_header_search);
        refreshLayout = findViewById(ResourceIds.frame_pull_to_refresh);
        westernTab = findViewById(ResourceIds.tv_instructions_western);
        chineseTab = findViewById(ResourceIds.tv_instructions_chinese);
        noticeTab = findViewById(ResourceIds.tv_tab_notice);
        instructionsTab = findViewById(ResourceIds.tv_tab_instructions);
        vipLayout = findViewById(ResourceIds.rlVip);
        isVipIcon = findViewById(ResourceIds.ivIsVip);
        vipIcon = findViewById(ResourceIds.ivVip);
        vipTitle = findViewById(ResourceIds.tv_vip_title);
        vipButton = findViewById(ResourceIds.tvVip);
        specialPopulationsView = findViewById(ResourceIds.tvSpecialPopulations);
        interactView = findViewById(ResourceIds.tvInteract);
        tabooView = findViewById(ResourceIds.tvTaboo);
        antibacterialView = findViewById(ResourceIds.tvAntibacterial);
        instructionsLayout = findViewById(ResourceIds.layout_instructions);
        viewPager = findViewById(ResourceIds.view_pager);
        scrollView = findViewById(ResourceIds.scroll_view);
        headerLayout = findViewById(ResourceIds.layout_header);
        headerTabLayout = findViewById(ResourceIds.layout_header_tab);
        instructionsTabLayout = findViewById(ResourceIds.layout_instructions_tab);
        instructionsTabView = findViewById(ResourceIds.tv_tab_instructions_tab);
        noticeTabView = findViewById(ResourceIds.tv_tab_notice_tab);
        westernTabView = findViewById(ResourceIds.tv_instructions_western_tab);
        chineseTabView = findViewById(ResourceIds.tv_instructions_chinese_tab);
        headerContainer = findViewById(ResourceIds.header);

        searchView.setText("请输入药品名、成分名搜索");

        //下拉刷新相关属性
        final RefreshHeaderView header = new RefreshHeaderView(context);
        // The refresh header gets 15 dp of top padding, converted to pixels for this device.
        header.setPadding(0, DeviceUtils.dpToPx(context, 15.0F), 0, 0);
        // The header is tied to this activity as the object whose last refresh time it records.
        header.setLastUpdateTimeRelateObject(this);
        refreshLayout.setHeaderView(header);
        // The header is both the visible view and a UI handler, so it receives pull and refresh
        // state changes.
        refreshLayout.addPtrUIHandler(header);
    }

    /**
     * 设置 ViewPager
     */
    private void setupViewPager() {
        // Page order here defines the pager positions: 0 western ("chem"), 1 Chinese ("herb"), 2
        // notice; the refresh handler and onPageSelected rely on this order.
        try {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            // Each list fragment receives the pager and its own position.
            pagerAdapter.addFragment(DrugsCatListFragment.newInstance(viewPager, "chem", 0), "西药");
            pagerAdapter.addFragment(DrugsCatListFragment.newInstance(viewPager, "herb", 1), "中药");
            pagerAdapter.addFragment(DrugsNoticeCatListFragment.newInstance(viewPager, 2), "须知");
            viewPager.setAdapter(pagerAdapter);
            // Tabs and swipes both end here, so this listener keeps the tab styling, currentTab
            // and the instruction rows in step with the visible page.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The custom pager recomputes its height for the newly selected page.
                    viewPager.resizeForPosition(position);
                    // Page 0 does not change the instruction rows' visibility; the instructions
                    // tab click shows them before selecting this page.
                    if (position == 0) {
                        updateTabStyle(0);
                        currentTab = "chem";
                    } else if (position == 1) {
                        updateTabStyle(1);
                        currentTab = "herb";
                        instructionsLayout.setVisibility(View.VISIBLE);
                        instructionsTabLayout.setVisibility(View.VISIBLE);
                    } else {
                        updateTabStyle(2);
                        viewPager.setCurrentItem(2);
                        currentTab = "notice";
                        instructionsLayout.setVisibility(View.GONE);
                        instructionsTabLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * VIP会员购买页加载
     */
    private void openVipCenter() {
        // Same login gate as the shortcut entries, but reported with this class name and a VIP
        // click label as the source.
        if (TextUtils.isEmpty(UserSession.getUserToken())) {
            Intent itLogin = IntentRouter.buildIntent(context, TAG, "用药-VIP点击", null);
            if (itLogin != null) {
                context.startActivity(itLogin);
            }
        } else {
            Intent intent = new Intent(context, VipCenterActivity.class);
            startActivity(intent);
        }
    }

    // 切换tab样式
    private void updateTabStyle(int position) {
        // Positions 0 and 1 both highlight the instructions tab in the parent colour with the
        // focused2 mark, then highlight the chosen western or Chinese sub-tab and clear the other
        // one; each change is made on the in-content and the pinned copy.
        if (position == 0) {
            // 药品说明书 下tab
            instructionsTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            instructionsTab.setTextColor(getResources().getColor(ColorResIds.c_4D94FF));
            instructionsTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, MipmapIds.eclass_tab_point_focused2);

            // 药品说明书 固定tab
            instructionsTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            instructionsTabView.setTextColor(getResources().getColor(ColorResIds.c_4D94FF));
            instructionsTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, MipmapIds.eclass_tab_point_focused2);

            // 须知 下tab
            noticeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            noticeTab.setTextColor(getResources().getColor(ColorResIds.c_A5AEBB));
            noticeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // 须知 固定tab
            noticeTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            noticeTabView.setTextColor(getResources().getColor(ColorResIds.c_A5AEBB));
            noticeTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // 西药 下tab
            westernTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            westernTab.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_s));
            westernTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, MipmapIds.eclass_tab_point_focused);

            // 西药 固定tab
            westernTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            westernTabView.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_s));
            westernTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, MipmapIds.eclass_tab_point_focused);

            // 中药 下tab
            chineseTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            chineseTab.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_n));
            chineseTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // 中药 固定tab
            chineseTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            chineseTabView.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_n));
            chineseTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (position == 1) {
            // 药品说明书 下tab
            instructionsTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            instructionsTab.setTextColor(getResources().getColor(ColorResIds.c_4D94FF));
            instructionsTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, MipmapIds.eclass_tab_point_focused2);

            // 药品说明书 固定tab
            instructionsTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            instructionsTabView.setTextColor(getResources().getColor(ColorResIds.c_4D94FF));
            instructionsTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, MipmapIds.eclass_tab_point_focused2);

            // 须知 下tab
            noticeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            noticeTab.setTextColor(getResources().getColor(ColorResIds.c_A5AEBB));
            noticeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // 须知 固定tab
            noticeTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            noticeTabView.setTextColor(getResources().getColor(ColorResIds.c_A5AEBB));
            noticeTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // 中药 下tab
            chineseTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            chineseTab.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_s));
            chineseTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, MipmapIds.eclass_tab_point_focused);

            // 中药 固定tab
            chineseTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            chineseTabView.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_s));
            chineseTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, MipmapIds.eclass_tab_point_focused);

            // 西药 下tab
            westernTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            westernTab.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_n));
            westernTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // 西药 固定tab
            westernTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            westernTabView.setTextColor(getResources().getColor(ColorResIds.header_tab_text_color_n));
            westernTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (position == 2) {
            // 须知 下tab
            noticeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            noticeTab.setTextColor(getResources().getColor(ColorResIds.c_4D94FF));
            noticeTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, MipmapIds.eclass_tab_point_focused2);

            // 须知 固定tab
            noticeTabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            noticeTabView.setTextColor(getResources().getColor(ColorResIds.c_4D94FF));
            noticeTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, MipmapIds.eclass_tab_point_focused2);

            // 药品说明书 下tab
            instructionsTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            instructionsTab.setTextColor(getResources().getColor(ColorResIds.c_A5AEBB));
            instructionsTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // 药品说明书 固定tab
            instructionsTabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            instructionsTabView.setTextColor(getResources().getColor(ColorResIds.c_A5AEBB));
            instructionsTabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    // ViewPager 适配器
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Appending order sets the page position; no check is made for duplicates.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // An index outside 0 to count-1 throws from the list.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_drugs_home);

        // The light mode is first switched off, the bar made transparent, and light mode requested
        // again; its return value reports whether dark status bar icons were applied.
        StatusBarUtils.setStatusBarLightMode(this, false);
        StatusBarUtils.transparentStatusBar(this);
        boolean isSupported = StatusBarUtils.setStatusBarLightMode(this, true);
        if (!isSupported) {
            // 如果不支持状态栏，状态栏灰色半透明
            int statusBarColor = 0x55000000;
            StatusBarUtils.setStatusBarColor(this, statusBarColor);
        }
        // context must be set before initViews, which creates the refresh header with it.
        context = this;
        initViews();
        setupClickListeners();
        setupViewPager();
        // Selecting the western tab last sets currentTab to "chem", which onResumeFragments needs
        // when it switches on it.
        westernTab.performClick();
    }

    @Override
    protected void onDestroy() {
        // Tasks are cancelled with interruption allowed and the fields cleared so no later
        // callback uses them through this activity.
        super.onDestroy();
        //关闭任务
        if (userProfileTask != null) {
            userProfileTask.cancel(true);
            userProfileTask = null;
        }
        if (vipInfoTask != null) {
            vipInfoTask.cancel(true);
            vipInfoTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored user id of "0", the default, means no logged-in user, so neither background
        // task is started.
        int is_user_profile_complete = PrefsStore.userConfig.getInt("is_user_profile_complete", 0);
        String session_user_id = PrefsStore.userConfig.getString("user_id", "0");
        //资料完善过就不需要检查
        if (!session_user_id.equals("0") && is_user_profile_complete == 0) {
            //后台检查用户资料是否完善
            userProfileTask = new CheckUserInfoCompleteTask(context, null);
            userProfileTask.execute();
        }

        // VIP state is fetched on every resume of a logged-in user, so a purchase made on the VIP
        // screen shows on return.
        if (!session_user_id.equals("0")) {
            if (vipInfoCallback == null) {
                vipInfoCallback = new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // data is read only when the response carries no error_msg; otherwise
                        // vipExpireDate keeps its previous value.
                        if (jsonObject != null && TextUtils.isEmpty(jsonObject.optString("error_msg"))) {
                            vipExpireDate = jsonObject.optString("data");
                            // Only the first 10 characters of the expiry text are shown; for
                            // example a 19-character value keeps characters 0 to 9.
                            if (vipExpireDate.length() > 10) {
                                vipExpireDate = vipExpireDate.substring(0, 10);
                            }
                        }
                        // An empty expiry selects the non-member banner with the purchase button
                        // and stores false under user_drug_vip; otherwise the member banner with
                        // the date stores true.
                        if (TextUtils.isEmpty(vipExpireDate)) {
                            vipLayout.setBackgroundResource(MipmapIds.drug_vip_bg_n);
                            vipIcon.setImageResource(MipmapIds.account_vip_drug);
                            vipTitle.setText("开通用药VIP,享用药特权");
                            vipTitle.setTextColor(getResources().getColor(ColorResIds.c_A7673D));
                            vipButton.setText("");
                            vipButton.setBackgroundResource(MipmapIds.drug_vip_gopay);
                            isVipIcon.setVisibility(View.GONE);
                            SharedPreferences.Editor profileUser = PrefsStore.userConfig.edit();
                            profileUser.putBoolean("user_drug_vip", false);
                            // commit writes the preference synchronously, so other screens reading
                            // user_drug_vip see the new value at once.
                            profileUser.commit();
                        } else {
                            vipLayout.setBackgroundResource(MipmapIds.drug_vip_bg_s);
                            vipIcon.setImageResource(MipmapIds.account_vip_drug);
                            vipTitle.setText("用药会员");
                            vipTitle.setTextColor(getResources().getColor(ColorResIds.c_803614));
                            // The button text becomes the trimmed date followed by a space and the
                            // expiry label.
                            vipButton.setText(vipExpireDate + " 过期");
                            vipButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, MipmapIds.account_vip_right_3, 0);
                            vipButton.setBackgroundResource(ColorResIds.transparent);
                            isVipIcon.setVisibility(View.VISIBLE);
                            SharedPreferences.Editor profileUser = PrefsStore.userConfig.edit();
                            profileUser.putBoolean("user_drug_vip", true);
                            profileUser.commit();
                        }
                    }
                };
            }
            // Any task still running from an earlier resume is cancelled before a new one is
            // created, so only one VIP request is active.
            if (vipInfoTask != null) {
                vipInfoTask.cancel(true);
            }
            vipInfoTask = new UserProfileTask(context, vipInfoCallback);
            vipInfoTask.execute();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        switch (currentTab) {
            case "chem":
                westernTab.performClick();
                break;
            case "herb":
                chineseTab.performClick();
                break;
            case "notice":
                noticeTab.performClick();
                break;
        }
    }
}
