/*
 * Lets RestfulRequest.send pass a response's status code and body stream to a replaceable check
 * that may throw FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request;

import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.io.InputStream;

public interface StatusCodeResolver
{
	boolean handleStatusCode(int statusCode,InputStream inputStream,
			  boolean isJson) throws FamilyResponseException;
}
