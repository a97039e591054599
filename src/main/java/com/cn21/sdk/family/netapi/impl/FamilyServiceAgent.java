/*
 * Exposes the family cloud service as a thin agent over the inherited send method. Most public
 * methods build one request object from their arguments and pass it, together with the current
 * session, to send from AbstractService. Methods with a return type hand back send's result
 * unchanged, and void methods drop it. The constructor fills the inherited parameter object with
 * default connection, send and receive timeouts from FamilyConfig, then applies it. The only
 * shared mutable state is mSession, which every request uses until resetSession replaces it;
 * binding a device with a callback, and stopping that binding, go through
 * BindDeviceService.getInstance() instead of send.
 */
package com.cn21.sdk.family.netapi.impl;

import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.sdk.family.netapi.bean.AdDataBean;
import com.cn21.sdk.family.netapi.bean.AnimeFiles;
import com.cn21.sdk.family.netapi.bean.BatchTaskStatus;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.bean.ConflictTask;
import com.cn21.sdk.family.netapi.bean.ConflictTaskInfo;
import com.cn21.sdk.family.netapi.bean.DeviceBindResult;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.bean.DeviceList;
import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.family.netapi.bean.DeviceTaskList;
import com.cn21.sdk.family.netapi.bean.DoTaskResult;
import com.cn21.sdk.family.netapi.bean.DynamicItem;
import com.cn21.sdk.family.netapi.bean.EnjoyPackStatusInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;
import com.cn21.sdk.family.netapi.bean.FamilyDynamic;
import com.cn21.sdk.family.netapi.bean.FamilyList;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.bean.FamilyMessage;
import com.cn21.sdk.family.netapi.bean.FamilySignInfo;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.bean.FlowPackStatusInfo;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.bean.ListFiles;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.MsgTagsResult;
import com.cn21.sdk.family.netapi.bean.MsgTaskList;
import com.cn21.sdk.family.netapi.bean.PersonalMessage;
import com.cn21.sdk.family.netapi.bean.PhotoCoverList;
import com.cn21.sdk.family.netapi.bean.PhotoFileList;
import com.cn21.sdk.family.netapi.bean.PhotoTimeStructure;
import com.cn21.sdk.family.netapi.bean.PlayUrlResult;
import com.cn21.sdk.family.netapi.bean.ProvinceList;
import com.cn21.sdk.family.netapi.bean.QosAbility;
import com.cn21.sdk.family.netapi.bean.QosAbilityList;
import com.cn21.sdk.family.netapi.bean.StartQos;
import com.cn21.sdk.family.netapi.bean.SysDicList;
import com.cn21.sdk.family.netapi.bean.TaskInfo;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrls;
import com.cn21.sdk.family.netapi.bean.TryQosInfo;
import com.cn21.sdk.family.netapi.bean.UploadFile;
import com.cn21.sdk.family.netapi.bean.UploadFileStatus;
import com.cn21.sdk.family.netapi.bean.UserInfo;
import com.cn21.sdk.family.netapi.bean.UserOrder;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;
import com.cn21.sdk.family.netapi.request.GetAFamilyDynamicRequest;
import com.cn21.sdk.family.netapi.request.impl.AddFamilyMemberRequest;
import com.cn21.sdk.family.netapi.request.impl.BatchGetFileDownloadUrlRequest;
import com.cn21.sdk.family.netapi.request.impl.BindBroadBandRequest;
import com.cn21.sdk.family.netapi.request.impl.BindDeviceRequest;
import com.cn21.sdk.family.netapi.request.impl.BroadbandAuthRequest;
import com.cn21.sdk.family.netapi.request.impl.CancelBatchTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.CancelBindDeviceRequest;
import com.cn21.sdk.family.netapi.request.impl.CancelFamilyFavoriteFileRequest;
import com.cn21.sdk.family.netapi.request.impl.CancelFamilyRequest;
import com.cn21.sdk.family.netapi.request.impl.CheckQosAbilityRequest;
import com.cn21.sdk.family.netapi.request.impl.ClientVersionCheckRequest;
import com.cn21.sdk.family.netapi.request.impl.CommitUploadFileRequest;
import com.cn21.sdk.family.netapi.request.impl.CommonReportRequest;
import com.cn21.sdk.family.netapi.request.impl.CopyFileRequest;
import com.cn21.sdk.family.netapi.request.impl.CreateBatchTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.CreateDeviceTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.CreateFamilyRequest;
import com.cn21.sdk.family.netapi.request.impl.CreateFolderRequest;
import com.cn21.sdk.family.netapi.request.impl.CreateFormalFamilyRequest;
import com.cn21.sdk.family.netapi.request.impl.CreateQosOrderRequest;
import com.cn21.sdk.family.netapi.request.impl.CreateUploadFileRequest;
import com.cn21.sdk.family.netapi.request.impl.DeleteADynamicRequest;
import com.cn21.sdk.family.netapi.request.impl.DeleteFamilyMemberRequest;
import com.cn21.sdk.family.netapi.request.impl.DeleteFileRequest;
import com.cn21.sdk.family.netapi.request.impl.DeleteFolderRequest;
import com.cn21.sdk.family.netapi.request.impl.DoTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.ExitFamilyRequest;
import com.cn21.sdk.family.netapi.request.impl.ExtendFamilySpaceRequest;
import com.cn21.sdk.family.netapi.request.impl.FamilyUserActionReportRequest;
import com.cn21.sdk.family.netapi.request.impl.FamilyUserSignRequest;
import com.cn21.sdk.family.netapi.request.impl.GetAddFamilyQRCodeRequest;
import com.cn21.sdk.family.netapi.request.impl.GetBatchTaskStatusRequest;
import com.cn21.sdk.family.netapi.request.impl.GetBroadBandInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.GetBroadbandByIpRequest;
import com.cn21.sdk.family.netapi.request.impl.GetBroadbandByMobileRequest;
import com.cn21.sdk.family.netapi.request.impl.GetBusiAccountStatusRequest;
import com.cn21.sdk.family.netapi.request.impl.GetConflictTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.GetDeviceBindStatusRequest;
import com.cn21.sdk.family.netapi.request.impl.GetDeviceListRequest;
import com.cn21.sdk.family.netapi.request.impl.GetDeviceTaskListRequest;
import com.cn21.sdk.family.netapi.request.impl.GetEnjoyPackStatusRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFamilyAnimeListRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFamilyDynamicListRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFamilyInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFamilyListRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFamilyMemberInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFamilyMemberListRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFamilyUserSignInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFileDownloadUrlRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFileInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFlowPackStatusRequest;
import com.cn21.sdk.family.netapi.request.impl.GetFolderInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.GetMobileInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.GetMsgTagsResultRequest;
import com.cn21.sdk.family.netapi.request.impl.GetProvinceCodeListRequest;
import com.cn21.sdk.family.netapi.request.impl.GetPutUploadUrlRequest;
import com.cn21.sdk.family.netapi.request.impl.GetQosAbilityListRequest;
import com.cn21.sdk.family.netapi.request.impl.GetQosOrder;
import com.cn21.sdk.family.netapi.request.impl.GetSysDicInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.GetTVAdConfigsRequest;
import com.cn21.sdk.family.netapi.request.impl.GetTaskStatusRequest;
import com.cn21.sdk.family.netapi.request.impl.GetTestSpeedDownloadUrlsRequest;
import com.cn21.sdk.family.netapi.request.impl.GetTimeStructureRequest;
import com.cn21.sdk.family.netapi.request.impl.GetUploadFileStatusRequest;
import com.cn21.sdk.family.netapi.request.impl.GetUserInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.GetVideoPlayUrlRequest;
import com.cn21.sdk.family.netapi.request.impl.HeartbeatQosRequest;
import com.cn21.sdk.family.netapi.request.impl.IsTelcomMobileRequest;
import com.cn21.sdk.family.netapi.request.impl.JoinFamilyRequest;
import com.cn21.sdk.family.netapi.request.impl.ListFamilyFavoriteFileRequest;
import com.cn21.sdk.family.netapi.request.impl.ListFilesRequest;
import com.cn21.sdk.family.netapi.request.impl.ListMediaFilesRequest;
import com.cn21.sdk.family.netapi.request.impl.ListPhotoCoverRequest;
import com.cn21.sdk.family.netapi.request.impl.ListPhotoFileRequest;
import com.cn21.sdk.family.netapi.request.impl.MergeConflictTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.MessageArriveRequest;
import com.cn21.sdk.family.netapi.request.impl.MoveFileRequest;
import com.cn21.sdk.family.netapi.request.impl.MoveFolderRequest;
import com.cn21.sdk.family.netapi.request.impl.OrderEnjoyPackRequest;
import com.cn21.sdk.family.netapi.request.impl.OrderFlowPackRequest;
import com.cn21.sdk.family.netapi.request.impl.PreBindDeviceRequest;
import com.cn21.sdk.family.netapi.request.impl.QueryBindInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.QueryPushMessageRequest;
import com.cn21.sdk.family.netapi.request.impl.QueryUserMessageRequest;
import com.cn21.sdk.family.netapi.request.impl.RenameFileRequest;
import com.cn21.sdk.family.netapi.request.impl.RenameFolderRequest;
import com.cn21.sdk.family.netapi.request.impl.SaveFileToMemberRequest;
import com.cn21.sdk.family.netapi.request.impl.SearchFilesRequest;
import com.cn21.sdk.family.netapi.request.impl.SetDefaultFamily;
import com.cn21.sdk.family.netapi.request.impl.SetFamilyAnimeRequest;
import com.cn21.sdk.family.netapi.request.impl.SetFamilyFavoriteFileRequest;
import com.cn21.sdk.family.netapi.request.impl.SetFamilyRemarkNameRequest;
import com.cn21.sdk.family.netapi.request.impl.SetRemarkNameRequest;
import com.cn21.sdk.family.netapi.request.impl.ShareFileToFamilyRequest;
import com.cn21.sdk.family.netapi.request.impl.StartQosRequest;
import com.cn21.sdk.family.netapi.request.impl.StopQosRequest;
import com.cn21.sdk.family.netapi.request.impl.SubmitReadRequest;
import com.cn21.sdk.family.netapi.request.impl.TryQosInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.UpdateDeviceTaskRequest;
import com.cn21.sdk.family.netapi.request.impl.UserLogoutRequest;
import com.cn21.sdk.family.netapi.request.impl.VerifyBroadbandByIdRequest;
import com.cn21.sdk.family.netapi.request.impl.isGdBroadbandNumberRequest;
import com.cn21.sdk.family.netapi.request.impl.renameDeviceRequest;
import com.cn21.sdk.family.netapi.service.BindDeviceService;
import com.cn21.sdk.family.netapi.service.FamilyService;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

