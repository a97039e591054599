/*
 * Pairs a corp id, kept as a string, with a numeric apply status.
 */
package com.cn21.sdk.corp.netapi.bean;

public class CorpApplyStatusResult {
    public String corpId;
    public long applyStatus;
}
