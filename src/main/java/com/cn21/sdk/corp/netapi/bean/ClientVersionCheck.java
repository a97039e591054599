/*
 * Version-check result whose upgrade code decides whether an update is offered or forced.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;

public class ClientVersionCheck implements Serializable{
	private static final long serialVersionUID = 1L;

	public String clientVersion;
    
    public String downloadUrl;
    
    public String md5;
    
    public String upgrade; // 0表示可升级; 1表示不需更新；99表示必须更新
    
    public String upgradeTip;
    
    public long installFileSize;

	public boolean isForceUpdate(){
    	return "99".equals(upgrade);
    }


	public boolean needUpdated() {
		// "99" makes both methods true, "0" only this one, and any other value or null makes
		// neither true.
		return "0".equals(upgrade) || "99".equals(upgrade);
	}
}