/**
 * The class is final, so every call path is the one written here. Its only logic is picking
 * constructor arguments, including the fixed defaults of the shorter overloads, such as false for
 * completely or null for fileSize.
 */
final public class FamilyServiceAgent extends AbstractService<BasicServiceParams> implements FamilyService
{


	/**
	 * The three timeout constants take their values from FamilyConfig and are written into mParams
	 * by the constructor, so they set the starting timeouts of every agent created.
	 */
	private static final int DEFAULT_CONN_TIME_OUT = FamilyConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = FamilyConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = FamilyConfig.DEFAULT_RECEIVE_TIMEOUT;
	
	/**
	 * Every send call in this class reads this field. It is not final because resetSession swaps
	 * it, so a method sends with whatever session is held at the moment it runs.
	 */
	private Session mSession;
	
	public FamilyServiceAgent(Session session)
	{
		// The session is stored without a check, so a null session is kept as given. The
		// constructor sends nothing, so the field is first read when a service method is called.
		this.mSession = session;
		// mParams is the inherited field typed by the BasicServiceParams type argument. Creating a
		// new object here gives each agent its own parameter set.
		this.mParams = new BasicServiceParams();
		this.mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
		this.mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
		this.mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
		// This call comes after the three setters, so the parameter object it receives already
		// carries the default connection, send and receive timeouts.
		applyServiceParams(mParams);
	}
	
	/**
	 * Sends an AddFamilyMemberRequest for familyId and userName. The method returns nothing, so
	 * the caller sees success only as a normal return without one of the declared exceptions.
	 */
	@Override
	public void addFamilyMember(long familyId, String userName)
			throws FamilyResponseException, IOException, CancellationException
	{
		AddFamilyMemberRequest request = new AddFamilyMemberRequest(familyId, userName);
		send(request, mSession);
	}

	/**
	 * Requests download links for several files of one family in a single call. fileIdList is
	 * passed to the request exactly as given, and the FileDownloadUrlList that send yields is
	 * returned.
	 */
	@Override
	public FileDownloadUrlList batchGetFileDownloadUrl(long familyCloudId, List<Long> fileIdList)
			throws FamilyResponseException, IOException, CancellationException
	{
		BatchGetFileDownloadUrlRequest request = new BatchGetFileDownloadUrlRequest(familyCloudId, fileIdList);
		return send(request, mSession);
	}

	/**
	 * Passes the broadband account name and password to BindBroadBandRequest and discards any
	 * result. Failures reach the caller only as the declared exceptions.
	 */
	@Override
	public void bindBroadband(String userName, String pwd)
			throws FamilyResponseException, IOException, CancellationException
	{
		
		BindBroadBandRequest request = new BindBroadBandRequest(userName, pwd);
		send(request, mSession);
	}

	/**
	 * Unlike most methods, this one does not call send. It hands the family id, device info,
	 * callback and current session to the object that BindDeviceService.getInstance() returns, and
	 * the outcome goes to callback instead of a return value. stopBindDevice reaches the binding
	 * through the same getInstance() call.
	 */
	@Override
    public void bindDevice(long fid, DeviceInfo devInfo, CallBack<DeviceBindResult> callback) throws FamilyResponseException,
        IOException, CancellationException {

	    BindDeviceService mgr = BindDeviceService.getInstance();
	    mgr.startBindDevice(fid, devInfo, callback, mSession);
	}

