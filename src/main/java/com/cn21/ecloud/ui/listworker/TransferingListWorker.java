/*
 * Builds and renders the rows of a transfer list: backup-status rows, active upload/download
 * tasks, a failed-tasks header, and the failed tasks themselves. The constructor wraps each
 * ProgressData in a TransferTask and asks the base adapter to load items and renderers.
 * createItems orders the rows and, as a side effect, splits the tasks into the tasks field (active
 * only) and failedTasks, which updateTasks, toggleSelection and the retry button all read later.
 * Three renderers, keyed by ItemType ordinal, inflate and fill the row views; every user action is
 * forwarded to the TransferActionListener.
 */
package com.cn21.ecloud.ui.listworker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.cache.BitmapLruCache;
import com.cn21.common.util.RequestCallback;
import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.ProgressData;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTaskContext;
import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualBackupManager;
import com.cn21.ecloud.common.adapter.ListDataAdapter;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.transfer.error.TransferFailure;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.widget.SectorProgressView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileIconResolver;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;

import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter over a mixed row list, where each row carries an ItemType ordinal as its type and an obj
 * that is a TransferTask, a failed count or a backup manager.
 */
public class TransferingListWorker extends ListDataAdapter {
    private final int maxVisibleRows = 200;
    private final int maxCachedRows = 200;


    Context mContext;

    /**
     * Holds every task until createItems runs; after that it holds only tasks whose state is
     * neither 5 nor 4, and completed tasks are dropped from both lists.
     */
    List<TransferTask> tasks;

    private PlatformSpaceToken netClient;

    /**
     * Kept so setItemCheckable and setStatusVisible can reach the task renderer; it stays null
     * until createRenderers has run.
     */
    TransferItemBinder transferItemBinder;

    /**
     * Cleared and refilled on each createItems call, so it always reflects the latest rebuild; the
     * retry button hands this same list to the listener.
     */
    List<TransferTask> failedTasks = new ArrayList<TransferTask>();

    private BitmapLruCache<Integer, Bitmap> mLinearVisibleObjectCache = new BitmapLruCache<Integer, Bitmap>(50, 20);

    private TransferActionListener listener;

    /**
     * Every incoming ProgressData starts out unselected; the order of progressDatas sets the order
     * of the task rows.
     */
    public TransferingListWorker(Context context, List<ProgressData> progressDatas, PlatformSpaceToken spaceToken,
                                 TransferActionListener listener) {
        this.mContext = context;
        this.netClient = spaceToken;
        this.listener = listener;

        tasks = new ArrayList<TransferTask>();
        for (ProgressData data : progressDatas) {
            TransferTask task = new TransferTask();
            task.progressData = data;
            task.selected = false;
            tasks.add(task);
        }

        // Item rows are loaded before renderers, so tasks and failedTasks are already split by the
        // time any row is drawn.
        loadItems();
        loadRenderers();
    }

    /**
     * Picks a user-facing failure text from the exception, with type 0 treated as a download and
     * anything else as an upload, starting from the generic "download failed" or "upload failed"
     * text; a null or unrecognised exception keeps that default.
     */
    private String getErrorMessage(Throwable exception, int type) {
        String message = type == 0 ? "下载失败" : "上传失败";
        // For response errors the reason code selects the text; codes not listed here, and listed
        // codes whose branch applies only to the other direction, keep the default. Example: an
        // upload (type 1) failing with reason 38 still reads "upload failed", because 38 only
        // overrides downloads.
        if (exception != null && exception instanceof ECloudResponseException) {
            ECloudResponseException ecloudResponseException = (ECloudResponseException) exception;
            switch (ecloudResponseException.getReason()) {
                // These four codes share one security-error text that comes from string resources,
                // chosen by direction.
                case 59:
                case 60:
                case 64:
                case 262:
                    if (type == 0) {
                        message = mContext.getString(R.string.transfer_download_result_infoSecurityErrorMessage);
                    } else {
                        message = mContext.getString(R.string.transfer_upload_result_infoSecurityErrorMessage);
                    }
                    break;
                case 16:
                    if (type != 0) {
                        message = "校验失败";
                    }
                    break;
                case 18:
                    if (type != 0) {
                        message = "源文件不存在";
                    }
                    break;
                case 38:
                    if (type == 0) {
                        message = "源文件不存在";
                    }
                    break;
                case 39:
                    if (type == 0) {
                        message = "源文件已被删除";
                    }
                    break;
                case 43:
                    if (type == 0) {
                        message = "分享文件超时";
                    }
                    break;
                // The daily quota is shown formatted with no decimals when the privilege manager
                // reports a positive limit; a limit of 0 or less falls back to a fixed text.
                case 86:
                    long dailyUploadLimit = PrivilegeManager.getInstance().getDailyUploadLimit();
                    if (dailyUploadLimit > 0) {
                        message = "今日上传已超" + CommonUtils.formatFileSize(dailyUploadLimit, new DecimalFormat("###"));
                        message += "，开通会员每天上传50G";
                    } else {
                        message = "今日上传已超上限，开通会员每天上传50G";
                    }
                    break;
                // Codes 4 and 90 both produce the single-file-size text, using the same
                // positive-limit check as the daily quota.
                case 4:
                case 90:
                    long singleFileLimit = PrivilegeManager.getInstance().getSingleFileSizeLimit();
                    if (singleFileLimit > 0) {
                        message = "单文件超过" + CommonUtils.formatFileSize(singleFileLimit, new DecimalFormat("###"));
                        message += "，开通会员享大文件上传";
                    } else {
                        message = "文件太大，开通会员享大文件上传";
                    }
                    break;
                case 78:
                    if (type != 0) {
                        message = "源文件访问冲突";
                    }
                    break;
                case 80:
                    if (type != 0) {
                        message = "文件ID无效";
                    }
                    break;
                case 5:
                    message = "空间不足";
                    break;
                case 19:
                    if (type != 0) {
                        message = "保存至云存储失败";
                    }
                    break;
                case 507:
                    if (type == 0) {
                        message = "下载失败，企业云盘已过期";
                    } else {
                        message = "上传失败，企业云盘已过期";
                    }
                    break;
                case 92:
                    message = "私密空间登陆失效";
                    break;
                case 508:
                    if (type == 0) {
                        message = "下载失败，你已被移出企业云盘";
                    } else {
                        message = "上传失败，你已被移出企业云盘";
                    }
                    break;
            }
        } else if (exception != null && exception instanceof TransferFailure) {
            long singleFileLimit = PrivilegeManager.getInstance().getSingleFileSizeLimit();
            if (singleFileLimit > 0) {
                message = "单文件超过" + CommonUtils.formatFileSize(singleFileLimit, new DecimalFormat("###"));
                message += "，开通会员享大文件上传";
            } else {
                message = "文件太大，开通会员尊享大文件上传";
            }

        } else if (exception != null && NetworkUtils.isNetworkError(exception)) {
            message = "网络开小差";
        } else if (exception != null && exception instanceof FileNotFoundException) {
            message = "源文件已被删除";
        }
        return message;
    }


