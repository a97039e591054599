package com.cn21.sdk.family.netapi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cn21.sdk.family.netapi.FakeHttpClient;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import org.apache.http.client.methods.HttpUriRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrontendServiceAgentTest {

	private FrontendServiceAgent agent(FakeHttpClient http) {
		FrontendServiceAgent agent = new FrontendServiceAgent("APPKEY", "APPSECRET");
		agent.mHttpClient = http;
		return agent;
	}

	@Test
	public void loginWithAccessTokenIsAppSignedAndGivesASession() throws Exception {
		FakeHttpClient http = new FakeHttpClient().answer(200, "<userSession><loginName>13800000000</loginName>"
				+ "<sessionKey>fam-key</sessionKey><sessionSecret>fam-secret</sessionSecret></userSession>");

		Session session = agent(http).loginFamilyByApp("TOKEN", "FAMILY_ANDROID", "Pixel", "android",
				"14", "Wi-Fi", "CHINA_TELECOM");

		assertEquals("fam-key", session.getSessionKey());
		assertEquals("fam-secret", session.getSessionSecret());
		assertTrue(session.isAvailable());
		HttpUriRequest sent = http.last();
		assertTrue(sent.getURI().getPath().endsWith("/family/manage/loginFamilyByApp.action"));
		assertTrue(sent.getURI().getRawQuery().startsWith("e189AccessToken=TOKEN&clientType=FAMILY_ANDROID"));
		assertNull(sent.getFirstHeader("SessionKey"));
		assertEquals("APPKEY", sent.getFirstHeader("AppKey").getValue());
		String timestamp = sent.getFirstHeader("Timestamp").getValue();
		String plain = "AppKey=APPKEY&Operate=GET&RequestURI=family/manage/loginFamilyByApp.action&Timestamp="
				+ timestamp;
		assertEquals(com.cn21.sdk.util.RequestSignatures.hmacSha1Hex(plain, "APPSECRET"),
				sent.getFirstHeader("AppSignature").getValue());
	}

	@Test
	public void aRefusedLoginGivesNoSession() throws Exception {
		FakeHttpClient http = new FakeHttpClient()
				.answer(200, "<error><code>InvalidAppSignature</code><message>bad sign</message></error>");
		try {
			agent(http).loginFamilyByApp("TOKEN", "FAMILY_ANDROID", "Pixel", "android", "14", "Wi-Fi", "CHINA_TELECOM");
			fail();
		} catch (FamilyResponseException e) {
			assertEquals(FamilyResponseException.InvalidAppSignature, e.getReason());
		}
		assertFalse(new Session("u", "", null).isAvailable());
	}
}
