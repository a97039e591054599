/*
 * Asks the platform to detach a set of files from a family dynamic with a GET, sending all file
 * IDs as one joined string parameter. send only performs the call and releases the response,
 * returning null. It reports no outcome beyond what the inherited send throws or a cancellation.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * <p/>
 * <b>功能：</b>删除动态关联文件请求类<br>
 */
public class DelFamilyDynamicFilesInfoRequest extends RestfulRequest<Void> {
    private final static String ACTION_NAME = "family/file/delFamilyDynamicFilesInfo.action";
    private final static String REQUEST_URI = FamilyConfig.platformServerHost() + ACTION_NAME;

    public DelFamilyDynamicFilesInfoRequest(long familyId, long dynamicId, List<String> fileIds) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("dynamicId", String.valueOf(dynamicId));
        setRequestParam("fileIds", listToString(fileIds));
    }

    /**
     * Puts "&" between neighbouring IDs and none at the ends. For example, ["a","b","c"] gives
     * "a&b&c" and a single ID gives itself. An empty list gives "", and a null list throws
     * NullPointerException at size().
     */
    private String listToString(List<String> fileIds) {
        StringBuffer buffer = new StringBuffer();
        for(int i = 0;i<fileIds.size();i++){
            buffer.append(fileIds.get(i));
            if(i!=fileIds.size()-1){
                buffer.append("&");
            }
        }
        return buffer.toString();
    }

    @Override
    public Void send(Session session)
            throws FamilyResponseException, ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        
        // The body is closed unread. Closing comes before the cancellation check, so the stream is
        // released even when the call was cancelled.
        if(in != null) {
            in.close();
        }
        if(mbCancelled) {
            throw new CancellationException();
        }
        return null;
    }
}
