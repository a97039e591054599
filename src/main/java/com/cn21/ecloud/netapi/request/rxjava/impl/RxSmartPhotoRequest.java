package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PhotoFileListContainer;
import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * One page of the smart album's photos taken between two dates at a place (a null filter filters
 * nothing), in the given order.
 */
public class RxSmartPhotoRequest {

    private final ApiSession session;

    public RxSmartPhotoRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<PhotoFileList> listSmartPhotos(int pageNum, int pageSize, String beginDate, String endDate,
            String fileType, String country, String province, String city, String district, String town,
            String landmark, int sortType) {
        RxJsonRequest<PhotoFileListContainer> request = new RxJsonRequest<PhotoFileListContainer>(session,
                "smartAlbum/listPhotos.action", PhotoFileListContainer.class) { };
        request.param("pageNum", pageNum);
        request.param("pageSize", pageSize);
        PhotoFileRequest.addFilters(request, beginDate, endDate, fileType, country, province, city, district, town,
                landmark);
        request.param("sortType", sortType);
        return PhotoFileRequest.toPhotoFileList(request);
    }
}
