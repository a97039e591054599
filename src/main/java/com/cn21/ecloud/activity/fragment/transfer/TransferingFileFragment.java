/*
 * Shows the transfers that are still running, waiting or failed for the platform token passed in
 * the arguments, and lets the user pause, resume, select and delete them. onCreate gets the
 * transfer manager and registers a listener and the EventBus. onCreateView builds the views and
 * does the first load. While the fragment is resumed and not selecting, run() reposts itself every
 * 1000 ms and rebuilds the list through loadTransferList. Each rebuild refills map, sortedList,
 * displayList and failedList from the manager's tasks, pushes displayList into the adapter, then
 * updates the failure tip and the speed header. HeaderCallback supplies the views around the list
 * to the host screen, and ListActionCallback turns list gestures into pause and resume calls.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.transfer.Transfer;
import com.cn21.transfer.TransferItem;
import com.cn21.transfer.TransferTask;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.bean.ProgressData;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTaskContext;
import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualBackupManager;
import com.cn21.ecloud.common.adapter.CheckableAdapter;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.transfer.DownloadContext;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.transfer.TransferManagerFactory;
import com.cn21.ecloud.transfer.UploadContext;
import com.cn21.ecloud.transfer.UploadContext2;
import com.cn21.ecloud.transfer.error.TransferFailure;
import com.cn21.ecloud.ui.listworker.TransferingListWorker;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.SpeedUpHeader;
import com.cn21.ecloud.ui.widget.ThreeTabView;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 正在传输列表 fragment
 */
public class TransferingFileFragment extends FileManageBaseFragment implements HasMoreProvider, Runnable {

    private static long SIZE_256K = 262144L;

    private static long SIZE_356K = 364544L;

    private static long SIZE_128K = 131072L;

    private final String TAG = "TransferingFileFragment";

    /**
     * Stays null until the first notifyDataSetChanged, which uses that null to choose between
     * building the adapter chain and only refreshing it.
     */
    protected DataBaseAdapter listAdapter;

    ConfirmDialog2 deleteDialog;

    LoadingDialog loadingDialog;

    /**
     * Set by ButterKnife.inject in onCreateView and null before it.
     */
    @InjectView(R.id.listview)
    protected
    XListView mListView;

    private ThreeTabView tabView;

    private SpeedUpHeader headerView;

    // 显示在列表中的元素
    ArrayList<ProgressData> displayList = null;

    // 被选中的ProgressData元素
    List<ProgressData> selectedList = null;

    //选择状态
    final SelectableList selectionState = new SelectableList(-1, -1, null);

    // progressDataId为key, ProgressData为value的哈希表
    private HashMap<Long, ProgressData> map = null;

    // 传输服务管理
    ECloudTransferManager transferManager = null;

    // 按照传输任务的优先度对传输中的项目进行排序
    private ArrayList<ProgressData> sortedList = null;

    // 平台信息
    private PlatformSpaceToken platformToken;

    // 刷新列表时是否检查失败任务并显示提示
    boolean checkErrorOnRefresh = true;

    /**
     * Holds the state 5 items from the last rebuild; every loadTransferList clears and refills it,
     * and checkFailedTasks reads it.
     */
    private ArrayList<ProgressData> failedList = new ArrayList<ProgressData>();

    private View errorTipContainer;

    private TextView errorTipText;

    private View.OnClickListener mOnClickListener = new TransferingErrorTipClick(this);

    /**
     * Created with the fragment, before any view exists; its views are inflated lazily on first
     * request.
     */
    HeaderCallback headerCallback = new HeaderCallback();

    /**
     * The transfer screen hears this page's list mode (NORMAL, EDIT) to swap its header and
     * footer.
     */
    public void setTransportListener(ModeChangeListener listener) {
        setResultListener(listener);
    }

    @Override
    public ViewFactory getPresenter() {
        // The host gets the more button, the select-mode bar and the batch footer through this
        // object rather than from the fragment.
        return headerCallback;
    }

    // 定时刷新列表
    Handler mHandler;

