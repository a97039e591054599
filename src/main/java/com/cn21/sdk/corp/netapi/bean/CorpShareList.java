/*
 * Gson fills corpShareList from the JSON key data; recordCount sits beside it.
 */
package com.cn21.sdk.corp.netapi.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CorpShareList {
    @SerializedName("data")
    public List<CorpShare> corpShareList = new ArrayList<>();

    public int recordCount;
}
