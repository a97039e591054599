/*
 * Holds two key/secret string pairs as a plain serializable bean: one pair for the open platform
 * and one for the contact interface. Callers can fill all four values through the full
 * constructor. They can pass only the first pair, and the contact pair then gets fixed literal
 * strings. Or they can start empty and use the setters. No value is checked, so any field may be
 * null.
 */
package com.cn21.ecloud.cloudbackup.api.security;

import java.io.Serializable;

public class CloudSecret implements Serializable {
    private String cloudAppKey;      //开放平台appkey
    private String cloudAppSecret;    //开放平台appsecret
    private String cloudContactAppKey; //联系人接口appkey
    private String cloudContactAppSecret;    //联系人接口appsecret

    public CloudSecret() {

    }

    /**
     * Only the open-platform pair comes from the caller; the contact pair is set to the two
     * literal strings below through the four-argument constructor.
     */
    public CloudSecret(String key, String secret) {
        this(key, secret, "YOUR_CONTACT_APP_KEY"
                , "YOUR_CONTACT_APP_SECRET");
    }

    public CloudSecret(String cloudAppKey, String cloudAppSecret, String cloudContactAppKey, String cloudContactAppSecret) {
        this.cloudAppKey = cloudAppKey;
        this.cloudAppSecret = cloudAppSecret;
        this.cloudContactAppKey = cloudContactAppKey;
        this.cloudContactAppSecret = cloudContactAppSecret;
    }

    public String getCloudAppKey() {
        return cloudAppKey;
    }

    public String getCloudAppSecret() {
        return cloudAppSecret;
    }

    public String getCloudContactAppKey() {
        return cloudContactAppKey;
    }

    public String getCloudContactAppSecret() {
        return cloudContactAppSecret;
    }

    public void setCloudAppKey(String cloudAppKey) {
        this.cloudAppKey = cloudAppKey;
    }

    public void setCloudAppSecret(String cloudAppSecret) {
        this.cloudAppSecret = cloudAppSecret;
    }

    public void setCloudContactAppKey(String cloudContactAppKey) {
        this.cloudContactAppKey = cloudContactAppKey;
    }

    public void setCloudContactAppSecret(
            String cloudContactAppSecret) {
        this.cloudContactAppSecret = cloudContactAppSecret;
    }
}
