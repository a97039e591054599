/*
 * Treats any 2xx status as success. Every other status becomes an ECloudResponseException that
 * carries the server's error code and message when the body parses.
 */
package com.cn21.ecloud.netapi.transport;

import com.cn21.ecloud.analysis.BaseXmlHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.response.ApiResponse;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.InputStream;

public class DefaultStatusHandler implements StatusCodeHandler {
	public DefaultStatusHandler(){
		
	}
	
	/**
	 * Every path throws, and each exception carries the status code. A null stream gives "No
	 * response content". Otherwise the body is parsed with ApiResponse when the flag is set and
	 * with BaseXmlHandler when it is not. A parse that reports success still throws, with "Failed
	 * to parse error message".
	 */
	private void throwECloudResponseException(int statusCode, final InputStream inputStream, boolean mIsJsonResponse) throws ECloudResponseException {
        if (inputStream == null) {
            throw new ECloudResponseException("StatusCode:" + statusCode + " No response content!", statusCode);
        }
        
        if (mIsJsonResponse) {
            ApiResponse resultFailure = new ApiResponse();
            XmlParsers.parseInputStream(resultFailure, inputStream);
            if (resultFailure.succeeded()) {
                throw new ECloudResponseException("StatusCode:" + statusCode + " Failed to parse error message!", statusCode);
            }
            throw new ECloudResponseException(resultFailure.errorMessage.mCode, resultFailure.errorMessage.mMessage, statusCode);
        }else{
        	BaseXmlHandler baseXmlHandler = new BaseXmlHandler();
            XmlParsers.parser(baseXmlHandler, inputStream);
            if (baseXmlHandler.succeeded()) {
                throw new ECloudResponseException("StatusCode:" + statusCode + " Failed to parse error message!", statusCode);
            }
            throw new ECloudResponseException(baseXmlHandler.errorMessage.mCode, baseXmlHandler.errorMessage.mMessage, statusCode);
        }
    }
	
	@Override
	public boolean handleStatusCode(int statusCode, InputStream inputStream, boolean mIsJsonResponse) throws ECloudResponseException {
		// Example: 204 returns false, while 302 or 500 throws.
		if(statusCode >= 200 && statusCode < 300) {
			return false;
		} else {
			throwECloudResponseException(statusCode, inputStream, mIsJsonResponse);
			return false;
		}
	}

}
