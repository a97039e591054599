/*
 * Renames a folder by POSTing its id and the new name, then returns the Folder that FolderHandler
 * parses from the reply. The request must have a body: a null stream raises
 * ECloudResponseException, while a cancelled request raises CancellationException first. When the
 * handler reports failure, its status code and message are passed to the exception; otherwise
 * currentFolder is returned.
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

public final class RenameFolderRequest2 extends ApiRequest {

//    POST
    public RenameFolderRequest2(long folderId, String destFolderName) {
        super("POST");
        setRequestParam("folderId", String.valueOf(folderId));
        setRequestParam("destFolderName",destFolderName);
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        // Generic callers get the same result through execute, typed as Object, so they must cast
        // it to Folder.
        return renameFolder(apiSession);
    }

    public Folder renameFolder(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "renameFolder.action");
        InputStream in = super.send("https://service.example/renameFolder.action");
        if(this.mbCancelled)
            throw new CancellationException();
        if(in == null)
            throw new ECloudResponseException("No response content!");
        FolderHandler handler = new FolderHandler();
        XmlParsers.parser(handler, in);
        in.close();
        if(!handler.succeeded()){
            throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
        }
        return handler.currentFolder;
    }
}
