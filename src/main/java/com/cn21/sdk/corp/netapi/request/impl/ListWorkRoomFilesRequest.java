/*
 * Sends a GET request that lists the files of a work area for a corpId and returns them as a
 * FileList. The constructor handles fileId in three ways: null omits it, -1 sends it as an empty
 * value, and any other number is sent as its decimal text. The remaining filters, sorting and
 * paging arguments are added only when non-null. A behaviour record is chosen by whether a name
 * filter is present. send adds the session headers, parses the reply with FileListAnalysis, and
 * returns the list or throws CorpResponseException.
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

public class ListWorkRoomFilesRequest extends RestfulRequest<FileList>{
    private static final String ACTION_NAME = "user/listWorkFiles.action";
    private static final String REQUEST_URI = "https://service.filehub.example/" + ACTION_NAME;

    /**
     * @param fileId 文件夹ID，当该值为-1时，以空值上报
     */
    public ListWorkRoomFilesRequest(long corpId, Long fileId, String fileNameLike,
                         Boolean recursive, Integer mediaType, String notMediaTypeStr, Integer isFolder,
                         Integer orderBy, String order, Integer pageNum, Integer pageSize) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        // Example: fileId 42 sends fileId=42, fileId -1 sends fileId with an empty value, and a
        // null fileId adds no fileId parameter.
        if (fileId != null) {

            // The comparison unboxes the Long, so it matches the value -1 rather than comparing
            // object identity.
            if(fileId == -1){
                setRequestParam("fileId", "");
            }else{
                setRequestParam("fileId", String.valueOf(fileId));
            }
        }
        // An empty or null fileNameLike is treated as no search. It is not sent, and the
        // non-search behaviour record is used.
        if(!TextUtils.isEmpty(fileNameLike)){
            setRequestParam("fileNameLike", fileNameLike);
            setUserBehaviorBean(new UserBehaviorBean(9));
        } else {
            setUserBehaviorBean(new UserBehaviorBean(6));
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
        if (isFolder != null) {
            setRequestParam("isFolder", String.valueOf(isFolder));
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
        // This literal must stay equal to ACTION_NAME, which REQUEST_URI is built from.
        addSessionHeaders(session, "user/listWorkFiles.action");
        InputStream inStream = send(REQUEST_URI);

        // Cancellation and an empty response are both checked before parsing, so neither case
        // reaches FileListAnalysis.
        if (mbCancelled) throw new CancellationException();
        if (inStream == null) throw new CorpResponseException("No response content!");

        FileListAnalysis analysis = new FileListAnalysis();

        Analysis.parser(analysis, inStream);

        // The stream is closed only after Analysis.parser has consumed it.
        inStream.close();

        if (analysis.succeeded()) {
            return analysis.fileList;
        } else {
            // The failure reason is written onto the behaviour record, if one is held, before the
            // exception carrying the same code and message is thrown.
            if (mUserBehaviorBean != null) {
                mUserBehaviorBean.sc = CorpResponseException.parseReason(analysis._error._code);
            }
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
    }
}
