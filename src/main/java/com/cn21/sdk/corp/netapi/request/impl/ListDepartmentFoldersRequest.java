/*
 * Fetches the shared folders available under a corpId with a GET request and maps the JSON reply
 * straight into DepartmentFolders using Gson. Sorting and paging arguments are sent only when
 * non-null, and one fixed behaviour record is attached in the constructor. Unlike the requests
 * that use an analysis object, send makes no success check of its own and returns whatever object
 * Gson produces from the body.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.DepartmentFolders;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.cn21.sdk.corp.netlog.UserBehaviorBean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 根据corpId获取我可用的共享列表。
 */

public class ListDepartmentFoldersRequest extends RestfulRequest<DepartmentFolders> {

    private static final String ACTION_NAME = "api/listDepartmentFolders.action";
    private static final String REQUEST_URI = "https://service.filehub.example/" + ACTION_NAME;

    public ListDepartmentFoldersRequest(long corpId, Integer orderBy, String order, Integer pageNum,
            Integer pageSize) {
        super("GET");

        // corpId is a primitive, so it is always sent; the four optional arguments below are
        // skipped when null.
        setRequestParam("corpId", String.valueOf(corpId));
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
        setUserBehaviorBean(new UserBehaviorBean(2));
    }

    @Override
    public DepartmentFolders send(Session session) throws CorpResponseException, ClientProtocolException, IOException,
            CancellationException, IllegalArgumentException {
        addSessionHeaders(session, "api/listDepartmentFolders.action");
        InputStream inStream = send(REQUEST_URI);

        if (mbCancelled)
            throw new CancellationException();
        if (inStream == null)
            throw new CorpResponseException("No response content!");

        // This pattern lets Gson read date fields written as a four-digit year, two-digit month
        // and day, then 24-hour time with seconds.
        GsonBuilder mFromJson = new GsonBuilder();
        mFromJson.setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gson = mFromJson.create();
        // The whole body is read into a String first, and the stream is closed only after Gson has
        // built the result.
        String json = inputStream2String(inStream);
        DepartmentFolders folders = gson.fromJson(json, DepartmentFolders.class);

        inStream.close();

        // No error fields are inspected here, so callers must check the returned object
        // themselves.
        return folders;
    }
}
