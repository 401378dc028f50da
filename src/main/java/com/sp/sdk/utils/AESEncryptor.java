/*
 * Symmetric encryption helpers: encrypt and decrypt each build a fresh Cipher through cipher() and
 * convert between UTF-8 text and Base64.
 */
package com.sp.sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES/CBC/PKCS5Padding 加解密,密文为Base64文本;失败返回null
 */
public class AESEncryptor {

    /**
     * Precondition: the UTF-8 bytes of key must be 16, 24 or 32 long and those of iv exactly 16;
     * otherwise init throws and null is returned, as it is for a null argument.
     */
    public static String encrypt(String key, String iv, String text) {
        try {
            return Base64.encodeBase64String(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("utf-8")));
        } catch (Exception e) {
            LogUtil.d("加密失败: " + e);
            return null;
        }
    }

    public static String decrypt(String key, String iv, String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decodeBase64(text)), "utf-8");
        } catch (Exception e) {
            LogUtil.d("解密失败: " + e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("utf-8"), "AES"), new IvParameterSpec(iv.getBytes("utf-8")));
        return cipher;
    }
}
