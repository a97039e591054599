/*
 * One tag category: its SearchStructure entries plus a count.
 */
package com.cn21.ecloud.domain.search.bean;

import com.cn21.ecloud.analysis.bean.SearchStructure;
import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;
import java.util.List;

public class SearchTagStructure implements Serializable, IKeepAll {

    public List<SearchStructure> structure;
    /**
     * Boxed Long, so it may be null.
     */
    public Long count;

}
