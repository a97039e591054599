/*
 * Shows the list of finished transfer records for one space, reloading it from the record store
 * about once a second while the fragment is resumed, visible and the current page of its transport
 * activity. The fragment owns the record list; a TransferCompletedListWorker, built the first time
 * refreshList runs, adapts that list to the XListView and holds the selection state.
 * TransferListCallback sends item events back to the fragment, and TransferHeaderMenu supplies the
 * top, header and footer views and the filter popup. A long-press, or the popup's select item,
 * enters edit mode, which stops the refresh loop until exitEditMode posts it again. Deletion goes
 * through a confirm dialog and a background task. Static helpers open downloaded files in viewers
 * and open cloud folders so records can be saved or retried.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.business.PrivateSpaceHelper;
import com.cn21.ecloud.manager.opener.FileOpener;
import com.cn21.ecloud.business.file.FolderQueryTask;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload.ShareToFamilyProcess;
import com.cn21.ecloud.common.base.FileListModeListener;
import com.cn21.ecloud.common.list.ItemSelection;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.list.SelectionState;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filemanage.ui.FileListFragmentBase;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.transfer.CloudSpace;
import com.cn21.ecloud.transfer.TransferRecordHelper;
import com.cn21.ecloud.transfer.TransferMonitor;
import com.cn21.ecloud.transfer.SpaceHelper;
import com.cn21.ecloud.transfer.RecordTransferTask;
import com.cn21.ecloud.transfer.db.TransferRecord;
import com.cn21.ecloud.service.event.QosStatusEvent;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.menu.PopupMenu;
import com.cn21.ecloud.ui.skin.SkinManager;
import com.cn21.ecloud.ui.navigation.FolderNavigator;
import com.cn21.ecloud.ui.listworker.TransferCompletedListWorker;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.CountHeaderView;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.sdk.corp.netapi.bean.CorpShare;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import com.cn21.base.util.common.Logger2;

/**
 * Implements Runnable so the fragment itself is the periodic refresh task posted on handler, and
 * BackHandledFragment so the host can offer back presses to back() before handling them itself.
 */
public class TransferCompletedFragment extends FileListFragmentBase implements Runnable, BackHandledFragment {

    @InjectView(R.id.listview)
    protected XListView mListView;

    //已完成列表的底部计数view
    @InjectView(R.id.ll_transfer_count_layout)
    LinearLayout llTransferCountLayout;
    @InjectView(R.id.transport_count_tv)
    TextView transportCountTxt;

    /**
     * Null until refreshList first builds the list worker, which is why every edit-mode entry
     * point returns early when it is null.
     */
    protected SelectionState selectionManager;       // handling selection state
    protected ListAdapter listAdapter;               // resolve data & view

    /**
     * Created empty in onCreate and then cleared and refilled in place by reloadData, so the same
     * instance is always the one handed to the list worker and read by the count footer and popup.
     */
    private ArrayList<TransferRecord> transferRecords = null;//数据源
    /**
     * Holds the records the next deleteRecords call acts on, because the background task reads
     * this field rather than taking a parameter. It is set by the confirm dialog buttons, the
     * single-record delete menu action and the popup's remove-all item.
     */
    private List<TransferRecord> selectedRecords = null;
    /**
     * Built from platformSpaceToken in onCreate and used to query records, delete them in bulk and
     * save records marked invalid.
     */
    private CloudSpace cloudSpaceToken = null;
    private SpaceToken platformSpaceToken;
    /**
     * Created in onCreate on the main thread; the fragment posts itself here to drive the
     * one-second reload loop.
     */
    private Handler handler;
    private TransferCompletedListWorker listWorker;
    /**
     * Optional and set from outside through setTransferMonitor; when present it is told each time
     * edit mode is entered or left.
     */
    private TransferMonitor transferMonitor;
    /**
     * Current filter for queries, starting at all records; only the popup's checkable items change
     * it, and each change reloads immediately.
     */
    private TransferRecordHelper.RecordType recordType = TransferRecordHelper.RecordType.RECORD_TYPE_ALL;
    private LoadingDialog deleteProgressDialog;
    /**
     * Created with the fragment so it already exists when onCreateView and reloadData call
     * refreshMenuState.
     */
    private TransferHeaderMenu headerMenu = new TransferHeaderMenu();//传输列表的header和footer
    private CountHeaderView headerView;
    /**
     * The delete confirm dialog while it is open, kept so back() can close it before anything
     * else.
     */
    private ConfirmDialog2 menuDialog;

    /**
     * Delegates to the static TransferMonitor.refreshSpeed; called when the view is created, on
     * resume and whenever a QoS status event arrives.
     */
    private void refreshSpeedInfo() {
        TransferMonitor.refreshSpeed();
    }

    /**
     * Receives events posted on the default EventBus under this tag; delivery works only between
     * the register call in onCreate and the unregister call in onDestroy.
     */
    @Subscriber(tag = "qos_status_changed")
    private void onQosStatusChanged(QosStatusEvent event) {
        refreshSpeedInfo();
    }

    /**
     * Undoes enterEditMode: clears every check before switching select mode off, rebuilds the
     * rows, returns the list mode to normal and removes the bottom margin kept for the delete bar.
     * Ends by posting the refresh task, which restarts the loop that enterEditMode removed.
     */
    private void exitEditMode() {
        if (selectionManager == null) {
            return;
        }
        if (transferMonitor != null) {
            // Same call as in enterEditMode but with the second flag false and the fourth true.
            transferMonitor.update(1, false, false, true, 0L);
        }
        selectionManager.setAllSelected(false);
        selectionManager.setSelectMode(false);
        listWorker.setSelectable(true);

        refreshList();

        setListMode(FileListModeListener.FileListMode.NORMAL);

        mListView.setOutlineBottomMargin(0);
        // The count bar comes back only when there is at least one record; with an empty list the
        // empty view is shown instead.
        llTransferCountLayout.setVisibility(transferRecords.size() > 0 ? View.VISIBLE : View.GONE);
        // post runs the task on the next loop pass, and run() then schedules itself every second.
        handler.post(TransferCompletedFragment.this);
    }

