/*
 * Wraps an input stream and, after each successful read, tells every registered RawFlowMonitor how
 * many bytes were downloaded, using RawFlowType.DOWN. Monitors live in a list that is created on
 * the first add, so a stream with none registered only forwards calls. End of stream (-1) is never
 * reported. close only closes the wrapped stream and logs, and the monitors stay registered.
 */
package com.cn21.sdk.ecloud.netapi.util;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.report.flow.FlowRegister;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowMonitor;
import com.cn21.sdk.ecloud.netapi.report.flow.RawFlowType;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * web流量统计inputstream
 */

public final class FlowAccumulatorInputStream extends FilterInputStream {
	private String TAG = FlowAccumulatorInputStream.class.getSimpleName();
	/**
	 * Null until addRawFlowMonitor is first called; every read checks for null before iterating.
	 */
	private List<RawFlowMonitor> mRawFlowMonitors;

	private FlowRegister DEFAULT_MONITOR = null;
	public FlowAccumulatorInputStream(InputStream in) {
		super(in);
	}

	/**
	 * 添加raw流量事件的侦听响应器
	 */
	public void addRawFlowMonitor(RawFlowMonitor monitor) {
		if(mRawFlowMonitors == null) {
			// Three is only the starting capacity and the list grows as needed. Duplicates are
			// allowed, so a monitor added twice is notified twice for each read.
			mRawFlowMonitors = new ArrayList<RawFlowMonitor>(3);
		}
		mRawFlowMonitors.add(monitor);
	}
	
	@Override
	public void close() throws IOException {
		in.close();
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
	public int read() throws IOException {
		int n = in.read();
		// n is a byte value from 0 to 255, or -1 at end of stream; exactly one byte is reported
		// only when a byte was actually read.
		if(n >= 0 && mRawFlowMonitors != null) {
			for(RawFlowMonitor monitor : mRawFlowMonitors) {
				monitor.onOccurFlow(RawFlowType.DOWN, 1);
			}
		}
		return n;
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		// c is 0 when b is empty, and monitors are then still called with a count of 0; -1 is
		// filtered out by the check.
		int c = in.read(b);
		if(c >= 0 && mRawFlowMonitors != null) {
			for(RawFlowMonitor monitor : mRawFlowMonitors) {
				  monitor.onOccurFlow(RawFlowType.DOWN, c);
			}
		}
		return c;
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int c = in.read(b, off, len);
		if(c >= 0 && mRawFlowMonitors != null) {
			for(RawFlowMonitor monitor : mRawFlowMonitors) {
				monitor.onOccurFlow(RawFlowType.DOWN, c);
			}
		}
		return c;
	}

	/**
	 * 移除raw流量事件的侦听响应器
	 */
	public void removeRawFlowMonitor(RawFlowMonitor monitor) {
		if(mRawFlowMonitors != null) {
			// List.remove drops only the first matching entry, so a monitor that was added twice
			// stays registered once.
			mRawFlowMonitors.remove(monitor);
		}
	}


	@Override
	public long skip(long byteCount) throws IOException {
		long n = in.skip(byteCount);
		if(n >= 0 && mRawFlowMonitors != null) {
			for(RawFlowMonitor monitor : mRawFlowMonitors) {
				monitor.onOccurFlow(RawFlowType.DOWN, 1);
			}
		}
		return n;	
	}
}
