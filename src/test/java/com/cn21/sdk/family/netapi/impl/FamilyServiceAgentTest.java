package com.cn21.sdk.family.netapi.impl;

import static com.cn21.sdk.util.RequestSignatures.hmacSha1Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.cn21.sdk.family.netapi.FakeHttpClient;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.FamilyList;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import java.util.concurrent.CancellationException;


import org.apache.http.client.methods.HttpUriRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyServiceAgentTest {

	private static final String FAMILY_LIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><familyListResponse>"
			+ "<familyInfo><familyId>11</familyId><remarkName>Home</remarkName><userRole>1</userRole></familyInfo>"
			+ "<familyInfo><familyId>12</familyId><remarkName>Parents</remarkName><userRole>0</userRole></familyInfo>"
			+ "</familyListResponse>";

	private final Session session = new Session("user", "SKEY", "SSECRET");

	private FamilyServiceAgent agent(FakeHttpClient http) {
		FamilyServiceAgent agent = new FamilyServiceAgent(session);
		agent.mHttpClient = http;
		return agent;
	}

	@Test
	public void familyListIsSignedWithTheSessionAndParsed() throws Exception {
		FakeHttpClient http = new FakeHttpClient().answer(200, FAMILY_LIST);

		FamilyList list = agent(http).getFamilyList();

		assertEquals(2, list.familyList.size());
		assertEquals(11L, list.familyList.get(0).id);
		assertEquals("Parents", list.familyList.get(1).remarkName);
		HttpUriRequest sent = http.last();
		assertEquals("GET", sent.getMethod());
		assertTrue(sent.getURI().toString().endsWith("/family/manage/getFamilyList.action"));
		assertEquals("SKEY", sent.getFirstHeader("SessionKey").getValue());
		String date = sent.getFirstHeader("Date").getValue();
		String plain = "SessionKey=SKEY&Operate=GET&RequestURI=family/manage/getFamilyList.action&Date=" + date;
		assertEquals(hmacSha1Hex(plain, "SSECRET"), sent.getFirstHeader("Signature").getValue());
	}

	@Test
	public void folderIsCreatedWithEncodedParameters() throws Exception {
		FakeHttpClient http = new FakeHttpClient().answer(200, "<folder><id>5</id><name>a b</name></folder>");

		Folder folder = agent(http).createFolder(11L, 3L, "a b&c");

		assertEquals(5L, folder.id);
		assertEquals("a b", folder.name);

		String query = http.last().getURI().getRawQuery();
		assertTrue(query, query.contains("familyId=11"));
		assertTrue(query, query.contains("folderName=a%20b%26c"));
	}

	@Test
	public void serverErrorsBecomeExceptionsAndARejectedSessionAsksForLogin() throws Exception {
		// An error document with a non-2xx status: its code, message and the status travel on.
		FakeHttpClient http = new FakeHttpClient()
				.answer(400, "<error><code>InvalidSessionKey</code><message>expired</message></error>")
				.answer(200, "<error><code>FamilyInfoNotExist</code><message>gone</message></error>");
		Application app = RuntimeEnvironment.getApplication();
		FamilyServiceFactory.get().init(app, "key", "secret");
		FamilyServiceAgentWrap wrap = new FamilyServiceAgentWrap(session, agent(http));
		try {
			wrap.getFamilyList();
			fail();
		} catch (FamilyResponseException e) {
			assertEquals(FamilyResponseException.InvalidSessionKey, e.getReason());
			assertEquals(400, e.getStatusCode());
			assertEquals("expired", e.getMessage());
		}
		assertEquals("com.cn21.family.ACTION_AUTO_LOGIN",
				shadowOf(app).getBroadcastIntents().get(0).getAction());

		// The same document in a 200 answer fails too, through the request's own parse.
		try {
			agent(http).getFamilyList();
			fail();
		} catch (FamilyResponseException e) {
			assertEquals(FamilyResponseException.FamilyInfoNotExist, e.getReason());
		}

		// Without a session nothing is sent; the app is asked to log in.
		FakeHttpClient none = new FakeHttpClient();
		try {
			new FamilyServiceAgentWrap(null, agent(none)).getFamilyList();
			fail();
		} catch (FamilyResponseException e) {
			assertEquals(FamilyResponseException.NoLoginException, e.getReason());
		}
		assertTrue(none.requests.isEmpty());
		assertEquals(2, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void anAbortedServiceSendsNothingUntilReset() throws Exception {
		FakeHttpClient http = new FakeHttpClient().answer(200, FAMILY_LIST);
		FamilyServiceAgent agent = agent(http);

		agent.abortService();
		assertTrue(agent.isAborted());
		try {
			agent.getFamilyList();
			fail();
		} catch (CancellationException expected) {
		}
		assertTrue(http.requests.isEmpty());

		agent.resetSession(session);
		agent.mHttpClient = http;
		assertEquals(2, agent.getFamilyList().familyList.size());
	}
}
