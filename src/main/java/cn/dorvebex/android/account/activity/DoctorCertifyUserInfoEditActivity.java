package cn.dorvebex.android.account.activity;

import cn.dorvebex.android.base.BaseActivity;

/**
 * 已注册用户提交医生认证（后认证）
 */

public class DoctorCertifyUserInfoEditActivity extends BaseActivity {
    /**
     * CompanySelectActivity compares its "from" extra against this same string.
     */
    private final String activityTag = "DoctorCertifyUserInfoEditActivity";
}
