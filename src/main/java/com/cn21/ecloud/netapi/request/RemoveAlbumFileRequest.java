/*
 * Removes photo files from an album with a GET and discards the reply. The constructor joins the
 * ids into phFileIdList and sends the album under the key albumId. removeAlbumFiles adds the
 * session's URL parameters, sends, closes any stream, and then throws CancellationException if the
 * request was cancelled.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class RemoveAlbumFileRequest extends ApiRequest {

    public RemoveAlbumFileRequest(List<String> files, long targetAlbumId)  {
        super("GET");
        if (files != null) {
            // ids are sent joined with ';'
            String fileList;
            // The first id seeds the string, so a non-null list needs at least one element. A
            // single id ["7"] is sent as "7" with no separator, and ["7", "8"] as "7;8".
            fileList = files.get(0);
            for (int i = 1; i < files.size(); i++) {
                fileList = fileList + ";" + files.get(i);
            }
            setRequestParam("phFileIdList",fileList);
        }
        setRequestParam("albumId", String.valueOf(targetAlbumId));
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return removeAlbumFiles(apiSession);
    }

    public Void removeAlbumFiles(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "photo/removeAlbumFile.action");
        InputStream in = super.send("https://service.example/photo/removeAlbumFile.action");
        //不解析返回的xml，直接丢弃
        if(in != null)
            in.close();
        if(this.mbCancelled)
            throw new CancellationException();
        return null;
    }
}
