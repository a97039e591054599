/*
 * Records the host and port of the latest URL given to setUrl; with urlMode 1 it also registers
 * that URL's protocol and authority as an upload address in SpeedConfig.
 */
package com.cn21.ecloud.netapi.address;

import com.cn21.ecloud.transfer.SpeedConfig;
import com.cn21.ecloud.utils.CommonUtils;

import java.net.URL;

public class HttpContext2 {

	private String host;
	private int port;
	private int urlMode=0;
	
	public HttpContext2(int urlMode){
		this.urlMode=urlMode;
	}
	
	public String getHost(){
		return host;
	}
	public int getPort(){
		return port;
	}
	public void setUrl(String url){
		try {
			URL u = new URL(url);
			host=u.getHost();
			port=u.getPort();
			
			if(1==this.urlMode){
				StringBuilder sb = new StringBuilder();
				sb.append(u.getProtocol());
				sb.append("://").append(u.getAuthority()).append("/");
				
				SpeedConfig.getInstance().addUploadUrl(sb.toString());
			}
			
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}
}
