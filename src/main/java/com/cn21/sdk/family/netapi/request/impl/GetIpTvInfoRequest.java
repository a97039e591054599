/*
 * Requests IPTV set-top box information from the carrier for a given IPTV number and optional area
 * code. Unlike the session-based requests, it is signed with an app key and secret kept from the
 * constructor. The Session passed to send is not read. send adds the app headers for ACTION_NAME,
 * issues a GET and parses the body with IpTvInfoAnalysis. It returns analyzer.ipTvInfo, and throws
 * on cancellation, an empty body or a reported failure.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.IpTvInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.IpTvInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 从运营商获取IPTV机顶盒信息
 */
public class GetIpTvInfoRequest extends RestfulRequest<IpTvInfo> {
	
	// 接入API，接入Host指定唯一操作的对象，ACTION作为操作ID
    private static final String ACTION_NAME = "family/manage/iptvLogin.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/family/manage/iptvLogin.action";
    
    // 用于应用签名的key和secret
    private String mAppKey;
    /**
     * Both values are held from construction until send, where addAppHeaders uses them to sign the
     * request.
     */
    private String mAppSecret;

	public GetIpTvInfoRequest(String appKey, String appSecret, String ipTvNo, String areaCode) {
		super("GET");
		
		this.mAppKey = appKey;
		this.mAppSecret = appSecret;
		setRequestParam("ipTvNo", ipTvNo);
		// A null areaCode is omitted from the parameters; ipTvNo is always set, even when null.
		if (areaCode != null)
			setRequestParam("areaCode", areaCode);
	}

	@Override
	public IpTvInfo send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		// App headers replace session headers here, so this request carries no user session.
		addAppHeaders(mAppKey, mAppSecret, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new FamilyResponseException("No response content!");
        }

        // The parsed result is returned only after the analyzer reports success.
        IpTvInfoAnalysis analyzer =	new IpTvInfoAnalysis();
        Analysis.parser(analyzer, in);
        in.close();

        if (!analyzer.succeeded()) {
            throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
        }
        return analyzer.ipTvInfo;
	}

}
