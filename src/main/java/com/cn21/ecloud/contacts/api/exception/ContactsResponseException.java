/*
 * Checked exception for contact-service errors that carries a string error code next to the
 * message; getReason returns that code, and the one-argument constructor uses "-1".
 */
package com.cn21.ecloud.contacts.api.exception;

public class ContactsResponseException extends Exception {

	private String mErrorCode;
	
	public static final String DEFAULT_ERROR_CODE = "-1";

	public ContactsResponseException(String errorCode, String message) {
		super(message);
		this.mErrorCode = errorCode;
	}

	public ContactsResponseException(String message) {
		this(DEFAULT_ERROR_CODE, message);
	}
	
	public String getReason() {
		return mErrorCode;
	}
	
}
