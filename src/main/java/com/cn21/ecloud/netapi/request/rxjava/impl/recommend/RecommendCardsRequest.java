package com.cn21.ecloud.netapi.request.rxjava.impl.recommend;

import com.cn21.ecloud.analysis.bean.RecommendCardsBean;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.RxJsonRequest;

import io.reactivex.Observable;

/**
 * The memory cards the smart recommendation made of a space's photos.
 */
public class RecommendCardsRequest {

    private final ApiSession session;

    public RecommendCardsRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<RecommendCardsBean> getRecommendCards(long spaceId) {
        RxJsonRequest<RecommendCardsBean> request = new RxJsonRequest<RecommendCardsBean>(session,
                "album/listRecommendCards.action", RecommendCardsBean.class) { };
        request.param("spaceId", spaceId);
        return request.toObservable();
    }
}