    /**
     * View references for one task row, filled by ButterKnife from the inflated
     * uploaditem_transfering layout.
     */
    class TransViewHolder {
        @InjectView(R.id.upload_progressIv)
        ProgressBar uploadProgressIv;
        @InjectView(R.id.iv_select_file)
        ImageView ivSelectFile;
        @InjectView(R.id.rl_trans_img)
        RelativeLayout rlTransImg;
        @InjectView(R.id.uploaditem_file_img)
        ImageView uploaditemFileImg;
        @InjectView(R.id.transfer_status_btn)
        ImageView transferStatusBtn;
        @InjectView(R.id.upload_filename_txt)
        TextView uploadFilenameTxt;
        @InjectView(R.id.manual_file_progress_bar)
        SectorProgressView manualProgressBar;
        @InjectView(R.id.transport_cancel_layout)
        LinearLayout transportCancelLayout;
        @InjectView(R.id.transport_start_layout)
        LinearLayout transportStartLayout;
        @InjectView(R.id.tv_transfer_waiting)
        TextView tvTransferWaiting;
        @InjectView(R.id.tv_transfer_load_and_all_size)
        TextView loadAndAllSize;
        @InjectView(R.id.transfer_task_rate)
        TextView transferTaskRate;
        @InjectView(R.id.load_percent)
        TextView loadPercent;
        @InjectView(R.id.transport_start)
        ImageView transportStart;
        @InjectView(R.id.transport_start_txt)
        TextView transportStartTxt;
        @InjectView(R.id.transport_delete)
        ImageView transportDelete;
        @InjectView(R.id.transport_delete_txt)
        TextView transportDeleteTxt;
        @InjectView(R.id.item_status_img)
        ImageView itemStatusImg;
        @InjectView(R.id.ll_transfer_progress)
        LinearLayout llTransferProgress;
        @InjectView(R.id.transfer_status_layout)
        RelativeLayout transferStatusLayout;

        /**
         * uploadHandle and boundTask let handleClick tell when a recycled row is shown for a
         * different task, so that the pending request can be cancelled and the thumbnail source
         * worked out again.
         */
        RequestCallback uploadHandle;
        TransferTask boundTask;

        TransViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * View references for the failed-tasks header row.
     */
    class ErrorViewHolder {
        @InjectView(R.id.transit_auto_line)
        View transitAutoLine;
        @InjectView(R.id.tv_error_num)
        TextView tvErrorNum;
        @InjectView(R.id.tv_transit_reupload)
        TextView tvTransitReupload;

        ErrorViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * View references for a backup-status row; the same holder serves both manual and auto backup
     * rows.
     */
    class ManualViewHolder {
        @InjectView(R.id.manual_task_info)
        TextView tvManualTaskInfo;
        @InjectView(R.id.manual_task_status)
        TextView tvManualTaskStatus;
        @InjectView(R.id.manual_task_completed)
        TextView tvManualTaskCompleted;
        @InjectView(R.id.manual_task_rate)
        TextView tvManualTaskRate;
        @InjectView(R.id.manual_btn)
        ImageView ivManualBtn;
        @InjectView(R.id.manual_file_progress_bar)
        SectorProgressView manualProgressBar;
        @InjectView(R.id.manual_file_status_icon)
        ImageView manualFileStatusIcon;
        @InjectView(R.id.manual_file_img)
        ImageView manualFileIcon;

        ManualViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Row order is: backup rows (personal space only), then active tasks in input order, then the
     * failed header, then failed tasks. Example: states [2, 5, 4, 1] give rows task0, task3,
     * header(1), task1, and the completed task2 is left out.
     */
    @Override
    public List<Item> createItems() {
        List<Item> itemList = new ArrayList<>();

        if (tasks != null) {
            failedTasks.clear();

            //添加备份任务消息到列表（只在个人云的传输列表里）
            if (netClient.isPersonalSpace()) {
                // The manual-backup row appears only while the manager still reports items being
                // backed up.
                if (ManualBackupManager.getInstance().getBackupingCount() > 0) {
                    Item item = new Item();
                    item.type = ItemType.BACKUP_TASK_INFO.ordinal();
                    item.obj = ManualBackupManager.getInstance();
                    itemList.add(item);
                }

                AutoSyncManagerV2 autoSyncManagerV2 = AutoSyncManagerV2.getInstance();
                // The auto-backup row stays visible while files remain, or while the status is
                // anything other than COMPLETED or STOPPED (for example, paused with none left).
                if (autoSyncManagerV2.getLeftCount() > 0
                        || (autoSyncManagerV2.getStatus() != AutoBackupState.COMPLETED
                        && autoSyncManagerV2.getStatus() != AutoBackupState.STOPPED)) {
                    Item item = new Item();
                    item.type = ItemType.BACKUP_TASK_INFO.ordinal();
                    item.obj = AutoSyncManagerV2.getInstance();
                    itemList.add(item);
                }

            }


            //状态5为失败，状态4为已完成
            List<TransferTask> unSelectedTasks = new ArrayList<TransferTask>();
            // A single pass sorts each task by state: 5 goes to failedTasks, 4 is skipped, and
            // every other state becomes a row right away.
            for (TransferTask task : tasks) {
                if (task.progressData.state == 5) {
                    failedTasks.add(task);
                } else if (task.progressData.state != 4) {
                    unSelectedTasks.add(task);
                    Item item = new Item();
                    item.type = ItemType.TASK_ITEM.ordinal();
                    item.obj = task;
                    itemList.add(item);
                }
            }

            // The header's obj is the failed count as an Integer, which
            // ErrorItemBinder.handleClick unboxes to build its label.
            if (!failedTasks.isEmpty()) {
                Item headerItem = new Item();
                headerItem.type = ItemType.FAILED_TITLE.ordinal();
                headerItem.obj = failedTasks.size();
                itemList.add(headerItem);

                for (TransferTask failedTask : failedTasks) {
                    Item item = new Item();
                    item.type = ItemType.TASK_ITEM.ordinal();
                    item.obj = failedTask;
                    itemList.add(item);
                }
            }

            // Replacing tasks here means later reads of tasks see only the active tasks, not the
            // full input list.
            tasks = unSelectedTasks;

        }
        return itemList;
    }

    /**
     * Keys must match the item.type values set in createItems; a type with no entry here would
     * have no renderer.
     */
    @Override
    public Map<Integer, ItemRenderer> createRenderers() {
        Map<Integer, ItemRenderer> renderers = new HashMap<>();
        renderers.put(ItemType.FAILED_TITLE.ordinal(), new ErrorItemBinder(listener));
        renderers.put(ItemType.BACKUP_TASK_INFO.ordinal(), new BackupTaskBinder(listener));

        // The task renderer is created fresh on each call and replaces the stored reference, so
        // checkable and status-visible flags set earlier do not carry over to the new instance.
        transferItemBinder = new TransferItemBinder(listener);
        renderers.put(ItemType.TASK_ITEM.ordinal(), transferItemBinder);
        return renderers;
    }

    /**
     * Rebuilds the task list from fresh progress data while keeping each task's selection, matched
     * by progressDataId in both the active and failed lists; ids that are new start unselected.
     */
    public void updateTasks(List<ProgressData> progressDatas) {
        List<TransferTask> tempTasks = new ArrayList<TransferTask>();
        for (ProgressData data : progressDatas) {
            TransferTask task = new TransferTask();
            task.progressData = data;
            task.selected = false;

            // If an id shows up in both lists, the failed-list loop runs second and its selection
            // wins.
            for (TransferTask tempTask : tasks) {
                if (tempTask.progressData.progressDataId == data.progressDataId) {
                    task.selected = tempTask.selected;
                    break;
                }
            }
            // failedTasks must be searched too, because createItems moved failed tasks out of
            // tasks.
            for (TransferTask tempTask : failedTasks) {
                if (tempTask.progressData.progressDataId == data.progressDataId) {
                    task.selected = tempTask.selected;
                    break;
                }
            }

            tempTasks.add(task);
        }
        // loadItems then splits tempTasks into active and failed again.
        tasks = tempTasks;
        loadItems();
    }

    //设置条目是否显示选中，默认显示
    public void setItemCheckable(boolean checkable) {
        // Before createRenderers has run there is no binder, and the call does nothing.
        if (transferItemBinder != null) {
            transferItemBinder.setCheckable(checkable);
        }
    }

    //设置条目的下传状态是否显示，默认显示
    public void setStatusVisible(boolean isVisible) {
        // Same guard as setItemCheckable; the flag is applied the next time each row is bound.
        if (transferItemBinder != null) {
            transferItemBinder.setStatusShown(isVisible);
        }
    }

    //全选所有传输条目
    public void selectAllTransferItems(SelectableList selectableList) {
        // Collects the positions of every row that is not a task, such as backup rows and the
        // failed header, so the selection range can skip them. Example: rows [backup, task, task,
        // header, task] give headers {0, 3} and range 0..4.
        Set<Integer> headerIdx = new HashSet<>(5);
        int itemCount = super.getCount();
        for(int i = 0; i < itemCount; ++i){
            // Uses the base adapter's view types, which are the ItemType ordinals assigned in
            // createItems.
            if (super.getItemViewType(i) != ItemType.TASK_ITEM.ordinal()){
                headerIdx.add(i);
            }
        }
        // With zero rows the range is passed as -1..-1 instead of 0..-1.
        if(itemCount>0){
            selectableList.setRange(0, itemCount - 1, headerIdx);
        } else {
            selectableList.setRange(-1, -1, headerIdx);
        }
    }

    //切换被点击条目的选中状态，其余条目取消选中
    final void toggleSelection(TransferTask clickedTask) {
        // The two lists are joined so that only one task across active and failed rows stays
        // selected.
        List<TransferTask> localTasks = new ArrayList<TransferTask>();
        localTasks.addAll(tasks);
        localTasks.addAll(failedTasks);

        // The match is by reference, so the same object that was bound to the row must be passed
        // in; a clicked task that is not in either list just clears all selections.
        for (TransferTask task : localTasks) {
            if (task == clickedTask) {
                task.selected = !task.selected;
            } else {
                task.selected = false;
            }
        }

    }

