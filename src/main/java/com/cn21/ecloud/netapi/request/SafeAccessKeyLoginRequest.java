/*
 * Logs in with an access key by sending it as a GET parameter and checking the server's XML
 * status. If a body comes back, it is parsed with BaseXmlHandler, and a failing status raises
 * ECloudResponseException with the server's code and message. A missing body is not an error.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.BaseXmlHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SafeAccessKeyLoginRequest extends ApiRequest {

    public SafeAccessKeyLoginRequest(String accessKey)  {
        super("GET");
        setRequestParam("accessKey", accessKey);
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return safeLogin(apiSession);
    }

    public Void safeLogin(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "safeAccessKeyLogin.action");
        InputStream in = super.send("https://service.example/safeAccessKeyLogin.action");
        if (in != null) {
            BaseXmlHandler handler = new BaseXmlHandler();
            XmlParsers.parser(handler, in);
            in.close();
            if(!handler.succeeded()){
                throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
            }
        }
        // Here cancellation is checked after parsing. A failed login is therefore reported as an
        // ECloudResponseException even if the request was cancelled, and a cancelled but
        // successful one throws CancellationException.
        if(this.mbCancelled)
            throw new CancellationException();
        return null;
    }
}
