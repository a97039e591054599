/*
 * Serializable bean for one group of similar photos, with getters and setters over four fields.
 * The getter and setter for fileIdList hand over the same list reference, so a caller that edits
 * the returned list changes this object's state.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description: 相似图片数据对象
 */
public class SimilarPhotoList implements Serializable, IKeepAll {
    /**
     * Stored as a plain string. No date format is enforced here.
     */
    private String date; //相似图片时间日期
    private ArrayList<String> fileIdList; //相似图片的fileId 字符串
    private String  similarId; //相似图片关系ID
    private String  topFileId; //一组相似图片中的最佳图

    public String getDate() {
        return date;
    }

    public ArrayList<String> getFileIdList() {
        return fileIdList;
    }

    public String getSimilarId() {
        return similarId;
    }

    public String getTopFileId() {
        return topFileId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores the caller's list as-is. A null list stays null and is not replaced by an empty one.
     */
    public void setFileIdList(ArrayList<String> fileIdList) {
        this.fileIdList = fileIdList;
    }

    public void setSimilarId(String similarId) {
        this.similarId = similarId;
    }

    public void setTopFileId(String topFileId) {
        this.topFileId = topFileId;
    }
}
