/*
 * Maps the user's text-size setting, stored as a Chinese name, to a font size, and to a level from
 * 1 to 5 and back.
 */
package cn.dorvebex.android.common.util;

import android.content.SharedPreferences;

import app.storage.PrefsStore;

public abstract class TextSizeUtils {

    public static float getUserTextSize() {

        SharedPreferences sharedPreferences = PrefsStore.userSetting;
        // With nothing stored, the name defaults to "大", which gives 20; an unrecognized stored
        // name keeps 18.
        String txtSize = sharedPreferences.getString("user_content_text_size", "大");

        float size = 18;

        if (txtSize.equals("小")) {
            size = 16;
        } else if (txtSize.equals("中")) {
            size = 18;
        } else if (txtSize.equals("大")) {
            size = 20;
        } else if (txtSize.equals("超大")) {
            size = 22;
        } else if (txtSize.equals("巨大")) {
            size = 24;
        }

        return size;
    }

    public static int parseTextSizeLevel(String textSizeName) {
        int level;
        // Unknown names fall to the default grouped with "中" and read as level 2. "超大" gives 4,
        // and textSizeLevelToName(4) returns "超大" again. A null name throws NullPointerException
        // from the string switch.
        switch (textSizeName) {
            case "小":
                level = 1;
                break;
            case "中":
            default:
                level = 2;
                break;
            case "大":
                level = 3;
                break;
            case "超大":
                level = 4;
                break;
            case "巨大":
                level = 5;
                break;
        }
        return level;
    }

    public static String textSizeLevelToName(int level) {
        String result;
        // Levels outside 1 to 5 return "中", matching the fallback above.
        switch (level) {
            case 1:
                result = "小";
                break;
            case 2:
            default:
                result = "中";
                break;
            case 3:
                result = "大";
                break;
            case 4:
                result = "超大";
                break;
            case 5:
                result = "巨大";
                break;
        }
        return result;
    }
}
