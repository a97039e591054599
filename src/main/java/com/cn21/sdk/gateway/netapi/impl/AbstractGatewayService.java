package com.cn21.sdk.gateway.netapi.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.BaseService;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Base of the family and device service agents. It owns the HTTP client the agent's requests
 * share, applies the connection parameters to it, runs requests (send) with that client, remembers
 * the last response headers, and aborts: abortService marks the agent aborted, cancels the running
 * request and shuts the client down. reset() makes an aborted agent usable again with a new
 * client.
 */
public abstract class AbstractGatewayService<ServParam extends BasicServiceParams> implements BaseService<ServParam> {

	protected ServParam mParams;
	protected HttpClient mHttpClient;
	protected Header[] mResponseHeaders;
	protected volatile boolean mbAborted;

	private volatile RestfulRequest<?> mCurrentRequest;

	protected AbstractGatewayService() {
		mHttpClient = createHttpClient();
	}

	private static HttpClient createHttpClient() {
		return new DefaultHttpClient(new PoolingClientConnectionManager());
	}

	/**
	 * Applies the connect and receive timeouts to the client. HttpClient has no send timeout of
	 * its own; that value stays in the parameters.
	 */
	protected void applyServiceParams(ServParam sp) {
		if (sp == null)
			return;
		HttpParams params = mHttpClient.getParams();
		if (sp.getDefaultConnTimeout() >= 0)
			HttpConnectionParams.setConnectionTimeout(params, sp.getDefaultConnTimeout());
		if (sp.getDefaultRecvTimeout() >= 0)
			HttpConnectionParams.setSoTimeout(params, sp.getDefaultRecvTimeout());
	}

	/**
	 * Runs a request with this agent's client. An aborted agent sends nothing and throws
	 * CancellationException; what the request throws reaches the caller unchanged.
	 */
	protected <R> R send(RestfulRequest<R> request, Session session) {
		if (mbAborted)
			throw new CancellationException();
		request.setHttpClient(mHttpClient);
		mCurrentRequest = request;
		try {
			// An abort between the check above and here must still reach the request.
			if (mbAborted)
				request.cancel();
			return request.send(session);
		} finally {
			mResponseHeaders = request.getResponseHeaders();
			mCurrentRequest = null;
		}
	}

	/** Clears the aborted state; an aborted agent gets a new client. */
	protected void reset() {
		if (mbAborted) {
			mHttpClient = createHttpClient();
			applyServiceParams(mParams);
		}
		mbAborted = false;
		mResponseHeaders = null;
	}

	@Override
	public void abortService() {
		mbAborted = true;
		RestfulRequest<?> request = mCurrentRequest;
		if (request != null)
			request.cancel();
		mHttpClient.getConnectionManager().shutdown();
	}

	@Override
	public boolean isAborted() {
		return mbAborted;
	}

	@Override
	public void resetParams(ServParam sp) {
		if (mParams == null)
			mParams = sp;
		else
			mParams.copyFrom(sp);
		applyServiceParams(mParams);
	}

	@Override
	public void commitParams(ServParam sp) {
		if (mParams == null)
			mParams = sp;
		else
			mParams.mergeFrom(sp);
		applyServiceParams(mParams);
	}

	@Override
	public void getParams(ServParam sp) {
		if (mParams != null)
			sp.copyFrom(mParams);
	}

	/** The headers of that name in the last response, or null when there was no response. */
	@Override
	public Header[] getLastResponseHeaders(String name) {
		Header[] headers = mResponseHeaders;
		if (headers == null)
			return null;
		ArrayList<Header> found = new ArrayList<Header>();
		for (Header header : headers) {
			if (header.getName().equalsIgnoreCase(name))
				found.add(header);
		}
		return found.toArray(new Header[found.size()]);
	}
}
