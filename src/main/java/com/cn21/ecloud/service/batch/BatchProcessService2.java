/*
 * Runs one server-side batch file operation at a time: move, delete, copy, share-save, restore or
 * recycle-bin clearing. The static start helpers put the selection in the shared
 * AppConstants.selectedFileList and open BatchWorkerActivity2. onStartCommand reads the intent
 * extras, takes that selection and calls startTask, which creates the task and then polls its
 * status every 500 ms until it reaches a terminal status. Status handling posts EventBus updates
 * and shows a toast or a system notification. A bound client attaches a BatchProcessCallback
 * through BatchProcessBinder, and can resolve conflicts (fetchConflicts, then manageConflict) or
 * stop the task with deleteTask.
 */
package com.cn21.ecloud.service.batch;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;

import com.cn21.base.ecloud.ApplicationBase;
import com.cn21.ecloud.R;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.activity.BatchWorkerActivity2;
import com.cn21.ecloud.activity.ClassGroupEmptyActivity;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.BatchBaseResult;
import com.cn21.ecloud.bean.BatchConflictResult;
import com.cn21.ecloud.bean.BatchCreateResult;
import com.cn21.ecloud.bean.BatchDeleteBean;
import com.cn21.ecloud.bean.BatchProcessLocalBean;
import com.cn21.ecloud.bean.BatchTaskCheckResult;
import com.cn21.ecloud.bean.BatchTaskInfo;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.domain.smartalbum.event.PicOrFileUpdateEvent;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.netapi.request.rxjava.impl.ConflictQueryRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.CreateBatchTaskRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.DeleteTaskRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.ManageConflictRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.TaskStatusRequest;
import com.cn21.ecloud.utils.NotificationBuilder;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

public class BatchProcessService2 extends Service {

	/**
	 * Taken from the "session" intent extra in onStartCommand; every request object (create,
	 * status, conflict, cancel) is built with it.
	 */
	ApiSession session;
	/**
	 * Set by the bound client and cleared by unregisterCallback, so every use is null-checked and
	 * events are dropped while no client is attached.
	 */
	BatchProcessCallback callback;

	@Override
	public IBinder onBind(Intent intent) {
		return getBinder();
	}

	/**
	 * The task description from the intent; taskId is filled in once creation succeeds, and
	 * batchConflictResult once conflicts are fetched. type, path, targetFolderId, familyId and
	 * groupId are read from it when results and notifications are produced.
	 */
	BatchProcessLocalBean processBean;

	/**
	 * getService hands the service out through this weak reference instead of a direct field.
	 */
	private WeakReference<BatchProcessService2> selfRef = new WeakReference<>(this);

	/**
	 * When true and the application reports itself shown (ismIsShow), a terminal status gives a
	 * toast; otherwise it gives a system notification.
	 */
	boolean notifyEnabled = true;

	/**
	 * 批处理任务是否被主动停止
	 */
	public boolean cancelled = false;

	/**
	 * Set when status 2 is first seen, so fetchConflicts runs once per conflict round and not on
	 * every 500 ms poll; manageConflict clears it when the server answers.
	 */
	private boolean conflictPending = false;

	private boolean idle = true;

	/**
	 * Holds whichever observer subscribed last (the create observer, then the status observer), so
	 * disposeSubscription stops the stage that is currently active.
	 */
	public Disposable disposable;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no task data, so nothing is started.
		if(intent == null){
			return super.onStartCommand(intent, flags, startId);
		}

		EventBus.getDefault().register(BatchProcessService2.this);

		// Only one batch task may run at a time. idle is set to false in startTask and set back to
		// true on a terminal status, a failed request or by cancel().
		if(!idle){
			ToastUtils.showToast(getApplicationContext(),"当前有正在执行的任务，请稍后再试");
			if(null != callback){
				callback.onBusy();
			}
			return super.onStartCommand(intent, flags, startId);
		}

		session = (ApiSession) intent.getSerializableExtra("session");
		String type = intent.getStringExtra("type");
		// Consumes the shared selection; the list is cleared and nulled afterwards, so a second
		// start without a new selection gets null files.
		List<BatchTaskInfo> files = takeSelectedFiles();
		// -1 is the "absent" default for targetFolderId and familyId; it is turned into null
		// before startTask so the request sees no value.
		Long targetFolderId = intent.getLongExtra("targetFolderId",-1);
		processBean = (BatchProcessLocalBean) intent.getSerializableExtra("BatchProcessLocalBean");
		String groupId = intent.getStringExtra("groupId");
		String shareId = intent.getStringExtra("shareId");
		Long familyId = intent.getLongExtra("familyId",-1);
		int copyType = intent.getIntExtra("copyType",-1);
		fromWhere = intent.getIntExtra("fromWhere",0);

		startTask(type,files,targetFolderId == -1 ? null : targetFolderId,groupId,shareId,familyId == -1 ? null : familyId,copyType);

