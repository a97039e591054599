/*
 * Links one photo file to an album by sending both ids as GET parameters to the relate action,
 * then closes and ignores whatever reply comes back.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class RelateToAlbumRequest extends ApiRequest {

    public RelateToAlbumRequest(long phFileId, long albumId)  {
        super("GET");
        setRequestParam("phFileId",String.valueOf(phFileId));
        setRequestParam("albumId",String.valueOf(albumId));
    }

    @Override
    public Object execute(ApiSession apiSession) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        return relateToAlbum(apiSession);
    }

    /**
     * Returns null on success. A failure reported in the reply body is not detected. Cancellation
     * is checked only after the stream is closed, so the caller still sees a CancellationException
     * without the stream being left open.
     */
    public Void relateToAlbum(ApiSession session)
            throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        this.addUrlParam(session, "photo/relatedToAlbum.action");
        InputStream in = super.send("https://service.example/photo/relatedToAlbum.action");
        //不解析返回的xml，直接丢弃
        if(in != null)
            in.close();
        if(this.mbCancelled)
            throw new CancellationException();
        return null;
    }
}
