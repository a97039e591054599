package com.cn21.hotfix.model;

/**
 * The outcome of applying one patch, kept in t_stat_info until reported: ec 0 is success,
 * -1 an error after loading, -2 a missing or wrong file, -3 a failure while loading.
 */
public class PatchResult {
    public String patID;
    public int ec;
}
