/*
 * Shows the certification entry screen, where the user picks a role (doctor, student, nurse,
 * pharmacist, technician or other) and is sent to the matching edit screen. onCreate reads an
 * optional user and spread tag from the intent extras. When no user is passed, it loads one in the
 * background with the stored token, and the result either redirects through a certify URL intent
 * or fills in the status text. The user field is shared state: role clicks do nothing while it is
 * null, and showCertifyStatus, the click handlers and onActivityResult all read it.
 */
package cn.dorvebex.android.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import app.ui.SnackbarHelper;

import app.api.UserApi;

import app.auth.SessionErrorHandler;

import app.util.IntentUtils;
import app.storage.PrefsStore;

import cn.dorvebex.android.account.model.CertifyEnum;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.chenenyu.router.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

/**
 * The route annotation registers this screen under the name "user_certify" so the router can open
 * it by that name.
 */
@Route(value = "user_certify")
public class UserCertifyActivity extends BaseActivity {

    /**
     * certify_from_spread：认证页面来源的推广标识
     */
    private String certifyFromSpread;

    /**
     * Role buttons, bound in bindClickListeners; all six are disabled together while a review is
     * pending.
     */
    private ImageView doctorImage, studentImage, nurseImage, pharmacistImage, technicianImage, otherImage;
    private TextView  certifyInfoText;
    private ImageView stepImage1, stepImage2, stepImage3;
    private View progressView;

