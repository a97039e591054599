/*
 * Versioned ad data, grouped as a list of per-province entries.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.List;

public class AdDataBean {
	public int version;
	public List<ProvinceAdDataBean> province;
}
