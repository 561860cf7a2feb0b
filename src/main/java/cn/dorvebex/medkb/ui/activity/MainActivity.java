/*
 * Hosts the app's four main tabs and switches between them without recreating fragments. onCreate
 * binds views and builds the four fragments, reusing any the FragmentManager restored under the
 * tags tab0 to tab3. It then wires the tab labels, shows tab 0, registers the login broadcast
 * receiver, opens any pending link and asks AppPopPresenter for a pop-up, which returns through
 * showAppPop. select is the one path that changes tabs: it hides the others, shows or adds the
 * chosen one, records current and swaps the label icons. A tap on the tab already in view goes to
 * scrollToTop instead.
 */
package cn.dorvebex.medkb.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.home.view.AppPopView;
import app.res.MipmapIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.util.IntentUtils;
import app.storage.PrefsStore;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DialogUtils;
import cn.dorvebex.guideline.activity.GuidelineDetailActivity;
import cn.dorvebex.medkb.account.activity.UserMessageActivity;
import cn.dorvebex.medkb.account.fragment.AccountHomeFragment;
import cn.dorvebex.medkb.presenter.AppPopPresenter;
import cn.dorvebex.medkb.ui.bean.AppPopBean;
import cn.dorvebex.medkb.ui.fragment.HomeFragment;
import cn.dorvebex.medkb.ui.fragment.KnowledgeFragment;
import cn.dorvebex.medkb.ui.fragment.TopicFragment;
import cn.dorvebex.news.activity.NewsDetailActivity;

