package app.api;

/**
 * 金币/支付密码: 设置支付密码的 H5 页面
 */
public class GoldApi extends AuthSigner {

    public static final String PAYMENT_AUTH_URL = "https://m.app.example/gold/payment_auth.php";
}
