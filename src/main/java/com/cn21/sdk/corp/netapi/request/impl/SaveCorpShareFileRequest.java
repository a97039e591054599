/*
 * Saves files from a co-share with a GET. The constructor always sends corpId, coshareId and
 * saveType, joins the file ids into one comma-separated parameter, and adds savePath and dumpType
 * only when given. send discards the response and returns null unless cancelled.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

public class SaveCorpShareFileRequest extends RestfulRequest<Void>
{

    private static final String REQUEST_URI = "http://api.b.cloud.189.cn/api/saveCoshareFile.action";
    private static final String ACTION_NAME = "api/saveCoshareFile.action";
    
    
    public SaveCorpShareFileRequest(long corpId, long coshareId, long saveType, List<Long> fileIdList, String savePath, Integer dumpType)
    {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("coshareId", String.valueOf(coshareId));
        setRequestParam("saveType", String.valueOf(saveType));
        
        // A non-null list must hold at least one id, because get(0) on an empty list throws
        // IndexOutOfBoundsException. For ids 11, 22 and 33 the loop builds "11", then "11,22",
        // then "11,22,33".
        if(fileIdList != null) {
            String fileIds = String.valueOf(fileIdList.get(0));
            for(int i=1;i<fileIdList.size();i++) {
                fileIds = fileIds+","+fileIdList.get(i);
            }
            setRequestParam("fileIdList",fileIds );
        }
        // TextUtils.isEmpty skips null and empty paths, and a non-empty path is sent unchanged.
        if(!TextUtils.isEmpty(savePath)) {
            setRequestParam("savePath", String.valueOf(savePath));
        }
        if(dumpType != null) {
            setRequestParam("dumpType", String.valueOf(dumpType));
        }  
    }
    
    @Override
    public Void send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException
    {
        addSessionHeaders(session, ACTION_NAME);
        InputStream inputStream = send(REQUEST_URI);
        if (inputStream != null)
        {
            inputStream.close();
        }
        if (mbCancelled)
        {
            throw new CancellationException();
        }
        return null;
    }
    
}
