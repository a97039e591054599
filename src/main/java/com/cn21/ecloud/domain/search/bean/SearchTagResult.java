/*
 * A response that wraps one SearchDataStructure, the categorized tag set.
 */
package com.cn21.ecloud.domain.search.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

public class SearchTagResult extends BaseResponse{

    public SearchDataStructure dataStructure;

}
