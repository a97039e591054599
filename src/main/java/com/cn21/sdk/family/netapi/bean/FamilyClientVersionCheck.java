/*
 * Client version check result. needUpdated is true only when upgrade equals "0", and false for any
 * other value or null.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;

/**
 * 客户端版本检测
 *
 */
public class FamilyClientVersionCheck implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String cientVersion; 
	public String downloadUrl; 
	public String upgradeTip; 
	public String md5; 
	public Long installFileSize; 
	public String upgrade;
	
	public boolean needUpdated() {
		if("0".equals(upgrade)) 
			return true;
		return false;
	}
}
