/*
 * A FileInputStream whose available() reports a fixed byte count supplied by the caller,
 * regardless of the file size or how much has been read.
 */
package com.cn21.sharefileserver.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class RangeFileInputStream extends FileInputStream
{

	final HttpSession session;
	final long length;

	RangeFileInputStream( HttpSession session, File file, long length )
		throws FileNotFoundException
	{
		super( file );
		this.session = session;
		this.length = length;
	}

	@Override
	public int available()
		throws IOException
	{
		// The cast truncates lengths above Integer.MAX_VALUE.
		return (int) length;
	}
}
