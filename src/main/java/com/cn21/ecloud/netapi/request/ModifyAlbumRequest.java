/*
 * Updates an album's name and description with a GET and discards the server's reply. Each of the
 * two text fields is sent only when it is non-null, so a caller can change one without touching
 * the other; the album id is always sent.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class ModifyAlbumRequest extends ApiRequest {

    public ModifyAlbumRequest(long albumId, String albumName, String albumIntro)  {
        super("GET");
        setRequestParam("albumId", String.valueOf(albumId));
        // Example: albumName "Trip" with albumIntro null sends albumId and name=Trip, but no memo
        // parameter.
        if (albumName != null) {
            setRequestParam("name", albumName);
        }
        if (albumIntro != null) {
            setRequestParam("memo",albumIntro);
        }
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return modifyAlbum(apiSession);
    }

    public Void modifyAlbum(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "photo/modifyAlbumInfo.action");
        InputStream in = super.send("https://service.example/photo/modifyAlbumInfo.action");
        //不解析返回的xml，直接丢弃
        if(in != null)
            in.close();
        // Checked after closing, so the reply stream is not left open on a cancelled call.
        if(this.mbCancelled)
            throw new CancellationException();
        return null;
    }
}
