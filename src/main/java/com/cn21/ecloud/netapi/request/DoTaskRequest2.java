/*
 * Sends a GET naming a task to the mkt doTask action and parses the XML reply with
 * DoUserTaskParser into a DoUserTaskResult. execute forwards to doTask, which adds the action
 * path, sends and checks cancellation. It then rejects an absent reply, parses, closes the stream,
 * and returns the result or throws.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.bean.DoUserTaskResult;
import com.cn21.ecloud.analysis.DoUserTaskParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 完成用户任务
 *
 */
public class DoTaskRequest2 extends ApiRequest{
	
	/**
	 * The taskCode argument is sent under the parameter name taskId, unchanged.
	 */
	public DoTaskRequest2(String taskCode){
		super("GET");
		this.setRequestParam("taskId", taskCode);
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return doTask(session);

	}
	
	public DoUserTaskResult doTask(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException{
		addUrlParam(session , "mkt/doTask.action");
		
		InputStream stream = this.send("https://rest.storage.example/mkt/doTask.action");
		
		if( mbCancelled )
			throw new CancellationException();
		
		if(stream == null){
			throw new ECloudResponseException("No response content!");
		}	
		
	    DoUserTaskParser userTaskParser = new DoUserTaskParser(); 
		XmlParsers.parser(userTaskParser, stream);
		stream.close();

		// If the parser reports failure, its status code and message become an
		// ECloudResponseException instead of a partial result being returned.
		if( userTaskParser.succeeded() )
			return userTaskParser.result;
		
	    throw new ECloudResponseException(userTaskParser.status.mCode, userTaskParser.status.mMessage);
	}

}
