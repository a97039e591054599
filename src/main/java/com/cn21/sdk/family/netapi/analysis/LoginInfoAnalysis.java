/*
 * Maps SAX parse events into a LoginInfo. The loginInfo start element creates the object, and
 * parseElement then copies each recognised child element's trimmed text onto the matching field,
 * converting the numeric ones. Unrecognised elements go only to the superclass. The result is read
 * from the public loginInfo field.
 */
package com.cn21.sdk.family.netapi.analysis;

import com.cn21.sdk.family.netapi.bean.LoginInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LoginInfoAnalysis extends ErrorAnalysis {
	public LoginInfo loginInfo;

	@Override
	public void parseElement(String uri, String localName, String qName)
			throws SAXException {
		super.parseElement(uri, localName, qName);

		// Every branch writes into loginInfo, so these elements must come after a loginInfo start
		// element. Matching ignores case but compares the whole name.
		if(localName.equalsIgnoreCase("userId")) {
			// userId and expiresIn are parsed as long, and userType, status and result as int.
			// Text such as "" or "12a" makes valueOf throw NumberFormatException.
			loginInfo.userId = Long.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("userName")) {
			loginInfo.userName = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("zhUserName")) {
			loginInfo.zhUserName = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("pUserId")) {
			loginInfo.pUserId = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("productUid")) {
			loginInfo.productUid = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("userType")) {
			loginInfo.userType = Integer.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("status")) {
			loginInfo.status = Integer.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("aliasName")) {
			loginInfo.aliasName = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("provinceId")) {
			loginInfo.provinceId = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("cityId")) {
			loginInfo.cityId = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("e189AccessToken")) {
			loginInfo.e189AccessToken = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("expiresIn")) {
			loginInfo.expiresIn = Long.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("msg")) {
			loginInfo.msg = super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("result")) {
			loginInfo.result = Integer.valueOf(super.buf.toString().trim());
		} else if(localName.equalsIgnoreCase("loginNum")) {
			loginInfo.loginNum= super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("nickName")){
			loginInfo.nickName= super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("mobileName")){
			loginInfo.mobileName= super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("userIconUrl")){
			loginInfo.userIconUrl= super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("userIconUrl2")){
			// equalsIgnoreCase compares whole names, so userIconUrl2 never falls into the
			// userIconUrl branch above.
			loginInfo.userIconUrl2= super.buf.toString().trim();
		} else if(localName.equalsIgnoreCase("userIconUrl3")){
			loginInfo.userIconUrl3= super.buf.toString().trim();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes a) throws SAXException {
		super.startElement(uri, localName, qName, a);

		// A repeated loginInfo start discards the earlier object and its fields.
		if(localName.equalsIgnoreCase("loginInfo")) {
			loginInfo = new LoginInfo();
		}
	}
}
