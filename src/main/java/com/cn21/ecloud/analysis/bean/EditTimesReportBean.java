/*
 * Response holding picture-edit total, remaining and used counts plus a user level, all longs.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

public class EditTimesReportBean extends BaseResponse {
    public long picEditTotalTimes;
    public long picEditRemainTimes;
    public long usedTimes;
    public long userLevel;
}
