/*
 * Encrypts and decrypts strings for transport. The DES helpers URL-encode the input, encrypt it in
 * DES/CBC/PKCS5Padding and hex-encode the bytes, and decrypt reverses only the hex and DES steps,
 * so its output is still URL-encoded. The AES helpers hand the work to EncryptUtils and return
 * Base64 text. In test mode every encryption is checked by decrypting it again and logging both
 * sides.
 */
package com.syvotix.common.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syvotix.common.config.ConfigsCommon;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 使用DES加密解密
 */
public class DesUtil {

    /**
     * When set and not empty, this replaces keyAES in the one-argument encipherAES2Base64.
     */
    public static String keyAESCustom;//自定义密钥
    private static final String keyAES = "YOUR_AES_KEY_PLACEHOLDER";
    private static final String transformation = "AES/ECB/PKCS5Padding";

    /**
     * 解密
     */
    public static String decrypt(String value, String key) throws Exception {
        // Input must be the hex text made by toHexString; the result is the URL-encoded plaintext,
        // which callers pass to URLDecoder.
        byte[] bytesrc = convertHexString(value);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec reads the first 8 bytes of the key and throws if the key has fewer.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] retByte = cipher.doFinal(bytesrc);
        return new String(retByte);
    }

    /**
     * 加密
     */
    public static byte[] encrypt(String value, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        // Returns raw bytes; encipher and enciphertime turn them into hex text.
        return cipher.doFinal(value.getBytes("UTF-8"));
    }

    /**
     * 将十六进制的字符串转为字节数组
     *
     * @param hexString
     * @return byte[]
     */
    public static byte[] convertHexString(String hexString) {
        // Two characters make one byte, so "0aff" gives 2 bytes, 0x0a and (byte) 0xff, which is
        // -1; with an odd length the last character is ignored.
        byte ret[] = new byte[hexString.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (byte) Integer
                    .parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return ret;
    }

    /**
     * 将字节数组转为十六进制的字符串
     *
     * @param b
     * @return String
     */
    public static String toHexString(byte b[]) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // Masking with 0xff turns a negative byte into 0 to 255, so -1 becomes "ff" and not
            // "ffffffff".
            String plainText = Integer.toHexString(0xff & b[i]);
            // Pads one-digit values, so byte 10 becomes "0a" and every byte takes two characters,
            // matching convertHexString.
            if (plainText.length() < 2)
                plainText = "0" + plainText;
            buffer.append(plainText);
        }
        return buffer.toString();
    }

    /**
     * 加密
     * @param str
     * @return
     */
    public static String encipher20170407(String str) {
        return encipher(str, "20170407");
    }
    
    /**
     * 加密
     * @param str
     * @return
     */
    public static String encipher20140101(String str) {
        return encipher(str, "20140101");
    }

    /**
     * 加密
     *
     * @param str
     * @return
     */
    public static String enciphertime(String str) {
        String enc = null;
        try {
            // Any failure is printed and swallowed, so the caller gets null.
            enc = toHexString(DesUtil.encrypt(URLEncoder.encode(str, "utf-8"),
                    "13140521"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enc;
    }

    /**
     * 加密
     *
     * @param str
     * @return
     */
    @Nullable
    public static String encipher(String str, String strKey) {
        String enc = null;
        try {
            // URL-encoding first turns spaces into "+" and non-ASCII text into %XX escapes, so the
            // ciphertext covers only ASCII bytes.
            enc = toHexString(DesUtil.encrypt(URLEncoder.encode(str, "utf-8"),
                    strKey));

            if (ConfigsCommon.isOpenWhenTest) {
                // This round-trip runs decrypt and URLDecoder purely for the log and does not
                // change enc; if it throws, the exception is caught below and enc still holds the
                // result.
                LogUtils.e("待加密：" + str + " 加密后：" + enc + " 解密后：" + URLDecoder.decode(DesUtil.decrypt(enc, strKey), "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when encoding or encryption failed.
        return enc;
    }

    /**
     * 根据指定的方式加密Base64字符串
     *
     * @param data           数据
     * @param key            密钥
     * @param transformation 方式名
     * @param iv             {@link IvParameterSpec}
     * @return 密文
     */
    public static String encipherAES2Base64(@NonNull String data, @NonNull String key, @NonNull String transformation, @Nullable byte[] iv) {
        // A null IV is passed straight through to EncryptUtils.
        byte[] ip = iv;
        byte[] dataByte = data.getBytes();
        byte[] keyByte = key.getBytes();
        byte[] AES2Base64 = EncryptUtils.encryptAES2Base64(dataByte, keyByte, transformation, ip);
        String str_Base64String = new String(AES2Base64);

        // The extra encryptions and decryptions below exist only to fill the test log; the return
        // value is always the Base64 result made above.
        if (ConfigsCommon.isOpenWhenTest) {
            byte[] encryptAESData = EncryptUtils.encryptAES(dataByte, keyByte, transformation, ip);
            String str_AESData = new String(encryptAESData);
            String hexStringAES = EncryptUtils.encryptAES2HexString(dataByte, keyByte, transformation, ip);
            byte[] decryptHexStringAES = EncryptUtils.decryptHexStringAES(hexStringAES, keyByte, transformation, ip);
            String str_encryptHexStringAES = new String(decryptHexStringAES);
            byte[] decryptBase64AES = EncryptUtils.decryptBase64AES(AES2Base64, keyByte, transformation, ip);
            String str_encryptBase64AES = new String(decryptBase64AES);
            byte[] decryptAES = EncryptUtils.decryptAES(encryptAESData, keyByte, transformation, ip);
            String str_encryptAES = new String(decryptAES);
            LogUtils.e("加密后：输出为16进制字符串："+ hexStringAES + " ; 输出为Base64字符串："+ str_Base64String +" ; 输出为字符串："+ str_AESData
                    +" ; 解密后：解密16进制字符串："+str_encryptHexStringAES + " ; 解密Base64字符串："+ str_encryptBase64AES +" ; 解密AES："+ str_encryptAES);
        }
        return str_Base64String;
    }

    /**
     * 根据默认方式加密Base64字符串
     */
    public static String encipherAES2Base64(String data) {
        // An empty custom key counts as unset and falls back to keyAES.
        String key = TextUtils.isEmpty(keyAESCustom) ? keyAES : keyAESCustom;
        return encipherAES2Base64(data, key, transformation, null);
    }
}
