package com.cn21.sdk.ecloud.netapi.impl;

import static com.cn21.sdk.util.RequestSignatures.hmacSha1Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.util.LocalHttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformServiceAgentTest {
	private LocalHttpServer server;
	private PlatformServiceAgent agent;

	@Before
	public void setUp() throws Exception {
		server = new LocalHttpServer();
		agent = new PlatformServiceAgent(new Session("user@189.cn", "cloud-key", "cloud-secret", 180));
		agent.mHttpClient = server.client();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listsAFolderWithASignedCall() throws Exception {
		server.answer(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><listFiles><lastRev>77</lastRev>"
				+ "<fileList><count>2</count>"
				+ "<folder><id>5</id><name>Photos</name><rev>3</rev></folder>"
				+ "<file><id>9</id><name>a b.jpg</name><size>123</size><md5>abc</md5><mediaType>1</mediaType></file>"
				+ "</fileList></listFiles>");

		// As the backup steps call it: folder, paging 0/0, no media filter, ordered by lastOpTime
		// descending, page 1 of 100.
		ListFiles listed = agent.listFiles(100L, 0, 0, 0, 0, "lastOpTime", true, 1, 100);

		assertEquals(77L, listed.lastRev);
		assertEquals(2, listed.fileList.count);
		assertEquals("Photos", listed.fileList.folderList.get(0).name);
		assertEquals(5L, listed.fileList.folderList.get(0).id);
		assertEquals("a b.jpg", listed.fileList.fileList.get(0).name);
		assertEquals(123L, listed.fileList.fileList.get(0).size);
		LocalHttpServer.Call call = server.last();
		assertTrue(call.uri, call.uri.startsWith("/listFiles.action?folderId=100&"));
		assertTrue(call.uri, call.uri.contains("&orderBy=lastOpTime&descending=true&pageNum=1&pageSize=100"));
		assertEquals("cloud-key", call.header("SessionKey"));
		assertEquals(hmacSha1Hex("SessionKey=cloud-key&Operate=GET&RequestURI=/listFiles.action&Date="
				+ call.header("Date"), "cloud-secret"), call.header("Signature"));
	}

	@Test
	public void errorAnswersBecomeExceptionsWithTheServersReason() throws Exception {
		server.answer(400, "<error><code>InvalidSessionKey</code><message>session expired</message></error>");
		try {
			agent.getFileDownloadUrl(9L);
			fail();
		} catch (ECloudResponseException e) {
			assertEquals(ECloudResponseException.InvalidSessionKey, e.getReason());
			assertEquals("session expired", e.getMessage());
		}

		// An error document in a 200 answer fails the same way.
		server.answer(200, "<error><code>FileNotFound</code><message>gone</message></error>");
		try {
			agent.getFileDownloadUrl(9L);
			fail();
		} catch (ECloudResponseException e) {
			assertEquals(ECloudResponseException.FileNotFound, e.getReason());
		}

		// A body that is no XML is a parse failure, not a success.
		server.answer(200, "not xml");
		try {
			agent.getFileDownloadUrl(9L);
			fail();
		} catch (ECloudResponseException e) {
			assertEquals(ECloudResponseException.UnknownError, e.getReason());
		}
	}

	@Test
	public void getsAnAccessTokenOrTheServersRefusal() throws Exception {
		FrontendServiceAgent frontend = new FrontendServiceAgent("APPKEY", "APPSECRET");
		frontend.mHttpClient = server.client();

		server.answer(200, "{\"accessToken\":\"tok-1\",\"refreshToken\":\"ref-1\",\"expiresIn\":3600}");
		AccessTokenBean token = frontend.getAccessTokenByPassword("user", "p@ss word");
		assertEquals("tok-1", token.accessToken);
		assertEquals("ref-1", token.refreshToken);
		assertEquals(3600L, token.expiresIn);
		LocalHttpServer.Call call = server.last();
		assertEquals("POST", call.method);
		assertTrue(call.uri, call.uri.contains("&grantType=password&userName=user&password=p%40ss%20word"));
		String timestamp = call.uri.replaceAll(".*[?&]timestamp=(\\d+).*", "$1");
		assertTrue(call.uri, call.uri.contains("appSignature=" + hmacSha1Hex("appKey=APPKEY&timestamp=" + timestamp, "APPSECRET")));

		server.answer(200, "{\"success\":false,\"errormsg\":\"bad password\"}");
		try {
			frontend.getAccessTokenByPassword("user", "wrong");
			fail();
		} catch (ECloudResponseException e) {
			assertEquals("bad password", e.getMessage());
		}
	}
}
