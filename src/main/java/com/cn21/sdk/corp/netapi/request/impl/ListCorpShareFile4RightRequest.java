/*
 * Sends a GET request that lists the files under one shared directory, chosen by corpId and
 * corpShareId, and returns them as a FileList. The constructor always sets corpId and the share
 * id. It adds each optional argument as a request parameter only when that argument is non-null,
 * or for the name filter, non-empty. It also picks a behaviour record based on whether a name
 * filter was given. send then adds the session headers, reads the response stream and parses it
 * with FileListAnalysis. It either returns the parsed list or throws CorpResponseException with
 * the server's code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.corp.netapi.bean.FileList;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.cn21.sdk.corp.netlog.UserBehaviorBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 *根据corpId下的corpShareId某个共享目录获取该目录下的文件列表。
 */


public class ListCorpShareFile4RightRequest extends RestfulRequest<FileList> {
    /**
     * The action path appears twice: here, to build REQUEST_URI, and as a literal passed to
     * addSessionHeaders in send. Keep the two in step when changing it.
     */
    private static final String ACTION_NAME = "api/listCoshareFile4Right.action";
    private static final String REQUEST_URI = "https://service.filehub.example/" + ACTION_NAME;

public ListCorpShareFile4RightRequest(long corpId, long corpShareId, Long parentId, String fileNameLike,
                                      Boolean recursive, Integer mediaType, String notMediaTypeStr,
                                      Integer orderBy, String order, Integer pageNum, Integer pageSize)
    {   
        super("GET");        
        setRequestParam("corpId", String.valueOf(corpId));
        // The corpShareId argument is sent under the parameter name coshareId.
        setRequestParam("coshareId", String.valueOf(corpShareId));
        // The boxed optional arguments use null to mean the parameter is left out entirely:
        // parentId null sends nothing, while parentId 0 sends "0".
        if (parentId != null) {
            setRequestParam("parentId", String.valueOf(parentId));
        }  
        // TextUtils.isEmpty counts both null and "" as no filter, so either one omits fileNameLike
        // and selects the other behaviour record.
        if (!TextUtils.isEmpty(fileNameLike)) {
            setRequestParam("fileNameLike", String.valueOf(fileNameLike));
            setUserBehaviorBean(new UserBehaviorBean(8));
        } else {
            setUserBehaviorBean(new UserBehaviorBean(5));
        }
        if(recursive != null){
            setRequestParam("recursive", String.valueOf(recursive));
        }
        if(mediaType != null){
            setRequestParam("mediaType", String.valueOf(mediaType));
        }
        if(notMediaTypeStr != null){
            setRequestParam("notMediaTypeStr", String.valueOf(notMediaTypeStr));
        }
        if(orderBy != null){
            setRequestParam("orderBy", String.valueOf(orderBy));
        }
        if(order != null){
            setRequestParam("order", String.valueOf(order));
        }
        if(pageNum != null){
            setRequestParam("pageNum", String.valueOf(pageNum));
        }
        if(pageSize != null){
            setRequestParam("pageSize", String.valueOf(pageSize));
        }       
    }
    
    @Override
    public FileList send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException {
        addSessionHeaders(session, "api/listCoshareFile4Right.action");
        InputStream inStream = send(REQUEST_URI);
        
        // The cancelled flag is checked only after send(REQUEST_URI) has returned, so cancellation
        // is reported once the call finishes, before any parsing starts.
        if (mbCancelled) throw new CancellationException();        
        if (inStream == null) throw new CorpResponseException("No response content!");
        
        FileListAnalysis analysis = new FileListAnalysis();
        
        // The parser fills analysis from the stream, and the stream is closed only after parsing
        // returns.
        Analysis.parser(analysis, inStream);
        
        inStream.close();
        
        if (analysis.succeeded()) {
            return analysis.fileList;
        } else {
            // When a behaviour record is held, the parsed error code is stored on it before the
            // exception is thrown, so the record carries the failure reason.
            if (mUserBehaviorBean != null) {
                mUserBehaviorBean.sc = CorpResponseException.parseReason(analysis._error._code);
            }
            throw new CorpResponseException(analysis._error._code, 
                    analysis._error._message);
        }
    }
}
