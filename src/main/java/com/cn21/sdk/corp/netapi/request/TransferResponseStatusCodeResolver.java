/*
 * Adds handling for HTTP status 601 on top of the default resolver: the body is parsed with
 * HttpStatus601Analysis, and an exception is always thrown, carrying either a waiting time or the
 * parsed error. All other codes go to DefaultStatusCodeResolver.
 */
package com.cn21.sdk.corp.netapi.request;

import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.HttpStatus601Analysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;

import java.io.InputStream;

/**
 * Resolve the 601 response status code
 * 
 *
 */
public class TransferResponseStatusCodeResolver extends DefaultStatusCodeResolver {

	@Override
	public boolean handleStatusCode(int statusCode, InputStream in,
			boolean isJsonResponse) throws CorpResponseException {
		
		if(statusCode == 601){
			HttpStatus601Analysis analysis = new HttpStatus601Analysis();
			
			Analysis.parser(analysis, in);
			if(analysis.succeeded()){
				// -1 is stored under "waiting_time" in the exception's bundle when the analysis
				// succeeded but holds no message.
				long waitingTime = -1;
				if(analysis.message!=null)
					waitingTime = analysis.message.waitingTime;
				
				CorpResponseException e = new CorpResponseException("need waiting",statusCode);
				e.getBundle().putLong("waiting_time", waitingTime);
				 
				throw e;
			}
			else
				throw new CorpResponseException(analysis._error._code, analysis._error._message);
		}else{
			return super.handleStatusCode(statusCode, in, isJsonResponse);
		}
	}
}