	/**
	 * Synchronous overload that builds a BindDeviceRequest from the family id, PC client id,
	 * device id and password and sends it directly. It uses no callback and does not touch
	 * BindDeviceService.
	 */
	@Override
    public void bindDevice(long fid, String pcClientId, String deviceId, String password)
        throws FamilyResponseException, IOException, CancellationException {

	    BindDeviceRequest request = new BindDeviceRequest(fid, pcClientId, deviceId, password);
	    send(request, mSession);
	};

	/**
	 * type is forwarded unchanged next to the user name and password. No value is returned, so
	 * only an exception signals that the authentication failed.
	 */
	@Override
	public void broadbandAuth(String userName, String pwd, String type)
			throws FamilyResponseException, IOException, CancellationException
	{
		BroadbandAuthRequest request = new BroadbandAuthRequest(userName, pwd, type);
		send(request, mSession);
	}

	/**
	 * Returns the boolean that send yields for cancelling batchTaskId within familyId. The id is a
	 * String, the same type createBatchTask returns.
	 */
	@Override
	public boolean cancelBatchTask(long familyId, String batchTaskId)
			throws FamilyResponseException, IOException, CancellationException
	{
		CancelBatchTaskRequest request = new CancelBatchTaskRequest(familyId, batchTaskId);
		return send(request, mSession);
	}

	/**
	 * Identifies the device by clientId within familyId, the same pair that getDeviceBindStatus
	 * takes. Nothing is returned.
	 */
	@Override
	public void cancelBindDevice(long familyId, String clientId)
			throws FamilyResponseException, IOException, CancellationException
	{
		CancelBindDeviceRequest request = new CancelBindDeviceRequest(familyId, clientId);
		send(request, mSession);		
	}

	/**
	 * Sends only the family id. Any result is dropped, so the call is
	 * fire-and-check-for-exception.
	 */
	@Override
	public void cancelFamily(long familyId)
			throws FamilyResponseException, IOException, CancellationException
	{
		CancelFamilyRequest request = new CancelFamilyRequest(familyId);
		send(request, mSession);
	}

	/**
	 * Counterpart of setFamilyFavoriteFile and takes the same familyId and fileId pair. Nothing is
	 * returned.
	 */
	@Override
	public void cancelFamilyFavoriteFile(long familyId, long fileId)
			throws FamilyResponseException, IOException, CancellationException
	{
		CancelFamilyFavoriteFileRequest request = new CancelFamilyFavoriteFileRequest(familyId, fileId);
		send(request, mSession);	
	}

	/**
	 * Sends familyId and macAddr together and returns the QosAbility that send yields.
	 */
	@Override
	public QosAbility checkQosAbility(long familyId, String macAddr)
			throws FamilyResponseException, IOException, CancellationException
	{
		CheckQosAbilityRequest request = new CheckQosAbilityRequest(familyId, macAddr);
		return send(request, mSession);		}


	/**
	 * channelId and hwVersion are boxed Long, so null can be passed for either. All seven
	 * arguments go to ClientVersionCheckRequest in the order received.
	 */
	@Override
    public FamilyClientVersionCheck clientVersionCheck(String appId, String appName, String pVer,
        String pPkg, String uid, Long channelId, Long hwVersion) throws FamilyResponseException,
        IOException, CancellationException {

	    ClientVersionCheckRequest request = new ClientVersionCheckRequest(appId, appName, pVer, 
	        pPkg, uid, channelId, hwVersion);
	    return send(request, mSession);
	}

	/**
	 * Short overload that passes null as the file size. As a result, commitUploadFile(1, 2, md5)
	 * builds the same request as commitUploadFile(1, 2, md5, null).
	 */
	@Override
    public File commitUploadFile(long fid, long uploadFileId, String md5) throws FamilyResponseException,
        IOException, CancellationException {

	    CommitUploadFileRequest request = new CommitUploadFileRequest(fid, uploadFileId, md5, null);
	    return send(request, mSession);
	}

	/**
	 * Full form of the commit. fileSize is a boxed Long that may be null, and the shorter overload
	 * relies on that.
	 */
	@Override
	public File commitUploadFile(long fid, long uploadFileId, String md5, Long fileSize) 
	        throws FamilyResponseException, IOException, CancellationException {

	    CommitUploadFileRequest request = new CommitUploadFileRequest(fid, uploadFileId, md5, fileSize);
        return send(request, mSession);
	}

    /**
     * The request constructor takes fid first and then eventId and eventMsg, while this method
     * takes fid last, so the arguments are reordered here. For example, commonReport(7, "msg", 3L)
     * builds CommonReportRequest(3L, 7, "msg"). fid is boxed and may be null.
     */
    @Override
    public Long commonReport(long eventId, String eventMsg, Long fid) throws FamilyResponseException, IOException,
            CancellationException
    {
        CommonReportRequest request = new CommonReportRequest(fid, eventId, eventMsg);
        return send(request, mSession);
    }

	/**
	 * destFileName and destFolderId are forwarded as given, and destFolderId is boxed so it may be
	 * null. Returns the File that send yields for the copy.
	 */
	@Override
	public File copyFile(long familyId, long fileId, String destFileName, Long destFolderId)
			throws FamilyResponseException, IOException, CancellationException
	{
		CopyFileRequest request = new CopyFileRequest(familyId, fileId, destFileName, destFolderId);
		return send(request, mSession);		
	}

	/**
	 * Bundles a list of TaskInfo entries, moving from srcFolderId to destFolderId, into one
	 * request. It returns the String that send yields, the same type that cancelBatchTask,
	 * getBatchTaskStatus and getConflictTask take as their batch id.
	 */
	@Override
	public String createBatchTask(long familyId, long srcFolderId, long destFolderId, List<TaskInfo> taskList)
			throws FamilyResponseException, IOException, CancellationException
	{
		CreateBatchTaskRequest request = new CreateBatchTaskRequest(familyId, srcFolderId, destFolderId, taskList);
		return send(request, mSession);		
	}

	/**
	 * fileId is boxed, so a null reaches the request as null. Returns the DeviceTaskInfo that send
	 * yields.
	 */
	@Override
	public DeviceTaskInfo createDeviceTask(long familyId, String clientId, Long fileId) 
	    throws FamilyResponseException, IOException, CancellationException {

	    CreateDeviceTaskRequest request = new CreateDeviceTaskRequest(familyId, clientId, fileId);
	    return send(request, mSession);		
	}

	/**
	 * Takes no arguments, so what is created depends only on the request class and the session. It
	 * also declares ClientProtocolException next to the usual exceptions.
	 */
	@Override
    public Family createFamily() throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException {

        CreateFamilyRequest request = new CreateFamilyRequest();
        return send(request, mSession);
    }

	/**
	 * parentFolderId is boxed and may be null. This overload uses the three-argument
	 * CreateFolderRequest constructor, without lifeName.
	 */
	@Override
	public Folder createFolder(long familyId, Long parentFolderId, String folderName)
			throws FamilyResponseException, IOException, CancellationException
	{
		CreateFolderRequest request = new CreateFolderRequest(familyId, parentFolderId, folderName);
		return send(request, mSession);	
	}

