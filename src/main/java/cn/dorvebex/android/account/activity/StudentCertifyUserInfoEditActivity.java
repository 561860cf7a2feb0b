package cn.dorvebex.android.account.activity;

import cn.dorvebex.android.base.BaseActivity;

public class StudentCertifyUserInfoEditActivity extends BaseActivity {

    private final String tag = StudentCertifyUserInfoEditActivity.class.getSimpleName();
}
