/*
 * Serializable holder for one photo in a similar-photo set: its key, its date string and its
 * best-one flag, all given through the constructor.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;

/**
 * @Description:
 * 相似的图片实体类
 */

public class SimilarPhoto implements Serializable, IKeepAll {
    public String key;
    public String photoDate;
    public boolean isBestOne;

    public SimilarPhoto(String key, String photoDate, boolean isBestOne) {
        this.key = key;
        this.photoDate = photoDate;
        this.isBestOne = isBestOne;
    }
}
