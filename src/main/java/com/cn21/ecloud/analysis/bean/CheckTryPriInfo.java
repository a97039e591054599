/*
 * Serializable record of a trial: its status, its details, a contract id, the days left and the
 * user id.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class CheckTryPriInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 可以开始体验
	 */
    public static int TRY_STATUS_AVAILABLE = 1;
    
    /**
     * 已经开始
     */
    public static int TRY_STATUS_STARTED = 2;
    
    /**
     * The named status values are TRY_STATUS_AVAILABLE (1) and TRY_STATUS_STARTED (2).
     */
    public long tryStatus;
    public TryTransPriInfo tryPriInfo;   
    public long tryContractId;
    
    /**
     * 剩余天数
     */
    public long leftTryNum;
    public long userId;
}
