/*
 * Drives a profile-completion form where the user fills in real name, school, workplace,
 * profession, title and areas of expertise, then saves them to the server. When a session token
 * exists, onCreate starts LoadUserTask. Its result builds `user` and an editable clone
 * `editedUser`, fills the views, and starts LoadResearchTask once to fetch the expertise areas for
 * the user's profession. Each picker row opens another activity with request code 2.
 * onActivityResult writes the picked value into `editedUser` and sets `dataChanged`. Submit
 * validates the form with checkForm, then either runs SaveProfileTask or goes straight to
 * MainActivity. onDestroy cancels all three tasks.
 */
package cn.dorvebex.android.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.UserApi;
import app.auth.SessionErrorHandler;
import app.auth.UserSession;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.model.Carclass;
import cn.dorvebex.android.account.model.Company;
import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.account.model.Profession;
import cn.dorvebex.android.account.model.School;
import cn.dorvebex.android.base.BaseActivity;
import cn.dorvebex.android.common.util.DeviceUtils;
import cn.dorvebex.android.common.util.StringUtils;
import cn.dorvebex.android.common.util.snackbar.SnackbarIconEnum;
import cn.dorvebex.medkb.ui.activity.MainActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 完善个人信息
 */
public class UserRegisterPerfectActivity extends BaseActivity {

    /**
     * Holds the activity itself; the click handlers use it to build intents and the tasks use it
     * for network checks.
     */
    private Context context;
    private Button submitButton;
    private EditText nameEdit;
    private TextView schoolText;
    private TextView companyText;
    private TextView professionText;
    private TextView areasText;
    private TextView carClassText;
    private LinearLayout schoolLayout;
    private LinearLayout companyLayout;
    private LinearLayout professionLayout;
    private LinearLayout areasLayout;
    private LinearLayout carClassLayout;
    private TextView skipText;
    /**
     * The profile as loaded from the server. It stays null until LoadUserTask succeeds, and every
     * picker click handler does nothing while it is null.
     */
    private DorvebexUser user;
    /**
     * Clone of `user` that picker results and the name field write into. SaveProfileTask sends
     * this object's values, while `user` keeps the loaded values for comparison.
     */
    private DorvebexUser editedUser;
    /**
     * Flag that is either 0 or 1. Any accepted picker result or a changed name sets it to 1. While
     * it is 0, submit skips the network and opens the main screen directly.
     */
    private int dataChanged;
    private InputMethodManager inputMethodManager;
    /**
     * Kept so onDestroy can cancel it. The same applies to `saveTask` and `researchTask`.
     */
    private LoadUserTask loadUserTask;
    private SaveProfileTask saveTask;
    /**
     * Session token read once in onCreate. It is sent with both the user load and the save
     * request.
     */
    private String token;
    private LoadResearchTask researchTask;
    /**
     * Candidate expertise areas, set by LoadResearchTask or by a profession picker result. It is
     * null until one of them runs and is passed as-is to the areas picker.
     */
    private ArrayList researchAreas;
    /**
     * Starts true and is cleared the first time LoadUserTask launches LoadResearchTask, so the
     * automatic area load happens at most once per activity instance.
     */
    private boolean autoLoadAreas;
    /**
     * Passed to the areas picker as isShowSelected. It is true while the areas text shows the
     * user's saved areas for the current profession.
     */
    private boolean areasSelected;
    /**
     * Read from the is_new_user extra. When the extra is absent it stays 0.
     */
    private int isNewUser;//是否是通过注册进来的

    /**
     * Sets the defaults before onCreate runs: automatic area loading is enabled and the arrival is
     * treated as not coming from registration.
     */
    public UserRegisterPerfectActivity() {
        this.autoLoadAreas = true;
        this.isNewUser = 0;
    }

