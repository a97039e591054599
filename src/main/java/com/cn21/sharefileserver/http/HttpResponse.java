/*
 * Holds one HTTP reply as a status line, MIME type, body stream and header map. One of three
 * constructors builds it, and addHeader adds headers afterwards.
 */
package com.cn21.sharefileserver.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class HttpResponse
{

	public String status;
	public String mimeType;
	public InputStream data;
	public Properties header = new Properties();

	/**
	 * Only this constructor sets a default status; mimeType and data stay null.
	 */
	public HttpResponse() {
		this.status = "200 OK";
	}

	public HttpResponse(String status,String mimeType,InputStream data) {
		this.status = status;
		this.mimeType = mimeType;
		this.data = data;
	}

	public HttpResponse(String status,String mimeType,String txt) {
		this.status = status;
		this.mimeType = mimeType;
		try
		{
			// The text becomes an in-memory UTF-8 byte stream; a null txt throws
			// NullPointerException here.
			this.data = new ByteArrayInputStream(txt.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}

	public void addHeader( String name, String value )
	{
		// Properties is a Hashtable: a repeated name replaces the earlier value, and a null name
		// or value throws NullPointerException.
		header.put( name, value );
	}
}
