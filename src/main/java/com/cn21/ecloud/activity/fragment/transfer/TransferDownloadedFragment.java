/*
 * Shows the finished downloads for one storage space, along with a speed header, the download
 * folder and a selection mode for deleting records. The fragment is its own Runnable: while
 * resumed and not selecting, mHandler reruns it every two seconds, and each run rereads completed
 * records into fileList. The lazily built list worker and adapter display that list. Taps reach
 * ListEventHandler, which toggles a check or opens the file, while HeaderController supplies the
 * more button, its popup menu and the selection bars to the host screen.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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

import com.cn21.transfer.TransferTask;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoBackupState;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.UploadTaskContext;
import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualBackupManager;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.adapter.SelectableList;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.transfer.TaskQueries;
import com.cn21.ecloud.transfer.TransferManagerFactory;
import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.ui.listworker.TransferCompletedListWorker;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.SpeedUpHeader;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * HasMoreProvider lets the host ask this page to consume a dismiss request (see hasMore). Runnable
 * is the periodic reload posted on mHandler.
 */
public class TransferDownloadedFragment
        extends FileManageBaseFragment
        implements HasMoreProvider, Runnable {

    /**
     * These three views are set by the generated injector in onCreateView and nulled by
     * ButterKnife.reset in onDestroyView, so they are only usable between those calls.
     */
    @InjectView(R.id.transport_download_dir_txt)
    TextView transportDownloadDirTxt;
    @InjectView(R.id.ll_transfer_download_prompt)
    LinearLayout llTransferDownloadPrompt;
    @InjectView(R.id.listview)
    protected XListView mListView;

    private final String TAG = "TransferDownloadedFragment";

    /**
     * Read from the fragment arguments in onCreate and may stay null without arguments. It is
     * passed to the transfer manager lookup, the list worker, the speed header and the image
     * viewer.
     */
    private PlatformSpaceToken platformSpaceToken;
    Context mContext;

    /**
     * Replaces the storage root path in the download folder label; see updateDownloadDir.
     */
    private final String localDeviceName = "手机";

    /**
     * Created in onCreate. Every post and removal of the periodic reload goes through this
     * Handler.
     */
    Handler mHandler;

    //FillList
    protected DataBaseAdapter listAdapter;
    /**
     * Filled in place by reloadData. The list worker is built on this same list, and openFile uses
     * it to build viewer lists.
     */
    ArrayList<CompletionRecord> fileList = null;
    /**
     * Reused for a single-item delete: onItemClick clears it and adds the tapped record before
     * asking for confirmation.
     */
    List<CompletionRecord> selectedFiles = null;

    //逻辑处理对象
    TransferCompletedListWorker listWorker;

    //数据库操作对象
    ECloudTransferManager transferManager = null;

    /**
     * Taken from the list worker the first time notifyDataSetChanged runs, so it is null until the
     * first reload. Callers check for null first.
     */
    protected Selectable selectionHelper;

    LoadingDialog loadingView;
    ConfirmDialog2 confirmDialog;

    private SpeedUpHeader headerView;

    /**
     * Created with the fragment and returned by getPresenter, so the host builds its bars from
     * this controller.
     */
    HeaderController headerController = new HeaderController();

    /**
     * Supplies the views the host places around this list: the more button, the popup menu, the
     * selection title bar and the bottom delete bar. Each one is inflated on first request and
     * returned from then on.
     */
    class HeaderController implements ViewFactory {
        final TransferDownloadedFragment fragment = TransferDownloadedFragment.this;
        private View defaultHeaderView = null;
        private View moreButtonView;
        private PopupWindow rightMenuWindow;
        private View selectHeaderView;
        private View footerView;
        private RightMenuView rightMenuView;

        /**
         * Builds the menu on first use and closes any popup already open, so repeated taps never
         * stack windows. The popup wraps its content (-2) and takes focus, and the activity window
         * is dimmed to the configured alpha while it shows.
         */
        final void showRightMenu() {
            if (rightMenuView == null) {
                initRightMenu();
            }
            dismissRightMenu();
            rightMenuWindow = new PopupWindow(rightMenuView.getContentView(), -2,
                    -2, true);
            rightMenuWindow.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams params = getActivity().getWindow()
                    .getAttributes();
            params.alpha = AppConfig2.menuBackgroundAlpha;
            getActivity().getWindow().setAttributes(params);
            rightMenuWindow.setOnDismissListener(new TransferDownloadedPopupDismissListener(this));
            //设置下拉菜单位置为对应button左边位置
            int xoff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
                    + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge) + moreButtonView.getWidth() / 2;
            int yoff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            // The x offset moves the menu left by its width, then back by the corner inset and
            // half the button width. For example, width 150 px, inset 20 px and a 40 px button
            // give -150 + 20 + 20 = -110; the y offset lifts the menu by right_top_menu_yoff.
            rightMenuWindow.showAsDropDown(moreButtonView, xoff, yoff);
        }

        /**
         * Closes and forgets the open popup; with no popup open it does nothing.
         */
        final void dismissRightMenu() {
            if (rightMenuWindow != null) {
                rightMenuWindow.dismiss();
                rightMenuWindow = null;
            }
        }

        /**
         * Gets the cached more button through createHeaderView, which inflates it on the first
         * call. The button is enabled only when fileList has records, taking the VIP or normal
         * icon; with no records it is disabled and shows the pressed image.
         */
        private void refreshHeaderState() {
            ImageView moreButtonView = (ImageView) createHeaderView(
                    LayoutInflater.from(mContext), null);
            if (fileList != null && !fileList.isEmpty()) {
                moreButtonView.setEnabled(true);
                if (PrivilegeManager.getInstance().isVip()) {
                    VipThemeManager.getInstance().applyHeaderMoreIcon(moreButtonView);
                } else {
                    moreButtonView.setImageResource(R.drawable.header_more_selector);
                }
            } else {
                moreButtonView.setEnabled(false);
                moreButtonView.setImageResource(R.drawable.header_more_pressed);
            }
        }

        /**
         * Two entries: one clears the list and one enters selection. Their click classes keep a
         * reference to this controller.
         */
        private void initRightMenu() {
            rightMenuView = new RightMenuView(mContext)
                    .addItem(R.drawable.transfer_removeall_normal, "清空列表", new TransferDownloadedRestoreClick(this))
                    .addItem(R.drawable.menu_select_normal, "选择", new TransferDownloadedEditDoneClick(this));
            VipThemeManager.getInstance().applyTransferItemIcons(rightMenuView.getContentView(), TransportActivityV2.TabType.DOWNLOADED);
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            return defaultHeaderView;
        }

        /**
         * Returns the same button on every call, so refreshHeaderState and the host work on one
         * view.
         */
        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
            if (moreButtonView == null) {
                moreButtonView = inflater.inflate(R.layout.simple_imgv, null);
                VipThemeManager.getInstance().applyHeaderMoreIcon(moreButtonView);
                moreButtonView.setOnClickListener(new TransferDownloadedMenuItemClick(this));
            }
            return moreButtonView;
        }

        /**
         * Returns the selection title bar, whose cancel text leaves selection and whose select
         * text toggles select-all.
         */
        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup parent) {
            if (selectHeaderView == null) {
                selectHeaderView = inflater.inflate(R.layout.header_show_count, null);
                selectHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(
                        new TransferDownloadedBackClick(this));
                ((TextView) selectHeaderView.findViewById(R.id.select_tv))
                        .setOnClickListener(new TransferDownloadedSelectAllClick(this));
            }
            return selectHeaderView;
        }

        /**
         * Returns the bottom bar with start and pause hidden, so only delete remains, and it runs
         * the batch delete click.
         */
        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup parent) {
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.footer_transfer_tab, null);
                footerView.findViewById(R.id.transport_start_layout).setVisibility(View.GONE);
                footerView.findViewById(R.id.transport_pause_layout).setVisibility(View.GONE);
                footerView.findViewById(R.id.transport_delete_layout).setOnClickListener(
                        new TransferDownloadedBatchClick(this));
            }
            return footerView;
        }

        /**
         * Does nothing until createFooterView has built the bar. The title shows the selected
         * count, and the select label switches to unselect once every item is checked.
         */
        public void updateSelectTitle() {
            if (selectHeaderView != null) {
                ((TextView) selectHeaderView.findViewById(R.id.title_tv)).setText(String.format("已选择%d个",
                        listWorker.getSelectedItems().size()));
                TextView select = (TextView) selectHeaderView.findViewById(R.id.select_tv);
                if (selectionHelper.isAllSelected()) {
                    select.setText(R.string.unselect_all);
                } else {
                    select.setText(R.string.select_all);
                }
            }
        }

    }

    /**
     * Receives list worker callbacks. Each handled path redraws the list so checks and expanded
     * rows appear at once.
     */
    class ListEventHandler implements TransferCompletedListWorker.ItemListener {
        @Override
        public void onBackupStateChanged(Boolean isTogetherBackup) {
            notifyDataSetChanged();
            headerController.updateSelectTitle();
        }

        @Override
        public void onItemCheck(TransferCompletedListWorker.ListItem item, int position) {
            SelectableList selectionList = listWorker.getSelectionState();
            if (selectionList.isSelectMode()) {
                boolean result = selectionList.isItemChecked(position);
                selectionList.setItemChecked(position, !result);
                headerController.updateSelectTitle();
            } else {
                CompletionRecord task = item.task;
                openFile(task, fileList);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onItemClick(TransferCompletedListWorker.ListItem item) {
            CompletionRecord task = item.task;
            selectedFiles.clear();
            selectedFiles.add(task);
            showDeleteConfirm(selectedFiles);
        }

        @Override
        public void onBackupInfoClick() {

        }

        @Override
        public void onItemShowMore(TransferCompletedListWorker.ListItem item, int position) {
            notifyDataSetChanged();
            int offset = mListView.getHeaderViewsCount();
            int footerCount = mListView.getFooterViewsCount();
            mListView.smoothScrollToPosition(offset + position + footerCount);
        }
    }

    /**
     * true is passed in edit mode: the prompt hides and the list's bottom margin leaves room for
     * the operation bar. false shows the prompt and uses its own margin.
     */
    private void setDownloadPromptVisible(boolean isDownload) {
        if (isDownload) {
            llTransferDownloadPrompt.setVisibility(View.GONE);
            mListView.setOutlineBottomMargin((int) mContext.getResources().getDimension(R.dimen.transfer_operate_bottom));
        } else {
            llTransferDownloadPrompt.setVisibility(View.VISIBLE);
            mListView.setOutlineBottomMargin((int) mContext.getResources().getDimension(R.dimen.transfer_download_prompt_bottom));
        }
    }

    /**
     * Builds a file bean from the local file, then picks a viewer by the type FileUtils2 derives
     * from the name. In every typed branch, a record without a server id (id <= 0) goes to the
     * default app instead. A missing file shows a toast.
     */
    private void openFile(CompletionRecord task, List<CompletionRecord> fileList) {
        File file = null;
        Activity activity = getActivity();
        // new File(null) throws NullPointerException. It is caught here, so file stays null and
        // the method ends without a toast.
        try {
            file = new File(task.localFilePath);
        } catch (NullPointerException e) {
            CommonUtils.logException(e);
        }
        if (file != null && file.exists()) {
            com.cn21.ecloud.analysis.bean.File openFile = new com.cn21.ecloud.analysis.bean.File();
            openFile.name = file.getName();
            openFile.locationname = file.getAbsolutePath();
            openFile.createDate = DateUtils.formatMillis(file.lastModified(),
                    "yyyy-MM-dd HH:mm:ss");
            openFile.size = file.length();
            openFile.type = FileUtils2.getFileType(openFile.name);
            openFile.id = task.serverFileId;
            // This branch passes openMusicWithNetCheck a list of files of the same type along with
            // the tapped file.
            if (openFile.type == 2) {
                if (openFile.id <= 0) {
                    FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
                    return;
                }
                ApplicationEx app = (ApplicationEx) activity.getApplication();
                // toLocalFiles drops missing files and records without a server id, so the list
                // holds only entries like the tapped one.
                ArrayList<com.cn21.ecloud.analysis.bean.File> list = CommonUtils.filterFilesByType(toLocalFiles(fileList), 2);
                OpenFileProcess.getInstance().openMusicWithNetCheck(activity, app, list, openFile);
            } else if (openFile.type == 1) {
                if (openFile.id <= 0) {
                    FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
                    return;
                }

                ApplicationEx app = (ApplicationEx) activity.getApplication();
                List<com.cn21.ecloud.analysis.bean.File> imageFiles = CommonUtils.filterFilesByType(toLocalFiles(fileList), 1);
                // The image list is parked in the application under the viewer's class name, and
                // the intent carries that key plus the tapped file's index in the list (-1 if
                // indexOf finds none).
                app.setInternalActivityParam(DisplayMyPic.class.getName(), imageFiles);
                Intent intent = new Intent();
                intent.putExtra("activeImageIndex", imageFiles.indexOf(openFile));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                intent.putExtra("isBottomMenuDisable", true);
                intent.putExtra("platformSpaceToken", platformSpaceToken);
                intent.setClass(mContext, DisplayMyPic.class);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    app.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
            } else if (openFile.type == 3) {
                if (openFile.id <= 0) {
                    FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
                    return;
                }

                // VideoBean marks the file as local with playType 3 and uses its absolute path as
                // the URL. The video list is parked under the TransparentActivity key.
                VideoBean itemInfo = new VideoBean();
                itemInfo.playFile = openFile;
                itemInfo.playType = 3;
                itemInfo.originalUrl = openFile.locationname;
                itemInfo.isLoaclFile = true;

                List<com.cn21.ecloud.analysis.bean.File> videoFiles = CommonUtils.filterFilesByType(toLocalFiles(fileList), 3);
                ApplicationEx app = (ApplicationEx) activity.getApplication();
                app.setInternalActivityParam(TransparentActivity.class.getName(), videoFiles);
                Intent intent = new Intent();
                intent.putExtra("index", videoFiles.indexOf(openFile));
                intent.putExtra("videoListKey", TransparentActivity.class.getName());
                intent.putExtra("VideoBean", itemInfo);
                intent.setClass(mContext, TransparentActivity.class);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    app.receiveInternalActivityParam(TransparentActivity.class.getName());
                }
            } else if (openFile.type == 4) {
                if (openFile.id <= 0) {
                    FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
                    return;
                }

                // With the checked package installed the document goes through openWithWps,
                // otherwise to the default app. openWithWps repeats the same check.
                if (CommonUtils.isAppInstalled(mContext, "cn.wps.moffice_eng")) {
                    openWithWps(task.localFilePath);
                } else {
                    FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
                }
            } else {
                FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
            }
        } else if (file != null && !file.exists()) {
            // Reached when the record's path points to no file on disk.
            Toast.makeText(mContext, "抱歉，文件不存在或未下载完成", Toast.LENGTH_SHORT).show();
        }
    }

    private void openWithWps(String filePath) {
        if (CommonUtils.isAppInstalled(mContext, "cn.wps.moffice_eng")) {
            FileUtils2.openWithApp(mContext, filePath, "cn.wps.moffice_eng");
        } else {
            FileUtils2.openWithDefaultApp(mContext, filePath);
        }
    }

    /**
     * The dialog is kept in confirmDialog so hasMore can close it. The positive button runs the
     * delete click with the given records.
     */
    final void showDeleteConfirm(final List<CompletionRecord> files) {
        confirmDialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
        confirmDialog.setMessage("将同时删除本地文件，确认删除？", null);
        confirmDialog.setPositiveButton("确定", new TransferDownloadedSelectConfirmClick(this, files));
        confirmDialog.show();
    }

    /**
     * Converts records to file beans for viewer lists, keeping only files that exist and have a
     * server id above zero, in fileList order. For example, three records where one file is gone
     * and one has id 0 yield one bean.
     */
    private List<com.cn21.ecloud.analysis.bean.File> toLocalFiles(List<CompletionRecord> fileList) {
        List<com.cn21.ecloud.analysis.bean.File> result = new ArrayList<>();
        for (CompletionRecord task : fileList) {
            File file = null;
            try {
                file = new File(task.localFilePath);
            } catch (NullPointerException e) {
                CommonUtils.logException(e);
            }
            if (file != null && file.exists()) {
                com.cn21.ecloud.analysis.bean.File localfile = new com.cn21.ecloud.analysis.bean.File();
                localfile.name = file.getName();
                localfile.locationname = file.getAbsolutePath();
                localfile.createDate = DateUtils.formatMillis(file.lastModified(),
                        "yyyy-MM-dd HH:mm:ss");
                localfile.size = file.length();
                localfile.type = FileUtils2.getFileType(localfile.name);
                localfile.id = task.serverFileId;
                if (localfile.id > 0) {
                    result.add(localfile);
                }
            }
        }
        return result;
    }

    /**
     * Builds the empty placeholder once and sets it as the list's empty view. Later calls find it
     * set and return.
     */
    private void showEmptyView() {
        if (mListView.getEmptyView() == null) {
            // 获取空View
            View emptyView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.empty_view, null);

            // 初始化空View
            TextView txt = (TextView) emptyView.findViewById(R.id.empty_txt);
            emptyView.findViewById(R.id.empty_btn).setVisibility(View.GONE);
            txt.setText("里面是空的哦  \r\n快点下载文件吧~");

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(layoutParams);

            LinearLayout le = (LinearLayout) emptyView;
            le.setGravity(Gravity.CENTER);

            // 添加到listview
            ViewGroup vg = (ViewGroup) mListView.getParent();
            // Without a parent the view is still set as the empty view but is not added to any
            // layout.
            if (vg != null) {
                vg.addView(emptyView);
            }

            mListView.setEmptyView(emptyView);
        }
    }

    /**
     * Runs TransferDownloadedDeleteTask on the activity's serial executor and hands it to
     * autoCancel. mContext must be a BaseActivity.
     */
    final void startLoadTask() {
        ((BaseActivity) mContext).autoCancel(
                new TransferDownloadedDeleteTask(this, (BaseActivity) mContext)
                        .executeOn(((BaseActivity) mContext).getSerialExecutor(), new Void[0]));
    }

    /**
     * Removing first keeps at most one pending reload, so repeated resumes do not start parallel
     * loops.
     */
    private void scheduleRefresh() {
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, 2 * 1000);
    }

    /**
     * Turns on selection, hides show-more, tells the host to switch to EDIT and stops the periodic
     * reload while selecting. Does nothing before the adapter is built.
     */
    final void enterEditMode() {
        if (selectionHelper != null) {
            selectionHelper.setSelectedState(true);
            listWorker.setShowMoreEnabled(false);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.EDIT);
            mHandler.removeCallbacks(this);
            setDownloadPromptVisible(true);
        }
    }

    /**
     * Clears all checks and leaves selection, then posts a reload at once; run reschedules itself
     * from there.
     */
    final void exitEditMode() {
        if (selectionHelper != null) {
            selectionHelper.setAllSelected(false);
            selectionHelper.setSelectedState(false);
            listWorker.setShowMoreEnabled(true);

            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            mHandler.removeCallbacks(this);
            mHandler.post(this);
            setDownloadPromptVisible(false);
        }
    }

    /**
     * The first call builds the worker, adapter and selection state on fileList and attaches them
     * to the list. Later calls refresh the worker with fileList and notify the adapter.
     */
    final void notifyDataSetChanged() {
        if (listAdapter == null) {
            listWorker = new TransferCompletedListWorker(mContext, fileList, platformSpaceToken, 2, new ListEventHandler());
            listAdapter = new DataBaseAdapter(listWorker);
            selectionHelper = listWorker.getSelectionState();
            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(listWorker);
        } else {
            listWorker.refreshItems(fileList);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * headerView is created in onCreateView, so this must not run earlier. The header gets the
     * summed speed from computeTotalSpeed.
     */
    private void refreshHeader() {
        headerView.refreshHeader();
        headerView.onSpeedChanged(computeTotalSpeed());
    }

    private void cancelRefresh() {
        mHandler.removeCallbacks(this);
    }

    /**
     * Replaces fileList's contents in place with the records from TaskQueries.getPendingTasks,
     * shows the empty view when there are none, updates the more button and redraws.
     */
    private void reloadData() {
        fileList.clear();
        List<CompletionRecord> completedRecords = TaskQueries.getPendingTasks(transferManager);
        fileList.addAll(completedRecords);
        if (fileList.isEmpty() && mListView != null)
            showEmptyView();
        if (headerController != null) {
            headerController.refreshHeaderState();
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the download folder, replacing the storage root with localDeviceName when the path
     * contains it. For example, root /root and download /root/Download show the device name
     * followed by /Download.
     */
    private void updateDownloadDir() {
        String localRootPath = StorageManager2.getInstance().getRootPath();
        String downloadPath = StorageManager2.getInstance().getDownloadPath(null);
        if (downloadPath.contains(localRootPath)) {
            String showPath = localDeviceName + downloadPath.substring(localRootPath.length(), downloadPath.length());
            transportDownloadDirTxt.setText("下载路径：" + showPath);
        } else {
            transportDownloadDirTxt.setText("下载路径：" + downloadPath);
        }
    }

    /**
     * Sums per-second speeds of transfer tasks whose status equals 2, then adds the manual backup
     * and the running auto backup. For example, tasks at 100 and 50 plus a manual backup at 30
     * give 180.
     */
    private long computeTotalSpeed() {
        long totalSpeed = 0;
        // Starts empty, so a null transfer manager adds no task speed.
        List<TransferTask> tasks = new ArrayList<>();
        if (transferManager != null) {
            tasks = transferManager.getTasks();
        }
        if (tasks.size() > 0) {
            for (TransferTask task : tasks) {
                totalSpeed = 2 == task.status ? task.context.getSpeed() + totalSpeed : totalSpeed;
            }
        }
        ManualBackupManager manualBackupManager = ManualBackupManager.getInstance();
        if (manualBackupManager.getStatus() == ManualBackupManager.ManualBackupStatus.MANUAL_BACKUPING) {
            UploadTaskContext uploadTaskContext = manualBackupManager.getCurrBackupContext();
            totalSpeed += uploadTaskContext != null ? uploadTaskContext.txRate : 0;
        }
        AutoSyncManagerV2 autoSyncManagerV2 = AutoSyncManagerV2.getInstance();
        if (autoSyncManagerV2.getStatus() == AutoBackupState.RUNNING) {
            UploadTaskContext uploadTaskContext = autoSyncManagerV2.getCurrBackupContext();
            totalSpeed += uploadTaskContext != null ? uploadTaskContext.txRate : 0;
        }
        Logger2.d(TAG, "totalSpeed:" + CommonUtils.formatFileSize(totalSpeed, null) + "/s");
        return totalSpeed;
    }

    /**
     * EventBus delivers this for the qos_status_changed tag while the fragment is registered, from
     * onCreate to onDestroy.
     */
    @Subscriber(tag = "qos_status_changed")
    private void onQosStatusChanged(CloudQosManager qosManager) {
        refreshHeader();
    }

    /**
     * The transfer screen hears this page's list mode (NORMAL, EDIT) to swap its header and
     * footer.
     */
    public void setTransportListener(ModeChangeListener listener) {
        setResultListener(listener);
    }

    @Override
    public ViewFactory getPresenter() {
        return headerController;
    }

    /**
     * Returns true when it consumed the request, first by closing the confirm dialog, else by
     * leaving selection. false lets the caller handle it.
     */
    @Override
    public boolean hasMore() {
        boolean handled = true;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        } else if (selectionHelper != null && selectionHelper.isSelectMode()) {
            exitEditMode();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Registers for EventBus, reads the token, picks the transfer manager for it, and creates the
     * lists and the Handler before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            platformSpaceToken = (PlatformSpaceToken) getArguments().getSerializable("platformSpaceToken");
        }
        transferManager = TransferManagerFactory.getTransferForNetwork(platformSpaceToken);
        fileList = new ArrayList<>();
        selectedFiles = new ArrayList<>();

        mHandler = new Handler();
    }

    /**
     * mContext and the injected views must be set before updateDownloadDir and the list setup, and
     * headerView before refreshHeader. reloadData at the end builds the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View fragView = inflater.inflate(R.layout.transfer_file_list, null);
        ButterKnife.inject(this, fragView);

        updateDownloadDir();
        setDownloadPromptVisible(false);

        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);

        // 设置头布局
        View header = fragView.findViewById(R.id.header_layout);
        headerView = new SpeedUpHeader(header, getActivity(), platformSpaceToken);
        refreshHeader();

        if (headerController != null)
            headerController.refreshHeaderState();
        reloadData();

        return fragView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // After reset the three injected views are null.
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic reload while paused.
        cancelRefresh();
    }

    @Override
    public void onResume() {
        // Restarts the reload loop unless selection is on, then refreshes the speed header.
        if (selectionHelper == null || !selectionHelper.isSelectMode()) {
            scheduleRefresh();
        }
        refreshHeader();
        super.onResume();
    }

    @Override
    public void run() {
        // Reloads only while the fragment is visible, but always reposts itself two seconds later,
        // so the loop continues until cancelled.
        if (isVisible()) {
            reloadData();
        }
        mHandler.postDelayed(this, 2 * 1000);
    }

}
