package com.cn21.yj.device.logic;

import android.content.Context;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.app.utils.ErrorMessageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The request pattern the device logic shares: a request succeeds when the transport is OK and the
 * answer's code is BaseEntity.SUCCESS; otherwise the failure is the message to show.
 */
final class YjRequests {

    interface Answer<T> {
        void onSuccess(T entity);

        void onFailure(String message, T entity);
    }

    private YjRequests() {
    }

    static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    static <T extends BaseEntity> void post(final Context context, String path, Map<String, String> params,
                                            Class<T> type, final Answer<T> answer) {
        YjHttp.post(context, path, params, type, new Callback<T>() {
            @Override
            public void onResponse(int code, T entity) {
                if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS) {
                    answer.onSuccess(entity);
                } else if (code == Status.OK && entity != null) {
                    answer.onFailure(ErrorMessageUtils.getErrorMessage(entity.msg, entity.code), entity);
                } else {
                    answer.onFailure(ErrorMessageUtils.getErrorMessage(context, code == Status.OK ? Status.NO_DATA : code), null);
                }
            }

            @Override
            public void onFailed(Exception e) {
                answer.onFailure(ErrorMessageUtils.getErrorMessage(context, Status.getErrorCode(e)), null);
            }
        });
    }
}