		return super.onStartCommand(intent, flags, startId);
	}

	private void startTask(String type, List<BatchTaskInfo> files, Long targetFolderId, final String groupId, String shareId
			, Long familyId, final long copyType){
		// Drops any earlier subscription before idle is cleared and a new chain starts.
		disposeSubscription();
		cancelled = false;
		idle = false;
		// Network failures are retried every second by createErrorRetry; the result is delivered
		// on the main thread to the create observer, which starts polling.
		createTaskObservable(type,files,targetFolderId,groupId,shareId,familyId,copyType)
			.retryWhen(createErrorRetry())
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(createCreateObserver(type));
	}

	/**
	 * 创建批处理任务返回结果订阅器
	 */
	private Observer<BatchCreateResult> createCreateObserver(final String type){
		// Builds the observer for the create stage. A result with a non-empty taskId starts
		// polling; a missing result or empty id reports "Create Failed" and onTaskCreated(null),
		// then frees the service for another task.
		return new Observer<BatchCreateResult>() {
			@Override
			public void onSubscribe(Disposable d) {
				disposable = d;
			}

			@Override
			public void onNext(BatchCreateResult batchCreateResult) {
				// The taskId is stored in processBean before polling so that fetchConflicts,
				// manageConflict and deleteTask can address the server task.
				if(null != batchCreateResult && !TextUtils.isEmpty(batchCreateResult.taskId)){
					processBean.taskId = batchCreateResult.taskId;
					if(null != callback){
						callback.onTaskCreated(processBean.taskId);
					}
					pollTaskStatus(batchCreateResult.taskId,type);
				}
				else{
					if(null != callback){
						callback.onError2("Create Failed");
						callback.onTaskCreated(null);
					}
					idle = true;
					disposeSubscription();
				}
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				// A non-network error ends the create stage; idle is reset so that a new start is
				// accepted.
				idle = true;
				if(null != callback){
					callback.onTaskCreated(null);
				}
			}

			@Override
			public void onComplete() {

			}
		};
	}

	/**
	 * Only disposes; it does not reset idle or cancelled, which the callers set themselves.
	 */
	public void disposeSubscription(){
		if(null!= disposable){
			disposable.dispose();
		}
	}

	private void pollTaskStatus(String taskId,String type){
		// filter runs the status predicate on each answer; retryWhen retries network errors;
		// repeatWhen resubscribes to the status request 500 ms after each completion. Polling
		// continues until the predicate disposes the subscription on a terminal status.
		queryStatus(taskId,type)
			.filter(createStatusHandler())
			.retryWhen(createErrorRetry())
			.repeatWhen(createPollDelay())
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(createStatusObserver());
	}

	private Predicate<BatchTaskCheckResult> createStatusHandler(){
		// All status handling happens in this predicate, upstream of observeOn; the status
		// observer only keeps the disposable and reports errors. A null result is filtered out,
		// and every other result is first forwarded to callback.onStatusUpdated.
		return batchTaskCheckResult -> {
				if(null == batchTaskCheckResult){
					return false;
				}
				if(null != callback){
					callback.onStatusUpdated(batchTaskCheckResult);
				}
				switch (batchTaskCheckResult.taskStatus){
					// Statuses -1, 4 and 5 are terminal and share the same steps: stop polling,
					// resolve the label (which also posts refresh events), show a toast or a
					// notification, free the service and stop it.
					case -1://系统错误
						disposeSubscription();
						String type = processBean.type;
						ApplicationBase applicationBase = (ApplicationBase)getApplication();
						String actionName = resolveActionName(batchTaskCheckResult,type);
						// For share-save, exactly one succeeded item also sends the count under
						// "ShareFileSave".
						if(null != actionName && actionName.equals("转存") && batchTaskCheckResult.successedCount == 1){
							// 转存成功发送
							EventBus.getDefault().post(batchTaskCheckResult.successedCount, "ShareFileSave");
						}
						StringBuffer progressText = buildProgressText(batchTaskCheckResult, actionName);
						// While shown, a share-save result with a non-empty errorCode produces no
						// toast; other results toast either the stop message or the progress text.
						if(applicationBase.ismIsShow() && notifyEnabled){
							//非网盘转存失败时
							if(TextUtils.isEmpty(batchTaskCheckResult.errorCode) ||
									!(null != actionName && actionName.equals("转存"))){
								// On a stop, the toast gives the success count, capped: 1500
								// successes show as "999+个", 12 as "12个".
								if(batchTaskCheckResult.taskStatus == 5 || cancelled ){
									String cancelCount = "";
									if(batchTaskCheckResult.successedCount > 999){
										cancelCount = "999+个";
									}else {
										cancelCount = String.valueOf(batchTaskCheckResult.successedCount) + "个";
									}
									ToastUtils.showToast(getApplicationContext(), "停止" + actionName + "，本次" + actionName + cancelCount);
								}else{
									ToastUtils.showToast(getApplicationContext(),progressText.toString());
								}
							}
						}
						else{
							// When the application is not shown or notifyEnabled is false, the
							// shorter result text goes into a system notification instead.
							String resultText = null;
							resultText = buildResultText(batchTaskCheckResult,actionName);
							notifyCompleted(resultText);
						}
						idle = true;
						stopSelf();
						break;
					// Statuses 0, 1 and 3 do nothing here; the next poll follows 500 ms later.
					case 0://准备就绪
						//查询状态间隔
						break;
					case 1://执行中
						//查询状态间隔
						break;
					// A conflict does not stop polling; the client is expected to call
					// manageConflict once it has the conflict list.
					case 2://等待处理冲突
						if(!conflictPending){
							conflictPending = true;
							fetchConflicts();
						}
						break;
					case 3://等待中
						//查询状态间隔
						break;
					case 4://一切顺利，批处理已完成
						disposeSubscription();
						String type1 = processBean.type;
						ApplicationBase applicationBase1 = (ApplicationBase)getApplication();
						String actionName1 = resolveActionName(batchTaskCheckResult,type1);
						if(null != actionName1 && actionName1.equals("转存") && batchTaskCheckResult.successedCount == 1){
							EventBus.getDefault().post(batchTaskCheckResult.successedCount, "ShareFileSave");
						}
						StringBuffer resultText1 = buildProgressText(batchTaskCheckResult, actionName1);
						if(applicationBase1.ismIsShow() && notifyEnabled){
							if(TextUtils.isEmpty(batchTaskCheckResult.errorCode) ||
									!(null != actionName1 && actionName1.equals("转存"))){
								if(batchTaskCheckResult.taskStatus == 5 || cancelled ){
									String cancelCount = "";
									if(batchTaskCheckResult.successedCount > 999){
										cancelCount = "999+个";
									}else {
										cancelCount = String.valueOf(batchTaskCheckResult.successedCount) + "个";
									}
									ToastUtils.showToast(getApplicationContext(), "停止" + actionName1 + "，本次" + actionName1 + cancelCount);
								}else{
									ToastUtils.showToast(getApplicationContext(),resultText1.toString());
								}
							}
						}
						else{
							String resultText = null;
							resultText = buildResultText(batchTaskCheckResult,actionName1);
							notifyCompleted(resultText);
						}
						idle = true;
						stopSelf();
						break;
					case 5://用户中断处理，已停止
						disposeSubscription();
						String type2 = processBean.type;
						ApplicationBase applicationBase2 = (ApplicationBase)getApplication();
						String actionName2 = resolveActionName(batchTaskCheckResult,type2);
						if(null != actionName2 && actionName2.equals("转存") && batchTaskCheckResult.successedCount == 1){
							EventBus.getDefault().post(batchTaskCheckResult.successedCount, "ShareFileSave");
						}
						StringBuffer progressText2 = buildProgressText(batchTaskCheckResult, actionName2);
						if(applicationBase2.ismIsShow() && notifyEnabled){
							if(TextUtils.isEmpty(batchTaskCheckResult.errorCode) ||
									!(null != actionName2 && actionName2.equals("转存"))){
								if(batchTaskCheckResult.taskStatus == 5 || cancelled ){
									String cancelCount = "";
									if(batchTaskCheckResult.successedCount > 999){
										cancelCount = "999+个";
									}else {
										cancelCount = String.valueOf(batchTaskCheckResult.successedCount) + "个";
									}
									ToastUtils.showToast(getApplicationContext(), "停止" + actionName2 + "，本次" + actionName2 + cancelCount);
								}else{
									ToastUtils.showToast(getApplicationContext(),progressText2.toString());
								}
							}
						}
						else{
							String resultText = null;
							resultText = buildResultText(batchTaskCheckResult,actionName2);
							notifyCompleted(resultText);
						}
						idle = true;
						stopSelf();
						break;
				}
				return true;
		};
	}

	/**
	 * Maps the task type to its display label and, as a side effect, posts the refresh events for
	 * that type, so each call re-posts them. An unlisted type such as "COPY" gives the empty
	 * label. type must be non-null, because a switch on a null String throws NullPointerException.
	 */
	private String resolveActionName(BatchTaskCheckResult batchTaskCheckResult,String type){
		String actionName = "";
		switch (type){
			case "MOVE":
				actionName = "移动";
				// The target folder id -10 switches the label; the events below are posted the
				// same way.
				if(processBean.targetFolderId == -10){
					actionName = "加密";
				}
				// fromWhere 5 skips the picture/file update event, and only fromWhere 0 gets the
				// list-delete event; the group and home delete events are always posted for a
				// move.
				if(fromWhere != 5) {
					EventBus.getDefault().post(
							new PicOrFileUpdateEvent(3, "true", batchTaskCheckResult.successedFileIdList),
							"updatePicOrFileEvent");
				}
				BatchDeleteBean batchDeleteBean = new BatchDeleteBean();
				batchDeleteBean.parentId = processBean.targetFolderId;
				batchDeleteBean.idList = batchTaskCheckResult.successedFileIdList;
				if(fromWhere == 0) {//列表文件删除
					EventBus.getDefault().post(batchDeleteBean, "CloudFileFragmentFileDelete");
				}
				EventBus.getDefault().post(batchDeleteBean, "GroupFileFragmentFileDelete");
				EventBus.getDefault().post(batchDeleteBean, "HomeCloudFileFragmentFileDelete");

				postBatchCallback(batchTaskCheckResult);
				break;
			case "DELETE":
			case "DELETE_GROUP_FILE":
				actionName = "删除";
				// The whole id list is posted once under each tag, then each id is posted again
				// one at a time under four tags, so listeners of either shape receive it.
				EventBus.getDefault().post(processBean.targetFolderId,"fileCloudUploadComplete");
				EventBus.getDefault().post(new PicOrFileUpdateEvent(3, "true", batchTaskCheckResult.successedFileIdList), "updatePicOrFileEvent");
				EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList, "EVENT_TAG_PIC_DISPLAY_DELETE");
				EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList,"CloudFileFragmentFileDelete");
				int length = batchTaskCheckResult.successedFileIdList.size();
				for (int index = 0; index < length; index++) {
					EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList.get(index), "EVENT_TAG_PIC_DISPLAY_DELETE");
					EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList.get(index), "CloudFileFragmentFileDelete");
					EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList.get(index), "GroupFileFragmentFileDelete");
					EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList.get(index), "HomeCloudFileFragmentFileDelete");
				}
				postBatchCallback(batchTaskCheckResult);
				break;
			case "SHARE_SAVE":
				actionName = "转存";
				break;
			case "RESTORE":
				actionName = "还原";
				postRecycleUpdate(batchTaskCheckResult,false);
				break;
			case "CLEAR_RECYCLE":
				actionName = "删除";
				postRecycleUpdate(batchTaskCheckResult,false);
				break;
			case "EMPTY_RECYCLE":
				actionName = "清空";
				postRecycleUpdate(batchTaskCheckResult,false);
				break;
		}
		return actionName;
	}

	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}

	public void setCallback(BatchProcessCallback callback) {
		this.callback = callback;
	}

	public void unregisterCallback(){
		callback = null;
	}

	/**
	 * Only sets flags; polling keeps running until the server reports a terminal status. The
	 * cancelled flag makes that final toast read as a stop.
	 */
	public void cancel(){
		cancelled = true;
		idle = true;
	}

	/**
	 * Cancels locally, posts UI updates for the task type, then asks the server to cancel the
	 * task. The service stops itself whether that request succeeds or fails. processBean and its
	 * taskId must already be set.
	 */
	public void deleteTask(){
		cancel();
		String type = processBean.type;

		// Maps the type to a group code that only chooses between the two update paths below;
		// unlisted types, such as "SHARE_SAVE" or "COPY", keep -1 and post nothing.
		int op = -1;
		switch (type){
			case "DELETE": op = 4;
				break;
			case "DELETE_GROUP_FILE": op = 5;
				break;
			case "MOVE": op = 3;
				break;
			case "RESTORE": op = 0;
				break;
			case "CLEAR_RECYCLE": op = 2;
				break;
			case "EMPTY_RECYCLE": op = 1;
				break;
		}
		// postBatchCallback(null) posts nothing, while postRecycleUpdate(null, true) posts
		// "actionFinish" with an empty list.
		switch (op){
			case 4 :
			case 5 :
			case 3 :
				postBatchCallback(null);
				break;
			case 0 :
			case 1 :
			case 2 :
				postRecycleUpdate(null, true);
				break;
		}

		new DeleteTaskRequest(session).cancelBatchTask(type,processBean.taskId).retryWhen(createErrorRetry()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BatchBaseResult>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(BatchBaseResult batchBaseResult) {
				stopSelf();
			}

			@Override
			public void onError(Throwable e) {
				stopSelf();
			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * Posting the close-selection event before the request lets listeners leave selection mode as
	 * soon as the task starts.
	 */
	private Observable<BatchCreateResult> createTaskObservable(String type, List<BatchTaskInfo> files
			, Long targetFolderId, String groupId, String shareId, Long familyId, final long copyType){
		EventBus.getDefault().post(BatchProcessService.class.getSimpleName(), "EVENT_BUS_TAG_CLOSE_SELECET_STATE");
		CreateBatchTaskRequest request = new CreateBatchTaskRequest(session);
		return request.createBatchTask(type,files,targetFolderId,groupId,shareId,familyId,copyType);
	}

	private Observable<BatchTaskCheckResult> queryStatus(String taskId, String type){
		TaskStatusRequest request = new TaskStatusRequest(session);
		return request.checkBatchTask(taskId,type);
	}

	private Observer<BatchTaskCheckResult> createStatusObserver(){
		return new Observer<BatchTaskCheckResult>() {
			@Override
			public void onSubscribe(Disposable d) {
				disposable = d;
			}

			@Override
			public void onNext(BatchTaskCheckResult batchTaskCheckResult) {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				idle = true;
				if(null != callback){
					callback.onStatusUpdated(null);
				}
			}

			@Override
			public void onComplete() {

			}
		};
	}

	/**
	 * 更新批量处理任务的冲突信息
	 */
	public void fetchConflicts(){
		// Loads the conflict list for the current task, stores it in processBean for
		// manageConflict, and passes it (or null on error) to the client.
		ConflictQueryRequest conflictQueryRequest = new ConflictQueryRequest(session);
		conflictQueryRequest.getConflictList(processBean.taskId, processBean.type)
				.retryWhen(createErrorRetry())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BatchConflictResult>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(BatchConflictResult batchConflictResult) {
						processBean.batchConflictResult = batchConflictResult;
						if(null != callback){
							callback.onConflictResult(batchConflictResult);
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						if(null != callback){
							callback.onConflictResult(null);
						}
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Needs a prior successful fetchConflicts, because it reads batchConflictResult.targetFolderId
	 * from processBean.
	 */
	public void manageConflict(List<BatchTaskInfo> taskInfos){
		ManageConflictRequest manageConflictRequest = new ManageConflictRequest(session);
		manageConflictRequest.manageConflict(processBean.type,taskInfos, processBean.batchConflictResult.targetFolderId, processBean.taskId)
				.retryWhen(createErrorRetry())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<BatchBaseResult>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(BatchBaseResult batchBaseResult) {
						// Cleared on any server answer, before the null check, so a later status 2
						// triggers a new fetchConflicts.
						conflictPending = false;
						if(null != batchBaseResult){
							if(null != callback){
								callback.onConflictManaged(batchBaseResult.success);
							}
						}
						else{
							// A null answer is handled like a failure, so the client gets
							// onConflictManaged(false).
							onError(new Throwable("Manage Conflict Error"));
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						if(null != callback){
							callback.onConflictManaged(false);
						}
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Copies the caller's items into the shared static list (creating it if needed), where the
	 * worker side picks them up through takeSelectedFiles. Only type and targetFolderId go into
	 * the intent; the helpers below add path, familyId or copyType as needed.
	 */
	private static Intent buildBatchIntent(Context context, List<FolderOrFile> folderOrFiles, String type, long targetFolderId){
		if (AppConstants.selectedFileList == null) {
			AppConstants.selectedFileList = new ArrayList<>();
			if (null != folderOrFiles) {
				AppConstants.selectedFileList.addAll(folderOrFiles);
			}
		} else {
			AppConstants.selectedFileList.clear();
			if (null != folderOrFiles) {
				AppConstants.selectedFileList.addAll(folderOrFiles);
			}
		}
		Intent intent = new Intent(context, BatchWorkerActivity2.class);
		intent.putExtra("type", type);
		intent.putExtra("targetFolderId", targetFolderId);
		return intent;
	}

	public static void startMove(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId,
								 String path) {
		Intent intent = buildBatchIntent(context,folderOrFiles, "MOVE", targetFolderId);
		intent.putExtra("path",path);
		launchBatchActivity(context, intent);
	}


	public static void startMoveToFamily(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId,
								 String path,Long familyId) {
		Intent intent = buildBatchIntent(context,folderOrFiles, "MOVE", targetFolderId);
		intent.putExtra("path",path);
		intent.putExtra("familyId",familyId);
		launchBatchActivity(context, intent);
	}

	public static void startDelete(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId) {
		Intent intent = buildBatchIntent(context,folderOrFiles, "DELETE", targetFolderId);
		launchBatchActivity(context, intent);
	}

	public static void startDeleteFamily(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId,Long familyId) {
		Intent intent = buildBatchIntent(context,folderOrFiles, "DELETE", targetFolderId);
		intent.putExtra("familyId",familyId);
		launchBatchActivity(context, intent);
	}

	public static void startCopy(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId,
								 long familyId,String path) {
		Intent intent = buildBatchIntent(context,folderOrFiles, "COPY", targetFolderId);
		intent.putExtra("familyId",familyId);
		intent.putExtra("path",path);
		// copyType 1 here and 2 in startCopyInFamily tell the two copy flows apart; onStartCommand
		// passes the value through to task creation unchanged.
		intent.putExtra("copyType", 1);
		launchBatchActivity(context, intent);
	}

	public static void startCopyInFamily(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId,
										 long familyId,String path) {
		Intent intent = buildBatchIntent(context,folderOrFiles, "COPY", targetFolderId);
		intent.putExtra("familyId",familyId);
		intent.putExtra("path",path);
		intent.putExtra("copyType", 2);
		launchBatchActivity(context, intent);
	}

	/**
	 * context must be an Activity, because of the cast used to turn off the transition animation;
	 * any other Context throws ClassCastException.
	 */
	public static void launchBatchActivity(Context context, Intent intent) {
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(0, 0);
	}

	/**
	 * Turns the shared selection into task items: files get type 0 and their folderId as source
	 * parent, folders get type 1 and their parentId. Returns null when nothing was selected.
	 */
	private List<BatchTaskInfo> takeSelectedFiles() {
		if (AppConstants.selectedFileList == null) {
			return null;
		}

		List<BatchTaskInfo> list = new ArrayList<>();

		for (FolderOrFile item : AppConstants.selectedFileList) {
			if (item.isFile) {
				BatchTaskInfo batchTaskInfo = new BatchTaskInfo(String.valueOf(item.nfile.id), item.nfile.name, 0l);
				batchTaskInfo.srcParentId = (item.nfile.folderId);
				list.add(batchTaskInfo);
			} else {
				BatchTaskInfo batchTaskInfo = new BatchTaskInfo(String.valueOf(item.nfolder.id), item.nfolder.name, 1l);
				batchTaskInfo.srcParentId = (item.nfolder.parentId);
				list.add(batchTaskInfo);
			}
		}

		// Clearing and nulling the shared list hands the selection to this task only.
		try {
			AppConstants.selectedFileList.clear();
			AppConstants.selectedFileList = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Builds the toast text. Example: 1200 succeeded, 3 skipped, 0 failed gives "移动成功999+个，跳过3个".
	 * Any case other than skips with no failures reports success and failure counts, such as 5 and
	 * 2 giving "删除成功5个，失败2个".
	 */
	private StringBuffer buildProgressText(BatchTaskCheckResult batchTaskCheckResult , String actionName){
		StringBuffer resultText = new StringBuffer();
		// The first and last branches produce the same text; only the "skipped, none failed" case
		// shows the skip count.
		if (batchTaskCheckResult.successedCount > 0 && batchTaskCheckResult.skipCount > 0
				&& batchTaskCheckResult.failedCount > 0) {
			resultText.append(actionName);
			resultText.append("成功");
			if (batchTaskCheckResult.successedCount > 999) {
				resultText.append("999+");
			} else {
				resultText.append(batchTaskCheckResult.successedCount);
			}
			resultText.append("个");
			resultText.append("，");

			resultText.append("失败");
			if (batchTaskCheckResult.failedCount > 999) {
				resultText.append("999+");
			} else {
				resultText.append(batchTaskCheckResult.failedCount);
			}
			resultText.append("个");
		} else if (batchTaskCheckResult.successedCount > 0 && batchTaskCheckResult.skipCount > 0 && batchTaskCheckResult.failedCount == 0) {
			resultText.append(actionName);
			resultText.append("成功");
			if (batchTaskCheckResult.successedCount > 999) {
				resultText.append("999+");
			} else {
				resultText.append(batchTaskCheckResult.successedCount);
			}
			resultText.append("个");
			resultText.append("，");

			resultText.append("跳过");
			if (batchTaskCheckResult.skipCount > 999) {
				resultText.append("999+");
			} else {
				resultText.append(batchTaskCheckResult.skipCount);
			}
			resultText.append("个");
		} else {
			resultText.append(actionName);
			resultText.append("成功");
			if (batchTaskCheckResult.successedCount > 999) {
				resultText.append("999+");
			} else {
				resultText.append(batchTaskCheckResult.successedCount);
			}
			resultText.append("个");
			resultText.append("，");

			resultText.append("失败");
			if (batchTaskCheckResult.failedCount > 999) {
				resultText.append("999+");
			} else {
				resultText.append(batchTaskCheckResult.failedCount);
			}
			resultText.append("个");
		}
		return resultText;
	}

	/**
	 * Builds the notification title. 0 succeeded and 0 skipped gives "…操作失败"; 3 succeeded with 1
	 * failed gives "…操作成功3项，失败1项"; no failures gives "…操作成功". 0 succeeded, 2 skipped and 1 failed
	 * matches no branch and returns the label alone.
	 */
	private String buildResultText(BatchTaskCheckResult batchTaskCheckResult , String actionName){
		StringBuffer resultText = new StringBuffer();
		resultText.append(actionName);
		if (batchTaskCheckResult.successedCount == 0 && batchTaskCheckResult.skipCount == 0) {
			resultText.append("操作失败");
			return resultText.toString();
		} else if (batchTaskCheckResult.successedCount > 0 && batchTaskCheckResult.failedCount > 0) {
			resultText.append("操作成功").append(batchTaskCheckResult.successedCount).append("项，").append("失败")
					.append(batchTaskCheckResult.failedCount).append("项");
		} else if (batchTaskCheckResult.failedCount == 0) {
			resultText.append("操作成功");
		}
		return resultText.toString();
	}

	/**
	 * 在移动或者删除的时候会用到
	 * @param results 移动或者删除成功了的文件id列表
	 */
	private void postBatchCallback(BatchTaskCheckResult results){
		// A null result or a null id list posts nothing.
		if(null != results && null != results.successedFileIdList){
			String tag = "";
			// A family task is one with a familyId that is neither null nor -1.
			boolean family = processBean.familyId != null && processBean.familyId != -1;
			switch (processBean.type){
				case "MOVE":
					tag = "move";
					break;
				case "DELETE_GROUP_FILE":
				case "DELETE":
					tag = "delete";
					break;
			}
			if(!TextUtils.isEmpty(tag)){
				// Capitalises and prefixes the tag: a family move becomes "batchMoveFamily", a
				// personal delete becomes "batchDelete"; other types keep the empty tag.
				tag = "batch" + tag.substring(0,1).toUpperCase() + tag.substring(1);
				if(family){
					tag += "Family";
				}
			}
			Pair<String, List<Long>> callbackPair = new Pair<>(tag,results.successedFileIdList);
			EventBus.getDefault().post(callbackPair, "onBatchCallback");
		}
	}

	/**
	 * With a result, the ids are posted under "closeByRecycleBin", and the list update is tagged
	 * by space (family or personal) and by restore versus delete. Without a result, the update is
	 * "actionFinish" with an empty list.
	 */
	private void postRecycleUpdate(BatchTaskCheckResult batchTaskCheckResult, boolean restore){
		String tag;
		if(batchTaskCheckResult != null && batchTaskCheckResult.successedFileIdList != null){
			EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList, "closeByRecycleBin");
			if(processBean.familyId != null && processBean.familyId != -1){
				if(processBean.type.equals("RESTORE")){
					tag = "familyFileRestoreList";
				}
				else{
					tag = "familyFileDeleteList";
				}
			}
			else{
				if(processBean.type.equals("RESTORE")){
					tag = "personalFileRestoreList";
				}
				else{
					tag = "personalFileDeleteList";
				}
			}
			// The restore flag replaces any computed tag with "actionFinish".
			if(restore){
				tag = "actionFinish";
			}
			Pair<String, List<Long>> callbackPairByRestore = new Pair<>(tag,batchTaskCheckResult.successedFileIdList);
			EventBus.getDefault().post(callbackPairByRestore,"onRecycleListUpdate");
		}
		else{
			String actionFinished = "actionFinish";
			Pair<String, List<Long>> callbackPair = new Pair<>(actionFinished,new ArrayList<Long>());
			EventBus.getDefault().post(callbackPair,"onRecycleListUpdate");
		}
	}

	/**
	 * Set from the "fromWhere" extra; resolveActionName uses it to decide which move events are
	 * posted.
	 */
	private int fromWhere = 0;

	/**
	 * Delete, restore and recycle-bin tasks get a generic notification; the other types get one
	 * that opens the destination folder, which requires a non-null processBean.path.
	 */
	private void notifyCompleted(String resultText){
		if(processBean.type.equals("DELETE") || processBean.type.equals("DELETE_GROUP_FILE")
				|| processBean.type.equals("EMPTY_RECYCLE") || processBean.type.equals("CLEAR_RECYCLE")
				|| processBean.type.equals("RESTORE")){
			showCompleteNotification(resultText,getApplicationContext());
		}
		else{
			// Takes the last path segment as the folder name: "/a/b/" is trimmed to "/a/b", then
			// gives "/b", keeping the leading slash. A path without "/" is used as it is.
			String actualpath = processBean.path;
			String trimmedPath = actualpath;
			if(actualpath.endsWith("/")){
				trimmedPath = actualpath.substring(0,actualpath.lastIndexOf("/"));
			}
			String tmpName = trimmedPath;
			if(trimmedPath.contains("/")){
				tmpName = trimmedPath.substring(trimmedPath.lastIndexOf("/"));
			}
			showFileNotification(resultText,tmpName,actualpath,processBean.targetFolderId,processBean.familyId,processBean.groupId,getApplicationContext());
		}
	}

	/**
	 * Builds the tap action for the notification: a group id sends it to the group screen,
	 * otherwise to the folder screen. The target id and folder name are added to whichever intent
	 * is used.
	 */
	private void showFileNotification(String resultText, String contentText, String path, long desFolderId, Long familySpaceId, Long groupSpaceId, Context context) {
		Intent intent = buildFolderIntent(contentText,path,desFolderId,familySpaceId,context);

		// A group space overrides the folder intent. When the folder name is empty,
		// buildFolderIntent returns null, and no group id is present, the notification is posted
		// without a content intent.
		if(groupSpaceId != null){
			intent = buildGroupIntent(path,desFolderId,contentText,groupSpaceId,context);
		}

		if(intent != null) {
			intent.putExtra("targetFolderId", desFolderId);
			intent.putExtra("fileName",contentText);
		}
		// The folder id cast to int is the PendingIntent request code, so FLAG_UPDATE_CURRENT
		// makes notifications for the same folder share and refresh one PendingIntent.
		PendingIntent pi = intent != null ? PendingIntent.getActivity(context, (int) desFolderId, intent, PendingIntent.FLAG_UPDATE_CURRENT) : null;

		Notification notification = new NotificationBuilder(context).createBuilder(resultText, "点击查看")
				.setTicker("点击查看")
				.setContentIntent(pi)
				.setSmallIcon(R.drawable.cloudbackup_icon_notification)
				.setAutoCancel(true)
				.setGroupSummary(false)
				.build();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (null != notificationManager
				&& AccountUtils.isNotificationEnabled(context)) {
			// The notification is tagged with the folder name and given an id from the current
			// time cast to int, so successive results appear as separate notifications. Nothing is
			// shown if notifications are disabled in AccountUtils.
			notificationManager.notify(contentText, (int) System.currentTimeMillis(), notification);
		}
	}

	/**
	 * Posts a completion notice that opens ClassGroupEmptyActivity; the current time is used both
	 * as request code and as id, so each notice stays separate.
	 */
	private void showCompleteNotification(String title, Context context) {
		Intent intent = new Intent(context, ClassGroupEmptyActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new NotificationBuilder(context).createBuilder(title, "点击查看").setContentIntent(pi).setSmallIcon(R.drawable.cloudbackup_icon_notification)
				.setAutoCancel(true)
				.setGroupSummary(false)
				.build();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (null != notificationManager
				&& AccountUtils.isNotificationEnabled(context)) {
			notificationManager.notify(title, (int) System.currentTimeMillis(), notification);
		}
	}

	/**
	 * An empty folder name gives a toast and returns null, leaving the notification without a tap
	 * action. Otherwise the intent opens CloudFileActivity on the first page (up to 200 entries)
	 * of the target folder, in the user's stored sort order.
	 */
	private Intent buildFolderIntent(String desFolderName, String path, long desFolderId, Long familySpaceId, Context context) {
		if (TextUtils.isEmpty(desFolderName)) {
			ToastUtils.showToast(context, context.getString(R.string.transfer_folder_info_loss));
			return null;
		}

		// 选择的目标文件夹
		Folder folder = new Folder();
		folder.id = desFolderId;
		folder.name = desFolderName;
		folder.path = path;


		Intent intent = new Intent(context, CloudFileActivity.class);
		intent.putExtra("folder", folder);

		CloudFileRequestParam requestParam = new CloudFileRequestParam();

		// 家庭云spaceId
		if(familySpaceId != null) {
			// A family id selects SpaceToken(1, familySpaceId); otherwise the default SpaceToken
			// is used.
			requestParam.spaceToken = new SpaceToken(1, familySpaceId);
		} else {
			requestParam.spaceToken = new SpaceToken();
		}

		requestParam.folderId = folder.id;
		requestParam.folderName = folder.name;
		requestParam.fileType = 15;
		requestParam.orderBy = AccountUtils.getOrderBy(context);
		requestParam.descending = AccountUtils.isDescending(context);
		requestParam.pageNum = 1;
		requestParam.pageSize = 200;
		requestParam.path = path;
		intent.putExtra("request_param", requestParam);
		intent.putExtra("isNeedToChangeTitle",true);
		return intent;
	}

	/**
	 * 创建组跳转intent
	 */
	private Intent buildGroupIntent(String path, long desFolderId, String desFolderName, Long groupSapceId, Context context){
		// Carries the destination path, folder id and name and the group space id as plain extras.
		Intent intent = new Intent(context, ClassGroupEmptyActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("desFolderId", desFolderId);
		intent.putExtra("desFolderName", desFolderName);
		intent.putExtra("groupSpaceId", groupSapceId);
		return intent;
	}

	/**
	 * 每次轮询结束后延迟500毫秒再次轮询
	 */
	private Function<Observable<Object>, ObservableSource<?>> createPollDelay(){
		// Each completion signal is mapped to a 500 ms timer; when the timer fires, repeatWhen
		// subscribes to the status request again.
		return objectFlowable -> objectFlowable.flatMap((Function) ((Function<Object, ObservableSource>) o -> Observable.timer(500, TimeUnit.MILLISECONDS)));
	}

	private Function<Observable<Throwable>, ObservableSource<?>> createErrorRetry(){
		// IOException, which includes ConnectException, is retried after 1 s with no retry limit;
		// any other error is passed on and ends the chain in onError.
		return throwableFlowable -> throwableFlowable.flatMap((Function) ((Function<Throwable, ObservableSource>) throwable -> {
			if(throwable instanceof ConnectException
					|| throwable instanceof IOException){
				return Observable.timer(1000, TimeUnit.MILLISECONDS);
			}
			return Observable.error(throwable);
		}));
	}

	/**
	 * Events sent to the bound client on the main thread: task creation (null taskId on failure),
	 * each status (null on error), create errors, the conflict list, the conflict result and a
	 * busy refusal.
	 */
	public interface BatchProcessCallback{
		public void onTaskCreated(String taskId);//任务创建结果回调，失败时为null
		public void onStatusUpdated(BatchTaskCheckResult batchTaskCheckResult);
		public void onError2(String errString);
		public void onConflictResult(BatchConflictResult conflictResult);
		public void onConflictManaged(boolean success);
		public void onBusy();
	}

	/**
	 * Returned by onBind; clients get the running service through getService to call setCallback,
	 * manageConflict or deleteTask.
	 */
	public class BatchProcessBinder extends Binder{

		public BatchProcessService2 getService(){
			return selfRef.get();
		}

	}

	private BatchProcessBinder binder;

	/**
	 * Creates the binder on first bind and returns the same instance afterwards.
	 */
	private BatchProcessBinder getBinder(){
		if(null == binder){
			binder = new BatchProcessBinder();
		}

		return binder;
	}
}
