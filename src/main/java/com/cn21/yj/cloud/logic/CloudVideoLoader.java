package com.cn21.yj.cloud.logic;

import android.content.Context;

import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cloud recordings of a camera for one day and keeps the last list loaded
 * (getVideoList). Without a network the callback hears onNetworkError and no request is made.
 */
public class CloudVideoLoader {
    private final Context context;
    private final CloudFileLogic fileLogic;
    private List<CloudVideo> videoList = new ArrayList<>();

    public CloudVideoLoader(Context context) {
        this.context = context;
        this.fileLogic = new CloudFileLogic(context);
    }

    /** Answers of the loader; every call does nothing unless overridden. */
    public abstract static class VideoListCallback {
        public void onVideoListLoaded(List<CloudVideo> videoList) {
        }

        public void onVideoListEmpty(String message) {
        }

        public void onVideoListError(String message) {
        }

        public void onNetworkError() {
        }

        public void onDaysLoaded(List<CalendarDay> days) {
        }
    }

    /** The recordings kept from the last successful load (empty after an empty day). */
    public List<CloudVideo> getVideoList() {
        return videoList;
    }

    public void loadVideoList(final VideoListCallback callback, String deviceCode, String date,
                              int pageNo, int pageSize, boolean showLoading) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onNetworkError();
            return;
        }
        fileLogic.queryVideoList(new CloudFileLogic.CloudFileCallback() {
            @Override
            public void onVideoList(List<CloudVideo> videos) {
                videoList = videos;
                callback.onVideoListLoaded(videos);
            }

            @Override
            public void onNoVideo(String msg) {
                videoList = new ArrayList<>();
                callback.onVideoListEmpty(msg);
            }

            @Override
            public void onVideoListFailed(String msg) {
                callback.onVideoListError(msg);
            }
        }, deviceCode, date, pageNo, pageSize, "", showLoading);
    }
}
