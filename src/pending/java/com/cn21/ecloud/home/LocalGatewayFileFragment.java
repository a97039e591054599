/*
 * Lists the folders and files of one folder through a cloud file loader built from the host
 * activity's task manager, space info and a request URL taken from the arguments. onCreate reads
 * the device id, device name, URL and request parameter, and saved state can override some of
 * them. onActivityCreated starts a forced-refresh load. Results are merged into the single items
 * list, which a lazily built list worker and adapter render. Edit mode toggles the selection
 * helper, turns off pull refresh and load more, and notifies mode observers; leaving it restores
 * the earlier load-more state. Deletion passes through a confirm dialog, then the loader, then
 * removal from items.
 */
package com.cn21.ecloud.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.FragmentHost;
import com.cn21.ecloud.activity.fragment.PagedFragment;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.ModeObserver;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.base.ViewMode;
import com.cn21.ecloud.common.footer.FooterViewProvider;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.common.list.SelectionHelper;
import com.cn21.ecloud.db.DbManager;
import com.cn21.ecloud.filemanage.loader.FileLoader;
import com.cn21.ecloud.filemanage.ui.ActionModeProvider;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.operation.FileOperationTask;
import com.cn21.ecloud.operation.FolderOperationTask;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.FooterView;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppStateUtil;
import com.cn21.ecloud.utils.DateUtil;
import com.cn21.ecloud.utils.FileNameUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *本地网关 文件Fragment
 */
public class LocalGatewayFileFragment extends ActionModeProvider implements PagedFragment, FragmentHost {
    /**
     * Set in onCreateView from getActivity, so it is null until the view is first created.
     */
    Context mContext;

    protected CloudFileListWorker listWorker;
    protected FileListAdapter adapter;
    /**
     * Final, so the list worker and adapter always hold this same instance; updateList and
     * removeFilesFromList change it in place.
     */
    protected final List<FolderOrFile> items = new ArrayList<>();

    @InjectView(R.id.listview)
    protected XListView mListView;
    /**
     * Copy of requestParam made in onCreate; its folderId picks the refresh-history row and
     * decides whether updateList prepends the extra folder entry.
     */
    protected com.cn21.ecloud.filemanage.loader.FileListRequestParam folderParam;
    protected FileLoader fileLoader;

    protected SelectionHelper selectionHelper;

    FooterView footerView;
    EditHelper editHelper;

    /**
     * Template from the arguments; onActivityCreated copies it before setting forceRefresh, so the
     * template itself keeps its original flag.
     */
    com.cn21.ecloud.filemanage.loader.FileListRequestParam requestParam;

    private Handler mHandler;

    String deviceId;
    String deviceName;

    boolean isOpen = false;

    /**
     * Records the list's load-more state in enterEditMode so exitEditMode can restore it; refresh,
     * by contrast, is simply turned back on.
     */
    boolean pullLoadEnabledBeforeEdit = false;

    /**
     * -1 means no pending value; applyPaddingTop stores a height here when the list view does not
     * exist yet, and onCreateView applies it.
     */
    private int savedPaddingTop = -1, savedOutlineBottomMargin = -1;

    private String mRequestUrl;

    private boolean fromPrivateZone = false;
    
    private long savedCurFolderId = -1l;

    private final String TAG = LocalGatewayFileFragment.class.getSimpleName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from the arguments come first; a saved state then overwrites the device id and
        // name, along with the padding and margin.
        deviceId = getArguments().getString("deviceId");
        deviceName = getArguments().getString("deviceName");
        mRequestUrl = getArguments().getString("requestUrl");

        if (savedInstanceState != null) {
            savedPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
            savedOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
            savedCurFolderId = savedInstanceState.getLong("savedCurFolderId", -1L);
            savedInstanceState.getString("mCameraUploadUri");
            deviceId = savedInstanceState.getString("deviceId");
            deviceName = savedInstanceState.getString("deviceName");
        }
        
        mHandler = new Handler();
        // The arguments must carry a RequestParam, because copy() is called on it with no null
        // check.
        requestParam = (com.cn21.ecloud.filemanage.loader.FileListRequestParam) getArguments().getSerializable("RequestParam");
        folderParam = requestParam.copy();

