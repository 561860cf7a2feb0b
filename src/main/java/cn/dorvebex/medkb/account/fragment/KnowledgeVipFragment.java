/*
 * Runs a VIP membership purchase page inside a VipCenterActivity. It shows packages in a
 * horizontal list, lets the user pick a package and a WeChat or Alipay channel, and hands the
 * order created on the server to Pingpp. Loading is lazy and one-shot: onCreateView and
 * setUserVisibleHint both call loadDataIfReady, which asks VipPresenter for packages and starts a
 * background switch query, but only once the view exists and the page is visible. Package results
 * arrive through the VipView callback showVipGoods. Three AsyncTask subclasses call ApiManager off
 * the main thread and apply the JSON they get back in onPostExecute. The selected package (vipId,
 * amount, duration) and channel (payType, payChannel) are fields shared by the click handlers and
 * VipPayTask.
 */
package cn.dorvebex.medkb.account.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.StringResources;

import cn.dorvebex.android.base.BaseFragment;
import cn.dorvebex.medkb.account.activity.GoodsBuyRecordActivity;
import cn.dorvebex.medkb.account.activity.VipCenterActivity;
import cn.dorvebex.medkb.account.adapter.VipPriceAdapter;
import cn.dorvebex.medkb.account.bean.VipGoodsBean;
import cn.dorvebex.medkb.account.bean.VipStateBean;
import cn.dorvebex.medkb.account.presenter.VipPresenter;
import cn.dorvebex.medkb.activity.ViewWebActivity;
import cn.dorvebex.medkb.common.net.ApiManager;

import com.pingplusplus.android.Pingpp;
import com.quick.core.util.jsbridge.IntentUtil;
import com.quick.jsbridge.bean.QuickBean;
import com.quick.jsbridge.view.QuickWebLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import views.VipView;

import app.constants.AnalyticsEvents;
import app.auth.AnalyticsTracker;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Is its own click listener for every tab, pay channel, the exchange entry and the buy button, and
 * is the VipView handed to VipPresenter in onCreateView.
 */
public class KnowledgeVipFragment extends BaseFragment implements View.OnClickListener, VipView {

    /**
     * Made visible only when the switch query returns cdkey_show equal to "Y", and set to GONE for
     * any other value.
     */
    LinearLayout payTypeLayout;
    /**
     * Opens the exchange web page, but only after CdkHtmlTask has stored vipExchangeUrl.
     */
    LinearLayout vipExchangeLayout;
    RelativeLayout wechatPayLayout;
    RelativeLayout alipayPayLayout;
    CheckBox wechatCheckBox;
    CheckBox alipayCheckBox;
    TextView sumText;
    TextView daySumText;
    TextView buyButton;
    RecyclerView priceList;
    TextView vipTimeText;
    TextView agreementText;
    TextView callText;
    /**
     * The tabs are matched by index: a click on layoutTabN shows layoutPageN and darkens textTabN,
     * after all six pages are hidden and all six labels are reset.
     */
    TextView textTab1;
    TextView textTab2;
    TextView textTab3;
    TextView textTab4;
    TextView textTab5;
    TextView textTab6;
    RelativeLayout layoutTab1;
    RelativeLayout layoutTab2;
    RelativeLayout layoutTab3;
    RelativeLayout layoutTab4;
    RelativeLayout layoutTab5;
    RelativeLayout layoutTab6;
    LinearLayout layoutPage1;
    LinearLayout layoutPage2;
    LinearLayout layoutPage3;
    LinearLayout layoutPage4;
    LinearLayout layoutPage5;
    LinearLayout layoutPage6;

    /**
     * The package that VipPayTask sends. showVipGoods sets it to the first package and each tap in
     * the list replaces it. Until then it stays 0, and amount stays null.
     */
    private int vipId;
    private String amount;
    /**
     * Used only as the "detail" analytics property. The price-list tap handler replaces it, but
     * showVipGoods does not, so it keeps the constructor default until the user taps a package.
     */
    private String duration;
    /**
     * payType and payChannel always change as a pair in onClick: "wechat" with 1, or "alipay" with
     * 2. Their defaults already match the WeChat pair.
     */
    private String payType = "wechat";
    private int payChannel = 1;
    private VipCenterActivity vipCenter;
    private PayTypeSwitchTask payTypeSwitchTask;
    private CdkHtmlTask cdkTask;
    private VipPresenter presenter;
    private VipPayTask payTask;
    /**
     * Stays null until CdkHtmlTask parses a URL. While it is empty, taps on the exchange layout
     * are only tracked.
     */
    private String vipExchangeUrl;
    private VipPriceAdapter priceAdapter;
    /**
     * Gate for the one-shot load. visibleToUser starts true, so a fragment that never gets
     * setUserVisibleHint still loads as soon as its view is created.
     */
    public boolean visibleToUser = true;
    public boolean viewCreated = false;
    public boolean dataLoaded = false;
    /**
     * Cached so a repeated onCreateView returns the same view without rebinding or reloading.
     */
    private View rootView;

