/*
 * Reports a file whose MD5 check failed, sending its id, name, hash, size, dates and error type as
 * GET parameters. reportBadMd5 returns null and hands back no data. Unlike the fire-and-forget
 * requests, it still checks the reply: a body that is present is parsed with BaseXmlHandler, and
 * an unsuccessful status becomes an ECloudResponseException.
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

public class ReportBadMd5Request extends ApiRequest {

    public ReportBadMd5Request(long fileId, String fileName, String md5, long size, String createDate, String downloadTime, int md5ErrorType)  {
        super("GET");
        setRequestParam("fileId",String.valueOf(fileId));
        setRequestParam("fileName",fileName);
        setRequestParam("md5",md5);
        setRequestParam("size",String.valueOf(size));
        setRequestParam("createDate",createDate);
        // The key is spelled downLoadTime with a capital L, unlike the constructor argument.
        setRequestParam("downLoadTime",downloadTime);
        setRequestParam("md5ErrorType",String.valueOf(md5ErrorType));
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return reportBadMd5(apiSession);
    }

    public Void reportBadMd5(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "reportBadMD5.action");
        InputStream in = super.send("https://service.example/reportBadMD5.action");
        if(this.mbCancelled)
            throw new CancellationException();
        // A missing body is accepted silently rather than treated as an error, so the report fails
        // only when a body parses to a failing status.
        if (in != null) {
            BaseXmlHandler handler = new BaseXmlHandler();
            XmlParsers.parser(handler, in);
            in.close();
            if(!handler.succeeded()){
                throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
            }
        }
        return null;
    }
}
