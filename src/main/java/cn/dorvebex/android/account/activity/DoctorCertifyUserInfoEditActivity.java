/*
 * Collects a registered user's name, unit, profession and title and submits them for doctor
 * certification. Each row opens a picker carrying the serialized user, the pass-through extras and
 * this screen's from-tag, and onActivityResult takes back the updated user. The submit button
 * validates the fields, sets certify_type and runs SubmitTask. The protected hooks (bindRows,
 * fromTag, certifyType, missingChoice, showUser) let a subclass change the rows, the tag and the
 * checks while keeping this flow.
 */
package cn.dorvebex.android.account.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.UserApi;
import app.auth.UserSession;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONObject;

/**
 * 已注册用户提交医生认证（后认证）
 * The pickers hand the user back, either as a result (unit, profession) or by starting this screen
 * again with it (title, school, typed-in unit); the submit stores the profile with the certify type.
 */

public class DoctorCertifyUserInfoEditActivity extends BaseActivity {
    /**
     * Sent as the "from" extra; CompanySelectActivity compares it with its own copy to restart the
     * unit tree at level 1.
     */
    private final String activityTag = "DoctorCertifyUserInfoEditActivity";

    /**
     * The one working copy of the user, replaced by each user a picker returns.
     */
    protected DorvebexUser user;
    private String certifyFromSpread;
    private String jobType;
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_register_perfect);
        context = this;
        // Extras are required; a launch without the user bundle fails here.
        Bundle bundle = getIntent().getExtras();
        user = (DorvebexUser) bundle.getSerializable("dorvebex_user");
        certifyFromSpread = bundle.getString("certify_from_spread");
        jobType = bundle.getString("job_type");

        setHeaderTitle("认证");
        setupHeaderBack();
        findViewById(ResourceIds.app_header_right).setVisibility(View.GONE);
        findViewById(ResourceIds.layout_us_areas).setVisibility(View.GONE);
        nameEdit = findViewById(ResourceIds.et_name);
        nameEdit.setText(user.name);
        bindRows();
        findViewById(ResourceIds.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the field on submit and before every picker opens, so
                // typed text survives the round trip.
                user.name = nameEdit.getText().toString().trim();
                String missing = missing();
                if (missing != null) {
                    SnackbarHelper.showInfo(DoctorCertifyUserInfoEditActivity.this, missing);
                } else {
                    // certify_type comes from the "job_type" extra through certifyType(), and is
                    // set only after all checks pass.
                    user.certify_type = certifyType();
                    new SubmitTask().execute();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        showUser();
    }

    /** The unit, profession and title rows; the student screen has its own. */
    protected void bindRows() {
        findViewById(ResourceIds.layout_us_school).setVisibility(View.GONE);
        bindRow(ResourceIds.layout_us_company, CompanySelectActivity.class, 2, true);
        bindRow(ResourceIds.layout_us_profession, SelectActivity.class, 3, true);
        bindRow(ResourceIds.layout_us_carclass, SelectActivity.class, 4, false);
    }

    protected void bindRow(int rowId, final Class<?> picker, final int type, final boolean forResult) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.name = nameEdit.getText().toString().trim();
                Bundle bundle = new Bundle();
                bundle.putSerializable("dorvebex_user", user);
                bundle.putString("certify_from_spread", certifyFromSpread);
                bundle.putString("job_type", jobType);
                Intent intent = new Intent(context, picker);
                intent.putExtras(bundle);
                // The row's type is also the request code, so the unit row's result arrives as
                // request 2; onActivityResult does not look at the code.
                intent.putExtra("type", type);
                intent.putExtra("from", fromTag());
                // Pickers that start this screen again with the user replace it.
                if (forResult) {
                    startActivityForResult(intent, type);
                } else {
                    startActivity(intent);
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected String fromTag() {
        return activityTag;
    }

    protected String certifyType() {
        return jobType;
    }

    /** The first field still to be filled, as the twin UserRegisterPerfectActivity asks for it. */
    private String missing() {
        // Length counts chars, so a one-character name fails and a two-character name passes.
        return user.name.length() < 2 ? "姓名至少包含两个汉字" : missingChoice();
    }

    /** The first picked field still missing: unit, profession, title; the student screen has its own. */
    protected String missingChoice() {
        // A typed-in unit (company_other) counts as well as a picked one.
        if (TextUtils.isEmpty(user.company.name) && TextUtils.isEmpty(user.company.company_other)) {
            return "请选择单位";
        } else if (TextUtils.isEmpty(user.profession.name)) {
            return "请选择专业";
        } else if (TextUtils.isEmpty(user.car_class.title1)) {
            return "请选择职称";
        }
        return null;
    }

    /**
     * Typed-in values take priority over picked ones: company_other over company.name, title2 over
     * title1, and school_other over school.name. The school text is set even though bindRows hides
     * that row here.
     */
    protected void showUser() {
        ((TextView) findViewById(ResourceIds.tv_us_company)).setText(TextUtils.isEmpty(user.company.company_other)
                ? user.company.name : user.company.company_other);
        ((TextView) findViewById(ResourceIds.tv_us_profession)).setText(user.profession.name);
        ((TextView) findViewById(ResourceIds.tv_us_carclass)).setText(TextUtils.isEmpty(user.car_class.title2)
                ? user.car_class.title1 : user.car_class.title2);
        ((TextView) findViewById(ResourceIds.tv_us_school)).setText(TextUtils.isEmpty(user.school.school_other)
                ? user.school.name : user.school.school_other);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK that carries a user replaces the current one; cancels and 101 leave it as it
        // is.
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("dorvebex_user") != null) {
            user = (DorvebexUser) data.getSerializableExtra("dorvebex_user");
            // The returned user is a deserialized copy, so the text in the name field is written
            // back onto it.
            user.name = nameEdit.getText().toString().trim();
            showUser();
        }
    }

    /**
     * Saves the profile with the certify type; the server puts the user under review. The status
     * page opens after it.
     */
    private class SubmitTask extends AsyncTask<Object, Object, String> {
        private Exception error;

        @Override
        protected String doInBackground(Object... params) {
            try {
                return UserApi.updateUserInfo(UserSession.getUserToken(), user, null);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A thrown error takes priority; otherwise the reply's err_msg is checked. A null
                // or non-JSON reply throws here and ends in the catch below.
                String errMsg = error != null ? error.getMessage() : new JSONObject(result).optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    SnackbarHelper.showInfo(DoctorCertifyUserInfoEditActivity.this, errMsg);
                    return;
                }
                user.is_certifing = "Y";
                // 101 tells the caller that certification was submitted; CompanySelectActivity
                // passes it further up.
                setResult(101);
                startActivity(new Intent(context, UserCertifyActivity.class));
                finish();
            } catch (Exception e) {
                SnackbarHelper.showInfo(DoctorCertifyUserInfoEditActivity.this, "网络异常");
            }
        }
    }
}
