package cn.dorvebex.android.account.model;

import java.io.Serializable;

/**
 * A third-party account (WeChat) bound, or to be bound, to the user.
 */
public class UserThirdBind implements Serializable {

    public String auth_type;
    public String unionid;
    public String third_nick;
    public String figureUrl;
    public String wechat_name;
}
