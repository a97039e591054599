/*
 * Debounced form of the extend-to-today query. onNoMultiClick sets currentQuery.endTime to today's
 * short date followed by 23:59:59 and copies the query. Only the copy gets queryType 1, and
 * queryPhotos runs with a RefreshCallback for the copy.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.filemanage.request.PhotoRange;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.DateUtils;

class QueryToTodayNoMultiClickListener extends DebouncedClickListener {
    final UnknownTimePhotoFragment fragment;

    QueryToTodayNoMultiClickListener(UnknownTimePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        fragment.currentQuery.endTime = DateUtils.getNowDateShort() + " 23:59:59";
        PhotoRange queryParam = fragment.currentQuery.copy();
        queryParam.queryType = 1;
        fragment.queryPhotos(queryParam, fragment.new RefreshCallback(queryParam));
    }
}
