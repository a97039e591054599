/*
 * Sends a GET request that lists the files of a corporation, optionally under one fileId, and
 * returns them as a FileList. The constructor always sends corpId and adds each optional filter,
 * sort or paging argument only when it is non-null, or for the name filter, non-empty. It picks
 * one of two behaviour records depending on whether a name search was requested. send adds the
 * session headers, fetches the response, parses it with FileListAnalysis, and returns the list or
 * throws CorpResponseException with the server's code and message.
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

public class ListFile4RightRequest extends RestfulRequest<FileList> {
    private static final String ACTION_NAME = "api/listCompanyFiles4Right.action";
    private static final String REQUEST_URI = "https://service.filehub.example/" + ACTION_NAME;

    public ListFile4RightRequest(long corpId, Long fileId, String fileNameLike, Boolean recursive,
            Integer mediaType, String notMediaTypeStr, Integer isFolder, Integer orderBy,
            String order, Integer pageNum, Integer pageSize) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        // When fileId is null the parameter is omitted rather than sent empty.
        if (fileId != null) {
            setRequestParam("fileId", String.valueOf(fileId));
        }
        // A non-empty name filter marks the request as a search and selects a different behaviour
        // record than a plain listing. Null and "" both count as plain listings.
        if (!TextUtils.isEmpty(fileNameLike)) {
            setRequestParam("fileNameLike", fileNameLike);
            setUserBehaviorBean(new UserBehaviorBean(7));
        } else {
            setUserBehaviorBean(new UserBehaviorBean(3));
        }
        if (recursive != null) {
            setRequestParam("recursive", String.valueOf(recursive));
        }
        if (mediaType != null) {
            setRequestParam("mediaType", String.valueOf(mediaType));
        }
        if (notMediaTypeStr != null) {
            setRequestParam("notMediaTypeStr", String.valueOf(notMediaTypeStr));
        }
        // isFolder is an Integer sent as its decimal text, e.g. 1 becomes "1". It is not a
        // boolean.
        if (isFolder != null) {
            setRequestParam("isFolder", String.valueOf(isFolder));
        }
        if (orderBy != null) {
            setRequestParam("orderBy", String.valueOf(orderBy));
        }
        if (order != null) {
            setRequestParam("order", String.valueOf(order));
        }
        if (pageNum != null) {
            setRequestParam("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != null) {
            setRequestParam("pageSize", String.valueOf(pageSize));
        }
    }

    @Override
    public FileList send(Session session) throws CorpResponseException, IOException,
            CancellationException, IllegalArgumentException {
        // The header action string must match ACTION_NAME, which is repeated here as a literal.
        addSessionHeaders(session, "api/listCompanyFiles4Right.action");
        InputStream inStream = send(REQUEST_URI);

        // The cancelled flag is checked before the stream is used, so a cancelled request throws
        // CancellationException without parsing anything.
        if (mbCancelled)
            throw new CancellationException();
        if (inStream == null)
            throw new CorpResponseException("No response content!");

        FileListAnalysis analysis = new FileListAnalysis();

        Analysis.parser(analysis, inStream);

        // The stream is closed after parsing so that the result or error can be read from analysis
        // afterwards.
        inStream.close();

        if (analysis.succeeded()) {
            return analysis.fileList;
        } else {
            // The parsed error code is recorded on the behaviour record, when one exists, before
            // the failure is raised to the caller.
            if (mUserBehaviorBean != null) {
                mUserBehaviorBean.sc = CorpResponseException.parseReason(analysis._error._code);
            }
            throw new CorpResponseException(analysis._error._code,
                    analysis._error._message);
        }
    }
}
