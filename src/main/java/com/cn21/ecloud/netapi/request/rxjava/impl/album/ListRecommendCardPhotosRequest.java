package com.cn21.ecloud.netapi.request.rxjava.impl.album;

import com.cn21.ecloud.analysis.bean.ListRecommendCardPhotosBean;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.RxJsonRequest;

import io.reactivex.Observable;

/**
 * Lists the photos of a recommended card (an album the smart album made) of the given space.
 */
public class ListRecommendCardPhotosRequest {

    private final ApiSession session;

    public ListRecommendCardPhotosRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<ListRecommendCardPhotosBean> request(String cardId, Long spaceId) {
        RxJsonRequest<ListRecommendCardPhotosBean> request = new RxJsonRequest<ListRecommendCardPhotosBean>(session,
                "album/listRecommendCardPhotos.action", ListRecommendCardPhotosBean.class) { };
        request.param("cardId", cardId);
        request.param("spaceId", spaceId);
        return request.toObservable();
    }
}
