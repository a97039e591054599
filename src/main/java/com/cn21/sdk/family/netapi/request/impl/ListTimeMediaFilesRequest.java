/*
 * Fetches one page of a family's timeline pictures and videos between two dates via a GET and
 * returns it as a VideoFileList. Paging is driven only by the pageNum and pageSize the caller
 * passes, so each instance fetches one page and keeps no paging state between calls. send signs
 * the request with the action name, sends it, rejects cancelled or empty responses, and parses
 * with VideoFileListAnalysis.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.VideoFileListAnalysis;
import com.cn21.sdk.family.netapi.bean.ErrorMessage;
import com.cn21.sdk.family.netapi.bean.VideoFileList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * <p/>
 * <b>功能：</b>获取时间轴图片和视频请求类<br>
 * <b>业务：</b>获取时间轴图片和视频请求类<br>
 */
public class ListTimeMediaFilesRequest extends RestfulRequest<VideoFileList> {
    private final static String ACTION_NAME = "family/file/listTimeMediaFiles.action";
    private final static String REQUEST_URI = FamilyConfig.platformServerHost() + ACTION_NAME;

    /**
     * None of the five values is optional. String.valueOf sends a null as the text "null" rather
     * than leaving the parameter out, as CreateSliceUploadFileRequest does for its optional
     * values.
     */
    public ListTimeMediaFilesRequest(Long familyId, String beginDate, String endDate, Integer pageNum, Integer pageSize) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("beginDate", String.valueOf(beginDate));
        setRequestParam("endDate", String.valueOf(endDate));
        setRequestParam("pageNum", String.valueOf(pageNum));
        setRequestParam("pageSize", String.valueOf(pageSize));
    }

    @Override
    public VideoFileList send(Session session)
            throws FamilyResponseException, ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);

        // A cancelled call throws before the stream is checked or parsed.
        if(mbCancelled) {
            throw new CancellationException();
        }
        if(in == null) {
            throw new FamilyResponseException("No response content!");
        }

        VideoFileListAnalysis analysis = new VideoFileListAnalysis();
        Analysis.parser(analysis, in);
        in.close();

        // The page is read from mVideoFileList only when the analysis succeeded; otherwise its
        // _error becomes the exception.
        if(analysis.succeeded()) {
            return analysis.mVideoFileList;
        } else {
            ErrorMessage error = analysis._error;
            throw new FamilyResponseException(error._code, error._message);
        }
    }
}