        // The key is read exactly as spelled; when true, notifyDataSetChanged turns off operations
        // on the list worker.
        fromPrivateZone = getArguments().getBoolean("isFromPrivateZoon", false);
        // The host must be a BaseActivity; the cast fails otherwise.
        final BaseActivity ba = (BaseActivity) getActivity();
        fileLoader = new com.cn21.ecloud.filemanage.loader.impl.CloudFileLoader(ba.getTaskManager(), ba.getSpaceInfo(), mRequestUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated with no parent, then inject fills mListView, which every later list-view call
        // depends on.
        View rootView = inflater.inflate(R.layout.file_list, null);
        ButterKnife.inject(this, rootView);

        // Load more starts off; only setLoadMoreEnabled or exitEditMode can turn it on later.
        mListView.setXListViewListener(new ListViewListener(this));
        mListView.setPullLoadEnable(false);

        // Subclass hook, run after the listener is set and before the adapter and footer settings.
        initListView();
        
        // No adapter until the first notifyDataSetChanged builds one.
        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);

        if (savedPaddingTop != -1) {
            mListView.setPaddingTop(savedPaddingTop);
        }

        if (savedOutlineBottomMargin != -1) {
            mListView.setOutlineBottomMargin(savedOutlineBottomMargin);
        }

        // The refresh label shows the stored last refresh time for the current folder, or the
        // current time when the database has no history for it.
        FileListHistory curFolderHistory =
                DbManager.getInstance(getActivity(), false).getFileListHistory(folderParam.folderId);
        if (curFolderHistory != null) {
            setRefreshTime(curFolderHistory.lastRefreshTime);
        } else {
            setRefreshTime(DateUtil.getCurrentTimeString());
        }

