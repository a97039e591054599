package com.cn21.ecloud.netapi.request;

import android.net.Uri;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.NetApiConfig;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.HmacUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Headers that identify the client and sign a request with the session. The signature is the
 * HMAC-SHA1, keyed with the session secret, of
 * "SessionKey=..&amp;Operate=METHOD&amp;RequestURI=/path&amp;Date=..", and goes with the SessionKey and
 * Date it covers.
 */
public final class RequestHeaders {

	private RequestHeaders() {
	}

	/**
	 * Client headers: a fresh request id, the client type and its version. A null session is
	 * allowed, since they do not depend on it.
	 */
	public static void addBaseHeaders(HttpRequest request, ApiSession session, String urlOrPath) {
		request.setHeader("X-Request-ID", UUID.randomUUID().toString());
		request.setHeader("X-Client-Type", "TELEANDROID");
		request.setHeader("X-Client-Version", AppConfig2.CLIENT_VERSION);
	}

	/**
	 * SessionKey, Date and Signature for the given action, path or full url; with no session
	 * nothing is added and the server answers that the session is missing.
	 */
	public static void addSessionHeaders(HttpRequest request, ApiSession session, String urlOrPath) {
		if (session == null) {
			return;
		}
		String date = httpDate(new Date());
		String signature = sign(session, request.getRequestLine().getMethod(), requestUri(urlOrPath), date);
		request.setHeader(NetApiConfig.msSessionKeyName, session.getSessionKey());
		request.setHeader("Date", date);
		request.setHeader("Signature", signature);
	}

	/**
	 * Signature of an image preview url, keyed with the secret of the current session; empty
	 * when no one is signed in.
	 */
	public static String computeSignature(long fileId, String size, long timeStamp) {
		ApiSession session = SessionHolder.getInstance().getSession();
		if (session == null || session.getSessionSecret() == null) {
			return "";
		}
		String text = "fileId=" + fileId + "&size=" + size + "&timeStamp=" + timeStamp
				+ "&sessionKey=" + session.getSessionKey();
		return HmacUtil.hmac(text, session.getSessionSecret());
	}

	/** Puts the service's connect and receive timeouts on the client. */
	public static void applyParams(ApiConfig config, HttpClient client) {
		if (config == null || client == null) {
			return;
		}
		HttpParams params = client.getParams();
		if (config.getDefaultConnTimeout() > 0) {
			HttpConnectionParams.setConnectionTimeout(params, config.getDefaultConnTimeout());
		}
		if (config.getDefaultRecvTimeout() > 0) {
			HttpConnectionParams.setSoTimeout(params, config.getDefaultRecvTimeout());
		}
	}

	static String sign(ApiSession session, String method, String requestUri, String date) {
		String text = "SessionKey=" + session.getSessionKey() + "&Operate=" + method
				+ "&RequestURI=" + requestUri + "&Date=" + date;
		return HmacUtil.hmac(text, session.getSessionSecret() == null ? "" : session.getSessionSecret());
	}

	/** "createFolder.action" and "https://host/createFolder.action?x=1" both give "/createFolder.action". */
	static String requestUri(String urlOrPath) {
		if (urlOrPath == null) {
			return "/";
		}
		String path = urlOrPath;
		if (path.contains("://")) {
			path = Uri.parse(path).getPath();
			if (path == null) {
				path = "";
			}
		}
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		return path.startsWith("/") ? path : "/" + path;
	}

	private static String httpDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(date);
	}
}
