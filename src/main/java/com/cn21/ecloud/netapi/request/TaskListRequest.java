/*
 * Fetches the task list as a fixed XML document: the constructor sets no parameters, and
 * queryTaskList, called directly or through execute, sends the GET, parses the reply with
 * TaskListParser and returns the task list.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.TaskListParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.TaskList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public class TaskListRequest extends ApiRequest {
    
    public TaskListRequest() {
        super(HttpGet.METHOD_NAME);
    }
    
    @Override
    public Object execute(ApiSession session) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException,
            IllegalArgumentException {
        return queryTaskList(session);
    }
    
    public TaskList queryTaskList(ApiSession session)
            throws ECloudResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {

        // Unlike the other requests, no addUrlParam call comes first; the request goes straight to
        // a fixed configuration URL.
        InputStream content = send("https://portal.example/download/client/configs/newtasklist.xml");

        // Checked before the null test so a cancelled call throws CancellationException and the
        // reply is not parsed.
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (null == content) {
            throw new ECloudResponseException("No response content!");
        }

        TaskListParser handler = new TaskListParser();
        XmlParsers.parser(handler, content);
        content.close();
        // taskList is returned only on a successful status; otherwise the parser's code and
        // message are thrown.
        if (!handler.succeeded()) {
            throw new ECloudResponseException(handler.status.mCode,
                    handler.status.mMessage);
        }

        return handler.taskList;
    }
}
