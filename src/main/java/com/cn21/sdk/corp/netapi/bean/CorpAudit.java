/*
 * Pairs a corp id, kept as a string, with a numeric audit status.
 */
package com.cn21.sdk.corp.netapi.bean;

public class CorpAudit {
    public String corpId;
    public long auditStatus;
}
