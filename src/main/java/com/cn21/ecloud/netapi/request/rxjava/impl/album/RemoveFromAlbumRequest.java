package com.cn21.ecloud.netapi.request.rxjava.impl.album;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.RxJsonRequest;

import io.reactivex.Observable;

/**
 * Takes photos (ids joined by commas) out of a recommended card of the given space.
 */
public class RemoveFromAlbumRequest {

    private final ApiSession session;

    public RemoveFromAlbumRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> request(String fileIds, String cardId, Long spaceId) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "album/removeRecommendCardPhotos.action", BaseResponse.class) { };
        request.param("fileIds", fileIds);
        request.param("cardId", cardId);
        request.param("spaceId", spaceId);
        return request.toObservable();
    }
}
