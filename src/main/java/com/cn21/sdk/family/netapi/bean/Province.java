package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;

public class Province implements Serializable {
	private static final long serialVersionUID = 1L;

	public String provinceName;
	public String provinceCode;
	public String provinceCodeNgd;
	/** Stays null when the province element holds no cityList. */
	public CityList cityList;
}
