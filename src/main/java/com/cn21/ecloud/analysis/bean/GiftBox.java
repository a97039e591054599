/*
 * Serializable gift box entry with a version and an address.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class GiftBox implements Serializable{
	
	public String version;// 礼盒版本号
    public String url;// 礼盒地址


}
