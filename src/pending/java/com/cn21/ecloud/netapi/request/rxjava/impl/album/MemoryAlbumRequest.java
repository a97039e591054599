package com.cn21.ecloud.netapi.request.rxjava.impl.album;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.RxJsonRequest;

import io.reactivex.Observable;

/**
 * Saves a recommended card (of the smart album) as a memory album of the given space.
 */
public class MemoryAlbumRequest {

    private final ApiSession session;

    public MemoryAlbumRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> saveMemoryAlbum(String cardId, Long spaceId, int source, String albumId,
            String sessionKey) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "album/saveAsMemoryAlbum.action", BaseResponse.class) { };
        request.param("cardId", cardId);
        request.param("spaceId", spaceId);
        request.param("source", source);
        request.param("albumId", albumId);
        request.param("sessionKey", sessionKey);
        return request.toObservable();
    }
}
