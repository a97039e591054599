package com.cn21.sdk.gateway.netapi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.util.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayServiceAgentTest {
	private LocalHttpServer server;

	@Before
	public void setUp() throws Exception {
		server = new LocalHttpServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private GatewayServiceAgent gateway() {
		GatewayServiceAgent agent = new GatewayServiceAgent("http://gateway.lan:8080/plugin");
		agent.mHttpClient = server.client();
		return agent;
	}

	@Test
	public void listsAGatewayFolderPageByPage() throws Exception {
		server.answer(200, "{\"result\":0,\"content\":\"{\\\"currentcount\\\":1,\\\"items\\\":"
				+ "[{\\\"fileName\\\":\\\"movie.mkv\\\",\\\"size\\\":2048,\\\"fileType\\\":1}]}\"}");

		LocalFileList list = gateway().getGatewayFileList(3, "/mnt/usb/电影", 2, 10);

		assertEquals(1, list.currentcount);
		assertEquals("movie.mkv", list.items.get(0).fileName);
		assertEquals(2048L, list.items.get(0).size);
		LocalHttpServer.Call call = server.last();
		assertEquals("POST", call.method);
		assertEquals("/plugin", call.uri);
		assertEquals("3", call.header("command"));
		assertEquals("%2Fmnt%2Fusb%2F%E7%94%B5%E5%BD%B1", call.header("filefullpath"));
		// Page 2 of 10 entries is the index range 10..19.
		assertEquals("10", call.header("startindex"));
		assertEquals("19", call.header("endindex"));
	}

	@Test
	public void aGatewayResultCodeBecomesItsErrorName() throws Exception {
		server.answer(200, "{\"result\":-2,\"content\":\"\"}");
		try {
			gateway().getGatewayFileList(3, "/mnt/none", null, null);
			fail();
		} catch (Exception e) {
			assertEquals(GatewayResponseException.class, e.getClass());
			assertEquals("FileNotFound", e.getMessage());
		}
		assertEquals(null, server.last().header("startindex"));
	}

	@Test
	public void readsTheMembersOfTheDeviceAccount() throws Exception {
		server.answer(200, "<memberListResponse><memberList><account>13800000000</account>"
				+ "<remarkName>Mum</remarkName><userId>42</userId><userRole>1</userRole></memberList>"
				+ "<memberList><account>13900000000</account><userId>43</userId></memberList></memberListResponse>");
		FamilyServiceAgent agent = new FamilyServiceAgent(new Session("u", "key", "secret"));
		agent.mHttpClient = server.client();

		FamilyMemberList members = agent.getFamilyMemberList();

		assertEquals(2, members.memberList.size());
		assertEquals("Mum", members.memberList.get(0).remarkName);
		assertEquals("13800000000", members.memberList.get(0).account);
		assertEquals(42L, members.memberList.get(0).userId);
		assertEquals(43L, members.memberList.get(1).userId);
		assertEquals("/ym/getMemberList.action", server.last().uri);
		assertEquals("key", server.last().header("SessionKey"));

		server.answer(403, "<error><code>DeviceNotBind</code><message>no device</message></error>");
		try {
			agent.getFamilyMemberList();
			fail();
		} catch (Exception e) {
			assertEquals(GatewayResponseException.class, e.getClass());
			assertEquals(GatewayResponseException.DeviceNotBind, ((GatewayResponseException) e).getReason());
		}
	}
}
