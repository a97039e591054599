/*
 * Searches the cloud space given by the launching intent, under the folder id it also carries, and
 * shows the hits in a list that loads more pages as the user scrolls. Submitted queries and
 * load-more requests go to a SearchPresenter, which reports back through the inner
 * SearchResultListener. Results are appended to fileItems, the one list shared by the adapter
 * worker, the rename APIs and the deletion helper. Row taps and menu actions come from
 * CorpShareFileListWorker through FileItemListener, which opens files or folders or raises confirm
 * dialogs whose listeners call back into the package-private helpers here. An EventBus
 * subscription, registered in onCreate and removed in onDestroy, drops rows deleted elsewhere.
 */
package com.cn21.ecloud.corp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ActivitiesOrDlnaActivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.filesearch.FileSearchRequester;
import com.cn21.ecloud.activity.filesearch.SearchPresenter;
import com.cn21.ecloud.activity.filesearch.SearchView2;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.corp.adapter.CorpShareFileListWorker;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 集团文件搜索Activity
 */
public class CorpFileSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnClickListener, XListView.ListViewListener {

    /**
     * Paging result list: pull-to-refresh is off, and load-more is switched on or off by the
     * presenter through setHasMore.
     */
    private XListView resultList;
    /**
     * Built lazily by the first notifyDataSetChanged call; null means the adapter and worker do
     * not exist yet.
     */
    private DataBaseAdapter listAdapter;

    private TextView cancelButton;
    EditTextWithDrawable searchEdit;
    /**
     * Created during field initialisation, before onCreate runs, and attached to the search box in
     * initViews.
     */
    TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    private LinearLayout emptyView;
    /**
     * Created in initSearchManager once spaceToken has been read, so it is null until onCreate has
     * run.
     */
    SearchPresenter searchManager;
    private LoadingDialog loadingDialog;

    // Users selected folderId.
    long searchRootId;
    private TextView errorText;
    private View feedbackButton;
    private ImageView errorIcon;
    private TextView netTipButton;
    /**
     * Built together with listAdapter; keeps the expanded-row position and is handed the same
     * fileItems list on every refresh.
     */
    private CorpShareFileListWorker fileListWorker;
    /**
     * Replaced by a new dialog each time showRenameDialog runs.
     */
    private ConfirmDialog2 renameDialog;

