/*
 * Turns non-2xx HTTP status codes into a CorpResponseException by parsing the error body, either
 * with JsonErrorAnalysis or, when isJsonResponse is false, with ErrorAnalysis. handleStatusCode
 * checks the range and hands off to the private thrower, which never returns normally. For 2xx
 * codes it returns false, a value RestfulRequest.send ignores.
 */
package com.cn21.sdk.corp.netapi.request;

import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.corp.netapi.analysis.jsonanalysis.JsonErrorAnalysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;

import java.io.InputStream;

public class DefaultStatusCodeResolver implements StatusCodeResolver {

	private void throwCorpResponseException(int statusCode, InputStream in 
			, boolean isJsonResponse) throws CorpResponseException {
		// A null stream means the response had no readable entity, so the exception carries only
		// the status, e.g. "StatusCode:500 No response content!".
		if ( in == null )
			throw new CorpResponseException("StatusCode:" + statusCode + " No response content!", statusCode);
		
		if ( isJsonResponse ) {
			JsonErrorAnalysis analysis = new JsonErrorAnalysis();
			Analysis.parser(analysis, in);
			
			// If the analysis reports success, the generic parse-failure message is thrown;
			// otherwise the code and message from _error go into the exception along with the HTTP
			// status.
			if ( analysis.succeeded() ) {
				throw new CorpResponseException("StatusCode:" + statusCode + " Failed to parse error message!", statusCode);
			} else {
				throw new CorpResponseException(analysis._error._code,
						analysis._error._message, statusCode);
			}
		} else {
			ErrorAnalysis analysis = new ErrorAnalysis();
			Analysis.parser(analysis, in);
			
			if ( analysis.succeeded() ) {
				throw new CorpResponseException("StatusCode:" + statusCode + " Failed to parse error message!", statusCode);
			} else {
				throw new CorpResponseException(analysis._error._code,
						analysis._error._message, statusCode);
			}
		}
	}

	@Override
	public boolean handleStatusCode(int statusCode, InputStream in , boolean isJsonResponse) 
			throws CorpResponseException {
		// Only 200 to 299 pass, so 199, 304 or 601 all reach the thrower.
		if ( statusCode < 200 || statusCode >= 300 ) {
			throwCorpResponseException(statusCode, in, isJsonResponse);
		}
		
		return false;
	}
}
