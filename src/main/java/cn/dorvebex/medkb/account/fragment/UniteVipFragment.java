/*
 * Shows the combined VIP package for the knowledge base and drug reference, lets the user pick
 * WeChat or Alipay, and starts a payment. onCreateView inflates the layout once, creates a
 * VipPresenter and wires the views in bindViews. It requests goods data only when three conditions
 * hold: the view exists, the page is visible and no request has been made yet. The presenter calls
 * back into showVipGoods, which stores the first item's id and amount. The buy button then runs
 * PayOrderTask, which sends goodsId, amount and payChannel off the main thread and hands the
 * returned order data to Pingpp.createPayment.
 */
package cn.dorvebex.medkb.account.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.StringResources;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.account.activity.GoodsBuyRecordActivity;
import cn.dorvebex.medkb.account.activity.VipCenterActivity;
import cn.dorvebex.medkb.account.bean.VipGoodsBean;
import cn.dorvebex.medkb.account.bean.VipStateBean;
import cn.dorvebex.medkb.account.presenter.VipPresenter;
import cn.dorvebex.medkb.activity.ViewWebActivity;
import cn.dorvebex.medkb.common.net.ApiManager;

import com.pingplusplus.android.Pingpp;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import views.VipView;

import app.auth.AnalyticsTracker;

import app.constants.AnalyticsEvents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 诊疗知识库+用药参考VIP 会员包页面
 */

