package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.domain.search.bean.SearchTagResult;
import com.cn21.ecloud.netapi.ApiSession;

/**
 * The full list of tags of the kinds asked for (each return flag 1 asks for that kind) that
 * match a keyword and the chosen tags; sizeLimit bounds each list.
 */
public class SearchTagResultRequest extends RxJsonRequest<SearchTagResult> {

    public SearchTagResultRequest(ApiSession session, String keyword, String locationTag, String dateTag,
                                  String humanTag, String customTag, String intelligenceTag, Long familyId,
                                  Integer returnLocationTags, Integer returnDateTags, Integer returnHumanTags,
                                  Integer returnCustomTags, Integer returnIntelligenceTags, int sizeLimit) {
        super(session, "searchTagResult.action", SearchTagResult.class);
        param("keyword", keyword);
        param("cityTag", locationTag);
        param("dateTag", dateTag);
        param("humanTag", humanTag);
        param("userTag", customTag);
        param("intelligenceTag", intelligenceTag);
        param("familyId", familyId);
        param("returnCityTags", returnLocationTags);
        param("returnDateTags", returnDateTags);
        param("returnHumanTags", returnHumanTags);
        param("returnUserTags", returnCustomTags);
        param("returnIntelligenceTags", returnIntelligenceTags);
        param("sizeLimit", sizeLimit);
    }
}
