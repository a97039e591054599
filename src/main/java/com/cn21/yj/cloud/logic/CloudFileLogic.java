package com.cn21.yj.cloud.logic;

import android.content.Context;

import com.cn21.yj.app.base.view.LoadingDialog;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.cloud.model.CalendarDaysRes;
import com.cn21.yj.cloud.model.CloudFileRes;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.cloud.model.CloudVideoRes;
import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cloud recordings of a camera: the recordings of a day, the days that have recordings, the play
 * address and the download address of one recording. A shared device is asked for with the
 * owner's phone id (empty for an own device). Answers reach the CloudFileCallback on the main
 * thread; a screen overrides only the calls it waits for.
 */
public class CloudFileLogic {
    static final String PATH_VIDEO_LIST = "cloud/getVideoList";
    static final String PATH_VIDEO_DAYS = "cloud/getVideoDays";
    static final String PATH_VIDEO_URL = "cloud/getVideoUrl";
    static final String PATH_DOWNLOAD_URL = "cloud/getDownloadUrl";
    static final String NO_VIDEO = "暂无云回看视频";

    private final Context context;
    private LoadingDialog loadingDialog;

    public CloudFileLogic(Context context) {
        this.context = context;
    }

    /** Answers of CloudFileLogic; every call does nothing unless overridden. */
    public abstract static class CloudFileCallback {
        /** The recordings of the day, newest first (never empty). */
        public void onVideoList(List<CloudVideo> videos) {
        }

        /** The day has no recordings. */
        public void onNoVideo(String msg) {
        }

        public void onVideoListFailed(String msg) {
        }

        public void onVideoUrl(String url, String fileId, String filename) {
        }

        public void onVideoUrlFailed(String msg) {
        }

        public void onCalendarDays(List<CalendarDay> days) {
        }

        public void onCalendarFailed(String msg) {
        }

        public void onDownloadReady(String url, String fileId, String type) {
        }

        public void onDownloadFailed(String msg) {
        }
    }

    /**
     * The recordings of one day (yyyyMMdd), page pageNo of pageSize (0 for all).
     */
    public void queryVideoList(final CloudFileCallback callback, String deviceCode, String date,
                               int pageNo, int pageSize, String phoneId, boolean showLoading) {
        Map<String, String> params = params(deviceCode, phoneId);
        params.put("date", date);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        showLoading(showLoading);
        YjHttp.post(context, PATH_VIDEO_LIST, params, CloudFileRes.class, new ApiAnswer<CloudFileRes>() {
            @Override
            void onSuccess(CloudFileRes entity) {
                hideLoading();
                List<CloudVideo> videos = CloudVideos.fromFiles(entity.data);
                if (videos.isEmpty()) {
                    callback.onNoVideo(NO_VIDEO);
                } else {
                    callback.onVideoList(videos);
                }
            }

            @Override
            void onFailure(String message) {
                hideLoading();
                callback.onVideoListFailed(message);
            }
        });
    }

    /** The days that have cloud recordings. */
    public void queryCalendarDays(final CloudFileCallback callback, String deviceCode, String phoneId) {
        YjHttp.post(context, PATH_VIDEO_DAYS, params(deviceCode, phoneId), CalendarDaysRes.class,
                new ApiAnswer<CalendarDaysRes>() {
                    @Override
                    void onSuccess(CalendarDaysRes entity) {
                        callback.onCalendarDays(entity.data != null ? entity.data : new ArrayList<CalendarDay>());
                    }

                    @Override
                    void onFailure(String message) {
                        callback.onCalendarFailed(message);
                    }
                });
    }

    /** The play address of one recording. */
    public void queryVideoUrl(CloudFileCallback callback, String deviceCode, String fileId,
                              String filename, String phoneId) {
        queryVideoUrl(callback, deviceCode, fileId, filename, phoneId, false);
    }

    public void queryVideoUrl(final CloudFileCallback callback, String deviceCode, final String fileId,
                              final String filename, String phoneId, boolean showLoading) {
        Map<String, String> params = params(deviceCode, phoneId);
        params.put("fileId", fileId);
        showLoading(showLoading);
        YjHttp.post(context, PATH_VIDEO_URL, params, CloudVideoRes.class, new ApiAnswer<CloudVideoRes>() {
            @Override
            void onSuccess(CloudVideoRes entity) {
                hideLoading();
                if (entity.url == null || entity.url.length() == 0) {
                    callback.onVideoUrlFailed(SERVER_ERROR);
                } else {
                    callback.onVideoUrl(entity.url, fileId, filename);
                }
            }

            @Override
            void onFailure(String message) {
                hideLoading();
                callback.onVideoUrlFailed(message);
            }
        });
    }

    /**
     * The address to download one recording from; type is the kind of file wanted (1 the video).
     */
    public void requestDownloadUrl(final CloudFileCallback callback, String deviceCode, final String fileId,
                                   String filename, String phoneId, final int type) {
        Map<String, String> params = params(deviceCode, phoneId);
        params.put("fileId", fileId);
        params.put("type", String.valueOf(type));
        YjHttp.post(context, PATH_DOWNLOAD_URL, params, CloudVideoRes.class, new ApiAnswer<CloudVideoRes>() {
            @Override
            void onSuccess(CloudVideoRes entity) {
                if (entity.url == null || entity.url.length() == 0) {
                    callback.onDownloadFailed(SERVER_ERROR);
                } else {
                    callback.onDownloadReady(entity.url, fileId, String.valueOf(type));
                }
            }

            @Override
            void onFailure(String message) {
                callback.onDownloadFailed(message);
            }
        });
    }

    private static Map<String, String> params(String deviceCode, String phoneId) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        params.put("phoneId", phoneId == null ? "" : phoneId);
        return params;
    }

    private void showLoading(boolean show) {
        if (!show) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
