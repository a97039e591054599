/*
 * Fetches one folder's details and returns them as a Folder parsed from the XML reply. The
 * constructor stores the lookup keys as request parameters. execute delegates to getFolder, which
 * adds the session through addUrlParam, sends the GET and checks for cancellation. It then feeds
 * the body to a FolderHandler and returns its currentFolder, or throws with the handler's error
 * code and message.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.FolderHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class FolderInfoRequest extends ApiRequest {

    public FolderInfoRequest(Long folderId, String folderPath) {
        super("GET");
        // A null folderId leaves that parameter out, while folderPath is passed as given with no
        // null check.
        if (folderId != null) {
            setRequestParam("folderId", folderId.toString());
        }
        setRequestParam("folderPath", folderPath);
    }

    @Override
    public Object execute(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        return this.getFolder(session);
    }

    public Folder getFolder(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException{
        addUrlParam(session, "getFolderInfo.action");
        InputStream inputStream = send("https://api.storage.example/getFolderInfo.action");
        // Cancellation is tested before the null check, so a cancelled call reports
        // CancellationException even when no body came back.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (inputStream == null) {
            throw new ECloudResponseException("No response content!");
        }
        FolderHandler folderHandler = new FolderHandler();
        XmlParsers.parser(folderHandler, inputStream);
        inputStream.close();
        if (folderHandler.succeeded()) {
            return folderHandler.currentFolder;
        }
        throw new ECloudResponseException(folderHandler.errorMessage.mCode, folderHandler.errorMessage.mMessage);
    }
}
