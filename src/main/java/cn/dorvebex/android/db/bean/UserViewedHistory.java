package cn.dorvebex.android.db.bean;

/**
 * One row of viewed_history: what was viewed (type and data) and by which user. id 0 is a row not
 * yet saved.
 */
public class UserViewedHistory {

    public long id;
    public String type;
    public String data;
    public long userid;
}
