package com.cn21.yj.device.logic;

import android.content.Context;

import com.cn21.yj.device.model.ActivityInfoListRes;
import com.cn21.yj.device.model.MarketingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the promotions currently offered to the user (only the valid ones).
 */
public class PromotionManager {

    static final String PATH_ACTIVITIES = "/api/activity/getActivityList";

    public interface PromotionCallback {
        void onSuccess(List<MarketingInfo> promotions);

        void onError(String message);
    }

    private final Context context;

    public PromotionManager(Context context) {
        this.context = context;
    }

    public void query(final PromotionCallback callback) {
        YjRequests.post(context, PATH_ACTIVITIES, YjRequests.params(), ActivityInfoListRes.class,
                new YjRequests.Answer<ActivityInfoListRes>() {
                    @Override
                    public void onSuccess(ActivityInfoListRes entity) {
                        List<MarketingInfo> valid = new ArrayList<>();
                        if (entity.data != null) {
                            for (MarketingInfo info : entity.data) {
                                if (info.status == MarketingInfo.STATUS_VALID) {
                                    valid.add(info);
                                }
                            }
                        }
                        callback.onSuccess(valid);
                    }

                    @Override
                    public void onFailure(String message, ActivityInfoListRes entity) {
                        callback.onError(message);
                    }
                });
    }
}
