/*
 * Shared base for steps that query the app market server over HTTP. sendRequest appends the client
 * id and source parameters to the caller's list, builds a URI from the fixed scheme, host, port
 * and path prefix plus the action name, and hands the GET to the single shared SimpleHttpClient
 * with the caller's parser. The object returned is whatever that parser produced.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import com.cn21.ecloud.cloudbackup.api.http.ResponseParser;
import com.cn21.ecloud.cloudbackup.api.http.SimpleHttpClient;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.message.BasicNameValuePair;

public abstract class CloudAppStepBase extends NetworkStep {
	

	private static final long serialVersionUID = 1L;
	
	//参数名称 start
	public static final String PARAM_NAME_CLIENT_ID = "clientid";
	public static final String PARAM_NAME_SOURCE = "source";
	//参数名称 end
	
	private static final String CLIENT_ID = "YOUR_CLIENT_ID";
	/**
	 * The source value is the client id with a "_1" suffix.
	 */
	private static final String SOURCE = CLIENT_ID + "_1";
	
	public static final String SERVER_SCHEME = "http";
	public static final String SERVER_HOST = "app-market.example";
	public static final int SERVER_PORT = 80;
	public static final String SERVER_PATH_PREFIX = "app/";
	
	/**
	 * The caller's list is changed in place: both fixed parameters are appended to it, so reusing
	 * one list across calls repeats them. A null list is replaced by a new one sized for those two
	 * entries.
	 */
	protected Object sendRequest(String url, List<NameValuePair> params, ResponseParser parser) {
		if (params == null) {
			params = new ArrayList<NameValuePair>(2);
		}
		params.add(new BasicNameValuePair(PARAM_NAME_CLIENT_ID, CLIENT_ID));
		params.add(new BasicNameValuePair(PARAM_NAME_SOURCE, SOURCE));
		
		URI uri = null;
		try {
			// For url "getAppInfo.action" the path becomes "app/getAppInfo.action"; no query is
			// set here because the parameters are passed to the client call.
			uri = URIUtils.createURI(SERVER_SCHEME, SERVER_HOST, SERVER_PORT, SERVER_PATH_PREFIX + url, null, null);
		} catch (URISyntaxException e) {
		}
		
		return SimpleHttpClient.singleInstance().get(uri, null, params, parser);
	}
	
}
