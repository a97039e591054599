package com.cn21.ecloud.common.list;

import android.view.View;

import com.cn21.ecloud.activity.fragment.cloudphoto.LocationEntity;
import com.cn21.ecloud.analysis.bean.PhotoFile;

/**
 * What a photo list reports to its screen: the buttons of its empty, error and refresh rows, and
 * taps on date headers, photos and place names.
 */
public interface ListCallback {
    /** The button of the empty-list row. */
    void onEmptyButtonClick();

    /** The refresh button of the service-error row. */
    void onRefresh();

    /** The feedback button of the service-error row. */
    void onFeedback();

    /** The retry button of the network-error row. */
    void onRetryClick();

    /** A date header was tapped; position is its first photo's index. */
    void onGroupSelect(int position, String date);

    void onPhotoLongClick(PhotoFile photo, int position);

    void onPhotoClick(PhotoFile photo, View view, int position);

    void onLocationClick(LocationEntity location);
}
