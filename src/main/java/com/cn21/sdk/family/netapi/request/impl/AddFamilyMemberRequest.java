/*
 * Adds one account to a family group and only checks whether the reply reports an error. The
 * constructor sets familyId and account as GET parameters. send attaches session headers for the
 * action path, makes the call, checks for cancellation, and then parses the body with
 * ErrorAnalysis. Success yields null.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 添加成员. 添加1个家庭成员。*/

public class AddFamilyMemberRequest extends RestfulRequest<Void>
{
	private static final String ACTION_NAME = "family/manage/addMember.action";
	
	private static final String REQUEST_URI = "http://api.cloud.189.cn/family/manage/addMember.action" ;
	
	/** 加入家庭成员
	 * @param familyId 家庭组ID
	 * @param account 添加成员帐号。登录帐号
	 */
	public AddFamilyMemberRequest(long familyId,String account){
		super("GET");
		// familyId is turned into its decimal text, so for example 1024 is sent as "1024". account
		// goes through unchanged.
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("account", account);
	}
	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);
				
		InputStream inputStream = send(REQUEST_URI);
		
		// Cancellation is checked only after send returns and before any parsing, so a cancelled
		// request throws even when a body arrived.
		if ( mbCancelled )
		{
			throw new CancellationException();
		}
		
		// A null stream skips parsing and counts as success. Only a parsed body that reports
		// failure raises FamilyResponseException, carrying the server's error code and message.
		if ( inputStream != null )
		{
			ErrorAnalysis errorAnalysis = new ErrorAnalysis();
			Analysis.parser(errorAnalysis, inputStream);
			inputStream.close();
			
			if ( !errorAnalysis.succeeded() )
			{
				throw new FamilyResponseException(errorAnalysis._error._code, errorAnalysis._error._message);
			}
		}
		
		return null;
		
	}
	
}
