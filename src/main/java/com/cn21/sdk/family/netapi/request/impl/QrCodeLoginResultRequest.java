/*
 * Queries the outcome of a QR-code login with a GET request. Like login, it is signed with the app
 * key and secret rather than with a session. The constructor sends the QR key, client type and
 * version unconditionally, and adds each device detail only when it is non-null. send adds the app
 * headers, performs the call and parses the reply with QrCodeLoginResultAnalysis. It throws on
 * cancellation, on an empty body or on a failed status, and otherwise returns the parsed result
 * for the caller to inspect.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.QrCodeLoginResultAnalysis;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 查询扫描二维码登录的结果
 */
public class QrCodeLoginResultRequest extends RestfulRequest<QrCodeLoginResult> {

    /**
     * The app credentials are held for send, where they sign the request in place of a session.
     */
    private String mAppKey;
    private String mAppSecret;
    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/manage/qrcodeLoginResult.action";
    private static final String ACTION_NAME = "family/manage/qrcodeLoginResult.action";

    public QrCodeLoginResultRequest(String appKey, String appSecret, String qrCodeKey,
                                    String clientType, String clientVersionCode, String clientSn,String model,
                                    String osFamily, String osVersionNo, String networkAccess, String telecomsOperator,
                                    String idfa, String mac, String channelId) {
        super("GET");
        mAppKey = appKey;
        mAppSecret = appSecret;
        // The QR key goes out under the key uuid, and the version code under version.
        setRequestParam("uuid", qrCodeKey);
        setRequestParam("clientType", clientType);
        setRequestParam("version", clientVersionCode);
        // From here on, every device detail is optional: a null value leaves its key out of the
        // query instead of sending it.
        if (clientSn != null) {
            setRequestParam("clientSn", clientSn);
        }
        if (model != null) {
            setRequestParam("model", model);
        }
        if (osFamily != null) {
            setRequestParam("osFamily", osFamily);
        }
        if (osVersionNo != null) {
            setRequestParam("osVersion", osVersionNo);
        }
        if (networkAccess != null) {
            setRequestParam("networkAccessMode", networkAccess);
        }
        if (telecomsOperator != null) {
            setRequestParam("telecomsOperator", telecomsOperator);
        }
        if (idfa != null) {
            setRequestParam("idfa", idfa);
        }
        if (mac != null) {
            setRequestParam("mac", mac);
        }
        if (channelId != null) {
            setRequestParam("channelld", channelId);
        }
    }

    @Override
    public QrCodeLoginResult send(Session session) throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        // App headers are added at send time with ACTION_NAME, so the session passed to send is
        // not used.
        addAppHeaders(mAppKey, mAppSecret, ACTION_NAME);
        final String requestUri = REQUEST_URI;
        InputStream is = null;
        is = send(requestUri);
        // The flag is checked after the call returns, so cancellation wins even when a response
        // arrived.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (is == null) {
            throw new FamilyResponseException("No response content!");
        }
        else {
            final QrCodeLoginResultAnalysis analysis = new QrCodeLoginResultAnalysis();
            Analysis.parser(analysis, is);
            is.close();
            // A failed status throws with the server's code and message; a successful one returns
            // whatever QrCodeLoginResultAnalysis parsed.
            if (!analysis.succeeded()) {
                throw new FamilyResponseException(analysis._error._code, analysis._error._message);
            }
            return analysis.qrCodeLoginResult;
        }
    }

}
