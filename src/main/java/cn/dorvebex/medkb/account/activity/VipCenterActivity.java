/*
 * Shows the signed-in user's membership status on two tabs, one for the joint membership and one
 * for the knowledge-base membership, each backed by a fragment in a ViewPager. Creating the
 * activity binds the views, builds the pager and asks VipPresenter for the joint status; switching
 * tabs asks for the matching status instead. The presenter reports back through showVipState,
 * which uses the shared isUniteSelected flag to pick the wording. A Ping++ payment result arriving
 * in onActivityResult ends the screen on success and passes a flag back to the caller.
 */
package cn.dorvebex.medkb.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.res.DrawableIds;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.auth.AnalyticsTracker;
import app.constants.AnalyticsEvents;
import app.storage.PrefsStore;
import app.statusbar.StatusBarUtils;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DateUtils;
import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.medkb.account.bean.VipGoodsBean;
import cn.dorvebex.medkb.account.bean.VipStateBean;
import cn.dorvebex.medkb.account.fragment.KnowledgeVipFragment;
import cn.dorvebex.medkb.account.fragment.UniteVipFragment;
import cn.dorvebex.medkb.account.presenter.VipPresenter;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.pingplusplus.android.Pingpp;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import views.VipView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VipCenterActivity extends BaseActivity implements View.OnClickListener, VipView
{
    ImageView imgBack;

    TextView titleView;

    TextView nameView;

    TextView timeRemainingView;

    ImageView vipTagView;

    ImageView vipHeadView;

    TextView buyRecordView;

    TabLayout tabLayout;

    ViewPager viewPager;

    LinearLayout layoutBg;

    ImageView pageBgView;

    /**
     * Created in onCreate before initViews, because the page listener and requestVipState both
     * call it.
     */
    private VipPresenter presenter;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Starts true because the pager opens on the joint tab at index 0; showVipState and
     * showExpireTime read it to choose between the two message sets.
     */
    private boolean isUniteSelected = true;

    /**
     * Static, so it is shared by every instance; initViews clears it before refilling, which keeps
     * it at exactly two titles in the same order as the two fragments.
     */
    public static List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_vip_center);
        StatusBarUtils.setFitsSystemWindows(this, false);
        StatusBarUtils.transparentStatusBar(this);
        // When light status-bar mode cannot be set, a fixed ARGB colour is applied instead so the
        // status-bar icons stay readable.
        if (!StatusBarUtils.setStatusBarLightMode(this, true)){
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
        presenter = new VipPresenter(this);

        // Views must be bound first, since the status callback writes into timeRemainingView and
        // vipTagView.
        initViews();
        //加载会员状态
        requestVipState();
    }

    /**
     * 加载会员状态
     */
    private void requestVipState()
    {
        presenter.checkVipState();
    }

    /**
     * The order in which fragments are added fixes the page indices that onPageSelected tests: 0
     * is the joint tab, anything else is the knowledge-base tab.
     */
    private void setupViewPager()
    {
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new UniteVipFragment());
        pagerAdapter.addFragment(new KnowledgeVipFragment());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Page changes only swap the header background, request the matching status and log
        // analytics; the fragments load their own content.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // showVipState reads isUniteSelected to choose its text, so each branch
                // requests its own state and sets the flag for that tab.
                if (position == 0) {
                    pageBgView.setBackgroundResource(DrawableIds.bg_change_unite_vip);
                    presenter.checkVipState();
                    isUniteSelected = true;
                    AnalyticsTracker.trackSimpleEvent(VipCenterActivity.this, AnalyticsEvents.vipUnionviptabClick, "会员中心-联合会员tab点击");
                } else {
                    pageBgView.setBackgroundResource(DrawableIds.bg_change_knowledge_vip);
                    presenter.checkMedkbVipState();
                    isUniteSelected = false;
                    AnalyticsTracker.trackSimpleEvent(VipCenterActivity.this, AnalyticsEvents.vipKnowledgeviptabClick, "会员中心-诊疗知识库会员tab点击");
                }
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    /**
     * Binds every view before setupViewPager runs, because the page listener touches pageBgView
     * and the presenter callbacks touch the header views.
     */
    private void initViews()
    {
        imgBack = findViewById(ResourceIds.img_back);
        titleView = findViewById(ResourceIds.tv_title);
        nameView = findViewById(ResourceIds.tv_name);
        timeRemainingView = findViewById(ResourceIds.tv_vip_timeRemaining);
        vipTagView = findViewById(ResourceIds.iv_vip_tag);
        vipHeadView = findViewById(ResourceIds.iv_vip_head);
        buyRecordView = findViewById(ResourceIds.tv_buy_record);
        tabLayout = findViewById(ResourceIds.xTablayout);
        viewPager = findViewById(ResourceIds.view_pager);
        layoutBg = findViewById(ResourceIds.layout_bg);
        pageBgView = findViewById(ResourceIds.iv_page_bg);
        layoutBg.setBackgroundResource(0);
        titleView.setText("会员中心");
        imgBack.setOnClickListener(this);
        buyRecordView.setOnClickListener(this);

        // The titles only need to be filled before setupWithViewPager, since that call builds the
        // tabs from getPageTitle.
        setupViewPager();
        titles.clear();
        titles.add("联合会员");
        titles.add("诊疗知识库会员");
        tabLayout.setupWithViewPager(viewPager);

        // onPageSelected does not fire for the initial page 0, so the joint-tab event is logged
        // here by hand.
        AnalyticsTracker.trackSimpleEvent(this, AnalyticsEvents.vipUnionviptabClick, "会员中心-联合会员tab点击");
        // Empty defaults leave the name blank; an empty avatar skips Glide, so vipHeadView keeps
        // whatever image its layout gives it.
        String nick = PrefsStore.userConfig.getString("user_nick", "");
        nameView.setText(nick);
        String avatar = PrefsStore.userConfig.getString("user_avatar", "");
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar)
                    .placeholder(MipmapIds.ic_vip_default)
                    .error(MipmapIds.ic_vip_default)
                    .into(vipHeadView);
        }
    }

    /**
     * When there is no error, a list-typed data_list means the expiry comes from the plain data
     * field. Otherwise data_list is cast to DataListBean, and a null bean leaves the header
     * unchanged.
     */
    @Override
    public void showVipState(VipStateBean bean)
    {
        if (TextUtils.isEmpty(bean.getError_msg())) {
            String data = bean.getData();
            if (bean.getData_list() instanceof List) {
                showExpireTime(data);
            } else {
                VipStateBean.DataListBean dataListBean = (VipStateBean.DataListBean) bean.getData_list();
                if (dataListBean != null) {
                    String endTime = dataListBean.getEnd_time();
                    // Only is_valid equal to 1 counts as active; any other value shows the "not a
                    // member" text and the no-tag icon.
                    if (dataListBean.getIs_valid() == 1) {
                        showExpireTime(endTime);
                    } else {
                        if (isUniteSelected) {
                            timeRemainingView.setText("开通会员获取更多临床决策信息");
                        } else {
                            timeRemainingView.setText("您还未开通会员，开通会员获取更多临床决策信息");
                        }
                        vipTagView.setImageDrawable(getResources().getDrawable(MipmapIds.ic_vip_no_tag));
                    }
                }
            }
        } else {
            // Only these two exact server messages change the text; any other error leaves the
            // previous text in place but still switches to the no-tag icon below.
            if (bean.getError_msg().equals("尚未开通VIP服务")) {
                if (isUniteSelected) {
                    timeRemainingView.setText("开通会员获取更多临床决策信息");
                } else {
                    timeRemainingView.setText("您还未开通会员，开通会员获取更多临床决策信息");
                }
            } else if (bean.getError_msg().equals("VIP服务已到期")) {
                if (isUniteSelected) {
                    timeRemainingView.setText("开通会员获取更多临床决策信息");
                } else {
                    timeRemainingView.setText("您还未开通会员，开通会员获取更多临床决策信息");
                }
            }
            vipTagView.setImageDrawable(getResources().getDrawable(MipmapIds.ic_vip_no_tag));
        }
    }

    /**
     * 显示到期时间
     */
    private void showExpireTime(String expireTime)
    {
        // The shifted value is used only for the expiry check, while the unshifted expireTime is
        // the one shown and parsed for the countdown.
        String newEndTime = DateUtils.shiftDate(expireTime, 7, "-");
        // The member tag is set first; the empty-countdown branch below is the only path here that
        // replaces it with the no-tag icon.
        vipTagView.setImageDrawable(getResources().getDrawable(MipmapIds.ic_vip_tag));
        if (isVipExpired(newEndTime)) {
            if (isUniteSelected) {
                timeRemainingView.setText("开通会员获取更多临床决策信息");
            } else {
                // Splitting on the space keeps just the yyyy-MM-dd part of the yyyy-MM-dd HH:mm:ss
                // timestamp.
                timeRemainingView.setText("您的会员权益有效期至" + expireTime.split("\\ ")[0]);
            }

        } else {
            try {
                //本地时间
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // SimpleDateFormat uses the device's default time zone, so the parsed millis
                // assume the server time is local time.
                long d = format.parse(expireTime).getTime();
                String timeRemaining = DateUtils.formatRemainingTime(d);
                // An empty countdown string from DateUtils is treated like having no membership.
                if (TextUtils.isEmpty(timeRemaining)) {
                    if (isUniteSelected) {
                        timeRemainingView.setText("开通会员获取更多临床决策信息");
                    } else {
                        timeRemainingView.setText("您还未开通会员，开通会员获取更多临床决策信息");
                    }
                    vipTagView.setImageDrawable(getResources().getDrawable(MipmapIds.ic_vip_no_tag));
                } else {
                    if (isUniteSelected) {
                        timeRemainingView.setText("开通会员获取更多临床决策信息");
                    } else {
                        timeRemainingView.setText("您的会员权益还有" + timeRemaining + "到期");
                    }
                }
            } catch (ParseException e) {
                // A malformed expiry string is rethrown unchecked, so it propagates out of
                // showVipState instead of being shown.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 当前时间是否早于给定时间
     */
    private boolean isVipExpired(String endTime)
    {
        // Expects endTime in yyyy-MM-dd HH:mm:ss, the same pattern that showExpireTime parses.
        Date enddate = DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
        long endMil = enddate.getTime();
        //比较当前时间和结束时间
        long cha = System.currentTimeMillis() - endMil;
        // Example: if endMil is 1000 and the clock reads 400, cha is -600, so the result is true;
        // once the clock passes 1000, it returns false.
        return cha < 0;
    }

    /**
     * Presenter errors are ignored, so the header keeps its last state.
     */
    @Override
    public void showError(String errorMsg)
    {

    }

    /**
     * The goods list is shown by the fragments, so the activity does nothing with it.
     */
    @Override
    public void showVipGoods(VipGoodsBean bean)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Results from other request codes, and non-OK results, are ignored.
            if (resultCode == Activity.RESULT_OK) {
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceled
                 */
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                // A result string other than the three listed falls through without any toast.
                switch (result) {
                    case "success":
                        ToastUtils.showToastCentered("支付成功");
                        // The caller gets pay_result true, with the SDK's error_msg passed along
                        // as pay_result_reason.
                        Intent broadIntent = new Intent();
                        broadIntent.putExtra("pay_result", true);
                        broadIntent.putExtra("pay_result_reason", errorMsg);
                        setResult(Activity.RESULT_OK, broadIntent);
                        // finish runs only after setResult, so the caller receives the success
                        // result.
                        finish();

                        break;
                    case "fail":
                        ToastUtils.showToastCentered("支付失败");
                        break;
                    case "cancel":
                        ToastUtils.showToastCentered("取消支付");
                        break;
                }
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v)
    {
        // Only the back button and the purchase-record link are registered, so any other id falls
        // through to the tracking call.
        int id = v.getId();
        if (id == ResourceIds.img_back) {
            finish();
        } else if (id == ResourceIds.tv_buy_record) {
            Intent intent = new Intent(this, GoodsBuyRecordActivity.class);
            startActivity(intent);
        }
        // Runs after either branch, so every click is reported to Sensors Analytics, including the
        // one that finishes the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Keeps a strong reference to each fragment, so getItem always returns the instance added in
     * setupViewPager.
     */
    private class FragmentTabAdapter extends FragmentPagerAdapter
    {
        private final List<Fragment> fragments = new ArrayList<>();

        public FragmentTabAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Must be called before the adapter is attached to the ViewPager, because getCount reads
         * this list size.
         */
        public void addFragment(Fragment fragment)
        {
            fragments.add(fragment);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Reads the static titles by position, so titles needs an entry for each fragment, or
            // this throws IndexOutOfBoundsException.
            return titles.get(position);
        }
    }
}
