/*
 * Lists photo files over a date range, one page at a time: the constructor sets the GET
 * parameters, and queryPhotoFiles, called directly or through execute, sends them to the photo
 * listPhotoFile action, parses the XML with PhotoFileListParser and returns the photo file list.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.PhotoFileListParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public class PhotoFileListRequest extends ApiRequest {
    
    /**
     * Dates are passed on as given; phototype is sent under the name phType, and pagenum and
     * pagesize as pageNum and pageSize, each as a decimal string, e.g. 2 and 40 as "2" and "40".
     */
    public PhotoFileListRequest(String beginDate, String endDate, long phototype,long pagenum,long pagesize) {
        super(HttpGet.METHOD_NAME);
        setRequestParam("beginDate", beginDate);
        setRequestParam("endDate", endDate);
        setRequestParam("phType", String.valueOf(phototype));
        setRequestParam("pageNum", String.valueOf(pagenum));
        setRequestParam("pageSize", String.valueOf(pagesize));
    }
    
    public PhotoFileList queryPhotoFiles (ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        
        addUrlParam(session, "photo/listPhotoFile.action");
        
        InputStream content = send("https://backend.example/photo/listPhotoFile.action");
        
        // Cancellation is checked first so it is not reported as a missing reply.
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }
        PhotoFileListParser handler = new PhotoFileListParser();
        XmlParsers.parser(handler, content);
        content.close();
        // A failed status becomes ECloudResponseException with the server's code and message;
        // photoFileList is returned only on success.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
        }
        
        return handler.photoFileList;
    }
    
    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return queryPhotoFiles(session);
    }
}
