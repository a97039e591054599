/*
 * Acts on a family gateway. Each file, folder, storage and upload-task operation builds a request
 * bound to the service address given at construction, the device id and a per-call timeout, then
 * passes it to the inherited send with a null second argument. Methods declared void discard what
 * send returns; the others return it typed by the request. Device search does not go through send.
 * searchDevice and stopSearchDevice both go to the instance returned by
 * SearchDeviceService.getInstance, and a search's results arrive through the callback rather than
 * a return value.
 */
package com.cn21.sdk.family.netapi.impl;

import android.content.Context;

import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.family.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.family.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.family.netapi.bean.LocalFile;
import com.cn21.sdk.family.netapi.bean.LocalFileList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;
import com.cn21.sdk.family.netapi.request.impl.ConfirmBindDeviceRequest;
import com.cn21.sdk.family.netapi.request.impl.CopyGatewayFileRequest;
import com.cn21.sdk.family.netapi.request.impl.CreateGatewayFolderRequest;
import com.cn21.sdk.family.netapi.request.impl.CreateUploadFileTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.DeleteGatewayFileRequest;
import com.cn21.sdk.family.netapi.request.impl.DeleteUploadFileTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.GatewayUploadFileStatusRequest;
import com.cn21.sdk.family.netapi.request.impl.GetDownloadFileDirpathRequest;
import com.cn21.sdk.family.netapi.request.impl.GetExternalStorageRequest;
import com.cn21.sdk.family.netapi.request.impl.GetLocalFileListRequest;
import com.cn21.sdk.family.netapi.request.impl.GetUploadFileListRequest;
import com.cn21.sdk.family.netapi.request.impl.MoveGatewayFileRequest;
import com.cn21.sdk.family.netapi.request.impl.PauseUploadFileTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.RecoveryUploadFileTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.RenameExternalStorageRequest;
import com.cn21.sdk.family.netapi.request.impl.RenameGatewayLocalFileRequest;
import com.cn21.sdk.family.netapi.request.impl.SetDownloadFileDirpathRequest;
import com.cn21.sdk.family.netapi.service.GatewayService;
import com.cn21.sdk.family.netapi.service.SearchDeviceService;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.CancellationException;

/**
 * 家庭网关接口的代理类。<br/>
 * 
 */
public class GatewayServiceAgent extends AbstractService<BasicServiceParams> implements GatewayService {

	/**
	 * These only seed the default connection, send and receive timeouts in the constructor; the
	 * timeout argument of each method is passed into its request separately.
	 */
	private static final int DEFAULT_CONN_TIME_OUT = FamilyConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = FamilyConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = FamilyConfig.DEFAULT_RECEIVE_TIMEOUT;

	// 家庭网关接口的服务地址
	private String mRequestUrl;

	/**
	 * 构造方法。<br/>
	 * 
	 * @param requestUrl
	 *            - 家庭网关接口的服务地址
	 */
	public GatewayServiceAgent(String requestUrl) {
		// Set once and handed to every request built by this agent, so one agent always targets
		// the same gateway service address.
		this.mRequestUrl = requestUrl;

		// The defaults go onto mParams before applyServiceParams so the applied params already
		// hold them.
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		applyServiceParams(mParams);
	}

	@Override
	public void confirmBindDevice(int deviceId, long timeout) throws FamilyResponseException, IOException, CancellationException {
		// The timeout here travels inside the request itself, alongside the device id, rather than
		// changing the default timeouts in mParams.
		ConfirmBindDeviceRequest r = new ConfirmBindDeviceRequest(mRequestUrl, deviceId, timeout);
		send(r, null);
	}

	@Override
	public void copyGatewayFile(int deviceId, String destPath, String fileGroupId, long timeout)
			throws FamilyResponseException, IOException, CancellationException {
		// fileGroupId and destPath are both Strings forwarded positionally, so their order must
		// match the CopyGatewayFileRequest constructor.
		CopyGatewayFileRequest r = new CopyGatewayFileRequest(mRequestUrl, deviceId, destPath, fileGroupId, timeout);
		send(r, null);
	}

	@Override
	public void createGatewayFolder(int deviceId, String parentDir, String dirName, long timeout) throws FamilyResponseException, IOException, CancellationException {
		CreateGatewayFolderRequest r = new CreateGatewayFolderRequest(mRequestUrl, deviceId, parentDir, dirName, timeout);
		send(r, null);
	}

	@Override
	public void createUploadFileTask(int deviceId, String dirPath, long appId, String fileName, long timeout) throws FamilyResponseException, IOException, CancellationException {
		// appId is a long, unlike deviceId, and is forwarded between dirPath and fileName.
		CreateUploadFileTaskRequest r = new CreateUploadFileTaskRequest(mRequestUrl, deviceId, dirPath, appId, fileName, timeout);
		send(r, null);
	}

	@Override
	public void deleteGatewayFile(int deviceId, String fileName, long timeout) throws FamilyResponseException, IOException, CancellationException {
		DeleteGatewayFileRequest r = new DeleteGatewayFileRequest(mRequestUrl, deviceId, fileName, timeout);
		send(r, null);
	}

