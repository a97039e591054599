/*
 * Downloads a URL by plain HTTP GET through the inherited HttpClient, streaming the body into an
 * OutputStream the caller supplies. download builds the request with base and session headers and
 * an optional byte Range, logs it and runs it. It then checks the status through a
 * StatusCodeHandler, unwraps gzip bodies and copies the body in 1024-byte chunks, reporting flow
 * on every chunk and throttled progress. The inherited mbAborted flag is checked between reads,
 * and an abort surfaces as CancellationException once the request is released. reconfigure calls
 * the base reset and swaps the session used for headers.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.log.CollectorLog;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.DownloadAgent;
import com.cn21.ecloud.netapi.NetApiConfig;
import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.request.ContentInputStream;
import com.cn21.ecloud.netapi.request.RequestHeaders;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.FlowProgressListener;
import com.cn21.ecloud.netapi.transport.StatusCodeHandler;
import com.cn21.ecloud.netapi.transport.StatusHandlerFactory;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 通过HTTP GET下载文件
 *
 */
public final class HttpDownloadAgent extends ApiServiceBase<ApiConfig> implements DownloadAgent {

	/**
	 * Supplies the header values for each request; replaced by reconfigure.
	 */
	private ApiSession netConfig;
	private StatusCodeHandler statusHandler = StatusHandlerFactory.createStatusHandler();
	/**
	 * Optional byte counter, told the size of each chunk written; null turns flow reporting off.
	 */
	private FlowProgressListener flowListener = null;
	/**
	 * Set by each download: 0 when the response has no body, otherwise the length the entity
	 * declares.
	 */
	private long contentLength;
	
	public HttpDownloadAgent(ApiSession session) {
		netConfig = session;
		
		params = new ApiConfig();
		params.setDefaultConnTimeout(15000);
		params.setDefaultSendTimeout(15000 + 5000);
		params.setDefaultRecvTimeout(15000 + 15000);
		configureParams(params);
	}
	
	@Override
	public long download(String url, long from, long length,
			OutputStream outputStream, DownloadAgent.DownloadListener2 listener) throws ECloudResponseException, IOException,
                                                                          CancellationException {
		HttpGet method = new HttpGet(url);
		
		RequestHeaders.addBaseHeaders(method, netConfig, url);
		RequestHeaders.addSessionHeaders(method, netConfig, url);
		
		HttpContext2 httpContext = getHttpContext();
		if (httpContext != null) {
			httpContext.setUrl(url);
		}
		
		// A Range header is sent only when from or length is positive; from 100 with length 50
		// gives bytes=100-149, from 100 with length 0 gives the open range bytes=100-, and 0 with
		// 0 sends no header.
		if (from > 0 || length > 0) {
			String range = "bytes=" + from + "-" + (length > 0 ? (from + length - 1) : "");
			method.setHeader("Range", range);
		}
		
		if (NetApiConfig.DEBUG) {
			dumpRequest(method, null);
		}
		// Collector logging runs on every request; the debug dump runs only when DEBUG is set.
		dumpRequestForCollector(method, null);
		
		try {
			HttpResponse httpResponse;
			
			try {
				httpResponse = mHttpClient.execute(method);
			} catch (IOException e) {
				CommonUtils.logException(e);
				if (NetApiConfig.DEBUG) {
					Logger2.write2File("error", e.getMessage() + "    with " + method.getRequestLine().toString());
				}
				throw e;
			}
			
			if (NetApiConfig.DEBUG) {
				dumpResponse(httpResponse);
				Logger2.write2File("http status line", httpResponse.getStatusLine().toString() + "    with " + method.getRequestLine().toString());
			}
			CollectorLog.log("http-response", "status line = " + httpResponse.getStatusLine(), getLogger());
			
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity httpEntity = httpResponse.getEntity();
			// A response without an entity leaves the stream null, which is treated further down
			// as an empty download.
			InputStream httpInputStream = null == httpEntity ? null : httpEntity.getContent();
			
			Header header = httpResponse.getFirstHeader("Content-Encoding");
			if (header != null) {
				String ct = header.getValue();
				// Matches case-insensitively on a substring, so any Content-Encoding value
				// containing gzip turns on decompression.
				if (ct != null && ct.toLowerCase().contains("gzip")) {
					httpInputStream = new GZIPInputStream(httpInputStream);
				}
			}
			
			//++check status
			if (statusHandler != null) {
				// The status is checked before onStart and before any of the body is read.
				statusHandler.handleStatusCode(statusCode, httpInputStream, false);
			}
			
			if (listener != null) {
				listener.onStart(this);
			}
			
			// With no body, contentLength is zeroed and 0 is returned; the outer finally still
			// aborts the request.
			if (httpInputStream == null) {
				contentLength = 0;
				return 0;//skip handle
			}
			
			mResponseHeaders = httpResponse.getAllHeaders();
			
			// This is the length the server declared for this response, which is a range when one
			// was requested; HttpClient gives a negative value when the server declares none.
			contentLength = httpResponse.getEntity().getContentLength();
			
			InputStream contentInputStream = new ContentInputStream(httpInputStream, false);
			
			try {
				// lastNotifiedProgress starts at 0 while from is the absolute offset, so a
				// download resumed at offset 16384 or more reports progress on its first chunk.
				long lastNotifiedProgress = 0;
				long lastNotifiedProgressTime = System.currentTimeMillis();
				byte[] buff = new byte[1024];
				int cbBytesRead;
				
				// The abort flag is checked once per chunk, so an abort takes effect at the next
				// read boundary.
				while (!mbAborted) {
					cbBytesRead = contentInputStream.read(buff);
					if (cbBytesRead <= 0) {
						// At end of stream, one last progress call reports the exact final offset
						// unless that offset was just reported.
						if (listener != null && from != lastNotifiedProgress) {
							listener.onProgress(this, from, 0);
						}
						break;
					}
					
					outputStream.write(buff, 0, cbBytesRead);
					// from now tracks the absolute offset reached, which is also the return value.
					from += cbBytesRead;
					
					if (flowListener != null) {
						flowListener.processFlowProgress(cbBytesRead);
					}
					
					if (listener != null) {
						
						long now = System.currentTimeMillis();
						
						/*
						 * 每16KB或每1.5秒更新一次进度
						 */
						if ((from - lastNotifiedProgress < 16384L)
							&& (now - lastNotifiedProgressTime < 1500L)) {
							continue;
						}
						lastNotifiedProgressTime = now;
						lastNotifiedProgress = from;
						listener.onProgress(this, from, 0);
					}
				}
				
			} finally {
				// The content stream is closed on every way out of the copy loop, including a
				// failed write.
				contentInputStream.close();
			}
		} finally {
			// Aborting after every outcome releases the connection, whether or not the body was
			// fully read.
			method.abort();
		}
		// Checked only after cleanup, so a cancelled download still closes its streams before
		// throwing.
		if (mbAborted) {
			throw new CancellationException();
		}
		// Returns the absolute end offset, not the bytes moved by this call; from 100 plus 500
		// bytes read returns 600.
		return from;
	}

