package com.cn21.ecloud.service.cloudqos.bean;

import com.cn21.ecloud.analysis.bean.QosAbilityList;

import java.io.Serializable;

/**
 * The user's speed-up abilities as one answer: the ability list, the trial contract that can be
 * used and whether the dial speed-up package is ordered.
 */
public class CompatQosAbilityList implements Serializable {
    private static final long serialVersionUID = 1L;

    public QosAbilityList myQosAbilityList;
    /** Contract id of the speed-up trial; 0 when there is none. */
    public long speedTryContractId;
    /** 1 when the dial speed-up package is ordered. */
    public long dialOrderStatus;
}
