/*
 * Shows a paged list of files and folders from a gateway device, loaded through a FileLoaderImpl
 * built with the request URL from the fragment arguments, and lets the user open, share, select
 * and delete them. Every list load goes through loadFiles or reloadFiles into fileLoader. Results
 * come back to RefreshCallback, which replaces the list, or to LoadMoreCallback, which appends a
 * page or replaces the list after a widened reload. Both callbacks write currentParam and
 * hasMoreData, which onLoadMore and the edit-mode methods read. The adapter, list worker and
 * selection manager are only created by notifyDataSetChanged when the first data arrives, which is
 * why the edit-mode and back-press methods check selectionManager for null.
 */
package com.cn21.ecloud.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.R;
import com.cn21.ecloud.action.FileActionHelper;
import com.cn21.ecloud.action.FolderActionHelper;
import com.cn21.ecloud.activity.ActivitiesOrDlnaActivity;
import com.cn21.ecloud.activity.fragment.PaddingTopHost;
import com.cn21.ecloud.activity.fragment.ToolbarHost;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.SimpleTaskCallback;
import com.cn21.ecloud.common.base.TaskCallback;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.filemanage.exception.ReloadRequiredException;
import com.cn21.ecloud.filemanage.loader.FileLoader;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.loader.impl.FileLoaderImpl;
import com.cn21.ecloud.filemanage.ui.BaseFileFragment;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.cache.FileCacheManager;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileTypeUtils;
import com.cn21.ecloud.utils.RefreshListener;
import com.cn21.ecloud.utils.SortPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关本地文件Fragment
 * 自己管理了一个Loader，提供了FileLoader管理网关本地文件的操作。
 */