        return rootView;
    }

    protected void initListView() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A local copy keeps forceRefresh=true on the first load only, leaving the requestParam
        // field unchanged.
        com.cn21.ecloud.filemanage.loader.FileListRequestParam requestParam = this.requestParam.copy();
        // 第一次加载时强制刷新
        requestParam.forceRefresh = true;
        loadFileList(requestParam, new InitialLoadCallback(this, requestParam));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the pending values, not the live list padding; a height passed to applyPaddingTop
        // while the list view existed is not written here.
        outState.putInt("mListViewPendingPaddingTop", savedPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", savedOutlineBottomMargin);

        outState.putString("deviceId", deviceId);
        outState.putString("deviceName", deviceName);
    }

    private com.cn21.ecloud.utils.StateListener stateListener;

    public void setStateListener(com.cn21.ecloud.utils.StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Footer edit state is checked before selection mode; returning true tells the caller the
     * press was consumed.
     */
    @Override
    public boolean handleBackPressed() {
        if (editHelper != null && editHelper.isEditing()) {
            editHelper.exit();
            return true;
        } else if (selectionHelper != null && selectionHelper.isSelectMode()) {
            exitEditMode();
            return true;
        }
        return false;
    }

    /**
     * Loads through the loader keyed by params.folderId; requestFileList below does the same for
     * other classes in the package.
     */
    private void loadFileList(com.cn21.ecloud.filemanage.loader.FileListRequestParam params, ResultCallback<FileList> callback) {
        fileLoader.load(params.folderId, params, callback);
    }

    public void onItemsChanged(int[] position) {

    }

    final void requestFileList(com.cn21.ecloud.filemanage.loader.FileListRequestParam params, ResultCallback<FileList> callback) {
        fileLoader.load(params.folderId, params, callback);
    }

    final void stopRefresh() {
        mListView.stopRefresh();
    }

    final void stopLoadMore() {
        mListView.stopLoadMore();
    }

    /**
     * Also used by exitEditMode to restore the state saved in pullLoadEnabledBeforeEdit.
     */
    final void setLoadMoreEnabled(boolean enabled) {
        mListView.setPullLoadEnable(enabled);
    }

    private void setRefreshEnabled(boolean enabled) {
        mListView.setPullRefreshEnable(enabled);
    }

    /**
     * With reset, items is cleared and, for folderId -11 with fileType 0, a made-up folder with id
     * -10 goes first. Example: a reset there with 3 loaded entries leaves 4 items, the made-up
     * folder at index 0. A null list adds nothing but still refreshes the adapter.
     */
    private void updateList(List<FolderOrFile> list, boolean reset) {
        if (reset) {
            items.clear();

            // 个人根目录下额外显示私密空间入口
            if (folderParam.folderId == -11L
                    && folderParam.fileType == 0) {
                Folder privateFolder = new Folder();
                privateFolder._id = -10L;
                privateFolder._name = "私密空间";
                FolderOrFile file = new FolderOrFile(privateFolder, null, false);

                items.add(file);
            }
        }

        if (list != null) {
            items.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * The first call builds the worker over items, the adapter, the selection helper and the click
     * listener, and turns off operations when opened from the private zone. Later calls hand items
     * over again and notify. selectionHelper stays null until this first call, so edit-mode
     * changes before it do nothing.
     */
    final void notifyDataSetChanged() {
        if (adapter == null) {
            listWorker = new CloudFileListWorker(getActivity(), items, new WorkerCallback(this));

            listWorker.setItems(items);
            adapter = new FileListAdapter(listWorker);
            selectionHelper = listWorker.getSelectionHelper();
            listWorker.setOperationEnabled(!fromPrivateZone);

            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(listWorker);
        } else {
            listWorker.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created lazily and kept, so the footer and handleBackPressed share the same EditHelper.
     */
    @Override
    public FooterViewProvider getFooterViewProvider() {
        if (editHelper == null) {
            editHelper = new EditHelper(this);
        }

        return editHelper;
    }

    /**
     * The dialog's listeners get the fragment, the list and the dialog itself, so they can dismiss
     * it and go on to delete.
     */
    final void confirmDelete(final List<FolderOrFile> list) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setContent(R.drawable.confirm_dialog_icon, "是否删除", null);
        dialog.setPositiveButton(null, new ConfirmDeleteListener(this, list, dialog));
        dialog.setNegativeButton(null, new CancelDeleteListener(this, dialog));
        dialog.show();
    }

    /**
     * Splits the selection by isFile into the file and folder lists of one FileList for a single
     * delete call; the callback gets the original list.
     */
    final void deleteFiles(List<FolderOrFile> list) {
        FileList fileList = new FileList();

        for(int i = 0; i < list.size(); i ++) {
            FolderOrFile folderOfFile = list.get(i);

            if (folderOfFile.isFile) {
                fileList._fileList.add(folderOfFile.nfile);
            } else {
                fileList._folderList.add(folderOfFile.nfolder);
            }
        }

        fileLoader.delete(fileList, new DeleteCallback(this, list));
    }

    /**
     * The default text covers any failure; only an ECloudResponseException with one of the listed
     * reason codes gets a specific message, and any other reason keeps the default.
     */
    private void showOperationError(Exception e, String op) {
        String text = "网络错误，操作中断";

        if (e != null && e instanceof ECloudResponseException) {
            ECloudResponseException err = (ECloudResponseException) e;
            int reason = err.getReason();

            if (reason == 44 || reason == 14) {
                text = "权限不足，操作中断";
            } else if (reason == 2) {
                text = "文件已存在";
            } else if (reason == 3) {
                text = "文件不存在";
            } else if (reason == 49) {
                text = "批量操作失败";
            } else if (reason == 32) {
                text = "您创建的群空间已达上限，无法继续创建";
            } else if (reason == 51) {
                text = "不能加密包括群空间的文件夹";
            } else if (reason == 52) {
                text = "文件夹已经属于一个群空间文件夹";
            } else if (reason == 53) {
                text = "文件夹已经包含了一个群空间文件夹";
            }
        }

        AppStateUtil.showToast(getActivity(), text, Toast.LENGTH_SHORT);
    }

    /**
     * A null item is ignored. Files and folders use separate task classes, and each gets the
     * request URL and the whole items list.
     */
    public void operateOnItem(final FolderOrFile item) {
        if (item == null) {
            return;
        }
        
        if (item.isFile) {
            FileOperationTask operationTask = new FileOperationTask((BaseActivity)
                    getActivity(), new FileOperationListener(this, item), mRequestUrl);
            operationTask.execute(item.nfile, items);
        } else {
            FolderOperationTask operationTask = new FolderOperationTask((BaseActivity)
                    getActivity(), new FolderOperationListener(this, item), mRequestUrl);
            operationTask.execute(item.nfolder, items);
        }
    }

    protected void onFolderSelected(Folder folder) {

    }

    protected void validateFileName(File nfile) {
        if (FileNameUtil.isValidName(nfile._name)) {
        }
    }

    /**
     * Goes through applyPaddingTop, so a call made before the view exists is applied later in
     * onCreateView.
     */
    @Override
    public void setPaddingTop(int height) {
        applyPaddingTop(height);
    }

    private void applyPaddingTop(int height) {
        if (mListView != null) {
            mListView.setPaddingTop(height);
        } else {
            savedPaddingTop = height;
        }
    }

    /**
     * For each file and then each folder in fileList, removes the first item of the same kind with
     * a matching _id from this.items. It then resets the worker's selected position, so listWorker
     * must already exist. A null fileList changes nothing.
     */
    private void removeFilesFromList(FileList fileList, List<FolderOrFile> items) {
        if (fileList != null) {
        	for(int i = 0; i < fileList._fileList.size(); i++) {
        	    File file = fileList._fileList.get(i);

        	    for(int j = 0; j < items.size(); j ++) {
        	        FolderOrFile item = items.get(j);

        	        if (item.isFile && item.nfile._id == file._id) {
        	            this.items.remove(item);
        	            break;
        	        }
                }
        	}

        	for(int i = 0; i < fileList._folderList.size(); i ++) {
        	    Folder folder = fileList._folderList.get(i);

        	    for(int j = 0; j < items.size(); j ++) {
        	        FolderOrFile item = items.get(j);

        	        if (!item.isFile && item.nfolder._id == folder._id) {
        	            this.items.remove(item);
        	            break;
        	        }
        	    }
        	}

        	listWorker.setSelectedPosition(-1);
        }
    }

    /**
     * No-op before the view is created.
     */
    final void setRefreshTime(String time) {
        if (mListView != null) {
            mListView.setRefreshTime(time);
        }
    }
    
    /**
     * Clears selectability and selection, redraws, notifies observers, then turns refresh back on
     * and restores load more to the value saved on entry.
     */
    final void exitEditMode() {
        if (selectionHelper != null) {
            selectionHelper.setSelectable(false);
            selectionHelper.setSelectedState(false);
            notifyDataSetChanged();

            dispatchModeChange(ViewMode.NORMAL);

            setRefreshEnabled(true);
            setLoadMoreEnabled(pullLoadEnabledBeforeEdit);
        }
    }

    /**
     * Load more is recorded before being turned off, so a later exitEditMode restores the real
     * earlier state. Nothing happens before the adapter exists.
     */
    final void enterEditMode() {
        if (selectionHelper != null) {
            selectionHelper.setSelectedState(true);
            notifyDataSetChanged();
            dispatchModeChange(ViewMode.EDIT);
            pullLoadEnabledBeforeEdit = mListView.getPullLoadEnable();
            setLoadMoreEnabled(false);
            setRefreshEnabled(false);
        }
    }

    /**
     * Built only once. The layout depends on whether the request URL is empty, and its root must
     * be a LinearLayout holding empty_btn. The view is added to the list's parent when there is
     * one, then registered as the list's empty view.
     */
    final void showEmptyView() {
        if (mListView.getEmptyView() == null) {
            View view = null;
            if (TextUtils.isEmpty(mRequestUrl)) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.bind_yueme_emptyview, null);
                
            } else {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
                
            }
            TextView textView = (TextView) view.findViewById(R.id.empty_btn);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new EmptyViewClickListener(this));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            LinearLayout linearLayout = (LinearLayout)view;
            linearLayout.setGravity(Gravity.CENTER);
            View parent = ((ViewGroup) mListView.getParent());
            if (parent != null) {
                ((ViewGroup) parent).addView(view);
            }
            mListView.setEmptyView(view);
        }
    }

    /**
     * Sends the mode to every observer in the inherited observer list; a null list is skipped.
     */
    private void dispatchModeChange(ViewMode viewMode) {
        if (mObservers != null) {
            for(ModeObserver observer : mObservers) {
                observer.onModeChanged(viewMode);
            }
        }
    }
}