    public KnowledgeVipFragment() {
        duration = "1年";
    }

    // 0.00 -> 0
    private String stripDecimal(String amount) {
        // Cuts off the fraction instead of rounding, so "199.90" gives "199" and "30" is returned
        // unchanged. A null amount throws NullPointerException at contains.
        return amount.contains(".") ? amount.split("\\.")[0] : amount;
    }

    /**
     * Used with resetTabColors before a single page is set VISIBLE, so after any tab click exactly
     * one page shows.
     */
    private void hideAllPages() {
        layoutPage1.setVisibility(View.GONE);
        layoutPage2.setVisibility(View.GONE);
        layoutPage3.setVisibility(View.GONE);
        layoutPage4.setVisibility(View.GONE);
        layoutPage5.setVisibility(View.GONE);
        layoutPage6.setVisibility(View.GONE);
    }

    /**
     * Fires the package request and the switch query together without waiting for either. Their
     * replies can come back in any order because they touch different views.
     */
    private void loadPayTypeSwitch() {
        presenter.loadMedkbVipGoods();
        payTypeSwitchTask = new PayTypeSwitchTask();
        payTypeSwitchTask.execute();

    }

    /**
     * Sets all six labels to color999; the click handler then darkens only the chosen tab with
     * color333.
     */
    private void resetTabColors() {
        textTab1.setTextColor(getResources().getColor(ColorResIds.color999));
        textTab2.setTextColor(getResources().getColor(ColorResIds.color999));
        textTab3.setTextColor(getResources().getColor(ColorResIds.color999));
        textTab4.setTextColor(getResources().getColor(ColorResIds.color999));
        textTab5.setTextColor(getResources().getColor(ColorResIds.color999));
        textTab6.setTextColor(getResources().getColor(ColorResIds.color999));
    }

