/*
 * Carries one family's id, creation time and access token.
 */
package com.cn21.ecloud.analysis.bean;

public class Family {
    public long familyId;
    public String createTime;

    public String accessToken;
}
