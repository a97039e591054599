/*
 * Reruns the photo query up to the end of today. Today's date plus 23:59:59 is written into the
 * fragment's shared currentQuery, which is then copied; the copy gets queryType 1 and is queried
 * with a RefreshCallback bound to it.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.filemanage.request.PhotoRange;
import com.cn21.ecloud.utils.DateUtils;

class QueryRecentClickListener implements View.OnClickListener {
    final UnknownTimePhotoFragment fragment;

    QueryRecentClickListener(UnknownTimePhotoFragment fragment) {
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