    /**
     * Read from the launching intent. notifyDataSetChanged and openFileByType call methods on it,
     * so callers must supply one.
     */
    PlatformSpaceToken spaceToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_file);

        // Defaults to 0 when the caller gives no root; every search and next-page request uses
        // this id.
        searchRootId = getIntent().getLongExtra("ParamSearchRoot", 0L);
        spaceToken = (PlatformSpaceToken) getIntent().getSerializableExtra("ParamSpaceToken");

        // Views are set up first and the presenter second, after both extras are read, because the
        // requester is built with spaceToken.
        initViews();
        initSearchManager();

        // fileOperator works in the same space token as the search, so copy and delete requests
        // act in that space.
        fileOperator = new BaseListAgent(getSerialExecutor(), getAutoCancelController(), spaceToken);

        // Registration lets onEvent receive posts tagged CorpFileSearchDelete; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    private void initSearchManager() {
        // The requester carries the space token; the presenter drives searching and paging and
        // reports to SearchResultListener.
        FileSearchRequester requester = new FileSearchRequester(this, spaceToken);
        searchManager = new SearchPresenter(requester, new SearchResultListener());
    }

    private void initViews() {
        searchEdit = (EditTextWithDrawable) findViewById(R.id.search_edittext);
        searchEdit.setOnEditorActionListener(editorActionListener);

        cancelButton = (TextView) findViewById(R.id.search_file_cancle);
        cancelButton.setOnClickListener(this);

        resultList = (XListView) findViewById(R.id.list_search_file);
        // Only load-more paging is used here; onRefresh is left empty.
        resultList.setPullRefreshEnable(false);
        resultList.setPullLoadEnable(true);
        resultList.setFooterViewEnable(true);
        resultList.setHeaderDividersEnabled(false);
        resultList.setFooterDividersEnabled(false);
        resultList.setXListViewListener(this);


        //empty view
        emptyView = (LinearLayout) findViewById(R.id.no_content);
        errorText = (TextView) findViewById(R.id.txt_err_msg);
        errorIcon = (ImageView) findViewById(R.id.img_err_icon);
        feedbackButton = findViewById(R.id.btn_feedback);
        feedbackButton.setOnClickListener(new CorpFileSearchHideKeyboardClickListener(this));
        netTipButton = (TextView) findViewById(R.id.net_tip_btn);
        netTipButton.setOnClickListener(new RenameClickListener(this));
    }

    protected void openFile(final com.cn21.ecloud.analysis.bean.File mFile) {
        if (FileUtils2.isKnownType(mFile.name)) {
            openFileByType(mFile);
        } else {
            openFileByType(mFile);
        }
    }

    protected void openFileByType(final com.cn21.ecloud.analysis.bean.File mFile) {
        if (this == null || this.isFinishing()) {
            CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        // Type codes as handled here: 0 and 4 open through OpenFileProcess, 1 opens the image
        // viewer, 2 and 3 only show a toast, and any other value does nothing.
        switch (mFile.type) {
            case 0:
            case 4:
                long serviceId = SessionManager.getInstance().getServiceId();
                OpenFileProcess.OpenMenuParam param = new OpenFileProcess.OpenMenuParam();
                param.showDeleteItem = true;
                param.showOpenItem = false;

                // The open menu offers download only for service ids 1 and 2. Delete is always
                // shown, while open and more are never shown.
                if(serviceId == 1 || serviceId == 2) {
                	param.showDownloadItem = true;
                } else {
                	param.showDownloadItem = false;
                }
                param.showMoreItem = false;
                 
                param.netApiParam = spaceToken;
                OpenFileProcess.getInstance().openFile(this, mFile, param);
                break;
            case 1: {
                // The viewer gets only the type-1 files from the current results, so index counts
                // images, not rows. For example, rows [folder, doc, imgA, imgB] give the list
                // [imgA, imgB], and tapping imgB gives index 1.
                ArrayList<com.cn21.ecloud.analysis.bean.File> imageList = CommonUtils.filterFilesByType(getFilesOnly(), 1);
                ApplicationEx appEx = (ApplicationEx) getApplication();
                // The list is parked on the application object under the viewer's class name, and
                // the intent passes that same name as imageListKey.
                appEx.setInternalActivityParam(DisplayMyPic.class.getName(), imageList);

                int index = imageList.indexOf(mFile);
                Intent displayImage = new Intent();
                displayImage.putExtra("activeImageIndex", index);
                displayImage.putExtra("imageListKey", DisplayMyPic.class.getName());
                displayImage.putExtra("platformSpaceToken", spaceToken);
                displayImage.setClass(this, DisplayMyPic.class);
                try {
                    this.startActivity(displayImage);
                } catch (Exception e) {
                    // If the viewer cannot start, the same key is passed to
                    // receiveInternalActivityParam, pairing the earlier set call.
                    appEx.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
                break;
            }

            case 2:
            case 3:
                CommonUtils.showToast(this, "暂不支持播放");
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Cancel and Back both finish with RESULT_OK and an empty intent.
        if (cancelButton == v) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen here, and the key event is still passed on to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone never searches; only a submit does.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Every new query is scoped to the root folder id taken from the intent.
        searchManager.search(searchRootId, query);
        return true;
    }

    private List<com.cn21.ecloud.analysis.bean.File> getFilesOnly() {
        List<com.cn21.ecloud.analysis.bean.File> files = new ArrayList<com.cn21.ecloud.analysis.bean.File>();
        // Keeps the list order and skips folders, so the image index in openFileByType is counted
        // over files only.
        for (FolderOrFile item : fileItems) {
            if (item.isFile) {
                files.add(item.nfile);
            }
        }
        return files;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Called by XListView when the footer is pulled; asks the presenter for the next page
        // under the same root.
        searchManager.loadNextPage(searchRootId);
    }

    /**
     * View side of the presenter: maps its callbacks onto the result list, the loading dialog and
     * the empty or error panel.
     */
    class SearchResultListener implements SearchView2 {
        @Override
        public void setHasMore(boolean hasMore) {
            resultList.setPullLoadEnable(hasMore);
        }

        @Override
        public void setLoading(boolean loading) {
            // The dialog is built once on first use and then reused. Show and dismiss are guarded,
            // so repeated true or false calls change nothing.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(CorpFileSearchActivity.this);
                loadingDialog.setMessage("正在搜索...");
            }
            if (loading) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void showResults(FileList list) {
            // Stops the footer spinner first, whether or not the page brought any rows.
            resultList.stopLoadMore();

            List<FolderOrFile> fileList = toItemList(list);
            // Appends the page to the rows already shown rather than replacing them.
            addResults(fileList, true);

            resultList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void showError(int errId, String errToast) {
            // The full error panel appears only when nothing is listed yet. With rows present only
            // a toast is shown, so earlier pages stay visible.
            if (fileItems.size() == 0) {
                // errId 1 shows the server-error panel with the feedback button. errId 2 shows the
                // network panel with the net tip button. Any other value shows the empty-result
                // panel 100dp lower, plus a toast.
                if (errId == 1) {
                    errorIcon.setImageResource(R.drawable.service_error_icon);
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)errorIcon.getLayoutParams();
                    margin.topMargin = 0;
                    errorIcon.setLayoutParams(margin);
                    errorText.setText("服务器开小差了，请稍后再试");
                    netTipButton.setVisibility(View.GONE);
                    feedbackButton.setVisibility(View.VISIBLE);
                } else if (errId == 2) {
                    errorIcon.setImageResource(R.drawable.service_error_icon);
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)errorIcon.getLayoutParams();
                    margin.topMargin = 0;
                    errorIcon.setLayoutParams(margin);
                    errorText.setText("网络开小差了");
                    netTipButton.setVisibility(View.VISIBLE);
                    feedbackButton.setVisibility(View.GONE);
                } else {
                    errorIcon.setImageResource(R.drawable.empty_view_icon);
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)errorIcon.getLayoutParams();
                    // 100dp converted to pixels for this screen; at a density of 2.0 that is 200
                    // px.
                    margin.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                            getResources().getDisplayMetrics());
                    errorIcon.setLayoutParams(margin);
                    errorText.setText("没有内容哦");
                    feedbackButton.setVisibility(View.GONE);
                    netTipButton.setVisibility(View.GONE);
                    CommonUtils.showToast(ApplicationEx.app, "没有搜索到更多内容");
                }
                emptyView.setVisibility(View.VISIBLE);
                resultList.setVisibility(View.GONE);
            } else {
                CommonUtils.showToast(ApplicationEx.app, "没有搜索到更多内容");
            }
        }

        @Override
        public void clearResults() {
            // Only takes focus off the search box; the rows already in fileItems stay.
            searchEdit.clearFocus();
        }
    }

    /**
     * A null list adds nothing, but the adapter is still refreshed.
     */
    private void addResults(List<FolderOrFile> fileList, boolean isLoadMore) {
        if (fileList != null) {
            fileItems.addAll(fileList);
        }
        notifyDataSetChanged();
    }

    /**
     * The first call builds the worker and adapter and routes item clicks to the worker; later
     * calls only push the list again and notify. In both paths a corp space passes the session's
     * service id, and any other space uses setShareFiles.
     */
    final void notifyDataSetChanged() {
        if (listAdapter == null) {
            fileListWorker = new CorpShareFileListWorker(this, fileItems, new FileItemListener());
            if (spaceToken.isCorpSpace()) {
                fileListWorker.setFileListWithCorp(fileItems, SessionManager.getInstance().getServiceId());//区分个人空间
            } else {
                fileListWorker.setShareFiles(fileItems);
            }
            listAdapter = new DataBaseAdapter(fileListWorker);
            resultList.setAdapter(listAdapter);
            resultList.setOnItemClickListener(fileListWorker);
        } else {
            if (spaceToken.isCorpSpace()) {
                fileListWorker.setFileListWithCorp(fileItems, SessionManager.getInstance().getServiceId());//区分个人空间
            } else {
                fileListWorker.setShareFiles(fileItems);
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Folders come before files in the result. Null input gives null, which addResults treats as
     * nothing to add, and a null folder or file list inside is skipped.
     */
    private List<FolderOrFile> toItemList(FileList fileList) {
        if (fileList == null) {
            return null;
        }

        List<FolderOrFile> items = new ArrayList<>();

        if (fileList.folderList != null)
        for (Folder folder : fileList.folderList) {
            items.add(new FolderOrFile(folder, null, false));
        }
        if (fileList.fileList != null)
        for (com.cn21.ecloud.analysis.bean.File file : fileList.fileList) {
            items.add(new FolderOrFile(null, file, true));
        }
        return items;
    }

    /**
     * Opens the folder in CorpCloudFileActivity with a ready first-page request in the same space:
     * page 1 of 30, list type 15, file type 0, sorted by the user's saved field and order.
     */
    protected void openFolder(Folder folder) {
        Intent intent = new Intent(this, CorpCloudFileActivity.class);
        intent.putExtra("folder", folder);

        FileListParams params = new FileListParams();
        params.spaceToken = this.spaceToken;
        params.folderId = folder.id;
        params.fileType = 0;
        params.listType = 15;
        params.orderBy = AppPreferences.getFileSortField(this);
        params.descending = AppPreferences.isSortOrderDescending(this);
        params.pageNum = 1;
        params.pageSize = 30;
        intent.putExtra("request_param", params);
        this.startActivity(intent);
    }

    /************************************************
     * 在集团搜索到文件列表，对文件和对象对操作
     ************************************************/
    protected final List<FolderOrFile> fileItems = new ArrayList<>();

    /**
     * Assigned in onCreate and used for the copy and delete requests below.
     */
    protected FileOperator fileOperator;

    /**
     * Receives row taps and menu actions from the worker. Actions wrap the single item in a list
     * because the dialogs and helpers work on lists.
     */
    class FileItemListener implements CorpShareFileListWorker.FileActionListener {

        @Override
        public void onFileItemClick(FolderOrFile item, int position) {
            // Files go through the type switch; folders open a new folder screen.
            if (item.isFile) {
                openFile(item.nfile);
            } else {
                openFolder(item.nfolder);
            }
        }

        @Override
        public void onFileSelectChanged(FolderOrFile item, boolean checked, int position) {
            List<FolderOrFile> items = new ArrayList<FolderOrFile>(1);
            items.add(item);
            if (!checked) {
                showDownloadConfirm(items, null);
            } else {
                downloadToLocal(items);
            }
        }

        @Override
        public void onDelete(FolderOrFile item) {
        }

        @Override
        public void onUnstar(FolderOrFile item) {
            Intent intent = new Intent(CorpFileSearchActivity.this, ActivitiesOrDlnaActivity.class);
            intent.putExtra("shareFile", (Parcelable) item.nfile);
            intent.putExtra("imageUrl", "");
            intent.putExtra("isHomeSpace", spaceToken.isFamilySpace());
            startActivity(intent);
        }

        @Override
        public void onMore(FolderOrFile item) {
            List<FolderOrFile> items = new ArrayList<FolderOrFile>(1);
            items.add(item);
            showDeleteConfirm(items);
        }

        @Override
        public void onRename(FolderOrFile item) {
        }

        @Override
        public void onDlna(FolderOrFile item) {
        }

        @Override
        public void onFileCheckChanged(FolderOrFile item, int position, boolean checked) {
            // One int holds the expanded row, so only one row can be open at a time; -1 collapses
            // them all.
            fileListWorker.setExpandedPosition(checked ? position : -1);
            notifyDataSetChanged();
            // Scroll the clicked item to visible screen.
            resultList.smoothScrollToPosition(position + resultList.getHeaderViewsCount());
        }

        @Override
        public void onShare(FolderOrFile item) {
            showRenameDialog(item);
        }

        @Override
        public void onSave(FolderOrFile item) {
            List<FolderOrFile> items = new ArrayList<>();
            items.add(item);
            showSaveAsDialog(items);
        }

    }

    /**
     * Shows a one-entry menu whose only item, 重命名, is handled by RenameClickHandler for this item.
     */
    private void showRenameDialog(FolderOrFile item) {
        renameDialog = new ConfirmDialog2(this, getWindow().getDecorView());
        renameDialog.addTextItem("重命名", new RenameClickHandler(this, item));
        renameDialog.show();
    }

    /**
     * 处理对文件和文件夹的重命名操作
     * @param item  文件或文件夹引用
     */
    public void handleItemAction(FolderOrFile item) {
        // Null items are ignored. Files and folders go to separate rename APIs; both receive
        // fileItems, and their callbacks receive the item.
        if (item == null) {
            return;
        }
        if (item.isFile) {
            FileRenameApi api = new FileRenameApi(this, new FileRenameCallbackImpl(this, item), spaceToken);
            api.showFileRenameDialog(item.nfile, fileItems);
        } else {
            FolderRenameApi api = new FolderRenameApi(this, new FolderRenameCallbackImpl(this, item), spaceToken);
            api.showFolderRenameDialog(item.nfolder, fileItems);
        }
    }

    /**
     * The items and the dialog are handed to DeleteConfirmListener, which is attached as the
     * confirm action.
     */
    private void showDeleteConfirm(List<FolderOrFile> items) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否删除", null);
        confirmDialog.setConfirmButton(null, new DeleteConfirmListener(this, items, confirmDialog));
        confirmDialog.setCancelButton(null, new CancelDialogListener(this, confirmDialog));
        confirmDialog.show();
    }

    /**
     * downloadPath may be null; it goes unchanged, with the items and the dialog, to the confirm
     * listener.
     */
    private void showDownloadConfirm(List<FolderOrFile> items, String downloadPath) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
        confirmDialog.setConfirmButton(null,
                new CorpFileSearchDownloadDialogClickListener(this, confirmDialog, items, downloadPath));
        confirmDialog.setCancelButton(null, new CorpFileSearchDialogDismissListener(this, confirmDialog));
        confirmDialog.show();
    }

    private void downloadToLocal(List<FolderOrFile> items) {
        // Makes sure the download directory exists before the confirm dialog offers that path.
        String basePath = StorageManager2.getInstance().getDownloadDir(1);
        File downloadDir = new File(basePath);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        showDownloadConfirm(items, basePath);
    }

    /**
     * Removes from fileItems each requested item whose id matches a returned deleted entry. Files
     * and folders are matched separately, so ids are compared only within the same kind. For
     * example, with requested [file 7, folder 7] and a result listing only file 7, just the file
     * row goes. A null result changes nothing.
     */
    void removeDeletedItems(FileList deletedFiles, List<FolderOrFile> requestedFiles) {
        if (deletedFiles != null) {
            for (int i = 0; i < deletedFiles.fileList.size(); i++) {
                com.cn21.ecloud.analysis.bean.File removedFile = deletedFiles.fileList.get(i);
                for (int j = 0; j < requestedFiles.size(); j++) {
                    FolderOrFile item = requestedFiles.get(j);
                    if (item.isFile && item.nfile.id == removedFile.id) {
                        fileItems.remove(item);
                        // Each returned entry removes at most one requested row.
                        break;
                    }
                }
            }
            for (int i = 0; i < deletedFiles.folderList.size(); i++) {
                Folder removedFolder = deletedFiles.folderList.get(i);
                for (int j = 0; j < requestedFiles.size(); j++) {
                    FolderOrFile item = requestedFiles.get(j);
                    if (!item.isFile && item.nfolder.id == removedFolder.id) {
                        fileItems.remove(item);
                        break;
                    }
                }
            }
            // Removing rows shifts positions, so any expanded row is collapsed before the redraw.
            fileListWorker.setExpandedPosition(-1);
            notifyDataSetChanged();
        }
    }

    /**
     * Converts the rows to a FileList and asks fileOperator to save them with a null second
     * argument, reporting to CopyTaskCallback. A null list does nothing.
     */
    final void copyFilesToCloud(List<FolderOrFile> items) {
        if (items != null) {
            FileList requestedFiles = FileMenuUtils.toFileList(items);
            fileOperator.saveFiles(requestedFiles, null, new CopyTaskCallback(this));
        }
    }

    /**
     * Folders are dropped and only files are downloaded, in this space. saveFile goes both to
     * DownloadManager and to the result listener.
     */
    final void downloadFilesTo(List<FolderOrFile> items, String downloadPath, boolean saveFile) {
        List<com.cn21.ecloud.analysis.bean.File> files = FileMenuUtils.getFilesOnly(items);

        CorpFileSearchDownloadResultListener callback = new CorpFileSearchDownloadResultListener(
                this,saveFile);
        DownloadManager.getInstance().download(this, files, downloadPath, spaceToken, callback, saveFile);
    }

    /**
     * The destination line under the title switches to the school path when
     * CorpListActivity.corpType is 2.
     */
    private void showSaveAsDialog(final List<FolderOrFile> items) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        String destPath = getResources().getString(R.string.saveAs_dest_path);
        if(CorpListActivity.corpType == 2) {
            destPath = getResources().getString(R.string.saveAs_school_path);
        }

        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否转存", destPath);
        confirmDialog.setConfirmButton(null, new SaveToPersonalListener(this, items, confirmDialog));
        confirmDialog.setCancelButton(null, new CancelDialogListener(this, confirmDialog));
        confirmDialog.show();
    }

    final void saveFilesToCloud(List<FolderOrFile> items) {
        FileList files = FileMenuUtils.toFileList(items);
        fileOperator.deleteFiles(files, new DeleteFilesTask(this, items));
    }

    /**
     * Starts from the generic message for e, with 转存失败 as the fallback. For
     * ECloudResponseException, reasons 2 and 3 use the specific already-saved and not-found
     * strings. A message that CommonUtils still counts as unknown gets the feedback dialog; any
     * other gets a tip toast.
     */
    final void showSaveError(Exception e) {
        String message = CommonUtils.getErrorMessage(this, e, "转存失败");
        if (e != null && e instanceof ECloudResponseException) {
            ECloudResponseException restApiException = (ECloudResponseException) e;
            int errorCode = restApiException.getReason();
            if (errorCode == 2) {
                message = getString(R.string.saveAs_result_alreadyErrorMessage);
            } else if (errorCode == 3) {
                message = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
            }
        }
        if (CommonUtils.isUnknownError(message)) {
            CommonUtils.showFeedbackDialog(this, "转存文件失败", "服务器开小差了，转存文件失败");
        } else {
            CommonUtils.showTipToast(this, message, 0);
        }
    }

    /**
     * Posts saveToPersonalCloud with type 1 for a corp space and type 2 otherwise, including a
     * null token, together with the given result code.
     */
    final void reportSaveResult(int resultCode) {
        Map<String, Object> args = new HashMap<String, Object>();
        if (spaceToken != null && spaceToken.isCorpSpace()) {
            args.put("type", 1);
        } else {
            args.put("type", 2);
        }
        args.put("result", resultCode);
        CommonUtils.postUserAction("saveToPersonalCloud", args);
    }

    /**
     * 订阅EventBus中的事件
     * @param arg  事件参数
     */
    @Subscriber(tag = "CorpFileSearchDelete")
    public void onEvent(Long arg) {
        // remove from list
        if (FileUtils2.removeById(fileItems, arg)) {
            // Redraws only when removeById reports that a row with that id was removed.
            notifyDataSetChanged();
        }
    }

}