    /**
     * Read once in onCreate from the user config prefs, with an empty string when nothing is
     * saved, and passed as is to the load task.
     */
    private String userToken;
    /**
     * Null until it arrives through the extras or the load task; the role handlers return early
     * while it is null.
     */
    private DorvebexUser user;
    /**
     * Kept so that onDestroy can cancel a load that is still running.
     */
    private UserInfoLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_certify);
        // context is set here because the click handlers and the load task build intents with it.
        context = this;
        userToken = PrefsStore.userConfig.getString("user_token", "");

        // 接收参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            certifyFromSpread = bundle.getString("certify_from_spread");
            // If the extra cannot be cast, user stays null and the code falls through to the
            // network load below.
            try {
                user = (DorvebexUser) bundle.getSerializable("dorvebex_user");
            } catch (Exception e) {
            }
        }
        // Views must be looked up before listeners are bound or status is shown, because both
        // dereference these fields.
        initViews();
        bindClickListeners();

        // 未传入用户时加载用户信息
        if (user == null) {
            // The spinner is hidden again in handleResult once the task completes, whatever the
            // outcome.
            progressView.setVisibility(View.VISIBLE);
            loadTask = new UserInfoLoadTask();
            loadTask.execute();
        } else {
            showCertifyStatus();
        }
    }

    private void bindClickListeners() {
        doctorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doctor, nurse, pharmacist, technician and other all share one edit screen and
                // differ only by the job_type string; student alone opens its own screen.
                openDoctorCertifyEdit("doctor");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStudentCertifyEdit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        nurseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDoctorCertifyEdit("nurse");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pharmacistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDoctorCertifyEdit("apothecary");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        technicianImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDoctorCertifyEdit("technician");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        otherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDoctorCertifyEdit("other");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {

        setHeaderTitle("认证");
        setupHeaderBack();

        doctorImage = findViewById(ResourceIds.image_certified_doctor);
        studentImage = findViewById(ResourceIds.image_certified_student);
        nurseImage = findViewById(ResourceIds.image_certified_nurse);
        pharmacistImage = findViewById(ResourceIds.image_certified_pharmacist);
        technicianImage = findViewById(ResourceIds.image_certified_technician);
        otherImage = findViewById(ResourceIds.image_certified_other);
        certifyInfoText = findViewById(ResourceIds.tv_certify_info);

        stepImage1 = findViewById(ResourceIds.user_info_certify_1);
        // Each step indicator gets a fixed drawable here, and nothing later in this class changes
        // it.
        stepImage1.setImageResource(DrawableIds.account_user_certify_step_1_t);
        stepImage2 = findViewById(ResourceIds.user_info_certify_2);
        stepImage2.setImageResource(DrawableIds.account_user_certify_step_2_t);
        stepImage3 = findViewById(ResourceIds.user_info_certify_3);
        stepImage3.setImageResource(DrawableIds.account_user_certify_step_3_t);
        progressView = findViewById(ResourceIds.progress);
    }

    /**
     * 状态显示
     */
    private void showCertifyStatus() {
        // A certified user sees a role label chosen by certify_flg, and any value outside the six
        // known strings, including null, shows as expert (专家). A pending review (is_certifing "Y")
        // instead shows a waiting message and disables all six role buttons, so no edit screen can
        // be opened. If neither case holds, the text view is left as the layout defines it.
        if (user.getCertifyEnum() == CertifyEnum.CERTIFIED) {
            if (TextUtils.equals(user.certify_flg, "doctor")) {
                certifyInfoText.setText("已通过认证：医生");
            } else if (TextUtils.equals(user.certify_flg, "student")) {
                certifyInfoText.setText("已通过认证：学生");
            } else if (TextUtils.equals(user.certify_flg, "nurse")) {
                certifyInfoText.setText("已通过认证：护士");
            } else if (TextUtils.equals(user.certify_flg, "apothecary")) {
                certifyInfoText.setText("已通过认证：药师");
            } else if (TextUtils.equals(user.certify_flg, "technician")) {
                certifyInfoText.setText("已通过认证：技师");
            } else if (TextUtils.equals(user.certify_flg, "other")) {
                certifyInfoText.setText("已通过认证：其他");
            } else {
                certifyInfoText.setText("已通过认证：专家");
            }
            certifyInfoText.setVisibility(View.VISIBLE);
        } else if ("Y".equals(user.is_certifing)) {
            certifyInfoText.setText("认证审核中，请等待");
            certifyInfoText.setVisibility(View.VISIBLE);
            doctorImage.setEnabled(false);
            studentImage.setEnabled(false);
            nurseImage.setEnabled(false);
            pharmacistImage.setEnabled(false);
            technicianImage.setEnabled(false);
            otherImage.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancelling keeps onPostExecute from running after destroy, so the task never touches
            // views of a closed screen.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * 获取用户信息接口AsyncTask
     */
    class UserInfoLoadTask extends AsyncTask<Object, Object, String> {
        /**
         * Written in doInBackground and read in handleResult; AsyncTask runs these two in order,
         * so no locking is needed.
         */
        private Exception error;

        /**
         * 重写doInBackground请求网络
         */
        @Override
        protected String doInBackground(Object... params) {
            String jsonStr = null;
            try {
                // Any exception is stored in error and null is returned, so handleResult reports
                // it on the main thread.
                jsonStr = UserApi.getAdvancedUserInfo(userToken, null);
            } catch (Exception e) {
                this.error = e;
            }
            return jsonStr;
        }

        protected void handleResult(String result) {
            progressView.setVisibility(View.GONE);

            // 若网络异常，返回错误信息
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(
                        UserCertifyActivity.this,
                        error.getMessage(),
                        SnackbarIconEnum.NET);
                return;
            }
            // An empty response is ignored without a message, and the screen shows no status text.
            if (TextUtils.isEmpty(result)) {
                return;
            }

            try {
                JSONObject json = new JSONObject(result);

                // The result code goes to the session error handler first, and parsing of data
                // continues afterwards.
                SessionErrorHandler.handleErrorCode(json.optString("result_code"));
                user = new DorvebexUser(json.optJSONObject("data"));

                // A non-empty certify_url sends the user to the intent built by IntentUtils with
                // type "other" and closes this screen. If that helper returns null, the screen
                // stays open with no status shown. Otherwise the status text is filled in.
                if (user != null && !TextUtils.isEmpty(user.certify_url)) {
                    Intent intent = IntentUtils.buildCertifyIntent(context, user, "other");
                    if (intent != null) {
                        context.startActivity(intent);
                        finish();
                    }
                } else {
                    showCertifyStatus();
                }
            } catch (Exception e) {
                // Any failure while parsing, such as malformed JSON or an exception from the user
                // constructor, is shown as a generic network error.
                SnackbarHelper.showSnackbarWithIcon(
                        UserCertifyActivity.this,
                        "网络异常",
                        SnackbarIconEnum.NET);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            this.handleResult(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from another screen, a user already in review or already carrying a certify
        // flag closes this screen with RESULT_OK, whatever the resultCode. Otherwise a RESULT_OK
        // result marks the in-memory user as in review and passes the code back. Any other code
        // leaves the screen open.
        if (user != null && (user.is_certifing.equals("Y") || !TextUtils.isEmpty(user.certify_flg))) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (resultCode == Activity.RESULT_OK) {
            user.is_certifing = "Y";
            setResult(resultCode);
            finish();
        }
    }

    private void openDoctorCertifyEdit(String job_type) {
        if (user == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The user and spread tag are forwarded under the same keys that onCreate reads, so the
        // edit screen gets the same extras.
        bundle.putSerializable("dorvebex_user", user);
        bundle.putString("certify_from_spread", certifyFromSpread);
        bundle.putString("job_type", job_type);
        Intent intent = new Intent(context, DoctorCertifyUserInfoEditActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing right after the launch takes this screen off the back stack, so going back
        // from the edit screen does not return here.
        finish();
    }

    private void openStudentCertifyEdit() {
        if (user == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("dorvebex_user", user);
        bundle.putString("certify_from_spread", certifyFromSpread);
        Intent intent = new Intent(context, StudentCertifyUserInfoEditActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
