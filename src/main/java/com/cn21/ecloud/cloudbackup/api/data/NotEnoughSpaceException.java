/*
 * Unchecked exception that signals a lack of storage space; its four constructors only hand a
 * message, a cause or both to RuntimeException, so callers need not declare it.
 */
package com.cn21.ecloud.cloudbackup.api.data;

/**
 * 空间不足异常
 * 
 *
 */
public class NotEnoughSpaceException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public NotEnoughSpaceException()
	{
	}

	public NotEnoughSpaceException(String detailMessage)
	{
		super(detailMessage);
	}

	public NotEnoughSpaceException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public NotEnoughSpaceException(Throwable throwable)
	{
		super(throwable);
	}

}
