/*
 * Hands encipher calls straight to the class of the same name in util.acs and returns its result.
 */
package com.syvotix.english.children.util;

/**
 * The older screens' name for util.acs.DesUtils.
 */
public class DesUtils {

    public static String encipher(String text) {
        return com.syvotix.english.children.util.acs.DesUtils.encipher(text);
    }
}
