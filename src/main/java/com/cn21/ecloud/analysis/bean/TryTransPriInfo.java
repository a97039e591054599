/*
 * Serializable trial transfer-privilege record holding a list of TryServiceInfo, an order id,
 * create, begin and end times as strings, and a remaining time.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TryTransPriInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The reference is final, so the list can be filled or cleared but never replaced, and it is
     * never null.
     */
    public final List<TryServiceInfo> tryServiceInfoList = new ArrayList<TryServiceInfo>();

    public long saleProdOrderId;

    //创建时间
    public String createTime;
    //开始时间
    public String beginTime;
    //结束时间
    public String endTime;
    //剩余时间
    public long remainingTime;
}
