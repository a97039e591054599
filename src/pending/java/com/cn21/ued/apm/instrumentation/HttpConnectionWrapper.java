/*
 * Wraps an HttpURLConnection and forwards calls to it, while one ApmRecord per wrapper collects
 * timing, response data, byte counts and errors. Each finished record becomes a queued entry in
 * HttpRecordData. getOrCreateRecord creates and starts the record on the first call that can reach
 * the network. While the record is still open, response accessors refresh it from the delegate.
 * The input and output stream getters wrap the real streams and finish the record when a stream
 * ends or fails. reportError files failures with the exception text, and disconnect finishes any
 * record still open before it releases the delegate.
 */
package com.cn21.ued.apm.instrumentation;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.data.HttpRecordData;
import com.cn21.ued.apm.instrumentation.stream.CountingOutputStream;
import com.cn21.ued.apm.instrumentation.stream.ObservableInputStream;
import com.cn21.ued.apm.instrumentation.stream.StreamEvent;
import com.cn21.ued.apm.instrumentation.stream.StreamListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

public class HttpConnectionWrapper extends HttpURLConnection {
	/**
	 * The delegate that performs the real request. The wrapper observes the calls around it and
	 * does not change what it sends or returns.
	 */
	HttpURLConnection connection;
	/**
	 * The single record for this connection, null until the first instrumented call. The stream
	 * listeners share it, and each checks isComplete before filling it.
	 */
	private ApmRecord transaction;
	
	/**
	 * The superclass needs a URL, so the constructor takes the delegate's URL. prepareConnection
	 * runs on the delegate before the caller can configure it through the wrapper.
	 */
	public HttpConnectionWrapper(HttpURLConnection connection) {
		super(connection.getURL());
		this.connection = connection;

		BaseInstrumentation.prepareConnection(connection);
	}

	/**
	 * Starts the record against the delegate on first use, so timing begins at the first
	 * request-related call rather than at construction. Later calls return the same record without
	 * restarting it.
	 */
	private ApmRecord getOrCreateRecord() {
		if (transaction == null) {
			transaction = new ApmRecord();
			BaseInstrumentation.startRecord(transaction, this.connection);
		}

		return transaction;
	}

	/**
	 * Finishes the record and enqueues a success entry with the status code and "-" as the error
	 * message. If finish returns null, nothing is enqueued. Callers check isComplete before
	 * calling.
	 */
	final void reportCompleted(ApmRecord paramRecord) {
		ApmTransaction t = paramRecord.finish();
		if (t != null) {
			HttpRecordData.enqueue(UedApplicaionData.appContext, // appContext
					t.getTimestamp(), // startTime
					t.getUrl(), // url
					String.valueOf(t.getBytesSent()), // sentBytes
					t.getHttpMethod(), // method
					t.getRequestHeader(), // requestHeader
					String.valueOf(t.getStatusCode()), // responseCode
					t.getResponseHeader(), // responseHeader
					String.valueOf(t.getBytesReceived()), // recvBytes
					"-", // errMsg
					String.valueOf(t.getDuration()), // timePeriod
					t.getContentType()); // contentType
		}
	}

	/**
	 * Records the exception first. If the record is then already complete, no second entry is
	 * filed. Otherwise it captures whatever response data the delegate has and enqueues an entry
	 * with the error code in the response-code slot and the exception text as the message.
	 */
	final void reportError(Exception paramException) {
		ApmRecord record = getOrCreateRecord();
		BaseInstrumentation.recordError(record, paramException);

		if (record.isComplete()) {
			return;
		}

		// Runs before finish so that headers or status already received are part of the error
		// entry.
		BaseInstrumentation.updateFromResponse(record, this.connection);

		ApmTransaction t = record.finish();
		if (t != null) {
			HttpRecordData.enqueue(UedApplicaionData.appContext, // appContext
					t.getTimestamp(), // startTime
					t.getUrl(), // url
					String.valueOf(t.getBytesSent()), // sentBytes
					t.getHttpMethod(), // method
					t.getRequestHeader(), // requestHeader
					String.valueOf(t.getErrorCode()), // responseCode
					t.getResponseHeader(), // responseHeader
					String.valueOf(t.getBytesReceived()), // recvBytes
					paramException.toString(), // errMsg
					String.valueOf(t.getDuration()), // timePeriod
					t.getContentType()); // contentType
		}
	}

