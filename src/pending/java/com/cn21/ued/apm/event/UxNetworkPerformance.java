/*
 * Gathers the metrics of one network request into a single NetworkPerformanceData. The constructor
 * stores the URL and method and records the URL with ApmUtils. The hit* methods stamp wall-clock
 * times for start, connect, SSL and first byte, or store the outcome, and the report* methods copy
 * extra request details. A caller is expected to call these as each phase happens, so the
 * timestamps follow the request's real order.
 */
package com.cn21.ued.apm.event;

import com.cn21.ued.apm.util.ApmUtils;

public class UxNetworkPerformance {

	private NetworkPerformanceData metrics;
	
	
	/**
	 * The URL is passed to ApmUtils when the object is built, before any phase is hit.
	 */
	public UxNetworkPerformance(String urlToLaunch, String httpMethod) {
		metrics = new NetworkPerformanceData();
		metrics.setUrl(urlToLaunch);
		metrics.setMethod(httpMethod);
		
		ApmUtils.recordUrl(urlToLaunch);
	}


	public void hitConnectFinished() {
		metrics.setConnectFinishTime(System.currentTimeMillis());
	}

	public void hitRecievedFirstByte() {
		metrics.setFirstByteTime(System.currentTimeMillis());
	}

	public void hitRequestFailedEnd(Throwable t) {
		metrics.setError(t);
	}

	/**
	 * Times come from System.currentTimeMillis, so a phase duration is the difference of two
	 * stamps in milliseconds; for example, a start of 1000 and a first byte of 1250 give 250 ms.
	 */
	public void hitRequestStart() {
		metrics.setStartTime(System.currentTimeMillis());
	}

	/**
	 * The success path stores the status code and size, and the failure path stores only the
	 * Throwable, so a failed request has no code or size set here.
	 */
	public void hitRequestSuccessEnd(int responseCode, long responseDataSize) {
		metrics.setStatusCode(responseCode);
		metrics.setResponseSize(responseDataSize);
	}

	public void hitSSLEnd() {
		metrics.setSslEndTime(System.currentTimeMillis());
	}

	public void hitSSLStart() {
		metrics.setSslStartTime(System.currentTimeMillis());
	}

	public void reportAppRequestId(String optString) {
		metrics.setAppRequestId(optString);
	}

	public void reportConnectTimeout(int connectionTimeout) {
		metrics.setTimeout(connectionTimeout);
	}

	public void reportContentType(String optString) {
		metrics.setContentType(optString);
	}

	public void reportPersonalityLog(String log){
		metrics.setPersonalityLog(log);
	}
	
	public void reportRequestParameters(String requestParameters) {
		metrics.setParameters(requestParameters);
	}

	public void reportSendDataBytes(long sendByteCount) {
		metrics.setSendDataBytes(sendByteCount);
	}

	public void reportServerCustomError(String appErrorCode,
			String appErrorText) {
		metrics.setServerErrorCode(appErrorCode);
		metrics.setServerErrorMessage(appErrorText);
	}
}
