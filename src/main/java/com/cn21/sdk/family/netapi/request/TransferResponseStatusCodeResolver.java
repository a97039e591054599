/*
 * Status check that treats HTTP 601 as a request to wait. The body is parsed with
 * HttpStatus601Analysis, and when that succeeds the thrown FamilyResponseException carries a
 * waiting_time long in its bundle. A failed parse throws the parsed error code and message
 * instead, and every other status goes to DefaultStatusCodeResolver.
 */
package com.cn21.sdk.family.netapi.request;

import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.HttpStatus601Analysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.io.InputStream;

public class TransferResponseStatusCodeResolver extends DefaultStatusCodeResolver {
	
	@Override
	public boolean handleStatusCode(int statusCode,
			InputStream inputStream, boolean isJson)
			throws FamilyResponseException {
		if (statusCode == 601) {
			HttpStatus601Analysis httpStatus601Analysis = new HttpStatus601Analysis();
			Analysis.parser(httpStatus601Analysis, inputStream);
			if (httpStatus601Analysis.succeeded()) {
				// Stays -1 when the parsed body has no message.
				long waitingTime = -1L;

				if (httpStatus601Analysis.message != null) {
					waitingTime = httpStatus601Analysis.message.waitingTime;
				}
				FamilyResponseException exception = new FamilyResponseException("need waiting", statusCode);
				exception.getBundle().putLong("waiting_time", waitingTime);
				throw exception;
			}
			throw new FamilyResponseException(httpStatus601Analysis._error._code,
					httpStatus601Analysis._error._message);
		}
		return super.handleStatusCode(statusCode, inputStream, isJson);
	}

}
