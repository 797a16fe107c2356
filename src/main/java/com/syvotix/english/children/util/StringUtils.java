/*
 * Null-tolerant string checks, including a mobile number pattern.
 */
package com.syvotix.english.children.util;

public class StringUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkPhone(String phone) {
        // matches needs the whole string to fit: "13800000000" passes, while "+8613800000000" does
        // not.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        // String.trim removes only characters up to U+0020, so a full-width space counts as
        // content here.
        return str == null || str.trim().length() == 0;
    }
}