public class UniteVipFragment extends BaseFragment implements View.OnClickListener,
        VipView {
    //会员服务协议
    TextView agreementText;
    /**
     * Holds the refund notice, whose phone number becomes a dial link in bindViews.
     */
    TextView callText;
    //套餐模块
    TextView buyButton, sumText, daySumText, packagePriceText, originalPriceText;
    /**
     * onClick keeps these two mutually exclusive: each payment row click checks one box and clears
     * the other, and bindViews starts with WeChat checked.
     */
    CheckBox weChatCheckBox, aliPayCheckBox;
    /**
     * These rows are what the user taps to choose a channel; the check boxes themselves get no
     * listener here.
     */
    RelativeLayout weChatPayLayout, aliPayLayout;

    /**
     * Host activity, cast in bindViews. It is used for the status bar lookup, for the purchase
     * record screen and as the context Pingpp pays from. The cast throws ClassCastException under
     * any other host.
     */
    private VipCenterActivity vipActivity;
    /**
     * A new task is built on every buy tap, because an AsyncTask instance can be executed only
     * once.
     */
    private PayOrderTask payTask;
    private VipPresenter presenter;

    /**
     * Raw price string from the first goods item, sent to the server unchanged; the labels show
     * only its integer part.
     */
    private String amount;
    /**
     * Channel name sent with the order. onClick sets it together with channelType, so the two
     * always describe the same channel.
     */
    private String payChannel = "wechat";
    /**
     * 1 for WeChat and 2 for Alipay. This value only goes to analytics; payChannel is what the
     * payment request uses.
     */
    private int channelType = 1;
    /**
     * goodsId and amount stay 0 and null until showVipGoods receives a non-empty list.
     */
    private int goodsId;

    /**
     * Cached so that a second onCreateView returns the same view without inflating it again,
     * rebinding it or creating another presenter.
     */
    private View rootView;


    /**
     * 根据数值类型的字符串，返回小数点前面的数字
     */
    private String getIntegerPart(String priceStr) {
        // Splits on a literal dot, which must be escaped because split takes a regex. For example,
        // "199.00" gives "199", and "199" is returned as is. A null price throws
        // NullPointerException.
        return priceStr.contains(".") ? priceStr.split("\\.")[0] : priceStr;
    }

    /**
     * 拉取VIP+用药VIP商品数据
     */
    private void loadVipData() {
        // The result comes back asynchronously through showVipGoods. requestDataIfReady calls this
        // at most once per fragment instance.
        presenter.loadWholeVipGoods();
    }

    /**
     * 更新状态栏背景
     */
    private void setStatusBarBackground() {
        // Looks up the platform's own status bar background view by name. A result of 0 means the
        // system has no such id, so nothing is changed.
        int identifier = this.getResources().
                getIdentifier("statusBarBackground", "id", "android");
        if (identifier != 0) {
            View statusBarView = vipActivity.getWindow().findViewById(identifier);
            // The view can be missing from the window, for example before the decor view is laid
            // out, which is why waitForLayout defers this call.
            if (statusBarView != null) {
                statusBarView.setBackgroundResource(DrawableIds.bg_change_unite_vip);
            }
        }
    }

    private void bindViews(View rootView) {

        agreementText = rootView.findViewById(ResourceIds.tv_vip_agreement);
        callText = rootView.findViewById(ResourceIds.tv_call);
        weChatPayLayout = rootView.findViewById(ResourceIds.rlWeChatPay);
        aliPayLayout = rootView.findViewById(ResourceIds.rlALiPay);
        weChatCheckBox = rootView.findViewById(ResourceIds.cbWeChat);
        aliPayCheckBox = rootView.findViewById(ResourceIds.cbAliPay);
        sumText = rootView.findViewById(ResourceIds.textSum);
        daySumText = rootView.findViewById(ResourceIds.textDaySum);
        buyButton = rootView.findViewById(ResourceIds.tv_buy);
        packagePriceText = rootView.findViewById(ResourceIds.tvPackagePrice);
        originalPriceText = rootView.findViewById(ResourceIds.tvPackageOriginalPrice);
        // Must be set before waitForLayout below, which reads it immediately.
        vipActivity = (VipCenterActivity) getActivity();

        buyButton.setOnClickListener(this);
        weChatPayLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        // Runs onClick for the WeChat row, so WeChat is the default channel and its box is checked
        // before any user input.
        weChatPayLayout.performClick();
        //监听window布局完成，操作statusbar
        waitForLayout();
        //会员服务协议部分
        String text = "支付则视为您已阅读并同意《会员服务协议》";
        String subText = "《会员服务协议》";
        // Finds the bracketed title so that only that part of the sentence is clickable.
        int startIndex = text.indexOf(subText);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(ColorResIds.colorAccent));
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Intent webViewIntent = new Intent(activity, ViewWebActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("title", "会员服务协议");
                bundle.putString("url", getString(StringResources.url_vip_unite_protocol));
                webViewIntent.putExtras(bundle);
                startActivity(webViewIntent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its edges.
        spannableString.setSpan(span, startIndex, startIndex + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Uses a fully transparent highlight, so tapping the link leaves no colored box behind.
        agreementText.setHighlightColor(Color.parseColor("#00FFFFFF"));
        agreementText.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route touches to a ClickableSpan, and
        // the link would not respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        //服务电话
        String callContent = "本品为数字阅读作品，并不支持七天无理由退货。如有任何问题请联系客服：010-55501234";
        String phoneContent = "010-55501234";
        int phoneStartIndex = callContent.indexOf(phoneContent);
        SpannableStringBuilder phoneSpannableString = new SpannableStringBuilder(callContent);

        phoneSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call
                // and needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneContent);
                intent.setData(data);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(activity, ColorResIds.colorAccent));
            }
        }, phoneStartIndex, phoneStartIndex + phoneContent.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        callText.setHighlightColor(Color.parseColor("#00FFFFFF"));
        callText.setText(phoneSpannableString);
        callText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_unite_vip,
                    container, false);

            presenter = new VipPresenter(this);
            //view绑定
            bindViews(rootView);
            // The flag is set before requestDataIfReady so that the check can pass if the page is
            // already visible.
            viewCreated = true;
            requestDataIfReady();
        }
        return rootView;
    }

    /**
     * Defaults to true, so a fragment that never receives setUserVisibleHint still loads once its
     * view exists.
     */
    public boolean userVisible = true;
    public boolean viewCreated = false;
    /**
     * Set before loading starts, so later visibility changes never trigger a second goods request.
     */
    public boolean dataRequested = false;

    private void requestDataIfReady() {
        // Example: setUserVisibleHint(true) arrives before onCreateView and does nothing, because
        // viewCreated is false. onCreateView then loads the data. Any later hint finds
        // dataRequested true and skips.
        if (viewCreated && !dataRequested && userVisible) {
            dataRequested = true;
            loadVipData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before the view exists; the stored flag lets onCreateView act on it later.
        userVisible = isVisibleToUser;
        requestDataIfReady();
    }

    private void waitForLayout() {
        vipActivity.getWindow().
                getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setStatusBarBackground();
                // The listener removes itself after the first layout pass, so the background is
                // set once and later layouts do not repeat the lookup.
                vipActivity.getWindow().getDecorView()
                        .removeOnLayoutChangeListener(this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ResourceIds.tv_buy_record) {
            Intent intent = new Intent(vipActivity, GoodsBuyRecordActivity.class);
            startActivity(intent);
        } else if (id == ResourceIds.rlWeChatPay) {
            channelType = 1;
            payChannel = "wechat";
            weChatCheckBox.setChecked(true);
            aliPayCheckBox.setChecked(false);
        } else if (id == ResourceIds.rlALiPay) {
            channelType = 2;
            payChannel = "alipay";
            weChatCheckBox.setChecked(false);
            aliPayCheckBox.setChecked(true);
        } else if (id == ResourceIds.tv_buy) {

            // The analytics payload records the chosen channel as the numeric channelType.
            Map<String, Object> map = new HashMap<>();
            map.put("detail", "诊疗知识库VIP+用药参考VIP");
            map.put("channel", channelType);
            AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.vipBuynowClick,"会员中心-立即购买点击",map);
            presenter.recordClick("buy_vip");
            payTask = new PayOrderTask();
            // The request runs on a background thread, and its result returns to onPostExecute on
            // the main thread.
            payTask.execute();
        }
        // Reports every click, including the simulated one from bindViews.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showVipGoods(VipGoodsBean goodsBean) {
        // A server-reported error leaves the labels and the stored goods untouched.
        if (!TextUtils.isEmpty(goodsBean.getError_msg())) {
            return;
        }
        List<VipGoodsBean.DataBean> data = goodsBean.getData();
        // Only the first item is used; an empty list keeps the earlier values.
        if (data.size() > 0) {

            VipGoodsBean.DataBean item = data.get(0);
            goodsId = item.getId();
            amount = item.getAmount();
            // Example: an amount of "299.00" shows as "299" in both price labels. The old price
            // gets a yuan sign and a strike-through in the other two labels.
            sumText.setText(getIntegerPart(item.getAmount()));
            packagePriceText.setText(getIntegerPart(item.getAmount()));
            originalPriceText.setText("￥" + getIntegerPart(item.getAmount_old()));
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            daySumText.setText("￥" + getIntegerPart(item.getAmount_old()));
            daySumText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public void showVipState(VipStateBean stateBean) {

    }

    @Override
    public void showError(String error) {

    }

    class PayOrderTask extends AsyncTask {
        /**
         * Holds any exception thrown in doInBackground so that onPostExecute, on the main thread,
         * can report it.
         */
        private Exception e;

        @Override
        protected String doInBackground(Object... params) {
            try {
                return ApiManager.setVipDrugPay(goodsId, amount, payChannel);
            } catch (Exception e) {
                this.e = e;
                // A null result also reaches onPostExecute, which stops early because the error
                // field is set.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object response) {
            // A failed request is only logged; this task shows the user no message.
            if (this.e != null) {
                Log.e(className, this.e.toString());
                return;
            }
            String response2 = (String) response;
            if (TextUtils.isEmpty(response2)) {
                return;
            }
            try {
                JSONObject result = new JSONObject(response2);
                String mErrorMsg = result.optString("error_msg");
                // A non-empty error_msg in the reply stops the task before any payment starts.
                if (!TextUtils.isEmpty(mErrorMsg)) {
                    Log.e(className, mErrorMsg);
                    return;
                }
                JSONObject orderData = result.optJSONObject("data");
                // The order object under data is passed to Ping++ as a JSON string to start the
                // payment. If data is absent, the exception raised here is logged by the catch
                // below.
                Pingpp.createPayment(vipActivity, orderData.toString());
            } catch (Exception e) {
                Log.e(className, e.toString());
            }
        }
    }
}