    //遍历列表查找选中的任务
    public List<ProgressData> getSelectedData(SelectableList selectableList){
        List<ProgressData> progressDatas = new ArrayList<>();

        // A null selectable list gives an empty result rather than an exception.
        if(selectableList != null){
            for (Integer index : selectableList.getCheckedPositions()){
                Object item = super.getItem(index);
                // Checked positions that land on backup or header rows hold no TransferTask and
                // are skipped.
                if(item instanceof TransferTask){
                    progressDatas.add(((TransferTask)item).progressData);
                }
            }
        }
        return progressDatas;
    }

    /**
     * A mutable pair of progress data and the row's selection flag; the adapter's methods update
     * selected in place.
     */
    public static class TransferTask {
        public ProgressData progressData;
        public boolean selected;
    }

    /**
     * The ordinal values serve as row view types and as keys into the renderer map.
     */
    public static enum ItemType {
        TASK_ITEM,
        FAILED_TITLE,
        BACKUP_TASK_INFO
    }

    /**
     * Callbacks through which the rows report user actions and binding events back to the host
     * screen.
     */
    public static interface TransferActionListener {
        void onTaskItemClick(TransferTask task, int position);
        void onTaskRetry(TransferTask task, int position);
        void onTaskRemoved(TransferTask task);
        void onTaskSelected(TransferTask task);
        void onTasksUpdated(List<TransferTask> tasks);
        void onAllSelectChanged(Boolean isAllSelect);
        void onBackupRefresh();
    }

    /**
     * Renders the failed-tasks header, whose obj is the Integer count from createItems.
     */
    class ErrorItemBinder implements ItemRenderer {
        TransferActionListener listener;

        public ErrorItemBinder(TransferActionListener listener) {
            this.listener = listener;
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.transfer_error_show, null, false);
            v.setTag(new ErrorViewHolder(v));
            return v;
        }

        @Override
        public void bindView(int position, View view, ViewGroup parent, Object obj) {
        }

