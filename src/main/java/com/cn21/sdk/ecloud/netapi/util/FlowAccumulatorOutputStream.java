/*
 * Counterpart of the input-side accumulator for writes. Each write goes to the wrapped stream
 * first and is then reported to every registered RawFlowMonitor as RawFlowType.UP with the number
 * of bytes written. Because the report follows the write, a write that throws is never counted.
 * Monitors are added and removed through a lazily created list, and close only closes the wrapped
 * stream and logs.
 */
package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.report.flow.FlowRegister;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowMonitor;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowType;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * web流量统计outputstream
 */

public final class FlowAccumulatorOutputStream extends FilterOutputStream {
	private String TAG = FlowAccumulatorOutputStream.class.getSimpleName();
	private List<RawFlowMonitor> mRawFlowMonitors;

	private FlowRegister DEFAULT_MONITOR = null;
	
	public FlowAccumulatorOutputStream(OutputStream out) {
		super(out);
	}
	/**
	 * 添加raw流量事件的侦听响应器
	 */
	public void addRawFlowMonitor(RawFlowMonitor monitor) {
		if(mRawFlowMonitors == null) {
			mRawFlowMonitors = new ArrayList<RawFlowMonitor>(3);
		}
		mRawFlowMonitors.add(monitor);
	}
	/**
	 * 移除raw流量事件的侦听响应器
	 */
	public void removeRawFlowMonitor(RawFlowMonitor monitor) {
		if(mRawFlowMonitors != null) {
			mRawFlowMonitors.remove(monitor);
		}
	}

	@Override
	public void close() throws IOException {
		out.close();
		DLog.d(TAG, "close the stream");
	}

	@Override
	protected void finalize() throws Throwable {
		if(DEFAULT_MONITOR != null){
			DEFAULT_MONITOR.stopTimer();
		}
		super.finalize();
	}

	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		if(mRawFlowMonitors != null) {
			for(RawFlowMonitor monitor : mRawFlowMonitors) {
				monitor.onOccurFlow(RawFlowType.UP, 1);
		    }
		}
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		// out.write is used instead of super.write because FilterOutputStream's array writes call
		// this class's write(int) once per byte; going through super would report every byte there
		// and again below.
		out.write(buffer);
		if(buffer != null && buffer.length >= 0 && mRawFlowMonitors != null) {
			for(RawFlowMonitor monitor : mRawFlowMonitors) {
				monitor.onOccurFlow(RawFlowType.UP, buffer.length);
		    }
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		out.write(buffer, offset, count);
		// count is the caller's requested length, so writing 512 bytes reports exactly 512 to each
		// monitor, and a count of 0 reports 0.
		if(count >= 0 && mRawFlowMonitors != null) {
			for(RawFlowMonitor monitor : mRawFlowMonitors) {
				monitor.onOccurFlow(RawFlowType.UP, count);
		    }
		}
	}
}
