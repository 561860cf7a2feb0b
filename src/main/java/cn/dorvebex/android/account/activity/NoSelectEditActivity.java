/*
 * Lets the user type a unit (type 2) or a school (type 7) by hand when no listed option fits. The
 * header's confirm view writes the trimmed text into company_other or school_other on the passed
 * user, starts the matching edit screen with that user and closes. Back does the same without
 * writing anything. Neither path calls setResult, so a caller that started this screen for a
 * result, as CompanySelectActivity does with request 2, gets RESULT_CANCELED and undoes its level
 * step.
 */
package cn.dorvebex.android.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import app.ui.SnackbarHelper;

import cn.dorvebex.android.account.model.DorvebexUser;
import cn.dorvebex.android.base.BaseActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 多级单位,职业选择,其他选项
 */
public class NoSelectEditActivity extends BaseActivity {
    /**
     * Taken from the "type" extra, or Integer.MAX_VALUE when it is absent, which matches neither
     * constant. In that case the screen gets no title, back does nothing, and confirm writes
     * nothing.
     */
    private int certifyType;
    private String jobType;
    private String certifyFromSpread;
    private DorvebexUser dorvebexUser;
    private EditText editText;
    /**
     * These match the type values callers send: 2 for a unit and 7 for a school.
     */
    private final int typeDoctor = 2;
    private TextView headerRightView;
    private final int typeStudent = 7;
    /**
     * Used as the prompt when confirm is pressed with empty input; it stays null for other types.
     */
    private String hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.account_no_select_edit);
        context =this;
        Intent intent =getIntent();
        if(intent!=null){
          certifyType = intent.getIntExtra("type", Integer.MAX_VALUE);
          Bundle bundle = intent.getExtras();
          // Extras are read without a check, so the caller must send the user bundle.
          dorvebexUser = (DorvebexUser) bundle.getSerializable("dorvebex_user");
          certifyFromSpread = bundle.getString("certify_from_spread");
          jobType = bundle.getString("job_type");
        }
        initViews();
    }

    private void initViews() {
        editText = findViewById(ResourceIds.edit);
        setupHeaderBack();
        // The hint text is only used for the empty-input message and is not set on the field.
        switch (certifyType){
            case typeDoctor:
                setHeaderTitle("单位");
                hintText="请输入单位";
                break;
            case typeStudent:
                setHeaderTitle("学校");
                hintText="请输入学校";
                break;
            default:
        }

    }

    @Override
    protected void setHeaderTitle(String title) {
        // Uses this layout's own title view and skips the update when the layout has none.
        TextView textView=findViewById(ResourceIds.account_user_info_edit_header_title);
        if(textView!=null){
            textView.setText(title);
        }
    }

    @Override
    protected void setupHeaderBack() {
        View backView =findViewById(ResourceIds.app_header_left);
        if(backView!=null){
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle;
                    // Back starts the edit screen with the user as it came in. The student screen
                    // gets only the user, not the spread or job-type extras.
                    switch (certifyType) {
                        case typeDoctor:
                            bundle = new Bundle();
                            bundle.putSerializable("dorvebex_user", dorvebexUser);
                            bundle.putString("certify_from_spread", certifyFromSpread);
                            bundle.putString("job_type", jobType);
                            Intent doctorEditIntent = new Intent(context, DoctorCertifyUserInfoEditActivity.class);
                            doctorEditIntent.putExtras(bundle);
                            startActivity(doctorEditIntent);
                            finish();
                            break;
                        case typeStudent:
                            bundle = new Bundle();
                            bundle.putSerializable("dorvebex_user", dorvebexUser);
                            Intent studentEditIntent = new Intent(context, StudentCertifyUserInfoEditActivity.class);
                            studentEditIntent.putExtras(bundle);
                            startActivity(studentEditIntent);
                            finish();
                            break;
                        default:
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The header's right view works as the confirm button.
        headerRightView = findViewById(ResourceIds.account_user_info_edit_header_right);
        if (headerRightView != null) {
            headerRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptiness is checked after trimming, so input of only spaces is treated as
                    // empty.
                    if(TextUtils.isEmpty(editText.getText().toString().trim())){
                        SnackbarHelper.showInfo(NoSelectEditActivity.this
                                ,hintText);

                    }else {
                        switch (certifyType){
                            case typeDoctor:
                                Bundle bundle = new Bundle();
                                // Writing company_other makes the edit screen show and accept this
                                // text in place of a picked unit.
                                dorvebexUser.company.company_other = editText.getText().toString().trim();
                                bundle.putSerializable("dorvebex_user",dorvebexUser);
                                bundle.putString("certify_from_spread", certifyFromSpread);
                                bundle.putString("job_type", jobType);
                                Intent doctorEditIntent= new Intent(NoSelectEditActivity.this.context,DoctorCertifyUserInfoEditActivity.class);
                                doctorEditIntent.putExtras(bundle);
                                startActivity(doctorEditIntent);
                                finish();
                                break;
                            case typeStudent:
                                Bundle studentBundle =new Bundle();
                                dorvebexUser.school.school_other=editText.getText().toString().trim();
                                studentBundle.putSerializable("dorvebex_user",dorvebexUser);
                                Intent studentEditIntent = new Intent(NoSelectEditActivity.this.context
                                        ,StudentCertifyUserInfoEditActivity.class);
                                studentEditIntent.putExtras(studentBundle);
                                startActivity(studentEditIntent);
                                finish();
                                break;
                            default:
                                break;
                        }

                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
