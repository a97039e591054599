/*
 * Uploads a local file to the cloud service in one of two ways. The resumable path asks the
 * platform service how many bytes the server already holds, PUTs only the rest to the upload URL
 * it gives, then commits the file. The single-shot path PUTs the whole file to a fixed URI and
 * reads the resulting file record from the response. In both, the body is wrapped in
 * InternalFileStream, whose reads feed onBytesRead. onBytesRead throttles progress callbacks
 * through the shared mLastPublishBytes and mLastPublishTime fields, which each upload resets, so
 * one agent should run one upload at a time.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.sdk.android.util.DLog;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.sdk.ecloud.netapi.util.EcloudPrintInputStream;
import com.cn21.sdk.ecloud.netapi.util.HelperUtil;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.InputStreamEntity;

/**
 * 上传服务代理类
 */
public final class UploadServiceAgent extends AbstractECloudService<BasicServiceParams> implements
		UploadService {
	private static final String ACTION_NAME = "uploadFile.action";
	/**
	 * Target of the single-shot upload; its path part is also what the session header and
	 * signature are computed over.
	 */
	private static final String REQUEST_URI = "http://upload.cloud.189.cn/uploadFile.action";

	/**
	 * Progress is published once at least this many bytes have been read since the last report, or
	 * once the interval below has passed.
	 */
	private static final long UPLOAD_BYTES_TO_PUBLISH = 16 * 1024; // 16k
	private static final long UPLOAD_PUBLISH_INTERVAL = 1500; // 1.5s

	private static final String REQUEST_SEND_TAG = "http-request-sdk";
	private static final String REQUEST_RECEIVE_TAG = "http-response-sdk";
	private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

	/**
	 * Session used for headers and signatures; replaced by resetSession.
	 */
	private Session mSession;

	/**
	 * Byte count at the last progress report, shared between the upload methods and
	 * InternalFileStream via onBytesRead.
	 */
	long mLastPublishBytes;
	long mLastPublishTime;

	/**
	 * Sets the timeout defaults on a fresh params object before applyServiceParams hands them to
	 * the base class.
	 */
	public UploadServiceAgent(Session session) {
		this.mSession = session;
		// set params
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}

	/**
	 * Logs the request line, headers and optional form pairs; both upload methods call it only
	 * when ECloudConfig.DEBUG is set and pass null params.
	 */
	protected final void dumpRequest(HttpRequestBase request, ArrayList<NameValuePair> params) {
		DLog.d(REQUEST_SEND_TAG, request.getRequestLine().toString());
		// Dump headers
		Header[] headers = request.getAllHeaders();
		if (headers != null) {
			for (Header h : headers) {
				DLog.d(REQUEST_SEND_TAG, h.toString());
			}
		}

		// Dump body content
		if (params != null) {
			for (NameValuePair nvp : params) {
				DLog.d(REQUEST_SEND_TAG, nvp.toString());
			}
		}
	}

	/**
	 * Sends the commit request on this agent's HTTP client so the server finalises the uploaded
	 * data into a File.
	 */
	private File commitUploadFile(long fileId, String fileCommitUrl, String date, int opType)
			throws ECloudResponseException, IOException,
			CancellationException {
		return new CommitUploadFileRequest(fileId, fileCommitUrl, date, opType).setHttpClient(mHttpClient).send(mSession);
	}

	private UploadFileStatus getUploadFileStatus(long fileId) throws ECloudResponseException,
			IOException, CancellationException {
		return new GetUploadFileStatusRequest(fileId).setHttpClient(mHttpClient).send(mSession);
	}

	/**
	 * Reports progress only when 16 KB have passed since the last report or 1.5 s have elapsed;
	 * e.g. last report at 40000 bytes, now 50000 read after 0.5 s, so nothing is sent; at 56384
	 * bytes a report goes out and both markers move.
	 */
	protected void onBytesRead(long totalTrans, long newTrans, UploadObserver observer) {
		if (null != observer) {
			long timeNow = System.currentTimeMillis();
			if (totalTrans - mLastPublishBytes >= UPLOAD_BYTES_TO_PUBLISH
					|| timeNow - mLastPublishTime >= UPLOAD_PUBLISH_INTERVAL) {
				observer.onProgress(this, totalTrans);
				DLog.d("Upload", "Bytes upload: " + totalTrans);
				mLastPublishBytes = totalTrans;
				mLastPublishTime = timeNow;
			}
		}
	}

	/*************************************************************** public members **************************************************************/

	public void resetSession(Session mSession) {
		// Calls the base reset before swapping in the new session.
		reset();
		this.mSession = mSession;
	}

	@Override
	public File uploadFile(long partUploadId, java.io.File dataBody, String fileName, int opType,
			UploadObserver observer) throws ECloudResponseException, IOException,
			CancellationException {
		// Accepts 0 through 3; the overload without opType passes 0.
		if (opType < 0 || opType > 3)
			throw new IllegalArgumentException("The range of opType should be 1 - 3.");

		// 第1步，获取上传状态
		PlatformService service = ECloudServiceFactory.get().createPlatformService(mSession);
		// Step one: the status tells whether data already exists, how many bytes the server has,
		// and which URLs to upload to and commit with.
		UploadFileStatus status = service.getUploadFileStatus(partUploadId);
		// The server's Date from the status response is reused to sign the PUT and, failing a
		// newer one, the commit.
		Header[] heders = service.getLastResponseHeaders("Date");
		String date = "";
		if (null != heders && heders.length > 0) {
			date = heders[0].getValue();
		}

		// 第2步，是否需要上传数据
		final long fileLength = dataBody.length();
		// Data is sent only when the server lacks the file, the file is not empty and the server
		// holds fewer bytes than the file; otherwise it goes straight to commit.
		if (!status.fileDataExists && fileLength > 0 && status.size < fileLength) {
			// 第3步，将数据Put到服务器上
			HttpPut put = new HttpPut(status.fileUploadUrl);
			Uri uri = Uri.parse(status.fileUploadUrl);
			if (uri != null) {
				String path = uri.getPath();
				// The session header and signature are built from the URL's path only, not host or
				// query.
				HelperUtil.addSessionHeader(put, mSession, path);
				if (!TextUtils.isEmpty(date)) {
					put.setHeader("Date", date);
					// A signature is added only when a Date was obtained, since the date is part
					// of what is signed.
					String sign = HelperUtil.getSignatrue(path, mSession.getSessionKey(),
							mSession.getSessionSecret(), put.getMethod(), date);
					put.setHeader("Signature", sign);
				}
			} else {
				throw new IllegalArgumentException("url format error!");
			}

			put.setHeader("Edrive-UploadFileId", String.valueOf(partUploadId));
			put.setHeader("Edrive-UploadFileRange", status.size + "-" + (fileLength - 1) + "/*");
			// Starting the progress marker at the resume point keeps the first report from firing
			// just because the server already held bytes.
			mLastPublishBytes = status.size;
			// Seeking the RandomAccessFile moves the shared file descriptor, so the
			// FileInputStream built on it reads from the resume offset.
			RandomAccessFile raf = new RandomAccessFile(dataBody, "r");
			raf.seek(status.size);
			InternalFileStream inputStream = new InternalFileStream(new FileInputStream(
					raf.getFD()), status.size, observer);
			// The entity length is the remaining bytes, 4000 in the example above.
			InputStreamEntity ise = new InputStreamEntity(inputStream, fileLength - status.size);
			put.setEntity(ise);

			if (ECloudConfig.DEBUG) {
				dumpRequest(put, null);
			}

			try {
				// Headers are stored in mResponseHeaders so the Date lookup before the commit can
				// use them.
				HttpResponse response = mHttpClient.execute(put);
				int statusCode = response.getStatusLine().getStatusCode();
				mResponseHeaders = response.getAllHeaders();

				if (ECloudConfig.DEBUG) {
					DLog.d(REQUEST_RECEIVE_TAG, "status line = " + response.getStatusLine());
				}

				if (statusCode < 200 || statusCode >= 300) {
					throw new HttpResponseException(statusCode, response.getStatusLine()
							.getReasonPhrase());
				}

				// mBytesRead started at status.size, so after a full upload it should equal the
				// whole file length.
				long read = inputStream.mBytesRead;
				if (read != fileLength) {
					DLog.w(
							UploadServiceAgent.class.getSimpleName(),
							"Bytes read not equal to the file length! read:" + read
									+ " file length:" + fileLength);
				}

				if (null != observer) {
					observer.onProgress(this, read);
				}

			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Aborting the request releases its connection whether the PUT succeeded or threw.
				put.abort();
			}
		}

		if (null != observer) {
			observer.onCommitFile(this);
		}

		// 如果被中断了，抛出取消异常
		if (mbAborted) {
			// mbAborted is inherited state; when set, the commit is skipped and the caller gets a
			// cancellation.
			throw new CancellationException();
		}

		// Prefers the Date of this agent's last response, keeping the status call's date when none
		// is found.
		Header[] commitHeder = getLastResponseHeaders("Date");
		if (null != commitHeder && commitHeder.length > 0) {
			date = commitHeder[0].getValue();
		}
		return commitUploadFile(partUploadId, status.fileCommitUrl, date, opType);
	}

	@Override
	public File uploadFile(long partUploadId, java.io.File dataBody, String fileName,
			UploadObserver observer) throws ECloudResponseException, IOException,
			CancellationException {
		// Delegates with opType 0, the value meaning no operation type.
		return uploadFile(partUploadId, dataBody, fileName, 0,
				observer);
	}

	@Override
	public File uploadFile(String fileName, java.io.File fileData, String fileMd5,
			Long parentFolderId, Long baseFileId, int opType, UploadObserver observer)
			throws ECloudResponseException, IOException, CancellationException {
		// The whole file is sent, so its current length is both the entity length and the expected
		// byte count.
		final long fileLength = fileData.length();
		HttpPut put = new HttpPut(REQUEST_URI);
		Uri uri = Uri.parse(REQUEST_URI);

		if (uri != null) {
			String path = uri.getPath();
			HelperUtil.addSessionHeader(put, mSession, path);

			PlatformService service = ECloudServiceFactory.get()
					.createPlatformService(mSession);

			// The Date comes from a platform service created here; when none is returned no Date
			// or Signature header is sent.
			Header[] heders = service.getLastResponseHeaders("Date");
			String date = "";
			if (null != heders && heders.length > 0) {
				date = heders[0].getValue();
			}

			if (!TextUtils.isEmpty(date)) {
				put.setHeader("Date", date);
				String sign = HelperUtil.getSignatrue(path, mSession.getSessionKey(),
						mSession.getSessionSecret(), put.getMethod(), date);
				put.setHeader("Signature", sign);
			}
		} else {
			throw new IllegalArgumentException("url format error!");
		}

		// A null folder or base file id is sent as an empty header value.
		put.setHeader("Edrive-ParentFolderId", String.valueOf(parentFolderId == null ? ""
				: parentFolderId));
		put.setHeader("Edrive-BaseFileId", String.valueOf(baseFileId == null ? "" : baseFileId));
		// The file name is URI-encoded so non-ASCII names fit in an HTTP header.
		put.setHeader("Edrive-FileName", Uri.encode(fileName));
		put.setHeader("Edrive-FileMD5", fileMd5);
		// 0 leaves the opertype header out; 1 to 3 are sent as-is; anything else is rejected
		// before any I/O.
		if (opType != 0) { // 支持不穿
			if (opType >= 1 && opType <= 3)
				put.setHeader("opertype", String.valueOf(opType));
			else
				throw new IllegalArgumentException("The range of opType should be 1 - 3.");
		}

		// Resets the throttle marker, since this upload counts from byte zero.
		mLastPublishBytes = 0;
		RandomAccessFile raf = new RandomAccessFile(fileData, "r");
		InternalFileStream inputStream = new InternalFileStream(new FileInputStream(raf.getFD()),
				0, observer);
		InputStreamEntity ise = new InputStreamEntity(inputStream, fileLength);
		put.setEntity(ise);

		if (ECloudConfig.DEBUG) {
			dumpRequest(put, null);
		}

		File uploadedFile;
		try {
			HttpResponse response = mHttpClient.execute(put);
			int statusCode = response.getStatusLine().getStatusCode();
			if (ECloudConfig.DEBUG) {
				DLog.d(REQUEST_RECEIVE_TAG, "status line = " + response.getStatusLine());
			}

			// 400 也做为正常处理
			if ((statusCode < 200) || ((statusCode >= 300) && (statusCode != 400))) {
				// A 400 passes this check so its body can be parsed and its error code raised from
				// the parser instead.
				throw new HttpResponseException(statusCode, response.getStatusLine()
						.getReasonPhrase());
			}

			// A mismatch is only logged; the upload's result still comes from the response body.
			long read = inputStream.mBytesRead;
			if (read != fileLength) {
				DLog.w(
						UploadServiceAgent.class.getSimpleName(),
						"Bytes read not equal to the file length! read:" + read
								+ " file length:" + fileLength);
			}

			if (null != observer) {
				observer.onProgress(this, read);
			}

			// The response body carries the file record on success or an error code and message on
			// failure.
			HttpEntity entity = response.getEntity();
			InputStream inStream = entity.getContent();

			if (inStream == null) {
				throw new ECloudResponseException("No response content!");
			}

			// The body is wrapped before parsing, and FileAnalysis fills either _file or _error.
			EcloudPrintInputStream printInputStream = new EcloudPrintInputStream(inStream);
			FileAnalysis parser = new FileAnalysis();
			Analysis.parser(parser, printInputStream);
			inStream.close();

			if (parser.succeeded()) {
				uploadedFile = parser._file;
			} else {
				throw new ECloudResponseException(parser._error._code, parser._error._message);
			}

		} finally {
			try {
				raf.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after the response is read, so the connection is released only once the body
			// has been consumed or an error raised.
			put.abort();
		}

		if (null != observer) {
			observer.onCommitFile(this);
		}

		// 如果被中断了，抛出取消异常
		if (mbAborted) {
			// Even after a successful upload, an aborted agent throws instead of returning the
			// file.
			throw new CancellationException();
		}

		return uploadedFile;
	}

	@Override
	public File uploadFile(String fileName, java.io.File fileData, String fileMd5,
			Long parentFolderId, Long baseFileId, UploadObserver observer)
			throws ECloudResponseException, IOException, CancellationException {
		return uploadFile(fileName, fileData, fileMd5, parentFolderId, baseFileId,
				0, observer);
	}

	/*
	 * An InputStream extension that notifies the UploadObserver of uploaded bytes.
	 */
	private class InternalFileStream extends FilterInputStream {

		/**
		 * Running position in the file, starting at the resume offset, that the upload code
		 * compares against the file length after the PUT.
		 */
		public long mBytesRead;
		public UploadObserver mObserver;

		protected InternalFileStream(InputStream in, long start, UploadObserver observer) {
			super(in);
			mObserver = observer;
			mBytesRead = start;
		}

		@Override
		public int read() throws IOException {
			// Single-byte reads report the position before the byte and then advance it by one.
			int ret = super.read();
			if (ret >= 0)
				onBytesRead(mBytesRead++, 1, mObserver);
			return ret;
		}

		@Override
		public int read(byte[] buffer) throws IOException {
			// Routed through the three-argument read so counting happens in one place.
			return read(buffer, 0, buffer.length);
		}

		@Override
		public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
			// End of stream (-1) is neither counted nor reported.
			int size = super.read(buffer, byteOffset, byteCount);
			if (size >= 0) {
				onBytesRead(mBytesRead, size, mObserver);
				mBytesRead += size;
			}
			return size;
		}
	}
}
