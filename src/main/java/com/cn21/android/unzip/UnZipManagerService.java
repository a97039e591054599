/*
 * Runs server-side archive extraction as a started Android service. Each start command sends a
 * create-unzip request for the archive record carried in the intent, and a successful online
 * request yields a task id whose progress is then polled. Polling keeps four index-aligned lists
 * and subscribes to one task at a time. A main-thread Handler disposes that subscription after
 * each result or failure and moves round-robin to the next index. Create outcomes are posted on
 * the EventBus under the tag getUnZipStatusResult, finished tasks raise a notification or toast,
 * and each record is serialized to an app-private file so its task id, error text and destination
 * are kept between runs.
 */
package com.cn21.android.unzip;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cn21.base.ecloud.ApplicationBase;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ClassGroupEmptyActivity;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.analysis.bean.CreateUnZipResult;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.GetUnZipTaskInfoResult;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.GetUnZipTaskInfoRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.CreateUnZipRequest;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.NotificationBuilder;
import com.cn21.ecloud.utils.AccountUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

import com.cn21.base.util.common.Logger2;

/**
 * 异步文件解压
 */

public class UnZipManagerService extends Service {
    /**
     * The four lists taskObservables, taskStates, retryCounts and localDataList are index-aligned.
     * addTask appends to the first three, and startUnZip appends the record only when addTask
     * succeeds, so index i names the same task in each. They are cleared together only when
     * successCount reaches the task count.
     */
    private List<Observable<GetUnZipTaskInfoResult>> taskObservables = new ArrayList<>();
    private List<TaskState> taskStates = new ArrayList<>();
    private List<Integer> retryCounts = new ArrayList<>();
    /**
     * Subscription of the poll now running. startUnZip starts polling only while it is null, and
     * both Handler cases dispose it and reset it to null before moving on.
     */
    private Disposable disposable;
    /**
     * successCount counts tasks that reached 100 percent, and pendingIndex is the next index to
     * poll, wrapping to 0 once it passes the end of the lists. Tasks marked finished by the retry
     * limit are skipped by runTask but are not counted here.
     */
    int successCount = 0;
    int pendingIndex = 0;
    /**
     * Passed to CreateUnZipRequest. A successful MODE_LOCAL create is followed by a second create
     * in MODE_ONLINE, and only the online result's task id gets polled.
     */
    public static int MODE_LOCAL = 1;
    public static int MODE_ONLINE = 2;
    /**
     * Compared against taskStatus in the poll observer; only STATUS_ERROR leads to an action
     * there, and that action is a logged error.
     */
    public static int STATUS_NONE = 0;
    public static int STATUS_WAITING = 1;
    public static int STATUS_RUNNING = 2;
    public static int STATUS_PAUSED = 3;
    public static int STATUS_DONE = 4;
    public static int STATUS_CANCELLED = 5;
    public static int STATUS_ERROR = -1;
    int errorCount;
    boolean unzipFinished;
    /**
     * Created by initHandler on every start command, replacing any earlier one. Message what 1
     * means a task finished, and what 2 means move on to the next poll.
     */
    Handler handler;
    List<UnZipLocalDataBean> localDataList = new ArrayList<>();
    /**
     * Record taken from the latest start intent; its createTime chooses the mode and it is passed
     * on to createUnZip.
     */
    UnZipLocalDataBean currentData;

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so the service is driven through start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int
            startId) {
        // A null intent, as the system passes when it restarts a sticky service, skips all work.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // Extras read here: an ApiSession, the family, group-space and target folder ids (each -1
        // when absent), and the archive password.
        ApiSession session = (ApiSession) intent.getSerializableExtra("session");
        intent.getStringExtra("taskId");
        long familyId = intent.getLongExtra("familyId", -1);
        long groupSpaceId = intent.getLongExtra("groupSpaceId", -1);
        long desFolderId = intent.getLongExtra("targetFolderId", -1);
        String pwd = intent.getStringExtra("passWord");

        // The record must be present; a missing extra leaves currentData null, and reading its
        // createTime below then throws.
        currentData = (UnZipLocalDataBean) intent.getSerializableExtra("UnZipLocalDataBean");
        // Records created less than five hours ago, by isRecent, go straight to online mode. Older
        // ones start in local mode, which createUnZip follows with an online request.
        int mode = isRecent(currentData.createTime) ? MODE_ONLINE : MODE_LOCAL;
        createUnZip(mode, currentData,
                session, familyId, groupSpaceId, desFolderId, pwd);
        // Building the handler after issuing the request is enough, because runTask is first
        // reached from createUnZip's onNext, which is delivered on the main thread only after this
        // method returns.
        initHandler();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Per-task flag. finished becomes true on completion or after the retry limit, and runTask
     * then skips that index.
     */
    public class TaskState {
        String fileId;
        boolean finished;
    }

    /**
     * Rejects a second task for a fileId that still has an unfinished entry, returning false so
     * startUnZip does not append the record. A fileId whose earlier entry is finished may be added
     * again as a new index. On success one entry goes to each of the three lists, with a retry
     * count of 0.
     */
    private boolean addTask(String fileId, Observable<GetUnZipTaskInfoResult> observable) {
        for (TaskState task : taskStates) {
            if (task.fileId.equals(fileId) && task.finished == false)
                return false;
        }

        TaskState taskState = new TaskState();
        taskState.fileId = fileId;
        taskState.finished = false;
        taskStates.add(taskState);
        taskObservables.add(observable);
        retryCounts.add(0);
        return true;
    }

    /**
     * Polls the task at index once. It subscribes to the stored status observable, records the
     * outcome in the filter or retry step, and hands control back to the Handler with message 1 or
     * 2; the Handler disposes this subscription and calls runTask for the next index. An index
     * past the end returns without subscribing or posting a message.
     */
    private void runTask(final int index) {
        if (index >= taskObservables.size()) return;
        // A finished index is skipped by advancing pendingIndex and letting message 2 pick the
        // next one.
        if (taskStates.get(index).finished) {
            ++pendingIndex;
            handler.sendEmptyMessage(2);
            return;
        }

        Logger2.info("UnZipManagerService", "============================================任务序号:" + String.valueOf(index) + "解压开始============================================");
        // The filter and retry steps both sit upstream of observeOn and run on an io thread. The
        // list updates and saves below therefore happen there, while the Handler works on the main
        // thread.
        taskObservables
                .get(index)
                .filter(new Predicate<GetUnZipTaskInfoResult>() {
                    @Override
                    public boolean test(GetUnZipTaskInfoResult getUnZipTaskInfoResult) throws Exception {
                        Logger2.info("UnZipManagerService", "============================================正在后台解压============================================");
                        // At 100 percent the task is recorded once; the finished check on the
                        // record keeps a repeated result from counting twice. The record takes the
                        // destination folder id and path from the result and has its error text
                        // cleared. It is then saved with updateTime now, and message 1 carries the
                        // result to the Handler for the notification.
                        if (getUnZipTaskInfoResult.percent >= 100) {
                            if (!localDataList.get(index).finished) {
                                ToastUtils.onEvent("online_unzip_success", null);
                                ++successCount;
                                ++pendingIndex;
                                unzipFinished = true;
                                taskStates.get(index).finished = true;
                                localDataList.get(index).finished = true;
                                localDataList.get(index).errorMessage = "";
                                localDataList.get(index).desFolderId = getUnZipTaskInfoResult.data.desFolderId;
                                localDataList.get(index).path = getUnZipTaskInfoResult.data.path;
                                saveLocalData(localDataList.get(index), -1, System.currentTimeMillis());
                                Logger2.info("UnZipManagerService", "============================================数据已保存到本地============================================");
                                android.os.Message message = Message.obtain();
                                message.obj = getUnZipTaskInfoResult;
                                message.what = 1;
                                handler.sendMessage(message);
                                Logger2.info("UnZipManagerService", "===================文件" + getUnZipTaskInfoResult.data.desFolderName + "解压完成===================");
                            }
                        } else {
                            // Still in progress: a stale error message from an earlier failure is
                            // cleared and saved. The next task is polled after 200 ms, so
                            // unfinished tasks take turns rather than this one being polled
                            // repeatedly.
                            if (!TextUtils.isEmpty(localDataList.get(index).errorMessage)) {
                                localDataList.get(index).errorMessage = "";
                                saveLocalData(localDataList.get(index), -1, System.currentTimeMillis());
                            }
                            ++pendingIndex;
                            handler.sendEmptyMessageDelayed(2, 200);
                        }
                        // Every result passes the filter, so onNext sees each one.
                        return true;

                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwable) throws Exception {
                        return throwable
                                .flatMap(new Function<Throwable, ObservableSource<?>>() {

                                    @Override
                                    public ObservableSource<?> apply(final Throwable throwable) throws Exception {
                                        if (throwable instanceof ConnectException || throwable instanceof IOException) {
                                            return Observable.timer(5, TimeUnit.SECONDS);//延时Observable

                                        } else {//或者是其他异常
                                            throwable.printStackTrace();
                                            Logger2.info("UnZipManagerError", "================================后台解压异常=====================================" + String.valueOf(taskObservables.size()));
                                            return Observable
                                                    .empty()
                                                    .doOnComplete(new Action() {
                                                        @Override
                                                        public void run() throws Exception {
                                                            // Worked limit: counts go 1, 2, and so on over
                                                            // successive non-IO failures, and the sixth gives 6
                                                            // > 5, so the task is marked finished and skipped
                                                            // from then on. A ResolvePasswordFailed message
                                                            // jumps straight to 6, so a wrong password stops the
                                                            // task at once.
                                                            int retryCount = retryCounts.get(index) + 1;
                                                            if ("ResolvePasswordFailed".equals(throwable.getMessage()))
                                                                retryCount = 6;
                                                            retryCounts.set(index, retryCount);
                                                            if (retryCount > 5)
                                                                taskStates.get(index).finished = true;
                                                            // Advancing pendingIndex and sending message 2 after
                                                            // 3 seconds releases this subscription and polls the
                                                            // next task.
                                                            ++pendingIndex;

                                                            android.os.Message message = Message.obtain();
                                                            message.obj = "";
                                                            message.what = 2;
                                                            try {
                                                                UnZipLocalDataBean localData = localDataList.get(index);
                                                                // The task id is cleared and the error text stored,
                                                                // except for a PathConflict message, which leaves
                                                                // the earlier text in place. Errors while saving are
                                                                // printed and do not stop the hand-over below.
                                                                localData.taskId = "";
                                                                if (!throwable.getMessage().equals("PathConflict")) {
                                                                    localData.errorMessage = throwable.getMessage();
                                                                }

                                                                saveLocalData(localData, -1, -1);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            handler.sendMessageDelayed(message, 3000);
                                                        }
                                                    });
                                        }

                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetUnZipTaskInfoResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so the Handler can dispose this poll and so startUnZip knows a
                        // poll is running.
                        disposable = d;
                        unzipFinished = false;
                    }

                    @Override
                    public void onNext(GetUnZipTaskInfoResult getUnZipTaskInfoResult) {
                        // A code other than success is only logged, through this observer's own
                        // onError, which does not end the subscription. The task status branches
                        // likewise act only on STATUS_ERROR, also by logging.
                        if (getUnZipTaskInfoResult.code.equals("success"))
                            errorCount = 0;
                        else onError(new Throwable(getUnZipTaskInfoResult.code));
                        long taskStatus = getUnZipTaskInfoResult.taskStatus;
                        if (taskStatus == STATUS_NONE) {
                        } else if (taskStatus == STATUS_WAITING) {
                        } else if (taskStatus == STATUS_RUNNING) {
                        } else if (taskStatus == STATUS_PAUSED) {
                        } else if (taskStatus == STATUS_DONE) {
                        } else if (taskStatus == STATUS_CANCELLED) {
                        } else if (taskStatus == STATUS_ERROR) {
                            onError(new Throwable("任务异常"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.info("onError", "============================================后台解压错误============================================");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts a tap-to-open notification for a finished task. The target is the group-space screen
     * when the result has a groupSpaceId, and the cloud-file folder screen otherwise.
     */
    private void showUnzipNotification(GetUnZipTaskInfoResult getUnZipTaskInfoResult, Context context) {
        Intent intent = buildUnzipFolderIntent(getUnZipTaskInfoResult, context);
        if (getUnZipTaskInfoResult.data.groupSpaceId != null)
            intent = buildGroupFolderIntent(getUnZipTaskInfoResult, context);
        if (intent != null) {
            intent.putExtra("targetFolderId", getUnZipTaskInfoResult.data.desFolderId);
            intent.putExtra("fileName", getUnZipTaskInfoResult.data.desFolderName);
        }
        // The request code is the destination folder id narrowed to int, i.e. its low 32 bits.
        // With FLAG_UPDATE_CURRENT, a later result with an equal code and matching intent updates
        // the extras of the existing PendingIntent.
        int requestCode = (int) getUnZipTaskInfoResult.data.desFolderId;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = "文件解压成功：" + getUnZipTaskInfoResult.data.desFolderName;
        Notification notification = new NotificationBuilder(context)
                .createBuilder(title, "点击查看").setTicker("点击查看")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.cloudbackup_icon_notification)
                .setAutoCancel(true)
                .setGroupSummary(false)
                .setGroup(getUnZipTaskInfoResult.data.fileId)
                .build();
        NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Shown only when the system service exists and the account allows notifications. The id
        // is the current time narrowed to int, so each success gets its own notification under the
        // folder-name tag.
        if (notifier != null && AccountUtils.isNotificationEnabled(context)) {
            notifier.notify(getUnZipTaskInfoResult.data.desFolderName, (int) System.currentTimeMillis(), notification);
        }
    }

    /**
     * Returns null after a toast when the destination folder name is empty. Otherwise it opens
     * CloudFileActivity on the destination, taking both the folder's name and its path from the
     * result's path. The request parameters use a family space token when familyId is set and a
     * default one otherwise.
     */
    private Intent buildUnzipFolderIntent(GetUnZipTaskInfoResult getUnZipTaskInfoResult, Context context) {
        if (TextUtils.isEmpty(getUnZipTaskInfoResult.data.desFolderName)) {
            ToastUtils.showToast(context, context.getString(R.string.transfer_folder_info_loss));
            return null;
        }
        Folder folder = new Folder();
        folder.id = getUnZipTaskInfoResult.data.desFolderId;
        folder.name = getUnZipTaskInfoResult.data.path;
        folder.path = getUnZipTaskInfoResult.data.path;
        Intent intent = new Intent(context, CloudFileActivity.class);
        intent.putExtra("folder", folder);
        CloudFileRequestParam param = new CloudFileRequestParam();
        Long familyId = getUnZipTaskInfoResult.data.familyId;
        if (familyId != null) {
            param.spaceToken = new SpaceToken(1, familyId.longValue());
        } else {
            param.spaceToken = new SpaceToken();
        }
        param.folderId = folder.id;
        param.folderName = folder.name;
        param.pageSize = 15;
        param.accountId = AccountUtils.getAccountId(context);
        param.space = AccountUtils.getSpace(context);
        param.corpSort = 1;
        param.limit = 200;
        param.path = getUnZipTaskInfoResult.data.path;
        intent.putExtra("request_param", param);
        intent.putExtra("isNeedToChangeTitle", true);
        intent.putExtra("isFromUnzipFile", true);
        return intent;
    }

    /**
     * Opens ClassGroupEmptyActivity for a group-space result. Unlike the folder intent it has no
     * folder-name check, and its desFolderName extra carries the path.
     */
    private Intent buildGroupFolderIntent(GetUnZipTaskInfoResult getUnZipTaskInfoResult, Context context) {
        Intent intent = new Intent(context, ClassGroupEmptyActivity.class);
        intent.putExtra("path", getUnZipTaskInfoResult.data.path);
        intent.putExtra("desFolderId", getUnZipTaskInfoResult.data.desFolderId);
        intent.putExtra("desFolderName", getUnZipTaskInfoResult.data.path);
        intent.putExtra("groupSpaceId", getUnZipTaskInfoResult.data.groupSpaceId);
        intent.putExtra("isFromUnzipFile", true);
        return intent;
    }

    /**
     * Sends one create-unzip request with a fresh lowercase UUID and the archive's fileId parsed
     * as a long, so a non-numeric fileId throws before any request is made. Outcomes go out as
     * UnZipResultEvent on the getUnZipStatusResult tag in three cases: success with a task id, a
     * path conflict reported through conflictFolderId, and any failure through onError.
     */
    private void createUnZip(final int mode, final UnZipLocalDataBean data,
                             final ApiSession session, final long familyId, final long groupSpaceId, final long destFolderId, final String pwd) {
        String uuid = UUID.randomUUID().toString().toLowerCase();
        CreateUnZipRequest request = new CreateUnZipRequest(session, mode,
                uuid, Long.parseLong(data.fileId), familyId, groupSpaceId, destFolderId, pwd);
        request.toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CreateUnZipResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mode == MODE_ONLINE)
                            ToastUtils.onEvent("goto_online_unzip_flow", null);
                    }

                    @Override
                    public void onNext(CreateUnZipResult createUnZipResult) {
                        UnZipResultEvent event = new UnZipResultEvent();
                        event.fileId = data.fileId;
                        event.result = createUnZipResult;
                        if (createUnZipResult.succeeded()) {
                            try {
                                // Only an online create yields a polled task. With a task id, the
                                // task is queued, the event posted and the record saved with
                                // createTime set to now.
                                if (mode == MODE_ONLINE) {
                                    data.taskId = createUnZipResult.taskId;
                                    if (!TextUtils.isEmpty(data.taskId)) {
                                        startUnZip(data, session, data.taskId);
                                        EventBus.getDefault().post(event, "getUnZipStatusResult");
                                        saveLocalData(data, -1, System.currentTimeMillis());
                                    } else if (createUnZipResult.conflictFolderId != 0)
                                        EventBus.getDefault().post(event, "getUnZipStatusResult");
                                    else onError(new Throwable(createUnZipResult.code));
                                } else {
                                    // A successful local-mode create is followed by the same
                                    // request in online mode, reusing every parameter.
                                    createUnZip(MODE_ONLINE, data, session, familyId, groupSpaceId, destFolderId, pwd);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            onError(new Throwable(createUnZipResult.code));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The event's result is pre-built, so only its code needs filling with the
                        // error message.
                        UnZipResultEvent event = new UnZipResultEvent();
                        event.result.code = e.getMessage();
                        event.fileId = data.fileId;
                        EventBus.getDefault().post(event, "getUnZipStatusResult");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Queues a poll for taskId under a new per-task UUID, and the record joins localDataList only
     * when addTask accepts it, keeping the lists aligned. Polling starts only if none is running,
     * at index successCount; e.g. after two successes in the current round it starts at index 2.
     */
    private void startUnZip(UnZipLocalDataBean data, ApiSession session, String taskId) {
        data.uuid = UUID.randomUUID().toString().toLowerCase();
        GetUnZipTaskInfoRequest unZipStatusRequest = new GetUnZipTaskInfoRequest(session, taskId, data.uuid);
        Observable<GetUnZipTaskInfoResult> observable = unZipStatusRequest.toObservable();
        if (addTask(data.fileId, observable))
            localDataList.add(data);

        if (disposable == null) {
            runTask(successCount);
        }
    }

    /**
     * Payload posted on the EventBus for each create outcome. result starts as an empty
     * CreateUnZipResult, so error paths can set its code directly.
     */
    public class UnZipResultEvent {
        public String fileId;
        public CreateUnZipResult result = new CreateUnZipResult();
    }

    /**
     * Both message kinds first dispose the current poll. When successCount has reached the task
     * count, they clear all four lists and both counters to start a fresh round.
     */
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // A finished task shows a notification when ismIsShow() is false and a toast
                    // otherwise. The next poll then starts at once, with pendingIndex wrapping to
                    // 0 past the end.
                    case 1:
                        try {
                            if (!((ApplicationBase) getApplication()).ismIsShow()) {
                                GetUnZipTaskInfoResult getUnZipTaskInfoResult = (GetUnZipTaskInfoResult) msg.obj;
                                showUnzipNotification(getUnZipTaskInfoResult, getApplicationContext());
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "尊敬的会员，文件已解压成功");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (disposable != null) {
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                            }
                            disposable = null;
                        }
                        if (successCount >= taskObservables.size()) {
                            successCount = 0;
                            pendingIndex = 0;
                            taskObservables.clear();
                            taskStates.clear();
                            localDataList.clear();
                            retryCounts.clear();
                        } else {
                            if (pendingIndex < taskObservables.size())
                                runTask(pendingIndex);
                            else {
                                pendingIndex = 0;
                                runTask(pendingIndex);
                            }
                        }
                        break;
                    // Moves to the next task. Past the end, pendingIndex returns to 0 and this
                    // message is sent again after 5 seconds, so each full pass is followed by a
                    // pause. For example, with three tasks in progress, indices 0, 1 and 2 are
                    // polled about 200 ms apart, and then the round waits 5 s.
                    case 2:
                        if (disposable != null) {
                            if (!disposable.isDisposed()) {
                                disposable.dispose();
                            }
                            disposable = null;
                        }

                        if (successCount >= taskObservables.size()) {
                            successCount = 0;
                            pendingIndex = 0;
                            taskObservables.clear();
                            taskStates.clear();
                            localDataList.clear();
                            retryCounts.clear();
                        } else {
                            if (pendingIndex < taskObservables.size())
                                runTask(pendingIndex);
                            else {
                                pendingIndex = 0;
                                handler.sendEmptyMessageDelayed(2, 5000);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Reads the record stored under fileId, then unZipType, then .obj; e.g. fileId 42 and type zip
     * give 42zip.obj. A missing file, or any failure to read or cast the stored object, yields a
     * new record with a fresh UUID. That record is saved at once with both times unchanged, which
     * overwrites an unreadable file.
     */
    public static UnZipLocalDataBean loadLocalData(long fileId, String unZipType) throws Exception, IOException {
        String fileName = String.valueOf(fileId) + unZipType
                + ".obj";

        Context context = ApplicationEx.app;
        File file = context.getFileStreamPath(fileName);
        UnZipLocalDataBean data = null;
        FileInputStream is = null;
        ObjectInputStream ois = null;
        try {
            if (!file.exists()) {
                data = new UnZipLocalDataBean();
                data.uuid = UUID.randomUUID().toString().toLowerCase();
                data.fileId = String.valueOf(fileId);
                data.nameSuffix = unZipType;
                saveLocalData(data, -1, -1);
                return data;
            } else {
                is = context.openFileInput(fileName);
                ois = new ObjectInputStream(is);
                data = (UnZipLocalDataBean) ois.readObject();
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These closes run on every path, including the early returns above.
            if (is != null) {
                is.close();
            }
            if (ois != null) {
                ois.close();
            }
        }
        data = new UnZipLocalDataBean();
        data.uuid = UUID.randomUUID().toString().toLowerCase();
        data.fileId = String.valueOf(fileId);
        data.nameSuffix = unZipType;
        saveLocalData(data, -1, -1);
        return data;
    }

    /**
     * Writes the record as one serialized object to the same file name that loadLocalData reads. A
     * time of -1 leaves that field as it is, so callers pass -1 for any timestamp they do not mean
     * to change. Exceptions from opening or writing propagate to the caller.
     */
    public static void saveLocalData(UnZipLocalDataBean data, long createTime, long updateTime) throws Exception, IOException {
        String fileName = data.fileId + data.nameSuffix + ".obj";
        Logger2.error("UnZipLocalDataBean path", data.path);
        Logger2.error("UnZipLocalDataBean Name", fileName);
        Context context = ApplicationEx.app;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        if (createTime != -1)
            data.createTime = createTime;
        if (updateTime != -1)
            data.updateTime = updateTime;
        // Private mode, so each save replaces the whole file.
        fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        oos = new ObjectOutputStream(fos);
        oos.writeObject(data);
        oos.flush();
        oos.close();
        if (fos != null) {
            fos.flush();
            fos.close();
        }
    }

    /**
     * True when time lies less than five hours in the past. days counts whole 24-hour periods and
     * hours the whole hours left over. So 4 h 59 min gives days 0 and hours 4, which is true,
     * while 5 h gives hours 5 and 25 h gives days 1, both false. A time in the future gives values
     * of zero or below and also counts as recent.
     */
    private boolean isRecent(long time) {
        long curTime = System.currentTimeMillis();
        long elapsed = curTime - time;
        long days = elapsed / (1000 * 60 * 60 * 24);
        long hours = (elapsed % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (elapsed % (1000 * 60 * 60)) / (1000 * 60);
        if (days <= 0 && hours < 5) {
            return true;
        }
        return false;
    }
}
