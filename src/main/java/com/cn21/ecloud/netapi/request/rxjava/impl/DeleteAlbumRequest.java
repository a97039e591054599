package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Deletes a memory album of the given space.
 */
public class DeleteAlbumRequest {

    private final ApiSession session;

    public DeleteAlbumRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> deleteAlbum(String albumId, Long spaceId) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "album/deleteMemoryAlbum.action", BaseResponse.class) { };
        request.param("albumId", albumId);
        request.param("spaceId", spaceId);
        return request.toObservable();
    }
}
