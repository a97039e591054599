/*
 * Runs a cloud file search screen. Submitted queries go to a SearchPresenter, which reports back
 * through the inner SearchStateListener. Each page of results is converted to FolderOrFile items,
 * added to the shared results list and drawn by a CloudFileListWorker behind a DataBaseAdapter.
 * The results list is the state that rendering, media opening, deletion and the more-menu operator
 * all read or change, and changes to it reach the screen only through notifyDataSetChanged.
 * Tapping an item opens a viewer or a folder screen depending on searchType, and item actions go
 * through confirm dialogs and the FileOperator built in onCreate.
 */
package com.cn21.ecloud.activity.filesearch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.api.SafeBoxChecker;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.GroupFileActivity;
import com.cn21.ecloud.activity.ShareWindowActivity;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.MoreMenuView;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as its own query listener, as the click listener for the cancel button, and as the
 * load-more listener for the result list.
 */
public class FileSearchActivity extends BaseActivity
        implements SearchView.OnQueryTextListener, View.OnClickListener, XListView.ListViewListener {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    /**
     * Its trimmed text is also read by removeIfNotMatching, which compares changed items against
     * the current query.
     */
    EditTextWithDrawable searchEdit;
    private TextView cancelView;
    private XListView listView;
    private LinearLayout emptyView;
    private TextView errMsgView;
    private ImageView errIconView;
    private TextView netTipBtn;
    private View feedbackBtn;

    /**
     * 搜索结果
     */
    protected final List<FolderOrFile> results = new ArrayList<>();
    /**
     * Stays null until the first notifyDataSetChanged, and that method uses the null check to
     * decide whether to build the list worker and adapter.
     */
    private DataBaseAdapter adapter;
    private CloudFileListWorker listWorker;
    /**
     * Taken from the list worker when the adapter is first built, so it is null before any results
     * arrive and resetSelection does nothing until then.
     */
    protected Selectable selectionHelper;
    /**
     * Set whenever a row is selected, and passed into the more-menu operator so the menu acts on
     * that item.
     */
    private FolderOrFile selectedFile;

    // 操作的面板
    private MoreMenuView moreMenu;

    // 搜索接口
    SearchPresenter searchPresenter;

    /**
     * Attached to searchEdit in initViews, so keyboard actions in the edit box are handled outside
     * this class.
     */
    TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
    private LoadingDialog loadingDialog;

    private String groupNumber;
    private String mGroupName;
    /**
     * 0 means personal files, which use FileSearchRequester and open folders in CloudFileActivity;
     * 1 means group files, whose folders open in GroupFileActivity and whose file entries get the
     * group space id written onto them.
     */
    private int searchType;
    /**
     * Read from the ParamSearchRoot extra, with 0 as the default; it is passed to every search and
     * next-page request.
     */
    long groupSpaceId;

    // 包含文件操作的方法
    protected FileOperator fileOperator;

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true tells the SearchView that the query was handled here, so it performs no
        // default submit action.
        searchPresenter.search(groupSpaceId, query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false means nothing is searched while the user types; a search starts only on
        // submit.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen with RESULT_OK and an empty Intent, so the caller gets no data
        // back.
        if (v == cancelView) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the screen the same way as cancel, and the event is then still passed
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The callback surface through which SearchPresenter drives the screen: the loading dialog,
     * whether more pages can be loaded, each result page, errors, and the reset before a search.
     */
    class SearchStateListener implements SearchView2 {

        @Override
        public void setLoading(boolean loading) {
            // The dialog is created once and then reused by later searches, and the isShowing
            // checks make repeated calls with the same flag do nothing.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(FileSearchActivity.this);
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
        public void setHasMore(boolean has) {
            // Passing false turns off pull-up loading, so onLoadMore no longer asks for further
            // pages.
            listView.setPullLoadEnable(has);
        }

        @Override
        public void showResults(FileList fileList) {
            // The footer's load-more state is ended first, so the list can ask for the next page
            // again after this one is shown.
            listView.stopLoadMore();
            List<FolderOrFile> folders = toFolderOrFileList(fileList);
            // Each page is added to the existing results; a null FileList converts to null, adds
            // nothing and still refreshes the list.
            appendResults(folders, true);

            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void showError(int code, String msg) {
            // The full error layout is used only while no results are shown; with results on
            // screen only a toast appears, so an earlier page stays visible.
            if (results.size() == 0) {
                // Code 1 shows the feedback button and code 2 shows the network tip button; any
                // other code is treated as an empty result.
                if (code == 1) { // 服务器错误
                    errIconView.setImageResource(R.drawable.service_error_icon);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) errIconView.getLayoutParams();
                    layoutParams.topMargin = 0;
                    errIconView.setLayoutParams(layoutParams);

                    errMsgView.setText("服务器开小差了，请稍后再试");
                    netTipBtn.setVisibility(View.GONE);
                    feedbackBtn.setVisibility(View.VISIBLE);
                } else if (code == 2) { // 网络异常，网络不可用
                    errIconView.setImageResource(R.drawable.service_error_icon);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) errIconView.getLayoutParams();
                    layoutParams.topMargin = 0;
                    errIconView.setLayoutParams(layoutParams);

                    errMsgView.setText("网络开小差了");
                    netTipBtn.setVisibility(View.VISIBLE);
                    feedbackBtn.setVisibility(View.GONE);
                } else {
                    errIconView.setImageResource(R.drawable.album_empty_tips);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) errIconView.getLayoutParams();
                    // Converts 100 dip to pixels with the display density, for example 300 px on a
                    // screen with density 3.0, to push the empty-state icon down.
                    layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            100,
                            getResources().getDisplayMetrics());
                    errIconView.setLayoutParams(layoutParams);

                    errMsgView.setText("没有内容哦");
                    feedbackBtn.setVisibility(View.GONE);
                    netTipBtn.setVisibility(View.GONE);
                    CommonUtils.showToast(ApplicationEx.app, "没有搜索到更多内容");
                }

                // The empty view and the list are swapped so only one of them is visible at a
                // time.
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                CommonUtils.showToast(ApplicationEx.app, "没有搜索到更多内容");
            }
        }

        @Override
        public void clearResults() {
            // Only removes focus from the edit box; the results list is left as it is.
            searchEdit.clearFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_file);

        // Every extra has a fallback: the space id and the search type default to 0, and the group
        // number and group name are null when absent.
        groupSpaceId = getIntent().getLongExtra("ParamSearchRoot", 0L);
        searchType = getIntent().getIntExtra("ParamSearchType", 0);
        groupNumber = getIntent().getStringExtra("ParamGroupNumber");
        mGroupName = getIntent().getStringExtra("ParamGroupName");

        initViews();
        initSearchPresenter();

        // Built after the views and the presenter; the delete, encrypt and more-menu paths all go
        // through this operator.
        fileOperator = new BaseListAgent(this.getMainExecutor(), this.getAutoCancelController(), new PlatformSpaceToken());

        // Registration lets onEvent receive "FileSearchDelete" posts until onDestroy unregisters
        // the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initSearchPresenter() {
        SearchRequester requester;
        // Type 0 uses FileSearchRequester with a PlatformSpaceToken, and any other type uses
        // SearchRequestImpl; both report through the same SearchStateListener.
        if (searchType == 0) {
            requester = new FileSearchRequester(this, new PlatformSpaceToken());
        } else {
            requester = new SearchRequestImpl(this);
        }
        searchPresenter = new SearchPresenter(requester, new SearchStateListener());
    }

    private void initViews() {
        searchEdit = (EditTextWithDrawable) findViewById(R.id.search_edittext);
        searchEdit.setOnEditorActionListener(editorActionListener);
        cancelView = (TextView) findViewById(R.id.search_file_cancle);
        cancelView.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.list_search_file);
        // Only pull-up paging is used, which is why onRefresh has an empty body.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setFooterViewEnable(true);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setXListViewListener(this);
        emptyView = (LinearLayout) findViewById(R.id.no_content);
        errMsgView = (TextView) findViewById(R.id.txt_err_msg);
        errIconView = (ImageView) findViewById(R.id.img_err_icon);
        feedbackBtn = findViewById(R.id.btn_feedback);
        // The feedback and network-tip buttons appear only in the error states that showError sets
        // up.
        feedbackBtn.setOnClickListener(new FileSearchClickListener(this));
        netTipBtn = (TextView) findViewById(R.id.net_tip_btn);
        netTipBtn.setOnClickListener(new HideKeyboardClickListener(this));
    }

    @Subscriber(tag = "FileSearchDelete")
    public void onEvent(Long fileId) {
        if (FileUtils2.removeById(results, fileId)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Only the space id is passed here; no query text is sent with the next-page request.
        searchPresenter.loadNextPage(groupSpaceId);
    }

    @Override
    public void onRefresh() {}

    public void setSelectedFile(FolderOrFile selectedFile) {
        this.selectedFile = selectedFile;
    }

    public FolderOrFile getSelectedFile() {
        return this.selectedFile;
    }

    /**
     * A null list adds nothing, but the list view is still refreshed either way.
     */
    private void appendResults(List<FolderOrFile> fileList, boolean isAppend) {
        if (fileList != null) {
            results.addAll(fileList);
        }
        notifyDataSetChanged();
    }

    final void notifyDataSetChanged() {
        // The first call builds the worker, the adapter and the selection helper, and wires item
        // clicks to the worker; later calls only pass results to the worker again and notify the
        // adapter.
        if (adapter == null) {
            // The worker is given the same results instance, not a copy, so later edits to results
            // are what it shows after each notify.
            listWorker = new CloudFileListWorker(this, results, new ItemActionListener());
            listWorker.setSearchFiles(results, searchType);
            adapter = new DataBaseAdapter(listWorker);
            selectionHelper = listWorker.getSelectionManager();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(listWorker);
        } else {
            listWorker.setSearchFiles(results, searchType);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives per-row actions from the list worker and sends each one to the matching open,
     * download, share, delete or encrypt path of the activity.
     */
    class ItemActionListener implements CloudFileListWorker.FileActionListener {

        @Override
        public void onItemClick(FolderOrFile item, int position) {
            // Files always go through openFile; folders open only for search types 0 and 1, and
            // any other type does nothing on a folder tap.
            if (item.isFile) {
                openFile(item.nfile);
            } else {
                if (searchType == 0) { // 个人文件
                    openFolder(item.nfolder);
                } else if (searchType == 1) { // 群文件
                    openGroupFolder(item.nfolder);
                }
            }
        }

        @Override
        public void onItemSelect(FolderOrFile target, int position, boolean selected) {
            // A selected row is recorded as the opened position, and -1 collapses it on deselect.
            // For example, selecting position 3 with one header view scrolls the list to row 4.
            listWorker.setOpenedPosition(selected ? position : -1);
            setSelectedFile(target);
            notifyDataSetChanged();

            listView.smoothScrollToPosition(listView.getHeaderViewsCount() + position);
        }

        @Override
        public void onMoreClick(FolderOrFile target, CloudFileListWorker.ListWorkerType type) {
            CommonUtils.hideKeyboard(FileSearchActivity.this);

            // A new menu and operator are built on every tap, each holding the current results
            // list and the selected file at that moment.
            moreMenu = new MoreMenuView(FileSearchActivity.this, new FileSearchOperator(FileSearchActivity.this, false, fileOperator, results, getSelectedFile(), operationListener));

            moreMenu.showMenu(target, false, true);
        }

        @Override
        public void onDownloadClick(FolderOrFile target, boolean defaultPath, int position) {
            List<FolderOrFile> files = new ArrayList<>(1);
            files.add(target);
            // Without the default path, the dialog gets a null target; with it, downloadFiles
            // first makes sure the default directory exists.
            if (!defaultPath) {
                confirmDownload(files, null);
            } else {
                downloadFiles(files);
            }
        }

        @Override
        public void onShareClick(FolderOrFile target) {
            List<FolderOrFile> targets = new ArrayList<>(1);
            targets.add(target);
            shareFiles(targets);
        }

        @Override
        public void onDeleteClick(FolderOrFile target) {
            List<FolderOrFile> targets = new ArrayList<>(1);
            targets.add(target);
            confirmDelete(targets);
        }

        @Override
        public void onItemLongClick(FolderOrFile target, int position) {}

        @Override
        public void onUnstarClick(FolderOrFile target) {}

        @Override
        public void onSaveClick(FolderOrFile target) {
            List<FolderOrFile> targets = new ArrayList<>();
            targets.add(target);
            archiveFiles(targets);

            CommonUtils.trackEvent("group_file_archive", null);
        }

        @Override
        public void onRenameClick(FolderOrFile target) {}

        @Override
        public void onMoveClick(FolderOrFile target) {}

        /**
         * Locking a row asks for confirmation through the encrypt dialog before anything is sent.
         */
        @Override
        public void onLockClick(FolderOrFile target) {
            List<FolderOrFile> targets = new ArrayList<>();
            targets.add(target);
            confirmEncrypt(targets);
        }

        @Override
        public void onSavePersonClick(FolderOrFile target) {}

        @Override
        public void onDlnaClick(FolderOrFile target) {}
    }

    /**
     * The items are packed into one FileList request, and DeleteFileTask keeps the original items
     * so it can act on them when the result comes back.
     */
    final void sendToServer(List<FolderOrFile> files) {
        FileList req = FileMenuUtils.toFileList(files);
        fileOperator.deleteFiles(req, new DeleteFileTask(this, files));
    }

    private void downloadFiles(List<FolderOrFile> files) {
        // Storage path 1 is the download location, and its directories are created if they are
        // missing before the confirm dialog is shown.
        String defaultPath = StorageManager2.getInstance().getStoragePath(1);
        File dFile = new File(defaultPath);
        if (!dFile.exists()) {
            dFile.mkdirs();
        }
        confirmDownload(files, defaultPath);
    }

    /**
     * The selection is reset before the menu view is taken out of the decor view, and the field is
     * cleared so a later tap builds a new menu.
     */
    final void clearMoreMenu() {
        resetSelection();
        ((ViewGroup) getWindow().getDecorView()).removeView(moreMenu);
        moreMenu = null;
    }

    /**
     * Keeps only file entries, in the same order as results; the media viewers look up the tapped
     * file's index in these lists.
     */
    private List<com.cn21.ecloud.analysis.bean.File> collectFiles() {
        List<com.cn21.ecloud.analysis.bean.File> files = new ArrayList<>();
        for (FolderOrFile f : this.results) {
            if (f.isFile)
                files.add(f.nfile);
        }
        return files;
    }

    /**
     * Created while the activity is being constructed and handed to each FileSearchOperator the
     * more menu builds.
     */
    private FileSearchOperator.OperationCallback operationListener = new FileOpListener(this);

    /**
     * For each file and each folder in the server's reply, removes the first requested item of the
     * same kind and id from results. For example, a reply listing file 7 removes the requested
     * file with id 7. This method does not redraw the list itself.
     */
    void removeDeletedFiles(FileList fl, List<FolderOrFile> files) {
        if (fl != null) {
            for (int i = 0; i < fl.fileList.size(); i++) {
                com.cn21.ecloud.analysis.bean.File f = fl.fileList.get(i);
                for (int k = 0; k < files.size(); k++) {
                    FolderOrFile folderOrFile1 = files.get(k);
                    if ((folderOrFile1.isFile) && (folderOrFile1.nfile.id == f.id)) {
                        this.results.remove(folderOrFile1);
                        break;
                    }
                }
            }

            for (int i = 0; i < fl.folderList.size(); i++) {
                Folder f = fl.folderList.get(i);
                for (int k = 0; k < files.size(); k++) {
                    FolderOrFile folderOrFile1 = files.get(k);
                    if ((!folderOrFile1.isFile) && (folderOrFile1.nfolder.id == f.id)) {
                        this.results.remove(folderOrFile1);
                        break;
                    }
                }
            }

            // The expanded row is collapsed, since removing items can shift positions under it.
            listWorker.setOpenedPosition(-1);
        }
    }

    /**
     * 将云端搜索结果转换为app内的数据列表
     *
     * @param fl 搜索结果
     * @return app内文件/文件夹结构
     */
    private List<FolderOrFile> toFolderOrFileList(FileList fl) {
        // A null reply gives null, which appendResults treats as nothing to add.
        if (fl == null)
            return null;
        List<FolderOrFile> folderOrFiles = new ArrayList<>();

        // Folders are placed before files, so every page lists its folders first.
        if (fl.folderList != null) {
            for (Folder f : fl.folderList) {
                folderOrFiles.add(new FolderOrFile(f, null, false));
            }
        }
        if (fl.fileList != null) {
            for (com.cn21.ecloud.analysis.bean.File f2 : fl.fileList) {
                // For group searches each file object is changed in place, getting the group space
                // id and download type 2 before it is wrapped.
                if (searchType == 1) {
                    f2.groupSpaceId = groupSpaceId;
                    f2.downloadType = 2L;
                }
                folderOrFiles.add(new FolderOrFile(null, f2, true));
            }
        }
        return folderOrFiles;
    }

    protected void openMediaFile(com.cn21.ecloud.analysis.bean.File media) {
        if (this == null || isFinishing()) {
            Toast.makeText(ApplicationEx.app, "很抱歉，出错了", Toast.LENGTH_SHORT).show();
            return;
        }
        // Type 1 opens the picture viewer, 3 the video player, 2 the music player, 0 and 4 the
        // generic opener; other types do nothing.
        switch (media.type) {
            case 1: {
                // The filtered list is handed over through the application's internal parameter
                // store, keyed by the viewer's class name, and the intent carries only that key
                // and the tapped file's index.
                ArrayList<com.cn21.ecloud.analysis.bean.File> imageList = CommonUtils.filterFilesByType(collectFiles(), 1);
                ApplicationEx app = (ApplicationEx) this.getApplication();
                app.setInternalActivityParam(DisplayMyPic.class.getName(), imageList);

                Intent intent = new Intent();
                intent.putExtra("activeImageIndex", imageList.indexOf(media));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                intent.putExtra("isBottomMenuDisable",false);
                intent.putExtra("intentKeyFrom", 2);
                intent.setClass(this, DisplayMyPic.class);
                try {
                    this.startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    // If the start fails, the stored list is fetched back under the same key with
                    // receiveInternalActivityParam.
                    app.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
                break;
            }

            case 3: {
                VideoBean videoBean = new VideoBean();
                videoBean.playFile = media;
                videoBean.playType = 1;

                ArrayList<com.cn21.ecloud.analysis.bean.File> videoList = CommonUtils.filterFilesByType(collectFiles(), 3);
                ApplicationEx app = (ApplicationEx) this.getApplication();
                // Videos use the same handover as images, with the key passed in videoListKey and
                // the start index in index.
                app.setInternalActivityParam(TransparentActivity.class.getName(), videoList);

                Intent intent = new Intent();
                intent.putExtra("index",videoList.indexOf(media));
                intent.putExtra("videoListKey", TransparentActivity.class.getName());
                intent.putExtra("VideoBean", videoBean);
                intent.setClass(FileSearchActivity.this, TransparentActivity.class);
                try {
                    FileSearchActivity.this.startActivity(intent);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    app.receiveInternalActivityParam(TransparentActivity.class.getName());
                }
                break;
            }

            case 2: {
                ArrayList<com.cn21.ecloud.analysis.bean.File> audioList = CommonUtils.filterFilesByType(collectFiles(), 2);
                ApplicationEx app = (ApplicationEx) this.getApplication();
                // The audio list comes from the same results-wide filter, so the player gets every
                // audio file found by the search.
                OpenFileProcess.getInstance().openMusicWithNetCheck(FileSearchActivity.this, app, audioList, media);
                break;
            }

            case 0:
            case 4:
                OpenFileProcess.getInstance().openFileFrom(this, media, null, 2);
                break;
        }
    }

    /**
     * The group identity comes from the launch extras, and the screen opens the folder with its
     * top-file display turned off.
     */
    protected void openGroupFolder(Folder folder) {
        Intent intent = new Intent(this, GroupFileActivity.class);
        intent.putExtra("GroupSpaceId", groupSpaceId);
        intent.putExtra("GroupNumber", groupNumber);
        intent.putExtra("GroupName", mGroupName);
        intent.putExtra("FolderId", folder.id);
        intent.putExtra("FolderName", folder.name);
        intent.putExtra("IsTopFileShow", false);
        startActivity(intent);
    }

    protected void openFolder(Folder folder) {
        // Folder id -10 is passed to SafeBoxChecker instead of the normal folder screen.
        if (folder.id == -10L) {
            new SafeBoxChecker(this).checkSafeBox();
        } else {
            Intent intent = new Intent(this, CloudFileActivity.class);
            intent.putExtra("folder", folder);
            // The folder screen's first request asks for page 1 of 30 items, with list type 15 and
            // the sort field and order taken from the user's preferences.
            FileListParams params = new FileListParams();
            params.folderId = folder.id;
            params.fileType = 0;
            params.listType = 15;
            params.orderBy = AppPreferences.getFileSortField(this);
            params.descending = AppPreferences.isSortOrderDescending(this);
            params.pageNum = 1;
            params.pageSize = 30;
            intent.putExtra("request_param", params);
            startActivity(intent);
        }
    }

    protected void openFile(com.cn21.ecloud.analysis.bean.File file) {
        if (FileUtils2.isMediaFile(file.name)) {
            openMediaFile(file);
        } else {
            openMediaFile(file);
        }
    }

    /**
     * 下载文件到指定目录
     *
     * @param fileToCpy  要保存/下载的文件
     * @param defaultDir 下载路径
     */
    final void copyFilesTo(List<FolderOrFile> fileToCpy, String defaultDir, boolean saveLocal) {
        // Folders are dropped here and only file entries are downloaded; saveLocal is passed both
        // to the callback and to the download call.
        List<com.cn21.ecloud.analysis.bean.File> files = FileMenuUtils.getFilesOnly(fileToCpy);
        DownloadResultCallback callback = new DownloadResultCallback(this, saveLocal);
        DownloadManager.getInstance().download(this, files, defaultDir, new PlatformSpaceToken(), callback, saveLocal);
    }

    /**
     * A null downloadTo is passed on unchanged to the confirm listener, as happens when the user
     * chose not to use the default path.
     */
    private void confirmDownload(final List<FolderOrFile> files, final String downloadTo) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
        confirmDialog.setConfirmButton(null, new DownloadConfirmClickListener(this, confirmDialog, files, downloadTo));
        confirmDialog.setCancelButton(null, new DismissDialogListener(this, confirmDialog));
        confirmDialog.show();
    }

    public void confirmEncrypt(final List<FolderOrFile> files) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否加密？", null);
        confirmDialog.setConfirmButton(null, new ConfirmDeleteClickListener(this, files, confirmDialog));
        confirmDialog.setCancelButton(null, new DismissDialogClickListener(this, confirmDialog));
        confirmDialog.show();
    }

    private void confirmDelete(final List<FolderOrFile> files) {
        final ConfirmDialog confirmDlg = new ConfirmDialog(this);
        confirmDlg.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否删除", null);
        confirmDlg.setConfirmButton(null, new ConfirmActionClickListener(this, files, confirmDlg));
        confirmDlg.setCancelButton(null, new DismissClickListener(this, confirmDlg));
        confirmDlg.show();
    }

    /**
     * 归档，此处不做处理
     * @param selected 长按的item
     */
    private void archiveFiles(List<FolderOrFile> selected) {
    }

    /**
     * 分享数据
     *
     * @param files 要分享的文件list
     */
    private void shareFiles(List<FolderOrFile> files) {
        // An empty or null list does nothing; otherwise only the first item is shared, whether it
        // is a file or a folder.
        if (files == null || files.isEmpty()) {
            return;
        }

        FolderOrFile startFile = files.get(0);
        ShareHelper.ShareTarget shareFile;
        if (startFile.isFile) {
            shareFile = new ShareHelper().new ShareTarget(startFile.nfile, 0);
        } else {
            shareFile = new ShareHelper().new ShareTarget(startFile.nfolder, 0);
        }

        Intent mIntent = new Intent(this, ShareWindowActivity.class);
        mIntent.putExtra("shareFile", startFile);
        mIntent.putExtra("shareFileId", shareFile.id);
        mIntent.putExtra("shareFileName", shareFile.name);
        startActivity(mIntent);
        // Passing 0 and 0 turns off the transition animation for the share window.
        overridePendingTransition(0,0);
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays on screen until EncryptTask, which
     * holds it, deals with it.
     */
    public void encryptFiles(List<FolderOrFile> checked) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在加密...");
        loadingDialog.setCancelable(false);

        loadingDialog.setOnCancelListener(new SearchCancelListener(this));
        loadingDialog.show();

        FileList toBeEncrypted = FileMenuUtils.toFileList(checked);
        EncryptTask encryptTask = new EncryptTask(this, loadingDialog, checked);
        fileOperator.encryptFiles(toBeEncrypted, encryptTask);
    }

    /**
     * Clears every selection and the selected state and then redraws; before the adapter exists
     * this does nothing.
     */
    protected void resetSelection() {
        if (selectionHelper != null) {
            selectionHelper.setAllSelected(false);
            selectionHelper.setSelectedState(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Records a moveFile action with the result code and the source space.
     */
    final void reportMove(int code, int srcSpace) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result", code);
        params.put("moveType", srcSpace);
        CommonUtils.recordUserAction("moveFile", params);
    }

    /**
     * An empty query keeps every item, and so does a null name. Otherwise the match is
     * case-sensitive: with the query "doc", an item named "report.txt" is removed. The list is not
     * redrawn here.
     */
    final void removeIfNotMatching(FolderOrFile f, String name) {
        String edit = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(edit)) {
            return;
        }
        if (name != null && !name.contains(edit)) {
            results.remove(f);
        }
    }
}