	@Override
	public void deleteUploadFileTask(int deviceId, String taskId, long timeout) throws FamilyResponseException, IOException, CancellationException {
		DeleteUploadFileTaskRequest r = new DeleteUploadFileTaskRequest(mRequestUrl, deviceId, taskId, timeout);
		send(r, null);
	}

	@Override
	public String getDownloadFileDirpath(int deviceId, long timeout) throws FamilyResponseException, IOException, CancellationException {
		// One of the few calls that returns a plain String; send's result is returned without
		// conversion.
		GetDownloadFileDirpathRequest r = new GetDownloadFileDirpathRequest(mRequestUrl, deviceId, timeout);
		return send(r, null);
	}

	@Override
	public GatewayExternalStorage getGatewayExternalStorage(int deviceId, String storage, long timeout) throws FamilyResponseException, IOException, CancellationException {
		GetExternalStorageRequest r = new GetExternalStorageRequest(mRequestUrl, deviceId, storage, timeout);
		return send(r, null);
	}

	@Override
	public LocalFileList getGatewayFileList(int deviceId, String dirPath, Integer offset, Integer length, long timeout) 
			throws FamilyResponseException, IOException, CancellationException {
		// offset and length are boxed Integers, so callers may pass null; they reach the request
		// unchanged and any default for null is up to GetLocalFileListRequest.
		GetLocalFileListRequest r = new GetLocalFileListRequest(mRequestUrl, deviceId, dirPath, offset, length, timeout);
		return send(r, null);
	}

	@Override
	public GatewayUploadFileList getUploadFileList(int deviceId, long timeout) throws FamilyResponseException, IOException, CancellationException {
		GetUploadFileListRequest r = new GetUploadFileListRequest(mRequestUrl, deviceId, timeout);
		return send(r, null);
	}

	@Override
	public GatewayUploadFileStatus getUploadFileStatus(int deviceId, String familyId, String factoryId, String sid, String taskId, long timeout) 
			throws FamilyResponseException, IOException, CancellationException {
		// Besides the device and task ids, familyId, factoryId and sid are forwarded in this order
		// after the device id.
		GatewayUploadFileStatusRequest r = new GatewayUploadFileStatusRequest(mRequestUrl, deviceId, familyId, factoryId, sid, taskId, timeout);
		return send(r, null);
	}

	@Override
	public void moveGatewayFile(int deviceId, String fileName, String dESTPath, long timeout) 
			throws FamilyResponseException, IOException, CancellationException {
		// dESTPath is the destination for fileName; both go to the request in that order.
		MoveGatewayFileRequest r = new MoveGatewayFileRequest(mRequestUrl, deviceId, fileName, dESTPath, timeout);
		send(r, null);
	}

	@Override
	public void pauseUploadFileTask(int deviceId, String taskId, long timeout) throws FamilyResponseException, IOException, CancellationException {
		PauseUploadFileTaskRequest r = new PauseUploadFileTaskRequest(mRequestUrl, deviceId, taskId, timeout);
		send(r, null);
	}

	@Override
	public void renameExternalStorage(int deviceId, String sNAME, String dESTNAME, long timeout)
			throws FamilyResponseException, IOException, CancellationException {
		// Renaming external storage returns nothing, while renaming a file below returns the
		// updated LocalFile from send.
		RenameExternalStorageRequest r = new RenameExternalStorageRequest(mRequestUrl, deviceId, sNAME, dESTNAME, timeout);
		send(r, null);
	}

	@Override
	public LocalFile renameGatewayFile(int deviceId, String sNAME, String dESTNAME, long timeout)
			throws FamilyResponseException, IOException, CancellationException {
		RenameGatewayLocalFileRequest r = new RenameGatewayLocalFileRequest(mRequestUrl, deviceId, sNAME, dESTNAME, timeout);
		return send(r, null);
	}

	@Override
	public void restoreUploadFileTask(int deviceId, String taskId, long timeout) throws FamilyResponseException, IOException, CancellationException {
		// Restoring a task is done with RecoveryUploadFileTaskRequest, taking the same device id,
		// task id and timeout as pause and delete.
		RecoveryUploadFileTaskRequest r = new RecoveryUploadFileTaskRequest(mRequestUrl, deviceId, taskId, timeout);
		send(r, null);
	}

	@Override
	public void searchDevice(Context context, String address, CallBack<DeviceInfo> cb) throws FamilyResponseException, SocketException, IOException {
		// Neither mRequestUrl nor the agent's timeouts are used; search state lives in the
		// instance returned by getInstance, and results reach the caller only through cb.
		SearchDeviceService searchDeviceService = SearchDeviceService.getInstance();
		searchDeviceService.searchDevice(context, address, cb);
	}

	@Override
	public void setDownloadFileDirpath(int deviceId, String localPath, long timeout) throws FamilyResponseException, IOException, CancellationException {
		SetDownloadFileDirpathRequest r = new SetDownloadFileDirpathRequest(mRequestUrl, deviceId, localPath, timeout);
		// The response is discarded, so success is signalled only by the absence of an exception.
		send(r, null);

	}

	@Override
	public void stopSearchDevice() {
		// Obtains the instance through the same getInstance call as searchDevice, so it stops the
		// search that searchDevice started there.
		SearchDeviceService searchDeviceService = SearchDeviceService.getInstance();
		searchDeviceService.stopSearch();
	}

}
