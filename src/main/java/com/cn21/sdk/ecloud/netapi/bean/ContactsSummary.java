/*
 * Pairs a last-updated date and a count, both strings, null until set.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class ContactsSummary {
    public String lastUpdatedDate = null;
    public String count = null;
}
