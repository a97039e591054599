package com.cn21.ecloud.netapi.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Writes one slice of a file: the bytes go to the file from offset on, and at most length of them
 * are taken; a write past the end of the slice fails. Closing the stream closes the file.
 */
public class RangeFileOutputStream extends OutputStream {
	private final RandomAccessFile file;
	private final long offset;
	private final long length;
	private volatile long written;

	public RangeFileOutputStream(RandomAccessFile file, long offset, long length) throws IOException {
		this.file = file;
		this.offset = offset;
		this.length = length;
		file.seek(offset);
	}

	@Override
	public void write(int b) throws IOException {
		checkRoom(1);
		file.write(b);
		written++;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		checkRoom(len);
		file.write(b, off, len);
		written += len;
	}

	private void checkRoom(int len) throws IOException {
		if (written + len > length) {
			throw new IOException("write beyond range " + offset + "+" + length);
		}
	}

	/** The bytes written into the slice so far. */
	public long getWrittenLength() {
		return written;
	}

	@Override
	public void close() throws IOException {
		file.close();
	}
}
