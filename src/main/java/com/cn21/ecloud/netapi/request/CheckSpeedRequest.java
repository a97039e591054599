/*
 * Asks the speed service, with a GET, whether a speed trial is available for a given client
 * serial, and returns the parsed QosTryCheckResponse. The constructor stores the serial as a
 * request parameter. checkSpeed then adds the session's URL parameters, sends, checks for
 * cancellation and for an empty body, and parses the XML through QosTryCheckParser. execute lets a
 * generic caller run the same flow and get the result as an Object.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.QosTryCheckParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.QosTryCheckResponse;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CheckSpeedRequest extends ApiRequest {

    public CheckSpeedRequest(String qosClientSn) {
        super("GET");
        // String.valueOf sends a null serial as the text "null" instead of leaving the parameter
        // out.
        setRequestParam("qosClientSn",String.valueOf(qosClientSn));
    }

    public QosTryCheckResponse checkSpeed(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "speed/checkSpeedTryAvailable.action");
        InputStream in = super.send("https://service.example/speed/checkSpeedTryAvailable.action");
        if(this.mbCancelled)
            throw new CancellationException();
        if(in == null)
            throw new ECloudResponseException("No response content!");
        QosTryCheckParser handler = new QosTryCheckParser();
        XmlParsers.parser(handler, in);
        in.close();
        if(!handler.succeeded()){
            throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
        }
        return handler.qosTryCheckResponse;
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return checkSpeed(apiSession);
    }
}
