/*
 * Wraps an HttpsURLConnection in the same way the plain HTTP wrapper handles its connection. Calls
 * are forwarded while one lazily started ApmRecord gathers timing, response data, byte counts and
 * failures, and each finished record is queued with HttpRecordData. Header accessors refresh the
 * record while it is open. The stream getters finish it when the wrapped body or response stream
 * ends or fails, and disconnect finishes anything left open. The TLS-specific getters and setters
 * pass straight through, except that a failure reading server certificates is also filed as an
 * error.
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
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class HttpsConnectionWrapper extends HttpsURLConnection {

	/**
	 * The HTTPS delegate that does the real work. TLS settings made through the wrapper are
	 * applied to it.
	 */
	HttpsURLConnection conn;
	/**
	 * Lazily created record shared by all instrumented methods and both stream listeners. It stays
	 * null until the first such call.
	 */
	private ApmRecord transaction;

	/**
	 * Takes the delegate's URL for the superclass constructor. prepareConnection is applied to the
	 * delegate before any caller configuration passes through.
	 */
	public HttpsConnectionWrapper(HttpsURLConnection paramHttpsURLConnection) {
		super(paramHttpsURLConnection.getURL());
		this.conn = paramHttpsURLConnection;

		BaseInstrumentation.prepareConnection(paramHttpsURLConnection);
	}

	/**
	 * The first call creates and starts the record against the delegate. Each later call gets the
	 * same instance, so one connection yields one record.
	 */
	private ApmRecord getOrCreateRecord() {
		if (this.transaction == null) {
			this.transaction = new ApmRecord();
			BaseInstrumentation.startRecord(this.transaction, this.conn);
		}

		return this.transaction;
	}

	/**
	 * Finishes the record and passes its fields, converted to strings where needed, to the queue
	 * with "-" as the error message. Callers check isComplete beforehand.
	 */
	final void reportCompleted(ApmRecord paramRecord) {
		ApmTransaction t = paramRecord.finish();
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

	/**
	 * Stores the exception on the record, then stops if the record is already complete, so a
	 * finished request is not filed twice. Otherwise it collects available response data and
	 * enqueues an entry with the error code and the exception's text.
	 */
	final void reportError(Exception paramException) {
		ApmRecord record = getOrCreateRecord();
		BaseInstrumentation.recordError(record, paramException);

		if (record.isComplete()) {
			return;
		}

		// Reading the response before finish lets any status or headers already received appear in
		// the error entry.
		BaseInstrumentation.updateFromResponse(record, this.conn);

		ApmTransaction t = record.finish();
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

	/**
	 * Refreshes the record from the delegate only while it is open. Reads after completion leave
	 * the filed data untouched.
	 */
	private void reportIfIncomplete() {
		if (!(getOrCreateRecord().isComplete()))
			BaseInstrumentation.updateFromResponse(getOrCreateRecord(), this.conn);
	}

	/**
	 * Plain configuration calls such as this are forwarded without touching the record.
	 */
	public void addRequestProperty(String paramString1, String paramString2) {
		this.conn.addRequestProperty(paramString1, paramString2);
	}

	/**
	 * Creating the record before connect puts the start time ahead of the handshake and network
	 * work. A connect failure is reported and rethrown unchanged.
	 */
	@Override
	public void connect() throws IOException {
		getOrCreateRecord();
		try {
			this.conn.connect();
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}
	}

	/**
	 * Files an open record as completed, then releases the delegate. When no instrumented call
	 * happened, nothing is reported.
	 */
	public void disconnect() {
		if ((this.transaction != null) && (!(this.transaction.isComplete()))) {
			reportCompleted(this.transaction);
		}
		this.conn.disconnect();
	}

	public boolean getAllowUserInteraction() {
		return this.conn.getAllowUserInteraction();
	}

	/**
	 * Forwarded directly; the record is not created or refreshed.
	 */
	public String getCipherSuite() {
		return this.conn.getCipherSuite();
	}

	public int getConnectTimeout() {
		return this.conn.getConnectTimeout();
	}

	/**
	 * A non-negative Content-Length after reading finishes the record with that many bytes
	 * received. For example, 1024 is stored and reported. A value of -1 leaves the record open.
	 */
	public Object getContent() throws IOException {
		getOrCreateRecord();
		Object localObject;
		try {
			localObject = this.conn.getContent();
		} catch (IOException localIOException1) {
			reportError(localIOException1);
			throw localIOException1;
		}
		int i = this.conn.getContentLength();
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
	 * Only refreshes the record, so this overload never finishes it, unlike the no-argument
	 * version.
	 */
	public Object getContent(Class[] paramArrayOfClass) throws IOException {
		getOrCreateRecord();
		Object localObject;
		try {
			localObject = this.conn.getContent(paramArrayOfClass);
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}
		reportIfIncomplete();
		return localObject;
	}

	/**
	 * Response accessors ensure the record before calling the delegate, which may send the
	 * request, and refresh it afterwards while it is open.
	 */
	public String getContentEncoding() {
		getOrCreateRecord();
		String str = this.conn.getContentEncoding();
		reportIfIncomplete();
		return str;
	}

	public int getContentLength() {
		getOrCreateRecord();
		int i = this.conn.getContentLength();
		reportIfIncomplete();
		return i;
	}

	public String getContentType() {
		getOrCreateRecord();
		String str = this.conn.getContentType();
		reportIfIncomplete();
		return str;
	}

	public long getDate() {
		getOrCreateRecord();
		long l = this.conn.getDate();
		reportIfIncomplete();
		return l;
	}

	public boolean getDefaultUseCaches() {
		return this.conn.getDefaultUseCaches();
	}

	public boolean getDoInput() {
		return this.conn.getDoInput();
	}

	public boolean getDoOutput() {
		return this.conn.getDoOutput();
	}

	/**
	 * The error body is wrapped with the flag set but gets no listener. Any exception during
	 * wrapping makes the method call the delegate again and return its raw stream.
	 */
	public InputStream getErrorStream() {
		getOrCreateRecord();
		InputStream localInputStream;
		try {
			localInputStream = new ObservableInputStream(this.conn
					.getErrorStream(), true);
		} catch (Exception localException) {
			localInputStream = this.conn.getErrorStream();
		}
		return localInputStream;
	}

	public long getExpiration() {
		getOrCreateRecord();
		long l = this.conn.getExpiration();
		reportIfIncomplete();
		return l;
	}

	public String getHeaderField(int paramInt) {
		getOrCreateRecord();
		String str = this.conn.getHeaderField(paramInt);
		reportIfIncomplete();
		return str;
	}

	public String getHeaderField(String paramString) {
		getOrCreateRecord();
		String str = this.conn.getHeaderField(paramString);
		reportIfIncomplete();
		return str;
	}

	public long getHeaderFieldDate(String paramString, long paramLong) {
		getOrCreateRecord();
		long l = this.conn.getHeaderFieldDate(paramString, paramLong);
		reportIfIncomplete();
		return l;
	}

	public int getHeaderFieldInt(String paramString, int paramInt) {
		getOrCreateRecord();
		int i = this.conn.getHeaderFieldInt(paramString, paramInt);
		reportIfIncomplete();
		return i;
	}

	public String getHeaderFieldKey(int paramInt) {
		getOrCreateRecord();
		String str = this.conn.getHeaderFieldKey(paramInt);
		reportIfIncomplete();
		return str;
	}

	public Map<String, List<String>> getHeaderFields() {
		getOrCreateRecord();
		Map<String, List<String>> localMap = this.conn.getHeaderFields();
		reportIfIncomplete();
		return localMap;
	}

	/**
	 * TLS accessors like this pass through without affecting the record.
	 */
	public HostnameVerifier getHostnameVerifier() {
		return this.conn.getHostnameVerifier();
	}

	public long getIfModifiedSince() {
		getOrCreateRecord();
		long l = this.conn.getIfModifiedSince();
		reportIfIncomplete();
		return l;
	}

	/**
	 * Once the delegate yields a stream, the response is copied into the record. An IOException
	 * here is reported as an error and rethrown.
	 */
	public InputStream getInputStream() throws IOException {
		final ApmRecord localRecord = getOrCreateRecord();
		ObservableInputStream localObservableInputStream;
		try {
			localObservableInputStream = new ObservableInputStream(
					this.conn.getInputStream());
			BaseInstrumentation.updateFromResponse(localRecord, this.conn);
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}
		// Attached only after the stream exists, so a failed getInputStream leaves no listener
		// behind.
		localObservableInputStream.addStreamListener(new StreamListener() {
			public void onStreamError(StreamEvent paramAnonymousStreamEvent) {
				// Keeps the byte count read before the failure, then reports the stream's
				// exception.
				if (!(localRecord.isComplete()))
					localRecord.setBytesReceived(paramAnonymousStreamEvent
							.getBytes());
				reportError(paramAnonymousStreamEvent.getException());
			}

			public void onStreamComplete(StreamEvent paramAnonymousStreamEvent) {
				if (!(localRecord.isComplete())) {
					// Uses the declared Content-Length when it is zero or more. Otherwise, for
					// example with -1, it takes the counted bytes, so 300 bytes read gives bytes
					// received 300.
					long l1 = conn.getContentLength();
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
		return this.conn.getInstanceFollowRedirects();
	}

	public long getLastModified() {
		getOrCreateRecord();
		long l = this.conn.getLastModified();
		reportIfIncomplete();
		return l;
	}

	public Certificate[] getLocalCertificates() {
		return this.conn.getLocalCertificates();
	}

	public Principal getLocalPrincipal() {
		return this.conn.getLocalPrincipal();
	}

	/**
	 * Wraps the request body in a counting stream and reports then rethrows any failure to obtain
	 * it.
	 */
	public OutputStream getOutputStream() throws IOException {
		final ApmRecord localRecord = getOrCreateRecord();
		CountingOutputStream localCountingOutputStream;
		try {
			localCountingOutputStream = new CountingOutputStream(
					this.conn.getOutputStream());
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}

		localCountingOutputStream.addStreamListener(new StreamListener() {
			public void onStreamError(StreamEvent paramAnonymousStreamEvent) {
				if (!(localRecord.isComplete()))
					localRecord.setBytesSent(paramAnonymousStreamEvent.getBytes());
				reportError(paramAnonymousStreamEvent.getException());
			}

			// Finishing here files the record when the request body ends, before the response is
			// read.
			public void onStreamComplete(StreamEvent paramAnonymousStreamEvent) {
				if (!(localRecord.isComplete())) {
					long l1 = 0L;
					String str = conn.getRequestProperty("content-length");
					long l2 = paramAnonymousStreamEvent.getBytes();

					// A parsable content-length request property wins. If it cannot be parsed or
					// is missing, the count of bytes actually written is used.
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

	public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
		return this.conn.getPeerPrincipal();
	}

	public Permission getPermission() throws IOException {
		return this.conn.getPermission();
	}

	public int getReadTimeout() {
		return this.conn.getReadTimeout();
	}

	public String getRequestMethod() {
		return this.conn.getRequestMethod();
	}

	public Map<String, List<String>> getRequestProperties() {
		return this.conn.getRequestProperties();
	}

	public String getRequestProperty(String paramString) {
		return this.conn.getRequestProperty(paramString);
	}

	/**
	 * Unlike the plain HTTP wrapper, this getter reports an IOException and then rethrows it. On
	 * success it refreshes the record.
	 */
	public int getResponseCode() throws IOException {
		getOrCreateRecord();
		int i;
		try {
			i = this.conn.getResponseCode();
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}
		reportIfIncomplete();
		return i;
	}

	public String getResponseMessage() throws IOException {
		getOrCreateRecord();
		String str;
		try {
			str = this.conn.getResponseMessage();
		} catch (IOException localIOException) {
			reportError(localIOException);
			throw localIOException;
		}
		reportIfIncomplete();
		return str;
	}

	public SSLSocketFactory getSSLSocketFactory() {
		return this.conn.getSSLSocketFactory();
	}

	/**
	 * Does not create the record up front. On an unverified peer, reportError creates and starts
	 * it at failure time, files the exception, and it is then rethrown.
	 */
	public Certificate[] getServerCertificates()
			throws SSLPeerUnverifiedException {
		try {
			return this.conn.getServerCertificates();
		} catch (SSLPeerUnverifiedException localSSLPeerUnverifiedException) {
			reportError(localSSLPeerUnverifiedException);
			throw localSSLPeerUnverifiedException;
		}
	}

	public URL getURL() {
		return this.conn.getURL();
	}

	public boolean getUseCaches() {
		return this.conn.getUseCaches();
	}

	public void setAllowUserInteraction(boolean paramBoolean) {
		this.conn.setAllowUserInteraction(paramBoolean);
	}

	public void setChunkedStreamingMode(int paramInt) {
		this.conn.setChunkedStreamingMode(paramInt);
	}

	public void setConnectTimeout(int paramInt) {
		this.conn.setConnectTimeout(paramInt);
	}

	public void setDefaultUseCaches(boolean paramBoolean) {
		this.conn.setDefaultUseCaches(paramBoolean);
	}

	public void setDoInput(boolean paramBoolean) {
		this.conn.setDoInput(paramBoolean);
	}

	public void setDoOutput(boolean paramBoolean) {
		this.conn.setDoOutput(paramBoolean);
	}

	public void setFixedLengthStreamingMode(int paramInt) {
		this.conn.setFixedLengthStreamingMode(paramInt);
	}

	public void setHostnameVerifier(HostnameVerifier paramHostnameVerifier) {
		this.conn.setHostnameVerifier(paramHostnameVerifier);
	}

	public void setIfModifiedSince(long paramLong) {
		this.conn.setIfModifiedSince(paramLong);
	}

	public void setInstanceFollowRedirects(boolean paramBoolean) {
		this.conn.setInstanceFollowRedirects(paramBoolean);
	}

	public void setReadTimeout(int paramInt) {
		this.conn.setReadTimeout(paramInt);
	}

	/**
	 * No record is created before the call. A ProtocolException makes reportError create and start
	 * one, so its start time is the moment of failure, and the exception is rethrown.
	 */
	public void setRequestMethod(String paramString)
			throws ProtocolException {
		try {
			this.conn.setRequestMethod(paramString);
		} catch (ProtocolException localProtocolException) {
			reportError(localProtocolException);
			throw localProtocolException;
		}
	}

	public void setRequestProperty(String paramString1, String paramString2) {
		this.conn.setRequestProperty(paramString1, paramString2);
	}

	/**
	 * Passes the socket factory to the delegate, which is the connection that actually performs
	 * the handshake.
	 */
	public void setSSLSocketFactory(SSLSocketFactory paramSSLSocketFactory) {
		this.conn.setSSLSocketFactory(paramSSLSocketFactory);
	}

	public void setUseCaches(boolean paramBoolean) {
		this.conn.setUseCaches(paramBoolean);
	}

	/**
	 * Returns the delegate's description instead of the wrapper's.
	 */
	public String toString() {
		return this.conn.toString();
	}

	public boolean usingProxy() {
		return this.conn.usingProxy();
	}

}
