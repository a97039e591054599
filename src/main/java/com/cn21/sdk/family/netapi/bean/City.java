package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;

public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	public String cityName;
	public String cityCode;
	public String cityCodeNgd;
}
