/*
 * Collects the measurements of one HTTP exchange and turns them into an ApmTransaction snapshot.
 * State moves from READY to SENT when setBytesSent is called, and to COMPLETE when finish is
 * called. Once the record is sent, the url and method can no longer change. Once it is complete,
 * the byte counts, status, params and error code no longer change. finish stamps the end time only
 * the first time it is called. The snapshot is built lazily and cached, so later finish calls
 * return the same object.
 */
package com.cn21.ued.apm.instrumentation;

import com.cn21.ued.apm.util.ApmUtils;

public final class ApmRecord {
	private long bytesSent;
	private long bytesReceived;

	private String contentType;
	private String requestHeader;
	private String responseHeader;
	private String requestParams;
	/**
	 * Taken in the constructor, so the measured duration starts when the record is created, not
	 * when the request is sent.
	 */
	private final long startTime;
	private String networkType = "unknown";
	private String url;
	private long endTime;
	private String httpMethod;
	private int errorCode;

	private State state = State.READY;

	private ApmTransaction metric;

	private int statusCode;

	public ApmRecord() {
		startTime = System.currentTimeMillis();
	}

	private ApmTransaction buildMetric() {
		// With no url yet, finish returns null instead of a snapshot.
		if (url == null)
			return null;

		// The first snapshot is reused, so setters called later do not reach it, except
		// setErrorCode.
		if (metric == null) {
			// The duration is in seconds, for example start 1000 ms and end 2500 ms give 1.5f.
			float duration = (endTime - startTime) / 1000.0f;
			metric = new ApmTransaction(url, networkType, duration, statusCode, errorCode, bytesSent,
					bytesReceived, requestParams, httpMethod, responseHeader, requestHeader, contentType);
		}

		return metric;
	}

	public boolean isSent() {
		// This relies on the declaration order of State, and isComplete relies on it the same way.
		return state.ordinal() >= State.SENT.ordinal();
	}

	public ApmTransaction finish() {
		if (!isComplete()) {
			state = State.COMPLETE;
			endTime = System.currentTimeMillis();
		}
		return buildMetric();
	}

	public void setErrorCode(int errorCode) {
		if (!isComplete()) {
			this.errorCode = errorCode;
		} else if (metric != null) {
			metric.setErrorCode(errorCode);
		}
	}

	public void setBytesSent(long bytesSent) {
		if (!isComplete()) {
			this.bytesSent = bytesSent;
			// This is the only transition to SENT, and it freezes the url and http method.
			state = State.SENT;
		}
	}

	public void setBytesReceived(long bytesReceived) {
		if (!isComplete()) {
			this.bytesReceived = bytesReceived;
		}
	}

	public String getContentType() {
		return contentType;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public String getUrl() {
		return url;
	}

	public boolean isComplete() {
		return state.ordinal() >= State.COMPLETE.ordinal();
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setStatusCode(int statusCode) {
		if (!isComplete()) {
			this.statusCode = statusCode;
		}
	}

	public void setUrl(String url) {

		final String trimmedUrl = ApmUtils.getUrlWithoutQuery(url);
		// A null result from getUrlWithoutQuery is ignored, and the url stays fixed once the
		// record is sent.
		if ((trimmedUrl != null) && !isSent())
			this.url = trimmedUrl;
	}

	public void setRequestParams(String requestParams) {
		if (!isComplete()) {
			this.requestParams = requestParams;
		}
	}

	public void setHttpMethod(String httpMethod) {
		if (!isSent())
			this.httpMethod = httpMethod;
	}

	public void setResponseHeader(String responseHeader) {
		this.responseHeader = responseHeader;
	}

	public void setRequestHeader(String requestHeader) {
		this.requestHeader = requestHeader;
	}

	/**
	 * The order of the constants is the order of the lifecycle, and the ordinal comparisons depend
	 * on it.
	 */
	private static enum State {
		READY, SENT, COMPLETE;
	}
}
