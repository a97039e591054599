package com.cn21.yj.cloud.logic;

import android.content.Context;

import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.cloud.model.CalendarDaysRes;
import com.cn21.yj.cloud.model.CloudFileRes;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud recordings in which a camera recognised one family member: those of a day and the
 * days that have any. After release() answers still on their way are dropped.
 */
public class CharacterVideoLogic {
    static final String PATH_VIDEOS = "character/getVideoList";
    static final String PATH_DAYS = "character/getVideoDays";

    private final Context context;
    private boolean released;

    public CharacterVideoLogic(Context context) {
        this.context = context;
    }

    public interface VideoLogicListener {
        void showEmptyState(String msg);

        void showVideos(List<CloudVideo> videos);

        void showError(String msg);

        void showCalendarDays(List<CalendarDay> days);
    }

    /** The member's recordings of date (yyyyMMdd). */
    public void loadVideosByDate(final VideoLogicListener listener, String deviceCode, String memberId,
                                 String date, boolean showLoading) {
        Map<String, String> params = params(deviceCode, memberId);
        params.put("date", date);
        YjHttp.post(context, PATH_VIDEOS, params, CloudFileRes.class, new ApiAnswer<CloudFileRes>() {
            @Override
            void onSuccess(CloudFileRes entity) {
                if (released) {
                    return;
                }
                List<CloudVideo> videos = CloudVideos.fromFiles(entity.data);
                if (videos.isEmpty()) {
                    listener.showEmptyState(null);
                } else {
                    listener.showVideos(videos);
                }
            }

            @Override
            void onFailure(String message) {
                if (!released) {
                    listener.showError(message);
                }
            }
        });
    }

    /** The days that have recordings of the member; a failure leaves the calendar unmarked. */
    public void loadCalendarDays(final VideoLogicListener listener, String deviceCode, String memberId) {
        YjHttp.post(context, PATH_DAYS, params(deviceCode, memberId), CalendarDaysRes.class,
                new ApiAnswer<CalendarDaysRes>() {
                    @Override
                    void onSuccess(CalendarDaysRes entity) {
                        if (!released) {
                            listener.showCalendarDays(entity.data != null ? entity.data : new ArrayList<CalendarDay>());
                        }
                    }

                    @Override
                    void onFailure(String message) {
                        if (!released) {
                            listener.showCalendarDays(new ArrayList<CalendarDay>());
                        }
                    }
                });
    }

    /** The screen is gone: answers arriving later are dropped. */
    public void release() {
        released = true;
    }

    private static Map<String, String> params(String deviceCode, String memberId) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        params.put("memberId", memberId);
        return params;
    }
}
