package com.cn21.ecloud.netapi.agent;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.netapi.ApiService;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.request.RequestHeaders;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.transport.ApiRequest;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * Runs at most one request at a time per instance; abortService makes the current and any later
 * request fail with CancellationException until reset clears the flag.
 */
public abstract class ApiServiceBase<ServParam extends ApiConfig> implements ApiService<ServParam> {
	
	protected SchemeFactoryHolder plainSchemeFactory;
	protected SchemeFactoryHolder secureSchemeFactory;

	protected ServParam params;
	
	private Executor mAbortExecutor;
	
	protected HttpClient mHttpClient;
	protected ApiRequest<?> currentRequest;
	
	protected boolean mbAborted;
	
	protected Header[] mResponseHeaders;
	
	private HttpContext2 mHttpContext;
	
	private ApiLogger logger;

	ApiServiceBase() {
		reset();
	}
	
	/**
	 * Cancels the current request and closes the connection, on the abort executor if one is set.
	 */
	private void abort() {
		try {
			if (currentRequest != null) {
				Logger2.d(this.getClass().getSimpleName(), "Need to cancel current request:" + currentRequest.toString());
				currentRequest.cancel();
				currentRequest = null;
			}
			Logger2.d(this.getClass().getSimpleName(), "Shutdown connection!");
			if (mAbortExecutor != null) {
				mAbortExecutor.execute(new CloseConnectionTask(this));
			} else {
				Logger2.w(this.getClass().getName(), "AbortExecutor is NULL.");
				closeConnection();
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
	}
	
	/**
	 * Get the relative resources to a closed state, before the connection is closed.
	 * This method will also be called in {@link ApiServiceBase#abort()}
	 * 
	 * @see #abort()
	 */
	final void closeConnection() {
		if (mHttpClient != null) {
			mHttpClient.getConnectionManager().shutdown();
			mHttpClient = null;
		}
		if(plainSchemeFactory != null) {
			plainSchemeFactory.close();
			plainSchemeFactory = null;
		}
		
		if(secureSchemeFactory != null) {
			secureSchemeFactory.close();
			secureSchemeFactory = null;
		}
	}
	
	// The requests extend the raw ApiRequest, so the result type comes from the caller's target.
	@SuppressWarnings("unchecked")
	protected <T> T executeRequest(ApiRequest request, ApiSession session) 
			throws CancellationException, ClientProtocolException, ECloudResponseException, IOException{
		T result;
		try {
			// Only one request may be registered as current, so abort knows which one to cancel.
			synchronized (this) {
				if (mbAborted) {
					throw new CancellationException();
				}
				
				if (currentRequest != null) {
					throw new IllegalStateException("Another request is still executing!");
				}
				
				request.setHttpClient(mHttpClient);
				request.setCollector(logger);
				request.setHttpContext(mHttpContext);
				currentRequest = request;
			}
			result = (T) request.execute(session);
			mResponseHeaders = request.getResponseHeaders();
		} catch (CancellationException e) {
			throw e;
		} catch (ECloudResponseException e) {
			// An error after abort is reported as cancellation, because abort is what broke the
			// request.
			if (mbAborted)
				throw new CancellationException();
			throw e;
		} catch (SocketTimeoutException e) {
			if (mbAborted)
				throw new CancellationException();
			throw e;
		} catch (IOException e) {
			// Kept before reset replaces mHttpClient and clears the abort flag, so the broken client
			// can still be shut down below and an abort is still seen.
			final HttpClient httpClient = mHttpClient;
			final boolean aborted = mbAborted;
			synchronized (this) {
				mHttpClient = null;
				// With mHttpClient null, reset builds a new client that copies no old params; the
				// old client is shut down only when not aborted, since abort already closed it.
				reset();
				Logger2.w(this.getClass().getSimpleName(), "Connection need reset!");
			}
			if (aborted)
				throw new CancellationException();
			httpClient.getConnectionManager().shutdown();
			
			throw e;
		} finally {
			// Cleared even on failure so the next executeRequest does not see a stale current
			// request.
			synchronized (this) {
				request.setCollector(null);
				request.setHttpContext(null);
				currentRequest = null;
			}
		}
		

		return result;
	}
	
	@Override
	public void setLogger(ApiLogger logger) {
		this.logger = logger;
	}
	
	/**
	 * 该方法自动将参数配置到对应http请求对象中
	 * @param params
	 */
	protected void configureParams(ServParam params) {
		RequestHeaders.applyParams(params, this.mHttpClient);
	}

	@Override
	public void setHttpContext(HttpContext2 httpContext2) {
		this.mHttpContext = httpContext2;
	}

	@Override
	public void abortService() {
		synchronized (this) {
			mbAborted = true;
			abort();
		}
	}

	@Override
	public ApiLogger getLogger() {
		return logger;
	}
	
	@Override
	public HttpContext2 getHttpContext() {
		return mHttpContext;
	}

	@Override
	public Header[] getLastResponseHeaders(String name) {
		List<Header> list = new ArrayList<Header>();
		if (mResponseHeaders != null) {
			for (Header h : mResponseHeaders) {
				if (name.equals(h.getName())) {
					list.add(h);
				}
			}
		}
		return list.toArray(new Header[list.size()]);
	}
	
	/**
	 * Rebuilds the client only when aborted or missing. abort() here closes the old resources (not
	 * abortService: an agent that overrides it aborts the service it delegates to, and the
	 * constructor's reset would abort the one it makes next); mbAborted is cleared at the end so
	 * later requests can run.
	 */
	protected void reset() {
		if (mbAborted || mHttpClient == null) {
			HttpParams params = null;
			if (mHttpClient != null) {
				// Copied before abort closes the old client, so timeouts and headers carry over.
				params = mHttpClient.getParams().copy();
			}
			abort();
			
			//初始化工厂
			try {
				plainSchemeFactory = new SchemeFactoryHolder(false);
				secureSchemeFactory = new SchemeFactoryHolder(true);
			} catch (KeyStoreException e) {
				CommonUtils.logException(e);
			} catch (NoSuchAlgorithmException e) {
				CommonUtils.logException(e);
			} catch (CertificateException e) {
				CommonUtils.logException(e);
			} catch (IOException e) {
				CommonUtils.logException(e);
			} catch (KeyManagementException e) {
				CommonUtils.logException(e);
			} catch (UnrecoverableKeyException e) {
				CommonUtils.logException(e);
			}
			
			if (params != null) {
				this.mHttpClient = new DefaultHttpClient(params);
			} else {
				this.mHttpClient = new DefaultHttpClient();
			}
			final SchemeRegistry schemeRegistry = mHttpClient.getConnectionManager().getSchemeRegistry();
			if(plainSchemeFactory!=null)
			schemeRegistry.register(new Scheme("http", plainSchemeFactory.getFactory(), 80));
			if(secureSchemeFactory!=null)
			schemeRegistry.register(new Scheme("https", secureSchemeFactory.getFactory(), 443));
			
			mbAborted = false;
		}
	}
	
	@Override
	public void setAbortExecutor(Executor executor) {
		this.mAbortExecutor = executor;
	}
}
