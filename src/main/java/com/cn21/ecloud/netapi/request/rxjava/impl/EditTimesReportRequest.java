package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.analysis.bean.EditTimesReportBean;
import com.cn21.ecloud.netapi.ApiSession;

import io.reactivex.Observable;

/**
 * Reports that the user edited a picture once more; the reply tells how many edits are counted.
 */
public class EditTimesReportRequest {

    private final ApiSession session;

    public EditTimesReportRequest(ApiSession session) {
        this.session = session;
    }

    public Observable<EditTimesReportBean> execute() {
        RxJsonRequest<EditTimesReportBean> request = new RxJsonRequest<EditTimesReportBean>(session,
                "photo/reportEditTimes.action", EditTimesReportBean.class) { };
        return request.toObservable();
    }
}
