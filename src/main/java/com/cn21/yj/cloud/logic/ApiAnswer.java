package com.cn21.yj.cloud.logic;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.app.net.Callback;
import com.cn21.yj.app.net.Status;

/**
 * Sorts an answer of the camera service into success (transport and service code 0) and
 * failure, with the message to show for a failure: the service's own message, else a generic
 * server or network message.
 */
abstract class ApiAnswer<E extends BaseEntity> implements Callback<E> {
    static final String NETWORK_ERROR = "网络异常，请稍后重试";
    static final String SERVER_ERROR = "服务器繁忙，请稍后重试";

    abstract void onSuccess(E entity);

    abstract void onFailure(String message);

    @Override
    public void onResponse(int code, E entity) {
        if (code == Status.OK && entity != null && entity.code == BaseEntity.SUCCESS) {
            onSuccess(entity);
        } else if (entity != null && entity.msg != null && entity.msg.length() > 0) {
            onFailure(entity.msg);
        } else {
            onFailure(SERVER_ERROR);
        }
    }

    @Override
    public void onFailed(Exception e) {
        onFailure(NETWORK_ERROR);
    }
}
