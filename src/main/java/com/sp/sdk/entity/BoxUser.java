/*
 * Immutable holder for the token that MainModel.boxLogin takes from the response.
 */
package com.sp.sdk.entity;

/**
 * 盒子用户
 */
public class BoxUser {
    private final String token;

    public BoxUser(String token) {
        this.token = token;
    }
}
