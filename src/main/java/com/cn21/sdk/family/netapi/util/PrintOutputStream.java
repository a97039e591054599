/*
 * Wraps another output stream and hands every write straight to FilterOutputStream, so the bytes
 * reach the wrapped stream unchanged.
 */
package com.cn21.sdk.family.netapi.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 
 * @ClassName: PrintOutputStream
 *
 */
public final class PrintOutputStream extends FilterOutputStream  
{

	public PrintOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(int b) throws IOException {
		super.write(b);
	}

	@Override
	public void write(byte[] b) throws IOException {
		super.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// FilterOutputStream passes these bytes on one at a time through write(int).
		super.write(b, off, len);
	}
}
