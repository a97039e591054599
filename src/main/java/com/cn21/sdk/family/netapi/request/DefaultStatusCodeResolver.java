/*
 * Default status check for RestfulRequest: any 2xx code passes and returns false, and every other
 * code ends in an exception. For a failure, the body is parsed with ErrorAnalysis so that the
 * exception carries the server's error code and message along with the HTTP status.
 */
package com.cn21.sdk.family.netapi.request;

import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.io.InputStream;

public class DefaultStatusCodeResolver implements StatusCodeResolver
{
	private void throwECloudResponseException(
			int statusCode, InputStream inputStream, boolean isJson)
		throws FamilyResponseException
	{
		if(null == inputStream)
			throw new FamilyResponseException("StatusCode:"+statusCode+" No response content!", statusCode);

		if(isJson)
			throw new RuntimeException("未实现json解析");
		else
		{
		    ErrorAnalysis alySolution = new ErrorAnalysis(); 
		    Analysis.parser(alySolution, inputStream);
		    // When the analysis reports success, no parsed error is used and only the status goes
		    // into the message.
		    if(alySolution.succeeded())
		    	throw new FamilyResponseException("StatusCode:"+statusCode+" Failed to parse error message!", statusCode);
		    else
		    	throw new FamilyResponseException(alySolution._error._code, alySolution._error._message, statusCode);
		}
	}
	@Override
	public boolean handleStatusCode(int statusCode,
			InputStream inputStream, boolean isJson)
			throws FamilyResponseException {
		if ((statusCode >= 200) && (statusCode < 300))
	        return false;
	      // throwECloudResponseException throws on every path, so a non-2xx status never returns
	      // normally.
	      throwECloudResponseException(statusCode, inputStream, isJson);
	      return false;
	}
}
