package com.cn21.sdk.corp.netapi.impl;

import static com.cn21.sdk.util.RequestSignatures.hmacSha1Hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cn21.sdk.corp.netapi.DownloadService;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.util.LocalHttpServer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CorpServiceAgentTest {
	private LocalHttpServer server;
	private final Session session = new Session("user@corp", "corp-key", "corp-secret");

	@Before
	public void setUp() throws Exception {
		server = new LocalHttpServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listsTheCorpsWithASignedCall() throws Exception {
		server.answer(200, "{\"data\":[{\"corpId\":\"11\",\"corpName\":\"Acme\",\"userRole\":20,\"isExpire\":true},"
				+ "{\"corpId\":\"12\",\"corpName\":\"Beta\"}]}");
		CorpServiceAgent agent = new CorpServiceAgent(session);
		agent.mHttpClient = server.client();

		List<Corp> corps = agent.getCorpList(1);

		assertEquals(2, corps.size());
		assertEquals(11L, corps.get(0).corpId);
		assertEquals("Acme", corps.get(0).corpName);
		assertEquals(20, corps.get(0).userRole);
		assertTrue(corps.get(0).isExpire);
		assertFalse(corps.get(1).isExpire);
		LocalHttpServer.Call call = server.last();
		assertEquals("GET", call.method);
		assertEquals("/api/listCorp.action?corpSort=1", call.uri);
		assertEquals("corp-key", call.header("SessionKey"));
		String date = call.header("Date");
		assertEquals(hmacSha1Hex("SessionKey=corp-key&Operate=GET&RequestURI=/api/listCorp.action&Date=" + date,
				"corp-secret"), call.header("Signature"));
	}

	@Test
	public void serverErrorsBecomeExceptionsWithReasonAndStatus() throws Exception {
		CorpServiceAgent agent = new CorpServiceAgent(session);
		agent.mHttpClient = server.client();

		server.answer(400, "{\"errorCode\":\"InvalidSessionKey\",\"errorMsg\":\"session expired\"}");
		try {
			agent.getCorpList(1);
			fail();
		} catch (CorpResponseException e) {
			assertEquals(CorpResponseException.InvalidSessionKey, e.getReason());
			assertEquals(400, e.getStatusCode());
			assertEquals("session expired", e.getMessage());
		}

		// A 200 answer that carries an error code is a failure too.
		server.answer(200, "{\"errorCode\":\"PermissionDenied\",\"errorMsg\":\"no\"}");
		try {
			agent.getCorpList(1);
			fail();
		} catch (CorpResponseException e) {
			assertEquals(CorpResponseException.PermissionDenied, e.getReason());
		}

		// An error status without a body still fails, with the status kept.
		server.answer(503, (String) null);
		try {
			agent.getCorpList(1);
			fail();
		} catch (CorpResponseException e) {
			assertEquals(CorpResponseException.UnknownError, e.getReason());
			assertEquals(503, e.getStatusCode());
		}
	}

	@Test
	public void downloadsARangeAndReportsTheFilePosition() throws Exception {
		byte[] data = new byte[50];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		server.answer(206, data);
		DownloadServiceAgent agent = new DownloadServiceAgent(session);
		agent.mHttpClient = server.client();
		final List<Long> progress = new ArrayList<Long>();
		final boolean[] connected = new boolean[1];
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		long end = agent.download("https://download.example/file/7", 100, 50, out, new DownloadService.DownloadObserver() {
			@Override
			public void onConnected(DownloadService service) {
				connected[0] = true;
			}

			@Override
			public void onProgress(DownloadService service, long completed, long total) {
				progress.add(completed);
			}
		});

		assertEquals(150L, end);
		assertArrayEquals(data, out.toByteArray());
		assertTrue(connected[0]);
		assertEquals(Long.valueOf(150L), progress.get(progress.size() - 1));
		assertEquals("bytes=100-149", server.last().header("Range"));
		assertEquals("corp-key", server.last().header("SessionKey"));
	}

	@Test
	public void aBusyTransferServerTellsHowLongToWait() throws Exception {
		server.answer(601, "{\"waitingTime\":30}");
		DownloadServiceAgent agent = new DownloadServiceAgent(session);
		agent.mHttpClient = server.client();
		try {
			agent.download("https://download.example/file/7", 0, 0, new ByteArrayOutputStream(), null);
			fail();
		} catch (CorpResponseException e) {
			assertEquals(601, e.getStatusCode());
			assertEquals(30L, e.getBundle().getLong("waiting_time"));
		}
	}

	@Test
	public void aSessionIsUsableUntilReplaced() {
		assertTrue(session.isAvailable());
		assertFalse(new Session("u", "", "secret").isAvailable());
		Session old = new Session("u", "k", "s", 180);
		old.setExpired();
		assertFalse(old.isAvailable());
	}
}