    /**
     * The order of steps matters here. All views must be found and vipCenter assigned before
     * listeners are registered, performClick fires, or initPriceList builds its adapter from
     * vipCenter.
     */
    private void bindViews(View root) {
        priceList = root.findViewById(ResourceIds.rv_list);
        vipTimeText = root.findViewById(ResourceIds.tv_vip_time);
        agreementText = root.findViewById(ResourceIds.tv_vip_agreement);
        callText = root.findViewById(ResourceIds.tv_call);

        layoutTab1 = root.findViewById(ResourceIds.layout1);
        layoutTab2 = root.findViewById(ResourceIds.layout2);
        layoutTab3 = root.findViewById(ResourceIds.layout3);
        layoutTab4 = root.findViewById(ResourceIds.layout4);
        layoutTab5 = root.findViewById(ResourceIds.layout5);
        layoutTab6 = root.findViewById(ResourceIds.layout6);

        layoutPage1 = root.findViewById(ResourceIds.layout_page1);
        layoutPage2 = root.findViewById(ResourceIds.layout_page2);
        layoutPage3 = root.findViewById(ResourceIds.layout_page3);
        layoutPage4 = root.findViewById(ResourceIds.layout_page4);
        layoutPage5 = root.findViewById(ResourceIds.layout_page5);
        layoutPage6 = root.findViewById(ResourceIds.layout_page6);

        textTab1 = root.findViewById(ResourceIds.text1);
        textTab2 = root.findViewById(ResourceIds.text2);
        textTab3 = root.findViewById(ResourceIds.text3);
        textTab4 = root.findViewById(ResourceIds.text4);
        textTab5 = root.findViewById(ResourceIds.text5);
        textTab6 = root.findViewById(ResourceIds.text6);

        wechatPayLayout = root.findViewById(ResourceIds.rlWeChatPay);
        alipayPayLayout = root.findViewById(ResourceIds.rlALiPay);
        wechatCheckBox = root.findViewById(ResourceIds.cbWeChat);
        alipayCheckBox = root.findViewById(ResourceIds.cbAliPay);
        sumText = root.findViewById(ResourceIds.textSum);
        daySumText = root.findViewById(ResourceIds.textDaySum);
        buyButton = root.findViewById(ResourceIds.tv_buy);
        payTypeLayout = root.findViewById(ResourceIds.layout_payType);
        vipExchangeLayout = root.findViewById(ResourceIds.layout_VipExchange);

        // Requires the host to be a VipCenterActivity; any other activity makes this cast throw
        // ClassCastException.
        vipCenter = (VipCenterActivity) getActivity();

        layoutTab1.setOnClickListener(this);
        layoutTab2.setOnClickListener(this);
        layoutTab3.setOnClickListener(this);
        layoutTab4.setOnClickListener(this);
        layoutTab5.setOnClickListener(this);
        layoutTab6.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        vipExchangeLayout.setOnClickListener(this);
        wechatPayLayout.setOnClickListener(this);
        alipayPayLayout.setOnClickListener(this);

        // Runs onClick for the WeChat row so its checkbox starts checked. It must come after the
        // listener is set on that row, or the click would do nothing.
        wechatPayLayout.performClick();
        initPriceList();
        String agreementStr = "支付则视为您已阅读并同意《会员服务协议》";
        // The bracketed agreement title is 8 characters long, so startIndex + 8 makes the span
        // cover the whole title, brackets included.
        int startIndex = agreementStr.indexOf("《会员服务协议》");
        SpannableStringBuilder spannable = new SpannableStringBuilder(agreementStr);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement in ViewWebActivity, passing the title and the URL string
                // resource as extras.
                Intent intent = new Intent(activity, ViewWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "会员服务协议");
                bundle.putString("url", getString(StringResources.url_vip_protocol));
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the accent color without the default underline.
                ds.setColor(getResources().getColor(ColorResIds.colorAccent));
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Alpha 00 makes the tap highlight fully transparent, so the text does not flash when a
        // link is pressed.
        agreementText.setHighlightColor(Color.parseColor("#00FFFFFF"));
        agreementText.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // onClick would never run.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        String callStr = "本品为数字阅读作品，并不支持七天无理由退货。如有任何问题请联系客服：010-55550123";
        // The phone number is 12 characters long, which is why the span ends at callStartIndex +
        // 12.
        int callStartIndex = callStr.indexOf("010-55550123");
        SpannableStringBuilder callSb = new SpannableStringBuilder(callStr);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 用户点击了"电话"部分,调用系统拨打电话功能
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call.
                Uri data = Uri.parse("tel:" + "010-55550123");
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
        };

