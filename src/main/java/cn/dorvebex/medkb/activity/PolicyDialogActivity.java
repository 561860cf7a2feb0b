/*
 * Shows the consent screen for the user agreement and privacy policy and reports the outcome to
 * its caller through the activity result. Extras may supply the policy link, its version and a
 * replacement description; a missing link or description falls back to string resources. Two
 * bracketed titles in the description become tappable spans that open PolicyWebActivity, and a
 * separate text view also opens the privacy policy. Agree stores consent and returns RESULT_OK
 * only when the checkbox is ticked. Back returns RESULT_CANCELED, while disagree shows a confirm
 * dialog that either closes itself or finishes the activity.
 */
package cn.dorvebex.medkb.activity;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import app.storage.PrefsStore;

import cn.dorvebex.android.common.util.ToastUtils;
import cn.dorvebex.android.common.util.DialogUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 用户协议及隐私政策协议展示页面
 */
public class PolicyDialogActivity extends AppCompatActivity {
    private Context hostContext;//上下文
    private String privacyUrl;//协议链接
    /**
     * Saved with consent so the stored value records which policy version was accepted; null when
     * the extra is absent.
     */
    private String privacyVersion;
    private String privacyUpdDesc;

    private Dialog agreementDialog = null;//提示未授权dialog

    @Override
    public void onBackPressed() {
        // Back counts as refusal: the caller receives RESULT_CANCELED with no data.
        setResult(Activity.RESULT_CANCELED, null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化View
        setContentView(LayoutIds.activity_policy);

        //从上个页面带入的参数
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            privacyUrl = bundle.getString("privacy_url");//协议链接
            privacyVersion = bundle.getString("privacy_version");//协议版本号
            privacyUpdDesc = bundle.getString("privacy_upd_desc");//协议更新内容
        }

        //协议内容链接
        if(TextUtils.isEmpty(privacyUrl)) {
            // Falls back to the bundled policy address, so the spans and the agree step get a link
            // even when the caller sent none.
            privacyUrl = getString(StringResources.url_privacy_policy);
        }

        hostContext = this;

        //协议描述文字
        String policyText = getString(StringResources.policy);
        if(!TextUtils.isEmpty(privacyUpdDesc)) {
            // A non-empty update description from the caller replaces the default text entirely.
            policyText = privacyUpdDesc;
        }

        //富文本 部分文字可点击
        int idxStartUserProtocol = policyText.indexOf("《医知源用户协议》");
        int idxStartPrivacy = policyText.indexOf("《医知源隐私政策》");
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(policyText);
        if (idxStartUserProtocol >= 0) {
            // The end is the start plus the title length: a title at index 10 with length 9 spans
            // 10 to 19. The exclusive flags keep text inserted at either edge out of the span.
            stringBuilder.setSpan(new AgreementSpan(0),idxStartUserProtocol,idxStartUserProtocol+"《医知源用户协议》".length(),SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (idxStartPrivacy >= 0) {
            stringBuilder.setSpan(new AgreementSpan(1),idxStartPrivacy,idxStartPrivacy+"《医知源隐私政策》".length(),SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        TextView textView = findViewById(ResourceIds.tv_content);
        textView.setText(stringBuilder);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        //同意&不同意
        Button agree = findViewById(ResourceIds.agree);
        Button disagree = findViewById(ResourceIds.disagree);
        //不同意统一监听
        View.OnClickListener cancel = (View v) -> onCancelClick(v);
        View.OnClickListener exit = (View v) -> onExitClick(v);

        agree.setOnClickListener((View v) -> onAgreeClick(v));
        disagree.setOnClickListener((View v) -> showAgreementDialog(cancel,exit, v));

        //查看隐私政策详情
        findViewById(ResourceIds.tv_text).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(PolicyDialogActivity.this.hostContext, PolicyWebActivity.class);
                bundle.putString("title","隐私政策");
                bundle.putString("url",PolicyDialogActivity.this.privacyUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 返回是否同意协议
     */
    protected boolean isAgreeChecked() {
        // Reads the checkbox on each call instead of tracking it, so the result reflects its state
        // at the moment agree is pressed.
        CheckBox agreeCheckBox = findViewById(ResourceIds.rb_read_type);
        return agreeCheckBox.isChecked();
    }

    class AgreementSpan extends ClickableSpan {
        int linkType;//链接类型：0: 用户协议, 1:隐私政策

        AgreementSpan(int type) {
            this.linkType = type;
        }

        @Override
        public void onClick(View widget) {

            Bundle bundle = new Bundle();
            Intent intent;

            // Any type other than 0 is treated as the privacy policy. The user agreement always
            // uses the bundled address, while the privacy link may come from the caller.
            if(this.linkType == 0) {
                //用户协议
                intent = new Intent(PolicyDialogActivity.this.hostContext, PolicyWebActivity.class);
                bundle.putString("title","用户协议");
                bundle.putString("url",getString(StringResources.url_user_protocol));
            } else {
                //隐私政策
                intent = new Intent(PolicyDialogActivity.this.hostContext, PolicyWebActivity.class);
                bundle.putString("title","隐私政策");
                bundle.putString("url",PolicyDialogActivity.this.privacyUrl);
            }
            intent.putExtras(bundle);
            startActivity(intent);

            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Calling super first keeps the default link styling, and then the underline and color
            // are overridden.
            super.updateDrawState(ds);
            //链接不要下划线
            ds.setUnderlineText(false);
            //更改链接颜色
            ds.setColor(ContextCompat.getColor(PolicyDialogActivity.this.hostContext, ColorResIds.colorAccent));
        }
    }

    /**
     * 同意
     */
    private void onAgreeClick(View v) {

        //是否同意协议
        if(!isAgreeChecked()) {
            ToastUtils.showToastCentered("请您阅读并了解《用户协议》及《隐私政策》");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        }

        //记录当前用户已同意协议，避免再次启动拉取界面，提示用户同意协议
        SharedPreferences.Editor edit = PrefsStore.appConfig.edit();
        // apply queues the write in the background, so finish does not wait on disk.
        edit.putBoolean("is_agreed_privacy", true);//是否已同意协议
        edit.putString("privacy_version",privacyVersion);//同意协议的版本号
        edit.putString("privacy_url",privacyUrl);//同意协议的链接
        edit.apply();

        // The caller gets RESULT_OK with no data intent.
        setResult(PolicyDialogActivity.RESULT_OK, null);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 去同意，关闭提示
     */
    private void onCancelClick(View v) {
        // Cancel only closes the dialog, leaving the consent screen open so the user can tick the
        // box and agree.
        agreementDialog.cancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 不同意，退出app
     */
    private void onExitClick(View v) {
        agreementDialog.dismiss();
        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showAgreementDialog(View.OnClickListener cancel, View.OnClickListener exit, View v) {

        // The dialog is created once and reused on later disagree taps, so the listeners bound at
        // creation stay in effect.
        if(agreementDialog == null) {
            agreementDialog = DialogUtils.showConfirmDialog(this.hostContext, null,
                    "您需要同意医知源网络服务协议和隐私政策，才能继续使用我们的服务",
                    null, "去同意", "退出应用", cancel, exit);
        }
        agreementDialog.show();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
