/*
 * Wraps a plain socket so that every stream it hands out counts traffic into one
 * AdvancedFlowRegister owned by the wrapper. getInputStream and getOutputStream each return a new
 * counting stream around the parent's stream and register the same monitor, so downloads and
 * uploads accumulate together. On close, the register is told through onFlowChunked after the
 * underlying socket closes, and the local port is logged.
 */
package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.network.socket.SocketWrapper;
import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.report.flow.AdvancedFlowRegister;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowMonitor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * socket 的流量统计类继承与 SocketWrapper.
 * 
 */
public class FlowAccumulatorSocketWrapper extends SocketWrapper {
	/**
	 * Created once per wrapper and named after this class; every stream obtained from this socket
	 * reports into this single instance.
	 */
	private RawFlowMonitor mFlowRegister = new AdvancedFlowRegister(
			FlowAccumulatorSocketWrapper.class.getSimpleName());

	public FlowAccumulatorSocketWrapper(Socket socket) {
		super(socket);
	}

	@Override
	public synchronized void close() throws IOException {
		// The underlying socket is closed before the register is notified; if super.close throws,
		// onFlowChunked is skipped.
		super.close();
		if (mFlowRegister != null
				&& mFlowRegister instanceof AdvancedFlowRegister) {
			((AdvancedFlowRegister) mFlowRegister).onFlowChunked();
		}
		DLog.d(FlowAccumulatorSocketWrapper.class.getSimpleName(),
				"close the socket local port:" + getLocalPort());
	}

	@Override
	public InputStream getInputStream() throws IOException {
		InputStream is = super.getInputStream();
		// A new counting stream is built on every call; the monitor is the shared register, so
		// reads through any of these streams add to one total.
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
