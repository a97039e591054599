/*
 * Searches files and folders within one cloud space and lets the user act on each result: open,
 * download, delete, rename, or save a copy to the personal cloud. The launching intent supplies
 * the search root and the `SpaceToken`, and `onCreate` must set both before `initSearch` and the
 * task runner are built, because each is bound to that token. A keyboard search clears `fileItems`
 * and calls `SearchController`, which reports back through `SearchResultHandler`. Each page is
 * converted to `FolderOrFile` entries, appended to `fileItems`, and pushed to the list through
 * `refreshList`. That one list is the shared state that delete, rename and the EventBus deletion
 * event all edit in place before refreshing.
 */
package com.cn21.ecloud.domain.corp.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.filesearch.SearchController;
import com.cn21.ecloud.activity.filesearch.SearchDataSource;
import com.cn21.ecloud.activity.filesearch.SearchListener;
import com.cn21.ecloud.activity.filesearch.SearchParams;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.manager.opener.FileOpener;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.business.fileop.RenameFolderDialog;
import com.cn21.ecloud.cache.FileCacheManager;
import com.cn21.ecloud.common.base.AsyncCallback2;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.domain.corp.adapter.CorpShareFileListWorker;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.filemanage.core.FileTaskRunner;
import com.cn21.ecloud.operation.file.impl.SerialTaskRunner;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.AccountManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.navigation.FolderNavigator;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.widget.XListView.LoadListener;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is its own listener for three roles: clicks on the cancel button, load-more
 * requests from the `XListView` footer, and query submission.
 */