public class GatewayFileFragment extends BaseFileFragment
        implements ToolbarHost, PaddingTopHost {
    // 数据列表
    protected final List<FolderOrFile> fileItems = new ArrayList<FolderOrFile>();
    private final String TAG = "GatewayFileFragment";
    /**
     * Read from the arguments, then overwritten from saved state on recreation;
     * onSaveInstanceState writes both back so they survive recreation.
     */
    String deviceId, deviceName;
    Context mContext;
    @InjectView(R.id.listview)
    protected XListView mListView;
    /**
     * Parameters of the last successful load, including the page reached; onLoadMore adds one page
     * to a copy of it, and both callbacks overwrite it with a copy of what they loaded.
     */
    protected FileListParams currentParam;
    /**
     * 文件列表Loader
     */
    protected FileLoader fileLoader;
    /**
     * Null until notifyDataSetChanged first runs; it holds the item list, the selection manager
     * and the expanded-row position.
     */
    protected CloudFileListWorker fileListWorker;
    protected Selectable selectionManager;
    protected ListAdapter adapter;
    boolean isOpen = false;
    LoadingDialog loadingDialog;
    /**
     * The request taken from the arguments and never reassigned here, so the cache load, pull
     * refresh and retry all start from it; its pageSize is the unit the callbacks convert widened
     * pages back to.
     */
    FileListParams requestParam;
    //是否有后续分页数据
    private boolean hasMoreData = false;
    /**
     * -1 means no padding is pending; applyPaddingTop stores a value here when the list view does
     * not exist yet, and onCreateView applies it.
     */
    private int pendingPaddingTop = -1;
    private int pendingOutlineBottomMargin = -1;
    private boolean fromPrivateZone = false;
    //当前请求文件夹的fileId
    private long savedFolderId = -1L;
    private ActionBarHelper actionBarHelper = new ActionBarHelper();
    private Handler mHandler;
    private String mRequestUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getArguments().getString("deviceId");
        deviceName = getArguments().getString("deviceName");
        mRequestUrl = getArguments().getString("requestUrl");
        // On recreation, saved values replace the argument values for the device fields and
        // restore the pending list layout values.
        if (savedInstanceState != null) {
            pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
            pendingOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
            savedFolderId = savedInstanceState.getLong("savedCurFolderId", -1L);
            deviceId = savedInstanceState.getString("deviceId");
            deviceName = savedInstanceState.getString("deviceName");
        }

        mHandler = new Handler();
        // The arguments must carry RequestParam, since copy() is called on the result without a
        // null check.
        requestParam = (FileListParams) getArguments().getSerializable(
                "RequestParam");
        //完全复制
        currentParam = requestParam.copy();
        fromPrivateZone = getArguments().getBoolean("isFromPrivateZoon", false);
        //初始化异步任务文件加载Loader
        BaseActivity parent = (BaseActivity) getActivity();
        // The cast requires the host activity to be a BaseActivity; its serial executor and task
        // manager are passed to the loader along with the request URL.
        fileLoader = new FileLoaderImpl(parent.getSerialExecutor(), parent.getTaskManager(), mRequestUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View v = inflater.inflate(R.layout.file_list, null);
        ButterKnife.inject(this, v);
        mListView.setXListViewListener(new ListViewListener());
        mListView.setPullLoadEnable(false);
        // Subclass hook, called before the adapter and the click listener are attached.
        onInitViews();
        // On first creation there is no adapter yet; notifyDataSetChanged sets it on the first
        // data. A recreated view gets the existing adapter back here.
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(fileListWorker);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);
        // Applies padding that setPaddingTop received before the view existed, or that was
        // restored from saved state.
        if (pendingPaddingTop != -1) {
            mListView.setPaddingTop(pendingPaddingTop);
        }
        if (pendingOutlineBottomMargin != -1) {
            mListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
        }

        //设置列表刷新时间
        FileListHistory history = FileCacheManager.getInstance(getActivity(), false)
                .getHistory(currentParam.folderId);
        // The refresh time shown comes from the cached history of the current folder, if there is
        // one.
        if (history != null) {
            setRefreshTime(history.lastRefreshTime);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //先从缓存加载
        FileListParams param = requestParam.copy();
        // RefreshCallback checks this flag and, only for this load, calls startRefresh on the list
        // after filling it.
        param.fromCache = true;
        loadFiles(param, new RefreshCallback(param));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
        outState.putString("deviceId", deviceId);
        outState.putString("deviceName", deviceName);
    }

    private RefreshListener refreshListener;

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * loadFiles and reloadFiles make the same call; the callback passed in decides whether the
     * result replaces or extends the list.
     */
    void loadFiles(FileListParams param, TaskCallback<FileList> callback) {
        fileLoader.load(param.folderId, param, callback);
    }

    private void reloadFiles(FileListParams param, TaskCallback<FileList> callback) {
        fileLoader.load(param.folderId, param, callback);
    }

    private void stopRefreshing() {
        mListView.stopRefresh();
    }

    private void stopLoadingMore() {
        mListView.stopLoadMore();
    }

    private void setPullLoadEnabled(boolean enabled) {
        mListView.setPullLoadEnable(enabled);
    }

    private void setPullRefreshEnabled(boolean enabled) {
        mListView.setPullRefreshEnable(enabled);
    }

    /**
     * Changes fileItems in place rather than replacing it, because the list worker was given this
     * same list object; reset true clears it first, and null items leave only the clear and the
     * redraw.
     */
    private void updateItems(List<FolderOrFile> items, boolean reset) {
        if (reset) {
            //置空原列表
            fileItems.clear();
        }
        if (items != null) {
            //添加新数据
            fileItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新列表界面，首次调用时创建适配器
     */
    final void notifyDataSetChanged() {
        // The first call builds the worker over fileItems, wraps it in the adapter, takes its
        // selection manager and turns off item operations when opened from the private zone; later
        // calls only push the list again and notify the adapter.
        if (this.adapter == null) {
            fileListWorker = new CloudFileListWorker(getActivity(), fileItems, new FileItemListener());
            fileListWorker.setData(fileItems);
            adapter = new ListAdapter(fileListWorker);
            selectionManager = fileListWorker.getSelectionManager();
            fileListWorker.setOperationEnabled(!fromPrivateZone);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(fileListWorker);
        } else {
            fileListWorker.setData(fileItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public FileListAdapter getViewProvider() {
        return actionBarHelper;
    }

    /**
     * 右上角更多（编辑）事件处理。
     */
    class ActionBarHelper implements FileListAdapter {
        private final int normalMode = 0;
        private final int editMode = 1;
        /**
         * Each view is inflated on its first request and reused afterwards; updateSelectionBar
         * reads headerView and footerView.
         */
        private View normalView, leftButtonView, headerView, footerView;
        private PopupWindow popupWindow;
        private RightMenuView rightMenu;

        public View getNormalView(LayoutInflater inflater, ViewGroup container) {
            return normalView;
        }

        @Override
        public View getHeaderView(LayoutInflater inflater, ViewGroup container) {
            if (leftButtonView == null) {
                leftButtonView = inflater.inflate(R.layout.simple_imgv, null);
                leftButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRightMenu();
                    }
                });
            }
            return leftButtonView;
        }

        @Override
        public View getSelectHeaderView(LayoutInflater inflater, ViewGroup container) {
            if (headerView == null) {
                headerView = inflater.inflate(R.layout.header_show_count, null);
                View v = headerView.findViewById(R.id.cancle_tv);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitEditMode();
                    }
                });
                TextView tv = (TextView) headerView.findViewById(R.id.select_tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles between all selected and none, then redraws the rows and the
                        // header text.
                        if (selectionManager.isAllSelected()) {
                            selectionManager.setAllSelected(false);
                        } else {
                            selectionManager.setAllSelected(true);
                        }
                        notifyDataSetChanged();
                        updateSelectionBar();
                    }
                });
            }
            return headerView;
        }

        @Override
        public View getFooterView(LayoutInflater inflater, ViewGroup container) {
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.footer_cloud_tab, null);
                // Only delete is offered in this footer; download, safe and move are hidden.
                footerView.findViewById(R.id.download_llyt).setVisibility(View.GONE);
                footerView.findViewById(R.id.safe_llyt).setVisibility(View.GONE);
                footerView.findViewById(R.id.move_llyt).setVisibility(View.GONE);
                // 删除文件
                footerView.findViewById(R.id.delete_llyt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes whatever the worker reports as selected, after the user
                        // confirms.
                        confirmDelete(fileListWorker.getSelectedFiles());
                    }
                });
            }
            return footerView;
        }

        /**
         * Does nothing until the selection header has been inflated. Example: three selected
         * items, one of them a folder, put the count 3 in the title and leave download disabled.
         */
        public void updateSelectionBar() {
            if (headerView != null) {
                TextView title = (TextView) headerView.findViewById(R.id.title_tv);
                List<FolderOrFile> selectedFiles = fileListWorker.getSelectedFiles();
                boolean hasSeleteItem = !selectedFiles.isEmpty();
                if (!hasSeleteItem) {
                    title.setText("选择文件");
                } else {
                    title.setText(String.format("已选择%d个", selectedFiles.size()));
                }

                TextView tv = (TextView) headerView.findViewById(R.id.select_tv);
                if (selectionManager.isAllSelected()) {
                    tv.setText(R.string.unselect_all);
                } else {
                    tv.setText(R.string.select_all);
                }

                //下载按钮可用状态
                ViewGroup onedDownload = (ViewGroup) (footerView.findViewById(R.id.download_llyt));
                if ((!FileMenuUtils.hasFolder(selectedFiles)) && hasSeleteItem) {
                    onedDownload.setEnabled(true);
                } else {
                    onedDownload.setEnabled(false);
                }
                // When fileType and mediaType are both 0, safe stays disabled for an all-folder
                // selection and otherwise follows whether anything is selected, and move follows
                // whether anything is selected; otherwise both are hidden.
                if (currentParam.fileType == 0 && currentParam.mediaType == 0) {
                    if (FileMenuUtils.isAllFolders(selectedFiles)) {
                        ((ViewGroup) footerView.findViewById(R.id.safe_llyt)).setEnabled(false);
                    } else {
                        ((ViewGroup) footerView.findViewById(R.id.safe_llyt)).setEnabled(hasSeleteItem);
                    }
                    ((ViewGroup) footerView.findViewById(R.id.move_llyt)).setEnabled(hasSeleteItem);
                } else {
                    ((ViewGroup) footerView.findViewById(R.id.safe_llyt)).setVisibility(View.GONE);
                    ((ViewGroup) footerView.findViewById(R.id.move_llyt)).setVisibility(View.GONE);
                }
                // 删除按钮可用状态
                ((ViewGroup) footerView.findViewById(R.id.delete_llyt)).setEnabled(hasSeleteItem);
            }
        }

        /**
         * The menu is built once; each call closes any open popup before making a new one, so this
         * method does not stack two popups. While the popup is shown the window alpha is 0.9, and
         * the dismiss listener sets it back to 1.
         */
        final void showRightMenu() {
            if (rightMenu == null) {
                rightMenu = new RightMenuView(mContext)
                        .addItem(R.drawable.menu_select_normal, "选择", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                enterEditMode();
                                updateSelectionBar();
                                dismissRightMenu();
                            }
                        })
                        .addItem(R.drawable.attribute_selector, "属性", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissRightMenu();
                            }
                        });
            }

            if (fileItems != null && fileItems.size() > 0) {
                rightMenu.addItemAt(0, 0, null, null);
            } else {
                rightMenu.removeItem(0);
            }
            dismissRightMenu();
            popupWindow = new PopupWindow(rightMenu.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.9f;
            getActivity().getWindow().setAttributes(lp);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            // Shifts the popup left by the menu width, then back right by the corner edge and half
            // the anchor width; with a width of 150, an edge of 20 and a 48 px anchor, xOff is
            // -150 + 20 + 24 = -106.
            int xOff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
                    + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge) + leftButtonView.getWidth() / 2;
            int yOff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            popupWindow.showAsDropDown(leftButtonView, xOff, yOff);
        }

        /**
         * Clears popupWindow, so repeated calls do nothing.
         */
        final void dismissRightMenu() {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    ;

    /**
     * 进入编辑模式。
     */
    final void enterEditMode() {
        // selectionManager stays null until data first arrives, so before that this does nothing.
        if (selectionManager != null) {
            selectionManager.setSelectedState(true);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.EDIT);
            // The pull-load state is read before it is disabled, so exitEditMode can restore it;
            // reading it after the next line would always save false.
            hasMoreData = mListView.getPullLoadEnable();
            setPullLoadEnabled(false);
            setPullRefreshEnabled(false);
        }
    }

    /**
     * 退出编辑模式。
     */
    final void exitEditMode() {
        if (selectionManager != null) {
            selectionManager.setAllSelected(false);
            selectionManager.setSelectedState(false);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            // Pull refresh is switched back on unconditionally, while pull-load returns to
            // hasMoreData, which the load callbacks also write.
            setPullRefreshEnabled(true);
            setPullLoadEnabled(hasMoreData);
        }
    }

    /**
     * 确认删除文件
     *
     * @param files
     */
    final void confirmDelete(final List<FolderOrFile> files) {
        final ConfirmDialog dlg = new ConfirmDialog(getActivity());
        dlg.setContent(R.drawable.confirm_dialog_icon, "是否删除", null);
        // Deletion starts only from the confirm button; cancel just closes the dialog.
        dlg.setConfirmButton(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                deleteFiles(files);
            }
        });
        dlg.setCancelButton(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    private void deleteFiles(final List<FolderOrFile> files) {
        // Splits the items by isFile into the file and folder lists of one FileList, sent as a
        // single delete request.
        FileList fileList = new FileList();
        for (int i = 0; i < files.size(); i++) {
            FolderOrFile fof = files.get(i);
            if (fof.isFile) {
                fileList.fileList.add(fof.nfile);
            } else {
                fileList.folderList.add(fof.nfolder);
            }
        }
        // On success the returned FileList decides which rows go; exitEditMode then runs even for
        // a single-row delete from the row menu, clearing the selection and switching pull refresh
        // back on.
        fileLoader.delete(fileList, new SimpleTaskCallback() {
            @Override
            public void onPostExecute(Object result) {
                removeItems((FileList) result, files);
                notifyDataSetChanged();
                exitEditMode();
            }

            @Override
            public void onError(Exception e) {
                showError(e, "删除失败");
            }
        });
    }

    private void showError(Exception e, String tip) {
        // The toast shows the message CommonUtils derives from the exception.
        String errorStr = CommonUtils.getErrorMessage(mContext, e);
        CommonUtils.showToast(getActivity(), errorStr);
    }

    /**
     * 点击事件处理
     *
     * @param folderOrFile
     */
    public void performItemAction(FolderOrFile folderOrFile) {
        // Null does nothing; files and folders get different action helpers, each given the
        // request URL and the whole fileItems list.
        if (folderOrFile != null) {
            if (folderOrFile.isFile) {
                new FileActionHelper((BaseActivity) getActivity(), new FileActionListener(this, folderOrFile),
                        mRequestUrl).showActions(folderOrFile.nfile, fileItems);
            } else {
                FolderActionHelper helper = new FolderActionHelper((BaseActivity) getActivity(),
                        new FolderActionListener(this, folderOrFile), mRequestUrl);
                helper.showActions(folderOrFile.nfolder, fileItems);
            }
        }
    }

    /**
     * Empty here, so a folder tap outside select mode has no effect unless a subclass overrides
     * this.
     */
    protected void onFolderClicked(Folder folder) {
    }

    protected void onFileClicked(File file) {
        if (FileTypeUtils.isMedia(file.name)) {
        }
    }

    @Override
    public void setPaddingTop(int paddingTop) {
        applyPaddingTop(paddingTop);
    }

    /**
     * Before onCreateView the list view is null, so the value is kept in pendingPaddingTop, which
     * onCreateView applies and onSaveInstanceState stores.
     */
    private void applyPaddingTop(int paddingTop) {
        if (mListView != null) {
            mListView.setPaddingTop(paddingTop);
        } else {
            pendingPaddingTop = paddingTop;
        }
    }

    /**
     * Removes only rows that appear both in the returned FileList and in the requested list ses,
     * matching files by file id and folders by folder id, and stops at the first match for each
     * returned entry. Example: three items requested and two returned removes two rows. A null
     * result removes nothing and leaves the expanded row as it was.
     */
    private void removeItems(FileList fileList, List<FolderOrFile> ses) {
        if (fileList != null) {
            for (int i = 0; i < fileList.fileList.size(); i++) {
                File f = fileList.fileList.get(i);
                for (int j = 0; j < ses.size(); j++) {
                    FolderOrFile fof = ses.get(j);
                    if (fof.isFile && fof.nfile.id == f.id) {
                        fileItems.remove(fof);
                        break;
                    }
                }
            }

            for (int i = 0; i < fileList.folderList.size(); i++) {
                Folder f = fileList.folderList.get(i);
                for (int j = 0; j < ses.size(); j++) {
                    FolderOrFile fof = ses.get(j);
                    if (!fof.isFile && fof.nfolder.id == f.id) {
                        fileItems.remove(fof);
                        break;
                    }
                }
            }
            // -1 collapses any expanded row, the same value onItemExpand uses for none.
            fileListWorker.setOpenedPosition(-1);
        }
    }

    protected void onInitViews() {
    }

    /**
     * Returning true consumes the back press, and this happens only when leaving select mode.
     */
    @Override
    public boolean handleBackPressed() {
        if (selectionManager != null && selectionManager.isSelectMode()) {
            exitEditMode();
            return true;
        }
        return false;
    }

    public void onIndexesChanged(int[] indexes) {

    }

    /**
     * Ignored while the list view is absent, so calls before onCreateView have no effect.
     */
    private void setRefreshTime(String orgTime) {
        if (mListView != null)
            mListView.setRefreshTime(orgTime);
    }

    class FileItemListener implements CloudFileListWorker.FileActionListener {
        @Override
        public void onItemClick(FolderOrFile folderOrFile, int position) {
            // In select mode a tap toggles the row's check if the row is selectable and redraws
            // both rows and header; otherwise it goes to the file or folder hook.
            if (selectionManager.isSelectMode()) {
                if (selectionManager.isSelectable(position)) {
                    selectionManager.setItemChecked(position, !selectionManager.isItemChecked(position));
                    notifyDataSetChanged();
                    actionBarHelper.updateSelectionBar();
                }
            } else {
                if (folderOrFile.isFile) {
                    onFileClicked(folderOrFile.nfile);
                } else {
                    onFolderClicked(folderOrFile.nfolder);
                }
            }
        }

        public void onItemExpand(FolderOrFile folderOrFile, int position, boolean force) {
            // force makes this row the expanded one, otherwise none is expanded; the scroll adds
            // the header count because list positions include header views.
            fileListWorker.setOpenedPosition(force ? position : -1);
            notifyDataSetChanged();
            mListView.smoothScrollToPosition(mListView.getHeaderViewsCount() + position);
        }

        public void onDownload(FolderOrFile folderOrFile) {

        }

        public void onItemChecked(FolderOrFile folderOrFile, boolean isCheck, int position) {
        }

        /**
         * A single-row delete goes through the same confirmation and delete path as a
         * multi-selection.
         */
        public void onDelete(FolderOrFile folderOrFile) {
            List<FolderOrFile> deleteItems = new ArrayList<FolderOrFile>(1);
            deleteItems.add(folderOrFile);
            confirmDelete(deleteItems);
        }

        public void onMove(FolderOrFile folderOrFile) {

        }

        public void onRename(FolderOrFile folderOrFile) {

        }

        public void onSaveToSafe(FolderOrFile folderOrFile) {

        }

        public void onShare(FolderOrFile folderOrFile) {
            Intent intent = new Intent(getActivity(), ActivitiesOrDlnaActivity.class);
            // The target activity gets the file, an empty image URL, and whether the original
            // request's space is the family space.
            intent.putExtra("shareFile", (Parcelable) (folderOrFile.nfile == null ? null
                    : folderOrFile.nfile));
            intent.putExtra("imageUrl", "");
            intent.putExtra("isHomeSpace", requestParam.spaceToken.isFamilySpace());
            startActivity(intent);
        }

        public void onMore(FolderOrFile fileOrFolder) {
            performItemAction(fileOrFolder);
        }

        @Override
        public void onItemLongClick(FolderOrFile folderOrFile, int position) {
        }

        @Override
        public void onItemSelect(FolderOrFile folderOrFile, int position, boolean selected) {
            onItemChecked(folderOrFile, selected, position);
        }

        @Override
        public void onDownloadClick(FolderOrFile folderOrFile, boolean isOpenFile, int position) {
            onDownload(folderOrFile);
        }

        @Override
        public void onMoreClick(FolderOrFile folderOrFile, CloudFileListWorker.ListWorkerType listType) {
            onMore(folderOrFile);
        }

        @Override
        public void onSaveClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onRenameClick(FolderOrFile folderOrFile) {
            onRename(folderOrFile);
        }

        @Override
        public void onUnstarClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onMoveClick(FolderOrFile folderOrFile) {
            onMove(folderOrFile);
        }

        @Override
        public void onSavePersonClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onShareClick(FolderOrFile folderOrFile) {
            onShare(folderOrFile);
        }

        @Override
        public void onLockClick(FolderOrFile folderOrFile) {
            onSaveToSafe(folderOrFile);
        }

        @Override
        public void onDlnaClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onDeleteClick(FolderOrFile folderOrFile) {
            onDelete(folderOrFile);
        }
    }

    /**
     * Pull-to-refresh restarts from the argument request with the saved sort order and replaces
     * the list; load-more continues from currentParam one page further and appends.
     */
    class ListViewListener implements XListView.ListViewListener {
        @Override
        public void onRefresh() {
            FileListParams param = requestParam.copy();
            // fromCache false keeps onRefreshLoaded from calling startRefresh again.
            param.forceRefresh = true;
            param.fromCache = false;
            //设置排序方式
            param.orderBy = SortPreferences.getOrderBy(getActivity());
            param.sortType = SortPreferences.getSortOrder(getActivity());
            loadFiles(param, new RefreshCallback(param));
        }

        @Override
        public void onLoadMore() {
            FileListParams param = currentParam.copy();
            // Example: with currentParam.pageNum at 2, this requests page 3.
            param.pageNum += 1;
            param.fromCache = false;
            param.forceRefresh = false;
            reloadFiles(param, new LoadMoreCallback(param));
        }
    }

    /**
     * Handles loads that replace the whole list: the cache load, pull refresh and the empty-view
     * retry. Its requestParam field shadows the fragment's field, so the fragment's original
     * request is reached through GatewayFileFragment.this.
     */
    class RefreshCallback extends SimpleTaskCallback {
        private FileListParams requestParam;

        public RefreshCallback(FileListParams requestParam) {
            this.requestParam = requestParam;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Object result) {
            onRefreshLoaded((FileList) result);
        }

        @Override
        public void onError(Exception e) {
            //如果Activity关闭或正在被finish，则不做任何操作
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // On failure the list is stopped and the empty view attached, so the user can retry
            // from its button.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            stopRefreshing();

            CommonUtils.showTip(ApplicationEx.app, "加载网关本地文件失败");

            showEmptyView();
        }

        public void onRefreshLoaded(FileList result) {
            //如果Activity关闭或正在被finish，则不做任何操作
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            stopRefreshing();

            List<FolderOrFile> files = FileMenuUtils.toFolderOrFileList(result);
            // Replaces all rows; if the conversion yields null, the list is still cleared.
            updateItems(files, true);

            // 更新当前请求条件
            currentParam = requestParam.copy();
            //页大小变化时换算当前页码
            if (requestParam.pageSize != GatewayFileFragment.this.requestParam.pageSize) {
                // 计算新的pageindex
                int pageIndex = requestParam.pageSize % GatewayFileFragment.this.requestParam.pageSize;
                // Rounds the loaded size up in units of the original page size: with an original
                // size of 20, a loaded size of 60 gives pageNum 3, and 50 gives 50 % 20 = 10, so 2
                // + 1 = 3. pageSize then goes back to 20, so the next load-more asks for the
                // following page.
                pageIndex = pageIndex == 0 ? 0 : 1;
                currentParam.pageNum = requestParam.pageSize / GatewayFileFragment.this.requestParam.pageSize
                        + pageIndex;
                currentParam.pageSize = GatewayFileFragment.this.requestParam.pageSize;
            }

            //这里决定hasMoreData的值，之后决定什么情况该停止加载的动画
            //还决定了mListView 尾部的状态
            boolean hasMoreData = files != null ? files.size() >= requestParam.pageSize : false;
            GatewayFileFragment.this.hasMoreData = hasMoreData;

            setPullLoadEnabled(hasMoreData);


            // Only the cache load from onActivityCreated sets fromCache true; onRefresh and the
            // retry button both clear it.
            if (requestParam.fromCache) {
                //如果是缓存刷新
                int height = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
                mListView.setRefreshHeight(height);
                mListView.startRefresh(0);
            }
            LogUtil.i(TAG, "加载数据结束，来自缓存=" + requestParam.fromCache);

            //设置刷新时间
            setRefreshTime(DateUtils.getNowDateNormal());

            // Attaches the empty view once; after that the list view shows it whenever the adapter
            // is empty.
            showEmptyView();
        }
    }

    ;

    /**
     * Builds the empty view only the first time it is needed, choosing the layout by whether a
     * request URL was given. Both layouts need a LinearLayout root and an empty_btn, because of
     * the cast and the unchecked lookups.
     */
    private void showEmptyView() {
        if (mListView.getEmptyView() == null) {
            View emptyView;
            if (TextUtils.isEmpty(mRequestUrl)) {
                emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.bind_yueme_emptyview, null);
            } else {
                emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
            }

            TextView btn = (TextView) emptyView.findViewById(R.id.empty_btn);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击重新加载
                    FileListParams param = requestParam.copy();
                    // Retry reloads from the argument request without the cache, and the result is
                    // handled like a pull refresh.
                    param.forceRefresh = true;
                    param.fromCache = false;
                    loadFiles(param, new RefreshCallback(param));
                }
            });

            emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            // The view is added next to the list in the list's parent; setEmptyView then lets the
            // list switch between the two.
            ViewGroup parent = (ViewGroup) mListView.getParent();
            if (parent != null) {
                parent.addView(emptyView);
            }

            mListView.setEmptyView(emptyView);
        }

    }

    /**
     * Handles next-page loads and the widened reload that follows a ReloadRequiredException.
     */
    class LoadMoreCallback extends SimpleTaskCallback {
        private FileListParams requestParam;

        public LoadMoreCallback(FileListParams requestParam) {
            this.requestParam = requestParam;
        }

        @Override
        public void onPostExecute(Object result) {
            onMoreLoaded((FileList) result);
        }

        @Override
        public void onError(Exception e) {
            //如果Activity关闭或正在被finish，则不做任何操作
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Instead of failing, reloads everything loaded so far as one first page. For example,
            // pageSize 20 at pageNum 3 becomes a single request for 60 rows from page 1, which
            // onMoreLoaded then treats as a reset.
            if (e instanceof ReloadRequiredException) {
                FileListParams param = requestParam.copy();
                param.pageNum = 1;
                int pageSize = (requestParam.pageSize * requestParam.pageNum);
                param.pageSize = pageSize;
                param.fromCache = false;
                param.forceRefresh = true;

                reloadFiles(param, new LoadMoreCallback(param));
            } else {
                // Other errors only stop the footer animation and show a toast; currentParam is
                // unchanged, so the next load-more asks for the same page again.
                stopLoadingMore();
                showError(e, "");
            }
        }

        public void onMoreLoaded(FileList result) {
            //如果Activity关闭或正在被finish，则不做任何操作
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            stopLoadingMore();
            currentParam = requestParam.copy();
            // A request for page 1 is treated as the widened reload: the list is replaced and the
            // page count converted back as in onRefreshLoaded, so 60 rows at an original size of
            // 20 become pageNum 3 with pageSize 20.
            int pageStart = 1;
            boolean isResetData = false;
            if (requestParam.pageNum == pageStart) {
                int pageIndex = requestParam.pageSize % GatewayFileFragment.this.requestParam.pageSize;
                currentParam.pageNum = requestParam.pageSize / GatewayFileFragment.this.requestParam.pageSize + (pageIndex == 0 ? 0 : 1);
                currentParam.pageSize = GatewayFileFragment.this.requestParam.pageSize;
                isResetData = true;
            }
            List<FolderOrFile> files = FileMenuUtils.toFolderOrFileList(result);
            updateItems(files, isResetData);
            //这里决定hasMoreData的值，之后决定什么情况该停止加载的动画
            //还决定了mListView 尾部的状态
            boolean hasMoreData = files != null ? files.size() >= requestParam.pageSize : false;
            GatewayFileFragment.this.hasMoreData = hasMoreData;
            setPullLoadEnabled(hasMoreData);
        }
    }

}
