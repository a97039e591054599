package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Takes the photos (ids joined by commas) out of a memory album; the files stay in the cloud.
 */
public class RemovePhotosRequest {

    private final ApiSession session;

    public RemovePhotosRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<BaseResponse> removePhotos(String fileIds, String albumId, Long spaceId) {
        RxJsonRequest<BaseResponse> request = new RxJsonRequest<BaseResponse>(session,
                "album/removeMemoryAlbumPhotos.action", BaseResponse.class) { };
        request.param("fileIds", fileIds);
        request.param("albumId", albumId);
        request.param("spaceId", spaceId);
        return request.toObservable();
    }
}
