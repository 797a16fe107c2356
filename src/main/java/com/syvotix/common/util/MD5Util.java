/*
 * Thin wrappers over EncryptUtils and EncodeUtils that give an MD5 digest either as hex text or as
 * Base64 text.
 */
package com.syvotix.common.util;

import android.support.annotation.Nullable;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.EncryptUtils;

/**
 * MD5加密工具类
 */
public class MD5Util {
    private MD5Util() {
    }

    /**
     * 将传入的内容进行MD5加密
     *
     * @param bytes 源
     * @return 加密结果
     */
    public static final String encryptMD5ToHexString(byte[] bytes) {
        // The 16-byte digest becomes 32 hex characters.
        return EncryptUtils.encryptMD5ToString(bytes);
    }

    /**
     * 将字符串进行MD5加密
     *
     * @param string 源
     * @return 加密结果
     */
    public static final String encryptMD5ToHexString(String string) {
        return EncryptUtils.encryptMD5ToString(string);
    }

    /**
     * 将传入的内容进行MD5加密，后再进行Base64编码处理
     */
    @Nullable
    public static final String encryptMD5ToBase64String(byte[] bytes) {
        // The raw 16-byte digest is Base64-encoded, giving 24 characters including padding, not
        // the hex form.
        return EncodeUtils.base64Encode2String(EncryptUtils.encryptMD5(bytes));
    }
}
