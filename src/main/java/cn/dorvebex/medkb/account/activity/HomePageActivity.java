/*
 * Shows one user's profile page: header, like, follow and fan counts, an editor card with an
 * introduction, a list of wiki entries and two tabbed fragment pages. onCreate creates the
 * presenter and runs initViews, which picks the user to show. It then calls loadData, which starts
 * two fetches for the same id. LoadUserInfoTask parses raw JSON into the avatar, nickname,
 * affiliation and certification mark. The presenter's result arrives in
 * showUserInfo(HomePageBean), which fills the counts, follow state, editor card and entry list.
 * That callback sets homeData, editor, editorData and wikiList, and the follow, intro and expand
 * clicks in onClick read them later.
 */
package cn.dorvebex.medkb.account.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorResIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.api.UserApi;
import app.auth.UserSession;
import app.constants.AnalyticsEvents;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.activity.UserInfoActivity;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.drug.widget.ViewPagerForScrollView;
import cn.dorvebex.medkb.account.adapter.EntryListAdapter;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.account.bean.HomePageBean;
import cn.dorvebex.medkb.account.fragment.DynamicFragment;
import cn.dorvebex.medkb.account.fragment.QuestionsFragment;
import cn.dorvebex.medkb.account.presenter.HomePagePresenter;
import cn.dorvebex.medkb.common.widget.HorizontalScrollTabView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import view.HomePageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Profile page for one user. The header is filled from two sources: LoadUserInfoTask parses raw
 * JSON, and the presenter delivers a HomePageBean to showUserInfo.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener,HomePageView {
    /**
     * Editor card data from the last successful presenter result; it stays null until then and is
     * checked before the intro toggle re-ellipsizes the text.
     */
    private HomePageBean.DataBean.EditorDataBean editorData;
    ImageView backButton;
    TextView introText;
    HorizontalScrollTabView tabView;
    ViewPagerForScrollView viewPager;
    RoundedImageView headImage;
    TextView nickText;
    TextView infoText;
    TextView likeCountText;
    TextView attentionCountText;
    TextView fansCountText;
    TextView attentionText;
    TextView editDataText;
    ShadowLayout centerLayout;
    RoundedImageView avatarImage;
    TextView nameText;
    TextView titleText;
    TextView hospitalText;
    TextView noText;
    ImageView yesImage;
    RecyclerView listView;
    TextView allText;
    /**
     * Static, so all instances of this activity share one list; initViews clears it before adding,
     * so after each fill it holds exactly the two tab titles.
     */
    public static List tabTitles;
    /**
     * Filled from the "user_id" field of the raw JSON response parsed by LoadUserInfoTask.
     */
    private String authorId = "";
    /**
     * Empty until showUserInfo copies the presenter's editor value; a non-empty value is what
     * enables both the editor card fill and the intro expand/collapse toggle.
     */
    private String editor = "";
    private boolean introExpanded = false;   //简介展开|收起
    /**
     * True while the entry list is in its collapsed form; onClick flips it together with the
     * tv_all label, arrow icon and the adapter's expanded flag.
     */
    private boolean listCollapsed = true;
    private LoadUserInfoTask userInfoTask;
    /**
     * Last presenter data; onAttentionSet flips its status after a successful follow call, so the
     * next click sends the opposite action.
     */
    private HomePageBean.DataBean homeData;
    private TabPagerAdapter pagerAdapter;
    private EntryListAdapter entryAdapter;
    /**
     * Set only when the presenter returns at least one wiki entry; the expand/collapse click hands
     * it back to the adapter.
     */
    private List wikiList;

    public DorvebexUser user;
    /**
     * Id whose page is shown; it starts as the signed-in user's id and is replaced by the intent
     * user's id in initViews.
     */
    public long userId;
    private HomePagePresenter presenter;

    static {
        tabTitles = new ArrayList();
    }

    /**
     * Presenter errors are ignored here, and the page keeps whatever it already shows.
     */
    @Override
    public void onError(String message) {
    }

    /**
     * 用户信息异步任务
     */
    class LoadUserInfoTask extends AsyncTask {
        /**
         * Id string this task requests, fixed at construction.
         */
        private String userId;
        private Exception error;
        /**
         * Set on the main thread in onPreExecute before doInBackground reads it; while false the
         * request is skipped and showUserInfo shows the no-network snackbar.
         */
        private boolean hasNetwork = false;

        LoadUserInfoTask(String userId) {
            this.userId = userId;
        }

        @Override
        protected String doInBackground(Object... objects) {
            // Stays null when offline or when the call throws; showUserInfo tells those cases
            // apart through hasNetwork and error.
            String result = null;
            try {
                if (hasNetwork) {
                    result = UserApi.getUserInfo(this.userId);
                }
            } catch (Exception e) {
                // Kept instead of thrown so its message can be shown on the main thread once
                // onPostExecute runs.
                this.error = e;
            }
            return result;
        }

        /**
         * Runs on the main thread from onPostExecute and checks in order: no network, a caught
         * exception, an empty body, a non-empty err_msg, a missing data object. The header views
         * are filled only after all five checks pass.
         */
        protected void showUserInfo(String result) {
            // 判断网络无法访问
            if (!hasNetwork) {
                SnackbarHelper.showSnackbarWithIcon(HomePageActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            } else if (this.error != null) {
                SnackbarHelper.showSnackbarWithIcon(HomePageActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // 读取服务器端数据
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                // 成功返回，解析成用户信息对象
                JSONObject jsonObject = new JSONObject(result).optJSONObject("data");
                JSONObject resultJson = new JSONObject(result);
                String errMsg = resultJson.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    Toast.makeText(HomePageActivity.this,errMsg,Toast.LENGTH_SHORT).show();
                    return;
                }
                if (jsonObject == null) {
                    return;
                }
                // getString throws when nick, name, thumb or certify_flg is absent, so the catch
                // runs before any view has changed; the later fields use optString and fall back
                // to an empty string.
                String nick = jsonObject.getString("nick");
                String name = jsonObject.getString("name");
                String avatar = jsonObject.getString("thumb");
                String certify_flg = jsonObject.getString("certify_flg");
                String section = jsonObject.optString("carclass2");
                // optString turns a JSON null into the text "null", so it is cleared here to count
                // as empty in the checks below.
                if (section.equals("null")){
                    section="";
                }
                String company = jsonObject.optString("company");
                String branchName = jsonObject.optString("branch_name");
                authorId = jsonObject.optString("user_id");
                ((RequestBuilder) Glide.with(HomePageActivity.this)
                        .load(avatar)
                        .error(MipmapIds.account_home_ic_avatar_default))
                        .into(headImage);
                nickText.setText(nick);
                // infoText joins the non-empty parts on separate lines, for example section
                // "Cardiology", empty company and branch "B" give "Cardiology\nB"; with both
                // section and company empty, branchName is set even when it is empty.
                if(TextUtils.isEmpty(section)){
                    if(TextUtils.isEmpty(company)){
                        infoText.setText(branchName);
                    } else {
                        infoText.setText(company + "\n" + branchName);
                    }
                }else{
                    if(TextUtils.isEmpty(company)){
                        if(TextUtils.isEmpty(branchName)){
                            infoText.setText(section);
                        } else {
                            infoText.setText(section + "\n" + branchName);
                        }
                    }else{
                        if(TextUtils.isEmpty(branchName)){
                            if (TextUtils.isEmpty(section)){
                                infoText.setText(company);
                            } else {
                                infoText.setText(section + "\n" + company);
                            }
                        } else{
                            infoText.setText(section + "\n" + company + "\n" + branchName);
                        }
                    }
                }
                // 认证
                if (!TextUtils.isEmpty(certify_flg)) {
                    // Any non-empty certify_flg counts as certified, and the check image replaces
                    // the uncertified label.
                    noText.setVisibility(View.GONE);
                    yesImage.setVisibility(View.VISIBLE);
                } else {
                    noText.setVisibility(View.VISIBLE);
                    yesImage.setVisibility(View.GONE);
                }
                // The editor card avatar loads the same thumb URL, but without the default-avatar
                // fallback used for headImage.
                Glide.with(HomePageActivity.this)
                        .load(avatar)
                        .into(avatarImage);
            } catch (Exception e) {
                // Parse and missing-field errors end up as an info snackbar instead of propagating
                // out of onPostExecute.
                SnackbarHelper.showInfo(HomePageActivity.this, e.getMessage());
            }
        }

        @Override
        protected void onPreExecute() {
            // A network type of 0 is treated as offline; any other value lets doInBackground make
            // the request.
            hasNetwork = DeviceUtils.getNetworkType(context) != 0;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The cast holds because doInBackground returns only a String or null.
            showUserInfo((String) result);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A task left from an earlier call is cancelled, which keeps its onPostExecute from also
        // writing the header.
        if (this.userInfoTask != null) {
            this.userInfoTask.cancel(true);
        }
        this.userInfoTask = new LoadUserInfoTask(String.valueOf(this.userId));
        this.userInfoTask.execute();

        // Results come back through showUserInfo, onAttentionSet or onError, not through
        // the task above.
        presenter.loadUserInfo(String.valueOf(this.userId));

        // showUserInfo writes to entryAdapter, so the adapter must exist by the time the
        // presenter's result arrives.
        initEntryList();

    }

    /**
     * 配置 ViewPager 内容
     */
    private void setupViewPager() {
        // Page 0 is the dynamic feed and page 1 the questions; each fragment gets the pager and
        // the index it sits at in the adapter.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(DynamicFragment.newInstance(viewPager, 0));
        pagerAdapter.addFragment(QuestionsFragment.newInstance(viewPager, 1));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager's size is recomputed for the newly selected page whenever a swipe or
                // tab tap changes the selection.
                viewPager.resizeForPosition(position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Must run after setContentView because every lookup reads the inflated layout; it also
     * decides whose page this is and builds the tabs and pager.
     */
    private void initViews() {
        backButton = findViewById(ResourceIds.img_back);
        introText = findViewById(ResourceIds.tv_intro);
        tabView = findViewById(ResourceIds.scroll_view);
        viewPager = findViewById(ResourceIds.view_pager);
        headImage = findViewById(ResourceIds.user_head);
        nickText = findViewById(ResourceIds.tv_nick);
        infoText = findViewById(ResourceIds.tv_info);
        likeCountText = findViewById(ResourceIds.tv_like_count);
        attentionCountText = findViewById(ResourceIds.tv_attention_count);
        fansCountText = findViewById(ResourceIds.tv_fans_count);
        attentionText = findViewById(ResourceIds.tv_attention);
        editDataText = findViewById(ResourceIds.tv_edit_data);
        centerLayout = findViewById(ResourceIds.layout_center);
        avatarImage = findViewById(ResourceIds.img_head);
        nameText = findViewById(ResourceIds.tv_name);
        titleText = findViewById(ResourceIds.tv_ke_zc);
        hospitalText = findViewById(ResourceIds.tv_hospital);
        noText = findViewById(ResourceIds.tv_no);
        yesImage = findViewById(ResourceIds.img_yes);
        listView = findViewById(ResourceIds.rv_list);
        allText = findViewById(ResourceIds.tv_all);

        getWindow().setStatusBarColor(getResources().getColor(ColorResIds.colorF8F));

        // Defaults to the signed-in user. It is replaced below when the intent carries a
        // "user_info" DorvebexUser.
        this.userId = UserSession.getUserId();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without the "user_info" extra leaves user null, and the page then shows the
            // signed-in user.
            this.user = (DorvebexUser) bundle.getSerializable("user_info");
        }
        if (this.user != null) {
            // The comparison runs before userId is overwritten and decides between the edit button
            // (own page) and the follow button; for example, signed-in id 42 opening user 42 hides
            // follow.
            if (this.user.userid == this.userId) {
                attentionText.setVisibility(View.GONE);
                editDataText.setVisibility(View.VISIBLE);
            } else {
                attentionText.setVisibility(View.VISIBLE);
                editDataText.setVisibility(View.GONE);
            }
            this.userId = this.user.userid;
        }

        introText.setOnClickListener(this);
        editDataText.setOnClickListener(this);
        attentionText.setOnClickListener(this);
        allText.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // tab 标题
        tabTitles.clear();
        // Titles are added in the same order as setupViewPager adds fragments, so tab 0 labels the
        // dynamic page and tab 1 the questions page.
        tabTitles.add("动态");
        tabTitles.add("问答");
        tabView.setShowBottomLine(true);
        // The tab view is bound to the pager before the pager has an adapter; setupViewPager
        // attaches the adapter at the end of this method.
        tabView.setViewPager(viewPager);
        tabView.setAnim(true);
        tabView.setAllTitle(tabTitles);
        setupViewPager();
    }

    //初始化百科展示列表
    private void initEntryList() {
        // Builds a new layout manager, adapter and click listener each time it runs; loadData
        // calls it once per load.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        entryAdapter = new EntryListAdapter(this);
        listView.setAdapter(entryAdapter);

        //词条点击事件
        entryAdapter.setListener(new EntryListAdapter.EntryClickListener() {
            @Override
            public void onEntryClick(HomePageBean.DataBean.WikiDataBean entry) {
                //统计
                StatService.onEvent(HomePageActivity.this, AnalyticsEvents.personalpageEntryClick, "个人主页-词条点击");
                Intent entryIntent = new Intent(HomePageActivity.this, QuickWebLoader.class);
                // The entry id becomes the id query parameter; IntentUtil then turns it into the
                // app URL and adds its parameters before the web loader receives it inside a
                // QuickBean.
                String quickAppUrl = "https://wiki.example/html/entry?id=" + entry.getId();
                String url = IntentUtil.getAppUrl(context, quickAppUrl);
                final String loadingUrl = IntentUtil.addUrlParam(context, url);
                entryIntent.putExtra("bean", new QuickBean(loadingUrl));
                startActivity(entryIntent);
            }
        });
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Dispatches on the view id, and every branch ends with the click tracking call at the
        // bottom.
        int id = view.getId();
        if (id == ResourceIds.tv_attention) {
            HashMap<String, String> event = new HashMap<>();
            event.clear();
            // Before the presenter data arrives homeData is null, so a follow click sends nothing
            // and logs the event with an empty map.
            if (homeData != null) {
                // Status 0 means not following, so the click sends "yes" and records result 1;
                // otherwise it sends "cancel" and records 0. The label changes only later, in
                // onAttentionSet, after the server reports success.
                if (homeData.getStatus() == 0) {
                    presenter.setAttention(homeData.getDorvebex_id() + "", "yes");
                    event.put("event_result", "1");
                } else {
                    presenter.setAttention(homeData.getDorvebex_id() + "", "cancel");
                    event.put("event_result", "0");
                }
            }
            //统计
            StatService.onEvent(this, AnalyticsEvents.personalpageFocusClick, "个人主页-关注点击", 1, event);
        } else if (id == ResourceIds.tv_edit_data) {
            //统计
            StatService.onEvent(this, AnalyticsEvents.personalpageEditClick, "个人主页-编辑资料点击");
            Intent intent = new Intent(HomePageActivity.this, UserInfoActivity.class);
            startActivity(intent);
        } else if (id == ResourceIds.tv_intro) {
            // Only pages with editor data have an introduction to toggle; the toggle switches
            // between 3 lines and unlimited, and the text is re-ellipsized with the colored expand
            // link.
            if (!TextUtils.isEmpty(editor)) {
                if (introExpanded) {
                    introExpanded = false;
                    introText.setMaxLines(3);
                } else {
                    introExpanded = true;
                    introText.setMaxLines(Integer.MAX_VALUE);
                }
                if (editorData != null && !TextUtils.isEmpty(editorData.getIntroduction())) {
                    StringUtils.ellipsizeText(this, introText, 3, editorData.getIntroduction(),
                            "展开   ", ColorResIds.color53C, introExpanded);
                }
            }
        } else if (id == ResourceIds.tv_all) {
            // The label, arrow icon and adapter mode switch together, using the list from the last
            // presenter result.
            if (listCollapsed) {
                listCollapsed = false;
                allText.setText("收起");
                Drawable drawable = getResources().getDrawable(MipmapIds.ic_entry_up);
                allText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                entryAdapter.setItemsAndExpanded(wikiList, true);
            } else {
                listCollapsed = true;
                allText.setText("展开全部");
                Drawable drawable = getResources().getDrawable(MipmapIds.ic_entry_down);
                allText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                entryAdapter.setItemsAndExpanded(wikiList, false);
            }
        }else if (id == ResourceIds.img_back){
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, then the presenter is created, then initViews runs before
        // loadData, because loadData needs the resolved userId, the views and the presenter.
        setContentView(LayoutIds.activity_home_page);
        presenter = new HomePagePresenter(this);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the task's onPostExecute from running against the views of the
        // destroyed activity.
        if (this.userInfoTask != null) {
            this.userInfoTask.cancel(true);
            this.userInfoTask = null;
        }
    }

    @Override
    public void onAttentionSet(CommonBean bean) {
        // An err_code of 0 confirms the follow change, so the status flips locally between 0 and 1
        // and the label is updated without a reload.
        if (bean.getErr_code() == 0) {
            if (homeData.getStatus() == 0) {
                homeData.setStatus(1);
                attentionText.setText("已关注");
            } else {
                homeData.setStatus(0);
                attentionText.setText("关注");
            }
        }
    }

    //填充主页数据
    @Override
    public void showUserInfo(HomePageBean bean) {
        // A non-zero err_code or missing data leaves every view as it was.
        if (bean.getErr_code() == 0) {
            homeData = bean.getData();
            if(homeData==null){
                return;
            }
            likeCountText.setText(homeData.getAll_like()+"");
            attentionCountText.setText(homeData.getAttention_num()+"");
            fansCountText.setText(homeData.getFan_num()+"");
            // The editor card is visible only when is_show_entry equals 1.
            if (homeData.getIs_show_entry() == 1) {
                centerLayout.setVisibility(View.VISIBLE);
            } else {
                centerLayout.setVisibility(View.GONE);
            }
            // dorvebex_id must be numeric, or parseLong throws. This result overrides the
            // follow/edit visibility chosen in initViews.
            if (!TextUtils.isEmpty(homeData.getDorvebex_id())
                    && Long.parseLong(homeData.getDorvebex_id())==UserSession.getUserId()){
                attentionText.setVisibility(View.GONE);
                editDataText.setVisibility(View.VISIBLE);
            }else {
                attentionText.setVisibility(View.VISIBLE);
                editDataText.setVisibility(View.GONE);
            }
            if (homeData.getStatus() == 0) {
                attentionText.setText("关注");
            } else {
                attentionText.setText("已关注");
            }
            editor = homeData.getEditor();
            editorData = homeData.getEditor_data();
            // The card is filled only when editor is non-empty; the introduction is cut to 3 lines
            // unless introExpanded is already true.
            if (!TextUtils.isEmpty(editor)) {
                StringUtils.ellipsizeText(this, introText, 3, editorData.getIntroduction(),
                        "展开   ", ColorResIds.color53C, introExpanded);
                nameText.setText(editorData.getName());
                titleText.setText(editorData.getDepartment() + "    " + editorData.getTitle());
                hospitalText.setText(editorData.getHospital());
                if (TextUtils.isEmpty(editorData.getIntroduction())) {
                    introText.setVisibility(View.GONE);
                } else {
                    introText.setVisibility(View.VISIBLE);
                }
            }
            // The list starts collapsed, and the expand control shows only for 4 or more entries
            // (3 entries hide it, 4 show it); with no entries, wikiList keeps its earlier value.
            if (homeData.getWiki_data().size() > 0) {
                wikiList = homeData.getWiki_data();
                entryAdapter.setItemsAndExpanded(wikiList, false);
                if (homeData.getWiki_data().size() < 4) {
                    allText.setVisibility(View.GONE);
                } else {
                    allText.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * TAB+ViewPager 适配器
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments are held in the order they are added, and getItem(i) returns the i-th one, so
         * the add order sets the tab order.
         */
        private final List fragments;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList();
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int pos) {
            return (Fragment) fragments.get(pos);
        }
    }
}
