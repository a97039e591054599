package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CityList implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<City> cityList = new ArrayList<City>();
}
