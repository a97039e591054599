/*
 * Asks whether a family group falls within speed-guarantee coverage for a given broadband plan
 * version, and returns the answer as a QosAbility. The constructor sets familyId and version as
 * GET parameters. send adds session headers, makes the call, checks for cancellation, and parses
 * the body with CheckQosAbilityAnalysis. Both a missing body and a reported error throw
 * FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.CheckQosAbilityAnalysis;
import com.cn21.sdk.family.netapi.bean.QosAbility;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 判断方向是否在速度保障范围内. 判断方向是否在速度保障范围内*/

public class CheckQosAbilityRequest extends RestfulRequest<QosAbility>
{
	
	private static final String ACTION_NAME = "family/qos/checkQosAbility.action";
	
	private static final String REQUEST_URI = "http://api.cloud.189.cn/family/qos/checkQosAbility.action" ;
	
	/**判断方向是否在速度保障范围内
	 * @param familyId 是 家庭ID
	 * @param version 是 宽带方案的版号
	 */
	public CheckQosAbilityRequest(long familyId,String version){
		super("GET");
		
		setRequestParam("familyId", String.valueOf(familyId));
		// version is passed to setRequestParam unchanged, with no null check here.
		setRequestParam("version", version);	
	}
	@Override
	public QosAbility send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);
				
		InputStream inputStream = send(REQUEST_URI);
		
		if ( mbCancelled )
		{
			throw new CancellationException();
		}
		
		
		// Parsing happens only after the cancellation check has passed, so a cancelled call never
		// builds a QosAbility.
		if ( inputStream != null )
		{
			CheckQosAbilityAnalysis checkQosAbilityAnalysis = new CheckQosAbilityAnalysis();
			Analysis.parser(checkQosAbilityAnalysis, inputStream);
			inputStream.close();
			
			if ( !checkQosAbilityAnalysis.succeeded() )
			{
				throw new FamilyResponseException(checkQosAbilityAnalysis._error._code, checkQosAbilityAnalysis._error._message);
			}
			
			// The analysis field is returned as it stands. If the body had no such content, it may
			// be null, which this method does not check.
			return checkQosAbilityAnalysis.qosAbility;
		}
		
		// A result is required, so an empty response is an error here rather than success.
		throw new FamilyResponseException("No response content!");
		
	}
	
}
