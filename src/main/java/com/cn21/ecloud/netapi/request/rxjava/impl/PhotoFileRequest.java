package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PhotoFileListContainer;
import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * One page of photos taken between two dates, filtered by file and media type, by place and by
 * folder (a null filter filters nothing): of the personal cloud, or of a family's space.
 */
public class PhotoFileRequest {

    private final ApiSession session;

    public PhotoFileRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<PhotoFileList> listPhotos(boolean recursive, String beginDate, String endDate, int pageNum,
            int pageSize, String fileType, String country, String province, String city, String district, String town,
            String landmark, String mediaType, long folderId) {
        RxJsonRequest<PhotoFileListContainer> request = new RxJsonRequest<PhotoFileListContainer>(session,
                "photo/listPhotos.action", PhotoFileListContainer.class) { };
        request.param("recursive", recursive);
        addFilters(request, beginDate, endDate, fileType, country, province, city, district, town, landmark);
        request.param("pageNum", pageNum);
        request.param("pageSize", pageSize);
        request.param("mediaType", mediaType);
        request.param("folderId", folderId);
        return toPhotoFileList(request);
    }

    public Observable<PhotoFileList> listFamilyPhotos(String beginDate, String endDate, String fileType, String country,
            String province, String city, String district, String town, String landmark, int pageNum, int pageSize,
            long familyId, String mediaType, long folderId) {
        RxJsonRequest<PhotoFileListContainer> request = new RxJsonRequest<PhotoFileListContainer>(session,
                "photo/listFamilyPhotos.action", PhotoFileListContainer.class) { };
        addFilters(request, beginDate, endDate, fileType, country, province, city, district, town, landmark);
        request.param("pageNum", pageNum);
        request.param("pageSize", pageSize);
        request.param("familyId", familyId);
        request.param("mediaType", mediaType);
        request.param("folderId", folderId);
        return toPhotoFileList(request);
    }

    static void addFilters(RxJsonRequest<?> request, String beginDate, String endDate, String fileType, String country,
            String province, String city, String district, String town, String landmark) {
        request.param("beginDate", beginDate);
        request.param("endDate", endDate);
        request.param("fileType", fileType);
        request.param("country", country);
        request.param("province", province);
        request.param("city", city);
        request.param("district", district);
        request.param("town", town);
        request.param("landmark", landmark);
    }

    /** The reply (count and photoFile) as a PhotoFileList, which keeps the reply too. */
    public static Observable<PhotoFileList> toPhotoFileList(RxJsonRequest<PhotoFileListContainer> request) {
        return request.toObservable().map(new Function<PhotoFileListContainer, PhotoFileList>() {
            @Override
            public PhotoFileList apply(PhotoFileListContainer page) {
                PhotoFileList list = new PhotoFileList();
                list.count = page.count;
                if (page.photoFile != null) {
                    list.photoFiles.addAll(page.photoFile);
                }
                list.photoFileList = page;
                return list;
            }
        });
    }
}
