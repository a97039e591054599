package com.cn21.sdk.family.netapi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.service.PreviewService;

import java.util.Date;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.DateUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelperUtilTest {

	@After
	public void clearConfig() {
		FamilyConfig.VERSION = "";
		FamilyConfig.CHANNEL = "";
		FamilyConfig.pre_http_resp_date = null;
	}

	@Test
	public void commonParametersAreAddedOnceAndOnlyWhenSet() {
		StringBuffer unset = new StringBuffer("a=1");
		HelperUtil.addCommonParam(unset);
		assertEquals("a=1", unset.toString());

		FamilyConfig.setAppVersion("8.1");
		FamilyConfig.setChannelId("web site");
		StringBuffer query = new StringBuffer("a=1&version=9");
		HelperUtil.addCommonParam(query);
		assertEquals("a=1&version=9&channelId=web%20site", query.toString());
	}

	@Test
	public void requestsAreDatedByTheServersClock() {
		// The last answer said 1 Jan 2024; a request made now carries that time, not the local one.
		FamilyConfig.pre_http_resp_date = "Mon, 01 Jan 2024 00:00:00 GMT";
		FamilyConfig.pre_elapsed_time = SystemClock.elapsedRealtime();
		HttpGet get = new HttpGet("http://api.test/x");

		HelperUtil.addSessionHeader(get, new Session("u", "K", "S"), "x");

		Date sent = DateUtils.parseDate(get.getFirstHeader("Date").getValue());
		long drift = sent.getTime() - DateUtils.parseDate("Mon, 01 Jan 2024 00:00:00 GMT").getTime();
		assertTrue(drift >= 0 && drift < 60000);
	}

	@Test
	public void previewUrlIsSignedWithTheSessionSecret() {
		String url = PreviewService.createImageUrl("http://preview.test/img", 11L, 22L, "s", new Session("u", "K", "S"));

		String timestamp = url.substring(url.indexOf("timeStamp=") + "timeStamp=".length());
		String signature = HelperUtil.hmacSha1Hex("familyId=11&fileId=22&size=s&timeStamp=" + timestamp, "S");
		assertTrue(url, url.startsWith("http://preview.test/img?familyId=11&fileId=22&size=s&sessionKey=K&signature="
				+ signature + "&timeStamp="));
	}
}
