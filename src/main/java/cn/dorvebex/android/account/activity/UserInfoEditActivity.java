/*
 * Lets the user edit one profile field, chosen by the integer "type" extra (1 username, 2 real
 * name, 3 email, 4 phone, 5 school, 6 hospital), in a single text box. initViews sets the title,
 * hint, prefill and length limit for that type. On save, the trimmed input is checked. Types 2 to
 * 4 are validated locally and handed back to the caller with "edit_type" and "edit_result" extras.
 * Types 5 and 6 also attach the edited School or Company object. Type 1 is sent to the server by
 * SaveTask, and the same extras are returned only after the server reports success.
 */
package cn.dorvebex.android.account.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;

import app.api.UserApi;
import app.auth.SessionErrorHandler;
import app.auth.UserSession;
import app.ui.SnackbarHelper;
import app.storage.PrefsStore;

import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.School;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.medkb.common.widget.ClearableEditText;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 个人中心，编辑个人信息页
 */
public class UserInfoEditActivity extends BaseActivity {
    /**
     * The single input box; its trimmed text is the value saved for every type.
     */
    private ClearableEditText editText;
    /**
     * Field selector; when the "type" extra is missing it stays Integer.MAX_VALUE, which matches
     * no case, so the screen shows no title or hint and save only records the click.
     */
    private int editType;
    /**
     * Prefill text for types 1 to 4; types 5 and 6 read an object instead and leave this null.
     */
    private String originalValue;
    private String hintText;
    private TextView saveButton;
    /**
     * The running nickname save, kept so onDestroy can cancel it.
     */
    private SaveTask saveTask;
    /**
     * Read once in onCreate and sent as the "token" parameter of every update request.
     */
    private String token;
    /**
     * Set only for type 6 (and school only for type 5); on save its free-text field is overwritten
     * with the input before it is returned.
     */
    private Company company;
    private School school;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_info_edit);
        // Stores the activity in the inherited context field, which the click handlers and the
        // network check use.
        this.context = this;
        this.token = UserSession.getUserToken();

        Intent intent = this.getIntent();
        if (intent != null) {
            editType = intent.getIntExtra("type", Integer.MAX_VALUE);
            if (editType == 5) {
                school = (School) intent.getSerializableExtra("school");
            } else if (editType == 6) {
                company = (Company) intent.getSerializableExtra("company");
            } else {
                originalValue = intent.getStringExtra("edit");
            }
        }

        // initViews must run first because it looks up editText, which addTrimWatcher attaches the
        // watcher to.
        this.initViews();
        this.addTrimWatcher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background request, and a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so onResult never touches this finished activity's
        // views.
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
    }

    /**
     * Only for real-name editing: after each change the whole field is trimmed and passed through
     * StringUtils.keepChineseOnly.
     */
    private void addTrimWatcher() {
        if (editType == 2) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the full field rather than the changed slice s, so pasted text is
                    // filtered as a whole.
                    String text = editText.getText().toString().trim();
                    String filteredText = StringUtils.keepChineseOnly(text);
                    // setText fires this watcher again; on that second pass the text already
                    // equals its filtered form, so the check stops the recursion.
                    if (!TextUtils.equals(text, filteredText)) {
                        editText.setText(filteredText);
                        // setText puts the cursor back at the start, so it is moved to the end to
                        // let typing continue.
                        editText.setSelection(filteredText.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void initViews() {
        this.setupHeaderBack();
        this.editText = findViewById(ResourceIds.us_edit_text);

        switch (editType) {
            case 1:
                setHeaderTitle("用户名");
                this.editText.setHint("请输入您的用户名");
                this.editText.setText(originalValue);
                hintText = "请输入用户名";
                // Later input is capped at 20 characters; the filter is installed after the
                // prefill text is set.
                InputFilter[] usernameFilters = {
                        new InputFilter.LengthFilter(20)
                };
                this.editText.setFilters(usernameFilters);
                break;
            case 2:
                setHeaderTitle("姓名");
                this.editText.setHint("请输入您的真实姓名");
                this.editText.setText(originalValue);
                hintText = "请输入姓名";
                // Caps names at 10 characters; with the at-least-2 check on save, accepted names
                // are 2 to 10 characters long.
                InputFilter[] nameFilters = {
                        new InputFilter.LengthFilter(10)
                };
                this.editText.setFilters(nameFilters);
                break;
            case 3:
                setHeaderTitle("邮箱");
                this.editText.setHint("请输入您的真实邮箱");
                this.editText.setText(originalValue);
                hintText = "请输入邮箱";
                break;
            case 4:
                setHeaderTitle("手机");
                this.editText.setHint("请输入您的手机号");
                this.editText.setText(originalValue);
                hintText = "请输入手机号";
                break;
            // School and hospital start empty with only a hint; the value entered becomes the
            // object's free-text "other" field.
            case 5:
                setHeaderTitle("学校");
                this.editText.setHint("请输入您的学校");
                break;
            case 6:
                setHeaderTitle("医院");
                this.editText.setHint("请输入您的医院");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setupHeaderBack() {
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED.
        ImageView headerLeft = findViewById(ResourceIds.app_header_left);
        if (headerLeft != null) {
            headerLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        this.saveButton = findViewById(ResourceIds.account_user_info_edit_header_right);
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed input; an all-space entry counts as empty.
                    String inputText = UserInfoEditActivity.this.editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(inputText)) {

                        // Built once so every local success path returns the same "edit_type" and
                        // "edit_result" pair.
                        Bundle extras = new Bundle();
                        extras.putInt("edit_type", editType);
                        extras.putString("edit_result", inputText);
                        switch (editType) {
                            case 1:
                                // Only the username is saved to the server from here; the result
                                // goes back to the caller from SaveTask.onResult once the server
                                // accepts it.
                                saveTask = new SaveTask();
                                saveTask.execute(new String[]{inputText});
                                break;
                            case 2:
                                // Example: "王" (length 1) is rejected with a snackbar, while "王五"
                                // (length 2) is returned.
                                if (!TextUtils.isEmpty(inputText) && inputText.length() >= 2) {
                                    Intent intent = new Intent(context, UserInfoActivity.class);
                                    intent.putExtras(extras);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    SnackbarHelper.showInfo(UserInfoEditActivity.this, "姓名至少包含两个汉字");
                                    // Tracked here because the early return skips the tracking
                                    // call at the end of the handler.
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                break;
                            case 3:
                                // 如果邮箱通过正确性验证
                                if (StringUtils.isValidEmail(UserInfoEditActivity.this.editText.getText().toString().trim())) {
                                    Intent intent = new Intent(context, UserInfoActivity.class);
                                    intent.putExtras(extras);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    SnackbarHelper.showInfo(UserInfoEditActivity.this, "邮箱格式错误");
                                }
                                break;
                            case 4:
                                // 如果手机通过正确性验证
                                if (StringUtils.isValidPhone(UserInfoEditActivity.this.editText.getText().toString().trim())) {
                                    Intent intent = new Intent(context, UserInfoActivity.class);
                                    intent.putExtras(extras);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    SnackbarHelper.showInfo(UserInfoEditActivity.this, "手机格式错误");
                                }
                                break;
                            case 5:
                                // Without a school extra the result carries only the edit type and
                                // text.
                                if (school != null) {
                                    school.school_other = inputText;
                                    extras.putSerializable("school", school);
                                }

                                // The class set on a result intent does not route it; setResult
                                // always delivers it to whichever activity started this one.
                                Intent intent = new Intent(context, UserInfoSchool2Activity.class);
                                intent.putExtras(extras);
                                setResult(RESULT_OK, intent);
                                finish();
                                break;
                            case 6:
                                if (company != null) {
                                    company.company_other = inputText;
                                    extras.putSerializable("company", company);
                                }

                                Intent resultIntent = new Intent(context, UserInfoCompany5Activity.class);
                                resultIntent.putExtras(extras);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                                break;
                            default:
                                break;
                        }
                    } else {
                        SnackbarHelper.showInfo(UserInfoEditActivity.this, "请输入修改值");
                    }
                    // Every path except the short-name rejection reaches this single tracking
                    // call.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Saves the nickname on a background thread. The save button is disabled while the request
     * runs and re-enabled when the save does not succeed.
     */
    private class SaveTask extends AsyncTask {
        /**
         * 是否在线
         */
        private boolean online = false;

        /**
         * 修改结果
         */
        private String newValue;

        private Exception exception;

        /**
         * Runs on the main thread before the request; the online flag it sets decides both whether
         * doInBackground calls the API and which branch onResult takes.
         */
        @Override
        protected void onPreExecute() {
            // A network type of 0 is treated as no connection; the button is then left enabled,
            // since no request will run.
            if (DeviceUtils.getNetworkType(UserInfoEditActivity.this.context) == 0) {
                online = false;
            } else {
                online = true;
                //修改中...
                saveButton.setText(StringResources.saving);
                saveButton.setEnabled(false);
            }
        }

        @Override
        protected Object doInBackground(Object[] loadParams) {
            return requestUpdate((String[]) loadParams);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((String) result);
        }

        /**
         * Builds the parameter map for editType and calls the API; it returns null when offline,
         * for an unknown type, or when the call throws, in which case the exception is kept for
         * onResult.
         */
        protected String requestUpdate(String... value) {
            String result = null;
            try {
                if (online) {
                    newValue = value[0];
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    switch (editType) {
                        case 1:
                            params.put("nick", value[0]);
                            break;
                        case 2:
                            params.put("name", value[0]);
                            break;
                        case 3:
                            params.put("email", value[0]);
                            break;
                        case 4:
                            params.put("mobile", value[0]);
                            break;
                        case 5:
                            // The selected ids are sent as strings alongside the typed free text.
                            params.put("school", String.valueOf(school.school1));
                            params.put("school_other", value[0]);
                            break;
                        case 6:
                            params.put("company1", String.valueOf(company.company1));
                            params.put("company2", String.valueOf(company.company2));
                            params.put("company3", String.valueOf(company.company3));
                            params.put("company_other", value[0]);
                            break;
                        // A null result makes onResult take its empty branch and restore the
                        // button.
                        default:
                            return null;
                    }
                    // Nicknames use their own endpoint; every other type goes through editUser.
                    if (1 == editType) {
                        result = UserApi.editNickname(params);
                    } else {
                        result = UserApi.editUser(params, null);
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return result;
        }

        /**
         * Runs on the main thread. The checks run in order: offline, exception, non-empty
         * response, then empty response. Each failure path puts the button back to its enabled
         * "save" state.
         */
        protected void onResult(String result) {
            if (!this.online) {
                SnackbarHelper.showSnackbarWithIcon(UserInfoEditActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
            } else {
                if (exception != null) {
                    saveButton.setEnabled(true);
                    saveButton.setText(StringResources.save);
                    SnackbarHelper.showSnackbarWithIcon(UserInfoEditActivity.this, exception.getMessage(), SnackbarIconEnum.NET);
                } else if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Any non-empty err_msg means failure, even though the JSON parsed; its
                        // result_code goes to the session error handler before the message is
                        // shown.
                        if (!TextUtils.isEmpty(json.optString("err_msg"))) {
                            saveButton.setEnabled(true);
                            saveButton.setText(StringResources.save);
                            SessionErrorHandler.handleErrorCode(json.optString("result_code"));
                            SnackbarHelper.showInfo(UserInfoEditActivity.this, json.getString("err_msg"));

                        } else {
                            SnackbarHelper.showInfo(UserInfoEditActivity.this, "修改成功");

                            //返回结果给上一页
                            if (editType == 1) {
                                // Keeps the locally stored nickname equal to what the server
                                // accepted; apply writes the change asynchronously.
                                SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
                                editor.putString("user_nick", newValue);
                                editor.apply();
                            }
                            Bundle extras = new Bundle();
                            extras.putInt("edit_type", editType);
                            extras.putString("edit_result", newValue);
                            // No target class is needed, because setResult returns the extras to
                            // the caller.
                            Intent intent = new Intent();
                            intent.putExtras(extras);
                            UserInfoEditActivity.this.setResult(RESULT_OK, intent);
                            UserInfoEditActivity.this.finish();
                        }
                    } catch (Exception e) {
                        saveButton.setEnabled(true);
                        saveButton.setText(StringResources.save);
                        SnackbarHelper.showInfo(UserInfoEditActivity.this, e.getMessage());
                    }
                } else {
                    // An empty response restores the button without showing any message.
                    saveButton.setEnabled(true);
                    saveButton.setText(StringResources.save);
                }
            }
        }
    }
}
