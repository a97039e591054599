/*
 * Carries a family id and access token along with ymToken and ymAccount.
 */
package com.cn21.ecloud.analysis.bean;

public class BindYmResult {
    public long familyId;
    public String accessToken;

    public String ymToken;
    public String ymAccount;
}
