package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * result starts at -1 so a missing value can be told apart from a real code.
 */
public class DynamicPwdTaskResult implements Serializable {
	public String     msg;
	public int     result=-1;
}
