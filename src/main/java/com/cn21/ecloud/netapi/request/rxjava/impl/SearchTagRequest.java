package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.domain.search.bean.SearchTagResult;
import com.cn21.ecloud.netapi.ApiSession;

/**
 * Searches the tags of each kind that match a keyword and the chosen tags, with their first
 * photos; the page numbers of the place, time and person lists and the number of words of a tag
 * list are the caller's.
 */
public class SearchTagRequest extends RxJsonRequest<SearchTagResult> {

    public SearchTagRequest(ApiSession session, String keyword, String locationTag, String dateTag,
                            String humanTag, String customTag, String intelligenceTag, Long familyId,
                            Integer pageNum, Integer pageSize, Integer cityPageNum, Integer datePageNum,
                            Integer humanPageNum, int tagListWords) {
        super(session, "searchTag.action", SearchTagResult.class);
        param("keyword", keyword);
        param("cityTag", locationTag);
        param("dateTag", dateTag);
        param("humanTag", humanTag);
        param("userTag", customTag);
        param("intelligenceTag", intelligenceTag);
        param("familyId", familyId);
        param("pageNum", pageNum);
        param("pageSize", pageSize);
        param("cityPageNum", cityPageNum);
        param("datePageNum", datePageNum);
        param("humanPageNum", humanPageNum);
        param("tagListWords", tagListWords);
    }
}