	@Override
	public void setFlowProgressListener(FlowProgressListener listener) {
		flowListener = listener;
	}
	
	/**
	 * Writes the request line, each header and each form parameter to both the debug log and the
	 * log file; nvps may be null.
	 */
	protected final void dumpRequest(HttpRequestBase method, ArrayList<NameValuePair> nvps) {
		Logger2.debug("http-request", method.getRequestLine().toString());
		Logger2.write2File("http-request", method.getRequestLine().toString());
		Header[] headers = method.getAllHeaders();
		if (headers != null) {
			for (Header header : headers) {
				Logger2.debug("http-request", header.toString());
				Logger2.write2File("http request header", header.toString());
			}
		}
		if (nvps != null) {
			for (NameValuePair nvp : nvps) {
				Logger2.debug("http-request", nvp.toString());
				Logger2.write2File("http request param", nvp.toString());
			}
		}
	}
	
	/**
	 * Builds one block holding the request line, headers and parameters, each followed by a line
	 * break pair, for the collector log; does nothing when getLogger returns null.
	 */
	private void dumpRequestForCollector(HttpRequestBase method, ArrayList<NameValuePair> nvps) {
		ApiLogger logger = getLogger();
		if (logger == null) {
			return;
		}
		StringBuffer sbuff = new StringBuffer();
		
		if (method != null) {
			sbuff.append("request line " + method.getRequestLine().toString());
			sbuff.append("\n\r");
			
			for (Header header : method.getAllHeaders()) {
				if (header == null) {
					continue;
				}
				sbuff.append(header.toString());
				sbuff.append("\n\r");
			}
		}
		
		if (nvps != null) {
			for (NameValuePair nvp : nvps) {
				if (nvp == null) {
					continue;
				}
				sbuff.append(nvp.toString());
				sbuff.append("\n\r");
			}
		}
		if (sbuff.length() > 0) {
			CollectorLog.log("http-request", sbuff.toString(), logger);
		}
	}
	
	/**
	 * Debug dump of the status line and every response header; a null response is ignored.
	 */
	private void dumpResponse(HttpResponse response) {
		if (response == null) {
			return;
		}
		
		Logger2.debug("http-response", "status line is " + response.getStatusLine());
		Logger2.write2File("http status line", response.getStatusLine().toString());
		for (Header header : response.getAllHeaders()) {
			Logger2.debug("http-response", header.toString());
			Logger2.write2File("http response header", header.toString());
		}
	}

	@Override
	public long getContentLength() {
		return contentLength;
	}

	public void reconfigure(ApiSession netConfig) {
		// Calls the inherited reset before switching sessions; later downloads take their headers
		// from the new session.
		reset();
		this.netConfig = netConfig;
	}
}
