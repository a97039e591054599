/*
 * Requests one page of the work-file list for a company and returns it as a WorkRoomResult. The
 * constructor turns every argument into a string GET parameter, mapping the -1 sentinel of
 * mediaType and isFolder to an empty value, and attaches a UserBehaviorBean. send adds session
 * headers, fetches the reply and parses it with WorkRoomResultAnalysis. It then returns the
 * result, or on failure stores the parsed reason in that bean before throwing
 * CorpResponseException.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.WorkRoomResultAnalysis;
import com.cn21.sdk.corp.netapi.bean.WorkRoomResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.cn21.sdk.corp.netlog.UserBehaviorBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class WorkRoomFileRequest extends RestfulRequest<WorkRoomResult> {

    //工作文件列表的相对路径
    private static final String ACTION_NAME = "user/listWorkFiles.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/user/listWorkFiles.action";

    /**
     *
     * @param corpId 企业Id
     * @param fileId 文件Id
     * @param fileNameLike 文件名搜索、可选
     * @param recursive 如果是查询文件夹的话，是否递归查询
     * @param mediaType 文件类型
     *                  -1： 全部
     * @param notMediaTypeStr 去除指定类型、可选，可以用英文逗号分隔、比如1,2,3
     * @param isFolder 是否只显示文件夹，-1 不限
     * @param orderBy 排序字段
     * @param order 排序方向
     * @param pageNum 第几页
     * @param pageSize 每页多少条
     */
    public WorkRoomFileRequest(String corpId, String fileId, String fileNameLike, boolean recursive, int mediaType, String notMediaTypeStr,
                               int isFolder, int orderBy, String order, int pageNum, int pageSize) {

        super("GET");
        setRequestParam("corpId", corpId);
        setRequestParam("fileId", fileId);
        setRequestParam("fileNameLike", fileNameLike);
        // The boolean becomes the text true or false.
        setRequestParam("recursive", String.valueOf(recursive));

        //默认时，-1 传空值
        if (mediaType == -1) {
            // For example, mediaType -1 sends mediaType as an empty string, while mediaType 2
            // sends 2; no other value is treated specially.
            setRequestParam("mediaType", "");
        } else {
            setRequestParam("mediaType", String.valueOf(mediaType));
        }
        setRequestParam("notMediaTypeStr", notMediaTypeStr);

        //默认时，-1 传空值
        if (isFolder == -1) {
            // Same rule as mediaType: isFolder -1 sends an empty value, and any other number is
            // sent as its digits.
            setRequestParam("isFolder", "");
        } else {
            setRequestParam("isFolder", String.valueOf(isFolder));
        }

        // orderBy, pageNum and pageSize have no sentinel check, so a -1 here is sent literally as
        // -1.
        setRequestParam("orderBy", String.valueOf(orderBy));
        setRequestParam("order", order);
        setRequestParam("pageNum",String.valueOf(pageNum));
        setRequestParam("pageSize",String.valueOf(pageSize));

        // Because this constructor always attaches a bean, the failure branch of send always
        // writes its sc field before throwing.
        setUserBehaviorBean(new UserBehaviorBean(6));
    }

    @Override
    public WorkRoomResult send(Session session) throws CorpResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {

        addSessionHeaders(session, ACTION_NAME); //增加必要的请帖头
        InputStream content = send(REQUEST_URI);
        if(mbCancelled) {
            throw new CancellationException();
        }
        if(content == null) {
            throw new CorpResponseException("No response content!");
        }

        WorkRoomResultAnalysis analysis = new WorkRoomResultAnalysis();
        Analysis.parser(analysis, content);

        content.close();

        if(analysis.succeeded() == true) {
            return analysis.workRoomResult;
        }

        if (mUserBehaviorBean != null) {
            mUserBehaviorBean.sc = CorpResponseException.parseReason(analysis._error._code);
        }
        throw new CorpResponseException(analysis._error._code, analysis._error._message);
    }


}