    /**
     * On its first call, made from reloadData inside onCreateView, builds the list worker, adapter
     * and selection state and wires item clicks to the worker. Later calls only push the current
     * records and filter into the worker and notify the adapter. It needs the injected mListView,
     * so it must not run before onCreateView.
     */
    private void refreshList() {
        if (listAdapter == null) {
            FragmentActivity context = getActivity();
            listWorker = new TransferCompletedListWorker(context, transferRecords, platformSpaceToken, recordType, new TransferListCallback());
            listAdapter = new ListAdapter(listWorker);
            selectionManager = listWorker.getSelection();
            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(listWorker);
        } else {
            listWorker.setData(transferRecords, recordType);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Switches the list into select mode, adds a bottom margin of transfer_operate_bottom so the
     * footer's delete bar does not cover rows, and hides the count bar. Removing the refresh task
     * stops the one-second reload, so records are not swapped out while the user is selecting.
     */
    private void enterEditMode() {
        Context context = getActivity();
        if (selectionManager == null) {
            return;
        }
        if (transferMonitor != null) {
            transferMonitor.update(1, true, false, false, 0L);
        }
        selectionManager.setSelectMode(true);
        listWorker.setSelectable(false);

        refreshList();

        setListMode(FileListModeListener.FileListMode.EDIT);

        mListView.setOutlineBottomMargin((int) context.getResources().getDimension(R.dimen.transfer_operate_bottom));
        llTransferCountLayout.setVisibility(View.GONE);

        handler.removeCallbacks(TransferCompletedFragment.this);
    }

    /**
     * Clears the shared record list and refills it from TransferRecordHelper using the current
     * filter. It then refreshes the top icon state, the rows and the count footer. It runs on the
     * main thread, from onCreateView, from each refresh tick and after each filter change.
     */
    private void reloadData() {
        transferRecords.clear();
        List<TransferRecord> list = TransferRecordHelper.queryRecords(cloudSpaceToken, recordType);
        transferRecords.addAll(list);
        if (headerMenu != null) {
            headerMenu.refreshMenuState();
        }
        refreshList();
        updateCountView();
    }

    /**
     * Inflates the empty view only once, because getEmptyView stays non-null after the first call.
     * The view is added to the list's parent so the ListView can show or hide it. It does nothing
     * while detached from an activity.
     */
    private void showEmptyView() {
        if (getActivity() == null) {
            return;
        }
        if (mListView.getEmptyView() == null) {

            View emptyView = LayoutInflater.from(getActivity()).
                    inflate(R.layout.empty_view, null);
            TextView textView = (TextView) emptyView.findViewById(R.id.text1);
            TextView textView1 = (TextView) emptyView.findViewById(R.id.text2);
            textView.setText("里面是空的哦  \r\n快点传些文件吧~");
            textView1.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            emptyView.setLayoutParams(params);
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            // When the list has no parent the view is still registered as the empty view but is
            // never attached to the layout.
            ViewGroup parent = (ViewGroup) mListView.getParent();
            if (parent != null) {
                parent.addView(emptyView);
            }
            mListView.setEmptyView(emptyView);
        }
    }

    /**
     * Removing pending callbacks first keeps a second resume from starting a second parallel loop;
     * the first reload comes one second after resume.
     */
    private void startRefreshLoop() {
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000L);
    }

    /**
     * Called from onPause, so no reload ticks run while the fragment is paused.
     */
    private void stopRefreshLoop() {
        handler.removeCallbacks(this);
    }

    /**
     * For an empty list it shows the empty view and hides the count bar. Otherwise it shows the
     * count bar with text built from the record count and the total from
     * TransferRecordHelper.totalSize; for example, three records are passed as a count of 3
     * together with their combined size.
     */
    private void updateCountView() {
        if (transferRecords.isEmpty() && mListView != null) {
            showEmptyView();
            llTransferCountLayout.setVisibility(View.GONE);
        } else {
            llTransferCountLayout.setVisibility(View.VISIBLE);
            long totalSize = TransferRecordHelper.totalSize(transferRecords);
            String string = TransferRecordHelper.formatCountText(transferRecords.size(), totalSize);
            transportCountTxt.setText(string);
        }
    }

    /**
     * Handles a back press in order of priority: an open delete dialog is closed first, then edit
     * mode is left. Returning false in any other case lets the host handle the press.
     */
    @Override
    public boolean back() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            menuDialog = null;
            return true;
        }
        if (selectionManager != null && selectionManager.isSelectMode()) {
            exitEditMode();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Event carrying the id of a folder reported missing. Every record in that folder has its
     * space marked invalid, takes over the space's cloud id and is written back through the cloud
     * space. An exception is printed and the loop moves on to the next record.
     */
    @Subscriber(tag = "cloudFolderNotFound")
    public void onCloudFolderNotFound(Long folderId) {
        if (transferRecords != null) {
            for (int i = 0; i < transferRecords.size(); i++) {
                TransferRecord record = transferRecords.get(i);
                if (record.folderId == folderId) {
                    record.getSpace().markInvalid(true);
                    try {
                        record.cloudId = record.getSpace().getCloudId();
                        cloudSpaceToken.updateRecord(record);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Must prepare everything onCreateView relies on: bus registration, the optional
     * platformSpaceToken argument (left null when there are no arguments), the cloud space built
     * from it, both lists and the handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            platformSpaceToken = (SpaceToken) bundle.getSerializable("platformSpaceToken");
        }
        cloudSpaceToken = SpaceHelper.createCloudSpace(platformSpaceToken);
        transferRecords = new ArrayList<>();
        selectedRecords = new ArrayList<>();
        handler = new Handler();
    }

    /**
     * Inflates and injects the layout. Pull-to-refresh and load-more are turned off because the
     * data comes from the periodic local reload. The adapter is cleared here and later set by
     * refreshList, which reloadData calls at the end of this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.transfer_file_list, null);
        ButterKnife.inject(this, view);

        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);
        // A long-press enters edit mode and checks the pressed row. Positions count header rows,
        // so the header count is subtracted: with one header, a long-press at position 3 checks
        // record index 2.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                enterEditMode();
                if (selectionManager.isSelectMode()) {
                    int index = position - mListView.getHeaderViewsCount();
                    selectionManager.setItemChecked(index, true);
                }
                refreshList();
                headerMenu.updateHeaderTitle();
                return true;
            }
        });

        View header = view.findViewById(R.id.header_layout);
        // The count header wraps header_layout and is given the same space token the fragment was
        // created with.
        headerView = new CountHeaderView(header, getActivity(), platformSpaceToken);

        refreshSpeedInfo();
        if (headerMenu != null) {
            headerMenu.refreshMenuState();
        }
        // This first reload also builds the list worker and adapter, so selectionManager is set
        // from here on.
        reloadData();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with startRefreshLoop in onResume, so reloads happen only while the fragment is
        // resumed.
        stopRefreshLoop();
    }

    @Override
    public void onResume() {
        startRefreshLoop();
        refreshSpeedInfo();
        super.onResume();
    }

    /**
     * Exposes the header menu as this fragment's FileListAdapter, the source of its top, header
     * and footer views.
     */
    @Override
    public FileListAdapter getAdapter() {
        return headerMenu;
    }

    /**
     * True only when the host is TransportActivityV2 and reports this fragment as its current one.
     * Under any other host, or when detached so that getActivity is null, the instanceof test
     * fails and the result is false.
     */
    public boolean isTransportPage() {
        Activity activity = getActivity();
        if (activity instanceof TransportActivityV2) {
            return ((TransportActivityV2) activity).isCurrentFragment(this);
        }
        return false;
    }

    /**
     * Each tick reloads only when the fragment is visible and is the current transport page, but
     * it always reposts itself. The loop therefore keeps ticking in the background until
     * stopRefreshLoop or enterEditMode removes it.
     */
    @Override
    public void run() {
        if (isVisible() && isTransportPage()) {
            reloadData();
        }
        handler.postDelayed(this, 1000L);
    }

    /**
     * When the page is hidden, any open filter popup is closed so it does not stay on screen over
     * another tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (headerMenu != null && !isVisibleToUser) {
            headerMenu.dismissPopup();
        }
    }

    /**
     * Builds the delete dialog on the activity's decor view. The first button deletes only the
     * records. The option to also delete downloaded local files is added only when
     * SpaceHelper.hasLocalCopy accepts the list. Both handlers copy the list into selectedRecords
     * before calling deleteRecords, because the background task reads that field.
     */
    private void showDeleteConfirm(final List<TransferRecord> records) {
        menuDialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
        menuDialog.setTitleText("", null);
        menuDialog.addButton("", new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                selectedRecords = records;
                deleteRecords(false);
                menuDialog.dismiss();
            }
        });

        if (SpaceHelper.hasLocalCopy(records)) {
            ConfirmDialog2.ButtonConfig config = new ConfirmDialog2.ButtonConfig();
            config.text = "同时删除已下载的本地文件";
            config.description = "";
            menuDialog.addOptionButton(config, new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    selectedRecords = records;
                    deleteRecords(true);
                    menuDialog.dismiss();
                }
            });
        }

        menuDialog.show();
    }

