/*
 * Holds the access token, refresh token and expiry value as plain fields.
 */
package com.cn21.ecloud.analysis.bean;

public class AccessTokenBean {

    public String accessToken;
    public String refreshToken;
    public long expiresIn;
}
