package com.cn21.sdk.gateway.netapi.impl;

import android.content.Context;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.UDPService;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.gateway.netapi.bean.LocalFile;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;
import com.cn21.sdk.gateway.netapi.request.impl.CopyGatewayFileRequest;
import com.cn21.sdk.gateway.netapi.request.impl.CreateGatewayFolderRequest;
import com.cn21.sdk.gateway.netapi.request.impl.DelGateWayLocalFileRequest;
import com.cn21.sdk.gateway.netapi.request.impl.DelUploadFileTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GatewayUploadFileStatusRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetDownloadFileDirpathRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetExternalStorageRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetLocalFileListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetUploadFileListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.MoveGatewayFileRequest;
import com.cn21.sdk.gateway.netapi.request.impl.PauseUploadFileTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.RecoveryUploadFileTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.RenameExternalStorageRequest;
import com.cn21.sdk.gateway.netapi.request.impl.RenameGatewayLocalFileRequest;
import com.cn21.sdk.gateway.netapi.request.impl.SetDownloadFileDirpathRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Agent of one home gateway on the LAN. Every call goes to the gateway's address given at
 * creation, with the caller's gateway id as the command header, and needs no session; device
 * search goes through the shared UDPService. The upload-task calls carry no gateway token, which
 * these methods do not take.
 */
public class GatewayServiceAgent extends AbstractGatewayService<BasicServiceParams> implements GatewayService {

	private final String mRequestUrl;

	/**
	 * @param requestUrl the gateway's address ("http://ip:port"); may be null for an agent used only
	 *            to search devices
	 */
	public GatewayServiceAgent(String requestUrl) {
		mRequestUrl = requestUrl;
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(ECloudConfig.DEFAULT_CONNECTION_TIMEOUT);
		mParams.setDefaultSendTimeout(ECloudConfig.DEFAULT_SEND_TIMEOUT);
		mParams.setDefaultRecvTimeout(ECloudConfig.DEFAULT_RECEIVE_TIMEOUT);
		applyServiceParams(mParams);
	}

	@Override
	public void searchDevice(Context context, String sendMsg, CallBack<DeviceInfo> callBack) {
		UDPService.getInstance().searchDevice(context, sendMsg, callBack);
	}

	@Override
	public GatewayExternalStorage getGatewayExternalStorage(int gatewayId, String pPath) throws UnsupportedEncodingException {
		return send(new GetExternalStorageRequest(mRequestUrl, gatewayId, pPath), null);
	}

	/**
	 * Pages are counted from 1; page pPageNum of pPageSize entries is asked as the index range
	 * (pPageNum - 1) * pPageSize to pPageNum * pPageSize - 1. Without both, the whole folder.
	 */
	@Override
	public LocalFileList getGatewayFileList(int gatewayId, String pPath, Integer pPageNum, Integer pPageSize) throws UnsupportedEncodingException {
		Integer startIndex = null;
		Integer endIndex = null;
		if (pPageNum != null && pPageSize != null) {
			startIndex = (pPageNum - 1) * pPageSize;
			endIndex = startIndex + pPageSize - 1;
		}
		return send(new GetLocalFileListRequest(mRequestUrl, gatewayId, pPath, startIndex, endIndex), null);
	}

	@Override
	public void delGatewayFile(int gatewayId, String pPath) throws UnsupportedEncodingException {
		send(new DelGateWayLocalFileRequest(mRequestUrl, gatewayId, pPath), null);
	}

	@Override
	public LocalFile renameGatewayFile(int gatewayId, String pPath, String pName) throws UnsupportedEncodingException {
		return send(new RenameGatewayLocalFileRequest(mRequestUrl, gatewayId, pPath, pName), null);
	}

	/** pPath names the disk as it is now, pName the name it gets. */
	@Override
	public void renameExternalStorage(int gatewayId, String pName, String pPath) throws UnsupportedEncodingException {
		send(new RenameExternalStorageRequest(mRequestUrl, gatewayId, pPath, pName), null);
	}

	@Override
	public void moveGatewayFile(int gatewayId, String pPath, String pDestName) throws UnsupportedEncodingException {
		send(new MoveGatewayFileRequest(mRequestUrl, gatewayId, pPath, pDestName), null);
	}

	@Override
	public void createGatewayFolder(int gatewayId, String pParPath, String pName) throws UnsupportedEncodingException {
		send(new CreateGatewayFolderRequest(mRequestUrl, gatewayId, pParPath, pName), null);
	}

	@Override
	public void copyGatewayFile(int gatewayId, String pPath, String pDest) throws UnsupportedEncodingException {
		send(new CopyGatewayFileRequest(mRequestUrl, gatewayId, pPath, pDest), null);
	}

	/**
	 * The gateway starts an upload task for a cloud parent folder with its own token, neither of
	 * which this method takes, so it cannot be asked here.
	 */
	@Override
	public void createUploadFileTask(int gatewayId, String fileAbsName, long lastModTime, String fileId, String fileMd5) throws UnsupportedEncodingException {
		throw new UnsupportedOperationException("createUploadFileTask needs the cloud parent folder and the gateway token");
	}

	@Override
	public void pauseUploadFileTask(int gatewayId, String fileAbsName, String fileId) throws UnsupportedEncodingException {
		send(new PauseUploadFileTaskRequest(mRequestUrl, gatewayId, fileId, null), null);
	}

	@Override
	public void recoveryUploadFileTask(int gatewayId, String fileAbsName, String fileId) throws UnsupportedEncodingException {
		send(new RecoveryUploadFileTaskRequest(mRequestUrl, gatewayId, fileId, null), null);
	}

	@Override
	public void delUploadFileTask(int gatewayId, String fileAbsName, String fileId) throws UnsupportedEncodingException {
		send(new DelUploadFileTaskRequest(mRequestUrl, gatewayId, fileId, null), null);
	}

	/** Asks for the file by its folder, its name and its full path. */
	@Override
	public GatewayUploadFileStatus getUploadFileStatus(int gatewayId, String fileAbsName, String fileId, String fileMd5) throws UnsupportedEncodingException {
		File file = new File(fileAbsName);
		return send(new GatewayUploadFileStatusRequest(mRequestUrl, gatewayId, file.getParent(), file.getName(), fileAbsName), null);
	}

	@Override
	public GatewayUploadFileList getUploadFileList(int gatewayId, String pPath) {
		return send(new GetUploadFileListRequest(mRequestUrl, gatewayId, null), null);
	}

	@Override
	public void setDownloadFileDirpath(int gatewayId, String pDirpath) throws UnsupportedEncodingException {
		send(new SetDownloadFileDirpathRequest(mRequestUrl, gatewayId, pDirpath), null);
	}

	@Override
	public String getDownloadFileDirpath(int gatewayId) {
		return send(new GetDownloadFileDirpathRequest(mRequestUrl, gatewayId), null);
	}
}
