package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes a response body through unchanged; in debug mode (ECloudConfig.DEBUG) it also logs the
 * body under the "<<" tag when the stream ends or is closed.
 */
public final class EcloudPrintInputStream extends FilterInputStream {
	private static final String TAG = "<<";
	private final ByteArrayOutputStream mCopy;
	private boolean mLogged;

	public EcloudPrintInputStream(InputStream in) {
		super(in);
		mCopy = ECloudConfig.DEBUG ? new ByteArrayOutputStream() : null;
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (mCopy != null) {
			if (b >= 0)
				mCopy.write(b);
			else
				log();
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		int n = super.read(buffer, offset, count);
		if (mCopy != null) {
			if (n > 0)
				mCopy.write(buffer, offset, n);
			else if (n < 0)
				log();
		}
		return n;
	}

	@Override
	public void close() throws IOException {
		log();
		super.close();
	}

	private void log() {
		if (mCopy == null || mLogged)
			return;
		mLogged = true;
		String body = mCopy.toString();
		DLog.d(TAG, "body: " + body);
		DLog.write2File(TAG, "body: " + body);
	}
}
