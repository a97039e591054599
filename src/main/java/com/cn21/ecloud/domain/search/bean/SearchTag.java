/*
 * A response that carries a list of SearchStructure tags in tagstructure.
 */
package com.cn21.ecloud.domain.search.bean;

import com.cn21.ecloud.analysis.bean.SearchStructure;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.util.List;

public class SearchTag extends BaseResponse {
    /**
     * Null until set.
     */
    public List<SearchStructure> tagstructure;
}
