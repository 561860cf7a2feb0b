package cn.dorvebex.android.account.model;

/**
 * Where the user stands with certification.
 */
public enum CertifyEnum {
    UN_CERTIFY,
    CERTIFYING,
    CERTIFIED
}
