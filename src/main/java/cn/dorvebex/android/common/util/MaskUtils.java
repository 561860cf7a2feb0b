/*
 * Hides the middle of an email address or phone number with asterisks for display.
 */
package cn.dorvebex.android.common.util;

import android.text.TextUtils;

/**
 * 手机号、邮箱隐藏星号工具类
 */
public abstract class MaskUtils {

    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) return "";
        String domainPart = email.substring(email.indexOf("@"));
        String first = email.subSequence(0, 1).toString();
        StringBuilder result = new StringBuilder();
        result.append(first);
        int count = email.length() - domainPart.length() - 1;
        for (int i = 0; i < count; i++) {
            result.append("*");
        }
        result.append(domainPart);
        return result.toString();
    }

    /**
     * Keeps the first three and the last two characters, so an 11-digit number gets 11 - 5 = 6
     * stars.
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return "";
        String first = phone.subSequence(0, 3).toString();
        StringBuilder result = new StringBuilder();
        result.append(first);
        int count = phone.length() - 5;
        for (int i = 0; i < count; i++) {
            result.append("*");
        }
        String last = phone.substring(phone.length() - 2);
        result.append(last);
        return result.toString();
    }

}
