/*
 * Lists the contents of a folder within a share: the constructor maps its arguments to GET
 * parameters, and queryShareFolder, called directly or through execute, sends them to
 * listShareFilesDir.action, parses the XML with FileListHandler and returns its file list.
 * Parameters are fixed at construction; the session is given only when querying.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.FileListHandler;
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

public final class ShareFolderListRequest extends ApiRequest {
    public ShareFolderListRequest(long folderID, long shareId, int iconOption, 
            int mediaType, String orderBy, Boolean descending,
            Integer pageNum, Integer pageSize) {
        super(HttpGet.METHOD_NAME);

        // folderId, shareId, mediaType and iconOption are always sent as decimal strings under
        // names matching their arguments.
        setRequestParam("folderId", String.valueOf(folderID));
        setRequestParam("shareId", String.valueOf(shareId));
        setRequestParam("mediaType", String.valueOf(mediaType));
        setRequestParam("iconOption", String.valueOf(iconOption));

        // Null optional arguments are omitted. A non-null descending is sent as "true" or "false",
        // and pageNum 1 with pageSize 100 becomes "1" and "100".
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
        return queryShareFolder(session);
    }

    public FileList queryShareFolder(ApiSession session)
            throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        addUrlParam(session, "listShareFilesDir.action");
        InputStream content = send("https://backend.example/listShareFilesDir.action");
        // Cancellation is checked before the null test so it is reported as a cancellation, not as
        // missing content.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }
        // This listing is parsed with FileListHandler, and its fileList field is returned, not the
        // rootFileList used by the other folder listings.
        FileListHandler handler = new FileListHandler();
        XmlParsers.parser(handler, content);
        content.close();
        // A failed status throws with the server's code and message before fileList is read.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode,
                    handler.status.mMessage);
        }
        return handler.fileList;
    }

}
