package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.service.SessionHolder;

import io.reactivex.Observable;

/**
 * One page of the groups of similar photos the smart album found, of the personal cloud or of a
 * family's space.
 */
public class SimilarPhotoRequest {

    private final boolean familySpace;

    private SimilarPhotoRequest(boolean familySpace) {
        this.familySpace = familySpace;
    }

    public static SimilarPhotoRequest create(boolean familySpace) {
        return new SimilarPhotoRequest(familySpace);
    }

    /** familyId: the family of the space (null for the personal cloud). */
    public Observable<GetSimilarPhotoListResponse> query(Long familyId, int pageNum, int pageSize) {
        RxJsonRequest<GetSimilarPhotoListResponse> request = new RxJsonRequest<GetSimilarPhotoListResponse>(
                SessionHolder.getInstance().getSession(),
                familySpace ? "family/listSimilarPhotos.action" : "photo/listSimilarPhotos.action",
                GetSimilarPhotoListResponse.class) { };
        request.param("familyId", familyId);
        request.param("pageNum", pageNum);
        request.param("pageSize", pageSize);
        return request.toObservable();
    }
}
