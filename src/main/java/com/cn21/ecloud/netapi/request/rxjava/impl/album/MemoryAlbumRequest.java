package com.cn21.ecloud.netapi.request.rxjava.impl.album;

import com.cn21.ecloud.analysis.bean.MemoryAlbumList;
import com.cn21.ecloud.analysis.bean.MemoryAlbumTimeStructure;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PhotoFileListContainer;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.PhotoFileRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.RxJsonRequest;

import io.reactivex.Observable;

/**
 * The memory albums of a space: list them, read an album's time structure and its photos of a
 * time range, and save a recommended card (of the smart album) as a memory album.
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

    public Observable<MemoryAlbumList> listMemoryAlbums(Long spaceId, int pageNum, int pageSize) {
        RxJsonRequest<MemoryAlbumList> request = new RxJsonRequest<MemoryAlbumList>(session,
                "album/listMemoryAlbums.action", MemoryAlbumList.class) { };
        request.param("spaceId", spaceId);
        request.param("pageNum", pageNum);
        request.param("pageSize", pageSize);
        return request.toObservable();
    }

    /** How the album's photos spread over time ("yyyy-MM-dd HH:mm:ss" bounds), grouped by group ("day"). */
    public Observable<MemoryAlbumTimeStructure> getTimeStructure(String albumId, Long spaceId, String startTime,
            String endTime, boolean timeline, String group) {
        RxJsonRequest<MemoryAlbumTimeStructure> request = new RxJsonRequest<MemoryAlbumTimeStructure>(session,
                "album/getMemoryAlbumTimeStructure.action", MemoryAlbumTimeStructure.class) { };
        request.param("albumId", albumId);
        request.param("spaceId", spaceId);
        request.param("startTime", startTime);
        request.param("endTime", endTime);
        request.param("timeline", timeline);
        request.param("group", group);
        return request.toObservable();
    }

    /** One page of the album's photos taken in the time range. */
    public Observable<PhotoFileList> listPhotos(String albumId, Long spaceId, String startTime, String endTime,
            int pageNum, int pageSize, String mediaType) {
        RxJsonRequest<PhotoFileListContainer> request = new RxJsonRequest<PhotoFileListContainer>(session,
                "album/listMemoryAlbumPhotos.action", PhotoFileListContainer.class) { };
        request.param("albumId", albumId);
        request.param("spaceId", spaceId);
        request.param("startTime", startTime);
        request.param("endTime", endTime);
        request.param("pageNum", pageNum);
        request.param("pageSize", pageSize);
        request.param("mediaType", mediaType);
        return PhotoFileRequest.toPhotoFileList(request);
    }
}