    /**
     * Turns records into File beans for viewer playlists, keeping the order of the records. It
     * skips private records, records whose local file no longer exists, and records whose fileId
     * is zero or negative.
     */
    private static List<File> toLocalFiles(List<TransferRecord> records) {
        List<File> result = new ArrayList<>();
        for (TransferRecord record : records) {
            if (record.isPrivate()) {
                continue;
            }
            java.io.File file = null;
            try {
                // java.io.File throws NullPointerException for a null path, so a record without a
                // local path is logged and skipped.
                file = new java.io.File(record.localPath);
            } catch (NullPointerException e) {
                ToastUtils.logException(e);
            }
            if (file != null && file.exists()) {
                File f = new File();
                f.name = file.getName();
                f.locationname = file.getAbsolutePath();
                // The file's last-modified time becomes the bean's creation date, formatted as
                // year-month-day hour:minute:second.
                f.createDate = DateUtils.formatTime(file.lastModified(), "yyyy-MM-dd HH:mm:ss");
                f.size = file.length();
                f.type = FileUtils2.getFileType(f.name);
                f.id = record.fileId;

                //大于0才认为是合法文件，小于0的文件不打开
                if (f.id > 0) {
                    result.add(f);
                }
            }
        }

        return result;
    }

    //删除选中记录，可同时删除本地文件
    private void deleteRecords(final boolean deleteLocal) {
        // Runs through the activity's autoCancel on its serial executor, so the host must be a
        // BaseActivity. onPreExecute shows the loading dialog and the background step removes the
        // records. onPostExecute dismisses the dialog and leaves edit mode, and the next refresh
        // tick reloads the shortened list.
        Context context = getActivity();
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.autoCancel(new CancelableAsyncTask<Void, Void, Integer>(baseActivity) {

            @Override
            protected void onPostExecute(Integer ret) {
                if (deleteProgressDialog != null) deleteProgressDialog.dismiss();
                selectionManager.setAllSelected(false);
                selectionManager.setSelectMode(false);
                // exitEditMode also reposts the refresh task, so the list is reloaded from storage
                // right after deletion.
                exitEditMode();
                refreshList();
            }

            @Override
            public void cancel() {
                super.cancel();
                handler.post(TransferCompletedFragment.this);
            }

            @Override
            protected void onPreExecute() {
                deleteProgressDialog = new LoadingDialog(context);
                deleteProgressDialog.setMessage("正在删除，请稍候...");
                deleteProgressDialog.show();
            }

            @Override
            protected Integer doInBackground(Void... params) {
                int size = 0;
                try {
                    List<Long> recIdList = new ArrayList<>();
                    size = selectedRecords.size();
                    Logger2.error("TransferUploadedFragment", "mCompleteDelList.size() -->" + size);
                    for (int i = 0; i < selectedRecords.size(); ++i) {
                        TransferRecord record = selectedRecords.get(i);
                        if (deleteLocal) {
                            if (record.state == 0) {
                                FileUtils2.deleteLocalFile(record.localPath);
                            }
                        }
                        recIdList.add(record.recordId);
                    }

                    int count = cloudSpaceToken.deleteRecords(recIdList);
                    Logger2.error("TransferUploadedFragment", "recIdList.size() -->" + count);
                    return size == count ? 1 : 0;
                } catch (Exception e) {
                    ToastUtils.logException(e);
                }

                return 0;
            }
        }.executeOnExecutor(baseActivity.getSerialExecutor()));
    }

