package com.model.common.utils.common;

/**
 * 字符串工具类。
 */
public class StringUtils {

    /**
     * null or "" (whitespace is not empty).
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
