package com.cn21.sdk.family.netapi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn21.sdk.family.netapi.FakeHttpClient;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.FamilyList;

import org.apache.http.client.methods.HttpUriRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FamilyServiceAgentTest {

	private final Session session = new Session("user", "SKEY", "SSECRET");

	private FamilyServiceAgent agent(FakeHttpClient http) {
		FamilyServiceAgent agent = new FamilyServiceAgent(session);
		agent.mHttpClient = http;
		return agent;
	}

	@Test
	public void familyListIsSignedWithTheSessionAndParsed() throws Exception {
		FakeHttpClient http = new FakeHttpClient().answer(200,
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><familyListResponse>"
				+ "<familyInfo><familyId>11</familyId><remarkName>Home</remarkName><userRole>1</userRole></familyInfo>"
				+ "<familyInfo><familyId>12</familyId><remarkName>Parents</remarkName><userRole>0</userRole></familyInfo>"
				+ "</familyListResponse>");

		FamilyList list = agent(http).getFamilyList();

		assertEquals(2, list.familyList.size());
		assertEquals(11L, list.familyList.get(0).id);
		assertEquals("Parents", list.familyList.get(1).remarkName);
		HttpUriRequest sent = http.last();
		assertEquals("GET", sent.getMethod());
		assertTrue(sent.getURI().toString().endsWith("/family/manage/getFamilyList.action"));
		assertEquals("SKEY", sent.getFirstHeader("SessionKey").getValue());
		assertTrue(sent.getFirstHeader("Signature").getValue().matches("[0-9A-F]{40}"));
	}
}
