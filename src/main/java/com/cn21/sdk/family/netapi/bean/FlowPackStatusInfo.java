package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Flow pack status of the user's broadband: the mobile number, the order status and the flow packs
 * on offer.
 */
public class FlowPackStatusInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mobile;
	public int status;
	/** Stays null when the response holds no flowPackList. */
	public ArrayList<FlowPackBean> flowPackList;
}
