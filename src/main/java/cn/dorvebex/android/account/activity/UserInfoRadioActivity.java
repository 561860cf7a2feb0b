/*
 * Lets a signed-in user choose between two gender options and saves each choice to the server as
 * soon as it is made. onCreate reads the stored user token. If the token is empty, it starts
 * whatever screen IntentRouter builds and closes. Otherwise it reads the current value from the
 * "edit" extra, pre-selects the matching radio and attaches listeners. Checking a radio recolours
 * both options, unchecks the other one and runs a GenderSaveTask, which sends no request when the
 * device reports no network. When the user leaves through the header back view or the back key, a
 * changed value is returned to the caller with edit type 7.
 */
package cn.dorvebex.android.account.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.ColorResIds;
import app.res.ResourceIds;
import app.res.LayoutIds;

import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import app.ui.SnackbarHelper;

import router.IntentRouter;

import app.api.UserApi;

import app.auth.SessionErrorHandler;

import app.storage.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoRadioActivity extends BaseActivity {


    /**
     * Session token read in onCreate and sent with every save request.
     */
    private String userToken;
    private String editValue;
    /**
     * Set to 1 by either radio listener; only then do the two exit paths attach a result to the
     * activity.
     */
    private int editChanged;
    /**
     * Value returned to the caller as "edit_result"; written by whichever radio listener becomes
     * checked.
     */
    private String editResult;
    /**
     * Holds the most recently started save task so onDestroy can cancel it; each new selection
     * replaces the reference.
     */
    private GenderSaveTask saveTask;

    private ImageView maleImage;
    private ImageView femaleImage;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private TextView maleText;
    private TextView femaleText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_info_radio);

        context = this;
        // The empty-string default means a missing key is treated the same as a stored empty
        // token.
        userToken = PrefsStore.userConfig.getString("user_token", "");
        if (TextUtils.isEmpty(userToken)) {
            // With no token, the screen is replaced by the router's intent if one is built, and
            // the return stops setup so no views are bound.
            Intent intent = IntentRouter.buildIntent(context, null, null, null);
            if (intent != null) {
                startActivity(intent);
            }
            finish();
            return;
        }
        Intent intent = this.getIntent();
        if (intent != null) {
            // editValue stays null when there is no intent or no extra, and then initViews selects
            // neither radio.
            editValue = intent.getStringExtra("edit");
        }
        initViews();
        bindEvents();
    }

    private void initViews() {
        setHeaderTitle("");
        maleImage = findViewById(ResourceIds.us_gender_image_male);
        maleText = findViewById(ResourceIds.us_gender_text_male);
        maleRadio = findViewById(ResourceIds.us_gender_radio_male);
        femaleImage = findViewById(ResourceIds.us_gender_image_female);
        femaleText = findViewById(ResourceIds.us_gender_text_female);
        femaleRadio = findViewById(ResourceIds.us_gender_radio_female);
        // Pre-selection runs before bindEvents attaches the listeners, so setting the initial
        // check here neither marks the value as changed nor starts a save.
        if (TextUtils.equals(editValue, "")) {
            maleRadio.setChecked(true);
            maleImage.setColorFilter(ContextCompat.getColor(context, ColorResIds.main_corlor));
            maleText.setTextColor(ContextCompat.getColor(context, ColorResIds.main_corlor));
        } else if (TextUtils.equals(editValue, "")) {
            femaleRadio.setChecked(true);
            femaleImage.setColorFilter(ContextCompat.getColor(context, ColorResIds.main_corlor));
            femaleText.setTextColor(ContextCompat.getColor(context, ColorResIds.main_corlor));
        }
    }

    private void bindEvents() {
        View headerLeft = findViewById(ResourceIds.app_header_left);
        if (headerLeft != null) {
            headerLeft.setVisibility(View.VISIBLE);
            headerLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a changed value is reported; otherwise the caller receives the default
                    // result.
                    if (editChanged == 1) {
                        Bundle data = new Bundle();
                        data.putInt("edit_type", 7);
                        data.putString("edit_result", editResult);
                        Intent intent = new Intent();
                        intent.putExtras(data);
                        UserInfoRadioActivity.this.setResult(RESULT_OK, intent);
                    }
                    UserInfoRadioActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Checking one radio unchecks the other. The other radio's listener then takes its false
        // branch and calls setChecked(true) on this already checked radio, which fires no further
        // change. Both listeners set editChanged, even on that unchecked path.
        maleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editChanged = 1;
                if (isChecked) {
                    maleImage.setColorFilter(ContextCompat.getColor(context, ColorResIds.main_corlor));
                    maleText.setTextColor(ContextCompat.getColor(context, ColorResIds.main_corlor));
                    femaleText.setTextColor(ContextCompat.getColor(context, ColorResIds.text_color));
                    femaleRadio.setChecked(false);
                    editResult = "";
                    saveTask = new GenderSaveTask();
                    saveTask.execute("");
                } else {
                    // A colour filter of 0 tints with a fully transparent colour, which leaves the
                    // icon looking untinted.
                    maleImage.setColorFilter(0);
                    femaleText.setTextColor(ContextCompat.getColor(context, ColorResIds.main_corlor));
                    maleText.setTextColor(ContextCompat.getColor(context, ColorResIds.text_color));
                    femaleRadio.setChecked(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        femaleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editChanged = 1;
                if (isChecked) {
                    femaleImage.setColorFilter(ContextCompat.getColor(context, ColorResIds.main_corlor));
                    femaleText.setTextColor(ContextCompat.getColor(context, ColorResIds.main_corlor));
                    maleText.setTextColor(ContextCompat.getColor(context, ColorResIds.text_color));
                    maleRadio.setChecked(false);
                    editResult = "";
                    saveTask = new GenderSaveTask();
                    saveTask.execute("");
                } else {
                    femaleImage.setColorFilter(0);
                    maleText.setTextColor(ContextCompat.getColor(context, ColorResIds.main_corlor));
                    femaleText.setTextColor(ContextCompat.getColor(context, ColorResIds.text_color));
                    maleRadio.setChecked(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Cancelling with interruption stops a pending save from reporting to a destroyed
        // activity, because a cancelled AsyncTask skips onPostExecute.
        super.onDestroy();
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Produces the same result as the header back view; it is set before super.onBackPressed
        // finishes the activity.
        if (editChanged == 1) {
            Bundle data = new Bundle();
            data.putInt("edit_type", 7);
            data.putString("edit_result", editResult);
            Intent intent = new Intent();
            intent.putExtras(data);
            this.setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * 后台异步保存性别数据
     */
    private class GenderSaveTask extends AsyncTask<String, Void, String> {

        /**
         * Decided on the UI thread in onPreExecute: a network type of 0 counts as offline and
         * suppresses the request.
         */
        private boolean online = false;
        /**
         * Carries any exception from doInBackground to showResult on the UI thread.
         */
        private Exception error;

        @Override
        protected void onPreExecute() {
            if (DeviceUtils.getNetworkType(context) == 0) {
                online = false;
            } else {
                //在线
                online = true;
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (online) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("token", userToken);
                    // The task argument chooses the numeric gender code that is sent; any other
                    // argument throws, and the exception is reported through error.
                    if (TextUtils.equals(params[0], "")) {
                        param.put("gender", 0);
                    } else if (TextUtils.equals(params[0], "")) {
                        param.put("gender", 1);
                    } else {
                        throw new Exception("");
                    }
                    // Returns the raw response text, which showResult parses.
                    return UserApi.editUser(param, null);
                }
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String json) {
            showResult(json);
        }

        private void showResult(String json) {
            // Checks run in this order: offline, request failure, empty response, then the
            // server's err_msg. Only a response with an empty err_msg shows the success message.
            if (!online) {
                //网络不可用
                SnackbarHelper.showSnackbarWithIcon(UserInfoRadioActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (error != null) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoRadioActivity.this, error.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(json);
                String errMsg = obj.optString("err_msg");
                if (!TextUtils.isEmpty(errMsg)) {
                    // A non-empty err_msg passes result_code to SessionErrorHandler before the
                    // message is shown.
                    SessionErrorHandler.handleErrorCode(obj.optString("result_code"));
                    SnackbarHelper.showInfo(UserInfoRadioActivity.this, obj.getString("err_msg"));
                    return;
                }
                SnackbarHelper.showInfo(UserInfoRadioActivity.this, "");
            } catch (Exception e) {
                // Malformed JSON ends up here, and the parser's message is shown.
                SnackbarHelper.showInfo(UserInfoRadioActivity.this, e.getMessage());
            }
        }
    }
}