/**
 * 主界面：首页 / 知识库 / 话题圈 / 我的 四个标签，切换时 add/hide/show 对应的 Fragment。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AppPopView {

    /**
     * Any local broadcast with this action reaches loginReceiver while the activity lives, between
     * registration in onCreate and removal in onDestroy.
     */
    public static final String LOGIN_REFRESH_BROADCAST = "cn.dorvebex.android.broadcase.LOGIN_REFRESH_BROADCAST";

    /**
     * These views are filled by MainActivity_ViewBinding in onCreate and are null before it runs.
     */
    TextView tvSy;
    TextView tvZsk;
    TextView tvHtq;
    TextView tvMy;
    RelativeLayout layoutSy;
    ImageView imgMessage;

    /** The home and topic tab labels, which HomeFragment and TopicFragment turn into "回顶部". */
    public TextView tvHome;
    public TextView tvTopic;
    /** The view behind the status bar; HomeFragment colours it as its app bar collapses. */
    public static View bgImage;

    /**
     * Index order is home, knowledge, topic, account. scrollToTop, switchToMine, switchToTopic and
     * selectKnowledgeTab hard-code these indices and casts, and labels and the icon arrays in
     * select follow the same order.
     */
    private Fragment[] tabs;
    private TextView[] labels;
    /**
     * -1 until the first select, which is why loginReceiver checks current >= 0 before indexing
     * tabs.
     */
    private int current = -1;

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The tabs show the user's state again: the one in view refreshes now, the others when shown.
            if (current >= 0 && tabs[current].isAdded()) {
                // Calling onHiddenChanged(false) directly makes the visible fragment rerun its
                // on-show refresh without a fragment transaction.
                tabs[current].onHiddenChanged(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main);
        // Must run before tvSy and the other bound views are read on the following lines.
        new MainActivity_ViewBinding(this, getWindow().getDecorView());
        tvHome = tvSy;
        tvTopic = tvHtq;
        // The same container that select adds the fragments into.
        bgImage = findViewById(ResourceIds.container);
        tabs = new Fragment[]{new HomeFragment(), new KnowledgeFragment(), new TopicFragment(), new AccountHomeFragment()};
        for (int i = 0; i < tabs.length; i++) {
            // After recreation, the FragmentManager already holds fragments added under tabN.
            // Putting those into tabs instead of the fresh instances makes isAdded true in select,
            // so no second copy is added over the restored one.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                tabs[i] = restored;
            }
        }
        // Same order as tabs, so labels[i] and tabs[i] are one tab.
        labels = new TextView[]{tvSy, tvZsk, tvHtq, tvMy};
        for (TextView label : labels) {
            label.setOnClickListener(this);
        }
        imgMessage.setOnClickListener(v -> startActivity(new Intent(this, UserMessageActivity.class)));
        // Sets current before the receiver is registered, so a broadcast never finds current at -1
        // once registered.
        select(0);
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter(LOGIN_REFRESH_BROADCAST));
        // Runs after the first tab is shown, so a page it opens sits above the main screen.
        openLink();
        new AppPopPresenter(this).loadAppPop();
    }

    /** The server's pop-up message, when it says to pop it: its first button opens its link, the second closes. */
    @Override
    public void showAppPop(AppPopBean bean) {
        AppPopBean.DataBean data = bean.getData();
        // No dialog when err_code is non-zero, data is missing, is_pop is false, or there is no
        // button list or it is empty.
        if (bean.getErr_code() != 0 || data == null || !data.isIs_pop() || data.getBtn() == null || data.getBtn().getList().isEmpty()) {
            return;
        }
        final List<AppPopBean.DataBean.BtnBean.ListBean> buttons = data.getBtn().getList();
        // A one-element array so the lambdas can refer to the dialog returned by the very call
        // they are passed to; a plain local would not yet be assigned when captured.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = DialogUtils.showMessageNewDialog(this, data.getContent(), buttons.get(0).getBtn_cn(),
                buttons.size() > 1 ? buttons.get(1).getBtn_cn() : null, v -> {
                    dialog[0].dismiss();
                    // A blank link only dismisses the dialog; createIntent returning null also
                    // opens nothing.
                    Intent intent = TextUtils.isEmpty(buttons.get(0).getBtn_link()) ? null : IntentUtils.createIntent(this, buttons.get(0).getBtn_link());
                    if (intent != null) {
                        startActivity(intent);
                    }
                }, v -> dialog[0].dismiss());
        dialog[0].show();
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against each label; the matching index either rescrolls the current
        // tab or switches.
        for (int i = 0; i < labels.length; i++) {
            if (v == labels[i]) {
                if (i == current) {
                    scrollToTop(i);
                } else {
                    select(i);
                }
            }
        }
    }

    /** Tapping the tab in view while it reads "回顶部" scrolls its content back to the top. */
    private void scrollToTop(int index) {
        // Only tab 0 (when showHome is false) and tab 2 (when isAll is false) scroll; other tabs
        // and states do nothing.
        if (index == 0 && !((HomeFragment) tabs[0]).showHome) {
            ((HomeFragment) tabs[0]).scrollToTop();
        } else if (index == 2 && !((TopicFragment) tabs[2]).isAll) {
            ((TopicFragment) tabs[2]).scrollToTop();
        }
    }

    /**
     * Switches the visible tab in one synchronous transaction and updates label state and icons.
     */
    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Only fragments already added can be hidden; tabs never opened are skipped.
            if (i != index && tabs[i].isAdded()) {
                transaction.hide(tabs[i]);
            }
        }
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            // The tag is what onCreate looks up to restore this fragment after recreation.
            transaction.add(ResourceIds.container, tabs[index], "tab" + index);
        }
        // commitNow makes isAdded true before returning, which selectKnowledgeTab relies on;
        // AllowingStateLoss lets the switch go through even after state was saved.
        transaction.commitNowAllowingStateLoss();
        current = index;
        // on and off are indexed like labels, so the selected label gets its "yes" icon and every
        // other label its "no" icon.
        int[] on = {MipmapIds.ic_home_sy_yes, MipmapIds.ic_home_zsk_yes, MipmapIds.ic_home_ht_yes, MipmapIds.ic_home_my_yes};
        int[] off = {MipmapIds.ic_home_sy_no, MipmapIds.ic_home_zsk_no, MipmapIds.ic_home_ht_no, MipmapIds.ic_home_my_no};
        for (int i = 0; i < labels.length; i++) {
            labels[i].setSelected(i == index);
            labels[i].setCompoundDrawablesWithIntrinsicBounds(0, i == index ? on[i] : off[i], 0, 0);
        }
    }

    public void switchToMine() {
        select(3);
    }

    public void switchToTopic() {
        select(2);
    }

    /**
     * select runs first so the knowledge fragment is added and in view before selectById reaches
     * it.
     */
    public void selectKnowledgeTab(int id) {
        select(1);
        ((KnowledgeFragment) tabs[1]).selectById(id);
    }

    /**
     * Opens, once, the page an ad (url_loading_ad_link) or the install wake-up (out_type / out_id /
     * out_url, stored by LoadingActivity) asked for.
     */
    private void openLink() {
        // The ad link arrives as an extra on the launching intent and is opened tagged with
        // from=ad_loading.
        String adLink = getIntent().getStringExtra("url_loading_ad_link");
        if (!TextUtils.isEmpty(adLink)) {
            Intent intent = IntentUtils.createIntent(this, adLink);
            if (intent != null) {
                startActivity(intent.putExtra("from", "ad_loading"));
            }
        }
        SharedPreferences appConfig = PrefsStore.appConfig;
        String type = appConfig.getString("out_type", "");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String id = appConfig.getString("out_id", "");
        String url = appConfig.getString("out_url", "");
        // All four keys are removed with a synchronous commit before anything opens, so the link
        // is consumed once even if the activity is recreated.
        appConfig.edit().remove("out_type").remove("out_id").remove("out_page_type").remove("out_url").commit();
        Intent intent = null;
        // Types "5" and "6" parse out_id as a long; an empty or non-numeric id throws
        // NumberFormatException here.
        if ("5".equals(type)) {
            intent = new Intent(this, NewsDetailActivity.class).putExtra("content_id", Long.parseLong(id));
        } else if ("6".equals(type)) {
            intent = new Intent(this, GuidelineDetailActivity.class).putExtra("guideline_id", Long.parseLong(id));
        } else if (!TextUtils.isEmpty(url)) {
            intent = IntentUtils.createIntent(this, url);
        }
        if (intent != null) {
            startActivity(intent.putExtra("from", "link"));
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        bgImage = null;
        super.onDestroy();
    }
}
