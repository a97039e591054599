package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.domain.search.bean.SearchTag;
import com.cn21.ecloud.netapi.ApiSession;

/**
 * The tags that start with the words typed so far, offered while the user writes a search;
 * familyId asks for a family's tags instead of the user's.
 */
public class SearchTagListRequest extends RxJsonRequest<SearchTag> {

    public SearchTagListRequest(ApiSession session, String keyword, String cityTag, String dateTag,
                                String customTag, Long familyId) {
        super(session, "searchTagList.action", SearchTag.class);
        param("keyword", keyword);
        param("cityTag", cityTag);
        param("dateTag", dateTag);
        param("userTag", customTag);
        param("familyId", familyId);
    }
}