        callSb.setSpan(clickableSpan, callStartIndex, callStartIndex + 12,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        callText.setHighlightColor(Color.parseColor("#00FFFFFF"));
        callText.setText(callSb);
        callText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * dataLoaded is set before loading and never reset, so later visibility changes do nothing.
     * Example: setUserVisibleHint(false) comes first, then onCreateView skips the load, and a
     * later setUserVisibleHint(true) starts it.
     */
    private void loadDataIfReady() {
        if (viewCreated && !dataLoaded && visibleToUser) {
            dataLoaded = true;
            loadPayTypeSwitch();
        }
    }

    /**
     * Builds the horizontal package list. The listener below is the only place where a tap changes
     * the selection and its price texts.
     */
    private void initPriceList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(vipCenter);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        priceAdapter = new VipPriceAdapter(vipCenter);
        priceList.setLayoutManager(layoutManager);
        priceList.setAdapter(priceAdapter);

        priceAdapter.setListener(new VipPriceAdapter.VipPriceListener() {
            @Override
            public void onPackageSelected(VipGoodsBean.DataBean data) {
                // A tap replaces every selection field, so the next VipPayTask and the analytics
                // event both use this package.
                duration = data.getSubject();
                vipId = data.getId();
                amount = data.getAmount();
                vipTimeText.setText("若已开通会员，会员有效期将在原有基础上顺延" + data.getSubject());
                // Daily cost is amount divided by length × 30 days, rounded half-up to 2 places.
                // Example: "99" with length 12 gives 99/360 = 0.275, shown as ≈0.28. "18" with
                // length 1 gives 0.60, which doubleValue prints as 0.6. If length is 0 or less,
                // daySumText keeps its previous value.
                if (data.getLength() > 0) {
                    // 计算每天费用
                    BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(data.getAmount()));
                    BigDecimal dayAmount = bigDecimal.divide(
                            new BigDecimal((double) (data.getLength() * 30)), 2,
                            BigDecimal.ROUND_HALF_UP
                    );
                    daySumText.setText("≈" + dayAmount.doubleValue() + "元/天");
                }
                // The large price shows only whole units, so an amount of "12.50" appears as 12.
                sumText.setText(stripDecimal(data.getAmount()));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every branch falls through to the shared tracking call at the end
        // except the exchange branch when its URL is empty.
        if (v.getId() == ResourceIds.tv_buy_record) {
            startActivity(new Intent(vipCenter, GoodsBuyRecordActivity.class));
        } else if (v.getId() == ResourceIds.rlWeChatPay) {
            payChannel = 1;
            payType = "wechat";
            wechatCheckBox.setChecked(true);
            alipayCheckBox.setChecked(false);
        } else if (v.getId() == ResourceIds.rlALiPay) {
            payChannel = 2;
            payType = "alipay";
            wechatCheckBox.setChecked(false);
            alipayCheckBox.setChecked(true);
        } else if (v.getId() == ResourceIds.layout_VipExchange) {
            // Tracks the click and returns before the shared tracking line, so the click is
            // recorded exactly once even with no URL.
            if (TextUtils.isEmpty(vipExchangeUrl)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Intent intent = new Intent(activity, QuickWebLoader.class);

            // Resolves the stored address with IntentUtil, adds the app's URL parameters, and
            // passes the result to QuickWebLoader inside a QuickBean.
            String url = IntentUtil.getAppUrl(activity, vipExchangeUrl);
            String addedUrl = IntentUtil.addUrlParam(activity, url);
            intent.putExtra("bean", new QuickBean(addedUrl));
            startActivity(intent);
        } else if (v.getId() == ResourceIds.tv_buy) {
            // Logs the chosen duration and channel number (1 for WeChat, 2 for Alipay) before the
            // order request starts.
            Map<String, Object> prop = new HashMap<>();
            prop.put("detail", duration);
            prop.put("channel", payChannel);
            AnalyticsTracker.trackStatEvent(getContext(), AnalyticsEvents.vipBuynowClick,
                    "会员中心-立即购买点击", prop);
            presenter.recordClick("buy_vip");
            // A new task is needed for each tap because an AsyncTask instance can be executed only
            // once.
            payTask = new VipPayTask();
            payTask.execute();
        } else if (v.getId() == ResourceIds.layout1) {
            // Tab 1 branch; the five branches below repeat it for tabs 2 to 6.
            hideAllPages();
            resetTabColors();
            layoutPage1.setVisibility(View.VISIBLE);
            textTab1.setTextColor(getResources().getColor(ColorResIds.color333));
        } else if (v.getId() == ResourceIds.layout2) {
            hideAllPages();
            resetTabColors();
            layoutPage2.setVisibility(View.VISIBLE);
            textTab2.setTextColor(getResources().getColor(ColorResIds.color333));
        } else if (v.getId() == ResourceIds.layout3) {
            hideAllPages();
            resetTabColors();
            layoutPage3.setVisibility(View.VISIBLE);
            textTab3.setTextColor(getResources().getColor(ColorResIds.color333));
        } else if (v.getId() == ResourceIds.layout4) {
            hideAllPages();
            resetTabColors();
            layoutPage4.setVisibility(View.VISIBLE);
            textTab4.setTextColor(getResources().getColor(ColorResIds.color333));
        } else if (v.getId() == ResourceIds.layout5) {
            hideAllPages();
            resetTabColors();
            layoutPage5.setVisibility(View.VISIBLE);
            textTab5.setTextColor(getResources().getColor(ColorResIds.color333));
        } else if (v.getId() == ResourceIds.layout6) {
            hideAllPages();
            resetTabColors();
            layoutPage6.setVisibility(View.VISIBLE);
            textTab6.setTextColor(getResources().getColor(ColorResIds.color333));
        }
        // Click tracking shared by all branches above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes presenter creation, binding and the first load attempt happen once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.fragment_knowledge_vip, container, false);
            presenter = new VipPresenter(this);
            bindViews(rootView);
            viewCreated = true;
            loadDataIfReady();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records visibility and retries the load. The retry only acts if the view already exists
        // and nothing has been loaded yet.
        this.visibleToUser = isVisibleToUser;
        loadDataIfReady();
    }

    // 获取CDK地址异步任务
    class CdkHtmlTask extends AsyncTask<Object, Void, String> {

        /**
         * doInBackground stores any exception here, because only onPostExecute, which runs on the
         * main thread, may react to the result.
         */
        private Exception error;

        @Override
        protected String doInBackground(Object... params) {
            try {
                return ApiManager.setCdkHtml();
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Fails quietly: a network exception, an empty body, or a non-empty error_msg all
            // leave vipExchangeUrl unchanged.
            if (error != null) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String errorMsg = json.optString("error_msg");
                if (!TextUtils.isEmpty(errorMsg)) {
                    Log.e(className, errorMsg);
                    return;
                }
                JSONObject dataObj = json.optJSONObject("data");
                // If "data" is missing, optJSONObject returns null and this line throws; the catch
                // below logs it and the URL stays unset.
                vipExchangeUrl = dataObj.optString("url");

            } catch (Exception ex) {
                Log.e(className, ex.toString());
            }
        }
    }

    // 获取支付方式开关异步任务
    class PayTypeSwitchTask extends AsyncTask<Object, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Runs on a background thread. Its string reply is parsed on the main thread in
                // onPostExecute.
                return ApiManager.setVipPayTypeSwitch();
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (error != null) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String errorMsg = json.optString("error_msg");
                if (!TextUtils.isEmpty(errorMsg)) {
                    Log.e(className, errorMsg);
                    return;
                }

                JSONObject dataObj = json.optJSONObject("data");
                String cdkShow = dataObj.optString("cdkey_show");
                String mailiShow = dataObj.optString("maili_show");
                String mailiConvert = dataObj.optString("maili_convert");

                // Only the exact value "Y" shows the layout. The CDK URL is fetched only in that
                // case, so the exchange entry has no URL while it is hidden.
                if (cdkShow.equals("Y")) {
                    payTypeLayout.setVisibility(LinearLayout.VISIBLE);
                    cdkTask = new CdkHtmlTask();
                    cdkTask.execute();
                } else {
                    payTypeLayout.setVisibility(LinearLayout.GONE);
                }

            } catch (Exception ex) {
                Log.e(className, ex.toString());
            }
        }
    }

