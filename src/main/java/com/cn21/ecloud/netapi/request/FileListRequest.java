/*
 * Lists the files of one folder: the constructor turns its arguments into GET parameters, and
 * queryFiles, called directly or through execute, sends them to listFiles.action, parses the XML
 * reply with FileListHandler2 and returns its root file list. Parameters are fixed when the object
 * is built; the session is given only at query time.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.FileListHandler2;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public final class FileListRequest extends ApiRequest {
    public FileListRequest(long folderID, int includeName,
            int includeFileStruct, int includeDigest,
            int digestType, int fileType, String orderBy, Boolean descending,
            Integer pageNum, Integer pageSize) {
        super(HttpGet.METHOD_NAME);

        // Argument and parameter names differ here: includeName is sent as recursive,
        // includeFileStruct as fileType, digestType as mediaType and fileType as mediaAttr, each
        // as its decimal string.
        setRequestParam("folderId", String.valueOf(folderID));
        setRequestParam("recursive", String.valueOf(includeName));
        setRequestParam("fileType", String.valueOf(includeFileStruct));
        setRequestParam("mediaType", String.valueOf(digestType));
        setRequestParam("mediaAttr", String.valueOf(fileType));

        // iconOption is always sent as the constant "0" by this request.
        setRequestParam("iconOption", String.valueOf(0));

        // Each optional argument left null is simply omitted. A non-null descending becomes the
        // literal "true" or "false", and pageNum 2 is sent as "2".
        if (orderBy != null) {
            setRequestParam("orderBy", orderBy);
        }
        if (descending != null) {
            setRequestParam("descending", 
                    descending.booleanValue() ? "true" : "false");
        }
        if (pageNum != null) {
            setRequestParam("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != null) {
            setRequestParam("pageSize", String.valueOf(pageSize));
        }
    }

    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        return queryFiles(session);
    }

    public FileList queryFiles(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        addUrlParam(session, "listFiles.action");

        InputStream content = send("https://backend.example/listFiles.action");

        // Cancellation is tested before the null check, so a cancelled call throws
        // CancellationException rather than reporting missing content.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }

        FileListHandler2 handler = new FileListHandler2();
        XmlParsers.parser(handler, content);
        content.close();
        // A failed status in the parsed reply turns into ECloudResponseException with the server's
        // code and message; rootFileList is returned only on success.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode,
                    handler.status.mMessage);
        }

        return handler.rootFileList;
    }

}
