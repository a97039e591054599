/*
 * Moves a set of photo files from one album to another with a GET and discards the reply. The
 * constructor joins the file ids into one parameter and adds both album ids. moveFiles sends the
 * request with the session's URL parameters, closes any returned stream and then honours
 * cancellation.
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

public class MoveAlbumFileRequest extends ApiRequest {

    public MoveAlbumFileRequest(List<String> files, long sourceAlbumId, long targetAlbumId)  {
        super("GET");
        if (files != null) {
            // ids are sent joined with ';'
            String fileList;
            // A non-null list must hold at least one id, because get(0) is read before the loop; a
            // null list sends no phFileIdList at all.
            fileList = files.get(0);
            // Example: ["11", "22", "33"] builds "11", then "11;22", then "11;22;33".
            for (int i = 1; i < files.size(); i++) {
                fileList = fileList + ";" + files.get(i);
            }
            setRequestParam("phFileIdList",fileList);
        }
        setRequestParam("sourceAlbumId", String.valueOf(sourceAlbumId));
        setRequestParam("targetAlbumId", String.valueOf(targetAlbumId));
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return moveFiles(apiSession);
    }

    public Void moveFiles(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "photo/moveAlbumFile.action");
        InputStream in = super.send("https://service.example/photo/moveAlbumFile.action");
        //不解析返回的xml，直接丢弃
        if(in != null)
            in.close();
        if(this.mbCancelled)
            throw new CancellationException();
        return null;
    }
}