	/**
	 * Same as the three-argument form but adds lifeName, which goes to the four-argument request
	 * constructor.
	 */
	@Override
    public Folder createFolder(long familyId, Long parentFolderId, String folderName, String lifeName) 
            throws FamilyResponseException, IOException, CancellationException {

        CreateFolderRequest request = new CreateFolderRequest(familyId, parentFolderId, folderName, lifeName);
        return send(request, mSession);
    }

    /**
     * Forwards familyName and lifeName unchanged and returns the Family that send yields.
     * ClientProtocolException is declared explicitly.
     */
    @Override
    public Family createFormalFamily(String familyName, String lifeName) throws FamilyResponseException,
            ClientProtocolException, IOException, CancellationException {

        CreateFormalFamilyRequest request = new CreateFormalFamilyRequest(familyName, lifeName);
        return send(request, mSession);
    }

	/**
	 * All six values go to CreateQosOrderRequest in the order received. timestamp, validPeriod and
	 * quota are primitive longs and so can never be null, while orderType and extendParam are
	 * Strings that may be.
	 */
	@Override
	public UserOrder createQosOrder(long familyId, long timestamp, long validPeriod, long quota, String orderType, String extendParam)
			throws FamilyResponseException, IOException, CancellationException
	{
		CreateQosOrderRequest request = new CreateQosOrderRequest(familyId, timestamp, validPeriod, quota, orderType, extendParam);
		return send(request, mSession);
	}

	/**
	 * Sends the family, the boxed parentFolderId (null allowed), the name, the size and the
	 * digest. Returns the UploadFile that send yields.
	 */
	@Override
	public UploadFile createUploadFile(long familyId, Long parentFolderId, String fileName, long fileSize, String digest)
			throws FamilyResponseException, IOException, CancellationException
	{
		CreateUploadFileRequest request = new CreateUploadFileRequest(familyId, parentFolderId, fileName, fileSize, digest);
		return send(request, mSession);
	}

	/**
	 * Overload that adds fileCreateTime, a boxed Long that may be null, through the six-argument
	 * request constructor.
	 */
	@Override
	public UploadFile createUploadFile(long familyId, Long parentFolderId, String fileName, long fileSize, String digest, Long fileCreateTime)
			throws FamilyResponseException, IOException, CancellationException
	{
		CreateUploadFileRequest request = new CreateUploadFileRequest(familyId, parentFolderId, fileName, fileSize, digest, fileCreateTime);
		return send(request, mSession);
	}

	/**
	 * Sends familyId and dynamicId and drops any result, so only an exception reports a failed
	 * delete.
	 */
	@Override
	public void deleteADynamic(long familyId, long dynamicId)
			throws FamilyResponseException, IOException, CancellationException
		{
			DeleteADynamicRequest request = new DeleteADynamicRequest(familyId, dynamicId);
			send(request, mSession);
	}

	/**
	 * Removes memberId from familyId with a single request. Nothing is returned.
	 */
	@Override
	public void deleteFamilyMember(long familyId, long memberId)
			throws FamilyResponseException, IOException, CancellationException
	{
		DeleteFamilyMemberRequest request = new DeleteFamilyMemberRequest(familyId, memberId);
		send(request, mSession);
	}

	/**
	 * Shorter form that always passes false for completely, so deleteFile(f, id) builds the same
	 * request as deleteFile(f, id, false).
	 */
	@Override
	public void deleteFile(long familyId, long fileId)
			throws FamilyResponseException, IOException, CancellationException
	{
		DeleteFileRequest request = new DeleteFileRequest(familyId, fileId, false);
		send(request, mSession);
	}

	/**
	 * completely is forwarded unchanged as the third request argument. Only this overload lets the
	 * caller choose true.
	 */
	@Override
	public void deleteFile(long familyId, long fileId, boolean completely)
			throws FamilyResponseException, IOException, CancellationException {

	    DeleteFileRequest request = new DeleteFileRequest(familyId, fileId, completely);
        send(request, mSession);
	}

	/**
	 * Like the two-argument deleteFile, this passes false for completely. deleteFolder(f, id)
	 * therefore equals deleteFolder(f, id, false).
	 */
	@Override
	public void deleteFolder(long familyId, long folderId)
			throws FamilyResponseException, IOException, CancellationException
	{
		DeleteFolderRequest request = new DeleteFolderRequest(familyId, folderId, false);
		send(request, mSession); 
	}

	/**
	 * completely is forwarded unchanged as the third argument of DeleteFolderRequest.
	 */
	@Override
	public void deleteFolder(long familyId, long folderId, boolean completely)
			throws FamilyResponseException, IOException, CancellationException
	{
		DeleteFolderRequest request = new DeleteFolderRequest(familyId, folderId, completely);
		send(request, mSession);
	}

	/**
	 * Sends only the String taskId, with no family id, and returns the DoTaskResult that send
	 * yields.
	 */
	@Override
	public DoTaskResult doTask(String taskId)
			throws FamilyResponseException, IOException, CancellationException
	{
		DoTaskRequest request = new DoTaskRequest(taskId);
		return send(request, mSession);
	}

	/**
	 * Returns a FamilySignInfo for familyId. getFamilyUserSignInfo returns the same type but takes
	 * no family id.
	 */
	@Override
	public FamilySignInfo exeFamilyUserSign(long familyId)
	    throws FamilyResponseException, IOException, CancellationException {

	    FamilyUserSignRequest request = new FamilyUserSignRequest(familyId);
	    return send(request, mSession);
	}

	/**
	 * Sends only the family id and discards any result.
	 */
	@Override
	public void exitFamily(long familyId)
			throws FamilyResponseException, IOException, CancellationException
	{
		ExitFamilyRequest request = new ExitFamilyRequest(familyId);
		send(request, mSession); 
	}

	/**
	 * type is a String forwarded unchanged. ClientProtocolException is declared explicitly, as in
	 * createFamily.
	 */
	@Override
    public void extendFamilySpace(long familyId, String type) throws FamilyResponseException,
            ClientProtocolException, IOException, CancellationException {

        ExtendFamilySpaceRequest request = new ExtendFamilySpaceRequest(familyId, type);
        send(request, mSession);
    }
	 
	/**
	 * The request class here comes from the request package rather than request.impl like the
	 * others. dynamicType and amountOfHour are ints, the same as in getFamilyDynamicList.
	 */
	@Override
	public DynamicItem getAFamilyDynamic(long familyId, long dynamicId, int dynamicType, int amountOfHour)
			throws FamilyResponseException, IOException, CancellationException
		{
			GetAFamilyDynamicRequest request = new GetAFamilyDynamicRequest(familyId, dynamicId, dynamicType, amountOfHour);
			return send(request, mSession);		
	}

	/**
	 * Returns the String that send yields for familyId.
	 */
	@Override
	public String getAddFamilyQRCode(long familyId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetAddFamilyQRCodeRequest request = new GetAddFamilyQRCodeRequest(familyId);
		return send(request, mSession);
	}

	/**
	 * Takes the String batch id together with familyId and returns a BatchTaskStatus.
	 */
	@Override
	public BatchTaskStatus getBatchTaskStatus(long familyId, String taskId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetBatchTaskStatusRequest request = new GetBatchTaskStatusRequest(familyId, taskId);
		return send(request, mSession);	
	}

