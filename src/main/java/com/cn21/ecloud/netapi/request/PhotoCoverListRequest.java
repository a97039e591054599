/*
 * Lists photo covers over a date range: the constructor stores beginDate, endDate and timeType as
 * GET parameters, and queryPhotoCovers, called directly or through execute, sends them to the
 * photo listPhotoCover action, parses the XML with PhotoCoverListHandler and returns the cover
 * list.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.PhotoCoverListHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.PhotoCoverList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public class PhotoCoverListRequest extends ApiRequest {

    /**
     * Both dates are passed on as given, with no parsing or checking here; timeType is sent as its
     * decimal string, e.g. 1 as "1".
     */
    public PhotoCoverListRequest(String beginDate, String endDate, long timeType) {
        super(HttpGet.METHOD_NAME);
        setRequestParam("beginDate", beginDate);
        setRequestParam("endDate", endDate);
        setRequestParam("timeType", String.valueOf(timeType));
    }

    public PhotoCoverList queryPhotoCovers(ApiSession session)
            throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        addUrlParam(session, "photo/listPhotoCover.action");

        InputStream content = send("https://backend.example/photo/listPhotoCover.action");

        // Checked before the null test so a cancelled call throws CancellationException and the
        // reply is not parsed.
        if (mbCancelled) {
            throw new CancellationException();
        }

        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }

        PhotoCoverListHandler handler = new PhotoCoverListHandler();
        XmlParsers.parser(handler, content);
        content.close();
        // photoCoverList is returned only on a successful status; otherwise the server's code and
        // message are thrown.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode,
                    handler.status.mMessage);
        }

        return handler.photoCoverList;
    }

    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        return queryPhotoCovers(session);
    }
}
