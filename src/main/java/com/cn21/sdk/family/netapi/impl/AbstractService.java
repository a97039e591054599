package com.cn21.sdk.family.netapi.impl;

import com.cn21.sdk.family.log.LogCollector;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;
import com.cn21.sdk.family.netapi.param.HttpContext;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.cn21.sdk.family.netapi.service.BaseService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Base of the family service agents. It owns the HTTP client the agent's requests share, applies
 * the connection parameters to it, runs requests (send) with the agent's client, context and log
 * collector, remembers the last response headers, and aborts: abortService marks the agent
 * aborted, cancels the running request and shuts the client down (on the abort executor when one
 * is set, as shutting down may block). reset() makes an aborted agent usable again with a new
 * client.
 */
public abstract class AbstractService<ServParam extends BasicServiceParams> implements BaseService<ServParam> {

	protected ServParam mParams;
	protected HttpClient mHttpClient;
	protected Header[] mResponseHeaders;
	protected volatile boolean mbAborted;

	private HttpContext mHttpContext;
	private LogCollector mLogCollector;
	private Executor mAbortExecutor;
	private volatile RestfulRequest<?> mCurrentRequest;

	protected AbstractService() {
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
	 * Runs a request with this agent's client, context and log collector. An aborted agent sends
	 * nothing and throws CancellationException.
	 */
	protected <R> R send(RestfulRequest<R> request, Session session)
			throws FamilyResponseException, IOException, CancellationException {
		if (mbAborted)
			throw new CancellationException();
		request.setHttpClient(mHttpClient);
		request.setHttpContext(getHttpContext());
		request.setLogCollector(getLogCollector());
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
	public void setHttpContext(HttpContext httpContext) {
		mHttpContext = httpContext;
	}

	@Override
	public HttpContext getHttpContext() {
		return mHttpContext;
	}

	@Override
	public void abortService() {
		mbAborted = true;
		final RestfulRequest<?> request = mCurrentRequest;
		final HttpClient client = mHttpClient;
		Runnable shutdown = new Runnable() {
			@Override
			public void run() {
				if (request != null)
					request.cancel();
				client.getConnectionManager().shutdown();
			}
		};
		if (mAbortExecutor != null)
			mAbortExecutor.execute(shutdown);
		else
			shutdown.run();
	}

	@Override
	public void setAbortExecutor(Executor abortExecutor) {
		mAbortExecutor = abortExecutor;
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

	@Override
	public void setLogCollector(LogCollector logCollector) {
		mLogCollector = logCollector;
	}

	@Override
	public LogCollector getLogCollector() {
		return mLogCollector;
	}
}
