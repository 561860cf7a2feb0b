/*
 * Serializable record of one search: the query, its category, the time and the user, with string
 * constants for the category values and keys named after each field.
 */
package cn.dorvebex.search.model;

import java.io.Serializable;

public class SearchLog implements Serializable {
    private static final long serialVersionUID = 735162580773608554L;
    public static final String TYPE_GIFT = "gift";
    public static final String TYPE_MEETING = "meeting";
    public static final String TYPE_CASE_COMMUNICATION = "case_communication";//病例
    public static final String TYPE_DRUGS = "drugs";//药品
    public static final String TYPE_GLOBAL = "global";

    public static final String ID = "id";
    public static final String Q = "q";
    public static final String TYPE = "type";
    public static final String TIME = "time";
    public static final String USERID = "userid";

    public String id;
    public String q;
    public String type;
    /**
     * Milliseconds since the epoch when written by the drug search screen.
     */
    public long time;
    public String userid;
}
