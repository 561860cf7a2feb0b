package cn.dorvebex.android.account.model;

/**
 * Where the user stands with certification; getName() is the label the info page shows.
 */
public enum CertifyEnum {
    UN_CERTIFY("未认证"),
    CERTIFYING("认证中"),
    CERTIFIED("已认证");

    private final String name;

    CertifyEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
