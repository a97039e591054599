/*
 * Service implementation that turns each plugin operation into a request object and hands it to
 * the inherited send with a null second argument. The constructor sets up BasicServiceParams with
 * the ECloudConfig default timeouts before anything is sent. Operations that change state discard
 * the result of send. The storage, local file and upload list queries return that result directly,
 * typed by their declared return type. Device search skips the request path and goes to the
 * UDPService singleton, reporting through the callback.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import android.content.Context;

import com.cn21.sdk.ecloud.common.CallBack;
import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.PluginService;
import com.cn21.sdk.ecloud.netapi.UDPService;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.ecloud.netapi.bean.GateWayExternalStorage;
import com.cn21.sdk.ecloud.netapi.bean.GateWayUploadFileList;
import com.cn21.sdk.ecloud.netapi.bean.LocalFileList;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.request.impl.CreateUploadFileTaskRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.DelGateWayLocalFileRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.DelUploadFileTaskRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetExternalStorageRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetLocalFileListRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.GetUploadFileListRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.PauseUploadFileTaskRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.RecoveryUploadFileTaskRequest;
import com.cn21.sdk.ecloud.netapi.request.impl.RenameGateWayLocalFileRequest;

public class PluginServiceAgent extends
		AbstractECloudService<BasicServiceParams> implements PluginService {

    /**
     * Default timeouts taken from ECloudConfig and applied to every new instance.
     */
    private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
    private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
    private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;
    
    public PluginServiceAgent() {
        // Each instance gets its own params object rather than sharing one.
        mParams = new BasicServiceParams();

        mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
        mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
        mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
        
        // Runs after the three setters so the params it receives already carry the default
        // timeouts; calling it earlier would hand them over without those values.
        applyServiceParams(mParams);
	}
	
	@Override
	public void createUploadFileTask(int deviceType, String filePath,
			long parentId, String fileMD5) {
		CreateUploadFileTaskRequest request = new CreateUploadFileTaskRequest(deviceType, filePath, parentId, fileMD5);
		// Whatever send returns is dropped, so this method gives the caller no confirmation value.
		send(request, null);
	}

	@Override
	public void delGateWayLocalFile(int deviceType, String filePath) {
		DelGateWayLocalFileRequest request = new DelGateWayLocalFileRequest(deviceType, filePath);
		send(request, null);
	}

	@Override
	public void delUploadFileTask(int deviceType, String taskId) {
		DelUploadFileTaskRequest request = new DelUploadFileTaskRequest(deviceType, taskId);
		send(request, null);
	}

	@Override
	public GateWayExternalStorage getGateWayExternalStorage(int deviceType,
			String path) {
		GetExternalStorageRequest request = new GetExternalStorageRequest(deviceType, path);
		// Returns the result of send directly, with its type inferred from this method's return
		// type.
		return send(request, null);
	}

	@Override
	public LocalFileList getLocalFileList(int deviceType, String path) {
		GetLocalFileListRequest request = new GetLocalFileListRequest(deviceType, path);
		return send(request, null);
	}

	@Override
	public GateWayUploadFileList getUploadFileList(int deviceType) {
		GetUploadFileListRequest request = new GetUploadFileListRequest(deviceType);
		return send(request, null);
	}

	@Override
	public void pauseUploadFileTask(int deviceType, String taskId) {
		PauseUploadFileTaskRequest request = new PauseUploadFileTaskRequest(deviceType, taskId);
		send(request, null);
	}

	@Override
	public void recoveryUploadFileTask(int deviceType, String taskId) {
		RecoveryUploadFileTaskRequest request = new RecoveryUploadFileTaskRequest(deviceType, taskId);
		send(request, null);
	}

	@Override
	public void renameGateWayLocalFile(int deviceType, String path,
			String newName) {
		RenameGateWayLocalFileRequest request = new RenameGateWayLocalFileRequest(deviceType, path, newName);
		send(request, null);
	}

	@Override
	public void searchDevice(Context context,String deviceName, CallBack<DeviceInfo> callBack) {
		// No request object is built here, and the method returns nothing, so any device found can
		// reach the caller only through callBack.
		UDPService.getInstance().searchDevice(context, deviceName, callBack);
	}
}