    /**
     * The user load starts before the views are looked up. This works because the task's
     * onPostExecute runs on the main thread after onCreate has returned, by which time initViews
     * has assigned every view field. Without a token nothing is loaded, so `user` stays null and
     * the picker rows ignore clicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_user_register_perfect);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.isNewUser = bundle.getInt("is_new_user",
                    0);
        }
        this.context = this;
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.token = UserSession.getUserToken();
        if (!TextUtils.isEmpty(this.token)) {
            this.loadUserTask = new LoadUserTask();
            this.loadUserTask.execute();
        }
        this.initViews();
        this.bindListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Looks up every view into the fields used by the listeners and tasks. It must run before
        // bindListeners, which dereferences these fields.
        setImmersiveStatusBar(true);

        setHeaderTitle("完善个人信息");
        skipText = this.findViewById(ResourceIds.app_header_right);
        // A registration arrival (isNewUser 1) shows the skip link here. Any other arrival gets
        // header back navigation instead.
        if (isNewUser == 1) {
            skipText.setVisibility(View.VISIBLE);
        } else {
            setupHeaderBack();
        }
        this.schoolText = this.findViewById(ResourceIds.tv_us_school);
        this.companyText = this.findViewById(ResourceIds.tv_us_company);
        this.professionText = this.findViewById(ResourceIds.tv_us_profession);
        this.areasText = this.findViewById(ResourceIds.tv_us_areas);
        this.carClassText = this.findViewById(ResourceIds.tv_us_carclass);
        this.nameEdit = this.findViewById(ResourceIds.et_name);
        this.schoolLayout = this.findViewById(ResourceIds.layout_us_school);
        this.companyLayout = this.findViewById(ResourceIds.layout_us_company);
        this.professionLayout = this.findViewById(ResourceIds.layout_us_profession);
        this.areasLayout = this.findViewById(ResourceIds.layout_us_areas);
        this.carClassLayout = this.findViewById(ResourceIds.layout_us_carclass);
        skipText = findViewById(ResourceIds.app_header_right);
        this.submitButton = this.findViewById(ResourceIds.btn_submit);
        //跳过
        skipText.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 跳过按钮
        skipText.setOnClickListener(new View.OnClickListener() {
            // Leaves for the main screen without saving anything. Finishing removes this form from
            // the back stack.
            public void onClick(View view) {
                Intent intent = new Intent(UserRegisterPerfectActivity.this.context, MainActivity.class);
                UserRegisterPerfectActivity.this.startActivity(intent);
                UserRegisterPerfectActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        // 真实姓名输入框：只保留汉字
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Rewriting the field with setText fires this watcher again. On that nested pass
                // the trimmed text already equals the filtered text, so no further rewrite
                // happens. The selection is moved to the end because setText would otherwise leave
                // the cursor at the start.
                String realName = nameEdit.getText().toString().trim();
                String realNameCH = StringUtils.keepChineseOnly(realName);
                if (!TextUtils.equals(realName, realNameCH)) {
                    nameEdit.setText(realNameCH);
                    nameEdit.setSelection(realNameCH.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 就读学校
        this.schoolLayout.setOnClickListener(new View.OnClickListener() {
            // Seeds the school picker with only the name from the loaded `user`, not from
            // `editedUser`. Every picker uses request code 2, and onActivityResult tells them
            // apart by the edit_type value in the returned bundle.
            public void onClick(View view) {
                if (user != null) {
                    Bundle bundle = new Bundle();
                    School school = new School();
                    if (UserRegisterPerfectActivity.this.user.school != null) {
                        school.name = UserRegisterPerfectActivity.this.user.school.name;
                    }

                    bundle.putSerializable("school", school);
                    Intent intent = new Intent(UserRegisterPerfectActivity.this.context, UserInfoSchool1Activity.class);
                    intent.putExtras(bundle);
                    // 打开学校选择页面
                    UserRegisterPerfectActivity.this.startActivityForResult(intent, 2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        // 执业单位
        this.companyLayout.setOnClickListener(new View.OnClickListener() {
            // Without a loaded company, the picker gets an empty name rather than null. The from
            // extra tags this launch as coming from profile completion.
            public void onClick(View view) {
                if (user != null) {
                    String companyName = "";
                    if (UserRegisterPerfectActivity.this.user.company != null) {
                        companyName = UserRegisterPerfectActivity.this.user.company.name;
                    }

                    Bundle bundle = new Bundle();
                    Company company = new Company();
                    company.name = companyName;
                    bundle.putSerializable("company", company);
                    bundle.putString("from", "user_complete_info");//用户个人信息完善

                    Intent intent = new Intent(UserRegisterPerfectActivity.this.context, UserInfoCompany1Activity.class);
                    intent.putExtras(bundle);
                    // 打开执业单位选择页面
                    UserRegisterPerfectActivity.this.startActivityForResult(intent, 2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        // 我从事的专业
        this.professionLayout.setOnClickListener(new View.OnClickListener() {
            // The profession picker receives only the current profession name. The picked codes
            // come back as a Profession object under edit_type 8.
            public void onClick(View view) {
                if (user != null) {
                    Bundle bundle = new Bundle();
                    Profession profession = new Profession();
                    if (UserRegisterPerfectActivity.this.user.profession != null) {
                        profession.name = UserRegisterPerfectActivity.this.user.profession.name;
                    }

                    bundle.putSerializable("profession", profession);
                    Intent intent = new Intent(UserRegisterPerfectActivity.this.context, UserInfoProfession1Activity.class);
                    intent.putExtras(bundle);
                    // 打开专业选择页面
                    UserRegisterPerfectActivity.this.startActivityForResult(intent, 2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        // 擅长领域
        this.areasLayout.setOnClickListener(new View.OnClickListener() {
            // Sends three things to the picker: the candidate list (null if no load has finished
            // yet), the already-saved areas split on commas as the preselection, and a profession
            // code. The code is profession3 when it is non-null and non-zero, otherwise
            // profession2. For example, with profession3 = 0 the code sent is profession2.
            public void onClick(View view) {
                if (user != null) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("areasData",
                            UserRegisterPerfectActivity.this.researchAreas);
                    ArrayList<String> selectedAreas = new ArrayList<>();

                    if (!TextUtils.isEmpty(UserRegisterPerfectActivity.this.user.mAreasData)) {
                        List areas = StringUtils.splitByComma(UserRegisterPerfectActivity.this.user.mAreasData);

                        for (int i = 0; i < areas.size(); i++) {
                            selectedAreas.add((String) areas.get(i));
                        }
                    }
                    bundle.putStringArrayList("mAreasData", selectedAreas);
                    if (editedUser.profession.profession3 != null && editedUser.profession.profession3 != 0L) {
                        bundle.putString("professionCode", "" + editedUser.profession.profession3);
                    } else {
                        bundle.putString("professionCode", "" + editedUser.profession.profession2);
                    }

                    bundle.putBoolean("isShowSelected", areasSelected);
                    Intent intent = new Intent(UserRegisterPerfectActivity.this.context, AreasExpertiseActivity.class);
                    intent.putExtras(bundle);
                    // 打开擅长领域选择页面
                    UserRegisterPerfectActivity.this.startActivityForResult(intent, 2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        // 职称
        this.carClassLayout.setOnClickListener(new View.OnClickListener() {
            // The title shown to the picker is title2 when it is non-empty, otherwise title1. This
            // matches how LoadUserTask displays it.
            public void onClick(View view) {
                if (user != null) {
                    Bundle bundle = new Bundle();
                    Carclass carclass = new Carclass();
                    if (UserRegisterPerfectActivity.this.user.car_class != null) {
                        if (!TextUtils.isEmpty(user.car_class.title2)) {
                            carclass.name = user.car_class.title2;
                        } else {
                            carclass.name = user.car_class.title1;
                        }

                    }

                    bundle.putSerializable("carclass", carclass);
                    Intent intent = new Intent(UserRegisterPerfectActivity.this.context, UserInfoCarclass1Activity.class);
                    intent.putExtras(bundle);
                    // 打开职称选择页面
                    UserRegisterPerfectActivity.this.startActivityForResult(intent, 2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        // 保存按钮
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            // Validation runs first, and the click is tracked even when it fails. Email is always
            // carried over from the loaded user. The trimmed name is compared with the loaded name
            // to decide whether anything changed. For example, a loaded name of 张三, with no picker
            // used and the name unchanged, leaves dataChanged at 0, so no request is sent and the
            // main screen opens.
            public void onClick(View view) {
                // 检测表单填写内容
                if (!checkForm()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // 设置待修改的用户邮箱
                editedUser.email = user.email;
                editedUser.name = nameEdit.getText().toString()
                        .trim();
                if (!UserRegisterPerfectActivity.this.editedUser.name
                        .equals(UserRegisterPerfectActivity.this.user.name)) {
                    UserRegisterPerfectActivity.this.dataChanged = 1;
                }

                if (UserRegisterPerfectActivity.this.dataChanged == 1) {
                    // 开启保存
                    if (saveTask != null) {
                        saveTask.cancel(true);
                    }
                    saveTask = UserRegisterPerfectActivity.this.new
                            SaveProfileTask();
                    saveTask.execute();
                } else {
                    Intent intent = new Intent(UserRegisterPerfectActivity.this.context, MainActivity.class);
                    UserRegisterPerfectActivity.this.startActivity(intent);
                    UserRegisterPerfectActivity.this.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    /**
     * 接收RequestCode对应的回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request code 2 are handled. The edit_type value in the
        // returned extras selects which field of `editedUser` is updated.
        super.onActivityResult(requestCode, resultCode, data);
        // Results from cancelled pickers are ignored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int editType = bundle.getInt("edit_type", 0);
                String editResult = bundle.getString("edit_result");
                switch (editType) {

                    // A school entered by hand (school_other) is shown in preference to the picked
                    // school name.
                    case 5://学校
                        School school = (School) bundle.getSerializable("school");
                        if (school != null &&
                                this.editedUser != null) {
                            this.editedUser.school = school;
                            if (!TextUtils.isEmpty(school.school_other)) {
                                this.schoolText.setText(this.editedUser.school.school_other);
                            } else {
                                this.schoolText.setText(this.editedUser.school.name);
                            }

                            this.dataChanged = 1;
                        }
                        break;
                    // Unlike the school case, this does not check `editedUser` for null. The text
                    // shown is company_other when present, otherwise the picked name.
                    case 6://所在机构
                        Company company = (Company) bundle.getSerializable("company");
                        if (company != null) {
                            this.editedUser.company = company;
                            if (!TextUtils.isEmpty(company.company_other)) {
                                this.companyText.setText(this.editedUser.company.company_other);
                            } else {
                                this.companyText.setText(this.editedUser.company.name);
                            }

                            this.dataChanged = 1;
                        }
                        break;
                    // 专业
                    case 8:
                        // Updates the profession, then takes the candidate areas for it from the
                        // same result bundle. `researchAreas` is replaced even when no profession
                        // came back.
                        Profession profession = (Profession) bundle.getSerializable("profession");
                        if (profession != null) {
                            this.editedUser.profession = profession;
                            this.professionText.setText(this.editedUser.profession.name);
                            this.dataChanged = 1;
                        }

                        this.researchAreas = bundle.getStringArrayList("areasData");
                        if (this.researchAreas != null && this.researchAreas.size() > 0) {
                            // Saved areas remain valid only for the same profession. That means
                            // either profession3 is equal on both sides, or profession3 is null on
                            // both sides and profession2 is equal. For example, saved profession3
                            // = 12 and picked 12 shows the saved areas. Picking 15 keeps the row
                            // visible with empty text, so checkForm demands a new selection.
                            if (user.profession != null && editedUser.profession != null && user.profession.profession3 != null && editedUser.profession.profession3 != null && user.profession.profession3.longValue() == editedUser.profession.profession3.longValue()) {
                                this.areasLayout.setVisibility(View.VISIBLE);
                                this.areasText.setText(user.mAreasData);
                                this.areasSelected = true;
                            } else if (user.profession != null && editedUser.profession != null && user.profession.profession3 == null && editedUser.profession.profession3 == null && user.profession.profession2 != null && editedUser.profession.profession2 != null && user.profession.profession2.longValue() == editedUser.profession.profession2.longValue()) {
                                this.areasLayout.setVisibility(View.VISIBLE);
                                this.areasText.setText(user.mAreasData);
                                this.areasSelected = true;
                            } else {
                                this.areasLayout.setVisibility(View.VISIBLE);
                                this.areasText.setText("");
                                this.areasSelected = false;
                            }
                        } else {
                            // An empty or missing candidate list hides the row. checkForm only
                            // checks areas while the row is visible.
                            this.areasLayout.setVisibility(View.GONE);
                            this.areasText.setText("");
                            this.areasSelected = false;
                        }
                        break;
                    // 职称
                    case 9:
                        // Title text falls back from title2 to title1 to the picker's name field,
                        // so something is shown whichever level was picked.
                        Carclass carclass = (Carclass) bundle.getSerializable("car_class");
                        if (carclass != null) {
                            this.editedUser.car_class = carclass;
                            if (!TextUtils.isEmpty(carclass.title2)) {
                                this.carClassText.setText(this.editedUser.car_class.title2);
                            } else if (!TextUtils.isEmpty(this.editedUser.car_class.title1)) {
                                this.carClassText.setText(this.editedUser.car_class.title1);
                            } else {
                                this.carClassText.setText(this.editedUser.car_class.name);
                            }

                            this.dataChanged = 1;
                        }
                        break;
                    //擅长领域
                    case 10:
                        // This list is read from the result intent's extras directly rather than
                        // from the bundle key used by the other cases.
                        ArrayList<String> areas = data.getStringArrayListExtra("mAreasData");

                        // 去掉每项末尾的三个字符
                        for (int i = 0; i < areas.size(); i++) {
                            // Removing and re-inserting at the same index keeps the list order.
                            // For example, a 6-character entry keeps its first 3 characters.
                            String trimmed = areas.get(i).substring(0, areas.get(i).length() - 3);
                            areas.remove(i);
                            areas.add(i, trimmed);
                        }

                        // The trimmed entries become one comma-joined string, the same form
                        // LoadUserTask gets in mAreasData and the areas picker splits again.
                        this.editedUser.mAreasData = StringUtils.joinWithComma(areas);
                        this.areasLayout.setVisibility(View.VISIBLE);
                        this.areasText.setText(this.editedUser.mAreasData);
                        this.dataChanged = 1;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 提交前表单检查：调起保存按钮后会发生的检查
     */
    private boolean checkForm() {
        // Checks run in a fixed order and only the first failure's message is shown. The name must
        // have at least 2 characters after trimming; the empty test is already covered by the
        // length test.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || nameEdit.getText().toString().trim().length() < 2) {
            SnackbarHelper.showInfo(UserRegisterPerfectActivity.this, "姓名至少包含两个汉字");
            return false;
        } else if (TextUtils.isEmpty(this.professionText.getText().toString().trim())) {
            SnackbarHelper.showInfo(this, "请选择专业");
            return false;
        } else if (areasLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.areasText.getText().toString())) {
            SnackbarHelper.showInfo(this, "请选择擅长领域");
            return false;
        } else if (TextUtils.isEmpty(this.carClassText.getText().toString().trim())) {
            SnackbarHelper.showInfo(this, "请选择职称");
            return false;
        } else {
            String carClassName = carClassText.getText().toString().trim();
            String schoolName = schoolText.getText().toString().trim();
            String companyName = companyText.getText().toString().trim();
            // The title text 学生 relaxes the rule so that a school or a workplace alone is enough.
            // For example, with that title, an empty school and a filled workplace pass. Any other
            // title requires both.
            if (TextUtils.equals(carClassName, "学生")) {
                if (TextUtils.isEmpty(schoolName) && TextUtils.isEmpty(companyName)) {
                    SnackbarHelper.showInfo(this, "请选择学校或单位");
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(schoolName)) {
                    SnackbarHelper.showInfo(this, "请选择学校");
                    return false;
                }
                if (TextUtils.isEmpty(companyName)) {
                    SnackbarHelper.showInfo(this, "请选择单位");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 异步任务：保存用户资料，成功后跳转首页
     */
    private class SaveProfileTask extends AsyncTask<String, Void, String> {
        // 连接网络异常
        private Exception exception;

        // 网络是否可用
        private boolean networkAvailable;

        /**
         * The network state is decided later in onPreExecute, so the flag starts false.
         */
        public SaveProfileTask() {
            this.networkAvailable = false;
        }

        /**
         * 开启保存任务前：检测网络连接
         */
        @Override
        protected void onPreExecute() {
            // A network type of 0 is treated as no connection. The button is disabled only when a
            // request will really be made, which is why handleSaveResult re-enables it only on
            // that path.
            this.networkAvailable = DeviceUtils.getNetworkType(UserRegisterPerfectActivity.this.context) != 0 ? true : false;
            if (this.networkAvailable) {
                // 禁用提交按钮
                UserRegisterPerfectActivity.this.submitButton.setEnabled(false);
            }
        }

        /**
         * 后台线程：保存资料
         */
        protected String submitProfile(String[] params) {
            // Builds the form fields from `editedUser` and posts them with UserApi.editUser.
            // Without a network it returns null and sends nothing. Any exception is stored for
            // handleSaveResult and the result is null.
            String json = null;
            try {
                if (networkAvailable) {
                    HashMap map = new HashMap<>();
                    map.put("token", UserRegisterPerfectActivity.this.token);
                    map.put("name", editedUser.name);
                    // 邮箱地址
                    if (!TextUtils.isEmpty(editedUser.email)) {
                        map.put("email", editedUser.email);
                    }
                    // 性别
                    if ("男".equals(editedUser.gender)) {
                        map.put("gender", "0");
                    } else if ("女".equals(editedUser.gender)) {
                        map.put("gender", "1");
                    } else {
                        // 其它
                        map.put("gender", UserRegisterPerfectActivity.this
                                .user.gender);
                    }
                    // 学校
                    if (TextUtils.isEmpty(editedUser.school.school_other)) {
                        map.put("school", editedUser.school.school1);
                        map.put("school2", editedUser.school.school2);
                    } else {
                        map.put("school", editedUser.school.school1);
                        map.put("school_other", editedUser.school.school_other);
                    }
                    // 执业单位
                    if (TextUtils.isEmpty(editedUser.company.company_other)) {
                        map.put("company1", editedUser.company.company1);
                        map.put("company2", editedUser.company.company2);
                        map.put("company3", editedUser.company.company3);
                        map.put("company4", editedUser.company.company4);
                    } else {
                        map.put("company1", editedUser.company.company1);
                        map.put("company2", editedUser.company.company2);
                        map.put("company3", editedUser.company.company3);
                        map.put("company_other", editedUser.company.company_other);
                    }
                    // 科室
                    map.put("profession", editedUser.profession.profession1);
                    map.put("profession2", editedUser.profession.profession2);
                    // profession3 is omitted when null, so only the two upper profession levels
                    // are sent for such users.
                    if (editedUser.profession.profession3 != null) {
                        map.put("profession3", editedUser.profession.profession3);
                    }
                    // 职称
                    map.put("title", editedUser.car_class.title1);
                    map.put("title2", editedUser.car_class.title2);
                    // When the areas text is blank, for example because the row was hidden after a
                    // profession change, an empty research value is sent instead of any older
                    // areas.
                    if (TextUtils.isEmpty(areasText.getText().toString())) {
                        editedUser.mAreasData = "";
                    }
                    map.put("research", editedUser.mAreasData);
                    // 发送给服务器更新
                    json = UserApi.editUser(map, null);
                }
            } catch (Exception e) {
                this.exception = e;
            }
            return json;
        }

        /**
         * 处理保存时返回的数据结果
         */
        protected void handleSaveResult(String json) {
            // Without a network the button was never disabled, so returning early here leaves it
            // usable.
            if (!this.networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserRegisterPerfectActivity.this
                        , "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            // 提交按钮非禁用
            UserRegisterPerfectActivity.this.submitButton.setEnabled(true);
            if (this.exception != null) {
                SnackbarHelper.showSnackbarWithIcon(UserRegisterPerfectActivity.this
                        , exception.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            // An empty response ends the task silently with the button re-enabled.
            if (TextUtils.isEmpty(json)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                // A non-empty err_msg marks failure. result_code goes to the session error handler
                // first, then the message is shown and the user stays on the form. Otherwise the
                // success message, or 修改成功 when none is given, is shown and the main screen opens.
                if (!TextUtils.isEmpty(jsonObject.optString("err_msg"))) {
                    SessionErrorHandler.handleErrorCode(
                            // 服务端返回结果
                            jsonObject.optString("result_code"));
                    // 服务端返回提示信息
                    SnackbarHelper.showInfo(UserRegisterPerfectActivity.this, jsonObject.getString("err_msg"));
                } else {
                    // 服务端返回保存成功提示信息
                    String successMsg = jsonObject.optString("success_msg");
                    if (!TextUtils.isEmpty(successMsg)) {
                        SnackbarHelper.showInfo(UserRegisterPerfectActivity.this, successMsg);
                    } else {
                        SnackbarHelper.showInfo(UserRegisterPerfectActivity.this, "修改成功");
                    }
                    //更新成功跳转首页
                    Intent intent = new Intent(UserRegisterPerfectActivity.this.context, MainActivity.class);
                    UserRegisterPerfectActivity.this.startActivity(intent);
                    UserRegisterPerfectActivity.this.finish();
                }
            } catch (Exception e) {
                // A response that is not valid JSON shows the parser's message and keeps the form
                // open.
                SnackbarHelper.showInfo(UserRegisterPerfectActivity.this, e.getMessage());
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // execute() is called without arguments, so `strings` is empty and submitProfile
            // ignores it.
            return this.submitProfile(strings);
        }

        @Override
        protected void onPostExecute(String json) {
            this.handleSaveResult(json);
        }
    }

    /**
     * 根据专业加载擅长领域
     */
    class LoadResearchTask extends AsyncTask<Object, Object, String> {
        private Exception exception;

        private boolean networkAvailable;

        private String professionCode;

        /**
         * Keeps the profession code whose candidate areas will be requested.
         */
        LoadResearchTask(String professionCode) {
            this.networkAvailable = false;
            this.professionCode = professionCode;
        }

        @Override
        protected void onPreExecute() {
            // A network type of 0 means no request is made in doInBackground.
            this.networkAvailable = DeviceUtils.getNetworkType(UserRegisterPerfectActivity.this.context) != 0;
        }

        @Override
        protected String doInBackground(Object... params) {
            // Runs on the worker thread. The raw JSON, or null, is handed to onPostExecute. An
            // exception is stored for the result handler rather than thrown.
            String json = null;
            try {
                if (this.networkAvailable) {
                    json = UserApi.getProfessions(
                            professionCode);
                }
            } catch (Exception e) {
                this.exception = e;
            }
            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            this.handleResearchResult(json);
        }

        /**
         * Reports no network or an exception, ignores an empty response, and otherwise fills
         * `researchAreas` from data.research.
         */
        protected void handleResearchResult(String json) {
            if (!this.networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserRegisterPerfectActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (this.exception != null) {
                SnackbarHelper.showSnackbarWithIcon(UserRegisterPerfectActivity.this, this.exception.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                // The list is replaced before parsing, so once parsing starts it is non-null even
                // if parsing fails partway or data.research is empty.
                researchAreas = new ArrayList();
                JSONObject rootJson = new JSONObject(json);
                JSONArray jsonArray = rootJson.optJSONObject("data").optJSONArray("research");
                if ((jsonArray != null) && (jsonArray.length() > 0)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String area = jsonArray.getString(i);
                        researchAreas.add(area);
                    }
                }
                // When the user has no saved areas but candidates exist, the row is shown empty,
                // which makes checkForm require a selection. In every other case the row keeps the
                // state LoadUserTask gave it.
                if ((TextUtils.isEmpty(UserRegisterPerfectActivity.this.user.mAreasData)) && (researchAreas.size() > 0)) {
                    areasLayout.setVisibility(View.VISIBLE);
                    areasText.setText("");
                    areasSelected = false;
                    return;
                }
                return;
            } catch (Exception e) {
                // Parse failures, including a missing data object, are only printed and leave the
                // row unchanged.
                e.printStackTrace();
            }
        }
    }


    /**
     * 异步任务：登录后加载用户信息
     */
    class LoadUserTask extends AsyncTask<Object, Object, String> {

        // 网络异常
        private Exception exception;

        // 网络可用
        private boolean networkAvailable = false;

        @Override
        protected void onPreExecute() {
            // A network type of 0 skips the request, and handleUserResult then shows the
            // no-network message.
            this.networkAvailable = DeviceUtils.getNetworkType(context) != 0 ? true : false;
        }

        @Override
        protected String doInBackground(Object... params) {
            // Requests the full profile for the current token. The raw JSON, or null, goes to
            // onPostExecute.
            String json = null;
            try {
                if (this.networkAvailable) {
                    json = UserApi.getAdvancedUserInfo(UserRegisterPerfectActivity.this.token, null);
                }
            } catch (Exception e) {
                this.exception = e;
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            this.handleUserResult(result);
        }

        /**
         * Any result_code is passed to the session error handler before parsing. `user` is then
         * built from the data object and cloned into `editedUser`, so later picker edits never
         * touch the loaded copy.
         */
        protected void handleUserResult(String json) {
            if (!this.networkAvailable) {
                SnackbarHelper.showSnackbarWithIcon(UserRegisterPerfectActivity.this, "网络连接不可用，请稍后再试", SnackbarIconEnum.NET);
                return;
            }
            if (this.exception != null) {
                SnackbarHelper.showSnackbarWithIcon(UserRegisterPerfectActivity.this, this.exception.getMessage(), SnackbarIconEnum.NET);
                return;
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject rootJson = new JSONObject(json);
                SessionErrorHandler.handleErrorCode(
                        rootJson.optString("result_code"));

                UserRegisterPerfectActivity.this.user = new DorvebexUser(rootJson.optJSONObject("data"));

                editedUser = user.clone();

                // 填充页面
                if (!TextUtils.isEmpty(user.school.school_other)) {
                    schoolText.setText(user.school.school_other);
                } else {
                    schoolText.setText(user.school.name);
                }
                if (!TextUtils.isEmpty(user.company.company_other)) {
                    companyText.setText(user.company.company_other);
                } else {
                    companyText.setText(user.company.name);
                }
                professionText.setText(user.profession.name);
                if (!TextUtils.isEmpty(user.car_class.title2)) {
                    carClassText.setText(user.car_class.title2);
                } else {
                    carClassText.setText(user.car_class.title1);
                }
                nameEdit.setText(user.name);

                // `researchAreas` is normally still null here, because LoadResearchTask is started
                // only further down. So the row is hidden only for users with no saved areas;
                // otherwise the saved areas are shown as selected.
                if (TextUtils.isEmpty(user.mAreasData) && researchAreas == null) {
                    areasLayout.setVisibility(View.GONE);
                    areasText.setText("");
                    areasSelected = false;
                } else {
                    areasLayout.setVisibility(View.VISIBLE);
                    areasText.setText(user.mAreasData);
                    areasSelected = true;
                }

                // Picks the most specific non-zero profession level. For example, profession3 = 0
                // and profession2 = 40 gives 40. If all three levels are null or zero the code
                // stays empty and no area load starts.
                String professionCode = "";
                if (user.profession != null && user.profession.profession3 != null && user.profession.profession3 != 0L) {
                    professionCode = "" + user.profession.profession3;
                } else {
                    if (user.profession != null && user.profession.profession2 != null && user.profession.profession2 != 0L) {
                        professionCode = "" + user.profession.profession2;
                    } else {
                        if (user.profession != null && user.profession.profession1 != null && user.profession.profession1 != 0L) {
                            professionCode = "" + user.profession.profession1;
                        }
                    }
                }

                // Clearing the flag before starting ensures a later reload of the user does not
                // fetch the areas a second time.
                if (!TextUtils.isEmpty(professionCode) && UserRegisterPerfectActivity.this.autoLoadAreas) {
                    UserRegisterPerfectActivity.this.autoLoadAreas = false;
                    UserRegisterPerfectActivity.this.researchTask = UserRegisterPerfectActivity.this.new
                            LoadResearchTask(professionCode);
                    UserRegisterPerfectActivity.this.researchTask.execute();
                }
            } catch (Exception e) {
                // Any failure while building or showing the user, including a missing data object,
                // is reported as a generic network error.
                SnackbarHelper.showSnackbarWithIcon(UserRegisterPerfectActivity.this, "网络异常", SnackbarIconEnum.NET);
            }

        }
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so tapping empty space
     * hides the soft keyboard while a view has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // check if soft keyboard need hide or not
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                hideKeyboard(inputMethodManager);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling a task means its onPostExecute is not run, so no result handler touches this
        // destroyed activity's views. Nulling the fields drops the references.
        super.onDestroy();
        if (this.saveTask != null) {
            this.saveTask.cancel(true);
            this.saveTask = null;
        }
        if (this.loadUserTask != null) {
            this.loadUserTask.cancel(true);
            this.loadUserTask = null;
        }
        if (this.researchTask != null) {
            this.researchTask.cancel(true);
            this.researchTask = null;
        }
    }

}
