/*
 * Payload for a merge-class report, serialised by Gson under the keys fad, mcr and ids; classIds
 * is a single string.
 */
package com.cn21.smartphotosdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MergeClassReportBean implements Serializable{
    @SerializedName("fad")
    public long familyId;
    @SerializedName("mcr")
    public int mergeClassResult;
    @SerializedName("ids")
    public String classIds;
}