public class CorpFileSearchActivity extends BaseActivity implements OnClickListener, LoadListener,
        OnQueryTextListener {

    private XListView resultListView;
    private ListAdapter listAdapter;
    private CorpShareFileListWorker listWorker;
    /**
     * Holds every result shown. It is the same list object handed to the list worker. Each page
     * appends to it, a keyboard search clears it, and delete, rename and the deletion event edit
     * it.
     */
    protected final List<FolderOrFile> fileItems = new ArrayList<>();

    /**
     * Reused across `search` and `loadMore`, so paging keeps the same keyword and search root.
     */
    private SearchParams searchParams = new SearchParams();

    private TextView cancelButton;
    private EditText searchEditText;
    private LinearLayout emptyLayout;

    /**
     * Created on first use in `setSearchLoading` and reused for every later search or page.
     */
    private LoadingDialog loadingDialog;
    private SearchController searchController;

    /**
     * Read from the launching intent in `onCreate`, then passed to the data source, task runner,
     * list worker and each file operation.
     */
    private SpaceToken spaceToken;

    private ImageView errorIcon;
    private TextView errorText;
    private View feedbackButton;
    private TextView netTipButton;

    /**
     * Built in `onCreate` and used for the copy (save-to-personal-cloud) and delete operations.
     */
    protected FileTaskRunner taskRunner;

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to default handling, so typing alone starts no
        // search.
        return false;
    }

    /**
     * 获取搜索列表中的文件项
     */
    private List<File> collectFiles() {
        // Keeps only file entries, in list order, and skips folders. The image viewer list is
        // built from this.
        List<File> files = new ArrayList<File>();
        for (FolderOrFile folderOrFile : fileItems) {
            if (folderOrFile.isFile) {
                files.add(folderOrFile.nfile);
            }
        }

        return files;
    }

    private void initSearch() {
        // The data source is bound to `spaceToken`, so this must run after `onCreate` has read the
        // token.
        SearchDataSource searchDataSource = new SearchDataSource(this, spaceToken);
        SearchResultHandler resultHandler = new SearchResultHandler();
        searchController = new SearchController(searchDataSource, resultHandler);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Unlike the keyboard search action, this path does not clear `fileItems`, so these
        // results are appended after whatever is already listed.
        searchParams.keyword = query;
        searchController.search(searchParams);
        return true;
    }

    @Override
    public void onClick(View view) {

        if (view == cancelButton) {
            // Returns `RESULT_OK` with an empty intent, the same result the back key produces.
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.search_edittext);
        searchEditText.setOnEditorActionListener(editorActionListener);

        cancelButton = (TextView) findViewById(R.id.search_file_cancle);
        cancelButton.setOnClickListener(this);

        resultListView = (XListView) findViewById(R.id.list_search_file);
        // Pull-to-refresh is off, which is why `onRefresh` is empty. Load-more is on, so reaching
        // the footer calls `onLoadMore`, and the controller can later switch it through
        // `setLoadMoreEnabled`.
        resultListView.setPullRefreshEnable(false);
        resultListView.setPullLoadEnable(true);
        resultListView.setFooterViewEnable(true);
        resultListView.setHeaderDividersEnabled(false);
        resultListView.setFooterDividersEnabled(false);
        resultListView.setXListViewListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.no_content);
        errorText = (TextView) findViewById(R.id.txt_err_msg);
        errorIcon = (ImageView) findViewById(R.id.img_err_icon);
        feedbackButton = findViewById(R.id.btn_feedback);
        // `NoMultiClickListener` is used so that rapid repeat taps open the feedback screen once.
        feedbackButton.setOnClickListener(new NoMultiClickListener() {

            @Override
            public void onNoMultiClick(View view) {
                ToastUtils.openFeedback(CorpFileSearchActivity.this);
            }
        });
        netTipButton = (TextView) findViewById(R.id.net_tip_btn);
        netTipButton.setOnClickListener(new NoMultiClickListener() {

            @Override
            public void onNoMultiClick(View view) {
                ToastUtils.openNetSettings(CorpFileSearchActivity.this);
            }
        });
    }

    /**
     * Callback target for `SearchController`. It updates this activity's views and `fileItems` as
     * the search progresses.
     */
    class SearchResultHandler implements SearchListener {

        @Override
        public void showEmptyOrError(int errorType, String errorMsg) {
            // The branch depends on whether results are already listed. With none, the full
            // empty/error view replaces the list. With some, such as when a later page fails or is
            // empty, only a toast appears and the list stays.
            if (fileItems.size() == 0) {
                // `errorType` 1 shows the server-error state with a feedback button, 2 shows the
                // network state with a settings button, and any other value is treated as no
                // results.
                if (errorType == 1) {// 服务器异常
                    errorIcon.setImageResource(R.drawable.service_error_icon);
                    MarginLayoutParams marginParams = (MarginLayoutParams) errorIcon.getLayoutParams();
                    // The icon's top margin is reset to 0 because the no-results branch sets 100dp
                    // on the same layout params, and that margin would otherwise carry over.
                    marginParams.topMargin = 0;
                    errorIcon.setLayoutParams(marginParams);
                    errorText.setText("服务器开小差了，请稍后再试");
                    netTipButton.setVisibility(View.GONE);
                    feedbackButton.setVisibility(View.VISIBLE);
                } else if (errorType == 2) {// 网络异常
                    errorIcon.setImageResource(R.drawable.service_error_icon);
                    MarginLayoutParams marginParams = (MarginLayoutParams) errorIcon.getLayoutParams();
                    marginParams.topMargin = 0;
                    errorIcon.setLayoutParams(marginParams);
                    errorText.setText("网络开小差了");
                    netTipButton.setVisibility(View.VISIBLE);
                    feedbackButton.setVisibility(View.GONE);
                } else {// 没有搜索到结果
                    errorIcon.setImageResource(R.drawable.empty_view_icon);
                    MarginLayoutParams marginParams = (MarginLayoutParams) errorIcon.getLayoutParams();
                    // Converts 100dp to pixels for the current screen; at density 2.0 this gives
                    // 200px.
                    final int valueDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
                            .getDisplayMetrics());
                    marginParams.topMargin = valueDp;
                    errorIcon.setLayoutParams(marginParams);
                    errorText.setText("没有内容哦");
                    feedbackButton.setVisibility(View.GONE);
                    netTipButton.setVisibility(View.GONE);
                    // This branch shows the toast in addition to the empty view.
                    ToastUtils.showErrorToast(ApplicationEx.app, "没有搜索到更多内容");
                }

                emptyLayout.setVisibility(View.VISIBLE);
                resultListView.setVisibility(View.GONE);
            } else {
                ToastUtils.showErrorToast(ApplicationEx.app, "没有搜索到更多内容");
            }
        }

        @Override
        public void setSearchLoading(boolean isloading) {
            // The dialog is built once. The `isShowing` checks make a repeated call with the same
            // flag do nothing.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(CorpFileSearchActivity.this);
                loadingDialog.setMessage("正在搜索...");
            }

            if (isloading) {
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
        public void showSearchResult(FileList fileList) {
            // Stops the footer's loading state before the new page is appended.
            resultListView.stopLoadMore();
            // A null `FileList` becomes null here; `addFiles` then skips appending but still
            // refreshes the list.
            List<FolderOrFile> folderOrFiles = toFolderOrFiles(fileList);
            addFiles(folderOrFiles, true);

            // Brings the list back and hides the empty view, undoing any earlier empty or error
            // state.
            resultListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        public void setLoadMoreEnabled(boolean enabled) {
            resultListView.setPullLoadEnable(enabled);
        }

        @Override
        public void clearSearchFocus() {
            searchEditText.clearFocus();
        }

    }

    /**
     * The first call builds the worker and adapter and wires the item click. Later calls only
     * resync the worker and redraw. In a corporate space the worker also receives the current
     * account type.
     */
    private void refreshList() {
        if (listAdapter == null) {
            // The worker receives `fileItems` itself together with `FileItemActionHandler`, which
            // handles taps and the operation menu.
            listWorker = new CorpShareFileListWorker(this, fileItems, spaceToken, new FileItemActionHandler());

            if (spaceToken.isCorpSpace()) {
                listWorker.updateFiles(fileItems, AccountManager.getInstance().getAccountType());
            } else {
                listWorker.setFiles(fileItems);
            }
            listAdapter = new ListAdapter(listWorker);
            resultListView.setAdapter(listAdapter);
            // The worker is also the item-click listener, so taps go through it to the action
            // handler.
            resultListView.setOnItemClickListener(listWorker);
        } else {

            if (spaceToken.isCorpSpace()) {
                listWorker.updateFiles(fileItems, AccountManager.getInstance().getAccountType());
            } else {
                listWorker.setFiles(fileItems);
            }
            // Only redraws; the adapter and worker from the first call are kept.
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles what the list worker reports: a tap opens the item, and an operation request opens
     * the bottom menu.
     */
    class FileItemActionHandler implements CorpShareFileListWorker.FileActionListener {

        @Override
        public void onItemClick(FolderOrFile item, int position) {
            // Files go to `openFileItem`; folders are opened through `FolderNavigator`.
            if (item.isFile) {
                openFileItem(item.nfile);
            } else {
                openFolder(item.nfolder);
            }
        }

        @Override
        public void onItemOperation(final FolderOrFile item, int position, boolean isFolderPre) {
            // Menu order: resave first, then download (files only), then delete, then rename. A
            // folder therefore gets three entries and a file gets four.
            List<FileMenuItem> menuItems = new ArrayList<>();

            // 转存
            FileMenuItem resave = new FileMenuItem(FileMenuType.MENU_RESAVE);
            menuItems.add(resave);
            // 下载(只添加文件)
            if (item.isFile)
                menuItems.add(new FileMenuItem(FileMenuType.MENU_DOWNLOAD));
            // 删除
            menuItems.add(new FileMenuItem(FileMenuType.MENU_DEL));
            // 重命名
            menuItems.add(new FileMenuItem(FileMenuType.MENU_RENAME));

            // The dialog is given the item, the menu, an empty string, the space token and the
            // corporate list worker type.
            FileBottomDialog dialog = new FileBottomDialog(mContext, item, menuItems, "", spaceToken, CloudFileListWorker.ListWorkerType.CORP_FILE_LISTWORKER);
            dialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {

                @Override
                public void onFileSelected(FolderOrFile folderOrFile, FileMenuType menuItem) {

                    // The selected item is wrapped in a one-element list because the confirm,
                    // delete and download methods take lists.
                    List<FolderOrFile> dataList = new ArrayList<FolderOrFile>();
                    dataList.add(folderOrFile);

                    switch (menuItem) {
                        case MENU_DOWNLOAD:
                            // Type 1, marked as image, goes through `downloadFiles`, which
                            // prepares a directory and passes its path. Every other item goes
                            // straight to `confirmDownload` with a null path.
                            boolean isImageFile = folderOrFile.isFile && folderOrFile.nfile.type == 1;
                            if (isImageFile) {// 图片
                                downloadFiles(dataList);
                            } else {
                                confirmDownload(dataList, null);
                            }

                            break;
                        case MENU_DEL:// 删除
                            confirmDelete(dataList);
                            break;
                        case MENU_RENAME:// 重命名
                            renameItem(folderOrFile);
                            break;
                        case MENU_RESAVE:// 转存
                            confirmSaveAs(dataList);
                            break;
                    }

                }
            });
            dialog.show();

        }

    }

    private void confirmSaveAs(final List<FolderOrFile> items) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        String dest = getResources().getString(R.string.saveAs_dest_path);
        // The destination line shown depends on the static `CorpListActivity.corpSortType`: 2
        // selects the `saveAs_school_path` string; any other value uses `saveAs_dest_path`.
        dialog.setContent(R.drawable.confirm_dialog_icon, "是否转存", CorpListActivity.corpSortType == 2? getResources()
                .getString(R.string.saveAs_school_path) : dest);
        dialog.setConfirmButton(null, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the copy, closes the confirm dialog, and then logs the action and event.
                saveFilesToPersonalCloud(items);
                dialog.dismiss();
                // 打log
                ToastUtils.logAction("corp_saveFileToPersonalCloud", null);
                ToastUtils.logEvent("saveToPersonalCloud ", null);
            }
        });
        dialog.setCancelButton(null, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void saveFilesToPersonalCloud(final List<FolderOrFile> items) {
        // A null list returns silently: no dialog appears and no result is reported.
        if (items == null) {
            return;
        }

        FileList srcfiles = FileMenuUtils.convert(items);

        // Copies the converted list with a null destination. Each callback instance owns its own
        // loading dialog, shown in `onPreExecute` and dismissed in `onPostExecute` or `onError`.
        taskRunner.copyFiles(srcfiles, null, new AsyncCallback2<FileList>() {
            private LoadingDialog dialog = null;

            @Override
            public void onPreExecute() {
                if (dialog == null) {
                    dialog = new LoadingDialog(CorpFileSearchActivity.this);
                    dialog.setMessage("正在转存文件");
                }
                dialog.show();
            }

            @Override
            public void onPostExecute(FileList result) {

                // If the activity is finishing, all UI work is skipped, including dismissing the
                // dialog and reporting the result.
                if (isFinishing()) {
                    return;
                }

                if (dialog != null)
                    dialog.dismiss();
                // A null result shows no toast but is still reported below as success (1).
                if (result != null) {// 转存成功
                    ToastUtils.showToast(CorpFileSearchActivity.this, "转存成功", 1);
                }

                reportSaveResult(1);
            }

            @Override
            public void onError(Exception e) {

                if (isFinishing()) {
                    return;
                }
                if (dialog != null)
                    dialog.dismiss();
                showSaveAsError(e);

                // Failures are reported with result 0.
                reportSaveResult(0);
            }
        });
    }

    private void showSaveAsError(Exception e) {
        // The default message comes from `getErrorMessage`, with the given fallback text.
        String errorMsg = ToastUtils.getErrorMessage(this, e, "转存失败");

        if (e != null && e instanceof ECloudResponseException) {
            ECloudResponseException err = (ECloudResponseException) e;
            // Server reasons 2 and 3 replace the default with the
            // `saveAs_result_alreadyErrorMessage` and `saveAs_result_fileNotFoundErrorMessage`
            // strings; any other reason keeps the default.
            switch (err.getReason()) {
                case 2:
                    errorMsg = getString(R.string.saveAs_result_alreadyErrorMessage);
                    break;
                case 3:
                    errorMsg = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
                    break;
            }
        }

        // If the message is empty after these steps, an alert dialog is shown instead of a toast.
        if (ToastUtils.isEmptyMessage(errorMsg)) {
            ToastUtils.showAlert(this, "转存文件失败", "服务器开小差了，转存文件失败");
        } else {
            ToastUtils.showToast(CorpFileSearchActivity.this, errorMsg, 0);
        }
    }

    protected void openFileItem(File file) {
        String fileName = file.name;
        // Both branches call `openFile`, so the name check does not change the outcome.
        if (FileUtils2.isImageName(fileName)) {// 图片
            openFile(file);
        } else {
            openFile(file);
        }
    }

    protected void openFile(File file) {
        // If the activity is closing, only a generic error toast appears and nothing opens.
        if (isFinishing()) {
            ToastUtils.showErrorToast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        // Dispatches on `file.type`: 1 opens the image viewer, 2 and 3 show a "not supported"
        // toast, and 0 and 4 go to `FileOpener`. Any other value does nothing.
        switch (file.type) {
            case 1:
                // The viewer's list is every listed file passed through `filterMedia` with 1. It
                // is stored on the application under `DisplayMyPic`'s class name, and that name is
                // sent as the key extra.
                List<File> imgFiles = collectFiles();
                imgFiles = ToastUtils.filterMedia(imgFiles, 1);
                ApplicationEx application = ((ApplicationEx) getApplication());
                application.setInternalActivityParam(DisplayMyPic.class.getName(), imgFiles);

                Intent intent = new Intent();
                // The tapped file's position in the filtered list is the viewer's start index. For
                // example, tapping the third image after two others gives 2.
                int init_index = imgFiles.indexOf(file);
                intent.putExtra("activeImageIndex", init_index);
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                intent.putExtra("platformSpaceToken", spaceToken);
                intent.setClass(this, DisplayMyPic.class);

                try {
                    startActivity(intent);
                } catch (Exception e) {
                    // If the activity cannot start, the stored list is taken back off the
                    // application so it is not left behind.
                    application.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
                break;
            case 2:
            case 3:
                ToastUtils.showErrorToast(this, "暂不支持播放");
                break;
            case 0:
            case 4:
                long accountType = AccountManager.getInstance().getAccountType();
                FileOpener.TransferOptions opts = new FileOpener.TransferOptions();
                // Account types 1 and 2 set `companyAccount`; every other account type clears it.
                if (accountType == 1L || accountType == 2L) {
                    opts.companyAccount = true;
                } else {
                    opts.companyAccount = false;
                }
                opts.spaceToken = spaceToken;
                FileOpener opener = FileOpener.getInstance();
                opener.open(this, file, opts);
                break;
        }

    }

    private void reportSaveResult(int isSuccess) {
        // Reports `type` 1 for a corporate space and 2 for a null or any other space, plus the 0/1
        // outcome as `result`.
        Map<String, Object> reportMap = new HashMap<String, Object>();

        if (spaceToken == null || !spaceToken.isCorpSpace()) {
            reportMap.put("type", 2);
        } else {
            reportMap.put("type", 1);// 企业空间
        }

        reportMap.put("result", isSuccess);

        ToastUtils.logEvent("saveToPersonalCloud", reportMap);
    }

    private void addFiles(List<FolderOrFile> files, boolean addRefreshPre) {
        if (files != null)
            fileItems.addAll(files);
        // Refreshes even when nothing was appended, so a null page still resyncs the list.
        refreshList();
    }

    @Override
    public void onLoadMore() {
        // Passes the same params object, so the next page continues the current keyword and root.
        searchController.loadMore(searchParams);
    }

    private List<FolderOrFile> toFolderOrFiles(FileList fileList) {
        if (fileList == null) {
            return null;
        }

        // Folders come first, then files, each in server order. For example, 2 folders and 3 files
        // give 5 entries, with the folders at positions 0 and 1. A null list on either side is
        // skipped.
        List<FolderOrFile> folderOrFiles = new ArrayList<FolderOrFile>();

        if (fileList.folderList != null) {
            for (Folder folder : fileList.folderList) {
                // The third argument is the `isFile` flag. It is false here and true below, which
                // is what `collectFiles` and the menu logic check.
                FolderOrFile folderOrFile = new FolderOrFile(folder, null, false);
                folderOrFiles.add(folderOrFile);
            }
        }

        if (fileList.fileList != null) {
            for (File file : fileList.fileList) {
                FolderOrFile folderOrFile = new FolderOrFile(null, file, true);
                folderOrFiles.add(folderOrFile);
            }
        }

        return folderOrFiles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_file);

        // If the intent has no `ParamSearchRoot`, the search root defaults to 0.
        long parentId = getIntent().getLongExtra("ParamSearchRoot", 0l);
        searchParams.searchRoot = parentId;
        spaceToken = (SpaceToken) getIntent().getSerializableExtra("ParamSpaceToken");
        initViews();

        initSearch();

        // Built from the base activity's executor and auto-cancel controller, plus the space token
        // read above.
        taskRunner = new SerialTaskRunner(getSerialExecutor(), getAutoCancelController(), spaceToken);

        // Registration lets `onEvent` receive deletion events; `onDestroy` unregisters, and the
        // two must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onRefresh() {

    }

    @Subscriber(tag = "CorpFileSearchDelete")
    public void onEvent(Long fileId) {
        if (FileUtils2.removeFileById(fileItems, fileId)) {
            refreshList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets `RESULT_OK` and finishes, then still passes the key to the base class.
            setResult(RESULT_OK, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent arg2) {
            // Only the IME search action is handled; any other action returns false for default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
                // Hides the soft keyboard, if one is active, before the search starts.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                // Clearing first means the new results replace the old ones. The keyword is
                // trimmed, so "  report " searches for "report".
                fileItems.clear();
                searchParams.keyword = searchEditText.getText().toString().trim();
                searchController.search(searchParams);
                return true;
            }

            return false;
        }
    };

    /**
     * 确认是否删除所选文件
     */
    private void confirmDelete(final List<FolderOrFile> items) {
        // The dialog is attached to the window's decor view and gets one red delete button; no
        // cancel button is added here.
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, getWindow().getDecorView());
        dialog.setTitle("是否确定删除所选文件", null);
        ConfirmDialog2.ButtonItem deleteButton = new ConfirmDialog2.ButtonItem();
        deleteButton.text = "删除";
        deleteButton.textColor = "#f01614";
        dialog.addButton(deleteButton, new NoMultiClickListener() {

            @Override
            public void onNoMultiClick(View view) {
                // Closes the confirm dialog before deleting. The log action depends on the space:
                // corporate and shared spaces each log their own action, and any other or null
                // token logs nothing.
                dialog.dismiss();
                deleteFiles(items);
                if (spaceToken != null && spaceToken.isCorpSpace()) {
                    ToastUtils.logAction("corp_deleteCompanyFile", null);
                } else if (spaceToken != null && spaceToken.isShareSpace()) {
                    ToastUtils.logAction("corp_deleteShareFile", null);
                }
            }
        });
        dialog.show();
    }

    /**
     * 删除文件
     * 
     * @param items
     *            要删除的文件
     */
    private void deleteFiles(final List<FolderOrFile> items) {
        FileList srcFiles = FileMenuUtils.convert(items);
       
        taskRunner.deleteFiles(srcFiles, new AsyncCallback2<FileList>() {
            LoadingDialog dialog = null;

            @Override
            public void onPreExecute() {
                if (dialog == null) {
                    dialog = new LoadingDialog(CorpFileSearchActivity.this);
                    // Cancelling only dismisses the loading dialog; nothing here stops the delete.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface d) {
                            d.dismiss();
                        }
                    });
                }
                dialog.show();

            }

            @Override
            public void onPostExecute(FileList result) {
                if (isFinishing()) {
                    return;
                }

                if (dialog != null)
                    dialog.dismiss();

                // On a non-null result the items the server returned are removed from the list. A
                // null result changes nothing and shows no message.
                if (result != null) {
                    ToastUtils.showToast(CorpFileSearchActivity.this, "删除成功", 1);

                    removeDeletedItems(result, items);
                }

            }

            @Override
            public void afterDoInBackground(FileList result) {
                super.afterDoInBackground(result);
                if (result != null) {
                    // After the background delete, the file cache is updated with the returned
                    // result and the requested items.
                    FileCacheManager.getInstance(ApplicationEx.app).cacheFiles(result, items);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (dialog != null)
                    dialog.dismiss();

                // An empty message leads to the alert dialog; otherwise an error toast is shown.
                String errorMsg = ToastUtils.getErrorMessage(CorpFileSearchActivity.this, e); // get the error message
                if (ToastUtils.isEmptyMessage(errorMsg)) {
                    ToastUtils.showAlert(CorpFileSearchActivity.this, "删除文件失败", "服务器开小差了，删除文件失败");
                } else {
                    ToastUtils.showErrorToast(CorpFileSearchActivity.this, errorMsg);
                }
            }

        });
    }

    /**
     * Removes from `fileItems` only those requested items whose id the server returned as deleted.
     * For example, if two files were requested and only one id came back, the other stays listed.
     */
    private void removeDeletedItems(FileList reFileList, List<FolderOrFile> delFolderOrFiles) {
        if (reFileList == null) {
            return;
        }
        for (int i = 0; i < reFileList.fileList.size(); i++) {
            File rlFile = reFileList.fileList.get(i);
            for (int j = 0; j < delFolderOrFiles.size(); j++) {
                FolderOrFile itemFile = delFolderOrFiles.get(j);
                // Files and folders are matched separately so that a file and a folder sharing an
                // id are never confused. The inner loop stops at the first match for each returned
                // entry.
                if (itemFile.isFile && itemFile.nfile.id == rlFile.id) {
                    fileItems.remove(itemFile);
                    break;
                }
            }
        }
        for (int i = 0; i < reFileList.folderList.size(); i++) {
            Folder rlFolder = reFileList.folderList.get(i);
            for (int j = 0; j < delFolderOrFiles.size(); j++) {
                FolderOrFile itemFolder = delFolderOrFiles.get(j);
                if (!itemFolder.isFile && itemFolder.nfolder.id == rlFolder.id) {
                    fileItems.remove(itemFolder);
                    break;
                }
            }
        }

        // Clears any highlighted row before redrawing, since positions shift after removal.
        listWorker.setHighlightPosition(-1);
        refreshList();

    }

    /**
     * 先创建下载目录，再确认是否下载
     */
    private void downloadFiles(List<FolderOrFile> items) {
        // The directory for key 1 is created if it is missing. Its path is passed on as the
        // download target, and the result of `mkdirs` is not checked.
        String extra = StorageManager2.getInstance().getDirPath(Integer.valueOf(1));
        java.io.File dir = new java.io.File(extra);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        confirmDownload(items, extra);
    }

    /**
     * 确定是否要下载
     */
    private void confirmDownload(final List<FolderOrFile> items, final String extra) {
        // With no network, an error toast appears and no confirm dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
            ToastUtils.showErrorToast(this.mContext, this.mContext.getResources().getString(R.string.network_exception));
            return;
        }

        final ConfirmDialog dialog = new ConfirmDialog(this);
        String content = null;
        dialog.setContent(R.drawable.confirm_dialog_icon, "是否下载", content);
        // `AddToTransferClickListener` takes the dialog, the items and the target path (null for
        // non-image downloads) and handles the confirm action.
        dialog.setConfirmButton(null, new AddToTransferClickListener(this, dialog, items, extra));
        dialog.setCancelButton(null, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    final void downloadFilesTo(final List<FolderOrFile> items, String pathName, final boolean addOnly) {
        // Only the file entries go to `DownloadManager`. The callback's success toast names the
        // directory from `getDirPath(null)`, not `pathName`; when `addOnly` is set, it instead
        // says the items were added to the transfer list without starting.
        List<File> fileList = FileMenuUtils.extractFiles(items);
        DownloadManager.DownloadCallback listener = new DownloadManager.DownloadCallback() {

            @Override
            public void onResult(boolean result) {
                if (result) {
                    String path = "文件下载完成后将保存到" + StorageManager2.getInstance().getDirPath(null)
                            + "目录";
                    String message = path;
                    if (addOnly) {
                        message = "添加到传输列表，未开始下载";
                    }
                    ToastUtils.showErrorToast(CorpFileSearchActivity.this, message);
                } else {
                    ToastUtils.showErrorToast(CorpFileSearchActivity.this, "操作失败");
                }
            }
        };

        DownloadManager mgr = DownloadManager.getInstance();
        mgr.download(this, fileList, pathName, spaceToken, listener, addOnly);
    }

    public void renameItem(final FolderOrFile item) {
        // A null item is ignored. Files are renamed through `FileRenameApi` and folders through
        // `RenameFolderDialog`, and both receive the current list.
        if (item == null) {
            return;
        }
        
        if(item.isFile) {
            FileRenameApi.RenameCallback callback = new FileRenameApi.RenameCallback() {

                @Override
                public void onError(Exception e) {
                    String errorMsg = ToastUtils.getErrorMessage(CorpFileSearchActivity.this, e);
                    if (ToastUtils.isEmptyMessage(errorMsg)) {
                        ToastUtils.showAlert(CorpFileSearchActivity.this, "重命名文件失败", "服务器开小差了，重命名文件失败");
                    } else {
                        ToastUtils.showErrorToast(CorpFileSearchActivity.this, errorMsg);
                    }
                }

                @Override
                public void onSuccess(File file) {
                    ToastUtils.showToast(CorpFileSearchActivity.this, "文件重命名成功", 1);
                    // Changes the name on the listed object itself, so the refresh shows it
                    // without another search.
                    item.nfile.name = file.name;
                    refreshList();

                }
            };
            
            FileRenameApi r = new FileRenameApi(CorpFileSearchActivity.this, callback, spaceToken);
            r.show(item.nfile, fileItems);
        } else {
            RenameFolderDialog.RenameFolderListener callback = new RenameFolderDialog.RenameFolderListener() {

                @Override
                public void onError(Exception e) {
                    String errorMsg = ToastUtils.getErrorMessage(CorpFileSearchActivity.this, e);
                    if (ToastUtils.isEmptyMessage(errorMsg)) {
                        ToastUtils.showAlert(CorpFileSearchActivity.this, "重命名文件失败", "服务器开小差了，重命名文件失败");
                    } else {
                        ToastUtils.showErrorToast(CorpFileSearchActivity.this, errorMsg);
                    }
                }

                @Override
                public void onSuccess(Folder folder) {
                    ToastUtils.showToast(CorpFileSearchActivity.this, "文件夹重命名成功", 1);
                    // The same in-place update is applied to folders; any error falls back to the
                    // alert dialog when the message is empty.
                    item.nfolder.name = folder.name;
                    refreshList();
                }

            };

            RenameFolderDialog dialog = new RenameFolderDialog(CorpFileSearchActivity.this, callback, spaceToken);
            dialog.show(item.nfolder, fileItems);
        }
    }

    protected void openFolder(Folder folder) {
        // Navigates into the folder by id and name, within the same space.
        FolderNavigator.open(CorpFileSearchActivity.this, folder.id, folder.name, spaceToken, null);
    }

}