	/**
	 * Builds a QueryBindInfoRequest with no arguments. It returns a BroadbandInfo, the same type
	 * that getBroadBandInfo returns for an explicit number.
	 */
	@Override
	public BroadbandInfo getBindInfo()
			throws FamilyResponseException, IOException, CancellationException
	{
		QueryBindInfoRequest request = new QueryBindInfoRequest();
		return send(request, mSession);		
	}

	/**
	 * Looks up one broadband number and returns the BroadbandInfo that send yields.
	 */
	@Override
	public BroadbandInfo getBroadBandInfo(String broadbandNo)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetBroadBandInfoRequest request = new GetBroadBandInfoRequest(broadbandNo);
		return send(request, mSession); 
	}

	/**
	 * Looks up by brasId and acId. The result type, BroadbandList, is shared with
	 * getBroadbandByMobile.
	 */
	@Override
	public BroadbandList getBroadbandByIp(String brasId, String acId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetBroadbandByIpRequest request = new GetBroadbandByIpRequest(brasId, acId);
		return send(request, mSession); 
	}

	/**
	 * Looks up by phone number and returns a BroadbandList like getBroadbandByIp.
	 */
	@Override
	public BroadbandList getBroadbandByMobile(String telNumber)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetBroadbandByMobileRequest request = new GetBroadbandByMobileRequest(telNumber);		
		return send(request, mSession);
	}

	/**
	 * Returns a primitive long built from send's result for familyId and orderId.
	 */
	@Override
	public long getBusiAccountStatus(long familyId, String orderId)
	    throws FamilyResponseException, ClientProtocolException, IOException, CancellationException {
		
		GetBusiAccountStatusRequest request = new GetBusiAccountStatusRequest(familyId, orderId);		
		return send(request, mSession);
	}

	/**
	 * Takes the same familyId and String batch id as getBatchTaskStatus and returns a
	 * ConflictTask.
	 */
	@Override
	public ConflictTask getConflictTask(long familyId, String batchTaskId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetConflictTaskRequest request = new GetConflictTaskRequest(familyId, batchTaskId);
		return send(request, mSession);
	}

	/**
	 * Returns a DeviceBindResult, the same type that preBindDevice returns and that the callback
	 * of bindDevice receives.
	 */
	@Override
	public DeviceBindResult getDeviceBindStatus(long familyId, String clientId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetDeviceBindStatusRequest request = new GetDeviceBindStatusRequest(familyId, clientId);
		return send(request, mSession);		
	}

	/**
	 * Sends only familyId and returns the DeviceList that send yields.
	 */
	@Override
	public DeviceList getDeviceList(long familyId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetDeviceListRequest request = new GetDeviceListRequest(familyId);
		return send(request, mSession);		
	}

	/**
	 * taskIds is a single String rather than a list. page and pageSize are boxed Integers and may
	 * be null.
	 */
	@Override
	public DeviceTaskList getDeviceTaskList(long fid, String clientId, String taskIds, Integer page, Integer pageSize)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetDeviceTaskListRequest request = new GetDeviceTaskListRequest(fid, clientId, taskIds, page, pageSize);
		return send(request, mSession);		
	}


	/**
	 * Keyed by mobile number alone, with no family id.
	 */
	@Override
	public EnjoyPackStatusInfo getEnjoyPackStatus(String mobileNo)
			throws FamilyResponseException, IOException, CancellationException
		{
			GetEnjoyPackStatusRequest request = new GetEnjoyPackStatusRequest(mobileNo);		
			return send(request, mSession);
	}

	/**
	 * All five arguments go to the request unchanged. The paging values here are longs, unlike the
	 * boxed Integer paging of listFiles.
	 */
	@Override
	public AnimeFiles getFamilyAnimeList(long fid, long animeID,
			boolean isFolder, long pageNumber, long pageSize)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetFamilyAnimeListRequest request = new GetFamilyAnimeListRequest(fid, animeID, isFolder, pageNumber, pageSize);		
		return send(request, mSession);		
	}

	/**
	 * pageNumber is a long, while dynamicType and amountOfHour are ints, forwarded in the order
	 * received.
	 */
	@Override
	public FamilyDynamic getFamilyDynamicList(long familyCloudId, long pageNumber, int dynamicType, int amountOfHour)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetFamilyDynamicListRequest request = new GetFamilyDynamicListRequest(familyCloudId, pageNumber, dynamicType, amountOfHour);	
		return send(request, mSession);
	}

	/**
	 * Every filter and paging argument is boxed and may be null. The request receives them in the
	 * order given, and the result is a ListFiles, the same type listFiles returns.
	 */
	@Override
    public ListFiles getFamilyFavoriteFileList(long familyId, Integer mediaType, Integer pageNum,
        Integer pageSize, Boolean orderBy, Integer recursive, Integer order)
        throws FamilyResponseException, IOException, CancellationException {

	    ListFamilyFavoriteFileRequest request = new ListFamilyFavoriteFileRequest(familyId, 
	        mediaType, pageNum, pageSize, orderBy, recursive, order);
	    return send(request, mSession);
	}


	/**
	 * Sends familyId and returns the Family that send yields.
	 */
	@Override
	public Family getFamilyInfo(long familyId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetFamilyInfoRequest request = new GetFamilyInfoRequest(familyId);		
		return send(request, mSession);
	}

	/**
	 * Takes no arguments, so the list returned depends only on the session.
	 * ClientProtocolException is declared explicitly.
	 */
	@Override
	public FamilyList getFamilyList()
			throws FamilyResponseException, ClientProtocolException, IOException, CancellationException
	{
		GetFamilyListRequest request = new GetFamilyListRequest();		
		return send(request, mSession);
	}

	/**
	 * Takes only the family cloud id and sends no member id, so which member comes back depends on
	 * the request class and the session.
	 */
	@Override
	public FamilyMember getFamilyMemberInfo(long familyCloudId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetFamilyMemberInfoRequest request = new GetFamilyMemberInfoRequest(familyCloudId);		
		return send(request, mSession);
	}

	/**
	 * Returns the FamilyMemberList for familyId.
	 */
	@Override
	public FamilyMemberList getFamilyMemberList(long familyId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetFamilyMemberListRequest request = new GetFamilyMemberListRequest(familyId);		
		return send(request, mSession);
	}

	/**
	 * Takes no arguments. It is the counterpart of exeFamilyUserSign, which takes a family id.
	 */
	@Override
	public FamilySignInfo getFamilyUserSignInfo()
			throws FamilyResponseException, IOException, CancellationException
	{
		GetFamilyUserSignInfoRequest request = new GetFamilyUserSignInfoRequest();
		return send(request, mSession);
	}


	/**
	 * Single-file counterpart of batchGetFileDownloadUrl. It returns a String instead of a
	 * FileDownloadUrlList.
	 */
	@Override
	public String getFileDownloadUrl(long familyId, long fileId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetFileDownloadUrlRequest request = new GetFileDownloadUrlRequest(familyId, fileId);
		return send(request, mSession);
	}

	/**
	 * Looks a file up by its numeric id, and flag is forwarded unchanged.
	 */
	@Override
	public File getFileInfo(long familyId, long fileId, int flag)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetFileInfoRequest request = new GetFileInfoRequest(familyId, fileId, flag);
		return send(request, mSession);
	}

	/**
	 * Overload that looks the file up by path. The String argument selects the path constructor of
	 * GetFileInfoRequest.
	 */
	@Override
	public File getFileInfo(long familyId, String filePath, int flag)
			throws FamilyResponseException, IOException, CancellationException {

	    GetFileInfoRequest request = new GetFileInfoRequest(familyId, filePath, flag);
        return send(request, mSession);
	}

	/**
	 * Takes no arguments and returns the FlowPackStatusInfo that send yields.
	 */
	@Override
	public FlowPackStatusInfo getFlowPackStatus()
			throws FamilyResponseException, IOException, CancellationException
	{

		GetFlowPackStatusRequest request = new GetFlowPackStatusRequest();
		return send(request, mSession);
	}

	/**
	 * Looks a folder up by its numeric id within familyId.
	 */
	@Override
	public Folder getFolderInfo(long familyId, long folderId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetFolderInfoRequest request = new GetFolderInfoRequest(familyId, folderId);
		return send(request, mSession);
	}

	/**
	 * Overload that looks the folder up by path. The String argument selects the path constructor
	 * of GetFolderInfoRequest.
	 */
	@Override
	public Folder getFolderInfo(long familyId, String filePath)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetFolderInfoRequest request = new GetFolderInfoRequest(familyId, filePath);
		return send(request, mSession);
	}

	/**
	 * Takes no arguments, so the mobile info depends only on the session.
	 */
	@Override
	public MobileInfo getMobileInfo()
			throws FamilyResponseException, IOException, CancellationException
	{
		GetMobileInfoRequest request = new GetMobileInfoRequest();
		return send(request, mSession);
	}

    /**
     * Unlike most methods, the family id arrives here as a String fid. cacheStr and readList are
     * forwarded unchanged.
     */
    @Override
    public MsgTagsResult getMsgTags(String cacheStr, String readList, String fid)
            throws FamilyResponseException, IOException, CancellationException
    {
        GetMsgTagsResultRequest request = new GetMsgTagsResultRequest(cacheStr, readList, fid);
        return send(request, mSession);
    }

	/**
	 * Takes no arguments and returns the ProvinceList that send yields.
	 */
	@Override
	public ProvinceList getProvinceCodeList()
			throws FamilyResponseException, IOException, CancellationException
	{
		GetProvinceCodeListRequest request = new GetProvinceCodeListRequest();
		return send(request, mSession);
	}

	/**
	 * Returns the String that send yields for fid.
	 */
	@Override
	public String getPutUploadUrl(long fid)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetPutUploadUrlRequest request = new GetPutUploadUrlRequest(fid);
		return send(request, mSession);
	}

	/**
	 * Takes no arguments and returns a QosAbilityList. checkQosAbility is the per-family, per-MAC
	 * variant.
	 */
	@Override
	public QosAbilityList getQosAbilityList()
			throws FamilyResponseException, IOException, CancellationException
	{
		GetQosAbilityListRequest request = new GetQosAbilityListRequest();
		return send(request, mSession);	}

	/**
	 * GetQosOrder is the request class here even though its name lacks the Request suffix. Returns
	 * the UserOrder for orderId.
	 */
	@Override
	public UserOrder getQosOrder(long orderId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetQosOrder request = new GetQosOrder(orderId);
		return send(request, mSession);
	}

	/**
	 * Forwards code and namespace unchanged and returns a SysDicList.
	 */
	@Override
	public SysDicList getSysDicInfo(String code, String namespace)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetSysDicInfoRequest request = new GetSysDicInfoRequest(code, namespace);
		return send(request, mSession); 
	}

	/**
	 * Takes no arguments and returns the AdDataBean that send yields.
	 */
	@Override
	public AdDataBean getTVAdConfigs()
			throws FamilyResponseException, IOException, CancellationException
	{
		GetTVAdConfigsRequest request = new GetTVAdConfigsRequest();
		return send(request, mSession); 
	}

	/**
	 * Returns the MsgTaskList for fid.
	 */
	@Override
    public MsgTaskList getTaskStatus(long fid) throws FamilyResponseException, IOException,
            CancellationException {

        GetTaskStatusRequest request = new GetTaskStatusRequest(fid);
        return send(request, mSession);
    }

	/**
	 * Takes no arguments and returns the TestSpeedDownloadUrls that send yields.
	 */
	@Override
	public TestSpeedDownloadUrls getTestSpeedDownloadUrls()
			throws FamilyResponseException, IOException, CancellationException
	{
		GetTestSpeedDownloadUrlsRequest request = new GetTestSpeedDownloadUrlsRequest();
		return send(request, mSession); 
	}

	/**
	 * orderBy and order are Strings here, whereas the listing methods take a Boolean orderBy and
	 * an Integer order.
	 */
	@Override
	public PhotoTimeStructure getTimeStructure(long fid, String orderBy, String order)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetTimeStructureRequest request = new GetTimeStructureRequest(fid, orderBy, order);
		return send(request, mSession);
	}

	/**
	 * The two-argument form uses the request constructor without partSize.
	 */
	@Override
	public UploadFileStatus getUploadFileStatus(long fid, long uploadFileId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetUploadFileStatusRequest request = new GetUploadFileStatusRequest(fid, uploadFileId);
		return send(request, mSession);
	}

	/**
	 * partSize is boxed, may be null, and goes to the three-argument request constructor.
	 */
	@Override
	public UploadFileStatus getUploadFileStatus(long fid, long uploadFileId, Long partSize)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetUploadFileStatusRequest request = new GetUploadFileStatusRequest(fid, uploadFileId, partSize);
		return send(request, mSession);
	}

	/**
	 * Sends userId and returns the UserInfo that send yields.
	 */
	@Override
	public UserInfo getUserInfo(long userId)
			throws FamilyResponseException, IOException, CancellationException
	{
		GetUserInfoRequest request = new GetUserInfoRequest(userId);
		return send(request, mSession);
	}

	/**
	 * timestamp and validPeriod are primitive longs, as in createQosOrder. Returns a
	 * PlayUrlResult.
	 */
	@Override
    public PlayUrlResult getVideoPlayUrl(long familyId, long fileId, long timestamp, long validPeriod)
        throws FamilyResponseException, IOException, CancellationException {

	    GetVideoPlayUrlRequest request = new GetVideoPlayUrlRequest(familyId, fileId, timestamp, validPeriod);
	    return send(request, mSession);
	}

	/**
	 * Sends the qosId and drops any result. stopQos takes the same id.
	 */
	@Override
	public void heartbeatQos(long qosId)
			throws FamilyResponseException, IOException, CancellationException
	{
		HeartbeatQosRequest request = new HeartbeatQosRequest(qosId);
		send(request, mSession);
	}

	/**
	 * Returns nothing, so the answer reaches the caller only as a normal return or a declared
	 * exception.
	 */
	@Override
	public void isGdBroadbandNumber(String broadbandId)
			throws FamilyResponseException, IOException, CancellationException
	{
		isGdBroadbandNumberRequest request = new isGdBroadbandNumberRequest(broadbandId);
		send(request, mSession);
	}

	/**
	 * Takes no arguments and returns nothing. As with isGdBroadbandNumber, the outcome shows only
	 * as a normal return or an exception.
	 */
	@Override
	public void isTelcomMobile()
			throws FamilyResponseException, IOException, CancellationException
	{
		IsTelcomMobileRequest request = new IsTelcomMobileRequest();
		send(request, mSession); 
	}

	/**
	 * Sends only familyId. Any result is dropped.
	 */
	@Override
	public void joinFamily(long familyId)
			throws FamilyResponseException, IOException, CancellationException
	{
		JoinFamilyRequest request = new JoinFamilyRequest(familyId);
		send(request, mSession);
	}

	/**
	 * All arguments except familyId are boxed and may be null, and they go to ListFilesRequest in
	 * the order received. mediaType comes after pageSize here but before pageNum in
	 * listMediaFiles, so each constructor's own order must be kept.
	 */
	@Override
	public ListFiles listFiles(long familyId, Long parentFolderId, Integer fileType, Integer pageNum, Integer pageSize, Integer mediaType, Boolean orderBy, Integer recursive, Integer order)
			throws FamilyResponseException, IOException, CancellationException
	{
		ListFilesRequest request = new ListFilesRequest(familyId, parentFolderId, fileType, pageNum, pageSize, mediaType,orderBy, recursive,order);
		return send(request, mSession);
	}

	/**
	 * Returns a FileList, not the ListFiles type that listFiles returns. The eight arguments are
	 * forwarded in order.
	 */
	@Override
    public FileList listMediaFiles(long familyId, Long parentFolderId, Integer mediaType,
        Integer pageNum, Integer pageSize, Boolean orderBy, Integer recursive, Integer order)
        throws FamilyResponseException, IOException, CancellationException{

	    ListMediaFilesRequest request = new ListMediaFilesRequest(familyId, parentFolderId, mediaType, pageNum, pageSize, orderBy, recursive, order);
	    return send(request, mSession);
	}

	/**
	 * mediaType is a long here but an int in listPhotoFile. startTime and endTime are Strings
	 * passed through unchanged.
	 */
	@Override
	public PhotoCoverList listPhotoCover(long FamilyID, String startTime, String endTime, long mediaType)
			throws FamilyResponseException, IOException, CancellationException
	{
		ListPhotoCoverRequest request = new ListPhotoCoverRequest(FamilyID, startTime, endTime, mediaType);
		return send(request, mSession);
	}

	/**
	 * pageNum and pageSize are boxed and may be null, while mediaType is a primitive int.
	 */
	@Override
	public PhotoFileList listPhotoFile(long FamilyID, String startTime, String endTime, int mediaType, Integer pageNum, Integer pageSize)
			throws FamilyResponseException, IOException, CancellationException
	{
		ListPhotoFileRequest request = new ListPhotoFileRequest(FamilyID, startTime, endTime, mediaType, pageNum, pageSize);
		return send(request, mSession);
	}

	@Override
    public boolean megreConflictTask(long familyId, String batchTaskId, long taskId, long conflictOperate,
        List<ConflictTaskInfo> conflictList) throws FamilyResponseException, IOException,
        CancellationException {

	    MergeConflictTaskRequest request = new MergeConflictTaskRequest(familyId, batchTaskId, taskId, conflictOperate, conflictList);
	    return send(request, mSession);
	}

	/**
	 * Sends only messageId and discards any result.
	 */
	@Override
	public void messageArrive(long messageId)
			throws FamilyResponseException, IOException, CancellationException
	{
		MessageArriveRequest request = new MessageArriveRequest(messageId);
		send(request, mSession);
	}

	/**
	 * Has the same argument shape as copyFile. destFolderId is boxed and may be null, and the File
	 * that send yields is returned.
	 */
	@Override
	public File moveFile(long familyId, long fileId, String destFileName, Long destFolderId)
			throws FamilyResponseException, IOException, CancellationException
	{
		MoveFileRequest request = new MoveFileRequest(familyId, fileId, destFileName, destFolderId);
		return send(request, mSession);
	}

	/**
	 * destParentFolderId is boxed and may be null. Returns the Folder that send yields.
	 */
	@Override
	public Folder moveFolder(long familyId, long folderId, String destFolderName, Long destParentFolderId)
			throws FamilyResponseException, IOException, CancellationException
	{
		MoveFolderRequest request = new MoveFolderRequest(familyId, folderId, destFolderName, destParentFolderId);
		return send(request, mSession);
	}

	/**
	 * Returns a Family, not an order type. state is an int, while sp and operateType are Strings.
	 */
	@Override
	public Family orderEnjoyPack(String orderId, int state, String sp, String operateType)
			throws FamilyResponseException, IOException, CancellationException
	{
		OrderEnjoyPackRequest request = new OrderEnjoyPackRequest(orderId, state, sp, operateType);
		return send(request, mSession);
	}

	/**
	 * packType is an int forwarded unchanged. No value is returned.
	 */
	@Override
	public void orderFlowPack(long familyId, int packType)
			throws FamilyResponseException, IOException, CancellationException
	{
		OrderFlowPackRequest request = new OrderFlowPackRequest(familyId, packType);
		send(request, mSession);
	}

	/**
	 * Returns a DeviceBindResult, the same type that getDeviceBindStatus returns.
	 */
	@Override
    public DeviceBindResult preBindDevice(long familyId, String clientType, String clientName, String password)
        throws FamilyResponseException, IOException, CancellationException {

	    PreBindDeviceRequest request = new PreBindDeviceRequest(familyId, clientType, clientName, password);
	    return send(request, mSession);
	}

	/**
	 * Sends familyId and messageId and returns a FamilyMessage.
	 */
	@Override
	public FamilyMessage queryPushMessage(long familyId, long messageId)
			throws FamilyResponseException, IOException, CancellationException
	{
		QueryPushMessageRequest request = new QueryPushMessageRequest(familyId, messageId);
		return send(request, mSession);
	}

	/**
	 * familyId is boxed and may be null, while userId, offset and count are primitives passed
	 * straight through. For example, offset 20 and count 10 reach the request as 20 and 10.
	 */
	@Override
	public PersonalMessage queryUserMessage(long userId, Long familyId, long offset, long count)
			throws FamilyResponseException, IOException, CancellationException
	{
		QueryUserMessageRequest request = new QueryUserMessageRequest(userId, familyId, offset, count);
		return send(request, mSession);
	}

	/**
	 * The request class name begins with a lower-case letter and is used as it stands. Nothing is
	 * returned.
	 */
	@Override
	public void renameDevice(long familyId,String clientId,String deviceName) 
			throws FamilyResponseException, IOException, CancellationException {
		renameDeviceRequest request = new renameDeviceRequest(familyId, clientId, deviceName);
		send(request, mSession);
	}

	/**
	 * Returns the File that send yields after renaming fileId to destFileName.
	 */
	@Override
	public File renameFile(long familyId, long fileId, String destFileName)
			throws FamilyResponseException, IOException, CancellationException
	{
		RenameFileRequest request = new RenameFileRequest(familyId, fileId, destFileName);
		return send(request, mSession);
	}

	/**
	 * Returns the Folder that send yields after renaming folderId to destFolderName.
	 */
	@Override
	public Folder renameFolder(long familyId, long folderId, String destFolderName)
			throws FamilyResponseException, IOException, CancellationException
	{
		RenameFolderRequest request = new RenameFolderRequest(familyId, folderId, destFolderName);
		return send(request, mSession);
	}

    /**
     * keepDays is boxed and may be null, and fileIdList goes to the request as given. No value is
     * returned.
     */
    @Override
    public void saveFileToMember(long familyId, List<Long> fileIdList, Long keepDays)
            throws FamilyResponseException, IOException, CancellationException
    {
        SaveFileToMemberRequest request = new SaveFileToMemberRequest(familyId, fileIdList, keepDays);
        send(request, mSession);
    }

    /**
     * reset() runs before the new session is stored, so the inherited reset happens while the old
     * session is still held. Every method called afterwards sends with newSession.
     */
    @Override
	public void resetSession(Session newSession) {
		reset();
		this.mSession = newSession;
	}

	/**
	 * The eleven arguments are forwarded in order. flag follows fileType, and fileSort comes after
	 * pageSize, which differs from listFiles.
	 */
	@Override
	public FileList searchFiles(long familyId, Long parentFolderId, String folderName, Integer fileType,Integer flag, Integer pageNum, Integer pageSize, Integer fileSort, Boolean orderBy, Integer recursive, Integer order)
			throws FamilyResponseException, IOException, CancellationException
	{
		SearchFilesRequest request = new SearchFilesRequest(familyId, parentFolderId, folderName, fileType,flag,pageNum, pageSize, fileSort, orderBy,recursive,order);
		return send(request, mSession);
	}

	/**
	 * SetDefaultFamily is the request class here even though its name lacks the Request suffix.
	 */
	@Override
	public void setDefaultFamily(long familyId)
			throws FamilyResponseException, IOException, CancellationException
	{
		SetDefaultFamily request = new SetDefaultFamily(familyId);
		send(request, mSession);
	}


	/**
	 * Sends fid and animeID and returns nothing. getFamilyAnimeList takes the same pair.
	 */
	@Override
	public void setFamilyAnime(long fid, long animeID)
			throws FamilyResponseException, IOException, CancellationException
	{
		SetFamilyAnimeRequest request = new SetFamilyAnimeRequest(fid, animeID);
		send(request, mSession);
	}

	/**
	 * Counterpart of cancelFamilyFavoriteFile, taking the same familyId and fileId pair.
	 */
	@Override
	public void setFamilyFavoriteFile(long familyId, long fileId)
			throws FamilyResponseException, IOException, CancellationException {

	    SetFamilyFavoriteFileRequest request = new SetFamilyFavoriteFileRequest(familyId, fileId);
        send(request, mSession);
	}

	/**
	 * Keyed by familyId. setRemarkName instead keys by memberId.
	 */
	@Override
	public void setFamilyRemarkName(long familyId, String userName)
			throws FamilyResponseException, IOException, CancellationException
	{
		SetFamilyRemarkNameRequest request = new SetFamilyRemarkNameRequest(familyId, userName);
		send(request, mSession); 
	}

	/**
	 * Sends memberId and remarkName with no family id.
	 */
	@Override
	public void setRemarkName(long memberId, String remarkName)
			throws FamilyResponseException, IOException, CancellationException
	{
		SetRemarkNameRequest request = new SetRemarkNameRequest(memberId, remarkName);
		send(request, mSession);
	}


	/**
	 * fInfo is a boxed Long forwarded unchanged, and fileIdList goes to the request as given.
	 */
	@Override
	public void shareFileToFamily(long familyId, List<Long> fileIdList, Long fInfo)
		throws FamilyResponseException, IOException, CancellationException
	{
		ShareFileToFamilyRequest request = new ShareFileToFamilyRequest(familyId, fileIdList, fInfo);
		send(request, mSession); 
	}

	/**
	 * Sends only the MAC address, with no family id, unlike tryAndStartQos. Returns a StartQos.
	 */
	@Override
	public StartQos startQos(String macAddress)
			throws FamilyResponseException, IOException, CancellationException
	{
		StartQosRequest request = new StartQosRequest(macAddress);
		return send(request, mSession);
	}

	/**
	 * Declares no exceptions and does not use mSession. It calls stopBindDevice on the object from
	 * BindDeviceService.getInstance(), the same access path that the callback form of bindDevice
	 * uses to start a binding.
	 */
	@Override
	public void stopBindDevice()
	{
	    BindDeviceService mgr = BindDeviceService.getInstance();
        mgr.stopBindDevice();
	}

	/**
	 * qosId is the same kind of id that heartbeatQos sends. Nothing is returned.
	 */
	@Override
	public void stopQos(long qosId)
			throws FamilyResponseException, IOException, CancellationException
	{
		StopQosRequest request = new StopQosRequest(qosId);
		send(request, mSession);
	}

	/**
	 * msgId is boxed and may be null, and tags is a single String. readType is an int.
	 */
	@Override
	public void submitRead(long familyId, int readType, String tags, Long msgId)
			throws FamilyResponseException, IOException, CancellationException
	{
		SubmitReadRequest request = new SubmitReadRequest(familyId, readType, tags, msgId);
		send(request, mSession);
	}

	/**
	 * Sends familyId together with the MAC address and returns a TryQosInfo.
	 */
	@Override
	public TryQosInfo tryAndStartQos(long familyId, String macAddress)
			throws FamilyResponseException, IOException, CancellationException
	{
		TryQosInfoRequest request = new TryQosInfoRequest(familyId, macAddress);
		return send(request, mSession);
	}

	/**
	 * The request constructor takes status before taskId, the same order as this method's
	 * parameters.
	 */
	@Override
	public void updateDeviceTask(long familyId, String clientId, long status, long taskId)
			throws FamilyResponseException, IOException, CancellationException
	{
		UpdateDeviceTaskRequest request = new UpdateDeviceTaskRequest(familyId, clientId, status, taskId);
		send(request, mSession);
	}

    /**
     * The caller supplies a ready-built HttpEntity, which is wrapped in
     * FamilyUserActionReportRequest without change. The ActionRptResult that send yields is
     * returned.
     */
    @Override
    public ActionRptResult userActionReportV2(HttpEntity ent) throws FamilyResponseException, IOException,
        CancellationException {
        
        FamilyUserActionReportRequest request = new FamilyUserActionReportRequest(ent);
        return send(request, mSession);
    }

	/**
	 * Sent with the current session. The agent keeps mSession afterwards, so resetSession is the
	 * way to install a different one.
	 */
	@Override
	public void userLogout()
			throws FamilyResponseException, IOException, CancellationException
	{
		UserLogoutRequest request = new UserLogoutRequest();
		send(request, mSession);	
	}

	/**
	 * account, bid and type are forwarded unchanged. Only an exception reports a failed
	 * verification.
	 */
	@Override
	public void verifyBroadbandById(String account, String bid, String type)
			throws FamilyResponseException, IOException, CancellationException
	{
		VerifyBroadbandByIdRequest request = new VerifyBroadbandByIdRequest(account, bid, type);
		send(request, mSession);
	}
}