	/**
	 * Pulls response metadata into the record only while it is still open, so data read after
	 * completion does not change a finished record. Both calls return the same record.
	 */
	private void reportIfIncomplete() {
		if (!(getOrCreateRecord().isComplete()))
			BaseInstrumentation.updateFromResponse(getOrCreateRecord(), this.connection);
	}

	/**
	 * Configuration getters and setters like this one forward directly. They neither create nor
	 * refresh the record.
	 */
	public void addRequestProperty(String paramString1, String paramString2) {
		this.connection.addRequestProperty(paramString1, paramString2);
	}

	/**
	 * The record is created before connecting so that the start time precedes the network call. A
	 * failure is reported and then rethrown, so the caller still sees the original exception.
	 */
	public void connect() throws IOException {
		getOrCreateRecord();
		try {
			this.connection.connect();
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}
	}

	/**
	 * If no instrumented call ever ran, transaction is null and nothing is reported. An open
	 * record is enqueued as a success before the delegate is released.
	 */
	public void disconnect() {
		if ((this.transaction != null) && (!(this.transaction.isComplete()))) {
			reportCompleted(this.transaction);
		}
		this.connection.disconnect();
	}

	public boolean getAllowUserInteraction() {
		return this.connection.getAllowUserInteraction();
	}

	public int getConnectTimeout() {
		return this.connection.getConnectTimeout();
	}

	/**
	 * After the content is read, a known Content-Length finishes the record. For example, 512 is
	 * stored as bytes received and reported. A value of -1 leaves the record open for a later
	 * stream or disconnect to finish.
	 */
	public Object getContent() throws IOException {
		getOrCreateRecord();
		Object localObject;
		try {
			localObject = this.connection.getContent();
		} catch (IOException localIOException1) {
			reportError(localIOException1);
			throw localIOException1;
		}
		int i = this.connection.getContentLength();
		if (i >= 0) {
			ApmRecord localRecord = getOrCreateRecord();
			if (!(localRecord.isComplete())) {
				localRecord.setBytesReceived(i);
				reportCompleted(localRecord);
			}
		}
		return localObject;
	}

	/**
	 * Unlike the no-argument overload, this one only refreshes the record and never finishes it.
	 */
	public Object getContent(Class[] paramArrayOfClass) throws IOException {
		getOrCreateRecord();
		Object localObject;
		try {
			localObject = this.connection.getContent(paramArrayOfClass);
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}
		reportIfIncomplete();
		return localObject;
	}

	/**
	 * Header-style accessors follow one pattern. The record is ensured before the delegate call,
	 * which may trigger the request, and refreshed afterwards if still open.
	 */
	public String getContentEncoding() {
		getOrCreateRecord();
		String str = this.connection.getContentEncoding();
		reportIfIncomplete();
		return str;
	}

	public int getContentLength() {
		getOrCreateRecord();
		int i = this.connection.getContentLength();
		reportIfIncomplete();
		return i;
	}

	public String getContentType() {
		getOrCreateRecord();
		String str = this.connection.getContentType();
		reportIfIncomplete();
		return str;
	}

	public long getDate() {
		getOrCreateRecord();
		long l = this.connection.getDate();
		reportIfIncomplete();
		return l;
	}

	public boolean getDefaultUseCaches() {
		return this.connection.getDefaultUseCaches();
	}

	public boolean getDoInput() {
		return this.connection.getDoInput();
	}

	public boolean getDoOutput() {
		return this.connection.getDoOutput();
	}

	/**
	 * Wraps the error body in an ObservableInputStream with its flag set, but attaches no listener
	 * here. If wrapping throws, the delegate's error stream is fetched again and returned
	 * unwrapped.
	 */
	public InputStream getErrorStream() {
		getOrCreateRecord();
		InputStream localInputStream;
		try {
			localInputStream = new ObservableInputStream(this.connection
					.getErrorStream(), true);
		} catch (Exception localException) {
			localInputStream = this.connection.getErrorStream();
		}
		return localInputStream;
	}

