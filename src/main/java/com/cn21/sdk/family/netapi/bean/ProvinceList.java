package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceList implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<Province> provinceList = new ArrayList<Province>();
}
