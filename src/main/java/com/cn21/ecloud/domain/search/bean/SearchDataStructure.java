/*
 * Holds five tag categories of a search result, each as a SearchTagStructure.
 */
package com.cn21.ecloud.domain.search.bean;

import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;

/**
 * Fields start as null; nothing here fills them.
 */
public class SearchDataStructure implements Serializable, IKeepAll {

    //用户标注
    public SearchTagStructure userTag;
    //时间
    public SearchTagStructure date;
    //地点
    public SearchTagStructure location;
    //东西
    public SearchTagStructure things;
    //人
    public SearchTagStructure human;


}
