/*
 * Shows completed upload records with the combined upload speed, and lets the user open, select or
 * delete entries. onCreate gets the transfer manager for the platformSpaceToken argument, and
 * onCreateView builds the SpeedUpHeader and loads the list. In normal mode the fragment posts
 * itself on a Handler, so run() reloads the list every 2 s while visible. uploadedItems is one
 * list, cleared and refilled in place and handed to the TransferCompletedListWorker, which also
 * supplies the selection state. HeaderController supplies the more button, selection bar and
 * delete footer, and edit mode stops or restarts the refresh loop.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.transfer.TransferTask;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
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

public class TransferUploadedFragment extends FileManageBaseFragment implements HasMoreProvider, Runnable {

    /**
     * Row callbacks from TransferCompletedListWorker. The callbacks that change selection or
     * expansion redraw the list through notifyDataSetChanged.
     */
    class ItemActionListener implements TransferCompletedListWorker.ItemListener {

        @Override
        public void onBackupStateChanged(Boolean state) {
            // Redraws the rows, then recounts the selection title.
            notifyDataSetChanged();
            headerController.updateSelectionTitle();
        }

        @Override
        public void onBackupInfoClick() {
            // The cloud-folder broadcast is sent only outside select mode, so in select mode a tap
            // on the backup info does nothing.
            if (selectionManager != null && !selectionManager.isSelectMode()) {
                CommonUtils.sendOpenCloudFolderBroadcast(mContext);
            }
        }

        @Override
        public void onItemCheck(TransferCompletedListWorker.ListItem person, int position) {
            // In select mode a tap toggles that row's checked flag. Otherwise it opens the
            // record's local file and passes all uploadedItems, so viewers can build a list of
            // sibling files.
            SelectableList selectionState = listWorker.getSelectionState();
            if (selectionState.isSelectMode()) {
                selectionState.setItemChecked(position, !selectionState
                        .isItemChecked(position));
                headerController.updateSelectionTitle();
            } else {
                CompletionRecord task = person.task;
                // 打开文件
                openFile(task, uploadedItems);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onItemClick(TransferCompletedListWorker.ListItem item) {
            // A row click replaces the contents of selectedItems with this one record and asks for
            // delete confirmation. The same shared list object goes to the dialog's confirm
            // handler.
            CompletionRecord task = item.task;
            selectedItems.clear();
            selectedItems.add(task);
            showDeleteConfirm(selectedItems);

        }

        @Override
        public void onItemShowMore(TransferCompletedListWorker.ListItem item, int position) {
            notifyDataSetChanged();
            // Adds the header count so the adapter position maps to a list position; for example,
            // 1 header and position 3 scroll to 4.
            int headerView = mListView.getHeaderViewsCount();
            mListView.smoothScrollToPosition(headerView + position);
        }

    }

    /**
     * Supplies the page's extra views through ViewFactory and owns the more popup. Each view is
     * inflated once and cached in its field, so later calls return the same instance.
     */
    class HeaderController implements ViewFactory {
        final TransferUploadedFragment fragment = TransferUploadedFragment.this;

        private View selectionHeaderView;

        private View itemView;

        private View footerView;

        private PopupWindow morePopup;

        private View moreButton;

        private RightMenuView moreMenu;

        /**
         * 更多
         */
        final void showMoreMenu() {
            // The menu is built lazily and reused, and any popup still showing is dismissed, so at
            // most one popup exists at a time.
            if (moreMenu == null)
                createMoreMenu();

            dismissMoreMenu();

            // 更多下拉框
            morePopup = new PopupWindow(moreMenu.getContentView(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            morePopup.setBackgroundDrawable(new ColorDrawable());
            //设置半透明度
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = AppConfig2.POPUP_DIM_ALPHA;
            getActivity().getWindow().setAttributes(lp);
            morePopup.setOnDismissListener(new TransferUploadedPopupDismissListener(this));

            // Puts the popup's right edge right_top_menu_sharp_corner_edge pixels right of the
            // button's center. With menu width 150, edge 20 and button width 40, xOff is
            // -150+20+20 = -110, so the popup spans from 110 px left of the button to 40 px past
            // its left edge.
            int xOff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width) +
                    getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge) +
                    moreButton.getWidth() / 2;
            // A negative yOff moves the popup up from the button's bottom by right_top_menu_yoff
            // pixels.
            int yOff = -(getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff));
            morePopup.showAsDropDown(moreButton, xOff, yOff);
        }

        final void dismissMoreMenu() {
            // Nulling the field after dismiss makes the next showMoreMenu build a new PopupWindow.
            if (morePopup != null) {
                morePopup.dismiss();
                morePopup = null;
            }
        }

        private void refreshHeaderState() {
            // createHeaderView returns the cached moreButton once it exists, so this updates the
            // shown button rather than a new one.
            ImageView iv = (ImageView) createHeaderView(LayoutInflater.from(mContext), null);
            // With an empty list the more button is disabled and shows the pressed image. A null
            // list counts as non-empty and leaves the button enabled.
            if (uploadedItems != null && uploadedItems.isEmpty()) {
                iv.setEnabled(false);
                iv.setImageResource(R.drawable.header_more_pressed);
            } else {
                iv.setEnabled(true);
                // When enabled, VIP users get the themed icon and everyone else the default
                // selector.
                if (PrivilegeManager.getInstance().isVip()) {
                    VipThemeManager.getInstance().applyHeaderMoreIcon(iv);
                } else {
                    iv.setImageResource(R.drawable.header_more_selector);
                }
            }
        }

        private void createMoreMenu() {
            // Two entries, labelled clear list and select, whose handlers receive this controller.
            // The icons are then re-themed for the UPLOADED tab.
            moreMenu = new RightMenuView(mContext)
                    .addItem(R.drawable.transfer_removeall_normal ,"清空列表", new TransferUploadedRestoreClick(this))
                    .addItem(R.drawable.menu_select_normal ,"选择", new TransferUploadedEditDoneClick(this));
            VipThemeManager.getInstance().applyTransferItemIcons(moreMenu.getContentView(), TransportActivityV2.TabType.UPLOADED);
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup container) {
            return (itemView);
        }

        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
            // The inflater argument is used only on the first call; the click handler receives
            // this controller.
            if (moreButton == null) {
                // more button click
                moreButton = inflater.inflate(R.layout.simple_imgv, null);
                VipThemeManager.getInstance().applyHeaderMoreIcon(moreButton);
                moreButton.setOnClickListener(new TransferUploadedCancelClick(this));
            }
            return moreButton;
        }

        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup container) {
            // Builds the selection bar once: a cancel action, a select-all toggle, and the
            // title_tv count that updateSelectionTitle fills.
            if (selectionHeaderView == null) {
                selectionHeaderView = inflater.inflate(R.layout.header_show_count, null);
                selectionHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(new TransferUploadedBackClick(this));
                ((TextView) selectionHeaderView.findViewById(R.id.select_tv)).setOnClickListener(new TransferUploadedSelectAllClick(this));
            }
            return (selectionHeaderView);
        }

        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup container) {
            // Reuses the transfer footer with its start and pause areas hidden, so only the delete
            // area, wired to the batch click handler, stays visible.
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.footer_transfer_tab, null);
                footerView.findViewById(R.id.transport_start_layout).setVisibility(View.GONE);
                footerView.findViewById(R.id.transport_pause_layout).setVisibility(View.GONE);
                View delayView = footerView.findViewById(R.id.transport_delete_layout);
                delayView.setOnClickListener(new TransferUploadedBatchClick(this));

            }
            return (footerView);
        }

        public void updateSelectionTitle() {
            // Does nothing until createFooterView has inflated the bar. The count comes from
            // listWorker's selected items, so 3 selections show 已选择3个. The toggle reads
            // unselect_all only when selectionManager reports that all rows are selected.
            if (selectionHeaderView != null) {
                ((TextView) selectionHeaderView.findViewById(R.id.title_tv)).setText(String.format("已选择%d个",
                        listWorker.getSelectedItems().size()));
                TextView textView = (TextView) selectionHeaderView.findViewById(R.id.select_tv);
                if (selectionManager.isAllSelected()) {
                    textView.setText(R.string.unselect_all);
                } else {
                    textView.setText(R.string.select_all);
                }
            }
        }
    }

    /**
     * Opens a record's local file. A null path makes new File throw; the exception is logged and
     * the method returns without a toast. A path to a missing file shows a toast. Types 1, 2 and 3
     * open in-app with a sibling list and type 4 prefers the cn.wps.moffice_eng package. A record
     * whose serverFileId is not positive, or any other type, goes to the default app.
     */
    private void openFile(CompletionRecord task, List<CompletionRecord> tasks) {
        Activity activity = getActivity();

        File f = null;
        try {
            f = new File(task.localFilePath);
        } catch (NullPointerException e) {
            CommonUtils.logException(e);
        }
        if (f == null || !f.exists()) {
            if (f != null && !f.exists()) {
                CommonUtils.showToast(mContext, "抱歉，文件不存在或未下载完成");
            }
            return;
        }

        // Fills the same bean fields that buildFileList fills, so the tapped file and the list
        // entries are built alike.
        com.cn21.ecloud.analysis.bean.File file = new com.cn21.ecloud.analysis.bean.File();
        file.name = f.getName();
        file.locationname = f.getAbsolutePath();
        file.createDate = DateUtils.formatMillis(f.lastModified(), "yyyy-MM-dd HH:mm:ss");
        file.size = f.length();
        file.type = FileUtils2.getFileType(file.name);
        file.id = task.serverFileId;


        if (file.type == 2) {
            if (file.id <= 0) {
                FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
            } else {
                // Only records with a positive server id reach here. buildFileList limits the
                // siblings to existing files with positive ids, and the result is then filtered to
                // type 2.
                ApplicationEx app = (ApplicationEx) activity.getApplication();
                // 获取音乐文件列表
                List<com.cn21.ecloud.analysis.bean.File> mediaFiles = buildFileList(tasks);
                ArrayList<com.cn21.ecloud.analysis.bean.File> list = CommonUtils
                        .filterFilesByType(mediaFiles, 2);

                OpenFileProcess.getInstance().openMusicWithNetCheck(activity, app, list, file);
            }
        } else if (file.type == 1) {
            if (file.id <= 0) {
                FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
            } else {
                ApplicationEx app = (ApplicationEx) activity.getApplication();
                // 获取图片文件列表
                List<com.cn21.ecloud.analysis.bean.File> mediaFiles = buildFileList(tasks);
                mediaFiles = CommonUtils
                        .filterFilesByType(mediaFiles, 1);
                // 保存图片列表
                app.setInternalActivityParam(DisplayMyPic.class.getName(), mediaFiles);
                // 打开指定的图片
                Intent intent = new Intent();
                // The viewer gets the filtered list through the application object, under
                // DisplayMyPic's class name. The intent carries the tapped file's position, as
                // found by indexOf.
                intent.putExtra("activeImageIndex", mediaFiles.indexOf(file));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                // 下面去掉底部更多收藏功能

                //false -> 不屏蔽
                intent.putExtra("isBottomMenuDisable", true);

                intent.putExtra("platformSpaceToken", platformSpaceToken);
                intent.setClass(mContext, DisplayMyPic.class);
                // A failed launch is logged, and the list stored under DisplayMyPic's key is taken
                // back out through receiveInternalActivityParam.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    app.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }

            }
        } else if (file.type == 3) {
            if (file.id <= 0) {
                FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
            } else {
                // Marks the video as a local file with playType 3 and the absolute path as
                // originalUrl. The filtered video list goes through the application object under
                // TransparentActivity's class name, as images do.
                VideoBean v = new VideoBean();
                v.playFile = file;
                v.playType = 3;
                v.originalUrl = file.locationname;
                v.isLoaclFile = true;

                // 获取媒体文件列表
                List<com.cn21.ecloud.analysis.bean.File> mediaFiles = buildFileList(tasks);
                // 保存媒体列表
                ArrayList<com.cn21.ecloud.analysis.bean.File> videoList = CommonUtils
                        .filterFilesByType(mediaFiles, 3);

                ApplicationEx app = (ApplicationEx) activity.getApplication();
                app.setInternalActivityParam(TransparentActivity.class.getName(), videoList);
                // 打开指定的媒体文件
                Intent intent = new Intent();
                intent.putExtra("index", videoList.indexOf(file));
                intent.putExtra("videoListKey", TransparentActivity.class.getName());
                intent.putExtra("VideoBean", v);
                intent.setClass(mContext, TransparentActivity.class);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    app.receiveInternalActivityParam(TransparentActivity.class.getName());
                }

            }
        } else if (file.type == 4) {
            // Records without a server id go straight to the default app. Otherwise openWithWps
            // runs only when the package is installed, and it checks the package again before
            // choosing.
            if (file.id <= 0) {
                FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
            } else if (CommonUtils.isAppInstalled(mContext, "cn.wps.moffice_eng")) {
                openWithWps(task.localFilePath);
            } else {
                FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
            }
        } else {
            FileUtils2.openWithDefaultApp(mContext, task.localFilePath);
        }


    }

    private void openWithWps(String localFilePath) {

        if (CommonUtils.isAppInstalled(mContext,
                "cn.wps.moffice_eng")) {
            // 使用wps打开
            FileUtils2.openWithApp(mContext, localFilePath, "cn.wps.moffice_eng");
        } else {
            FileUtils2.openWithDefaultApp(mContext, localFilePath);
        }

    }

    /**
     * Read from the fragment arguments in onCreate and null when none are given. It is passed to
     * the transfer manager factory, the header, the list worker and the image viewer intent.
     */
    private PlatformSpaceToken platformSpaceToken;
    private final String TAG = "TransferUploadedFragment";

    private SpeedUpHeader headerView;

    /**
     * Set in onCreateView from getActivity(). runDeleteTask casts it to BaseActivity, so the host
     * activity must be one.
     */
    Context mContext;
    /**
     * Created in onCreate and afterwards only cleared and refilled. The same object goes to the
     * list worker on creation and on each refresh.
     */
    ArrayList<CompletionRecord> uploadedItems = null;

    /**
     * Reused holder for the records given to the delete dialog; onItemClick fills it with a single
     * record.
     */
    List<CompletionRecord> selectedItems = null;

    // 任务管理者
    ECloudTransferManager transferTaskManager = null;

    @InjectView(R.id.listview)
    protected XListView mListView;

    /**
     * Installs the empty view once, only while the list has none, and skips the work when the
     * fragment has no activity.
     */
    private void showEmptyView() {
        //Set empty view
        if (getActivity() == null) {
            return;
        }
        if (mListView.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.empty_view, null);
            TextView emptyText = (TextView) emptyView
                    .findViewById(R.id.empty_txt);
            TextView emptyButton = (TextView) emptyView
                    .findViewById(R.id.empty_btn);
            emptyText.setText("里面是空的哦  \r\n快点上传文件吧~");
            emptyButton.setVisibility(View.GONE);
            // The empty_view layout's root must be a LinearLayout, because it is cast to one for
            // the gravity call.
            LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(emptyViewParams);
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);

            // An empty view shows only if it is in the hierarchy, so it is added beside the list.
            // If the list has no parent, the view is still registered but not added.
            ViewGroup root = (ViewGroup) mListView.getParent();
            if (root != null) {
                root.addView(emptyView);
            }
            mListView.setEmptyView(emptyView);
        }
    }

    /**
     * adapter, listWorker and selectionManager stay null until the first notifyDataSetChanged
     * creates them together; the null checks on selectionManager cover that window.
     */
    protected DataBaseAdapter adapter;
    TransferCompletedListWorker listWorker;
    protected Selectable selectionManager;
    HeaderController headerController = new HeaderController();

    /**
     * Created in onCreate, and it runs this fragment as the refresh Runnable.
     */
    Handler mHandler;
    ConfirmDialog2 deleteDialog;
    LoadingDialog loadingDialog;

    /**
     * Each call creates a new dialog and keeps it in deleteDialog so hasMore can dismiss it on
     * back. The confirm handler receives the given list.
     */
    final void showDeleteConfirm(List<CompletionRecord> items) {
        deleteDialog = new ConfirmDialog2(getActivity(), getActivity().getWindow()
                .getDecorView());
        deleteDialog.setContent(
                "确认删除？", null);
        deleteDialog.setConfirmButton("确定", new TransferUploadedSelectConfirmClick(this,
                items));
        deleteDialog.show();
    }

    /**
     * Runs the delete task on the activity's serial executor and registers it with autoCancel. The
     * task is built from this fragment and the activity.
     */
    final void runDeleteTask() {
        BaseActivity ba = (BaseActivity) mContext;
        TransferUploadedDeleteTask task = new TransferUploadedDeleteTask(this, ba);
        ba.autoCancel(task.executeOnExecutor(ba.getSerialExecutor(),
                new Void[0]));
    }

    /**
     * Turns records into file beans, keeping input order. It skips records with a null path
     * (logged), a missing local file, or a serverFileId that is not positive. For example, records
     * with ids 5, 0 and 7 whose files all exist yield two beans.
     */
    private List<com.cn21.ecloud.analysis.bean.File> buildFileList(List<CompletionRecord> tasks) {
        List<com.cn21.ecloud.analysis.bean.File> mediaFiles = new ArrayList<com.cn21.ecloud.analysis.bean.File>();
        for (CompletionRecord task : tasks) {
            File f = null;
            try {
                f = new File(task.localFilePath);
            } catch (NullPointerException e) {
                CommonUtils.logException(e);
            }
            if (f == null || !f.exists()) {
                continue;
            }

            com.cn21.ecloud.analysis.bean.File file1 = new com.cn21.ecloud.analysis.bean.File();
            file1.name = f.getName();
            file1.locationname = f.getAbsolutePath();
            file1.createDate = DateUtils.formatMillis(
                    f.lastModified(),
                    "yyyy-MM-dd HH:mm:ss");
            file1.size = f.length();
            file1.type = FileUtils2.getFileType(file1.name);
            file1.id = task.serverFileId;
            if (file1.id > 0) // 只添加云端已有的文件
            {
                mediaFiles.add(file1);
            }

        }
        return mediaFiles;
    }

    /**
     * Removing first leaves at most one pending run of this Runnable before the next one is posted
     * for 2000 ms later.
     */
    private void scheduleRefresh() {
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, 2000L);
    }

    /**
     * Does nothing before the adapter exists. It turns on selection, hides per-row show-more,
     * switches the host to EDIT, adds bottom margin for the operation bar, and stops the periodic
     * reload while selecting.
     */
    final void enterEditMode() {
        if (selectionManager != null) {
            selectionManager.setSelectedState(true);
            listWorker.setShowMoreEnabled(false);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.EDIT);
            mListView.setOutlineBottomMargin((int) mContext.getResources().getDimension(R.dimen.transfer_operate_bottom));
            mHandler.removeCallbacks(TransferUploadedFragment.this);
        }
    }

    /**
     * Clears all checks before leaving select mode, then restores show-more and NORMAL mode.
     * Posting this runs one refresh at once, and run() then reposts itself every 2 s.
     */
    final void exitEditMode() {
        if (selectionManager != null) {
            selectionManager.setAllSelected(false);
            selectionManager.setSelectedState(false);
            listWorker.setShowMoreEnabled(true);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            mHandler.removeCallbacks(TransferUploadedFragment.this);
            mHandler.post(TransferUploadedFragment.this);
        }
    }

    /**
     * mListView must already be injected. The first call builds the list worker over
     * uploadedItems, wraps it in the adapter, takes its selection state as selectionManager and
     * makes the worker the item click listener. Later calls give the worker the refilled list and
     * notify the adapter.
     */
    final void notifyDataSetChanged() {
        if (adapter == null) {
            listWorker = new TransferCompletedListWorker(mContext,
                    uploadedItems, platformSpaceToken, 1, new ItemActionListener());
            adapter = new DataBaseAdapter(listWorker);
            selectionManager = listWorker.getSelectionState();
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(listWorker);

        } else {
            listWorker.refreshItems(uploadedItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires headerView, which onCreateView creates, and passes it the sum from
     * computeTotalSpeed.
     */
    private void refreshHeader() {
        headerView.refreshHeader();
        headerView.onSpeedChanged(computeTotalSpeed());
    }

    private void cancelRefresh() {
        mHandler.removeCallbacks(this);
    }

    /**
     * Adds up the rates of running transfer-manager tasks, the current manual backup while it is
     * backing up, and the current auto backup while it runs. For example, running tasks at 100 and
     * 50 plus a manual backup at 30 give 180. A null manager or null context adds 0.
     */
    private long computeTotalSpeed() {
        long down = 0;
        List<TransferTask> tasks = new ArrayList<TransferTask>();
        if (transferTaskManager != null) {
            tasks = transferTaskManager.getTasks();
        }

        if (tasks.size() > 0) {
            for (TransferTask task : tasks) {
                // Only running tasks (status 2) count toward the upload speed shown here.
                if (2 == task.status) {
                    down += task.context.getSpeed();
                }
            }
        }

        ManualBackupManager backupManager = ManualBackupManager.getInstance();
        if (backupManager.getStatus() ==
                ManualBackupManager.ManualBackupStatus.MANUAL_BACKUPING) {
            UploadTaskContext ctx = backupManager.getCurrBackupContext();
            down += (ctx != null ? ctx.txRate : 0);
        }

        AutoSyncManagerV2 autoBackupMgr = AutoSyncManagerV2.getInstance();
        if (autoBackupMgr.getStatus() == AutoBackupState.RUNNING) {
            UploadTaskContext ctx = autoBackupMgr.getCurrBackupContext();
            down += (ctx != null ? ctx.txRate : 0);
        }
        Logger2.d("TransferUploadedFragment",
                "totalSpeed:" +
                CommonUtils.formatFileSize(down, null) + "/s");
        return down;
    }

    /**
     * Event-bus subscriber for the qos_status_changed tag, active between registration in onCreate
     * and onDestroy. It only refreshes the speed header.
     */
    @Subscriber(tag = "qos_status_changed")
    private void onQosStatusChanged(CloudQosManager mgr)
    {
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
        // Always the same HeaderController, so the views it creates are cached across calls.
        return headerController;
    }

    @Override
    public boolean hasMore() {
        // Back handling. It returns true after closing the delete dialog or leaving select mode,
        // checked in that order, so one press does only one of them. It returns false when neither
        // applies.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
            return true;
        }

        if (selectionManager != null && selectionManager.isSelectMode()) {
            exitEditMode();
            return true;
        }

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        Bundle arg = getArguments();
        if (arg != null) {
            // Without arguments the token stays null, and the transfer manager is requested with
            // null.
            platformSpaceToken = (PlatformSpaceToken) arg.getSerializable("platformSpaceToken");
        }

        // 初始化项目资源
        transferTaskManager = TransferManagerFactory.getTransferForNetwork(platformSpaceToken);

        // 初始化列表数据
        uploadedItems = new ArrayList<>();
        selectedItems = new ArrayList<CompletionRecord>();
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext is first set here, so code that uses it must run after onCreateView.
        mContext = getActivity();

        View rootView = inflater.inflate(R.layout.transfer_file_list, null);
        // Fills mListView through the generated injector; everything below needs it.
        ButterKnife.inject(this, rootView);

        // Pull-to-refresh and load-more are off, and the adapter is cleared until
        // notifyDataSetChanged attaches the real one.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);


        View uploadHeaderLayout = rootView.findViewById(R.id.header_layout);
        headerView = new SpeedUpHeader(uploadHeaderLayout, getActivity(), platformSpaceToken);
        // The header is refreshed before the first list load, so its speed reflects the state at
        // creation.
        refreshHeader();
        if (headerController != null) {
            headerController.refreshHeaderState();
        }
        reloadData();
        return rootView;
    }

    /**
     * Refills uploadedItems in place from TaskQueries.getActiveTasks. The empty view is added only
     * when the result is empty and the list exists. The more-button state is updated before the
     * adapter refresh.
     */
    private void reloadData() {
        // 获取队列
        uploadedItems.clear();

        List<CompletionRecord> activeTasks = TaskQueries.getActiveTasks(transferTaskManager);
        uploadedItems.addAll(activeTasks);
        if (uploadedItems.isEmpty() && mListView != null) {
            showEmptyView();
        }

        if (headerController != null) {
            headerController.refreshHeaderState();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh loop; onResume restarts it unless select mode is on.
        cancelRefresh();
    }

    @Override
    public void onResume() {
        // Outside select mode the first refresh fires 2 s after resume and is cancelled again in
        // onPause.
        if (selectionManager == null || !selectionManager.isSelectMode()) {
            scheduleRefresh();
        }
        // The header is refreshed on every resume, even in select mode.
        refreshHeader();
        super.onResume();
    }

    @Override
    public void run() {
        // Reloads only while the fragment is visible but always reposts itself. The 2 s loop
        // continues until onPause or enterEditMode removes it, or until scheduleRefresh replaces
        // it.
        if (isVisible())
            reloadData();

        mHandler.postDelayed(this, 2000L);
    }

}
