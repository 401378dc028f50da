/*
 * Exposes a fixed encryption key constant through both a public field and a getter.
 */
package com.sp.sdk.entity;

/**
 * 接口加解密参数
 */
public class ParamsGenerate {
    public static final String ENCRYPT_KEY = "sp_params_key_16";

    public static String getEncryptKey() {
        return ENCRYPT_KEY;
    }
}
