/*
 * Lists the user's Weibo bindings: the constructor sets no parameters, and queryWeiboBinds, called
 * directly or through execute, sends a GET to listMicroblogBind.action, parses the XML with
 * WeiboBindHandler and returns the bindings as a list. The session is needed only at query time.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.WeiboBindHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.WeiboBind;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public final class WeiboBindListRequest extends ApiRequest {
    public WeiboBindListRequest() {
        super(HttpGet.METHOD_NAME);
    }

    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        return queryWeiboBinds(session);
    }

    public List<WeiboBind> queryWeiboBinds(ApiSession session)
            throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        // The session is handed to addUrlParam with the action path before sending, as in the
        // other backend requests.
        addUrlParam(session, "listMicroblogBind.action");

        InputStream content = send("https://backend.example/listMicroblogBind.action");

        // Cancellation is checked before the null test so a cancelled call is not reported as
        // missing content.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }

        WeiboBindHandler handler = new WeiboBindHandler();
        XmlParsers.parser(handler, content);
        content.close();
        // mWeiboBinds is returned only after a successful status; otherwise the server's code and
        // message are thrown.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode,
                    handler.status.mMessage);
        }

        return handler.mWeiboBinds;
    }
}
