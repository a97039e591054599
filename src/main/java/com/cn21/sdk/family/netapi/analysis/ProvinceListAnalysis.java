/*
 * Builds a two-level ProvinceList in which each province has a CityList of cities. startElement
 * creates the objects in nesting order and keeps the current province and city in fields.
 * parseElement copies each recognised element's trimmed text into the current city or province.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.City;
import com.cn21.sdk.family.netapi.bean.CityList;
import com.cn21.sdk.family.netapi.bean.Province;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProvinceListAnalysis extends ErrorAnalysis {
	public ProvinceList provinceList;
	private Province province;
	private City city;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		// Every value is kept as a string. City fields go to the latest city, and province fields
		// go to the latest province.
		if(localName.equalsIgnoreCase("cityName")){
			city.cityName = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("cityCode")) {
			city.cityCode = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("cityCodeNgd")){
			city.cityCodeNgd = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("provinceName")) {
			province.provinceName = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("provinceCode")) {
			province.provinceCode = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("provinceCodeNgd")) {
			province.provinceCodeNgd = super.buf.toString().trim();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes a) throws SAXException {
		super.startElement(uri, localName, qName, a);

		if(localName.equalsIgnoreCase("provinceList")) {
			provinceList = new ProvinceList();
		} else if(localName.equalsIgnoreCase("province")) {
			province = new Province();
			provinceList.provinceList.add(province);
		} else if(localName.equalsIgnoreCase("cityList")) {
			// A cityList creates a new CityList on the current province, so city elements must
			// follow a cityList inside their province.
			province.cityList = new CityList();
		} else if(localName.equalsIgnoreCase("city")) {
			city = new City();
			province.cityList.cityList.add(city);
		}
	}
}