	public long getExpiration() {
		getOrCreateRecord();
		long l = this.connection.getExpiration();
		reportIfIncomplete();
		return l;
	}

	public String getHeaderField(int paramInt) {
		getOrCreateRecord();
		String str = this.connection.getHeaderField(paramInt);
		reportIfIncomplete();
		return str;
	}

	public String getHeaderField(String paramString) {
		getOrCreateRecord();
		String str = this.connection.getHeaderField(paramString);
		reportIfIncomplete();
		return str;
	}

	public long getHeaderFieldDate(String paramString, long paramLong) {
		getOrCreateRecord();
		long l = this.connection.getHeaderFieldDate(paramString, paramLong);
		reportIfIncomplete();
		return l;
	}

	public int getHeaderFieldInt(String paramString, int paramInt) {
		getOrCreateRecord();
		int i = this.connection.getHeaderFieldInt(paramString, paramInt);
		reportIfIncomplete();
		return i;
	}

	public String getHeaderFieldKey(int paramInt) {
		getOrCreateRecord();
		String str = this.connection.getHeaderFieldKey(paramInt);
		reportIfIncomplete();
		return str;
	}

	public Map<String, List<String>> getHeaderFields() {
		getOrCreateRecord();
		Map<String, List<String>> localMap = this.connection.getHeaderFields();
		reportIfIncomplete();
		return localMap;
	}

	public long getIfModifiedSince() {
		getOrCreateRecord();
		long l = this.connection.getIfModifiedSince();
		reportIfIncomplete();
		return l;
	}

	/**
	 * The response is copied into the record only once the stream was obtained. An IOException
	 * from the delegate is reported as an error and rethrown.
	 */
	public InputStream getInputStream() throws IOException {
		final ApmRecord localRecord = getOrCreateRecord();
		ObservableInputStream localObservableInputStream;
		try {
			localObservableInputStream = new ObservableInputStream(
					this.connection.getInputStream());
			BaseInstrumentation.updateFromResponse(localRecord, this.connection);
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}
		// The listener is attached after the try, so it exists only for a stream that was actually
		// returned.
		localObservableInputStream.addStreamListener(new StreamListener() {
			public void onStreamError(StreamEvent paramAnonymousStreamEvent) {
				// On a read failure, the bytes read so far are kept as bytes received before the
				// error is filed.
				if (!(localRecord.isComplete()))
					localRecord.setBytesReceived(paramAnonymousStreamEvent
							.getBytes());
				reportError(paramAnonymousStreamEvent.getException());
			}

			public void onStreamComplete(StreamEvent paramAnonymousStreamEvent) {
				if (!(localRecord.isComplete())) {
					// Prefers the declared Content-Length. When it is negative, for example -1
					// with no header, the counted bytes are used instead. So 2048 bytes counted
					// becomes bytes received 2048.
					long l1 = connection.getContentLength();
					long l2 = paramAnonymousStreamEvent.getBytes();

					if (l1 < 0L)
						l1 = l2;
					localRecord.setBytesReceived(l1);
					reportCompleted(localRecord);
				}
			}
		});

		return localObservableInputStream;
	}

	public boolean getInstanceFollowRedirects() {
		return this.connection.getInstanceFollowRedirects();
	}

	public long getLastModified() {
		getOrCreateRecord();
		long l = this.connection.getLastModified();
		reportIfIncomplete();
		return l;
	}

