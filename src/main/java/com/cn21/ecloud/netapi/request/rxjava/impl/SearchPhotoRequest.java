package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.domain.search.bean.SearchPhotoResult;
import com.cn21.ecloud.netapi.ApiSession;

/**
 * Searches the photos matching a keyword and the chosen tags (place, time, person, the user's
 * own and the recognised ones); familyId searches a family's photos instead of the user's.
 */
public class SearchPhotoRequest extends RxJsonRequest<SearchPhotoResult> {

    public SearchPhotoRequest(ApiSession session, String keyword, String locationTag, String dateTag,
                              String humanTag, String customTag, String intelligenceTag, Long familyId,
                              Integer pageNum, Integer pageSize) {
        super(session, "searchPhoto.action", SearchPhotoResult.class);
        param("keyword", keyword);
        param("cityTag", locationTag);
        param("dateTag", dateTag);
        param("humanTag", humanTag);
        param("userTag", customTag);
        param("intelligenceTag", intelligenceTag);
        param("familyId", familyId);
        param("pageNum", pageNum);
        param("pageSize", pageSize);
    }
}
