/*
 * Runs batch file operations through the API session as an Android service, covering task
 * creation, status polling, conflict handling, cancellation and result display. Static start
 * helpers put the selection into a shared static list and open a worker activity; onStartCommand
 * reads that list, then either creates a task or resumes one whose id is already known, and
 * registers it. Registered tasks sit in parallel lists that share one index. runTask polls them
 * one at a time, while handleTaskStatus and the main-looper handler pick the next index and wrap
 * to 0. Task beans are serialised to app-private files as their state changes, and the service
 * stops itself once every task is finished.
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
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.cn21.base.ecloud.ApplicationBase;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.BatchWorkerActivity;
import com.cn21.ecloud.activity.ClassGroupEmptyActivity;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppCache;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.BatchBaseResult;
import com.cn21.ecloud.bean.BatchConflictResult;
import com.cn21.ecloud.bean.BatchCreateResult;
import com.cn21.ecloud.bean.BatchDeleteBean;
import com.cn21.ecloud.bean.BatchProcessLocalBean;
import com.cn21.ecloud.bean.BatchTaskCheckResult;
import com.cn21.ecloud.bean.BatchTaskInfo;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.domain.smartalbum.event.PicOrFileUpdateEvent;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.ConflictQueryRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.CreateBatchTaskRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.DeleteTaskRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.ManageConflictRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.TaskStatusRequest;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.transfer.report.BatchTaskReportBean;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.NotificationBuilder;
import com.cn21.ecloud.utils.AccountUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

/**
 * Results of the creation, status, conflict and cancel requests are all observed on
 * AndroidSchedulers.mainThread(), and the handler uses the main looper. Those callbacks and
 * handler messages therefore run on the main thread, and they are where the task lists are read
 * and changed.
 */
public class BatchProcessService extends Service {
    /**
     * Backs BatchProcessBinder.getService, which returns whatever this reference holds.
     */
    private WeakReference<BatchProcessService> selfRef = new WeakReference<>(this);

    /**
     * Number of tasks that reached a terminal status or used up their retries. Once it reaches the
     * size of resultObservables, clearIfAllDone resets every list and the handler stops the
     * service.
     */
    int finishedCount = 0;
    /**
     * Position of the next task to poll. It is advanced after every poll, skip or retry, and the
     * handler wraps it to 0 when it passes the end of the list.
     */
    int currentIndex = 0;
    /**
     * Set by a bound client through setCallback and removed with clearCallback. Without it,
     * results still go out through toasts, notifications and event-bus posts.
     */
    BatchProcessCallback callback;

    /**
     * One status-request observable per task, in the same order as tasks, retryCounts and
     * localBeans. runTask subscribes again to the entry at an index each time that task is polled.
     */
    private List<Observable<BatchTaskCheckResult>> resultObservables = new ArrayList<>();
    /**
     * Subscription of the poll now in flight. While it is non-null, startTaskAndTrack does not
     * start another poll. clearIfAllDone disposes it and sets it to null on every handler message.
     */
    private Disposable disposable;
    /**
     * In-memory state per task. Entries are only removed all together by clearIfAllDone, so an
     * index stays valid for as long as the lists are not cleared.
     */
    List<BatchTaskItem> tasks = new ArrayList<>();

