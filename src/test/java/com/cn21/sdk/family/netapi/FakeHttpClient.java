package com.cn21.sdk.family.netapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Test HTTP client: records every request it is given and answers each with the next queued
 * response (status, headers, body), without any network.
 */
public class FakeHttpClient extends CloseableHttpClient {
	public final List<HttpUriRequest> requests = new ArrayList<HttpUriRequest>();
	/** Body sent with each request ("" when it had none). */
	public final List<String> bodies = new ArrayList<String>();
	private final List<CloseableHttpResponse> answers = new ArrayList<CloseableHttpResponse>();
	private final HttpParams params = new BasicHttpParams();
	private final ClientConnectionManager connManager = new BasicClientConnectionManager();

	public FakeHttpClient answer(int status, String body, String... headers) {
		Response response = new Response(status);
		if (body != null)
			response.setEntity(new ByteArrayEntity(body.getBytes(java.nio.charset.Charset.forName("UTF-8"))));
		for (int i = 0; i + 1 < headers.length; i += 2)
			response.addHeader(headers[i], headers[i + 1]);
		answers.add(response);
		return this;
	}

	public HttpUriRequest last() {
		return requests.get(requests.size() - 1);
	}

	@Override
	protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context)
			throws IOException {
		requests.add((HttpUriRequest) request);
		String body = "";
		if (request instanceof HttpEntityEnclosingRequest
				&& ((HttpEntityEnclosingRequest) request).getEntity() != null)
			body = EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity(), "UTF-8");
		bodies.add(body);
		if (answers.isEmpty())
			throw new IOException("no answer queued");
		return answers.remove(0);
	}

	@Override
	public HttpParams getParams() {
		return params;
	}

	@Override
	public ClientConnectionManager getConnectionManager() {
		return connManager;
	}

	@Override
	public void close() {
	}

	private static final class Response extends BasicHttpResponse implements CloseableHttpResponse {
		Response(int status) {
			super(HttpVersion.HTTP_1_1, status, "status " + status);
		}

		@Override
		public void close() {
		}
	}
}
