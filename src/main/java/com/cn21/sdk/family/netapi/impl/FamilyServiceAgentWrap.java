/*
 * Wraps another FamilyService so that each remote call is first gated on having a Session and then
 * watched for a session rejection, and both cases prompt the app to log in again through a
 * broadcast. Most overriding methods follow one template. If mSession is null, they send the
 * auto-login broadcast and throw a FamilyResponseException with reason 90 without touching the
 * delegate. Otherwise they forward their arguments unchanged to mFamilyService and return its
 * result. Any exception from the delegate goes through handleResponseException, which reacts only
 * to reason 55, and is then rethrown unchanged. The configuration accessors, setAbortExecutor,
 * resetSession and stopBindDevice skip the session gate and just forward.
 */
package com.cn21.sdk.family.netapi.impl;

import android.content.Intent;

import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.log.LogCollector;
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
import com.cn21.sdk.family.netapi.param.HttpContext;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

/**
 * FamilyService代理类，真正的实现还是委托给FamilyService，只是加了一层检查，如果没登陆就抛异常
 */
public class FamilyServiceAgentWrap extends AbstractService<BasicServiceParams> implements FamilyService {
    /**
     * Message text of the no-session exception; every gated method pairs it with reason 90, so
     * callers can recognise the no-login case by either value.
     */
    private static final String NO_LOGIN_EXCEPTION_MESSAGE = "NoLoginException";

    /**
     * Only ever tested for null, so any non-null session counts as logged in with no further
     * check. It is set by the constructor and by resetSession, which may also set it back to null
     * and close the gate again.
     */
    private Session mSession;
    /**
     * Delegate that does the real work, assigned only in the constructor. Gated methods
     * dereference it without a null check, while the configuration getters and setters test it
     * first.
     */
    private FamilyService mFamilyService;

    /**
     * Both arguments are stored as given. A null session is accepted and makes every gated call
     * fail with reason 90 until resetSession supplies one.
     */
    public FamilyServiceAgentWrap(Session session, FamilyService familyService) {
        this.mSession = session;
        this.mFamilyService = familyService;
    }

    /**
     * Inspects an exception already caught from the delegate and sends the auto-login broadcast
     * only for a FamilyResponseException whose reason is 55. IOException, CancellationException,
     * runtime exceptions and other reasons are ignored here. It neither throws nor swallows, so
     * each caller must still rethrow. Example: the delegate raises reason 55 in getFamilyList, the
     * broadcast goes out, and the same exception then reaches the caller; a delegate reason of 90
     * sends nothing.
     */
    private void handleResponseException(Exception e) {
        if (e instanceof FamilyResponseException) {
            FamilyResponseException responseException = (FamilyResponseException) e;
            // reason 55: the server rejected the session, trigger an automatic re-login
            if (responseException.getReason() == 55) {
                sendAutoLoginBroadCast();
            }
        }
    }

