/*
 * Fetches one page of cloud dynamics: the constructor fixes the GET parameters, and
 * queryCloudDynamic, called directly or through execute, sends them, parses the XML reply and
 * returns the parsed list. Parameters are set only at construction, and the session is supplied
 * only when querying, so a request object must be built before it can be run.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.CloudDynamicListResponse;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.CloudDynamicList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

/**
 * 获得云动态 
 *
 */
public class CloudDynamicListRequest extends ApiRequest {
    
    /**
     * A timeStamp of -1 leaves the timeStamp parameter out entirely, while any other value, e.g.
     * 1500, is sent as the string "1500". loadType and pageSize are always sent as decimal
     * strings.
     */
    public CloudDynamicListRequest(long timeStamp, int loadType, int pageSize) {
        super(HttpGet.METHOD_NAME);
        if (timeStamp != -1) {
            setRequestParam("timeStamp", String.valueOf(timeStamp));
        }
        setRequestParam("loadType", String.valueOf(loadType));
        setRequestParam("pageSize", String.valueOf(pageSize));
    }
    
    public CloudDynamicList queryCloudDynamic(ApiSession session)
            throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        addUrlParam(session, "listCloudDynamic.action");
        
        InputStream content = send("https://backend.example/listCloudDynamic.action");
        
        // Checked before the null test so that a cancelled call is reported as a cancellation, not
        // as missing content, and no reply is parsed after cancelling.
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }
        
        CloudDynamicListResponse handler = new CloudDynamicListResponse();
        XmlParsers.parser(handler, content);
        content.close();
        // The parsed list is returned only after a successful status; otherwise the server's code
        // and message are carried in the thrown exception.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
        }
        return handler.mCloudDynamicList;
    }

    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        return queryCloudDynamic(session);
    }
}
