/*
 * Models one case result from a search with public fields only: integer ids and counters, text
 * fields and string lists, and the class is Serializable.
 */
package cn.dorvebex.medkb.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 搜索接口 临床案例 实体
 * <p/>
 */

public class SearchCase implements Serializable {

    public int catid;
    public int main_id;
    public int case_id;
    public int case_type;
    public int contentid;
    public int is_essence;
    public int typeid;
    public int itemid;
    public int app_hits;
    public int comment_count;
    public int hits_count;
    public int _score;
    public String title;
    public String keshi;
    public String description;
    public String thumb;
    public String content;
    public String publish_time;
    public String inputtime;
    public String copyfrom;
    public String result_from;
    public String module_name;
    public String label;
    public String h5_url;


    /**
     * These lists start empty rather than null, so callers can iterate them without a null check
     * unless a field is later set to null; author and hospital are separate lists, and nothing
     * here links their positions.
     */
    public ArrayList<String> avatar = new ArrayList<>();
    public ArrayList<String> author = new ArrayList<>();
    public ArrayList<String> hospital = new ArrayList<>();
    public ArrayList<String> image_path = new ArrayList<>();
    public ArrayList<String> disease = new ArrayList<>();
    public ArrayList<String> level = new ArrayList<>();

}