    /**
     * Sends a fixed-action intent through the application context held by FamilyServiceFactory.
     * When the factory has no app context yet, nothing is sent and the caller carries on exactly
     * as if it had been. Android delivers sendBroadcast asynchronously, so a receiver may react
     * after the exception that follows has already been thrown.
     */
    private void sendAutoLoginBroadCast() {
        // Any receiver registered for exactly this action gets the intent, so changing the string
        // here detaches those receivers from the auto-login trigger.
        Intent intent = new Intent("com.cn21.family.ACTION_AUTO_LOGIN");

        if (FamilyServiceFactory.get().getAppContext() != null) {
            FamilyServiceFactory.get().getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * First instance of the gate-then-forward template used by the remote methods below:
     * null-session check, delegate call, reason-55 check, rethrow.
     */
    @Override
    public void addFamilyMember(long familyId, String account) throws FamilyResponseException, IOException, CancellationException {
        // The check runs before any delegate work, so a missing login costs no request. The
        // broadcast is sent before the throw so that a login attempt can start while the caller is
        // still handling the failure.
        if (mSession == null) {
            sendAutoLoginBroadCast();
            // Thrown outside the try block, so this reason-90 exception never reaches
            // handleResponseException and cannot itself trigger the reason-55 path.
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }

        try {
            mFamilyService.addFamilyMember(familyId, account);
        } catch (Exception e) {
            // Runs before the rethrow so that a reason-55 rejection still prompts re-login even
            // though the exception propagates.
            handleResponseException(e);
            // Rethrowing the caught Exception compiles because Java's precise rethrow narrows e to
            // the checked types the delegate call declares. The caller therefore receives the
            // original exception object with its original type.
            throw e;
        }
    }

    /**
     * The fileIds list reference goes to the delegate as received. An empty or null list is not
     * checked here, and the FileDownloadUrlList comes back untouched.
     */
    @Override
    public FileDownloadUrlList batchGetFileDownloadUrl(long familyId, List<Long> fileIds) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.batchGetFileDownloadUrl(familyId, fileIds);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Void pass-through: success is signalled only by returning normally, so callers detect
     * failure solely from the thrown exceptions.
     */
    @Override
    public void bindBroadband(String account, String password) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.bindBroadband(account, password);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Callback overload: the CallBack is handed to the delegate and this wrapper never invokes it.
     * Only failures thrown synchronously by the delegate call pass through
     * handleResponseException; anything reported through the callback bypasses the reason-55
     * check.
     */
    @Override
    public void bindDevice(long familyId, DeviceInfo deviceInfo, CallBack<DeviceBindResult> callBack) throws FamilyResponseException,
            IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.bindDevice(familyId, deviceInfo, callBack);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * String overload taking code, name and type separately. It returns nothing, so no
     * DeviceBindResult is available from this call, unlike preBindDevice or the callback form.
     */
    @Override
    public void bindDevice(long familyId, String deviceCode, String deviceName, String deviceType) throws FamilyResponseException,
            IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.bindDevice(familyId, deviceCode, deviceName, deviceType);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * All three strings, including the password, are forwarded without validation or logging by
     * this wrapper, and null or empty values reach the delegate unchanged.
     */
    @Override
    public void broadbandAuth(String account, String password, String mobile) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.broadbandAuth(account, password, mobile);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's boolean directly. A false result is not turned into an exception, so
     * callers must check it themselves, while thrown failures still get the reason-55 check.
     */
    @Override
    public boolean cancelBatchTask(long familyId, String taskId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.cancelBatchTask(familyId, taskId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Identifies the device by a deviceId string, whereas getDeviceBindStatus and the string
     * bindDevice overload take a deviceCode; the wrapper maps neither to the other.
     */
    @Override
    public void cancelBindDevice(long familyId, String deviceId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.cancelBindDevice(familyId, deviceId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * The session test comes before familyId is used at all. Calling this with a bad id and no
     * session therefore yields reason 90, never a delegate error about the id.
     */
    @Override
    public void cancelFamily(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.cancelFamily(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Counterpart of setFamilyFavoriteFile; both use the same gate and forward (familyId, fileId)
     * in the same order.
     */
    @Override
    public void cancelFamilyFavoriteFile(long familyId, long fileId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.cancelFamilyFavoriteFile(familyId, fileId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's QosAbility for the family and account. No result checking happens
     * here, so a null from the delegate reaches the caller as null.
     */
    @Override
    public QosAbility checkQosAbility(long familyId, String account) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.checkQosAbility(familyId, account);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * familyId and accountId are boxed Longs and may be null; they are forwarded as given. Like
     * every gated call, the version check cannot run through this wrapper before a session exists.
     */
    @Override
    public FamilyClientVersionCheck clientVersionCheck(String clientType, String version, String channelId, String deviceModel,
            String osVersion, Long familyId, Long accountId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.clientVersionCheck(clientType, version, channelId, deviceModel, osVersion, familyId, accountId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * This form goes to the delegate's matching three-argument overload, not to the four-argument
     * one with a null flag, so any default for flag is decided by the delegate.
     */
    @Override
    public File commitUploadFile(long familyId, long uploadFileId, String commitUrl) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.commitUploadFile(familyId, uploadFileId, commitUrl);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Flag overload; the nullable Long flag is forwarded unchanged. createUploadFile and
     * getUploadFileStatus offer the same flag and no-flag pairing.
     */
    @Override
    public File commitUploadFile(long familyId, long uploadFileId, String commitUrl, Long flag) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.commitUploadFile(familyId, uploadFileId, commitUrl, flag);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's boxed Long as is. Unboxing it without a null check would fail if the
     * delegate ever returns null.
     */
    @Override
    public Long commonReport(long familyId, String reportType, Long reportValue) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.commonReport(familyId, reportType, reportValue);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * destFolderId is a nullable Long passed straight through, and the returned File is whatever
     * the delegate reports for the copy.
     */
    @Override
    public File copyFile(long familyId, long fileId, String destFileName, Long destFolderId) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.copyFile(familyId, fileId, destFileName, destFolderId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the String the delegate produces, the same type the batch-task methods below accept
     * as taskId. taskInfos is forwarded by reference without checking for null or emptiness.
     */
    @Override
    public String createBatchTask(long familyId, long taskType, long targetFolderId, List<TaskInfo> taskInfos) throws FamilyResponseException,
            IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.createBatchTask(familyId, taskType, targetFolderId, taskInfos);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * taskType is a boxed Long here, while updateDeviceTask takes primitive longs; a null taskType
     * is forwarded rather than rejected.
     */
    @Override
    public DeviceTaskInfo createDeviceTask(long familyId, String deviceId, Long taskType) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.createDeviceTask(familyId, deviceId, taskType);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Also declares ClientProtocolException, an IOException subclass from Apache HttpClient. The
     * catch-and-rethrow keeps that subtype intact, so callers can still catch it specifically.
     */
    @Override
    public Family createFamily() throws FamilyResponseException, ClientProtocolException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.createFamily();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Overload without relativePath that forwards to the delegate's three-argument createFolder;
     * parentFolderId is a nullable Long passed on unchanged.
     */
    @Override
    public Folder createFolder(long familyId, Long parentFolderId, String folderName) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.createFolder(familyId, parentFolderId, folderName);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Same as the three-argument overload plus relativePath, which this wrapper forwards without
     * any normalisation.
     */
    @Override
    public Folder createFolder(long familyId, Long parentFolderId, String folderName, String relativePath) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.createFolder(familyId, parentFolderId, folderName, relativePath);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Declares ClientProtocolException like createFamily. The Family returned is whatever the
     * delegate builds from the account and remark name.
     */
    @Override
    public Family createFormalFamily(String account, String remarkName) throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.createFormalFamily(account, remarkName);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * The six values go through in declaration order. duration and price are primitive longs and
     * cannot be null, while ip and account can.
     */
    @Override
    public UserOrder createQosOrder(long familyId, long qosId, long duration, long price, String ip, String account)
            throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.createQosOrder(familyId, qosId, duration, price, ip, account);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Each upload-related method (createUploadFile, getPutUploadUrl, getUploadFileStatus,
     * commitUploadFile) checks the session on its own. If resetSession(null) runs between them,
     * the later calls fail with reason 90 even though the earlier ones succeeded.
     */
    @Override
    public UploadFile createUploadFile(long familyId, Long parentFolderId, String fileName, long fileSize, String md5)
            throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.createUploadFile(familyId, parentFolderId, fileName, fileSize, md5);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Flag overload. fileSize and md5 are forwarded without checks, so a zero size or a null md5
     * reaches the delegate as given.
     */
    @Override
    public UploadFile createUploadFile(long familyId, Long parentFolderId, String fileName, long fileSize, String md5, Long flag)
            throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.createUploadFile(familyId, parentFolderId, fileName, fileSize, md5, flag);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Void forward of two ids; like the other deletes, it reports success only by the absence of
     * an exception.
     */
    @Override
    public void deleteADynamic(long familyId, long dynamicId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.deleteADynamic(familyId, dynamicId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Takes a userId, whereas getFamilyMemberInfo takes a memberId; both are forwarded untouched
     * and never translated by the wrapper.
     */
    @Override
    public void deleteFamilyMember(long familyId, long userId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.deleteFamilyMember(familyId, userId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Unlike the other two-form methods here, this overload does not call the delegate's
     * two-argument version; it fixes forceDelete to false. Example: deleteFile(1, 2) reaches the
     * delegate as deleteFile(1, 2, false).
     */
    @Override
    public void deleteFile(long familyId, long fileId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.deleteFile(familyId, fileId, false);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Explicit form in which forceDelete passes through unchanged. Calling it with true is the
     * only way to reach the delegate with a forced delete.
     */
    @Override
    public void deleteFile(long familyId, long fileId, boolean forceDelete) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.deleteFile(familyId, fileId, forceDelete);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Mirrors deleteFile: the short form reaches the delegate as deleteFolder(familyId, folderId,
     * false).
     */
    @Override
    public void deleteFolder(long familyId, long folderId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.deleteFolder(familyId, folderId, false);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * forceDelete goes through as given, whereas the two-argument overload above always sends
     * false.
     */
    @Override
    public void deleteFolder(long familyId, long folderId, boolean forceDelete) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.deleteFolder(familyId, folderId, forceDelete);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Takes only the task id, with no familyId. The session gate still applies, and the
     * DoTaskResult is returned as received.
     */
    @Override
    public DoTaskResult doTask(String taskId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.doTask(taskId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Acts for a given family and returns FamilySignInfo, the same type getFamilyUserSignInfo
     * returns without a familyId.
     */
    @Override
    public FamilySignInfo exeFamilyUserSign(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.exeFamilyUserSign(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Void pass-through that leaves mSession as it was; in this wrapper, only resetSession changes
     * the stored session.
     */
    @Override
    public void exitFamily(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.exitFamily(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Declares ClientProtocolException alongside IOException, and the rethrow preserves whichever
     * subtype the delegate raised.
     */
    @Override
    public void extendFamilySpace(long familyId, String account) throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.extendFamilySpace(familyId, account);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * pageNum and pageSize are primitive ints forwarded unchecked, so zero or negative values
     * reach the delegate as given.
     */
    @Override
    public DynamicItem getAFamilyDynamic(long familyId, long dynamicId, int pageNum, int pageSize) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getAFamilyDynamic(familyId, dynamicId, pageNum, pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's String directly; no decoding or image work happens here.
     */
    @Override
    public String getAddFamilyQRCode(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }

        try {
            return mFamilyService.getAddFamilyQRCode(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Each call re-checks the session, so repeated status requests stop with reason 90 as soon as
     * the session is cleared.
     */
    @Override
    public BatchTaskStatus getBatchTaskStatus(long familyId, String taskId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getBatchTaskStatus(familyId, taskId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * No arguments are passed, so whatever the delegate needs must already be in its own state.
     */
    @Override
    public BroadbandInfo getBindInfo() throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getBindInfo();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the same BroadbandInfo type as getBindInfo, but for the given account string.
     */
    @Override
    public BroadbandInfo getBroadBandInfo(String account) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getBroadBandInfo(account);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * ip and provinceCode are forwarded as strings without format checks; getProvinceCodeList is
     * the gated source of a ProvinceList from the same delegate.
     */
    @Override
    public BroadbandList getBroadbandByIp(String ip, String provinceCode) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getBroadbandByIp(ip, provinceCode);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Lookup by mobile string that returns the same BroadbandList type as getBroadbandByIp.
     */
    @Override
    public BroadbandList getBroadbandByMobile(String mobile) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getBroadbandByMobile(mobile);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns a primitive long, so the result reaching the caller can never be null; interpreting
     * the value is left to the delegate.
     */
    @Override
    public long getBusiAccountStatus(long familyId, String account) throws FamilyResponseException, ClientProtocolException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getBusiAccountStatus(familyId, account);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns a ConflictTask for the pair (familyId, taskId); megreConflictTask takes the same
     * pair plus a list of ConflictTaskInfo.
     */
    @Override
    public ConflictTask getConflictTask(long familyId, String taskId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getConflictTask(familyId, taskId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Lookup by deviceCode returning DeviceBindResult, the type preBindDevice also returns and the
     * callback form of bindDevice is typed with.
     */
    @Override
    public DeviceBindResult getDeviceBindStatus(long familyId, String deviceCode) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getDeviceBindStatus(familyId, deviceCode);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Single-id pass-through returning the delegate's DeviceList unchanged.
     */
    @Override
    public DeviceList getDeviceList(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getDeviceList(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * pageNum and pageSize are nullable Integers here, unlike the primitive ints of
     * getAFamilyDynamic, and nulls are forwarded as they are.
     */
    @Override
    public DeviceTaskList getDeviceTaskList(long familyId, String deviceId, String taskType, Integer pageNum, Integer pageSize)
            throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getDeviceTaskList(familyId, deviceId, taskType, pageNum, pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Keyed by account; orderEnjoyPack takes the same kind of account string together with the
     * pack details.
     */
    @Override
    public EnjoyPackStatusInfo getEnjoyPackStatus(String account) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getEnjoyPackStatus(account);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * includeChildren is a primitive boolean and the paging values are longs; all five values go
     * through in order.
     */
    @Override
    public AnimeFiles getFamilyAnimeList(long familyId, long folderId, boolean includeChildren, long pageNum, long pageSize)
            throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFamilyAnimeList(familyId, folderId, includeChildren, pageNum, pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * lastDynamicId travels with the page arguments. The wrapper keeps no paging state, so callers
     * must supply the last id themselves.
     */
    @Override
    public FamilyDynamic getFamilyDynamicList(long familyId, long lastDynamicId, int pageNum, int pageSize) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFamilyDynamicList(familyId, lastDynamicId, pageNum, pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Every filter and paging argument is boxed and may be null. The call is split over two lines
     * but forwards the seven values in declaration order.
     */
    @Override
    public ListFiles getFamilyFavoriteFileList(long familyId, Integer mediaType, Integer iconOption, Integer orderBy, Boolean descending,
            Integer pageNum, Integer pageSize) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFamilyFavoriteFileList(familyId, mediaType, iconOption, orderBy, descending, pageNum,
                    pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's Family, the type that createFamily, createFormalFamily and
     * orderEnjoyPack also return.
     */
    @Override
    public Family getFamilyInfo(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFamilyInfo(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * With no session, this throws reason 90 before any request is made, so an empty list is never
     * returned in place of a missing login.
     */
    @Override
    public FamilyList getFamilyList() throws FamilyResponseException, ClientProtocolException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFamilyList();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Keyed only by memberId with no familyId, and passed through unchanged.
     */
    @Override
    public FamilyMember getFamilyMemberInfo(long memberId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFamilyMemberInfo(memberId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's member list for one family without filtering.
     */
    @Override
    public FamilyMemberList getFamilyMemberList(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFamilyMemberList(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * No-argument read; exeFamilyUserSign acts on a given family and returns the same
     * FamilySignInfo type.
     */
    @Override
    public FamilySignInfo getFamilyUserSignInfo() throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFamilyUserSignInfo();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Single-file counterpart of batchGetFileDownloadUrl that returns the URL string exactly as
     * the delegate gives it.
     */
    @Override
    public String getFileDownloadUrl(long familyId, long fileId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFileDownloadUrl(familyId, fileId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Id-based overload; the path-based overload below applies the same gate and passes iconOption
     * the same way.
     */
    @Override
    public File getFileInfo(long familyId, long fileId, int iconOption) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFileInfo(familyId, fileId, iconOption);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * The path string is forwarded without normalisation. iconOption is a primitive int, so it
     * always carries a value.
     */
    @Override
    public File getFileInfo(long familyId, String filePath, int iconOption) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFileInfo(familyId, filePath, iconOption);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * No-argument status read; orderFlowPack takes a familyId and a pack type instead.
     */
    @Override
    public FlowPackStatusInfo getFlowPackStatus() throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFlowPackStatus();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Id-based folder lookup, forwarded to the delegate's matching overload.
     */
    @Override
    public Folder getFolderInfo(long familyId, long folderId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFolderInfo(familyId, folderId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Path-based folder lookup; folderPath reaches the delegate without trimming or checks.
     */
    @Override
    public Folder getFolderInfo(long familyId, String folderPath) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getFolderInfo(familyId, folderPath);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Not gated on the session, so configuration can be read before login. It returns null rather
     * than failing when there is no delegate.
     */
    @Override
    public HttpContext getHttpContext() {
        return mFamilyService != null ? mFamilyService.getHttpContext() : null;
    }

    /**
     * Same null-tolerant pattern as getHttpContext. The wrapper holds no log collector of its own
     * and only reports the delegate's.
     */
    @Override
    public LogCollector getLogCollector() {
        return mFamilyService != null ? mFamilyService.getLogCollector() : null;
    }

    /**
     * No-argument read; MobileInfo comes back from the delegate unchanged.
     */
    @Override
    public MobileInfo getMobileInfo() throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getMobileInfo();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Three strings forwarded in order, with no boxed numeric arguments, unlike
     * clientVersionCheck.
     */
    @Override
    public MsgTagsResult getMsgTags(String clientType, String deviceId, String version) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getMsgTags(clientType, deviceId, version);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Requires a session even though it takes no arguments; without one, it throws reason 90 like
     * every gated call.
     */
    @Override
    public ProvinceList getProvinceCodeList() throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getProvinceCodeList();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's String for the family. Nothing is cached, so every call makes a new
     * delegate call.
     */
    @Override
    public String getPutUploadUrl(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getPutUploadUrl(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the full QosAbilityList; checkQosAbility instead returns a single QosAbility for one
     * family and account.
     */
    @Override
    public QosAbilityList getQosAbilityList() throws FamilyResponseException, IOException, CancellationException {

        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }

        try {
            return mFamilyService.getQosAbilityList();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }

    }

    /**
     * Looks up by orderId alone and returns a UserOrder, the type createQosOrder also returns.
     */
    @Override
    public UserOrder getQosOrder(long orderId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getQosOrder(orderId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * dicType and dicCode are forwarded as given; null or empty values are not filtered here.
     */
    @Override
    public SysDicList getSysDicInfo(String dicType, String dicCode) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getSysDicInfo(dicType, dicCode);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * No-argument read; the AdDataBean is returned exactly as the delegate produces it.
     */
    @Override
    public AdDataBean getTVAdConfigs() throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getTVAdConfigs();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Takes only familyId and returns a MsgTaskList, whereas getBatchTaskStatus also needs a
     * taskId.
     */
    @Override
    public MsgTaskList getTaskStatus(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getTaskStatus(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * No arguments; the result passes through as received.
     */
    @Override
    public TestSpeedDownloadUrls getTestSpeedDownloadUrls() throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getTestSpeedDownloadUrls();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * startDate and endDate are forwarded without parsing, so their format is whatever the
     * delegate expects; listPhotoCover and listPhotoFile take the same pair.
     */
    @Override
    public PhotoTimeStructure getTimeStructure(long familyId, String startDate, String endDate) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getTimeStructure(familyId, startDate, endDate);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Forwards to the delegate's two-argument overload instead of supplying a null flag, so the
     * two forms stay separate down to the delegate, unlike deleteFile.
     */
    @Override
    public UploadFileStatus getUploadFileStatus(long familyId, long uploadFileId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getUploadFileStatus(familyId, uploadFileId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Flag overload; the nullable flag goes through unchanged to the delegate's three-argument
     * form.
     */
    @Override
    public UploadFileStatus getUploadFileStatus(long familyId, long uploadFileId, Long flag) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getUploadFileStatus(familyId, uploadFileId, flag);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Takes a familyId and returns the delegate's UserInfo as received.
     */
    @Override
    public UserInfo getUserInfo(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getUserInfo(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * videoType and videoQuality are primitive longs forwarded without range checks.
     */
    @Override
    public PlayUrlResult getVideoPlayUrl(long familyId, long fileId, long videoType, long videoQuality) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.getVideoPlayUrl(familyId, fileId, videoType, videoQuality);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Each heartbeat is gated. Once the session is cleared, heartbeats throw reason 90 and never
     * reach the delegate, and stopQos meets the same gate.
     */
    @Override
    public void heartbeatQos(long qosSessionId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.heartbeatQos(qosSessionId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns void, so the outcome is conveyed only by whether an exception is thrown.
     */
    @Override
    public void isGdBroadbandNumber(String account) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.isGdBroadbandNumber(account);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Same void, exception-signalled shape as isGdBroadbandNumber, but with no arguments at all.
     */
    @Override
    public void isTelcomMobile() throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.isTelcomMobile();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Void pass-through; the wrapper does not touch its stored session after joining.
     */
    @Override
    public void joinFamily(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.joinFamily(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Nine arguments are forwarded in declaration order. Only familyId is primitive, so every
     * filter and paging value may be null when it reaches the delegate.
     */
    @Override
    public ListFiles listFiles(long familyId, Long folderId, Integer fileType, Integer mediaType, Integer iconOption, Integer orderBy,
            Boolean descending, Integer pageNum, Integer pageSize) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService
                    .listFiles(familyId, folderId, fileType, mediaType, iconOption, orderBy, descending, pageNum, pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns a FileList rather than the ListFiles type of listFiles, and takes no fileType
     * argument.
     */
    @Override
    public FileList listMediaFiles(long familyId, Long folderId, Integer mediaType, Integer iconOption, Integer orderBy, Boolean descending,
            Integer pageNum, Integer pageSize) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.listMediaFiles(familyId, folderId, mediaType, iconOption, orderBy, descending, pageNum,
                    pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * pageSize is a primitive long and there is no page number; the date strings go through
     * unparsed.
     */
    @Override
    public PhotoCoverList listPhotoCover(long familyId, String startDate, String endDate, long pageSize) throws FamilyResponseException,
            IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.listPhotoCover(familyId, startDate, endDate, pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * iconOption is a primitive int, while pageNum and pageSize are nullable Integers.
     */
    @Override
    public PhotoFileList listPhotoFile(long familyId, String startDate, String endDate, int iconOption, Integer pageNum, Integer pageSize)
            throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.listPhotoFile(familyId, startDate, endDate, iconOption, pageNum, pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's boolean, and a false result is not raised as an error. The
     * conflictTaskInfos list is forwarded by reference.
     */
    @Override
    public boolean megreConflictTask(long familyId, String taskId, long targetFolderId, long taskType, List<ConflictTaskInfo> conflictTaskInfos)
            throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.megreConflictTask(familyId, taskId, targetFolderId, taskType, conflictTaskInfos);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Void call for one messageId, gated like the rest.
     */
    @Override
    public void messageArrive(long messageId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.messageArrive(messageId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Same argument shape as copyFile; the returned File reflects whatever the delegate reports
     * for the move.
     */
    @Override
    public File moveFile(long familyId, long fileId, String destFileName, Long destFolderId) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.moveFile(familyId, fileId, destFileName, destFolderId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * destParentFolderId is a nullable Long forwarded unchanged, and the delegate's Folder is
     * returned as is.
     */
    @Override
    public Folder moveFolder(long familyId, long folderId, String destFolderName, Long destParentFolderId) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.moveFolder(familyId, folderId, destFolderName, destParentFolderId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns a Family. packType is a primitive int, while mobile and verifyCode are forwarded
     * untouched.
     */
    @Override
    public Family orderEnjoyPack(String account, int packType, String mobile, String verifyCode) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.orderEnjoyPack(account, packType, mobile, verifyCode);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Void order call; packType goes through without range checks.
     */
    @Override
    public void orderFlowPack(long familyId, int packType) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.orderFlowPack(familyId, packType);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the DeviceBindResult directly to the caller, whereas bindDevice's callback form
     * hands its result type to a CallBack.
     */
    @Override
    public DeviceBindResult preBindDevice(long familyId, String deviceCode, String deviceName, String deviceType) throws FamilyResponseException,
            IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.preBindDevice(familyId, deviceCode, deviceName, deviceType);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * lastMessageId is a primitive long here, while queryUserMessage takes it boxed.
     */
    @Override
    public FamilyMessage queryPushMessage(long familyId, long lastMessageId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.queryPushMessage(familyId, lastMessageId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * lastMessageId may be null and is forwarded as such; pageNum and pageSize are primitive
     * longs.
     */
    @Override
    public PersonalMessage queryUserMessage(long familyId, Long lastMessageId, long pageNum, long pageSize) throws FamilyResponseException,
            IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.queryUserMessage(familyId, lastMessageId, pageNum, pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * deviceId and deviceName are forwarded without checks; the call returns nothing.
     */
    @Override
    public void renameDevice(long familyId, String deviceId, String deviceName) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.renameDevice(familyId, deviceId, deviceName);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's File describing the renamed file.
     */
    @Override
    public File renameFile(long familyId, long fileId, String destFileName) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.renameFile(familyId, fileId, destFileName);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's Folder describing the renamed folder.
     */
    @Override
    public Folder renameFolder(long familyId, long folderId, String destFolderName) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.renameFolder(familyId, folderId, destFolderName);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Not gated, so it works with no session and may be given null, which closes the gate.
     * Example: after resetSession(null), the next getFamilyList sends the broadcast and throws
     * reason 90 without calling the delegate.
     */
    @Override
    public void resetSession(Session session) {
        // reset() is inherited from AbstractService and runs before the new session is stored.
        reset();
        this.mSession = session;
        // Passes the same session to the delegate as the one the wrapper now tests; this is
        // skipped only when there is no delegate.
        if (mFamilyService != null) {
            mFamilyService.resetSession(session);
        }
    }

    /**
     * fileIds is forwarded by reference and destFolderId may be null; no emptiness check is done
     * here.
     */
    @Override
    public void saveFileToMember(long familyId, List<Long> fileIds, Long destFolderId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.saveFileToMember(familyId, fileIds, destFolderId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Eleven arguments are forwarded in order. The keyword passes through as given, so an empty
     * keyword is not rejected here.
     */
    @Override
    public FileList searchFiles(long familyId, Long folderId, String keyword, Integer fileType, Integer mediaType, Integer mediaAttr,
            Integer iconOption, Integer orderBy, Boolean descending, Integer pageNum, Integer pageSize)
            throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.searchFiles(familyId, folderId, keyword, fileType, mediaType, mediaAttr, iconOption, orderBy,
                    descending, pageNum, pageSize);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Stores the executor through the superclass first, then passes it to the delegate when there
     * is one, so both layers hold the same executor. Not gated on the session.
     */
    @Override
    public void setAbortExecutor(Executor executor) {
        super.setAbortExecutor(executor);
        if (mFamilyService != null) {
            mFamilyService.setAbortExecutor(executor);
        }
    }

    /**
     * Void pass-through of a single familyId.
     */
    @Override
    public void setDefaultFamily(long familyId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.setDefaultFamily(familyId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Forwards the (familyId, fileId) pair and returns nothing.
     */
    @Override
    public void setFamilyAnime(long familyId, long fileId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.setFamilyAnime(familyId, fileId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Counterpart of cancelFamilyFavoriteFile, with the same argument order.
     */
    @Override
    public void setFamilyFavoriteFile(long familyId, long fileId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.setFamilyFavoriteFile(familyId, fileId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Sets a remark for a family; setRemarkName is the variant keyed by userId.
     */
    @Override
    public void setFamilyRemarkName(long familyId, String remarkName) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.setFamilyRemarkName(familyId, remarkName);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Unlike setAbortExecutor, nothing is stored on the wrapper or its superclass. getHttpContext
     * reads the value back from the delegate, and without a delegate the value is dropped.
     */
    @Override
    public void setHttpContext(HttpContext httpContext) {
        if (mFamilyService != null) {
            mFamilyService.setHttpContext(httpContext);
        }
    }

    /**
     * Same forward-only pattern as setHttpContext: with no delegate, the collector is discarded.
     */
    @Override
    public void setLogCollector(LogCollector logCollector) {
        if (mFamilyService != null) {
            mFamilyService.setLogCollector(logCollector);
        }
    }

    /**
     * Keyed by userId rather than familyId; remarkName is forwarded as given.
     */
    @Override
    public void setRemarkName(long userId, String remarkName) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.setRemarkName(userId, remarkName);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Same argument shape as saveFileToMember; the list is passed by reference.
     */
    @Override
    public void shareFileToFamily(long familyId, List<Long> fileIds, Long destFolderId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.shareFileToFamily(familyId, fileIds, destFolderId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Takes only an account; tryAndStartQos also takes a familyId and returns TryQosInfo instead
     * of StartQos.
     */
    @Override
    public StartQos startQos(String account) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.startQos(account);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Not gated and declares no checked exceptions. Any exception from the delegate, including a
     * reason-55 FamilyResponseException or a NullPointerException when there is no delegate, is
     * printed and swallowed. It therefore triggers no auto-login broadcast, and the caller learns
     * nothing of the failure.
     */
    @Override
    public void stopBindDevice() {
        try {
            mFamilyService.stopBindDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no session, the stop request is never sent to the delegate; the caller gets reason 90
     * and the auto-login broadcast instead.
     */
    @Override
    public void stopQos(long qosSessionId) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.stopQos(qosSessionId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * messageIds is a single String, not a list, and is forwarded as given; userId is a nullable
     * Long.
     */
    @Override
    public void submitRead(long familyId, int readType, String messageIds, Long userId) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.submitRead(familyId, readType, messageIds, userId);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Returns the delegate's TryQosInfo for the family and account unchanged.
     */
    @Override
    public TryQosInfo tryAndStartQos(long familyId, String account) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.tryAndStartQos(familyId, account);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * taskId and status are primitive longs forwarded without range checks, although
     * createDeviceTask takes its taskType boxed.
     */
    @Override
    public void updateDeviceTask(long familyId, String deviceId, long taskId, long status) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.updateDeviceTask(familyId, deviceId, taskId, status);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * The HttpEntity is handed over without the wrapper reading or consuming it, so its content is
     * intact when the delegate receives it.
     */
    @Override
    public ActionRptResult userActionReportV2(HttpEntity entity) throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            return mFamilyService.userActionReportV2(entity);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * Gated like the rest, so with no session it throws reason 90 and sends the auto-login
     * broadcast rather than returning quietly. It leaves mSession set afterwards; only
     * resetSession changes it.
     */
    @Override
    public void userLogout() throws FamilyResponseException, IOException, CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.userLogout();
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

    /**
     * account, idNumber and userName are forwarded without checks or logging in this wrapper.
     */
    @Override
    public void verifyBroadbandById(String account, String idNumber, String userName) throws FamilyResponseException, IOException,
            CancellationException {
        if (mSession == null) {
            sendAutoLoginBroadCast();
            throw new FamilyResponseException(90, NO_LOGIN_EXCEPTION_MESSAGE);
        }
        try {
            mFamilyService.verifyBroadbandById(account, idNumber, userName);
        } catch (Exception e) {
            handleResponseException(e);
            throw e;
        }
    }

}
