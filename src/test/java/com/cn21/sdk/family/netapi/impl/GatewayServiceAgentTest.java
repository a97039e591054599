package com.cn21.sdk.family.netapi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cn21.sdk.family.netapi.FakeHttpClient;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sharefileserver.util.ShareUtil;

import org.apache.http.client.methods.HttpUriRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayServiceAgentTest {

	private GatewayServiceAgent agent(FakeHttpClient http) {
		GatewayServiceAgent agent = new GatewayServiceAgent("http://gateway.test/api");
		agent.mHttpClient = http;
		return agent;
	}

	@Test
	public void gatewayCommandIsSignedAndItsJsonAnswerRead() throws Exception {
		FakeHttpClient http = new FakeHttpClient()
				.answer(200, "{\"result\":0,\"content\":\"{\\\"saveDirPath\\\":\\\"/mnt/usb/Download\\\"}\"}");

		String dir = agent(http).getDownloadFileDirpath(7, 42L);

		assertEquals("/mnt/usb/Download", dir);
		HttpUriRequest sent = http.last();
		assertEquals("POST", sent.getMethod());
		assertEquals("http://gateway.test/api", sent.getURI().toString());
		assertEquals("7", sent.getFirstHeader("command").getValue());
		long timestamp = Long.parseLong(sent.getFirstHeader("timestamp").getValue());
		// The LAN share server checks the signature this way.
		assertTrue(ShareUtil.buildSignature(7, timestamp, "EXAMPLE_CLIENT")
				.equalsIgnoreCase(sent.getFirstHeader("appsignature").getValue()));
	}

	@Test
	public void aFailedGatewayResultIsNamedByItsCode() throws Exception {
		FakeHttpClient http = new FakeHttpClient().answer(200, "{\"result\":-2,\"content\":\"\"}");
		try {
			agent(http).getDownloadFileDirpath(7, 42L);
			fail();
		} catch (FamilyResponseException e) {
			assertEquals(FamilyResponseException.FileNotFound, e.getReason());
		}
	}
}