    // 创建会员支付订单异步任务
    class VipPayTask extends AsyncTask<Object, Void, String> {

        private Exception error;

        @Override
        protected String doInBackground(Object... params) {
            try {
                // Reads the selection as it stands when the task runs in the background. That is
                // the first package from showVipGoods or the last one tapped, plus the current
                // payType.
                return ApiManager.setVipPay(vipId, amount, payType);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (error != null) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String errorMsg = json.optString("error_msg");
                if (!TextUtils.isEmpty(errorMsg)) {
                    Log.e(className, errorMsg);
                    return;
                }

                JSONObject dataObj = json.optJSONObject("data");
                // Passes the whole "data" object as a JSON string to Pingpp along with the host
                // activity.
                Pingpp.createPayment(vipCenter, dataObj.toString());

            } catch (Exception ex) {
                Log.e(className, ex.toString());
            }
        }
    }

    @Override
    public void showVipState(VipStateBean vipState) {
    }

    @Override
    public void showVipGoods(VipGoodsBean goodsBean) {
        // Applies the packages only when error_msg is empty; on an error the list and prices keep
        // their current values.
        if (TextUtils.isEmpty(goodsBean.getError_msg())) {
            List<VipGoodsBean.DataBean> list = goodsBean.getData();
            // An empty list changes nothing, so vipId and amount keep their earlier values (0 and
            // null at first).
            if (list.size() > 0) {
                priceAdapter.setData(list);
                // Preselects the first package for payment without setting duration, which keeps
                // its default until the user taps a package.
                VipGoodsBean.DataBean item = list.get(0);
                vipId = item.getId();
                amount = item.getAmount();
                // 计算每天费用
                if (item.getLength() > 0) {
                    // Same daily-cost formula as the tap handler: 18 over length 1 gives ≈0.6 per
                    // day, and a length of 0 or less leaves daySumText untouched.
                    BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(item.getAmount()));
                    BigDecimal dayAmount = bigDecimal.divide(
                            new BigDecimal((double) (item.getLength() * 30)), 2,
                            BigDecimal.ROUND_HALF_UP
                    );
                    daySumText.setText("≈" + dayAmount.doubleValue() + "元/天");
                }

                // Shows the first package's price with its fraction cut off by stripDecimal.
                sumText.setText(stripDecimal(item.getAmount()));

            }
        }
    }

    @Override
    public void showError(String error) {
    }

}
