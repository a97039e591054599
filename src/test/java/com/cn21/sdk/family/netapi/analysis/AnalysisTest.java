package com.cn21.sdk.family.netapi.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class AnalysisTest {

	private static ByteArrayInputStream xml(String text) throws Exception {
		return new ByteArrayInputStream(text.getBytes("UTF-8"));
	}

	@Test
	public void onlyAnErrorElementMakesAnAnswerFail() throws Exception {
		// "message" is a payload element here, not an error.
		PersonalMesgAnalysis messages = new PersonalMesgAnalysis();
		Analysis.parser(messages, xml("<message><lastOpT>5</lastOpT><userMsgList><userMsg><id>m1</id>"
				+ "<content>hi</content></userMsg></userMsgList></message>"));
		assertTrue(messages.succeeded());
		assertEquals("hi", messages.personalMessage.userMsgList.get(0).content);

		ErrorAnalysis error = new ErrorAnalysis();
		Analysis.parser(error, xml("<?xml version=\"1.0\"?><error><code>FileNotFound</code>"
				+ "<message>no such file</message></error>"));
		assertFalse(error.succeeded());
		assertEquals("FileNotFound", error._error._code);
		assertEquals("no such file", error._error._message);
	}

	@Test
	public void aBodyThatIsNoXmlIsAnUnknownError() throws Exception {
		try {
			Analysis.parser(new ErrorAnalysis(), xml("<html>Bad gateway"));
			fail();
		} catch (FamilyResponseException e) {
			assertEquals(FamilyResponseException.UnknownError, e.getReason());
		}
	}

	@Test
	public void provincesCarryTheirCities() throws Exception {
		ProvinceListAnalysis analysis = new ProvinceListAnalysis();
		Analysis.parser(analysis, xml("<provinceList><province><provinceName>GD</provinceName>"
				+ "<provinceCode>440000</provinceCode><cityList><city><cityName>GZ</cityName>"
				+ "<cityCode>440100</cityCode></city><city><cityName>SZ</cityName><cityCode>440300</cityCode>"
				+ "</city></cityList></province></provinceList>"));
		assertEquals(1, analysis.provinceList.provinceList.size());
		assertEquals("440000", analysis.provinceList.provinceList.get(0).provinceCode);
		assertEquals("SZ", analysis.provinceList.provinceList.get(0).cityList.cityList.get(1).cityName);
	}
}
