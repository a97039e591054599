/*
 * Checked exception for network failures; the four constructors pass message and cause straight to
 * Exception.
 */
package com.cn21.ecloud.base;

public class NetWorkException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetWorkException() {
		super();
	}

	public NetWorkException(String message) {
		super(message);
	}

	public NetWorkException(String message, Throwable cause) {
		super(message, cause);
	}

	public NetWorkException(Throwable cause) {
		super(cause);
	}

}