    private BatchProcessBinder binder;
    /**
     * Failed poll attempts per task, starting at 0 in addTask. The retry observables mark a task
     * finished once its count passes 5.
     */
    private List<Integer> retryCounts = new ArrayList<>();
    /**
     * Persisted bean per task. It is appended only when addTask accepted the task, so it shares
     * that task's index, and the whole list is rewritten with saveLocalBeanList after state
     * changes.
     */
    List<BatchProcessLocalBean> localBeans = new ArrayList<>();
    /**
     * Read from each start intent and passed to every request object this service builds, so a
     * later start changes the session used by later requests.
     */
    ApiSession session;
    Disposable stopDisposable;
    /**
     * Bean from the most recent start intent. Each accepted task keeps the bean it was started
     * with in localBeans, so overwriting this field does not affect tasks already registered.
     */
    BatchProcessLocalBean localBean;
    /**
     * Recreated by initHandler on every start command. Its messages 1 and 2 drive the polling
     * loop.
     */
    Handler handler;
    boolean busy;
    /**
     * Screen code from the start intent, defaulting to 0. buildActionText checks it for 0 and 5 to
     * choose which refresh events a finished MOVE posts.
     */
    private int fromWhere = 0;
    /**
     * Returns an observable that completes at once. As a side effect of completing, it counts one
     * more failure for the task at index, gives up on the task after more than 5 failures, steps
     * currentIndex on, and queues message 2 after 500 ms so polling resumes.
     */
    final ObservableSource<?> createRetryObservableCopy(final int index) {
        return Observable.empty().doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // Counts start at 0, so the sixth call gives num 6 and marks the task finished.
                // Raising finishedCount lets clearIfAllDone eventually report that all tasks are
                // done.
                int num = retryCounts.get(index) + 1;
                retryCounts.set(index, num);
                if (num > 5) {
                    tasks.get(index).finished = true;
                    finishedCount++;
                }
                currentIndex++;
                Message msg = Message.obtain();
                msg.obj = "";
                msg.what = 2;

                // The bean's task id is cleared and the bean written out; passing -1 keeps its
                // stored timestamp. A failed write is only logged, so the next poll is still
                // scheduled.
                try {
                    BatchProcessLocalBean localBean = localBeans.get(index);
                    localBean.taskId = "";
                    saveLocalBean(localBean, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Message 2 resumes polling at currentIndex, which the handler wraps to 0 when it
                // runs past the end; the 500 ms delay spaces out the retries.
                handler.sendMessageDelayed(msg, 500);
            }
        });
    }
    /**
     * Same steps as createRetryObservableCopy, returned as a raw Observable.
     */
    final Observable createRetryObservable(final int index) {
        return Observable.empty().doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                int num = retryCounts.get(index) + 1;
                retryCounts.set(index, num);
                if (num > 5) {
                    tasks.get(index).finished = true;
                    finishedCount++;
                }
                currentIndex++;
                Message msg = Message.obtain();
                msg.obj = "";
                msg.what = 2;

                try {
                    BatchProcessLocalBean localBean = localBeans.get(index);
                    localBean.taskId = "";
                    saveLocalBean(localBean, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.sendMessageDelayed(msg, 500);
            }
        });
    }


    /**
     * Message 1 carries a finished task's result in obj and its index in arg1, and is reported
     * before the loop moves on. Message 2 only schedules the next poll. Both start with
     * clearIfAllDone, which also disposes the previous poll subscription.
     */
    private void initHandler(){
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 1: a task has finished, 2: poll the next task
                switch (msg.what) {
                    case 1:
                        try {
                            BatchTaskCheckResult batchTaskCheckResult = (BatchTaskCheckResult) msg.obj;
                            String batchTaskId = ((BatchTaskCheckResult) msg.obj).taskId;
                            // A report bean exists only for tasks whose creation in
                            // createBatchTask stored one. Tasks resumed from a bean that already
                            // had an id skip this block.
                            BatchTaskReportBean localBean = AppCache.batchTaskReports.get(batchTaskId);
                            if (localBean != null) {
                                localBean.batchTaskStatus = batchTaskCheckResult.taskStatus;
                                localBean.subTaskCount = batchTaskCheckResult.subTaskCount;
                                localBean.successedCount = batchTaskCheckResult.successedCount;
                                localBean.failedCount = batchTaskCheckResult.failedCount;
                                localBean.skipCount = batchTaskCheckResult.skipCount;
                                localBean.errorCode = batchTaskCheckResult.errorCode;
                                EventBus.getDefault().post(localBean, "EVENT_BUS_TAG_MOVE_SAFE_BOX");
                                com.cn21.ecloud.utils.ToastUtils.reportBatchTask(batchTaskId);
                            }

                            ApplicationBase applicationBase = (ApplicationBase) getApplication();
                            // Recomputes the action text from the task type, which also repeats
                            // the event posts that buildActionText made when this status first
                            // arrived in runTask.
                            String actionText = buildActionText(batchTaskCheckResult, msg.arg1);
                            // When the action text is the one SHARE_SAVE maps to and exactly one
                            // item succeeded, that count is also posted on the ShareFileSave tag.
                            if (actionText.equals("转存")) {
                                if (batchTaskCheckResult.successedCount == 1) {
                                    EventBus.getDefault().post(batchTaskCheckResult.successedCount, "ShareFileSave");
                                }
                            }

                            StringBuffer tips = buildSummaryText(batchTaskCheckResult, actionText);
                            // A toast is used only while the application reports itself shown and
                            // the task still allows toasts. Otherwise the result goes to a system
                            // notification built from buildResultText. A SHARE_SAVE result that
                            // carries an error code shows no toast.
                            if (applicationBase.ismIsShow() && tasks.get(msg.arg1).showToast) {
                                if (TextUtils.isEmpty(batchTaskCheckResult.errorCode)
                                        || !actionText.equals("转存")) {
                                    // arg2 is 5 only when the final status was 5, as set in
                                    // handleTaskStatus. Either that or a stopTask call selects the
                                    // stop message, whose count is capped: for example, 1200
                                    // successes are shown as 999+.
                                    if (msg.arg2 == 5
                                            || tasks.get(msg.arg1).stopped) {
                                        String fileNum = batchTaskCheckResult.successedCount > 999 ? "999+个" : String.valueOf(batchTaskCheckResult.successedCount) + "个";
                                        ToastUtils.showToast(getApplicationContext(), "停止" + actionText + "，本次" + actionText + fileNum);
                                    } else {
                                        ToastUtils.showToast(getApplicationContext(), tips.toString());
                                    }
                                }

                            } else {
                                notifyTaskResult(buildResultText(batchTaskCheckResult, actionText),msg.arg1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Because finished tasks are counted, the lists are reset and the service
                        // stops once every task is done. Otherwise the task at currentIndex is
                        // polled at once, or index 0 when currentIndex has passed the end.
                        if (BatchProcessService.this.clearIfAllDone()) {
                            BatchProcessService.this.stopSelf();
                        } else {
                            if (BatchProcessService.this.currentIndex < BatchProcessService.this.resultObservables.size()) {
                                BatchProcessService.this.runTask(BatchProcessService.this.currentIndex);
                            } else {
                                BatchProcessService.this.currentIndex = 0;
                                BatchProcessService.this.runTask(BatchProcessService.this.currentIndex);
                            }
                        }
                        break;
                    case 2:
                        if (BatchProcessService.this.clearIfAllDone()) {
                            BatchProcessService.this.stopSelf();
                        } else {
                            if (BatchProcessService.this.currentIndex < BatchProcessService.this.resultObservables.size()) {
                                BatchProcessService.this.runTask(BatchProcessService.this.currentIndex);
                            } else {
                                BatchProcessService.this.currentIndex = 0;
                                // Unlike message 1, wrapping past the end here waits 500 ms before
                                // polling index 0 again, so a full pass over running tasks is
                                // followed by a pause.
                                BatchProcessService.this.handler.sendEmptyMessageDelayed(2, 500);
                            }
                        }
                        break;
                }
            }
        };
    }



    /**
     * Disposes the current poll subscription on every call, then checks whether finishedCount
     * covers every task. If it does, it zeroes both counters and clears all four parallel lists
     * together so they stay aligned. With no tasks registered the check passes at once, since 0 >=
     * 0.
     */
    private boolean clearIfAllDone(){
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }

            disposable = null;
        }

        if (finishedCount >= resultObservables.size()) {
            finishedCount = 0;
            currentIndex = 0;
            resultObservables.clear();
            tasks.clear();
            localBeans.clear();
            retryCounts.clear();
            return true;
        }

        return false;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding starts no work; it only gives clients access to this instance through the
        // binder.
        return getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no task, so nothing is registered and the handler is not
        // recreated.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        EventBus.getDefault().register(this);

        session = (ApiSession) intent.getSerializableExtra("session");
        // The bean is dereferenced below without a null check, so every start intent must carry
        // BatchProcessLocalBean.
        localBean = (BatchProcessLocalBean) intent.getSerializableExtra("BatchProcessLocalBean");
        String type = intent.getStringExtra("type");

        // Consumes the static selection that buildWorkerIntent filled. buildTaskInfos clears it,
        // so the selection must be set again before the next start.
        List<BatchTaskInfo> batchTaskInfos = buildTaskInfos();
        Long targetFolderId = intent.getLongExtra("targetFolderId", -1L);
        String groupId = intent.getStringExtra("groupId");
        String shareId = intent.getStringExtra("shareId");
        Long familyId = intent.getLongExtra("familyId", -1L);
        int copyType = intent.getIntExtra("copyType", -1);
        fromWhere = intent.getIntExtra("fromWhere", 0);

        boolean isShowToast = intent.getBooleanExtra("isShowToast", true);
        // -1 is the default for both long extras and becomes null, so createBatchTask's familyId
        // checks take the non-family branch and the create request receives null.
        if (familyId == -1) {
            familyId = null;
        }
        if (targetFolderId == -1) {
            targetFolderId = null;
        }
        // A bean without a task id starts a new operation, which is created through the API first.
        // A bean that already has an id resumes tracking that task, using the type stored in the
        // bean.
        if (TextUtils.isEmpty(localBean.taskId)) {
            createBatchTask(localBean, type, batchTaskInfos, targetFolderId, groupId, shareId, familyId, copyType);
        } else {
            startTaskAndTrack(localBean, isShowToast, localBean.type, localBean.taskId);
        }

        // Replaced on every start command. Status results reach it from observers on the main
        // thread, so they are handled after this method returns.
        initHandler();

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Reads the list written by saveLocalBeanList from the per-phone file. It returns null, not an
     * empty list, when the file does not exist, and throws when the content cannot be read back as
     * objects.
     */
    public static List<BatchProcessLocalBean> loadLocalBeans() throws Exception, IOException {
        List<BatchProcessLocalBean> localBeans = new ArrayList<>();
        String name = Settings.getPhoneName() + "_BatchProcessLocalBeanList.obj";
        File fileStreamPath = ApplicationEx.app.getFileStreamPath(name);
        if (!fileStreamPath.exists()) {
            return null;
        } else {
            FileInputStream inputStream = ApplicationEx.app.openFileInput(name);
            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
            localBeans = (List<BatchProcessLocalBean>) objectInputStream.readObject();

            if (inputStream != null)
                inputStream.close();
            objectInputStream.close();
        }
        return localBeans;
    }

    /**
     * Overwrites the per-phone list file with one serialised object. BatchProcessLocalBean and
     * everything it references must therefore be Serializable for ObjectOutputStream to succeed.
     */
    public static void saveLocalBeanList(List<BatchProcessLocalBean> bean) throws Exception, IOException {
        String name = Settings.getPhoneName() + "_BatchProcessLocalBeanList.obj";
        FileOutputStream outputStream = ApplicationEx.app.openFileOutput(name, Context.MODE_PRIVATE);
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
        objectOutputStream.writeObject(bean);
        objectOutputStream.flush();
        if (objectOutputStream != null)
            objectOutputStream.close();
        if (outputStream != null) {
            outputStream.flush();
            outputStream.close();
        }
    }

    /**
     * Writes one bean to its own file, named from the phone name and the bean's task id, alongside
     * the list file. Passing -1 keeps the bean's timestamp; any other value is stored first, as
     * with System.currentTimeMillis() when handleTaskStatus ends a task.
     */
    public static void saveLocalBean(BatchProcessLocalBean bean, long timeStamp) throws Exception, IOException {
        String name = Settings.getPhoneName() + "_" + bean.taskId + ".obj";
        if (timeStamp != -1) {
            bean.timeStamp = timeStamp;
        }
        FileOutputStream outputStream = ApplicationEx.app.openFileOutput(name, Context.MODE_PRIVATE);
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
        objectOutputStream.writeObject(bean);
        objectOutputStream.flush();
        if (objectOutputStream != null)
            objectOutputStream.close();
        if (outputStream != null) {
            outputStream.flush();
            outputStream.close();
        }
    }

    public void setCallback(BatchProcessCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Files become kind 0 with their folderId as source parent, and folders become kind 1 with
     * their parentId. It returns null when no selection was ever set; an empty selection, as from
     * the empty-recycle helpers, yields an empty list.
     */
    private List<BatchTaskInfo> buildTaskInfos() {
        if (AppConstants.selectedFolderOrFiles == null) {
            return null;
        } else {
            List<BatchTaskInfo> batchTaskInfos = new ArrayList<>();
            for (FolderOrFile folderOrFile :
                    AppConstants.selectedFolderOrFiles) {
                if (folderOrFile.isFile) {
                    BatchTaskInfo info = new BatchTaskInfo(String.valueOf(folderOrFile.nfile.id), folderOrFile.nfile.name, 0);
                    info.srcParentId = folderOrFile.nfile.folderId;
                    batchTaskInfos.add(info);
                } else {
                    BatchTaskInfo info = new BatchTaskInfo(String.valueOf(folderOrFile.nfolder.id), folderOrFile.nfolder.name, 1);
                    info.srcParentId = folderOrFile.nfolder.parentId;
                    batchTaskInfos.add(info);
                }
            }

            // The shared selection is emptied and set to null after reading, so a second call
            // before the next buildWorkerIntent returns null.
            try {
                AppConstants.selectedFolderOrFiles.clear();
                AppConstants.selectedFolderOrFiles = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return batchTaskInfos;
        }
    }

    /**
     * Creates the task off the main thread and, back on the main thread, either reports the
     * failure or registers the new id with startTaskAndTrack, with toasts enabled. It then records
     * a report bean that handler message 1 fills with the final counts.
     */
    private void createBatchTask(final BatchProcessLocalBean localBean, final String type, List<BatchTaskInfo> batchTaskInfos, final Long targetFolderId, final String groupId, final String shareId, final Long familyId, final long copyType) {
        EventBus.getDefault().post(BatchProcessService.class.getSimpleName(), "EVENT_BUS_TAG_CLOSE_SELECET_STATE");
        new CreateBatchTaskRequest(session).createBatchTask(type, batchTaskInfos, targetFolderId, groupId, shareId, familyId, copyType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BatchCreateResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The analytics event is the family one only for a non-null familyId other
                        // than -1; onStartCommand has already turned an absent familyId into null.
                        if (familyId != null && -1 != familyId) {
                            ToastUtils.onEvent("family_batch_task", null);
                        } else {
                            ToastUtils.onEvent("cloud_batch_task", null);
                        }
                    }

                    @Override
                    public void onNext(BatchCreateResult result) {
                        // A null result, or an empty task id without an error code, goes through
                        // onError, which gives the callback a null id. An empty id that carries an
                        // error code goes to onTaskCreateFailed instead.
                        if (result == null) {
                            onError(new Throwable("Create Failed"));
                            showRecycleResult(null, -1, true);
                            return;
                        }

                        String taskId = result.taskId;
                        if (TextUtils.isEmpty(taskId)) {
                            showRecycleResult(null, -1, true);
                            if (TextUtils.isEmpty(result.errorCode)) {
                                onError(new Throwable("Create Failed"));
                            } else if (callback != null) {
                                callback.onTaskCreateFailed(result.errorCode);
                            }
                        } else {
                            com.cn21.base.ecloud.LogUtils.log("createBatchTaskResult", taskId);
                            if (callback != null) {
                                callback.onTaskCreated(taskId);
                            }

                            // Tracking starts before the report bean is stored. The first status
                            // result is delivered later through the main thread, so the bean is
                            // already in AppCache when handler message 1 looks it up.
                            startTaskAndTrack(localBean, true, type, taskId);

                            BatchTaskReportBean localBean = new BatchTaskReportBean();
                            localBean.startTime = System.currentTimeMillis();
                            localBean.batchTaskId = result.taskId;
                            if (familyId != null && -1 != familyId) {
                                localBean.isFamily = 1;
                                localBean.familyId = FamilyService2.getInstance().getFamilyId();
                            } else {
                                localBean.isFamily = 0;
                                localBean.familyId = -1;
                            }
                            AppCache.batchTaskReports.put(localBean.batchTaskId, localBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showRecycleResult(null, -1, true);
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onTaskCreated(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private BatchProcessBinder getBinder() {
        if (binder == null) {
            binder = new BatchProcessBinder();
        }

        return binder;
    }

    /**
     * Each start helper stores the selection in the static list, opens BatchWorkerActivity with
     * the operation type and target folder, and adds only its own extras. startActivityWithAnim
     * casts the context, so it must be an Activity.
     */
    public static void startMove(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, String path) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "MOVE", targetFolderId);
        intent.putExtra("path", path);
        startActivityWithAnim(context, intent);
    }

    /**
     * fromWhere reaches buildActionText through onStartCommand and changes which refresh events a
     * finished MOVE posts.
     */
    public static void startMoveFromWhere(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, String path, int fromWhere) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "MOVE", targetFolderId);
        intent.putExtra("path", path);
        intent.putExtra("fromWhere", fromWhere);
        startActivityWithAnim(context, intent);
    }

    public static void startMoveFamily(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, String path, Long familyId, int fromWhere) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "MOVE", targetFolderId);
        intent.putExtra("path", path);
        intent.putExtra("familyId", familyId);
        intent.putExtra("fromWhere", fromWhere);
        startActivityWithAnim(context, intent);
    }

    public static void startMoveToFamily(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, String path, Long familyId) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "MOVE", targetFolderId);
        intent.putExtra("path", path);
        intent.putExtra("familyId", familyId);
        startActivityWithAnim(context, intent);
    }

    public static void startRestore(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "RESTORE", targetFolderId);
        startActivityWithAnim(context, intent);
    }

    public static void startRestoreFamily(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, Long familyId) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "RESTORE", targetFolderId);
        intent.putExtra("familyId", familyId);
        startActivityWithAnim(context, intent);
    }

    public static void startClearRecycle(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "CLEAR_RECYCLE", targetFolderId);
        startActivityWithAnim(context, intent);
    }

    public static void startClearRecycleFamily(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, Long familyId) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "CLEAR_RECYCLE", targetFolderId);
        intent.putExtra("familyId", familyId);
        startActivityWithAnim(context, intent);
    }

    /**
     * No items are passed, so the static selection becomes an empty list rather than null.
     */
    public static void startEmptyRecycle(Context context, long targetFolderId) {
        Intent intent = buildWorkerIntent(context, null, "EMPTY_RECYCLE", targetFolderId);
        startActivityWithAnim(context, intent);
    }

    public static void startEmptyRecycleFamily(Context context,long targetFolderId, Long familyId) {
        Intent intent = buildWorkerIntent(context, null, "EMPTY_RECYCLE", targetFolderId);
        intent.putExtra("familyId", familyId);
        startActivityWithAnim(context, intent);
    }

    public static void startDelete(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "DELETE", targetFolderId);
        startActivityWithAnim(context, intent);
    }

    public static void startDeleteFamily(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, Long familyId) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "DELETE", targetFolderId);
        intent.putExtra("familyId", familyId);
        startActivityWithAnim(context, intent);
    }

    public static void startDeleteGroupFile(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, String groupId) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "DELETE_GROUP_FILE", targetFolderId);
        intent.putExtra("groupId", groupId);
        startActivityWithAnim(context, intent);
    }

    public static void startShareSave(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, String shareId) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "SHARE_SAVE", targetFolderId);
        intent.putExtra("shareId", shareId);
        startActivityWithAnim(context, intent);
    }

    public static void startShareSaveWithPath(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, String path, String shareId) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "SHARE_SAVE", targetFolderId);
        intent.putExtra("shareId", shareId);
        intent.putExtra("path", path);
        startActivityWithAnim(context, intent);
    }

    /**
     * copyType 1 here and 2 in startCopyFamily go unchanged to the create request. familyId is a
     * primitive, so the extra is always present and is -1 only if the caller passes -1.
     */
    public static void startCopy(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, long familyId, String path) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "COPY", targetFolderId);
        intent.putExtra("familyId", familyId);
        intent.putExtra("path", path);
        intent.putExtra("copyType", 1);
        startActivityWithAnim(context, intent);
    }

    public static void startCopyFamily(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, long familyId, String path) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "COPY", targetFolderId);
        intent.putExtra("familyId", familyId);
        intent.putExtra("path", path);
        intent.putExtra("copyType", 2);
        startActivityWithAnim(context, intent);
    }

    public static void startSafeBoxMove(Context context, List<FolderOrFile> folderOrFiles, long targetFolderId, String path) {
        Intent intent = buildWorkerIntent(context, folderOrFiles, "MOVE", targetFolderId);
        intent.putExtra("path", path);
        intent.putExtra("isFromSafeBox", true);
        startActivityWithAnim(context, intent);
    }

    /**
     * The activity is started before the cast, so a non-Activity context still launches the screen
     * and only then throws ClassCastException.
     */
    public static void startActivityWithAnim(Context context, Intent intent) {
        context.startActivity(intent);
        // 进入界面时不需要动画
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private static Intent buildWorkerIntent(Context context, List<FolderOrFile> folderOrFiles, String type, long targetFolderId) {
        // the selected files are handed over through a static list instead of the intent
        if (AppConstants.selectedFolderOrFiles == null) {
            AppConstants.selectedFolderOrFiles = new ArrayList<FolderOrFile>();
            if (folderOrFiles != null) {
                AppConstants.selectedFolderOrFiles.addAll(folderOrFiles);
            }
        } else {
            // Clearing first drops any selection left over from an earlier call. A null
            // folderOrFiles leaves the list empty, which buildTaskInfos turns into an empty item
            // list.
            AppConstants.selectedFolderOrFiles.clear();
            if (folderOrFiles != null) {
                AppConstants.selectedFolderOrFiles.addAll(folderOrFiles);
            }
        }
        Intent intent = new Intent(context, BatchWorkerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("targetFolderId", targetFolderId);
        return intent;
    }

    /**
     * Returns false without appending anything when a task with the same id is still unfinished.
     * An accepted task gets fresh flags, its status observable and a retry count of 0, all at one
     * new index. The caller then appends the bean so that localBeans stays aligned.
     */
    private boolean addTask(String taskId, boolean showToast, String taskType, Observable<BatchTaskCheckResult> o) {
        for (BatchTaskItem item : tasks) {
            if (item.taskId.equals(taskId)
                    && !item.finished) {

                return false;
            }
        }

        BatchTaskItem item = new BatchTaskItem();
        item.taskId = taskId;
        item.taskType = taskType;
        item.conflict = false;
        item.conflictResult = null;
        item.finished = false;
        item.showToast = showToast;
        tasks.add(item);
        resultObservables.add(o);
        retryCounts.add(0);

        return true;
    }
    /**
     * Linear search returning the first entry with this id, or -1 when none matches.
     */
    public int indexOfTask(String taskId){
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).taskId.equals(taskId)) {
                return i;
            }
        }

        return -1;
    }
    /**
     * After this call the task's result goes to a notification instead of a toast. An index past
     * the end, including on an empty list, is ignored.
     */
    public void clearShowToast(int index) {
        if (tasks.size() == 0 || index >= tasks.size()) {
            return;
        }
        tasks.get(index).showToast = false;
    }

    /**
     * An accepted task gets its id recorded on the bean, the bean appended at the task's index,
     * the matching recycle listener told, and the list persisted. A duplicate skips all of that.
     * Polling starts only when no poll subscription exists, beginning at finishedCount, for
     * example index 0 for the first task.
     */
    private void startTaskAndTrack(final BatchProcessLocalBean localBean, boolean isShowToast, String type, String taskId) {
        if (addTask(taskId, isShowToast, type, new TaskStatusRequest(session).checkBatchTask(taskId, type))) {
            localBean.taskId = taskId;
            localBeans.add(localBean);
            // Each recycle type looks up its listener under a fixed key in RecycleTaskListeners:
            // restoreFiles, clearFiles or deleteFiles. A key with no listener is skipped.
            if (type.equals("RESTORE")) {
                RecycleTaskListeners.Listener updater = RecycleTaskListeners.listeners.get("restoreFiles");
                if (updater != null) {
                    updater.onTaskStarted(taskId);
                }
            } else if (type.equals("EMPTY_RECYCLE")) {
                RecycleTaskListeners.Listener updater = RecycleTaskListeners.listeners.get("clearFiles");
                if (updater != null) {
                    updater.onTaskStarted(taskId);
                }
            } else if (type.equals("CLEAR_RECYCLE")) {
                RecycleTaskListeners.Listener updater = RecycleTaskListeners.listeners.get("deleteFiles");
                if (updater != null) {
                    updater.onTaskStarted(taskId);
                }
            }

            try {
                saveLocalBeanList(localBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // While a poll is running, the handler loop keeps stepping through the list and reaches
        // the new task in turn, so only an idle service starts polling here.
        if (disposable == null) {
            runTask(finishedCount);
        }
    }




    /**
     * Loads the conflict list for a task and stores it on the task, so that manageConflict can use
     * its target folder. The callback gets the list, or null on error. Out-of-range, finished and
     * stopped tasks are ignored. handleTaskStatus calls this when status 2 arrives.
     */
    public void resolveConflict(final int index) {
        if (index >= resultObservables.size() || index < 0) {
            return;
        }

        if (tasks.get(index).finished
                || tasks.get(index).stopped) {
            return;
        }

        new ConflictQueryRequest(session).getConflictList(tasks.get(index).taskId, tasks.get(index).taskType)
                .retryWhen(new ErrorRetryD(BatchProcessService.this, index)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BatchConflictResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BatchConflictResult conflictResult) {
                        tasks.get(index).conflictResult = conflictResult;
                        if (callback != null) {
                            callback.onConflictLoaded(index, conflictResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onConflictLoaded(index, null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the client's decisions for a conflicted task, using the target folder from the
     * conflict result that resolveConflict stored. Without that result it reports failure straight
     * away. Out-of-range indices and finished or stopped tasks are ignored.
     */
    public void manageConflict(final int index, List<BatchTaskInfo> folderOrFiles) {
        if (index >= tasks.size() || index < 0) {
            return;
        }

        if (tasks.get(index).conflictResult == null) {
            callback.onConflictManaged(index, false);
            return;
        }

        if (tasks.get(index).finished
                || tasks.get(index).stopped) {
            return;
        }

        new ManageConflictRequest(session).manageConflict(tasks.get(index).taskType, folderOrFiles, tasks.get(index).conflictResult.targetFolderId, tasks.get(index).taskId)
                .retryWhen(new ConflictRetryHandler(BatchProcessService.this, index)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BatchBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BatchBaseResult result) {
                        // The flags are cleared before the result is checked, so even a null
                        // response lets runTask poll the task again. The persisted list records
                        // the change too.
                        tasks.get(index).conflict = false;
                        localBeans.get(index).isConflict = false;
                        try {
                            saveLocalBeanList(localBeans);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result != null) {
                            if (callback != null) {
                                callback.onConflictManaged(index, result.success);
                            }
                        } else {
                            onError(new Throwable("Manage Conflict Error"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path clears the flags in memory only; the list file keeps the
                        // earlier isConflict value until the next save.
                        tasks.get(index).conflict = false;
                        localBeans.get(index).isConflict = false;
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onConflictManaged(index, false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Marks the task stopped and asks the API to cancel it. Recycle types post actionFinish at
     * once, even for an unknown id. A stopped task is still polled by runTask, so its final status
     * later goes through handleTaskStatus and handler message 1 shows the stop toast.
     */
    public void stopTask(String type, String taskId) {
        if (type.equals("RESTORE")
                || type.equals("EMPTY_RECYCLE")
                || type.equals("CLEAR_RECYCLE")) {
            showRecycleResult(null, -1, true);
        }

        final int index = indexOfTask(taskId);
        if (index >= tasks.size() || index < 0) {
            return;
        }
        try {
            tasks.get(index).stopped = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        new DeleteTaskRequest(session).cancelBatchTask(tasks.get(index).taskType, tasks.get(index).taskId)
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> o) throws Exception {
                        return o.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                // retry after 5 seconds on network errors only
                                if (throwable instanceof ConnectException || throwable instanceof IOException) {
                                    // ConnectException is itself an IOException. Any such error
                                    // resubscribes the cancel after 5 seconds, with no limit on
                                    // attempts.
                                    return Observable.timer(5, TimeUnit.SECONDS);
                                }

                                // Any other error emits no retry signal, so the cancel request is
                                // not sent again.
                                return Observable.empty();
                            }
                        });
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BatchBaseResult>() {
                    private Disposable ownDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        ownDisposable = d;
                        stopDisposable = d;
                    }

                    @Override
                    public void onNext(BatchBaseResult batchBaseResult) {
                        try {
                            // The bounds check covers lists that clearIfAllDone emptied while the
                            // cancel was in flight; the flag is set the same way on success and on
                            // error.
                            if (index < tasks.size()) {
                                tasks.get(index).stopped = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (index < tasks.size()) {
                                tasks.get(index).stopped = true;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // stopDisposable is overwritten by each new cancel, so this disposes this
                        // request's own cancel subscription.
                        if (!ownDisposable.isDisposed()) {
                            ownDisposable.dispose();
                        }
                    }
                });
    }


    /**
     * Builds the toast text, capping each shown count at 999+. The skipped count is reported only
     * when some items succeeded, some were skipped and none failed; every other case reports
     * successes and failures. Example: 3, 2, 0 shows 3 and 2 skipped, while 5, 0, 1 shows 5 and 1
     * failed.
     */
    private StringBuffer buildSummaryText(BatchTaskCheckResult batchTaskCheckResult, String actionText) {
        StringBuffer tips = new StringBuffer();
        if (batchTaskCheckResult.successedCount > 0 &&  batchTaskCheckResult.skipCount > 0 && batchTaskCheckResult.failedCount >0) {
            tips.append(actionText).append("成功");
            if (batchTaskCheckResult.successedCount > 999) {
                tips.append("999+");
            } else {
                tips.append(batchTaskCheckResult.successedCount);
            }
            tips.append("个").append("，").append("失败");
            if (batchTaskCheckResult.failedCount > 999) {
                tips.append("999+");
            } else {
                tips.append(batchTaskCheckResult.failedCount);
            }
            tips.append("个");
        } else if (batchTaskCheckResult.successedCount > 0 && batchTaskCheckResult.skipCount > 0 && batchTaskCheckResult.failedCount == 0) {
            tips.append(actionText).append("成功");
            if (batchTaskCheckResult.successedCount > 999) {
                tips.append("999+");
            } else {
                tips.append(batchTaskCheckResult.successedCount);
            }
            tips.append("个").append("，").append("跳过");
            if (batchTaskCheckResult.skipCount > 999) {
                tips.append("999+");
            } else {
                tips.append(batchTaskCheckResult.skipCount);
            }
            tips.append("个");
        } else {
            tips.append(actionText).append("成功");
            if (batchTaskCheckResult.successedCount > 999) {
                tips.append("999+");
            } else {
                tips.append(batchTaskCheckResult.successedCount);
            }
            tips.append("个").append("，").append("失败");
            if (batchTaskCheckResult.failedCount > 999) {
                tips.append("999+");
            } else {
                tips.append(batchTaskCheckResult.failedCount);
            }
            tips.append("个");
        }
        return tips;
    }
    /**
     * Reports changed items to recycle-bin screens on onRecycleListUpdate. With no result or no id
     * list, it posts actionFinish with an empty list. Otherwise it posts the ids to
     * closeByRecycleBin and picks the event from the space (familyId null or -1 means personal)
     * and the type (RESTORE or not), unless lastOp forces actionFinish.
     */
    private void showRecycleResult(BatchTaskCheckResult batchTaskCheckResult, int index, boolean lastOp) {
        if (batchTaskCheckResult != null && batchTaskCheckResult.successedFileIdList != null) {
            EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList, "closeByRecycleBin");
            String event;
            // index must be valid here, because every non-null result reads localBeans at that
            // index.
            if (localBeans.get(index).familyId == null || localBeans.get(index).familyId == -1) {
                if (localBeans.get(index).type.equals("RESTORE")) {
                    event = "personalFileRestoreList";
                } else {
                    event = "personalFileDeleteList";
                }
            } else {
                if (localBeans.get(index).type.equals("RESTORE")) {
                    event = "familyFileRestoreList";
                } else {
                    event = "familyFileDeleteList";
                }
            }
            if (lastOp) {
                event = "actionFinish";
            }
            Pair pair = new Pair(event, batchTaskCheckResult.successedFileIdList);
            EventBus.getDefault().post(pair, "onRecycleListUpdate");
        } else {
            Pair pair = new Pair("actionFinish", new ArrayList<Long>());
            EventBus.getDefault().post(pair, "onRecycleListUpdate");
        }
    }

    /**
     * Status 2 flags a conflict; 4, 5 and -1 end the task; any other status leaves it running.
     * Every branch advances currentIndex and schedules the handler: message 2 after 200 ms for a
     * continuing or already-finished task, and message 1 at once for a task that ends now.
     */
    private void handleTaskStatus(final BatchTaskCheckResult batchTaskCheckResult, final int index) {


        switch (batchTaskCheckResult.taskStatus) {
            case 2:
                // The conflict is recorded both in memory and in the persisted bean, and runTask
                // then skips the task until manageConflict clears the flag.
                tasks.get(index).conflict = true;
                localBeans.get(index).isConflict = true;
                try {
                    saveLocalBeanList(localBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resolveConflict(index);
                // a conflict keeps the task open: fall through and poll the next one

            default:
                currentIndex++;
                handler.sendEmptyMessageDelayed(2, 200);
                break;
            case 4:
            case 5:
            case -1:
                // Only status 4 sends the success analytics event, which is labelled family when
                // the bean has a family id other than -1.
                if (batchTaskCheckResult.taskStatus == 4) {
                    if (localBeans.get(index) != null && localBeans.get(index).familyId != null && localBeans.get(index).familyId != -1) {
                        ToastUtils.onEvent("family_batch_task_success", null);
                    } else {
                        ToastUtils.onEvent("cloud_batch_task_success", null);
                    }

                }
                // A result for a task already marked finished, for example by the retry limit, is
                // not counted a second time; the loop only moves on.
                if (tasks.get(index).finished) {
                    currentIndex++;
                    handler.sendEmptyMessageDelayed(2, 200);
                    return;
                }
                finishedCount++;
                currentIndex++;
                tasks.get(index).finished = true;
                localBeans.get(index).isFinish = true;
                // Status -1 is stored as errorCode "error"; statuses 4 and 5 store an empty code.
                if (batchTaskCheckResult.taskStatus == -1) {
                    localBeans.get(index).errorCode = "error";
                } else {
                    localBeans.get(index).errorCode = "";
                }
                try {
                    // The per-task file gets the finish time as its timestamp, and the list file
                    // is rewritten further down as well.
                    saveLocalBean(localBeans.get(index), System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Message msg = Message.obtain();

                msg.obj = batchTaskCheckResult;
                msg.arg1 = index;
                // Message.obtain leaves arg2 at 0, so arg2 is 5 only for status 5, which handler
                // message 1 treats as a stop.
                if (batchTaskCheckResult.taskStatus == 5) {
                    msg.arg2 = 5;
                }
                try {
                    saveLocalBeanList(localBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Recycle types also post actionFinish with the succeeded ids, because lastOp is
                // true here.
                if (localBeans.get(index).type.equals("RESTORE") || localBeans.get(index).type.equals("EMPTY_RECYCLE")
                        || localBeans.get(index).type.equals("CLEAR_RECYCLE")) {
                    showRecycleResult(batchTaskCheckResult, index, true);
                }
                msg.what = 1;
                handler.sendMessage(msg);


                break;
        }
    }
    /**
     * Subscribes to one task's status request. Results are handled inside the filter on the
     * main thread, and the scheduling of the next poll happens there too.
     */
    private void runTask(final int index) {
        // An out-of-range index is ignored without scheduling anything. Callers keep it in range
        // by going through the handler's wrap to 0.
        if (index >= resultObservables.size() || index < 0) {
            return;
        }
        // Finished or conflicted tasks are skipped unless they are stopped, and a stopped task is
        // always polled, so its terminal status still arrives. A skip advances currentIndex and
        // posts message 2 at once.
        if ((tasks.get(index).finished
                || tasks.get(index).conflict
                || tasks.get(index).stopped) && !tasks.get(index).stopped) {
            currentIndex++;
            handler.sendEmptyMessage(2);
            return;
        }

        resultObservables.get(index).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<BatchTaskCheckResult>() {
            @Override
            public boolean test(BatchTaskCheckResult batchTaskCheckResult) throws Exception {
                // All the handling happens in this filter, on the main thread. It reports the raw
                // result to the callback, runs buildActionText only for its event posts, and
                // passes the status to handleTaskStatus, which schedules the next step.
                if (callback != null) {
                    callback.onTaskChecked(index, batchTaskCheckResult);
                }
                buildActionText(batchTaskCheckResult, index);
                handleTaskStatus(batchTaskCheckResult, index);
                return true;
            }
        }).retryWhen(new ErrorRetryC(this, index)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BatchTaskCheckResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that clearIfAllDone can dispose this poll on the next handler message,
                // and so that startTaskAndTrack can see that polling is active.
                disposable = d;
                busy = false;
            }

            @Override
            public void onNext(BatchTaskCheckResult batchTaskCheckResult) {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onTaskChecked(index, null);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Maps the task type to the action text used in toasts and notifications and, as a side
     * effect, posts that type's refresh events; unknown types get an empty text. It runs for every
     * status result in runTask's filter, and again when a finished result reaches handler message
     * 1.
     */
    private String buildActionText(BatchTaskCheckResult batchTaskCheckResult, final int index) {
        String actionText;
        String type = tasks.get(index).taskType;
        switch (type) {
            case "DELETE":
            case "DELETE_GROUP_FILE":
                actionText = "删除";
                // DELETE results are posted both as a whole id list and id by id. The loop needs
                // successedFileIdList to be non-null.
                EventBus.getDefault().post(localBeans.get(index).targetFolderId, "fileCloudUploadComplete");
                EventBus.getDefault().post(new PicOrFileUpdateEvent(3, "true", batchTaskCheckResult.successedFileIdList), "updatePicOrFileEvent");
                EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList, "EVENT_TAG_PIC_DISPLAY_DELETE");

                EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList, "CloudFileFragmentFileDelete");
                for (int i = 0; i < batchTaskCheckResult.successedFileIdList.size(); i++) {
                    EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList.get(i), "EVENT_TAG_PIC_DISPLAY_DELETE");
                    EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList.get(i), "CloudFileFragmentFileDelete");
                    EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList.get(i), "GroupFileFragmentFileDelete");
                    EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList.get(i), "HomeCloudFileFragmentFileDelete");
                }
                break;
            case "MOVE":
                // moving into folder -10 means moving into the safe box
                if (localBeans.get(index).targetFolderId == -10) {
                    actionText = "加密";
                } else {
                    actionText = "移动";
                }
                // With fromWhere 5, a move that is not into folder -10 has its succeeded ids
                // cleared before the post. That list belongs to the result, so the BatchDeleteBean
                // built below carries the emptied list too.
                if(fromWhere == 5){
                    if(actionText == "删除" || actionText == "加密"){
                        EventBus.getDefault().post(new PicOrFileUpdateEvent(3, "true",
                                batchTaskCheckResult.successedFileIdList, true), "updatePicOrFileEvent");
                    }else {
                        batchTaskCheckResult.successedFileIdList.clear();
                        EventBus.getDefault().post(new PicOrFileUpdateEvent(3, "true",
                                batchTaskCheckResult.successedFileIdList, true), "updatePicOrFileEvent");
                    }
                }else {
                    // Other screens get the event with its last constructor flag false. Moves into
                    // folder -10 also post the ids on the picture-display delete tag.
                    PicOrFileUpdateEvent picOrFileEvent = new PicOrFileUpdateEvent(3, "true",
                            batchTaskCheckResult.successedFileIdList, false);
                    if(actionText == "加密"){
                        EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList, "EVENT_TAG_PIC_DISPLAY_DELETE");
                    }
                    EventBus.getDefault().post(picOrFileEvent,"updatePicOrFileEvent");
                }
                BatchDeleteBean batchDeleteBean = new BatchDeleteBean();
                batchDeleteBean.parentId = localBeans.get(index).targetFolderId;
                batchDeleteBean.idList = batchTaskCheckResult.successedFileIdList;
                // The cloud file list gets the BatchDeleteBean only when fromWhere is 0; the
                // collect and home tags get their posts in every case.
                if (fromWhere == 0) {
                    EventBus.getDefault().post(batchDeleteBean, "CloudFileFragmentFileDelete");
                }
                EventBus.getDefault().post(batchTaskCheckResult.successedFileIdList, "CloudFileCollectDelete");
                EventBus.getDefault().post(batchDeleteBean, "HomeCloudFileFragmentFileDelete");
                EventBus.getDefault().post(batchDeleteBean, "HomeCloudFileFragmentFileDelete");
                break;
            case "RESTORE":
                // Recycle types post their per-space event here with lastOp false;
                // handleTaskStatus posts actionFinish when the task ends.
                showRecycleResult(batchTaskCheckResult, index, false);
                actionText = "还原";
                break;
            case "EMPTY_RECYCLE":
                showRecycleResult(batchTaskCheckResult, index, false);
                actionText = "清空";
                break;
            case "CLEAR_RECYCLE":
                showRecycleResult(batchTaskCheckResult, index, false);
                actionText = "删除";
                break;
            case "SHARE_SAVE":
                actionText = "转存";
                break;
            default:
                actionText = "";
                break;
        }
        return actionText;
    }

    /**
     * Builds the notification text with uncapped counts. Nothing succeeded or skipped gives the
     * failure wording; successes plus failures give both counts, for example 3 and 2; no failures
     * gives plain success. With 0 succeeded, some skipped and some failed, no branch adds anything
     * and only the action text remains.
     */
    private String buildResultText(BatchTaskCheckResult batchTaskCheckResult, String actionText) {
        StringBuffer sb = new StringBuffer();
        sb.append(actionText);

        if (batchTaskCheckResult.successedCount == 0 && batchTaskCheckResult.skipCount == 0) {
            return sb.append("操作失败").toString();
        }

        if (batchTaskCheckResult.successedCount > 0 && batchTaskCheckResult.failedCount > 0) {
            sb.append("操作成功").append(batchTaskCheckResult.successedCount).append("项，")
                    .append("失败").append(batchTaskCheckResult.failedCount).append("项");
        } else if (batchTaskCheckResult.failedCount == 0) {
            sb.append("操作成功");
        }
        return sb.toString();
    }

    /**
     * Delete and recycle types get a notification that opens ClassGroupEmptyActivity. All other
     * types get one that opens the target folder, named from the last segment of the bean's path,
     * which must be non-null.
     */
    private void notifyTaskResult(String result, final int index) {
        if (!tasks.get(index).taskType.equals("DELETE")
                && !tasks.get(index).taskType.equals("DELETE_GROUP_FILE")
                && !tasks.get(index).taskType.equals("EMPTY_RECYCLE")
                && !tasks.get(index).taskType.equals("CLEAR_RECYCLE")
                && !tasks.get(index).taskType.equals("RESTORE")) {
            String path = localBeans.get(index).path;
            String trimmedPath = path;
            // Example: the path a/b/ is trimmed to a/b, and the name becomes /b, because the
            // substring starts at the last slash. A path without any slash is used whole.
            if (path.endsWith("/")) {
                trimmedPath = path.substring(0, path.lastIndexOf("/"));
            }

            String name = trimmedPath;
            if (trimmedPath.contains("/")) {
                name = trimmedPath.substring(trimmedPath.lastIndexOf("/"));
            }
            // For COPY, a path that starts with the literal prefix here forces familyId 0, which
            // buildFolderIntent opens as personal space. Other types pass the bean's familyId.
            showNotification(result,
                    name,
                    path,
                    localBeans.get(index).targetFolderId,
                    tasks.get(index).taskType.equals("COPY") ? (path.startsWith("个人云") ? Long.valueOf(0L) : localBeans.get(index).familyId) : localBeans.get(index).familyId,
                    localBeans.get(index).groupId,
                    getApplicationContext());
        } else {
            showEmptyNotification(result, getApplicationContext());
        }
    }

    /**
     * Opens the folder by default and switches to the group screen when a group id is set;
     * buildFolderIntent still runs first and may show its toast. The request code is the folder id
     * cast to int, so with FLAG_UPDATE_CURRENT a later result for the same folder refreshes the
     * extras. The time-based notify id keeps separate results from replacing each other.
     */
    private void showNotification(String line1, String line2, String absolutePath, long targetFolderId, Long familyId, Long groupId, Context context) {
        Intent openIntent = buildFolderIntent(line2, absolutePath, targetFolderId, familyId, context);
        if (groupId != null) {
            openIntent = buildGroupIntent(absolutePath, targetFolderId, line2, groupId, context);
        }
        if (openIntent != null) {
            openIntent.putExtra("targetFolderId", targetFolderId);
            openIntent.putExtra("fileName", line2);
        }

        // When no intent could be built, the notification is shown without a click action.
        PendingIntent pendingIntent = openIntent == null ? null : PendingIntent.getActivity(context,
                (int) targetFolderId, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationBuilder builder = new NotificationBuilder(context);
        builder.setTitleAndContent(line1, "点击查看");
        builder.setTicker("点击查看");
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.cloudbackup_icon_notification);
        builder.setAutoCancel(true);
        builder.setGroupSummary(false);
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Nothing is posted while the user has turned notifications off.
        if (null != manager && AccountUtils.isNotificationEnabled(context)) {
            manager.notify(line2, (int) System.currentTimeMillis(), notification);
        }
    }

    /**
     * Both the request code and the notify id come from the current time, so each call adds a new
     * notification and a new pending intent, tagged by its text.
     */
    private void showEmptyNotification(String line1, Context context) {
        Intent openIntent = new Intent(context, ClassGroupEmptyActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                openIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationBuilder builder = new NotificationBuilder(context);
        builder.setTitleAndContent(line1, "点击查看");
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.cloudbackup_icon_notification);
        builder.setAutoCancel(true);
        builder.setGroupSummary(false);

        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (null != manager && AccountUtils.isNotificationEnabled(context)) {
            manager.notify(line1, (int) System.currentTimeMillis(), notification);
        }
    }

    /**
     * Returns null, after a toast, when there is no folder name; the notification then has no
     * content intent. A familyId that is null or not positive opens personal space.
     */
    private Intent buildFolderIntent(String name, String absolutePath, long localFolderId, Long familyId, Context context) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(context, context.getString(R.string.transfer_folder_info_loss));
            return null;
        }

        Folder folder = new Folder();
        folder.id = localFolderId;
        folder.name = name;
        folder.path = absolutePath;

        Intent intent = new Intent(context, CloudFileActivity.class);
        intent.putExtra("folder", folder);
        CloudFileRequestParam cloudFileParam = new CloudFileRequestParam();
        // A familyId of 0 from the COPY case, a negative id or null gives the default token; only
        // a positive id builds a family token.
        if (familyId == null || familyId <= 0) {
            cloudFileParam.spaceToken = new SpaceToken();
        } else {
            cloudFileParam.spaceToken = new SpaceToken(1, familyId);
        }
        cloudFileParam.folderId = folder.id;
        cloudFileParam.folderName = folder.name;
        cloudFileParam.fileType = 15;
        cloudFileParam.orderBy = AccountUtils.getOrderBy(context);
        cloudFileParam.descending = AccountUtils.isDescending(context);
        cloudFileParam.pageNum = 1;
        cloudFileParam.pageSize = 200;
        cloudFileParam.path = absolutePath;
        intent.putExtra("request_param", cloudFileParam);
        intent.putExtra("isNeedToChangeTitle", true);

        return intent;
    }

    /**
     * Points the group screen at the target folder, using the name and path that notifyTaskResult
     * derived.
     */
    private Intent buildGroupIntent(String path, long localFolderId, String line2, Long groupId, Context context) {
        Intent intent = new Intent(context, ClassGroupEmptyActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("desFolderId", localFolderId);
        intent.putExtra("desFolderName", line2);
        intent.putExtra("groupSpaceId", groupId);
        return intent;
    }

    /**
     * Gives bound clients this service, so they can set a callback and call resolveConflict,
     * manageConflict, stopTask, clearShowToast and indexOfTask.
     */
    public class BatchProcessBinder extends Binder {

        public BatchProcessService getService() {
            return selfRef.get();
        }
    }

    /**
     * Per-task state at the same index as its status observable. finished is set by a terminal
     * status or the retry limit, stopped by stopTask, and conflict by status 2 until
     * manageConflict answers. showToast is cleared by clearShowToast, and conflictResult holds
     * what resolveConflict loaded.
     */
    public class BatchTaskItem {
        String taskId;
        String taskType;
        boolean finished;
        boolean stopped = false;
        boolean conflict = false;
        boolean showToast = true;
        BatchConflictResult conflictResult;
    }

    /**
     * Called from this service's main-thread observers, except manageConflict's immediate failure,
     * which runs on the caller's thread. onTaskCreated gets null when creation failed without an
     * error code. onTaskChecked gets null when polling ended in error. onConflictLoaded gets null
     * when the list could not be loaded.
     */
    public interface BatchProcessCallback {
        void onTaskCreated(String taskId);

        void onTaskCreateFailed(String errText);

        void onTaskChecked(int index, BatchTaskCheckResult result);

        void onConflictLoaded(int index, BatchConflictResult conflictResult);

        void onConflictManaged(int index, boolean successedDecision);
    }
}
