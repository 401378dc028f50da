/*
 * Immutable holder for the name that MasterAPI.login sends as cp_name.
 */
package com.sp.sdk.entity;

/**
 * CP参数
 */
public class CPParams {
    private final String cpName;

    public CPParams(String cpName) {
        this.cpName = cpName;
    }

    public String getCpName() {
        return cpName;
    }
}