        /**
         * All binding happens in this method; bindView above is empty.
         */
        @Override
        public void handleClick(View v, Object obj, ViewGroup parent, int position) {
            int errorSize = (Integer) obj;
            final ErrorViewHolder holder = (ErrorViewHolder) v.getTag();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // When no active tasks are listed above the header, its separator line is hidden;
            // otherwise the line gets a top margin of 50 pixels.
            if (tasks.isEmpty()) {
                params.setMargins(0, 0, 0, 0);
                holder.transitAutoLine.setVisibility(View.GONE);
            } else {
                params.setMargins(0, 50, 0, 0);
                holder.transitAutoLine.setVisibility(View.VISIBLE);
                holder.transitAutoLine.setLayoutParams(params);
            }
            // Counts from 0 to 99 are shown as-is, and 100 or more show "99+". Example: 100
            // failures display as "传输失败（99+）".
            if (errorSize < 100) {
                holder.tvErrorNum.setText("传输失败（" + errorSize + "）");
            } else {
                holder.tvErrorNum.setText("传输失败（99+）");
            }

            // A new click listener is set on every bind, so a recycled header always reports the
            // current failedTasks.
            holder.tvTransitReupload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTasksUpdated(failedTasks);
                    }
                }
            });
        }
    }

    /**
     * Renders one task row, including icon, name, state text, progress, speed and action buttons;
     * its two flags are read on every bind.
     */
    class TransferItemBinder implements ItemRenderer {
        boolean checkable = true;//是否可选中，默认可选中
        boolean statusVisible = true;//条目的下传状态是否可见，默认可见
        TransferActionListener listener;

        private TransferItemBinder(TransferActionListener listener) {
            this.listener = listener;
        }

        private void setCheckable(boolean checkable) {
            this.checkable = checkable;
        }

        private void setStatusShown(boolean visible) {
            this.statusVisible = visible;
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.uploaditem_transfering, null, false);
            v.setTag(new TransViewHolder(v));
            return v;
        }

        /**
         * Only forwards the task and position to onTaskItemClick; the row view itself is filled in
         * handleClick.
         */
        @Override
        public void bindView(int position, View view, ViewGroup parent, Object obj) {
            TransferTask task = (TransferTask) obj;
            if (listener != null) {
                listener.onTaskItemClick(task, position);
            }
        }

        /**
         * Fills a recycled task row. Every view whose visibility or color depends on state is
         * reset first and then changed per state, so values left over from an earlier task do not
         * carry into this one.
         */
        @Override
        public void handleClick(View v, Object obj, ViewGroup parent, final int position) {
            final TransferTask task = (TransferTask) obj;
            final TransViewHolder holder = (TransViewHolder) v.getTag();
            final ProgressData data = task.progressData;
            int resId = FileIconResolver.getInstance().getIconId(data.fileName);
            String imgUrl = null;

            // A rebind is needed when the holder has never been bound, when the progress data's
            // hash differs from the bound task's, or when no request handle is held.
            if (holder.boundTask == null || //
                    (task != null && task.progressData.hashCode() != holder.boundTask.progressData.hashCode()) || //
                    holder.uploadHandle == null) {
                // The old request is cancelled and also removed from the activity's auto-cancel
                // list; this cast requires mContext to be a BaseActivity whenever a handle exists.
                if (holder.uploadHandle != null) {
                    holder.uploadHandle.cancel();
                    ((BaseActivity) mContext).removeAutoCancel(holder.uploadHandle);
                    holder.uploadHandle = null;
                }

                // For file types 1 and 3 the thumbnail source is the remote thumbnail URL for
                // downloads (type 0) and the local path otherwise; any other type keeps imgUrl
                // null, which leads to the default icon.
                int fileType = FileUtils2.getFileType(data.fileName);
                switch (fileType) {
                    case 1:
                    case 3:
                        if (task.progressData.type == 0) {
                            imgUrl = task.progressData.mThumbUrl;
                        } else {
                            imgUrl = task.progressData.localPath;
                        }
                        break;
                }
                holder.boundTask = task;
            }

            // imgUrl is only worked out in the rebind branch above, so on a repeat bind of the
            // same task it is still null at this point.
            if (task.progressData.type == 0) {
                loadThumbnail(holder.uploaditemFileImg, imgUrl, resId);
            } else {
                BitmapUtils.loadImage(mContext, holder.uploaditemFileImg, imgUrl, resId, 0);
            }

            VipThemeManager.getInstance().applyAccentTextColor(holder.transferTaskRate);

            holder.uploadFilenameTxt.setText(data.fileName);
            // These resets undo what the failed and running states change: the waiting text's
            // visibility and color, the speed text, and the progress container.
            holder.tvTransferWaiting.setVisibility(View.VISIBLE);
            holder.tvTransferWaiting.setTextColor(Color.parseColor("#999999"));
            holder.transferTaskRate.setVisibility(View.GONE);
            holder.llTransferProgress.setVisibility(View.VISIBLE);

            // When selection is turned off, the task's stored flag is cleared as well, not just
            // its display.
            if (!checkable) {//是否可选中
                task.selected = false;
            }

            final ImageView itemStatusImg = holder.itemStatusImg;
            final TextView loadAndAllSize = holder.loadAndAllSize;
            final TextView transferTaskRate = holder.transferTaskRate;
            final SectorProgressView manualProgressBar = holder.manualProgressBar;

            // The theme manager sets the leading status icon by transfer direction; the state
            // branches below may then replace its image.
            VipThemeManager.getInstance().applyTransferIcon(itemStatusImg, data.type);

            // The leading status icon is visible for every state except 0 and 1, so the waiting
            // image set for state 1 is not shown.
            if ((data.state != 0)
                    && (data.state != 1)) {//条目前面状态图show
                itemStatusImg.setVisibility(View.VISIBLE);

            } else {
                itemStatusImg.setVisibility(View.INVISIBLE);
            }

            // A failed row, or a renderer with status turned off, hides both the status area and
            // the sector progress.
            if (statusVisible) {
                if (data.state == 5) {
                    //条目状态是失败
                    holder.transferStatusLayout.setVisibility(View.GONE);
                    holder.manualProgressBar.setVisibility(View.GONE);
                } else {
                    holder.transferStatusLayout.setVisibility(View.VISIBLE);
                    holder.manualProgressBar.setVisibility(View.VISIBLE);
                }
            } else {
                holder.transferStatusLayout.setVisibility(View.GONE);
                holder.manualProgressBar.setVisibility(View.GONE);
            }

            // The sector progress front color is picked from VIP status on each bind, because
            // holders are reused across theme changes.
            if (PrivilegeManager.getInstance().isVip()) {
                //处理UI上的颜色
                holder.manualProgressBar.setFrontColor(Color.parseColor("#D09D3A"));

            } else {
                holder.manualProgressBar.setFrontColor(Color.parseColor("#3b8fe5"));
            }

            // Each state sets its own icon, buttons and texts; a state not listed here (3, for
            // example) keeps only the resets from above.
            if (data.state == 0) {
                holder.transferStatusBtn.setImageResource(R.drawable.transfer_item_start_selector);

                setProgressDrawableCompat(holder.uploadProgressIv, R.drawable.transfer_pause_progressbar);
                holder.transportStart.setImageResource(R.drawable.transfer_begin_selector);
                holder.transportStartTxt.setText("开始");
                loadAndAllSize.setVisibility(View.VISIBLE);
                holder.tvTransferWaiting.setText("已暂停");

            } else if (data.state == 5) {
                // A failed row shows the mapped error text in a highlight color, and its start
                // button acts as a retry through the start layout's listener.
                itemStatusImg.setImageResource(R.drawable.transport_error);

                holder.llTransferProgress.setVisibility(View.GONE);
                loadAndAllSize.setVisibility(View.GONE);

                holder.transportStart.setImageResource(R.drawable.transfer_begin_selector);
                holder.transportStartTxt.setText("开始");
                String errorMessage = getErrorMessage(data.exception, data.type);
                holder.tvTransferWaiting.setText(errorMessage);
                holder.tvTransferWaiting.setTextColor(Color.parseColor("#ff794a"));

            } else if (data.state == 1) {
                // Queued tasks hide size and progress and offer pause; the waiting text differs
                // for download and upload.
                itemStatusImg.setImageResource(R.drawable.transport_wait);

                holder.llTransferProgress.setVisibility(View.GONE);
                loadAndAllSize.setVisibility(View.GONE);

                holder.transportStart.setImageResource(R.drawable.transfer_pause_selector);
                holder.transportStartTxt.setText("暂停");

                if (data.type == 0) {
                    holder.tvTransferWaiting.setText("等待下载...");
                } else {
                    holder.tvTransferWaiting.setText("等待安全上传");
                }

            } else if (data.state == 2) {
                // runningSubState 1 replaces the speed display with a waiting-for-network text;
                // otherwise the speed is formatted per second. Example: a speed formatted as
                // "1.2M" shows "1.2M/s".
                if (data.runningSubState == 1) {
                    holder.tvTransferWaiting.setText("正在等待网络");
                    loadAndAllSize.setVisibility(View.GONE);
                } else {
                    if (data.type == 0) {
                        holder.tvTransferWaiting.setVisibility(View.VISIBLE);
                        holder.tvTransferWaiting.setText("下载中");
                    } else {
                        // For running uploads the status text is hidden, and only the sizes and
                        // speed are shown.
                        holder.tvTransferWaiting.setVisibility(View.GONE);
                        holder.tvTransferWaiting.setText("上传中");
                    }
                    loadAndAllSize.setVisibility(View.VISIBLE);
                    transferTaskRate.setVisibility(View.VISIBLE);
                    String speed = CommonUtils.formatFileSize(data.speed, null);
                    transferTaskRate.setText(speed + "/s");
                }

                setProgressDrawableCompat(holder.uploadProgressIv, R.drawable.music_cache_progressbar);
                holder.transportStart.setImageResource(R.drawable.transfer_pause_selector);
                holder.transportStartTxt.setText("暂停");
                holder.transferStatusBtn.setImageResource(R.drawable.transfer_item_pause_selector);

            } else if (data.state == 4) {
                itemStatusImg.setImageResource(R.drawable.transport_complete);
                holder.tvTransferWaiting.setText("已完成");
            }

            // The integer percent uses long math so transferedSize*100 does not overflow int.
            // Example: 512 of 2048 bytes gives 25; a fileSize of 0 leaves it at 0.
            long percent = 0;
            if (data.fileSize != 0) {
                percent = (data.transferedSize * 100) / data.fileSize;
            }
            // A value outside 0..100, such as transferred bytes exceeding the file size, hides the
            // bar, but the value is still passed to both progress views.
            if (percent < 0 || percent > 100) {
                holder.uploadProgressIv.setVisibility(View.GONE);
            } else {
                holder.uploadProgressIv.setVisibility(View.VISIBLE);
            }
            holder.uploadProgressIv.setProgress((int) percent);
            manualProgressBar.setPercent(percent);

            // The text percentage is computed again as a float to keep one decimal. Example: 1000
            // of 3000 bytes gives 33.333 and shows "33.3%".
            long transfersize = data.transferedSize;
            long allSize = data.fileSize;
            float per = 0;
            if (allSize > 0) {
                per = transfersize * 100f / allSize;
            }

            holder.loadPercent.setText(String.format("%.1f", per) + "%");
            String prefix = CommonUtils.formatFileSize(transfersize, null);
            String suffix = CommonUtils.formatFileSize(allSize, null);
            loadAndAllSize.setText(prefix + "/" + suffix);

            // One listener, dispatching on the clicked view's id, serves select, remove and
            // start/retry, and captures this bind's task and position.
            View.OnClickListener imgListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        switch (v.getId()) {
                            case R.id.iv_select_file:
                                listener.onTaskSelected(task);
                                break;
                            case R.id.transport_cancel_layout:
                                listener.onTaskRemoved(task);
                                break;
                            case R.id.transport_start_layout:
                                listener.onTaskRetry(task, position);
                                break;
                        }
                    }
                }
            };

            //单个处理选择
            holder.ivSelectFile.setOnClickListener(imgListener);
            // Listeners are reattached on every bind so a recycled row never reports the task it
            // showed before.
            holder.transportStartLayout.setOnClickListener(imgListener);
            holder.transportCancelLayout.setOnClickListener(imgListener);
        }
    }

    /**
     * Renders the manual and auto backup rows; which one depends on the runtime type of the row's
     * obj.
     */
    class BackupTaskBinder implements ItemRenderer {
        TransferActionListener listener;

        public BackupTaskBinder(TransferActionListener listener) {
            this.listener = listener;
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.transfer_manual_task, null, false);
            v.setTag(new ManualViewHolder(v));
            return v;
        }

        /**
         * Only auto-backup rows trigger onBackupRefresh when bound; manual-backup rows send no
         * callback.
         */
        @Override
        public void bindView(int position, View view, ViewGroup parent, Object obj) {
            if (obj instanceof AutoSyncManagerV2) {//自动备份时回调通知
                listener.onBackupRefresh();
            }
        }

        /**
         * Dispatches on obj's type; any other obj leaves the holder untouched.
         */
        @Override
        public void handleClick(View v, Object obj, ViewGroup parent, int position) {
            ManualViewHolder holder = (ManualViewHolder) v.getTag();
            if (obj instanceof ManualBackupManager) {
                bindManualBackup((ManualBackupManager) obj, holder);
            } else if (obj instanceof AutoSyncManagerV2) {
                bindAutoBackup((AutoSyncManagerV2) obj, holder);
            }
        }

        //绑定手动备份数据
        private void bindManualBackup(final ManualBackupManager manager, ManualViewHolder holder) {
            // The remaining count is read from the manager on each bind. Example: 7 pending items
            // show "相册手动备份(剩余7个)".
            int leftCount = manager.getBackupingCount();
            String tips = String.format("相册手动备份(剩余%d个)", leftCount);
            holder.tvManualTaskInfo.setText(tips);
            holder.tvManualTaskCompleted.setVisibility(View.GONE);
            holder.tvManualTaskRate.setVisibility(View.GONE);
            UploadTaskContext context = manager.getCurrBackupContext();
            // Byte counts and speed appear only while backing up and a current context exists; the
            // other states keep them hidden because of the resets just above.
            switch (manager.getStatus()) {
                case MANUAL_BACKUPING:
                    holder.tvManualTaskStatus.setText("备份中");
                    holder.ivManualBtn.setImageResource(R.drawable.transfer_item_pause_selector);
                    holder.manualFileStatusIcon.setImageResource(R.drawable.transport_uploading);
                    if (context != null) {
                        String completed = CommonUtils.formatFileSize(context.byteCompleted, null);
                        String all = CommonUtils.formatFileSize(context.contentLength, null);
                        String rate = CommonUtils.formatFileSize(context.txRate, null);
                        holder.tvManualTaskCompleted.setText(completed + "/" + all);
                        holder.tvManualTaskCompleted.setVisibility(View.VISIBLE);
                        holder.tvManualTaskRate.setText(rate + "/s");
                        holder.tvManualTaskRate.setVisibility(View.VISIBLE);
                    }
                    break;
                case MANUAL_IDLE:
                    // An idle manager with items still left is shown as paused; with none left it
                    // is shown as completed.
                    if (manager.getBackupingCount() > 0) {
                        holder.tvManualTaskStatus.setText("暂停");
                    } else {
                        holder.tvManualTaskStatus.setText("已完成");
                    }
                    holder.ivManualBtn.setImageResource(R.drawable.transfer_item_start_selector);
                    holder.manualFileStatusIcon.setImageResource(R.drawable.transport_uploading);
                    break;
                case MANUAL_PAUSE:
                    holder.tvManualTaskStatus.setText("暂停中");
                    holder.ivManualBtn.setImageResource(R.drawable.transfer_item_start_selector);
                    holder.manualFileStatusIcon.setImageResource(R.drawable.transport_stop);
                    break;
                case MANUAL_WAIT_WIFI:
                    holder.tvManualTaskStatus.setText("等待Wi-Fi");
                    holder.ivManualBtn.setImageResource(R.drawable.transfer_item_pause_selector);
                    holder.manualFileStatusIcon.setImageResource(R.drawable.transport_wait);
                    break;
            }

            // The current file's local path is loaded as the icon, and the sector progress uses a
            // float ratio. Example: 3 MB done of 12 MB gives 25.0.
            if (context != null) {
                Glide.with(mContext).load(context.localFilePath).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.manualFileIcon);
                long transferredSize = context.byteCompleted;
                long allSize = context.contentLength;
                float per = transferredSize * 100f / allSize;
                holder.manualProgressBar.setPercent(per);
            }

            // Only the idle and backing-up states react to the button (start and pause,
            // respectively); in every other state a press does nothing.
            holder.ivManualBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (manager.getStatus()) {
                        case MANUAL_IDLE:
                            manager.startBackup();
                            break;
                        case MANUAL_BACKUPING:
                            manager.pauseBackup(true);
                            break;
                    }
                }
            });
        }

        //绑定自动备份数据
        private void bindAutoBackup(final AutoSyncManagerV2 syncManagerV2, ManualViewHolder holder) {
            // The remaining count is appended only when positive, so a row shown for a
            // non-finished status with nothing left reads just "相册自动备份".
            String tips = "相册自动备份";
            if (syncManagerV2.getLeftCount() > 0) {
                tips += String.format("(剩余%d个)", syncManagerV2.getLeftCount());
            }
            holder.tvManualTaskInfo.setText(tips);
            // The completed text is reset to its default color here because the daily-limit branch
            // below may have turned it red on an earlier bind.
            holder.tvManualTaskCompleted.setVisibility(View.GONE);
            holder.tvManualTaskCompleted.setTextColor(Color.parseColor("#999999"));
            holder.tvManualTaskRate.setVisibility(View.GONE);
            // As with manual backup, sizes and speed are shown only while running with a current
            // context.
            UploadTaskContext context = syncManagerV2.getCurrBackupContext();
            switch (syncManagerV2.getStatus()) {
                case PREPAREING:
                    holder.tvManualTaskStatus.setText("正在查找待备份的文件");
                    holder.ivManualBtn.setImageResource(R.drawable.transfer_item_pause_selector);
                    holder.manualFileStatusIcon.setImageResource(R.drawable.transport_wait);
                    break;

                case RUNNING:
                    holder.tvManualTaskStatus.setText("备份中");
                    holder.ivManualBtn.setImageResource(R.drawable.transfer_item_pause_selector);
                    holder.manualFileStatusIcon.setImageResource(R.drawable.transport_uploading);
                    if (context != null) {
                        String completed = CommonUtils.formatFileSize(context.byteCompleted, null);
                        String all = CommonUtils.formatFileSize(context.contentLength, null);
                        String rate = CommonUtils.formatFileSize(context.txRate, null);
                        holder.tvManualTaskCompleted.setText(completed + "/" + all);
                        holder.tvManualTaskCompleted.setVisibility(View.VISIBLE);
                        holder.tvManualTaskRate.setText(rate + "/s");
                        holder.tvManualTaskRate.setVisibility(View.VISIBLE);
                    }
                    break;
                case PAUSE_BY_USER:
                    holder.tvManualTaskStatus.setText("暂停中");
                    holder.ivManualBtn.setImageResource(R.drawable.transfer_item_start_selector);
                    holder.manualFileStatusIcon.setImageResource(R.drawable.transport_stop);
                    //上传超限，暂停并显示超限提示信息
                    if (isDailyLimitReached(syncManagerV2)) {
                        // When the last error is the daily-limit code, the row shows a limit text
                        // whose amount depends on VIP status.
                        boolean isVip = PrivilegeManager.getInstance().isVip();
                        String text = isVip ? "今日上传已超50G" : "今日上传已超2G";
                        holder.tvManualTaskCompleted.setText(text);
                        holder.tvManualTaskCompleted.setVisibility(View.VISIBLE);
                        holder.tvManualTaskCompleted.setTextColor(Color.parseColor("#ff0000"));
                    }
                    break;
                case PAUSE_WAIT_WIFI:
                case PAUSE_NO_NETWORK:
                    holder.tvManualTaskStatus.setText("等待Wi-Fi");
                    holder.ivManualBtn.setImageResource(R.drawable.transfer_item_pause_selector);
                    holder.manualFileStatusIcon.setImageResource(R.drawable.transport_wait);
                    break;
                case PAUSE_WAIT_CHARGE:
                case PAUSE_LOW_BATTERY:
                    holder.tvManualTaskStatus.setText("充电时为您备份");
                    holder.ivManualBtn.setImageResource(R.drawable.transfer_item_pause_selector);
                    holder.manualFileStatusIcon.setImageResource(R.drawable.transport_uploading);
                    break;
                case COMPLETED://已完成状态
                    holder.tvManualTaskStatus.setText("已完成");
                    holder.ivManualBtn.setImageResource(R.drawable.transfer_item_pause_selector);
                    holder.manualFileStatusIcon.setImageResource(R.drawable.transport_uploading);
                    break;
            }

            // Same icon and percent logic as the manual row, applied to the auto-sync context.
            if (context != null) {
                Glide.with(mContext).load(context.localFilePath).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.manualFileIcon);
                long transferredSize = context.byteCompleted;
                long allSize = context.contentLength;
                float per = transferredSize * 100f / allSize;
                holder.manualProgressBar.setPercent(per);
            }
            // The button's effect is decided when it is pressed, from the status at that moment,
            // not from the status at bind time.
            holder.ivManualBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAutoBackupState(syncManagerV2);
                }
            });

        }

    }

    /**
     * Swaps a progress bar's drawable while keeping its on-screen size, so a bar already laid out
     * does not draw the new drawable with empty bounds.
     */
    private void setProgressDrawableCompat(final ProgressBar progressiv, int nexRingId) {
        Drawable oldDrawable = progressiv.getProgressDrawable();
        Drawable newProgressDrawable = mContext.getResources().getDrawable(nexRingId);
        // If either drawable is null, nothing changes and the bar keeps its old drawable.
        if ((oldDrawable != null) && (newProgressDrawable != null)) {
            //先将该progressbar的progressdraw的bound保存，在resize
            if ((oldDrawable.getBounds() != null) && (oldDrawable.getBounds().height() > 0)) {
                // Bounds are copied only when the old ones have a positive height, meaning the bar
                // has been laid out.
                newProgressDrawable.setBounds(oldDrawable.getBounds());
            }
            progressiv.setProgressDrawable(newProgressDrawable);

            // Below API 14 the progress is nudged down by one and back again so the bar redraws
            // with the new drawable. Example: progress 40 is set to 39 and then to 40.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { //适配14以下
                int progress = (progressiv.getProgress() > 0) ? progressiv.getProgress() : 0;

                // With a progress of 0 this passes -1, which ProgressBar clamps to 0.
                progressiv.setProgress(progress - 1);

                progressiv.setProgress(progress);
            }
        }

    }

    //查找缩略图
    private void loadThumbnail(ImageView iv, String imgUrl, int defaultImg) {
        // Loads the remote thumbnail only over Wi-Fi; an empty URL or any other network type shows
        // the default icon instead.
        if (iv != null) {
            if (TextUtils.isEmpty(imgUrl)) {
                Glide.clear(iv);
                iv.setImageResource(defaultImg);
            } else if (NetworkStatus.getInstance().getNetworkType() != NetworkStatus.TYPE_WIFI) {
                // Clearing the view's Glide request first stops an earlier load on this recycled
                // view from overwriting the default icon later.
                Glide.clear(iv);
                iv.setImageResource(defaultImg);
            } else {
                Glide.with(mContext).load(imgUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT).placeholder(defaultImg).into(iv);
            }
        }

    }

    /**
     * Button handler for the auto-backup row: a user-paused sync is resumed unless today's quota
     * is used up, and any other state except COMPLETED is paused.
     */
    private void handleAutoBackupState(AutoSyncManagerV2 syncManagerV2) {
        // This is the only state from which the button resumes; a COMPLETED sync is left alone.
        if (syncManagerV2.getStatus() == AutoBackupState.PAUSE_BY_USER) {
            Date today = new Date();
            // The limit dialog appears only if the last error is the daily-limit code and the
            // stored over-limit pause time falls on today's date; on a later day the sync resumes.
            if (isDailyLimitReached(syncManagerV2)
                    && DateUtils.isSameDate(today, AppPreferences.getAutoBackupPauseByOverLimitTime(mContext))) {
                boolean isVip = PrivilegeManager.getInstance().isVip();
                showUploadLimitDialog(mContext, isVip);
            } else {
                syncManagerV2.resume();
            }
        } else if (syncManagerV2.getStatus() != AutoBackupState.COMPLETED) {
            // States such as PREPAREING, RUNNING or waiting for Wi-Fi or charge are all paused by
            // the same call.
            syncManagerV2.pause();
        }
    }

    //是否是每日上传超限
    private boolean isDailyLimitReached(AutoSyncManagerV2 syncManagerV2) {
        // True only when the sync manager's last exception is a response error with reason 86; a
        // null manager or any other error gives false.
        if (syncManagerV2 != null) {
            Throwable exception = syncManagerV2.getLastException();
            if (exception != null && exception instanceof ECloudResponseException) {
                ECloudResponseException ex = (ECloudResponseException) exception;
                if (ex.getReason() == 86) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Chooses the dialog by membership: non-members get an upgrade prompt whose button opens the
     * member page, and members get a plain notice to come back tomorrow.
     */
    private void showUploadLimitDialog(Context context, boolean hasLeveledUp) {
        // The upgrade dialog is built from a layout, and both of its buttons dismiss it; the
        // confirm button then opens the member page with argument 3.
        if (!hasLeveledUp) {
            final CustomDialog dialog = new CustomDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.register_ecloud_menber_dialog, null);
            ImageView icon = (ImageView) view.findViewById(R.id.content_icon);
            if (icon != null) {
                icon.setImageResource(R.drawable.upload_flow_limit);
            }
            TextView text = (TextView) view.findViewById(R.id.dialog_content_txt);
            if (text != null) {
                text.setText("每日上传50G文件");
            }
            TextView confirmBtn = (TextView) view.findViewById(R.id.dialog_register_member_btn);
            final Context ctx = context;
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    PrivilegeManager.getInstance().openMemberPage(ctx, 3);//开通会员
                }
            });
            ImageView close = (ImageView) view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);
            dialog.show();
        } else {
            // Members already have the higher quota, so this dialog offers only a confirm button
            // that closes it.
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "今日已上传50G文件，请明日再来", null);
            dialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

}
