/*
 * Copies text to the clipboard by handing it straight to the utilcode library's ClipboardUtils.
 */
package com.syvotix.english.children.util;

public class ClipboardUtils {

    public static void copyText(String text) {
        com.blankj.utilcode.util.ClipboardUtils.copyText(text);
    }
}
