/*
 * Extends the query to today. currentQuery's endTime is overwritten in place, so it stays changed
 * for later queries, and a copy with queryType 1 goes to queryPhotos with a RefreshCallback for
 * that copy.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.filemanage.request.PhotoRange;
import com.cn21.ecloud.utils.DateUtils;

class QueryToTodayClickListener implements View.OnClickListener {
    final UnknownTimePhotoFragment fragment;

    QueryToTodayClickListener(UnknownTimePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.currentQuery.endTime = DateUtils.getNowDateShort() + " 23:59:59";
        PhotoRange queryParam = fragment.currentQuery.copy();
        queryParam.queryType = 1;
        fragment.queryPhotos(queryParam, fragment.new RefreshCallback(queryParam));
    }
}
