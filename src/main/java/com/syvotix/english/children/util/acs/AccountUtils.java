/*
 * Checks phone numbers, verification codes and passwords typed into the account screens, toasting
 * the reason when an input is rejected.
 */
package com.syvotix.english.children.util.acs;

import android.text.TextUtils;

import com.syvotix.english.children.util.ToastUtils;

/**
 * 帐号输入校验: each check returns true when the input is not usable, after telling the user why.
 */
public class AccountUtils {

    /**
     * Passwords shorter than this are rejected, and the toast text includes the number.
     */
    public static final int PASSWORD_MIN_LENGTH = 6;

    public static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return true;
        }
        // The same pattern as StringUtils.checkPhone: the whole string must be 1 followed by ten
        // more digits.
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.show("请输入正确的手机号");
            return true;
        }
        // Note the sense: false means every check passed.
        return false;
    }

    public static boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return true;
        }
        return false;
    }

    public static boolean checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show("请输入密码");
            return true;
        }
        // Length counts UTF-16 chars, so a 6-character password passes and a 5-character one is
        // refused.
        if (pwd.length() < PASSWORD_MIN_LENGTH) {
            ToastUtils.show("密码不能少于" + PASSWORD_MIN_LENGTH + "位");
            return true;
        }
        return false;
    }
}
