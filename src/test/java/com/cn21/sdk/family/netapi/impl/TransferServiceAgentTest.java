package com.cn21.sdk.family.netapi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.cn21.sdk.family.netapi.FakeHttpClient;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.bean.UploadFile;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import org.apache.http.client.methods.HttpUriRequest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferServiceAgentTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Session session = new Session("user", "SKEY", "SSECRET");

	@Test
	public void rangedDownloadWritesTheBytesAndGivesTheNewPosition() throws Exception {
		FakeHttpClient http = new FakeHttpClient().answer(206, "hello");
		DownloadServiceAgent agent = new DownloadServiceAgent(session);
		agent.mHttpClient = http;
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		long position = agent.downloadFamilyFile("http://download.test/f/1", 100, 50, out, null);

		assertEquals(105, position);
		assertEquals("hello", out.toString("UTF-8"));
		HttpUriRequest sent = http.last();
		assertEquals("bytes=100-149", sent.getFirstHeader("Range").getValue());
		assertEquals("SKEY", sent.getFirstHeader("SessionKey").getValue());
	}

	@Test
	public void status601TellsTheTransferToWait() throws Exception {
		FakeHttpClient http = new FakeHttpClient().answer(601, "<response><waitingTime>30</waitingTime></response>");
		DownloadServiceAgent agent = new DownloadServiceAgent(session);
		agent.mHttpClient = http;
		try {
			agent.downloadFamilyFile("http://download.test/f/1", 0, 0, new ByteArrayOutputStream(), null);
			fail();
		} catch (FamilyResponseException e) {
			assertEquals(601, e.getStatusCode());
			assertEquals(30L, e.getBundle().getLong("waiting_time"));
		}
	}

	@Test
	public void interruptedUploadSendsTheRestAndCommits() throws Exception {
		java.io.File local = tmp.newFile("a.txt");
		FileOutputStream fos = new FileOutputStream(local);
		fos.write("0123456789".getBytes("UTF-8"));
		fos.close();
		FakeHttpClient http = new FakeHttpClient()
				.answer(200, "<uploadFile><uploadFileId>77</uploadFileId><dataSize>4</dataSize>"
						+ "<fileUploadUrl>http://upload.test/put/77</fileUploadUrl>"
						+ "<fileCommitUrl>http://upload.test/commit/77</fileCommitUrl>"
						+ "<fileDataExists>0</fileDataExists></uploadFile>")
				.answer(200, null)
				.answer(200, "<file><id>900</id><name>a.txt</name><size>10</size></file>");
		UploadServiceAgent agent = new UploadServiceAgent(session);
		agent.mHttpClient = http;
		UploadFile uploadFile = new UploadFile();
		uploadFile.uploadFileId = 77;

		File file = agent.uploadFileToFamily(11L, uploadFile, local, "md5", null);

		assertEquals(900L, file.id);
		assertEquals(3, http.requests.size());
		assertTrue(http.requests.get(0).getURI().getRawQuery().contains("uploadFileId=77"));
		HttpUriRequest put = http.requests.get(1);
		assertEquals("PUT", put.getMethod());
		assertEquals("4", put.getFirstHeader("UploadFileRange").getValue());
		assertEquals("456789", http.bodies.get(1));
		assertEquals("http://upload.test/commit/77", http.requests.get(2).getURI().toString());
		assertEquals("77", http.requests.get(2).getFirstHeader("UploadFileId").getValue());
	}
}
