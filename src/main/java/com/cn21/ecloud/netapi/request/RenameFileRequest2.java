/*
 * Renames a file by POSTing its id and new name, and returns the File described in the server's
 * reply. renameFile adds the session's URL parameters and sends. It throws CancellationException
 * if the request was cancelled and ECloudResponseException if no body arrived, then parses the XML
 * with RenameFileResponse. A reply whose status is not successful becomes an
 * ECloudResponseException carrying the server's code and message; otherwise the handler's mFile is
 * returned.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.RenameFileResponse;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class RenameFileRequest2 extends ApiRequest {

    public RenameFileRequest2(long srcFileId, String destFileName) {
        super("POST");
        setRequestParam("fileId", String.valueOf(srcFileId));
        setRequestParam("destFileName", destFileName);
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return renameFile(apiSession);
    }

    public File renameFile(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        this.addUrlParam(session, "renameFile.action");
        InputStream in = super.send("https://service.example/renameFile.action");
        if(this.mbCancelled)
            throw new CancellationException();
        if(in == null)
            throw new ECloudResponseException("No response content!");
        RenameFileResponse handler = new RenameFileResponse();
        XmlParsers.parser(handler, in);
        // Closed only after the parser has consumed it; the status check below uses just what the
        // handler collected.
        in.close();
        if(!handler.succeeded()){
            throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
        }
        return handler.mFile;
    }
}