    /**
     * Called by the owner before edit mode is used; with no monitor set, edit-mode changes simply
     * are not reported.
     */
    public void setTransferMonitor(TransferMonitor transferMonitor) {
        this.transferMonitor = transferMonitor;
    }

    /**
     * Builds a File bean from the record for the bottom sheet. Delete is always offered. For
     * records in state 1 a save item is chosen by spaceType (0 personal, 1 family, 2 or 3
     * corporate) and disabled when the record's path has changed, and a retry item is added for
     * retryType 1 or 2, with a hint only when the record is not yet transferred. The chosen item
     * goes to handleMenuAction with this same record.
     */
    private void openRecordMenu(final TransferRecord record) {
        File file = new File();
        file.id = record.fileId;
        file.name = record.fileName;
        file.size = record.size;
        file.type = FileUtils2.getFileType(file.name);
        file.lastOpTime = DateUtils.formatDate(new Date(record.timestamp));
        file.locationname = record.localPath;
        file.isFromPrivateZoon = record.isPrivate();
        FolderOrFile bean = new FolderOrFile(null, file, true);

        List<FileMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
        if (record.state == 1) {
            if (record.spaceType == 0) {
                FileMenuItem menuItem = new FileMenuItem(FileMenuType.MENU_TRANSFER_PERSONAL_FOLDER);
                if (record.getSpace().getSpaceType() == 6) {
                    menuItem.hint = "";
                }
                menuItem.enabled = !record.isPathChanged();
                menuItems.add(menuItem);
            } else if (record.spaceType == 1) {
                FileMenuItem menuItem = new FileMenuItem(FileMenuType.MENU_TRANSFER_FAMILY_FOLDER);
                menuItem.enabled = !record.isPathChanged();
                menuItems.add(menuItem);
            } else if (record.spaceType == 2 || record.spaceType == 3) {
                FileMenuItem menuItem = new FileMenuItem(FileMenuType.MENU_TRANSFER_CORP_FOLDER);
                menuItem.enabled = !record.isPathChanged();
                menuItems.add(menuItem);
            }

            if (record.retryType == 1) {
                FileMenuItem menuItem = new FileMenuItem(FileMenuType.MENU_TRANSFER_PERSONAL_FOLDER);
                if (!record.isTransferred()) {
                    menuItem.hint = "重试转存个人云";
                }
                menuItems.add(menuItem);
            } else if (record.retryType == 2) {
                FileMenuItem menuItem = new FileMenuItem(FileMenuType.MENU_TRANSFER_FAMILY_FOLDER);
                if (!record.isTransferred()) {
                    menuItem.hint = "重试转存家庭云";
                }
                menuItems.add(menuItem);
            }
        }

        // The dialog gets the record's own space and the matching list worker type, not the
        // fragment's platform space.
        SpaceToken space = SpaceHelper.spaceOf(record);
        FragmentActivity activity = getActivity();
        CloudFileListWorker.ListWorkerType type = resolveListWorkerType(space);
        FileBottomDialog dialog = new FileBottomDialog(activity, bean, menuItems, "", space, type);
        dialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
            @Override
            public void onFileSelected(FolderOrFile fof, FileMenuType type) {
                handleMenuAction(record, type);
            }
        });
        dialog.setFromTransfer(true);
        dialog.show();
    }

    /**
     * Delete puts this one record alone into selectedRecords and asks for confirmation. For the
     * personal and family items, transferRecord gets true only when the record's spaceType matches
     * the item (0 for personal, 1 for family), otherwise false, which takes the retry path. For
     * example, a family record picking the personal item is passed false. Private records choosing
     * the personal item open their private-space folder instead.
     */
    private void handleMenuAction(final TransferRecord record, FileMenuType type) {
        if (type == FileMenuType.MENU_DEL) {
            selectedRecords.clear();
            selectedRecords.add(record);
            showDeleteConfirm(selectedRecords);
        } else if (type == FileMenuType.MENU_TRANSFER_PERSONAL_FOLDER) {
            if (record.isPrivate()) {
                // 保险箱内文件右键菜单
                openRecordFolder(getActivity(), record);
            } else {
                if (record.spaceType == 0) {
                    transferRecord(getActivity(), record, true);
                } else {
                    transferRecord(getActivity(), record, false);
                }
            }
        } else if (type == FileMenuType.MENU_TRANSFER_FAMILY_FOLDER) {
            if (record.spaceType == 1) {
                transferRecord(getActivity(), record, true);
            } else {
                transferRecord(getActivity(), record, false);
            }
        } else if (type == FileMenuType.MENU_TRANSFER_CORP_FOLDER) {
            transferRecord(getActivity(), record, true);
        }
    }

    /**
     * A null space, and any space that is neither family nor corporate, uses the plain cloud
     * worker. Family spaces use the home worker, and corporate or corporate-share spaces use the
     * corp worker.
     */
    private static CloudFileListWorker.ListWorkerType resolveListWorkerType(SpaceToken space) {
        if (space == null) {
            return CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER;
        }
        if (space.isFamilySpace()) {
            return CloudFileListWorker.ListWorkerType.HOME_FILE_LISTWORKER;
        } else if (space.isCorpSpace() || space.isCorpShareSpace()) {
            return CloudFileListWorker.ListWorkerType.CORP_FILE_LISTWORKER;
        } else {
            return CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER;
        }
    }

    /**
     * Opens a downloaded file, choosing the viewer by type. Types 2, 1 and 3 build a playlist from
     * every record's local file and start the matching player or viewer. Type 4 opens through
     * openLocalPath. Any other type, and any file whose id is zero or negative, uses the generic
     * opener. A missing file shows a toast; a null path is only logged.
     */
    public static void openLocalFile(Activity activity, TransferRecord record, List<TransferRecord> transferRecords) {
        java.io.File localFile = null;
        try {
            localFile = new java.io.File(record.localPath);
        } catch (NullPointerException e) {
            ToastUtils.logException(e);
        }

        if (localFile != null && localFile.exists()) {
            File file = new File();
            file.name = localFile.getName();
            file.locationname = localFile.getAbsolutePath();
            file.createDate = DateUtils.formatTime(localFile.lastModified(), "yyyy-MM-dd HH:mm:ss");
            file.size = localFile.length();
            file.type = FileUtils2.getFileType(file.name);
            file.id = record.fileId;

            if (file.type == 2) {
                //大于0才认为是合法文件，小于0的文件不要进入播放界面
                if (file.id <= 0) {
                    FileUtils2.openFile(activity, record.localPath);
                    return;
                }

                ApplicationEx app = (ApplicationEx) activity.getApplication();
                // The music list holds only type-2 beans from records that are not private, still
                // exist locally and have a positive id.
                ArrayList<File> musicList = ToastUtils.filterByType(toLocalFiles(transferRecords), 2);
                FileOpener.getInstance().openFile(activity, app, musicList, file);
            } else if (file.type == 1) {
                if (file.id <= 0) {
                    FileUtils2.openFile(activity, record.localPath);
                    return;
                }

                ApplicationEx application = (ApplicationEx) activity.getApplication();

                // Types 1 and 3 are both gathered for the picture viewer, and the list is handed
                // over through the application under the DisplayMyPic class name as the key.
                List<File> pictureFiles = ToastUtils.filterByTypes(toLocalFiles(transferRecords), 1, 3);

                application.setInternalActivityParam(DisplayMyPic.class.getName(), pictureFiles);
                Intent intent = new Intent();
                intent.putExtra("activeImageIndex", pictureFiles.indexOf(file));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                intent.putExtra("isBottomMenuDisable", true);
                intent.putExtra("fromwhere", 19);
                intent.putExtra("platformSpaceToken", SpaceHelper.spaceOf(record));
                intent.setClass(activity, DisplayMyPic.class);

                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.logException(e);
                    // When the launch fails, the parameter stored under the same key is received
                    // again, matching the earlier set call.
                    application.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }

            } else if (file.type == 3) {
                if (file.id <= 0) {
                    FileUtils2.openFile(activity, record.localPath);
                    return;
                }

                VideoBean video = new VideoBean();
                video.playFile = file;
                video.playType = 3;
                video.originalUrl = file.locationname;
                video.isLoaclFile = true;

                ArrayList<File> videoFiles = ToastUtils.filterByType(toLocalFiles(transferRecords), 3);
                ApplicationEx application = (ApplicationEx) activity.getApplication();
                String key = TransparentActivity.class.getName();
                // As with pictures, the video list goes through the application under
                // TransparentActivity's class name, and the intent carries only the key and the
                // index.
                application.setInternalActivityParam(key, videoFiles);
                Intent intent = new Intent();
                intent.putExtra("index", videoFiles.indexOf(file));
                intent.putExtra("videoListKey", key);
                intent.putExtra("VideoBean", video);
                intent.setClass(activity, TransparentActivity.class);

                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.logException(e);
                    application.receiveInternalActivityParam(key);
                }
            } else if (file.type == 4) {
                if (file.id <= 0) {
                    FileUtils2.openFile(activity, record.localPath);
                    return;
                }

                // On Wi-Fi openLocalPath checks Wi-Fi again and opens with openFileWith; without
                // Wi-Fi both branches end in the generic opener.
                if (ToastUtils.isWifiConnected(activity, "")) {
                    openLocalPath(activity, record.localPath);
                } else {
                    FileUtils2.openFile(activity, record.localPath);
                }
            } else {
                FileUtils2.openFile(activity, record.localPath);
            }
        } else if (localFile != null && !localFile.exists()) {
            ToastUtils.showToast(activity, activity.getString(R.string.transfer_download_local_deleted));
        }
    }

    private static void openLocalPath(final Activity activity, final String localPath) {
        if (ToastUtils.isWifiConnected(activity, "")) {
            FileUtils2.openFileWith(activity, localPath, "");
        } else {
            FileUtils2.openFile(activity, localPath);
        }
    }

    /**
     * Looks up the first-level folder named after the device under a fixed parent: a default
     * SpaceToken with parent -12 for personal, or the auto-save family space with parent 0 and a
     * prefixed name for family. On success it opens the save dialog or family folder with fileId
     * -1. Errors show a toast.
     */
    private void transferToCloud(BaseActivity activity, final boolean toPersonal) {
        long familyId = ShareToFamilyProcess.getAutoSaveFamilyId();
        SpaceToken space;
        long parentId;
        String pathFirstLevel;
        if (toPersonal) {
            space = new SpaceToken();
            parentId = -12L;
            pathFirstLevel = Settings.getCustomedDeviceNameSetting() + "";
        } else {
            space = new SpaceToken(1, familyId);
            parentId = 0L;
            pathFirstLevel = ToastUtils.getDeviceNamePrefix() + Settings.getCustomedDeviceNameSetting();
        }

        final String firstLevelPath = pathFirstLevel;
        final boolean personal = toPersonal;
        new FolderQueryTask(activity, new FolderQueryTask.FolderQueryCallback() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(getContext(), "");
            }

            @Override
            public void onQuerySucceed(Folder folder) {
                if (personal) {
                    String path = "" + firstLevelPath;
                    openSaveDialog(getActivity(), -1L, folder.id, path, new SpaceToken());
                } else {
                    openFamilyFolder(getActivity(), -1L, familyId, folder.id, folder.name);
                }
            }
        }).query(space, parentId , null, firstLevelPath);
    }


    /**
     * With fromRightMenu set, a record whose path has changed gets a toast; otherwise the folder
     * is opened in the record's own space kind. Without it, a record not yet transferred asks for
     * confirmation first. Retry type 1 then looks up the personal save path under parent -11, and
     * type 2 opens the family root built from corpId.
     */
    public static void transferRecord(final Activity activity, final TransferRecord record, boolean fromRightMenu) {
        if (fromRightMenu) {
            if (record.isPathChanged()) {
                ToastUtils.showToast(activity, activity.getString(R.string.transfer_folder_path_changed_s));
                return;
            }
            SpaceToken space = SpaceHelper.spaceOf(record);
            if (space.isPersonalSpace()) {
                openSaveDialog(activity, record.fileId, record.folderId, record.folderName, space);
            } else if (space.isFamilySpace()) {
                openFamilyFolder(activity, record.fileId, record.ownerSpaceId, record.folderId, record.folderName);
            } else if (space.isCorpSpace()) {
                openCorpFolder(activity, record.spaceType, record.ownerSpaceId, 0L, record.folderId, record.folderName);
            } else if (space.isCorpShareSpace()) {
                // For corporate-share spaces the share id comes from the space token and is passed
                // on with the folder.
                long coShareId = space.coshareId;
                openCorpFolder(activity, record.spaceType, record.ownerSpaceId, coShareId, record.folderId, record.folderName);
            }
        } else {

            if (!record.isTransferred()) {
                confirmRemoveRecord((Context) activity, record);
                return;
            }

            if (record.retryType == 1) {
                final String pathFirstLevel = activity.getString(R.string.save_to_personal_path);
                new FolderQueryTask(activity, new FolderQueryTask.FolderQueryCallback() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showToast(activity, "");
                    }

                    @Override
                    public void onQuerySucceed(Folder folder) {
                        openSaveDialog(activity, record.fileId, folder.id, folder.name, new SpaceToken());
                    }
                }).query(new SpaceToken(), -11L, null, pathFirstLevel);
            } else if (record.retryType == 2) {
                String path = SpaceHelper.buildPath(record.corpId);
                openFamilyFolder(activity, record.fileId, record.corpId, 0L, path);
            }
        }
    }

    /**
     * On confirm, builds a cloud space for the record's own space and hands the record to
     * RecordTransferTask; cancel only closes the dialog.
     */
    private static void confirmRemoveRecord(Context context, final TransferRecord record) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(null, "",
                "");
        dialog.setConfirmButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudSpace space = SpaceHelper.createCloudSpace(SpaceHelper.spaceOf(record));
                new RecordTransferTask().transfer(context, record, space);
                dialog.dismiss();
            }
        });
        dialog.setCancelButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * folderName must be non-null. One trailing slash is removed, so "docs/" becomes "docs". A
     * positive shareId opens the folder as shared; otherwise it opens in the given space.
     */
    public static void openSaveDialog(Activity activity, long fileId, long folderId, String folderName, SpaceToken space) {
        String finalFolderName = folderName.endsWith("/") ? folderName.substring(0, folderName.length() - 1) : folderName;
        long ownerSpaceCoShareId = space.shareId;
        if (ownerSpaceCoShareId > 0) {
            FolderNavigator.openSharedFolder(activity, fileId, folderId, finalFolderName, ownerSpaceCoShareId);
        } else {
            FolderNavigator.openFolder(activity, space, fileId, folderId, finalFolderName);
        }
    }

    /**
     * Stops with a toast when SpaceHelper does not accept the family id, so no folder is opened
     * for a missing family.
     */
    public static void openFamilyFolder(Activity activity, long fileId, long familyId, long folderId, String folderName) {
        if (!SpaceHelper.isFamilyValid(familyId)) {
            ToastUtils.showToast(activity, activity.getString(R.string.transfer_family_info_loss));
            return;
        }
        FolderNavigator.openFolder(activity, new SpaceToken(1, familyId), fileId, folderId, folderName);
    }

    /**
     * Builds the display path through SpaceHelper and trims one trailing slash. Only spaceType 3
     * gets CorpShare info, and its share id is copied onto the token; other types pass null share
     * info.
     */
    private static void openCorpFolder(Activity activity, int spaceType, long corpId, long coShareId, long folderId, String folderName) {
        String finalFolderName = SpaceHelper.buildFolderPath(spaceType, corpId, folderId, folderName, 7);
        if (finalFolderName.endsWith("/")) {
            finalFolderName = finalFolderName.substring(0, finalFolderName.length() - 1);
        }
        SpaceToken space = new SpaceToken(spaceType, corpId);
        CorpShare coShareInfo = null;

        if (spaceType == 3) {
            coShareInfo = new CorpShare();
            coShareInfo.corpId = corpId;
            coShareInfo.coshareId = coShareId;
            space.coshareId = coShareId;
        }

        FolderNavigator.openCorpFolder(activity, folderId, finalFolderName, space, coShareInfo);
    }

    /**
     * Trims one trailing slash, accepting a null name, and saves the folder to PrivateSpaceHelper
     * before open() is called.
     */
    public static void openRecordFolder(Activity activity, TransferRecord record) {
        String folderName = record.folderName;
        if (folderName != null && folderName.endsWith("/")) {
            folderName = folderName.substring(0, folderName.length() - 1);
        }
        Folder folder = new Folder();
        folder.id = record.folderId;
        folder.name = folderName;
        PrivateSpaceHelper.saveFolder(folder);
        new PrivateSpaceHelper(activity).open();
    }

    /**
     * Bridges the list worker's row events back to the fragment's menu, open and transfer helpers.
     */
    class TransferListCallback implements TransferCompletedListWorker.ItemCallback {

        @Override
        public void onItemClick(TransferCompletedListWorker.TransferItem item, int position) {
            final TransferRecord record = item.record;
            openRecordMenu(record);
        }

        @Override
        public void onItemOpen(TransferCompletedListWorker.TransferItem item, int position) {
            ItemSelection selectionManager = listWorker.getSelection();
            if (selectionManager.isSelectMode()) {
                selectionManager.setItemChecked(position, !selectionManager.isItemChecked(position));
                headerMenu.updateHeaderTitle();
            } else {
                TransferRecord record = item.record;
                if (!record.isPrivate()) {
                    openLocalFile(getActivity(), record, transferRecords);
                } else {
                    openRecordFolder(getActivity(), record);
                }
            }
            refreshList();
        }

        @Override
        public void onEditModeChanged(boolean toPersonal) {
            if (selectionManager != null && !selectionManager.isSelectMode()) {
                BaseActivity activity = (BaseActivity) getActivity();
                transferToCloud(activity, toPersonal);
            }
        }

        @Override
        public void onSelectionChanged(Boolean isEditing) {
            refreshList();
            headerMenu.updateHeaderTitle();
        }

        @Override
        public void onRecordActionClick(TransferRecord record, boolean toPersonal) {
            if (!record.isPrivate()) {
                transferRecord(getActivity(), record, toPersonal);
            } else {
                openRecordFolder(getActivity(), record);
            }
        }
    }

    /**
     * Caches each view after its first inflation. The top icon opens the popup, the header holds
     * cancel, select-all and the selection title, the footer holds the delete action, and the
     * popup holds remove-all, select and the record-type filter.
     */
    class TransferHeaderMenu implements FileListAdapter {
        private View topView;
        private View headerView;
        private View footerView;
        private PopupMenu popupMenu;
        private PopupWindow popupWindow;

        @Override
        public View getTopView(LayoutInflater inflater, ViewGroup root) {
            if (topView == null) {
                topView = inflater.inflate(R.layout.simple_imgv, null);
            }

            if (platformSpaceToken == null || platformSpaceToken.isPersonalSpace() || platformSpaceToken.isFamilySpace()) {
                SkinManager.getInstance().applyVipStyle(topView);
            }
            topView.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    showPopupMenu();
                }
            });
            return topView;
        }

        @Override
        public View getHeaderView(LayoutInflater inflater, ViewGroup root) {
            if (headerView == null) {
                headerView = inflater.inflate(R.layout.header_show_count, null);
                headerView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        exitEditMode();
                    }
                });

                headerView.findViewById(R.id.select_tv).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (selectionManager.isAllSelected()) {
                            selectionManager.setAllSelected(false);
                        } else {
                            selectionManager.setAllSelected(true);
                        }
                        refreshList();
                        updateHeaderTitle();
                    }
                });
            }
            return headerView;
        }

        @Override
        public View getFooterView(LayoutInflater inflater, ViewGroup root) {
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.footer_transfer_tab, null);

                footerView.findViewById(R.id.transport_start_layout).setVisibility(View.GONE);
                footerView.findViewById(R.id.transport_pause_layout).setVisibility(View.GONE);
                footerView.findViewById(R.id.transport_delete_layout).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<TransferRecord> records = listWorker.getSelectedRecords();
                        if (records.isEmpty()) {
                            ToastUtils.showToast(getActivity(), "请至少选择一个文件！");
                        } else {
                            showDeleteConfirm(records);
                        }
                    }
                });
            }
            return footerView;
        }

        /**
         * Clearing the reference after dismissing lets showPopupMenu build a fresh window on the
         * next opening.
         */
        private void dismissPopup() {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }

        // 更新header的选中编辑中的内容
        public void updateHeaderTitle() {
            if (headerView == null) {
                return;
            }
            //选中条目
            TextView titleView = (TextView) headerView.findViewById(R.id.title_tv);
            List<TransferRecord> records = listWorker.getSelectedRecords();
            titleView.setText(String.format("", records.size()));
            //全选
            TextView selectTextView = (TextView) headerView.findViewById(R.id.select_tv);
            if (selectionManager.isAllSelected()) {
                selectTextView.setText(R.string.unselect_all);
            } else {
                selectTextView.setText(R.string.select_all);
            }
        }

        private void refreshMenuState() {
            // getTopView inflates the top view if needed, so the cast requires the root of
            // simple_imgv to be an ImageView.
            ImageView imageView = (ImageView) getTopView(LayoutInflater.from(getActivity()), null);
            if (transferRecords != null && transferRecords.isEmpty()) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(true);
            }
        }

        /**
         * Item 0 removes all records and item 1 enters select mode. A checkable group of three
         * filters follows, and each filter reloads only when the type actually changes, then
         * closes the popup. The checked filter is taken from recordType only at build time.
         */
        private void buildPopupMenu() {
            FragmentActivity context = getActivity();
            PopupMenu menu = new PopupMenu(context);
            menu.addItem(R.drawable.transfer_removeall_normal, "", new NoMultiClickListener() {

                @Override
                public void onNoMultiClick(View v) {
                    // A copy is taken because reloadData clears transferRecords in place, and the
                    // pending delete must not shrink if a reload runs first.
                    selectedRecords = new ArrayList<>(transferRecords);
                    showDeleteConfirm(selectedRecords);
                    dismissPopup();
                }
            });

            menu.addItem(R.drawable.menu_select_normal, "", new NoMultiClickListener() {

                @Override
                public void onNoMultiClick(View v) {
                    dismissPopup();
                    enterEditMode();
                    headerMenu.updateHeaderTitle();
                }
            });

            popupMenu = menu;
            if (SkinManager.isVip()) {
                popupMenu.setTextColorAndIcon(R.color.right_pop_item_text_vip_selector, R.drawable.file_right_top_check_icon_vip);
            }

            final PopupMenu groupMenu = popupMenu;
            groupMenu.addGroupTitle(PopupMenu.GroupId.GROUP_ID_TRASFER_TYPE, "");
            groupMenu.addCheckableItem(R.drawable.menu_transfer_all_selector, "",
                    recordType == TransferRecordHelper.RecordType.RECORD_TYPE_ALL, new NoMultiClickListener() {

                        @Override
                        public void onNoMultiClick(View v) {
                            if (recordType != TransferRecordHelper.RecordType.RECORD_TYPE_ALL) {
                                recordType = TransferRecordHelper.RecordType.RECORD_TYPE_ALL;
                                reloadData();
                            }
                            dismissPopup();
                        }
                    }
            );

            groupMenu.addCheckableItem(R.drawable.menu_transfer_up_selector, "",
                    recordType == TransferRecordHelper.RecordType.RECORD_TYPE_UP, new NoMultiClickListener() {

                        @Override
                        public void onNoMultiClick(View v) {
                            if (recordType != TransferRecordHelper.RecordType.RECORD_TYPE_UP) {
                                recordType = TransferRecordHelper.RecordType.RECORD_TYPE_UP;
                                reloadData();
                            }
                            dismissPopup();
                        }
                    }
            );

            groupMenu.addCheckableItem(R.drawable.menu_transfer_down_selector, "",
                    recordType == TransferRecordHelper.RecordType.RECORD_TYPE_DOWN, new NoMultiClickListener() {

                        @Override
                        public void onNoMultiClick(View v) {
                            if (recordType != TransferRecordHelper.RecordType.RECORD_TYPE_DOWN) {
                                recordType = TransferRecordHelper.RecordType.RECORD_TYPE_DOWN;
                                reloadData();
                            }
                            dismissPopup();
                        }
                    }
            );
            groupMenu.build();

            SkinManager.getInstance().applyPopupStyle(popupMenu, 1);
        }

        /**
         * Later openings sync the checked filter from recordType. The group's items were added in
         * the order all, up, down, so the enum's ordinals must follow that same order.
         */
        private void applyRecordTypeFilter() {
            popupMenu.setGroupSelection(PopupMenu.GroupId.GROUP_ID_TRASFER_TYPE, recordType.ordinal());
        }

        /**
         * Builds the popup on first use and resyncs the filter otherwise, and closes any window
         * already open. The two top items are changed depending on whether there are records,
         * before a new focusable window is shown.
         */
        private void showPopupMenu() {
            if (popupMenu == null) {
                buildPopupMenu();
            } else {
                applyRecordTypeFilter();
            }

            dismissPopup();

            if (transferRecords.isEmpty()) {
                popupMenu.setItemVisible(0);
                popupMenu.setItemVisible(1);
            } else {
                popupMenu.setItem(0, 0, null, null);
                popupMenu.setItem(1, 0, null, null);
            }
            popupWindow = new PopupWindow(popupMenu.getContentView(), LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // Gives the focusable window a background so touching outside it can dismiss it on
            // older platform versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            //弹出时调暗窗口背景，关闭时恢复
            ToastUtils.setWindowAlpha(getActivity(), AppConstants.WINDOW_DIM_ALPHA);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ToastUtils.setWindowAlpha(getActivity(), 1.0F);
                }
            });

            // Moves the popup left by the menu width, then back by the corner edge and half the
            // icon width, so the corner sits under the icon's centre. With a 160px menu, a 20px
            // edge and a 48px icon, xoff is -160 + 20 + 24 = -116.
            int xoff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
                    + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge) + topView.getWidth() / 2;
            int yoff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            popupWindow.showAsDropDown(topView, xoff, yoff);
        }


    }

}