    /**
     * Registered with the manager in onCreate and removed in onDestroy. Only onTaskFinished acts;
     * the other callbacks do nothing, and their changes reach the screen on the next 1000 ms
     * rebuild.
     */
    class TransferEventHandler implements ECloudTransferManager.TransferListener {
        /**
         * Exposes the enclosing fragment through this handler object.
         */
        final TransferingFileFragment fragment = TransferingFileFragment.this;
        @Override
        public void onRestored(Transfer transfer) {
        }

        @Override
        public void onTaskStarted(Transfer transfer, long id) {
        }

        @Override
        public void onTaskFinished(Transfer transfer, TransferTask task) {
            // Posting to mHandler runs the follow-up on the thread that created the handler in
            // onCreate, the main thread, whatever thread the manager calls back on.
            mHandler.post(new TransferingRetryRunnable(this, task));
        }

        @Override
        public void onTaskStopped(Transfer transfer, long id) {
        }

        @Override
        public void onTaskEnded(Transfer transfer, TransferTask task) {
        }

        @Override
        public void onTaskChanged(Transfer transfer, long id) {
        }
    }

    /**
     * Returns true when the call closed something: a showing delete dialog is dismissed and
     * cleared, or else select mode is left if it was on. Returns false only when no dialog was
     * showing and select mode was off. A dialog that exists but is no longer showing is treated as
     * absent.
     */
    @Override
    public boolean hasMore() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        } else {
            boolean selectMode = selectionState.isSelectMode();
            if (selectMode) {
                exitEditMode();
            }
            return selectMode;
        }
        return true;
    }

    // 处理传输服务消息的handler
    private TransferEventHandler transferListener;

    /**
     * Only nulls the fields; the manager and the lists are created in onCreate, so nothing that
     * reads them may run before it.
     */
    public TransferingFileFragment() {
        transferManager = null;
        sortedList = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscribers below can receive
        // events even while the fragment has no view.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // The token stays null when no arguments are set; it is passed as is to the manager
            // factory and to the header.
            platformToken = (PlatformSpaceToken) getArguments().getSerializable("platformSpaceToken");
        }

        transferManager = TransferManagerFactory.getTransferForNetwork(platformToken);

        sortedList = new ArrayList<ProgressData>();
        displayList = new ArrayList<ProgressData>();
        selectedList = new ArrayList<ProgressData>();
        map = new HashMap<Long, ProgressData>();

        // Created on the thread running onCreate, the main thread, so run() and every posted task
        // execute there.
        mHandler = new Handler();

        transferListener = new TransferEventHandler();
        // Must be matched by removeListener in onDestroy. Otherwise the manager keeps a
        // reference to this fragment.
        transferManager.addListener(transferListener);
    }

    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();

        // Inflated with a null parent; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.transfer_file_list, null);
        ButterKnife.inject(this, view);

        errorTipContainer = view.findViewById(R.id.error_tip_container);
        errorTipText = (TextView) view.findViewById(R.id.error_tip_tv);
        // The close button and the whole tip share one listener.
        view.findViewById(R.id.error_tip_closed_btn).setOnClickListener(mOnClickListener);
        errorTipContainer.setOnClickListener(mOnClickListener);

        View mHeaderView = view.findViewById(R.id.header_layout);
        headerView = new SpeedUpHeader(mHeaderView, getActivity(), platformToken);
        // refreshHeader needs headerView, so it must come after this constructor; displayList is
        // still empty here, so the first speed shown comes from the backups alone.
        refreshHeader();

        // Looked up in the hosting activity, not in this layout; the activity must be a
        // BaseActivity holding transit_tab, since updateTabCounts uses this view on every tick.
        tabView = (ThreeTabView) ((BaseActivity) mContext).findViewById(R.id.transit_tab);
        // 禁止下拉刷新
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        // No adapter yet; the first notifyDataSetChanged creates and sets it.
        mListView.setAdapter(null);
        // enable footer view
        mListView.setFooterViewEnable(true);
        //remove footer view divider
        mListView.setFooterDividersEnabled(false);

        mListView.setOnItemLongClickListener(new TransferingItemLongClick(this));

        // 获取传输列表
        if (headerCallback != null) {
            // Runs before the first load, while displayList is empty, so the more button starts
            // disabled; loadTransferList calls it again right after with real data.
            headerCallback.updateMoreButton();
        }
        // Fills the list at once instead of waiting for the first 1000 ms tick, and through
        // notifyDataSetChanged creates listWorker, which enterEditMode and exitEditMode depend on.
        loadTransferList();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        transferManager.removeListener(transferListener);

        EventBus.getDefault().unregister(this);
    }

    @Subscriber
    public void onKickOutEvent(KickoutEventBean event) {
        // Uses mContext, which is set only in onCreateView, so the toast relies on the view having
        // been created.
        CommonUtils.showToast(mContext, mContext.getString(R.string.not_in_this_family_tips_and_return));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the 1000 ms loop; onResume starts it again unless select mode is on.
        cancelRefresh();
    }

    @Override
    public void onResume() {
        // Outside select mode the refresh loop starts before super.onResume(). The first tick
        // runs 1000 ms later, so it does not run before the resume finishes.
        if (!selectionState.isSelectMode()) {
            scheduleRefresh();
        }
        refreshHeader();
        super.onResume();
    }

    /**
     * Runs TransferingDeleteTask on the activity's JIT executor and hands the running task to the
     * activity's autoCancel; mContext must already be the BaseActivity stored in onCreateView.
     */
    final void startJitTask() {
        ((BaseActivity) mContext).autoCancel(new TransferingDeleteTask(this, (BaseActivity) mContext)
                .executeOn(((BaseActivity) mContext).getJITExcutor(), new Void[0]));
    }

    /**
     * The badges come from the manager's completed counters, so they keep changing while this page
     * is hidden.
     */
    private void updateTabCounts() {
        tabView.setSecondMsgNum(transferManager.completedUploads);
        tabView.setThirdMsgNum(transferManager.completedDownloads);
    }

    /**
     * One tick of the refresh loop: the list is rebuilt only while the fragment is visible, but
     * the tab badges are updated and the tick is reposted every time, so the loop runs until its
     * callbacks are removed by cancelRefresh or enterEditMode.
     */
    @Override
    public void run() {
        if (isVisible()) {
            loadTransferList();
        }
        updateTabCounts();
        mHandler.postDelayed(this, 1000);
    }

    private void scheduleRefresh() {
        // Removing first keeps repeated calls from leaving two pending posts, which would start
        // two self-reposting loops and double the refresh rate.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, 1000);
    }

    private void cancelRefresh() {
        mHandler.removeCallbacks(this);
    }

    /**
     * Needs listWorker, which exists only after the first notifyDataSetChanged. The worker's item
     * and status flags are set before the adapter is notified so the redraw uses them, and the
     * refresh loop is stopped, so no rebuild runs while items are being checked.
     */
    final void enterEditMode() {
        if (selectionState != null) {
            selectionState.setSelectedState(true);
            listWorker.setItemCheckable(false);
            listWorker.setStatusVisible(false);
            notifyDataSetChanged();
            refreshHeader();
            notifyPageState(ModeChangeListener.ListMode.EDIT);
            // Gives the list a bottom margin of transfer_operate_bottom.
            mListView.setOutlineBottomMargin((int) mContext.getResources().getDimension(R.dimen.transfer_operate_bottom));
            mHandler.removeCallbacks(this);
        }
    }

    /**
     * Clears every selection before leaving select mode, then reverses the worker flags set by
     * enterEditMode and reports NORMAL to the listener.
     */
    final void exitEditMode() {
        if (selectionState != null) {
            selectionState.setAllSelected(false);
            selectionState.setSelectedState(false);
            listWorker.setItemCheckable(true);
            listWorker.setStatusVisible(true);
            notifyDataSetChanged();
            refreshHeader();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            // Restarts the refresh loop at once. Like scheduleRefresh, this removes pending
            // callbacks first.
            mHandler.removeCallbacks(this);
            mHandler.post(this);
        }
    }

    /**
     * 要求刷新列表
     */
    final void notifyDataSetChanged() {
        // The first call builds listWorker over displayList, wraps it in a CheckableAdapter bound
        // to selectionState and a DataBaseAdapter, and makes listWorker the click listener; later
        // calls only hand the current displayList to listWorker and notify the adapter. Both paths
        // sync the worker with selectionState through selectAllTransferItems.
        if (listAdapter == null) {
            // data set (displayList) should not be null
            listWorker = new TransferingListWorker(mContext, displayList, platformToken, new ListActionCallback());
            CheckableAdapter checkableAdapter = new CheckableAdapter(listWorker, selectionState);
            listWorker.selectAllTransferItems(selectionState);
            listAdapter = new DataBaseAdapter(checkableAdapter);
            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(listWorker);
        } else {
            listWorker.updateTasks(displayList);
            listWorker.selectAllTransferItems(selectionState);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新页头显示
     */
    final void refreshHeader() {
        // Requires headerView, so it may only run after onCreateView; the speed shown is the sum
        // from calculateTotalSpeed.
        headerView.refreshHeader();
        headerView.onSpeedChanged(calculateTotalSpeed());
    }

    /**
     * 从page的所有项中计算出全部速度
     */
    private long calculateTotalSpeed() {
        // Counts only items in state 2. Example: items in states 2, 2 and 0 with speeds 100, 50
        // and 30 give 150; a running manual backup with txRate 20 and a running auto sync with
        // txRate 10 raise it to 180. A backup with no current context adds 0.
        long totalSpeed = 0;

        // 文件传输的速度
        if (displayList != null && displayList.size() > 0) {
            for (ProgressData pd : displayList) {
                totalSpeed += (2 == pd.state) ? pd.speed : 0;
            }
        } else {
            totalSpeed = 0;
        }

        // 照片备份的速度
        ManualBackupManager manualBackupSer = ManualBackupManager.getInstance();
        if (manualBackupSer.getStatus() == ManualBackupManager.ManualBackupStatus.MANUAL_BACKUPING) {
            UploadTaskContext uploadTask = manualBackupSer.getCurrBackupContext();
            totalSpeed += (uploadTask != null) ? uploadTask.txRate : 0;
        }

        // 照片自动同步
        AutoSyncManagerV2 autoSyncManager = AutoSyncManagerV2.getInstance();
        if (autoSyncManager.getStatus() == AutoBackupState.RUNNING) {
            UploadTaskContext uploadTask = autoSyncManager.getCurrBackupContext();
            totalSpeed += (uploadTask != null) ? uploadTask.txRate : 0;
        }

        return totalSpeed;
    }

    //qos状态发生改变，刷新下载速度页头
    @Subscriber(tag = "qos_status_changed")
    private void onQosStatusChanged(CloudQosManager qosState) {
        // Matched by the EventBus tag, not the event type; only the header is refreshed, and the
        // list waits for the next tick.
        refreshHeader();
    }

    /**
     * Rebuilds every list from transferManager.getTasks() on each call, so any flag set directly
     * on a ProgressData (like state = 2 in onTaskItemClick) is replaced by the manager's value on the
     * next refresh.
     */
    private void loadTransferList() {
        // empty collection
        sortedList.clear();
        // All three collections are rebuilt from scratch on each call; displayList is cleared
        // further down, after sorting.
        map.clear();
        failedList.clear();

        // With no manager only a toast appears; sortedList stays empty, so displayList ends empty
        // and the empty view shows.
        if (transferManager == null) {
            Toast.makeText(getActivity(), "获取任务列表失败", Toast.LENGTH_SHORT).show();
        } else {
            for (final TransferTask info : transferManager.getTasks()) {
                ProgressData item = new ProgressData();
                // The task id is the map key, so of two tasks with the same id only the later one
                // is kept.
                item.progressDataId = info.taskId;
                item.fileSize = info.context.getContentLength();
                item.transferedSize = info.context.getTransferredLength();
                item.type = info.context.getType();
                item.fileName = info.fileName;
                item.state = info.status;
                item.time = info.context.getCreateTime();
                item.speed = info.context.getSpeed();
                item.exception = info.mLastException;
                item.runningSubState = info.waitReason;

                TransferItem ti = info.context;

                // localPath is read from the context class; a context of none of these three
                // classes leaves it unset. fileId and mThumbUrl are filled only for downloads.
                if (ti instanceof DownloadContext) {
                    item.localPath = ((DownloadContext) ti).getDestFilePath();
                    item.fileId = ((DownloadContext) ti).getFileId();
                    item.mThumbUrl = ((DownloadContext) ti).getFileUrl();
                } else if (ti instanceof UploadContext2) {
                    item.localPath = ((UploadContext2) ti).getLocalFilePath();
                } else if (ti instanceof UploadContext) {
                    item.localPath = ((UploadContext) ti).getLocalFilePath();
                }

                map.put(item.progressDataId, item);
            }

            // sort by time desc
            Object[] vals = map.values().toArray();
            ProgressData[] items = new ProgressData[vals.length];
            for (int i = 0; i < vals.length; ++i) {
                items[i] = (ProgressData) vals[i];
            }

            // bubble sort
            for (int i = 0; i < items.length - 1; ++i) {
                for (int j = 0; j < items.length - i - 1; ++j) {
                    if (items[j].time < items[j + 1].time) {
                        ProgressData tmp = items[j];
                        items[j] = items[j + 1];
                        items[j + 1] = tmp;
                    }
                }
            }

            // put to collections
            /**
             * separated by collections:
             *      1) downloading/uploading
             *      2) preparing
             *      3) others
             *      4) finished
             */
            ArrayList<ProgressData> finishedList = new ArrayList<ProgressData>(5);
            ArrayList<ProgressData> onGoingList = new ArrayList<ProgressData>(5);
            ArrayList<ProgressData> prepareList = new ArrayList<ProgressData>(5);
            ArrayList<ProgressData> otherList = new ArrayList<ProgressData>(5);

            // Each group keeps the time order from the sort. Example: sorted states 4, 2, 5, 1, 0
            // give sortedList 2, 1, 5, 0, 4, and failedList holds only the state 5 item.
            for (ProgressData item : items) {
                if (item.state == 4) {
                    finishedList.add(item);
                } else if (item.state == 2) {
                    onGoingList.add(item);
                } else if (item.state == 1) {
                    prepareList.add(item);
                } else {
                    otherList.add(item);
                    // State 5 items stay in otherList for display and are also collected for
                    // checkFailedTasks.
                    if (item.state == 5) {
                        failedList.add(item);
                    }
                }
            }

            sortedList.addAll(onGoingList);
            sortedList.addAll(prepareList);
            sortedList.addAll(otherList);
            sortedList.addAll(finishedList);
        }

        // State 4 items are sorted but never displayed; in the example above displayList becomes
        // 2, 1, 5, 0.
        displayList.clear();
        for (ProgressData pd : sortedList) {
            if (pd.state != 4) {
                displayList.add(pd);
            }
        }

        // showEmptyView attaches the empty view only once; after that the list view shows or hides
        // it as the adapter's contents change.
        if (displayList.isEmpty() && mListView != null) {
            showEmptyView();
        }

        if (headerCallback != null) {
            headerCallback.updateMoreButton();
        }
        // Must follow the displayList rebuild, since the adapter path reads displayList.
        notifyDataSetChanged();
        // The flag is package-visible, so other classes in this package can turn the failure tip
        // check off.
        if (checkErrorOnRefresh) {
            checkFailedTasks();
        }
        refreshHeader();

    }

    /**
     * The tip shows only when some task failed and none of the failures is retryable; in every
     * other case, including no failures at all, it is hidden.
     */
    private void checkFailedTasks() {
        if (failedList.size() > 0 &&
                !hasRetryableFailure(failedList)) {
            showErrorTip("多次上传/下载不成功？点击反馈" + ">");
        } else {
            hideErrorTip();
        }
    }

    /**
     * Returns true at the first failed item whose exception is an ECloudResponseException with a
     * reason accepted by isRetryableException, or any TransferFailure or IOException. Items
     * without an exception, and a null list, count as not retryable.
     */
    private boolean hasRetryableFailure(List<ProgressData> failedList) {
        if (failedList != null) {
            for (ProgressData pd : failedList) {
                if (pd.exception != null) {
                    if (pd.exception instanceof ECloudResponseException) {
                        if (isRetryableException(((ECloudResponseException) pd.exception))) {
                            return true;
                        }
                    } else {
                        if ((pd.exception instanceof TransferFailure)
                                || (pd.exception instanceof IOException)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the nine listed reason codes count as retryable; any other reason returns false.
     */
    private boolean isRetryableException(ECloudResponseException responseE) {
        int reason = responseE.getReason();
        return (reason == 90) || (reason == 4)
                || (reason == 5) || (reason == 86)
                || (reason == 59) || (reason == 64)
                || (reason == 261) || (reason == 60)
                || (reason == 63);
    }

    /**
     * Returns at once when the fragment is detached or an empty view is already set, so the view
     * is inflated and added at most once per list view.
     */
    private void showEmptyView() {
        if (getActivity() == null
                || mListView.getEmptyView() != null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View vEmpty = inflater.inflate(R.layout.empty_view, null);
        TextView noFile = (TextView) vEmpty.findViewById(R.id.empty_txt);
        TextView retryBtn = (TextView) vEmpty.findViewById(R.id.empty_btn);

        noFile.setText("没有正在传输的  \r\n文件哦~");
        retryBtn.setVisibility(View.GONE);
        // The root is cast to LinearLayout below, so empty_view must keep a LinearLayout root.
        vEmpty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout) vEmpty).setGravity(Gravity.CENTER);
        // The empty view is added beside the list in the list's parent; with no parent it is still
        // registered on the list but never attached.
        ViewGroup parent = (ViewGroup) mListView.getParent();
        if (parent != null) {
            parent.addView(vEmpty);
        }

        mListView.setEmptyView(vEmpty);
    }

    final void hideErrorTip() {
        errorTipContainer.setVisibility(View.GONE);
    }

    private void showErrorTip(String msg) {
        // An empty message keeps the previous text and only shows the tip.
        if (!TextUtils.isEmpty(msg)) {
            errorTipText.setText(msg);
        }
        errorTipContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Type 0 names the downloaded list and any other type the uploaded list; the application
     * context is used, so the toast does not need an activity.
     */
    void showCompleteTip(TransferTask info) {
        String toastStr = "已完成的任务可到";
        if (info.context.getType() == 0) {
            toastStr = toastStr + "已下载";
        } else {
            toastStr = toastStr + "已上传";
        }
        toastStr = toastStr + "列表查看";
        CommonUtils.showToast(ApplicationEx.app, toastStr);
    }

    /**
     * 删除确认对话框
     *
     * @param target 要删除的集合
     */
    final void showDeleteConfirm(List<ProgressData> target) {
        // Each call makes a new dialog and replaces the field, which hasMore reads to dismiss it;
        // the target list goes to the confirm listener.
        deleteDialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
        deleteDialog.setMessage("确认删除？", null);
        deleteDialog.setPositiveButton("确定", new TransferingSelectConfirmClick(this, target));
        deleteDialog.show();
    }

    /**
     * 暂停传输
     *
     * @param tasks 任务
     */
    final void pauseTasks(final List<ProgressData> tasks) {
        // One manager call per item, keyed by progressDataId; nothing on screen is refreshed here.
        for (ProgressData pd : tasks) {
            transferManager.pause(pd.progressDataId);
        }
    }

    /**
     * 重传
     *
     * @param tasks 任务
     */
    public void resumeTasks(final List<ProgressData> tasks) {
        for (ProgressData pd : tasks) {
            transferManager.resume(pd.progressDataId);
        }
    }

    /**
     * Builds and caches the views the host places around the list; each create method inflates its
     * view once and returns the same instance afterwards. createHeaderView gives the more button,
     * createFooterView the select-mode bar, and createEmptyView the batch footer with start, pause
     * and delete buttons.
     */
    class HeaderCallback implements ViewFactory {
        final TransferingFileFragment fragment = TransferingFileFragment.this;

        private View footerView;

        private View moreButtonView;

        private View normalHeaderView;

        private View selectHeaderView;

        private PopupWindow popupWindow;

        private RightMenuView rightMenuView;

        /**
         * The menu is built once, but each call dismisses any open popup, makes a new focusable
         * PopupWindow and dims the activity window to AppConfig2.dimAlpha; the dismiss listener
         * receives this callback.
         */
        final void showRightMenu() {
            if (rightMenuView == null) {
                initRightMenu();
            }
            dismissRightMenu();
            popupWindow = new PopupWindow(rightMenuView.getContentView(),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = AppConfig2.dimAlpha;
            getActivity().getWindow().setAttributes(lp);
            popupWindow.setOnDismissListener(new TransferingPopupDismissListener(this));
            // Shifts the menu left by its width, then back right by the corner edge and half the
            // button width. Example: a 160 px menu, a 20 px edge and a 48 px button give -160 + 20
            // + 24 = -116.
            int xOffset = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
                    + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)
                    + moreButtonView.getWidth() / 2;
            // Negative, so the menu is raised by right_top_menu_yoff from the button's bottom
            // edge.
            int yOffset = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            popupWindow.showAsDropDown(moreButtonView, xOffset, yOffset);
        }

        final void dismissRightMenu() {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }

        /**
         * Goes through createHeaderView, so the first call inflates the cached button. A non-null
         * empty displayList disables it with the pressed image; otherwise it is enabled with the
         * VIP icon or the normal selector, depending on PrivilegeManager.
         */
        private void updateMoreButton() {
            ImageView moreButton = (ImageView) createHeaderView(LayoutInflater.from(mContext), null);
            if (displayList != null && displayList.isEmpty()) {
                moreButton.setEnabled(false);
                moreButton.setImageResource(R.drawable.header_more_pressed);
            } else {
                moreButton.setEnabled(true);
                if (PrivilegeManager.getInstance().isVip()) {
                    VipThemeManager.getInstance().applyHeaderMoreIcon(moreButton);
                } else {
                    moreButton.setImageResource(R.drawable.header_more_selector);
                }
            }
        }

        /**
         * Each of the three items gets its own listener object that holds this callback; the VIP
         * theme then restyles their icons for the transferring tab.
         */
        private void initRightMenu() {
            rightMenuView = new RightMenuView(mContext)
                    .addItem(R.drawable.transfer_rightmenu_pause_normal, "全部暂停", new TransferingDeleteSelectedClick(this))
                    .addItem(R.drawable.transfer_rightmenu_begin_normal, "全部开始", new TransferingClearAllClick(this))
                    .addItem(R.drawable.menu_select_normal, "选择", new TransferingMenuItemClick(this));

            VipThemeManager.getInstance().applyTransferItemIcons(rightMenuView.getContentView(), TransportActivityV2.TabType.TRANSFERING);
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup container) {
            return normalHeaderView;
        }

        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup header) {
            if (moreButtonView == null) {
                moreButtonView = inflater.inflate(R.layout.simple_imgv, null);
                VipThemeManager.getInstance().applyHeaderMoreIcon(moreButtonView);
                moreButtonView.setOnClickListener(new TransferingCancelClick(this));
            }
            return moreButtonView;
        }

        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup footer) {
            // The cancel and select-all listeners are attached only on first inflation.
            if (selectHeaderView == null) {
                selectHeaderView = inflater.inflate(R.layout.header_show_count, null);
                selectHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(new TransferingBackClick(this));
                ((TextView) selectHeaderView.findViewById(R.id.select_tv)).setOnClickListener(new SelectAllListener(this));
            }
            return selectHeaderView;
        }

        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup empty) {
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.footer_transfer_tab, null);
                footerView.findViewById(R.id.transport_start_layout).setOnClickListener(new TransferingBatchActionOneClick(this));
                footerView.findViewById(R.id.transport_pause_layout).setOnClickListener(new TransferingBatchActionTwoClick(this));
                footerView.findViewById(R.id.transport_delete_layout).setOnClickListener(new TransferingBatchActionThreeClick(this));
            }
            return footerView;
        }

        /**
         * 更新选择模式时已选择的标题
         */
        public void updateSelectCount() {
            // Does nothing until createFooterView has inflated the bar. The count comes from
            // listWorker.getSelectedData, and the toggle reads unselect all only while
            // selectionState reports every item selected.
            if (selectHeaderView != null) {
                ((TextView) selectHeaderView.findViewById(R.id.title_tv)).setText(String.format("已选择%d个", listWorker.getSelectedData(selectionState).size()));
                TextView selectOperationTv = (TextView) selectHeaderView.findViewById(R.id.select_tv);
                if (selectionState != null && selectionState.isAllSelected()) {
                    selectOperationTv.setText(R.string.unselect_all);
                } else {
                    selectOperationTv.setText(R.string.select_all);
                }
            }
        }

    }

    /**
     * Given to listWorker in notifyDataSetChanged; each handler that changes tasks redraws the
     * list and header at once instead of waiting for the next tick.
     */
    class ListActionCallback implements TransferingListWorker.TransferActionListener {

        @Override
        public void onTaskSelected(TransferingListWorker.TransferTask task) {
            ProgressData pd = task.progressData;
            // States 0 and 5 resume, 1 and 2 pause, and any other state sends nothing but still
            // redraws.
            switch (pd.state) {
                case 0:
                    transferManager.resume(pd.progressDataId);
                    break;
                case 1:
                    transferManager.pause(pd.progressDataId);
                    break;
                case 2:
                    transferManager.pause(pd.progressDataId);
                    break;
                case 5:
                    transferManager.resume(pd.progressDataId);
                    break;
            }
            notifyDataSetChanged();
            refreshHeader();
        }

        @Override
        public void onTaskItemClick(TransferingListWorker.TransferTask task, int pos) {
            // In select mode a click only flips that row's check and updates the title count;
            // outside it, states 0 and 5 resume and every other state pauses.
            if (selectionState != null && selectionState.isSelectMode()) {
                selectionState.setItemChecked(pos, !selectionState.isItemChecked(pos));
                headerCallback.updateSelectCount();
            } else {
                ProgressData pd = task.progressData;
                if (pd.state == 0 || pd.state == 5) {
                    // Set locally so the redraw below shows the task as running at once.
                    pd.state = 2;
                    transferManager.resume(pd.progressDataId);
                } else {
                    transferManager.pause(pd.progressDataId);
                }
            }
            notifyDataSetChanged();
            refreshHeader();
        }

        @Override
        public void onTaskRetry(TransferingListWorker.TransferTask task, int pos) {
            notifyDataSetChanged();
            refreshHeader();
            // Header rows come before data rows in the list view, so their count is added to the
            // data position. Example: one header and pos 3 scroll to row 4.
            int headerCount = mListView.getHeaderViewsCount();
            mListView.smoothScrollToPosition(headerCount + pos);
        }

        @Override
        public void onTaskRemoved(TransferingListWorker.TransferTask task) {
            // 弹出删除对话框
            ProgressData pd = task.progressData;
            // The shared selectedList is cleared and reused, so the dialog gets only this one
            // item.
            selectedList.clear();
            selectedList.add(pd);
            showDeleteConfirm(selectedList);
        }

        @Override
        public void onAllSelectChanged(Boolean allSelected) {
            notifyDataSetChanged();
            refreshHeader();
            headerCallback.updateSelectCount();
        }

        @Override
        public void onTasksUpdated(List<TransferingListWorker.TransferTask> tasks) {
            for (TransferingListWorker.TransferTask task : tasks) {
                // Marks each task as running before resuming it, for the same immediate feedback
                // as onTaskItemClick.
                task.progressData.state = 2;
                transferManager.resume(task.progressData.progressDataId);
            }
            notifyDataSetChanged();
            refreshHeader();
        }

        @Override
        public void onBackupRefresh() {
            if (selectionState != null && !selectionState.isSelectMode()) {
                CommonUtils.sendOpenCloudFolderBroadcast(mContext);
            }
        }
    }

    /**
     * Created by the first notifyDataSetChanged and null before it, so the methods that call it
     * directly rely on the first load having run.
     */
    TransferingListWorker listWorker;

}
