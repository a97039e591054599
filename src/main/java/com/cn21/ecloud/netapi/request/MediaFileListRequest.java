/*
 * Lists media files under a folder: the constructor sets every argument as a GET parameter, and
 * queryMediaFiles, called directly or through execute, sends them to listMediaFiles.action, parses
 * the XML with the same FileListHandler2 used for plain folder listings and returns its root file
 * list. The session is given only at query time.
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

public final class MediaFileListRequest extends ApiRequest {
    public MediaFileListRequest(long folderId, int recursive, int iconOption, int mediaType,
            int mediaAttr, int pageNum, int pageSize) {
        super(HttpGet.METHOD_NAME);

        // Unlike the plain file list, every value here is a primitive and always sent, each under
        // the parameter of its own name; iconOption comes from the caller rather than being fixed,
        // and pageNum 1 becomes "1".
        setRequestParam("folderId", String.valueOf(folderId));
        setRequestParam("recursive", String.valueOf(recursive));
        setRequestParam("mediaType", String.valueOf(mediaType));
        setRequestParam("mediaAttr", String.valueOf(mediaAttr));
        setRequestParam("iconOption", String.valueOf(iconOption));
        setRequestParam("pageNum", String.valueOf(pageNum));
        setRequestParam("pageSize", String.valueOf(pageSize));
    }

    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        return queryMediaFiles(session);
    }

    public FileList queryMediaFiles(ApiSession session)
            throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        addUrlParam(session, "listMediaFiles.action");

        InputStream content = send("https://backend.example/listMediaFiles.action");

        // Cancellation is tested before the null check so that it is not mistaken for an empty
        // reply.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }

        FileListHandler2 handler = new FileListHandler2();
        XmlParsers.parser(handler, content);
        content.close();
        // On a failed status the server's code and message are thrown; rootFileList is returned
        // only on success.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode,
                    handler.status.mMessage);
        }

        return handler.rootFileList;
    }
}
