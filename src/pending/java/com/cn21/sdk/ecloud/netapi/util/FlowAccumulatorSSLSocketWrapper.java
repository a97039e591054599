/*
 * Wraps an SSL socket so that every stream it hands out counts traffic into one
 * AdvancedFlowRegister owned by the wrapper. getInputStream and getOutputStream each return a new
 * counting stream around the parent's stream and register the same monitor, so downloads and
 * uploads accumulate in one place. On close, the register is told through onFlowChunked after the
 * underlying socket closes, and the close is logged.
 */
package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.network.socket.SSLSocketWrapper;
import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.report.flow.AdvancedFlowRegister;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSocket;

/**
 * SSL socket 的流量统计类继承与 SSLSocketWrapper.
 */
public class FlowAccumulatorSSLSocketWrapper extends SSLSocketWrapper {

	/**
	 * One register per wrapper instance, named after this class; it serves both directions, and
	 * the streams tell them apart by reporting DOWN or UP.
	 */
	private RawFlowMonitor mFlowRegister = new AdvancedFlowRegister(
			FlowAccumulatorSSLSocketWrapper.class.getSimpleName());

	public FlowAccumulatorSSLSocketWrapper(SSLSocket socket) {
		super(socket);
	}

	@Override
	public synchronized void close() throws IOException {
		// The socket is closed first; if super.close throws, onFlowChunked is not reached for this
		// socket.
		super.close();

		if (mFlowRegister != null
				&& mFlowRegister instanceof AdvancedFlowRegister) {
			((AdvancedFlowRegister) mFlowRegister).onFlowChunked();
		}
		DLog.d(FlowAccumulatorSSLSocketWrapper.class.getSimpleName(),
				"close the socket");
	}

	@Override
	public InputStream getInputStream() throws IOException {
		InputStream is = super.getInputStream();
		// Each call wraps the stream again, so calling getInputStream twice gives two counting
		// streams over the same source, and only bytes actually read through one of them are
		// reported.
		FlowAccumulatorInputStream fis = new FlowAccumulatorInputStream(is);
		if (mFlowRegister != null) {
			fis.addRawFlowMonitor(mFlowRegister);
		}
		return fis;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		OutputStream os = super.getOutputStream();
		FlowAccumulatorOutputStream fis = new FlowAccumulatorOutputStream(os);
		if (mFlowRegister != null) {
			fis.addRawFlowMonitor(mFlowRegister);
		}
		return fis;
	}
}
