/*
 * Keeps a most-recent-first list of search terms in SharedPreferences, storing the count under key
 * + "size" and each entry under key + index, with index 0 the newest. getList reads the list back,
 * add moves or inserts a term at the front and rewrites the slots, and remove deletes a single
 * slot without renumbering the others.
 */
package app.storage;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchHistory {
    private static final int max = 30;

    /*
     * 删除搜索记录
     */
    public static void remove(String word, String key, SharedPreferences sharedPreferences) {
        // Removing a slot leaves the stored size unchanged, and getList skips the gap. For
        // example, with key0 = "x", key1 = "y" and size 2, removing "x" deletes key0, and getList
        // then returns ["y"].
        SharedPreferences.Editor editor = sharedPreferences.edit();
        List<String> list = getList(key, sharedPreferences);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(word)) {
                // Only the first 30 slots (max) are scanned, and the scan stops at the first slot
                // holding the word.
                for (int j = 0; j < max; j++) {
                    if (sharedPreferences.getString(key + j, "").equals(word)) {
                        editor.remove(key + j);
                        editor.remove(word);
                        break;
                    }
                }
            }
        }
        editor.commit();
    }

    /*
     * 清空搜索历史
     */
    public static void clear(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears every key in the preferences file, not only those under one key prefix.
        editor.clear();
        editor.commit();
    }

    /*
     * 读取搜索历史，以List<String>形式
     */
    public static List getList(String key, SharedPreferences sharedPreferences) {
        List<String> list = new ArrayList<String>();
        // Indices from 0 to size - 1 are read, and missing slots are left out, so the result can
        // be shorter than size.
        int size = sharedPreferences.getInt(key + "size", 0);
        for (int i = 0; i < size; i++) {
            if (sharedPreferences.getString(key + i, null) != null) {
                list.add(sharedPreferences.getString(key + i, null));
            }
        }
        return list;
    }

    /*
     * 添加一条搜索信息
     */

    public static boolean add(String item, String key, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        List<String> list = getList(key, sharedPreferences);
        // A term already in the list is taken out first so it appears only once. For example,
        // adding "b" to ["a", "b"] removes "b" and gives ["a"], which the next step turns into
        // ["b", "a"].
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(item)) {
                    editor.remove(key + i);
                    editor.remove(list.get(i));
                    list.remove(i);
                }
            }
        }
        list.add(0, item);//最新的搜索记录添加到首部
        editor.putInt(key + "size", list.size());
        if (list.size() > max) {
            list.remove(list.size() - 1);
        }
        // Every slot is rewritten from index 0 so the stored order matches the new list. The
        // method returns commit's result, which is false if the write fails.
        for (int i = 0; i < list.size(); i++) {
            editor.remove(key + i);
            editor.remove(list.get(i));
            editor.putString(key + i, list.get(i));
        }
        return editor.commit();
    }

}
