package com.cn21.ecloud.netapi.request.rxjava.impl.album;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.RxJsonRequest;

import io.reactivex.Observable;

/**
 * Deletes a recommended card (an album the smart album made) of the given space.
 */
public class DeleteIrAlbumRequest {

    private final ApiSession session;

    public DeleteIrAlbumRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> request(String albumId, Long spaceId) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "album/deleteRecommendCard.action", BaseResponse.class) { };
        request.param("albumId", albumId);
        request.param("spaceId", spaceId);
        return request.toObservable();
    }
}
