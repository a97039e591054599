package com.cn21.ecloud.smartalbum.request;

import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.smartalbum.data.service.SmartAlbumServiceBase;

/**
 * Reports a smart album request to a Callback.
 */
class SmartAlbumDelivery implements SmartAlbumServiceBase.Delivery {
    private final ResultCallback callback;

    SmartAlbumDelivery(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onPreExecute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Object result) {
        callback.onPostExecute(result);
    }

    @Override
    public void onFailure(Exception e) {
        callback.onError(e);
    }
}
