package cn.dorvebex.android.account.activity;

import android.text.TextUtils;
import android.view.View;

import app.res.ResourceIds;

/**
 * The student twin of the doctor form: name, school and profession, submitted as certify type "student".
 */
public class StudentCertifyUserInfoEditActivity extends DoctorCertifyUserInfoEditActivity {

    private final String tag = StudentCertifyUserInfoEditActivity.class.getSimpleName();

    @Override
    protected void bindRows() {
        findViewById(ResourceIds.layout_us_company).setVisibility(View.GONE);
        findViewById(ResourceIds.layout_us_carclass).setVisibility(View.GONE);
        bindRow(ResourceIds.layout_us_school, SelectActivity.class, 7, false);
        bindRow(ResourceIds.layout_us_profession, SelectActivity.class, 8, true);
    }

    @Override
    protected String fromTag() {
        return tag;
    }

    @Override
    protected String certifyType() {
        return "student";
    }

    @Override
    protected String missingChoice() {
        if (TextUtils.isEmpty(user.school.name) && TextUtils.isEmpty(user.school.school_other)) {
            return "请选择学校";
        } else if (TextUtils.isEmpty(user.profession.name)) {
            return "请选择专业";
        }
        return null;
    }
}
