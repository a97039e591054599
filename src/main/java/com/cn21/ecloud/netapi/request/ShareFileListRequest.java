/*
 * Fetches the user's shared files, optionally with folders: the constructor sets GET parameters,
 * and queryShareFiles, called directly or through execute, sends them to listShareFiles.action,
 * parses the XML with ShareFileListParser and returns the shared file list.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.ShareFileListParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.ShareFileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

/**
 * 获得分享的文件(文件夹)
 * 
 */
public final class ShareFileListRequest extends ApiRequest {

    public ShareFileListRequest(int includeFolder, int pageNum, int pageSize,
            int iconOption) {
        super(HttpGet.METHOD_NAME);

        setRequestParam("includeFolder", String.valueOf(includeFolder));
        // Paging is sent only when both values are at least 1, and then both are sent together.
        // For example, (0, 20) and (1, 0) send neither, while (2, 20) sends "2" and "20".
        if(pageNum >= 1 && pageSize >= 1){
            setRequestParam("pageNum", String.valueOf(pageNum));
            setRequestParam("pageSize", String.valueOf(pageSize));
        }
        // includeFolder and iconOption are always sent as decimal strings, whatever the paging
        // values.
        setRequestParam("iconOption", String.valueOf(iconOption));

    }

    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        return queryShareFiles(session);
    }

    public ShareFileList queryShareFiles(ApiSession session)
            throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        addUrlParam(session, "listShareFiles.action");
        InputStream content = send("https://backend.example/listShareFiles.action");
        // Checked before the null test so a cancelled call throws CancellationException and
        // nothing is parsed.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }
        ShareFileListParser handler = new ShareFileListParser();
        XmlParsers.parser(handler, content);
        content.close();
        // shareFileList is returned only after a successful status; otherwise the server's code
        // and message are thrown.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode,
                    handler.status.mMessage);
        }
        return handler.shareFileList;
    }

}
