package com.cn21.smartphotosdk.bean;

import d.f.b.x.c_2;

import java.io.Serializable;

/**
 * Report payload for a merged-category result.
 */
public class MergeClassReportBean implements Serializable{
    @c_2("fad")
    public long familyId;
    @c_2("mcr")
    public int mergeClassResult;
    @c_2("ids")
    public String classIds;
}