	/**
	 * Wraps the request body in a counting stream. A failure to obtain it is reported and
	 * rethrown.
	 */
	public OutputStream getOutputStream() throws IOException {
		final ApmRecord localRecord = getOrCreateRecord();
		CountingOutputStream localCountingOutputStream;
		try {
			localCountingOutputStream = new CountingOutputStream(
					this.connection.getOutputStream());
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}

		localCountingOutputStream.addStreamListener(new StreamListener() {
			public void onStreamError(StreamEvent paramAnonymousStreamEvent) {
				if (!(localRecord.isComplete()))
					localRecord.setBytesSent(paramAnonymousStreamEvent.getBytes());
				// Any error on the body stream is filed through reportError even when the record
				// is already complete; reportError then skips a second entry.
				reportError(paramAnonymousStreamEvent.getException());
			}

			// Completing here enqueues the record as soon as the request body ends, before any
			// response is read.
			public void onStreamComplete(StreamEvent paramAnonymousStreamEvent) {
				if (!(localRecord.isComplete())) {
					long l1 = 0L;
					String str = connection
							.getRequestProperty("content-length");
					long l2 = paramAnonymousStreamEvent.getBytes();

					// Uses a parsable content-length request property. If the property is
					// unparsable (for example "abc") or absent, it falls back to the counted
					// bytes.
					if (str != null)
						try {
							l1 = Long.parseLong(str);
						} catch (NumberFormatException localNumberFormatException) {
							l1 = l2;
						}
					else
						l1 = l2;
					localRecord.setBytesSent(l1);
					reportCompleted(localRecord);
				}
			}
		});

		return localCountingOutputStream;
	}

	public Permission getPermission() throws IOException {
		return this.connection.getPermission();
	}

	public int getReadTimeout() {
		return this.connection.getReadTimeout();
	}

	public String getRequestMethod() {
		return this.connection.getRequestMethod();
	}

	public Map<String, List<String>> getRequestProperties() {
		return this.connection.getRequestProperties();
	}

	public String getRequestProperty(String paramString) {
		return this.connection.getRequestProperty(paramString);
	}

	/**
	 * Unlike the other response getters, this one reports an exception and then returns 0 instead
	 * of rethrowing. The record is still refreshed afterwards.
	 */
	public int getResponseCode() {
		getOrCreateRecord();
		int i = 0;
		try {
			i = this.connection.getResponseCode();
		} catch (Exception localException) {
			reportError(localException);
		}
		reportIfIncomplete();
		return i;
	}

	public String getResponseMessage() throws IOException {
		getOrCreateRecord();
		String str;
		try {
			str = this.connection.getResponseMessage();
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}
		reportIfIncomplete();
		return str;
	}

	public URL getURL() {
		return this.connection.getURL();
	}

	public boolean getUseCaches() {
		return this.connection.getUseCaches();
	}

	public void setAllowUserInteraction(boolean paramBoolean) {
		this.connection.setAllowUserInteraction(paramBoolean);
	}

	public void setChunkedStreamingMode(int paramInt) {
		this.connection.setChunkedStreamingMode(paramInt);
	}

	public void setConnectTimeout(int paramInt) {
		this.connection.setConnectTimeout(paramInt);
	}

	public void setDefaultUseCaches(boolean paramBoolean) {
		this.connection.setDefaultUseCaches(paramBoolean);
	}

	public void setDoInput(boolean paramBoolean) {
		this.connection.setDoInput(paramBoolean);
	}

	public void setDoOutput(boolean paramBoolean) {
		this.connection.setDoOutput(paramBoolean);
	}

	public void setFixedLengthStreamingMode(int paramInt) {
		this.connection.setFixedLengthStreamingMode(paramInt);
	}

	public void setIfModifiedSince(long paramLong) {
		this.connection.setIfModifiedSince(paramLong);
	}

	public void setInstanceFollowRedirects(boolean paramBoolean) {
		this.connection.setInstanceFollowRedirects(paramBoolean);
	}

	public void setReadTimeout(int paramInt) {
		this.connection.setReadTimeout(paramInt);
	}

	/**
	 * The record is created first, so a rejected method such as an unknown verb is filed with a
	 * start time. The ProtocolException is then rethrown.
	 */
	public void setRequestMethod(String paramString)
			throws ProtocolException {
		getOrCreateRecord();
		try {
			this.connection.setRequestMethod(paramString);
		} catch (ProtocolException localProtocolException) {
			reportError(localProtocolException);
			throw localProtocolException;
		}
	}

	public void setRequestProperty(String paramString1, String paramString2) {
		this.connection.setRequestProperty(paramString1, paramString2);
	}

	public void setUseCaches(boolean paramBoolean) {
		this.connection.setUseCaches(paramBoolean);
	}

	/**
	 * toString describes the delegate, not the wrapper.
	 */
	public String toString() {
		return this.connection.toString();
	}

	public boolean usingProxy() {
		return this.connection.usingProxy();
	}

}
