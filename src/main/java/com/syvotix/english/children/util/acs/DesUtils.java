/*
 * Hands the text unchanged to DesUtil.encipher20140101 and returns its result; there is no null
 * handling here.
 */
package com.syvotix.english.children.util.acs;

import com.syvotix.common.util.DesUtil;

/**
 * DES 加密 of the saved account (hex), read back by the classroom login with the same key.
 */
public class DesUtils {

    public static String encipher(String text) {
        return DesUtil.encipher20140101(text);
    }
}
