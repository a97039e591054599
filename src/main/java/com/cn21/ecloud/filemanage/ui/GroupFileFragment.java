/*
 * Shows one group space's files as a pull-to-refresh list and carries out the actions users take
 * on them: open, download, delete, archive, share, rename, pin and report. onActivityCreated asks
 * fileLoader for the cached page first, and that result then starts a network refresh.
 * RefreshLoadCallback replaces fileItems or topItems, and ListLoadCallback appends later pages;
 * both then call notifyDataSetChanged to rebind the list. The list worker, adapter and selector
 * are created only on the first notifyDataSetChanged, so selector stays null until data has been
 * bound once. currentParam holds the folder and page on screen and is replaced by a copy after
 * each load, while rootParam keeps the request the fragment was created with. EventBus events for
 * deletions and finished uploads edit the lists in place.
 */
package com.cn21.ecloud.filemanage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.CreateFolderAcitivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.ShareWindowActivity;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupFile;
import com.cn21.ecloud.analysis.bean.GroupFolder;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ProgressListener;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.request.FileListAgentApi;
import com.cn21.ecloud.filemanage.request.FileListParam;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FolderQuery;
import com.cn21.ecloud.filemanage.cache.FileListAgent;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.FileBatchOperator;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.service.music.MusicCacheManager;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.CornerListView;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.transfer.UploadContext2;
import com.cn21.transfer.TransferItem;
import com.cn21.ecloud.utils.FolderPath;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ShareHelper;
import com.cn21.base.util.common.Logger2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * The host activity must be a BaseActivity, because onCreate, openFileByType and several other
 * methods cast getActivity() to it. The fragment arguments must carry a FileListParam under
 * "RequestParam"; onCreate reads it without a null check.
 */
public class GroupFileFragment extends FileManageBaseFragment implements HasMoreProvider, PaddingTopAware {

    private final String TAG = "GroupFileFragment";
    protected final List<FolderOrFile> fileItems = new ArrayList<FolderOrFile>(); // 全部数据
    protected final List<FolderOrFile> topItems = new ArrayList<FolderOrFile>(); // 置顶文件
    /**
     * listWorker, adapter and selector are null until notifyDataSetChanged first runs. That call
     * creates all three together, and later calls only refresh them.
     */
    protected CloudFileListWorker listWorker;
    protected DataBaseAdapter adapter;
    protected Selectable selector;

    @InjectView(R.id.listview)
    protected XListView mListView;
    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.net_tip_text)
    protected TextView mNetTipText;
    @InjectView(R.id.feeding_back)
    protected TextView mFeedingBackBtn;
    @InjectView(R.id.service_error_layout)
    protected LinearLayout mServiceErrorLayout;
    @InjectView(R.id.refresh_btn)
    protected TextView mServiceRefreshBtn;
    @InjectView(R.id.network_refresh_btn)
    protected TextView mNetworkRefreshBtn;
    @InjectView(R.id.empty_layout)
    protected LinearLayout mEmptyLayout;
    @InjectView(R.id.empty_txt)
    protected TextView mEmptyTxt;
    @InjectView(R.id.empty_btn)
    protected TextView mEmptyBtn;
    /**
     * errorTipHeader is inflated in onCreateView and attached only by showErrorHeader.
     * errorHeaderShown records whether it is currently a list header, so showErrorHeader never
     * adds it twice and hideErrorHeader never removes a header that is not there.
     */
    private View errorTipHeader;
    private boolean pullLoadWasEnabled = false;
    private boolean errorHeaderShown = false;
    private XListView.ListViewListener refreshListener;
    /**
     * A value of -1 means "no value". setListPaddingTop stores a padding here while mListView does
     * not exist yet, and onCreateView applies it once the view is built. Both fields are also
     * written to and read back from the saved instance state.
     */
    private int pendingPaddingTop = -1;
    private int outlineBottomMargin = -1;
    boolean isOpen = false;
    private long savedFolderId = -1;

    protected FileListAgentApi fileLoader;
    Context mContext;
    /**
     * The parameters of the folder and page currently shown. openFolder and both load callbacks
     * replace this field with a copy instead of editing it, so older requests and rootParam are
     * never changed through it.
     */
    protected FileListParam currentParam;
    LoadingDialog loadingDialog;
    FileListParam rootParam;
    FolderQuery topParam;
    View moreMenuView;
    /**
     * The screen point that animateItems flies icons toward. Until setAnchorLocation supplies it,
     * animateItems returns without animating.
     */
    private int[] anchorLocation;
    /**
     * onDownloadClick replaces this list's contents with the single tapped position before asking
     * for download confirmation.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();

    private static int maxDelayMillis = 5000;
    private MenuBarController menuController = new MenuBarController();
    /**
     * Set from the role of the last main-list result in RefreshLoadCallback. When true, it lets
     * the delete action through in refreshBar, openFileByType and the more menu even for items
     * other members created.
     */
    private boolean isGroupAdmin;
    private FolderPath listHelper;

    @Override
    public ViewFactory getPresenter() {
        return menuController;
    }

    /**
     * Consumes one dismiss step per call. An open more menu (moreMenuView non-null) is hidden
     * first. Otherwise, if select mode is active, it is left. The method returns true when it
     * handled something, and false when neither applied or selector has not been built yet.
     */
    @Override
    public boolean hasMore() {
        if (moreMenuView != null) {
            hideMoreMenu();
            return true;
        }
        if (selector != null && selector.isSelectMode()) {
            exitSelectMode();
            return true;
        }
        return false;
    }

    protected void setupExtraViews() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests are copies, so setting fromCache never alters rootParam. The file request
        // reads the cache first; its RefreshLoadCallback then starts the network refresh.
        // loadFolderAndTop ignores the top callback given here.
        FileListParams request = rootParam.copy();
        request.fromCache = true; // load from cache file first!
        FileListParams topRequest = rootParam.copy();
        topRequest.fromCache = false;
        loadFolderAndTop(request, topParam,
                new RefreshLoadCallback(topRequest, topItems, true),
                new RefreshLoadCallback(request, fileItems, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one createFolder passes to startActivityForResult. With
        // RESULT_OK, data is expected to be non-null and to hold the new Folder under "Folder".
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 新建文件夹页面返回
            Folder folder = (Folder) data.getSerializableExtra("Folder");
            if (folder != null) {
                boolean isExist = false;
                // Only folders are compared (the !file.isFile test), and the comparison is by
                // exact name. A file with the same name as the new folder does not count as a
                // clash.
                if (fileItems != null && fileItems.size() > 0) {
                    // 判断当前文件夹中是否有新建的文件夹
                    for (FolderOrFile file : fileItems) {
                        if (!file.isFile && file.nfolder.name.equals(folder.name)) {
                            isExist = true;
                            break;
                        }
                    }
                }
                if (isExist) {
                    CommonUtils.showLoadingDialog(getActivity(), "新建文件夹已存在", 0);
                } else {
                    CommonUtils.showLoadingDialog(getActivity(), "新建文件夹成功", 1);
                    // The refresh is issued while currentParam still points at the current folder.
                    // Only after that does openFolder either open a new activity or switch
                    // currentParam to the new folder.
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    openFolder(folder);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys are written in onSaveInstanceState. If no state was saved, both padding
        // fields keep their -1 "no value" default.
        if (savedInstanceState != null) {
            pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
            outlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
            savedFolderId = savedInstanceState.getLong("savedCurFolderId", -1);
        }
        // At first currentParam is the very same object as rootParam. Every later change goes
        // through a copy, so rootParam keeps the first page number, page size and folder for
        // onRefresh to reset to.
        rootParam = (FileListParam) getArguments().getSerializable("RequestParam");
        currentParam = rootParam;
        // One pinned-items query per fragment. It asks for page 1 of up to 100 entries in this
        // group space, and is reused for every pinned load in RefreshLoadCallback.
        topParam = new FolderQuery();
        topParam.groupSpaceId = currentParam.groupSpaceId;
        topParam.pageNum = 1;
        topParam.pageSize = 100; // 最多加载100条
        BaseActivity mActivity = (BaseActivity) getActivity();
        // Loads run on the activity's serial executor, one after another. They are registered with
        // its auto-cancel controller, so pending work is bound to the activity's lifetime.
        fileLoader = new FileListAgent(mActivity.getSerialExecutor(), mActivity.getAutoCancelController());

        // 群空间使用统计
        Map<String, Object> actionlogMessage = new HashMap<String, Object>();
        actionlogMessage.put("groupId", currentParam.groupSpaceId);
        CommonUtils.recordUserAction("groupSpace", actionlogMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.file_list, null);
        ButterKnife.inject(this, view);

        // Pull-to-load-more stays off until a load returns a full page; the load callbacks then
        // switch it on through setPullLoadEnabled.
        refreshListener = new ListRefreshListener();
        mListView.setXListViewListener(refreshListener);
        mListView.addPullListener(new PullStateListener());
        mListView.setPullLoadEnable(false);

        setupExtraViews();

        // No adapter is attached yet. notifyDataSetChanged builds and attaches the real one when
        // the first data arrives.
        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);

        // Re-applies a padding or margin restored in onCreate, or stored by setListPaddingTop
        // before this view existed.
        if (pendingPaddingTop != -1) {
            mListView.setPaddingTop(pendingPaddingTop);
        }

        if (outlineBottomMargin != -1) {
            mListView.setOutlineBottomMargin(outlineBottomMargin);
        }

        // 反馈
        mFeedingBackBtn.setOnClickListener(new GroupFileClickListener(this));
        // service error 刷新
        mServiceRefreshBtn.setOnClickListener(new ReloadClickListener(this));
        // network error 刷新
        mNetworkRefreshBtn.setOnClickListener(new SortNoMultiClickListener(this));
        // 提示文字
        mNetTipText.setOnClickListener(new ShowTipClickListener(this));
        mEmptyTxt.setText("还没有群文件哦");
        mEmptyBtn.setVisibility(View.VISIBLE);
        mEmptyBtn.setOnClickListener(new ReloadNoMultiClickListener(this));

        // The feedback tip is built once per view. It only appears in the list when
        // showErrorHeader adds it after a server error.
        errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        ((TextView) errorTipHeader.findViewById(R.id.error_tip_tv)).setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new GroupFileCacheClickListener(this));
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new GroupFileRefreshClickListener(this));

        // Shows the last refresh time stored in the file cache for the current folder, before any
        // load has finished.
        FileCache fileCache = FileCache.create(getActivity(), true);
        FileListHistory history = fileCache.getHistory(currentParam.folderId);
        if (history != null) {
            setRefreshTime(history.lastRefreshTime);
        }
        // This registration is paired with the unregister in onDestroy. The two @Subscriber
        // methods receive events only between these calls.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * @param fileId
     * @Description: 删除文件事件
     */
    @Subscriber(tag = "GroupFileFragmentFileDelete")
    public void onEvent(Long fileId) {
        // The non-short-circuit | always runs both removals, even after the first one returns
        // true. A file that is both pinned and in the main list therefore leaves both lists, and
        // the list is redrawn if either removal happened.
        boolean flag = false;
        flag = flag | FileUtils2.removeById(topItems, fileId);
        flag = flag | FileUtils2.removeById(fileItems, fileId);
        if (flag) {
            notifyDataSetChanged();
        }
    }

    /**
     * An upload that finished into the folder shown joins the list, as in the personal file list (a
     * camera upload's context is another kind).
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "fileUploadComplete")
    public void onEvent(TransferItem event) {
        // The instanceof test guards the cast. Uploads whose parent id differs from the folder
        // shown are ignored, and the list is redrawn only when FileUtils2.updateUploadedFile
        // reports a change.
        if (event instanceof UploadContext2 && currentParam.folderId == ((UploadContext2) event).getParentId()
                && FileUtils2.updateUploadedFile(fileItems, event)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads these two keys back on recreation, so the list keeps its top padding and
        // bottom margin.
        outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", outlineBottomMargin);
    }

    /* --------------------------- Implements 实现 -----------------------------------*/

    @Override
    public void setPaddingTop(int top) {
        setListPaddingTop(top);
    }

    /* --------------------------- Protected/Private 隐藏方法 -----------------------------------*/

    class ItemActionListener implements CloudFileListWorker.FileActionListener {

        @Override
        public void onUnstarClick(FolderOrFile file) {
        }

        @Override
        public void onMoveClick(FolderOrFile file) {
        }

        @Override
        public void onRenameClick(FolderOrFile file) {
        }

        @Override
        public void onSavePersonClick(FolderOrFile file) {
        }

        @Override
        public void onItemClick(FolderOrFile file, int position) {
            // In select mode a tap flips the row's check state (only if the selector allows that
            // row), then redraws the list and refreshes the count bar. Outside select mode, a file
            // gets the group space id and downloadType 2 stamped on it before it opens; a folder
            // opens through openFolder.
            if (selector.isSelectMode()) {
                if (selector.isSelectable(position)) {
                    selector.setItemChecked(position, !selector.isItemChecked(position));
                    notifyDataSetChanged();
                    menuController.refreshBar();
                }
            } else {
                if (file.isFile) {
                    file.nfile.groupSpaceId = currentParam.groupSpaceId;
                    file.nfile.downloadType = 2L;
                    openFile(file.nfile, position);
                } else {
                    openFolder(file.nfolder);
                }
            }
        }

        @Override
        public void onDownloadClick(FolderOrFile file, boolean download, int position) {
            // Builds a one-item list and records the tapped position in selectedPositions. The
            // download itself waits for the confirmation dialog.
            List<FolderOrFile> files = new ArrayList<FolderOrFile>(1);
            files.add(file);
            selectedPositions.clear();
            selectedPositions.add(position);
            confirmDownload(files, null);
        }

        @Override
        public void onItemLongClick(FolderOrFile file, int position) {
            // A long press first switches into select mode, so the toggle that follows counts as a
            // selection. refreshBar runs even when the row cannot be selected, so the title and
            // buttons still match the mode.
            if (!selector.isSelectMode()) {
                enterSelectMode();
            }
            if (selector.isSelectable(position)) {
                selector.setItemChecked(position, !selector.isItemChecked(position));
                notifyDataSetChanged();
            }
            menuController.refreshBar();
        }

        @Override
        public void onDlnaClick(FolderOrFile file) {
        }

        @Override
        public void onDeleteClick(FolderOrFile file) {
            List<FolderOrFile> files = new ArrayList<FolderOrFile>(1);
            files.add(file);
            confirmDelete(files);
        }

        @Override
        public void onSaveClick(FolderOrFile file) {
            List<FolderOrFile> files = new ArrayList<FolderOrFile>();
            files.add(file);
            archiveFiles(files);
            CommonUtils.trackEvent("group_file_archive", null);
        }

        @Override
        public void onLockClick(FolderOrFile file) {
        }

        @Override
        public void onItemSelect(FolderOrFile file, int position, boolean isOpen) {
            // Passing -1 closes any opened row. The scroll target adds the header count because
            // smoothScrollToPosition counts header views as list positions.
            listWorker.setOpenedPosition(isOpen ? position : -1);
            notifyDataSetChanged();
            mListView.smoothScrollToPosition(mListView.getHeaderViewsCount() + position);
        }

        @Override
        public void onMoreClick(FolderOrFile file, CloudFileListWorker.ListWorkerType type) {
            showMoreMenu(file);
        }

        @Override
        public void onShareClick(FolderOrFile file) {
            List<FolderOrFile> files = new ArrayList<FolderOrFile>(1);
            files.add(file);
            shareFiles(files);
        }
    }

    /**
     * Supplies the extra views the host places around the list: the menu anchor, the selection
     * count bar and the bottom action bar. Each view is inflated on its first request and the same
     * instance is returned afterward.
     */
    class MenuBarController implements ViewFactory {
        final GroupFileFragment fragment = GroupFileFragment.this;

        private View anchorView;
        private PopupWindow popupWindow;
        private RightMenuView rightMenu;

        private View itemView;
        private View countHeaderView;
        private View footerView;

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            return itemView;
        }

        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
            // This cached view is also the anchor showMenu drops the popup from, so
            // createHeaderView must have run before showMenu is called.
            if (anchorView == null) {
                anchorView = inflater.inflate(R.layout.simple_imgv, null);
                anchorView.setOnClickListener(new GroupFileMenuRefreshClick(this));
            }
            return anchorView;
        }

        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup parent) {
            if (countHeaderView == null) {
                countHeaderView = inflater.inflate(R.layout.header_show_count, null);
                countHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(new GroupFileMenuDismissClick(this));
                countHeaderView.findViewById(R.id.select_tv).setOnClickListener(new GroupFileSelectAllClick(this));
            }
            return countHeaderView;
        }

        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup parent) {
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.footer_group_tab, null);
                footerView.findViewById(R.id.download_llyt).setOnClickListener(new GroupFileBackClick(this));
                ImageView downloadIcon = (ImageView) footerView.findViewById(R.id.download_icon);
                VipThemeManager.getInstance().applyDownloadButton(downloadIcon);
                TextView download_txt = (TextView) footerView.findViewById(R.id.download_txt);
                VipThemeManager.getInstance().applyDownloadButton(download_txt);

                footerView.findViewById(R.id.save_llyt).setOnClickListener(new GroupFileListClick(this));
                footerView.findViewById(R.id.delete_llyt).setOnClickListener(new GroupFileDeleteClick(this));
            }
            return footerView;
        }

        final void showMenu() {
            if (rightMenu == null) {
                buildMenu();
            }

            // With an empty list, the entries at 2 and 3 are removed from the menu; otherwise
            // addItemAt is called for the same indexes. The menu is rebuilt only once, in
            // buildMenu, and is adjusted again on every show.
            if (fileItems.size() <= 0) {
                rightMenu.removeItem(2);
                rightMenu.removeItem(3);
            } else {
                rightMenu.addItemAt(2, 0, null, null);
                rightMenu.addItemAt(3, 0, null, null);
            }

            popupWindow = new PopupWindow(rightMenu.getContentView(),
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            // The activity window is dimmed to AppConfig2.popupWindowAlpha while the popup is up.
            // GroupFileMenuDismiss, set just below, receives this controller when the popup
            // closes.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = AppConfig2.popupWindowAlpha;
            getActivity().getWindow().setAttributes(lp);

            popupWindow.setOnDismissListener(new GroupFileMenuDismiss(this));
            // Moves the popup left by the menu width, then back right by the corner edge and half
            // the anchor width. For example, a menu width of 150, an edge of 20 and an anchor
            // width of 48 give xoff = -150 + 20 + 24 = -106 pixels.
            int xoff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width) +
                    getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)
                    + anchorView.getWidth() / 2;
            int yoff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            popupWindow.showAsDropDown(anchorView, xoff, yoff);
        }

        final void hideMenu() {
            if (popupWindow != null) popupWindow.dismiss();
        }

        private void buildMenu() {
            rightMenu = new RightMenuView(mContext)
                    .addItem(R.drawable.file_new_normal, "新建文件夹", new GroupFileEditClick(this))
                    .addItem(R.drawable.group_info_normal, "群资料", new GroupFileInfoClick(this))
                    .addItem(R.drawable.menu_select_normal, "选择", new GroupFileNewFolderClick(this))
                    .addItem(R.drawable.group_search_normal, "搜索群文件", new GroupFileSearchClick(this));
        }

        /**
         * Does nothing until the count bar has been created. It updates the title ("select files",
         * or "N files selected"), switches the select-all label from selector.isAllSelected(), and
         * enables or disables each bottom action for the current selection.
         */
        public void refreshBar() {
            if (countHeaderView != null) {
                TextView titleTv = (TextView) countHeaderView.findViewById(R.id.title_tv);
                List<FolderOrFile> files = listWorker.getSelectedFiles();

                boolean isSelectNotEmpty = !files.isEmpty();

                if (!isSelectNotEmpty) {
                    titleTv.setText("选择文件");
                } else {
                    titleTv.setText(String.format("已选择%d个文件", files.size()));
                }

                TextView selectTv = (TextView) countHeaderView.findViewById(R.id.select_tv);
                if (selector.isAllSelected()) {
                    selectTv.setText(R.string.unselect_all);
                } else {
                    selectTv.setText(R.string.select_all);
                }

                ViewGroup layout;

                // Download is enabled only for a non-empty selection that contains no folders.
                // Selecting one folder together with two files disables it.
                layout = (ViewGroup) footerView.findViewById(R.id.download_llyt);
                // 在群空间中，目前下载暂时不考虑文件夹下载
                if (!FileMenuUtils.hasFolder(files) && isSelectNotEmpty) {
                    layout.setEnabled(true);
                    layout.getChildAt(0).setEnabled(true);
                } else {
                    layout.setEnabled(false);
                    layout.getChildAt(0).setEnabled(false);
                }

                // Admins can delete any non-empty selection. Other members can delete only when
                // FileMenuUtils.hasFileCreatedByOthers is false for the selection. For example, a
                // member selecting two items, one of them reported as created by someone else,
                // gets a disabled delete button.
                layout = (ViewGroup) footerView.findViewById(R.id.delete_llyt);
                if (isGroupAdmin) {
                    layout.setEnabled(isSelectNotEmpty);
                    layout.getChildAt(0).setEnabled(isSelectNotEmpty);
                } else if (isSelectNotEmpty && !FileMenuUtils.hasFileCreatedByOthers(files)) {
                    layout.setEnabled(true);
                    layout.getChildAt(0).setEnabled(true);
                } else {
                    layout.setEnabled(false);
                    layout.getChildAt(0).setEnabled(false);
                }

                layout = (ViewGroup) footerView.findViewById(R.id.save_llyt);
                layout.setEnabled(isSelectNotEmpty);
                layout.getChildAt(0).setEnabled(isSelectNotEmpty);
            }
        }
    }

    /**
     * @Description: 预览文件
     */
    protected void openFile(File file, int position) {
        openFileByType(file, position);
    }

    public void setAnchorLocation(int[] anchorLocation) {
        this.anchorLocation = anchorLocation;
    }

    /**
     * Returns with an error toast when there is no live activity. Otherwise it records the open
     * and dispatches on playFile.type: 0 and 4 go to OpenFileProcess, 1 to DisplayMyPic, 2 to
     * music playback and 3 to TransparentActivity. Any other type only records the open.
     */
    protected void openFileByType(File playFile, int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        CommonUtils.trackEvent("group_file_preview", null);

        // 设定文件打开
        FileBatchOperator operator = new FileBatchOperator((BaseActivity) mContext);
        // Records the open with operation code 1L for this group space. archiveFiles uses 3L with
        // the same operator.
        operator.operateOnFile(currentParam.groupSpaceId, playFile.id, 1L);

        switch (playFile.type) {
            case 0:
                // Shows the share item nowhere in this open menu. Delete is shown only to admins,
                // or when isCreatedByCurrentUser accepts the file wrapped as a FolderOrFile.
                OpenFileProcess.OpenMenuParam openMenuParam = new OpenFileProcess.OpenMenuParam();
                openMenuParam.showMoreItem = true;
                openMenuParam.showShareItem = false;
                if (isGroupAdmin || FileMenuUtils.isCreatedByCurrentUser(new FolderOrFile(null, playFile, true))) {
                    openMenuParam.showDeleteItem = true;
                } else {
                    openMenuParam.showDeleteItem = false;
                }
                OpenFileProcess.getInstance().openFile(getActivity(), playFile, openMenuParam);
                break;
            case 1:
                // The type-1 files of the list picked by collectFiles are handed over through the
                // application object, keyed by the DisplayMyPic class name. indexOf returns -1
                // when playFile is not in that filtered list. The isGroupAdmin extra is true for
                // admins and for the file's creator alike.
                ArrayList<File> fileList = CommonUtils.filterFilesByType(collectFiles(position), 1);

                ApplicationEx app = (ApplicationEx) getActivity().getApplication();
                app.setInternalActivityParam(DisplayMyPic.class.getName(), fileList);
                Intent intent = new Intent();
                intent.putExtra("activeImageIndex", fileList.indexOf(playFile));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                intent.putExtra("isBottomMenuDisable", false);

                intent.putExtra("DISPLAY_PIC_TYPE", 4);
                if (isGroupAdmin || FileMenuUtils.isCreatedByCurrentUser(new FolderOrFile(null, playFile, true))) {
                    intent.putExtra("isGroupAdmin", true);
                } else {
                    intent.putExtra("isGroupAdmin", false);
                }

                intent.setClass(getActivity(), DisplayMyPic.class);
                // If startActivity throws, receiveInternalActivityParam is called with the same
                // key, pairing the setInternalActivityParam call above.
                try {
                    startActivity(intent);
                } catch (Exception ex) {
                    app.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
                break;
            case 2:
                // The current folder id is given to MusicCacheManager before the playlist of
                // type-2 files is built and played through openMusicWithNetCheck.
                MusicCacheManager.getInstance().setFolderId(currentParam.folderId);
                fileList = CommonUtils.filterFilesByType(collectFiles(position), 2);
                ApplicationEx app2 = (ApplicationEx) getActivity().getApplication();
                OpenFileProcess.getInstance().openMusicWithNetCheck(getActivity(), app2, fileList, playFile);
                break;
            case 3:

                // A VideoBean with playType 1 carries the chosen file. The filtered type-3 list
                // travels through the application under the TransparentActivity key, with the same
                // recovery on a failed start as case 1.
                VideoBean videoBean = new VideoBean();
                videoBean.playFile = playFile;
                videoBean.playType = 1;

                fileList = CommonUtils.filterFilesByType(collectFiles(position), 3);

                app2 = (ApplicationEx) getActivity().getApplication();
                app2.setInternalActivityParam(TransparentActivity.class.getName(), fileList);
                Intent intent2 = new Intent();
                intent2.putExtra("index", fileList.indexOf(playFile));
                intent2.putExtra("videoListKey", TransparentActivity.class.getName());
                intent2.putExtra("VideoBean", videoBean);
                intent2.setClass(getActivity(), TransparentActivity.class);
                try {
                    startActivity(intent2);
                } catch (Exception ex) {
                    app2.receiveInternalActivityParam(TransparentActivity.class.getName());
                }
                break;
            case 4:
                OpenFileProcess.OpenMenuParam openMenuParam4 = new OpenFileProcess.OpenMenuParam();
                openMenuParam4.showMoreItem = true;
                openMenuParam4.showShareItem = false;
                if (isGroupAdmin || FileMenuUtils.isCreatedByCurrentUser(new FolderOrFile(null, playFile, true))) {
                    openMenuParam4.showDeleteItem = true;
                } else {
                    openMenuParam4.showDeleteItem = false;
                }
                OpenFileProcess.getInstance().openFile(getActivity(), playFile, openMenuParam4);
                break;
        }
    }

    private List<File> collectFiles(int position) {
        List<File> fileList = new ArrayList<>();
        // Chooses the pinned list when it is non-empty and position is at most its size; otherwise
        // it uses fileItems. For example, with 3 pinned items, position 2 uses topItems and
        // position 5 uses fileItems. Either way, each file gets this group space id and
        // downloadType 2 before it is added.
        if (topItems != null && topItems.size() > 0 && position <= topItems.size()) {
            for (FolderOrFile file : topItems) {
                if (file.isFile) {
                    file.nfile.groupSpaceId = currentParam.groupSpaceId;
                    file.nfile.downloadType = 2L;
                    fileList.add(file.nfile);
                }
            }
        } else {
            for (FolderOrFile file : fileItems) {
                if (file.isFile) {
                    file.nfile.groupSpaceId = currentParam.groupSpaceId;
                    file.nfile.downloadType = 2L;
                    fileList.add(file.nfile);
                }
            }
        }
        return fileList;
    }

    public void showFileActions(final FolderOrFile file) {
        // A null item is ignored. Otherwise files and folders get their own rename dialog; both
        // receive fileItems along with the item, and a callback that holds this fragment and the
        // item.
        if (file == null) {
            return;
        }

        if (file.isFile) {
            final FileRenameApi fileRenameApi = new FileRenameApi((BaseActivity) getActivity(),
                    new RenameFileCallback2(this, file));
            fileRenameApi.showFileRenameDialog(file.nfile, fileItems);
        } else {
            final FolderRenameApi folderRenameApi = new FolderRenameApi((BaseActivity) getActivity(),
                    new RenameFolderCallback2(this, file));
            folderRenameApi.showFolderRenameDialog(file.nfolder, fileItems);
        }
    }

    protected void setListHelper(FolderPath folderPath) {
        listHelper = folderPath;
    }

    /**
     * @param filesToDownload
     * @param downloadDir
     * @param openAfterDownload
     * @Description: 下载文件/文件夹(多个或者一个)
     */
    void downloadFiles(List<FolderOrFile> filesToDownload,
                               String downloadDir, boolean openAfterDownload) {
        // Only the File entries from FileMenuUtils.getFilesOnly are downloaded. Each one is
        // stamped with downloadType 2 and the group space id before DownloadManager receives it
        // with a new PlatformSpaceToken and a callback that holds the same list.
        List<File> files = FileMenuUtils.getFilesOnly(filesToDownload);
        for (File file : files) {
            file.downloadType = 2L;
            file.groupSpaceId = currentParam.groupSpaceId;
        }
        DownloadCallback callback = new DownloadCallback(this, openAfterDownload, files);
        DownloadManager.getInstance().download((BaseActivity) getActivity(), files, downloadDir, new PlatformSpaceToken(), callback, openAfterDownload);
    }

    /**
     * @param folder
     * @Description: 打开文件夹
     */
    protected void openFolder(Folder folder) {
        // When the current folder id is -11, the folder opens in a new CloudFileActivity with a
        // copy of rootParam pointed at it, and this fragment stays where it is. Any other id opens
        // the folder inside this list.
        if (currentParam.folderId == -11) {
            Intent intent = new Intent(getActivity(), CloudFileActivity.class);
            intent.putExtra("folder", folder);
            FileListParams param = rootParam.copy();
            param.folderId = folder.id;
            intent.putExtra("request_param", param);
            startActivity(intent);
        } else {
            // Copying before setting folderId keeps rootParam and earlier requests unchanged.
            // Paging and the sort settings still come from the old currentParam until the refresh
            // resets them.
            currentParam = (FileListParam) currentParam.copy();
            currentParam.folderId = folder.id;
            // onRefresh builds its request from currentParam, so that refresh loads this folder.
            mListView.startRefresh(0);
        }
    }

    /**
     * @param fileList
     * @Description: 群资料共享
     */
    private void shareFiles(List<FolderOrFile> fileList) {
        // Only the first item is shared, and a null or empty list does nothing. The target's id
        // and name come from a ShareTarget built for the file or folder, and
        // overridePendingTransition(0, 0) opens the share window with no transition animation.
        if (fileList != null && !fileList.isEmpty()) {
            FolderOrFile folderOrFile = fileList.get(0);
            ShareHelper.ShareTarget shareTarget;
            if (folderOrFile.isFile) {
                shareTarget = new ShareHelper().new ShareTarget(folderOrFile.nfile, 0);
            } else {
                shareTarget = new ShareHelper().new ShareTarget(folderOrFile.nfolder, 0);
            }

            Intent intent = new Intent(getActivity(), ShareWindowActivity.class);
            intent.putExtra("shareFile", folderOrFile);
            intent.putExtra("shareFileId", shareTarget.id);
            intent.putExtra("shareFileName", shareTarget.name);
            startActivity(intent);
            getActivity().overridePendingTransition(0,0);
        }
    }

    void deleteFiles(List<FolderOrFile> files) {
        // The items are converted into one FileList and deleted in a single fileLoader call.
        // DeleteCallback receives this fragment.
        FileList fileList = FileMenuUtils.toFileList(files);
        fileLoader.deleteFiles(fileList, new DeleteCallback(this));
    }

    final void enterSelectMode() {
        // Does nothing before selector exists. Entering select mode records whether pull-to-load
        // was on, and turns pull-to-refresh off so a pull cannot reload the list under an active
        // selection.
        if (selector != null) {
            selector.setSelectedState(true);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.EDIT);

            pullLoadWasEnabled = mListView.getPullLoadEnable();
            setPullRefreshEnabled(false);
        }
    }

    final void hideMoreMenu() {
        // Requires moreMenuView to be non-null; hasMore checks this before calling. fillAfter
        // keeps both views at the end of their exit animations. RemoveViewAnimListener receives
        // the decor view that showMoreMenu added the menu to.
        final View rootView = getActivity().getWindow().getDecorView();
        final RelativeLayout menuView = (RelativeLayout) moreMenuView.findViewById(R.id.menu_rlyt);
        menuView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_view_out);
        animation.setFillAfter(true);
        animation.setAnimationListener(new RemoveViewAnimListener(this, rootView));
        menuView.startAnimation(animation);

        final FrameLayout blankView = (FrameLayout) moreMenuView.findViewById(R.id.blank_llyt);
        blankView.clearAnimation();
        Animation blankAnimation = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_out);
        blankAnimation.setFillAfter(true);
        blankView.startAnimation(blankAnimation);
    }

    final void exitSelectMode() {
        // Clears every check before leaving select mode, so entering select mode again starts with
        // nothing selected. Pull-to-refresh is switched back on.
        if (selector != null) {
            selector.setAllSelected(false);
            selector.setSelectedState(false);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);

            setPullRefreshEnabled(true);
        }
    }

    private void setPullRefreshEnabled(boolean enabled) {
        mListView.setPullRefreshEnable(enabled);
    }

    private void setPullLoadEnabled(boolean enabled) {
        mListView.setPullLoadEnable(enabled);
    }

    private void setListPaddingTop(int top) {
        // Before onCreateView has injected mListView, the value is kept in pendingPaddingTop and
        // applied once the view exists.
        if (mListView != null) {
            mListView.setPaddingTop(top);
        } else {
            pendingPaddingTop = top;
        }
    }

    private void setRefreshTime(String refreshTime) {
        if (mListView != null) {
            mListView.setRefreshTime(refreshTime);
        }
    }

    private List<Integer> findVisibleChildPositions(XListView list, List<Integer> itemPositions) {
        // Converts data positions into indexes of the list's current child views. Header views are
        // subtracted from the visible range first. For example, with 1 header and visible rows 3
        // to 8, data positions 2 to 7 count as visible. A child matches when its ViewHolder tag
        // has that position; children without a tag are skipped.
        List<Integer> result = new ArrayList<Integer>();
        List<Integer> visibleItemPositions = new ArrayList<Integer>();
        int headerCount = list.getHeaderViewsCount();
        int firstVisiblePostion = list.getFirstVisiblePosition() - headerCount;
        int lastvisiblePosition = list.getLastVisiblePosition() - headerCount;
        for (int i = 0; i < itemPositions.size(); i++) {
            int pos = itemPositions.get(i);
            if (firstVisiblePostion <= pos && pos <= lastvisiblePosition) {
                visibleItemPositions.add(pos);
            }
        }
        for (int i = 0; i < visibleItemPositions.size(); i++) {
            int visibleItemPosition = visibleItemPositions.get(i);
            for (int c = 0; c < list.getChildCount(); c++) {
                View child = list.getChildAt(c);
                CloudFileListWorker.ViewHolder holder = (CloudFileListWorker.ViewHolder) child.getTag();
                if (holder != null && holder.position == visibleItemPosition) {
                    result.add(c);
                }
            }
        }
        return result;
    }

    class ListRefreshListener implements XListView.ListViewListener {

        @Override
        public void onLoadMore() {
            // Asks for the page after currentParam.pageNum, straight from the network.
            // ListLoadCallback then makes this request the new currentParam, so repeated pulls
            // load pages 2, 3, 4 and so on.
            FileListParams request = currentParam.copy();
            request.pageNum++;
            request.fromCache = false;
            request.isRefresh = false;
            loadFolderPage(request, new ListLoadCallback(request));
        }

        @Override
        public void onRefresh() {
            // Starts again from rootParam's page number and page size, in the current folder, with
            // the sort field and direction read from the saved preferences. The same request
            // object is passed to both callbacks, although only the file callback is used.
            FileListParams request = currentParam.copy();
            request.pageNum = rootParam.pageNum;
            request.pageSize = rootParam.pageSize;
            request.isRefresh = true;
            request.fromCache = false;
            request.orderBy = AppPreferences.getFileSortField(getActivity());
            request.descending = AppPreferences.isSortOrderDescending(getActivity());
            FolderQuery topRequest = topParam;
            loadFolderAndTop(request, topRequest, new RefreshLoadCallback(request, topItems, true),
                    new RefreshLoadCallback(request, fileItems, false));
            CommonUtils.trackEvent("group_filelist_refresh_manual", null);
        }
    }

    class PullStateListener implements ProgressListener {
        @Override
        public void onDirectionChanged(ProgressListener.ProgressArg arg) {
            notifyDirection(arg);
        }

        @Override
        public void onScrolled(float progress) {
            notifyScroll(progress);
        }
    }

    // ---------------------------- Common Utilities 公共操作方法 -----------------------------------

    void animateItems(XListView list, List<Integer> animateItemPositions) {
        // Does nothing without a list, an anchor point or positions. Only rows currently on screen
        // are animated, each one from its icon toward anchorLocation.
        if (list == null || anchorLocation == null || animateItemPositions == null) {
            return;
        }
        List<Integer> visibleItemPositions = findVisibleChildPositions(list, animateItemPositions);
        if (visibleItemPositions != null && visibleItemPositions.size() > 0) {
            flyItemsTo(list, visibleItemPositions, anchorLocation[0], anchorLocation[1] - 0);
        }
    }

    private void flyItemsTo(XListView list, List<Integer> itemPositions, int toX, int toY) {
        // The overlay container is added to the decor view as not focusable and not touchable, so
        // the flying icons never block input to the screen beneath. The loop stops at the first
        // child index with no view.
        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        RelativeLayout container = new RelativeLayout(getActivity());
        decorView.addView(container, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT));
        for (int i = 0; i < itemPositions.size(); i++) {
            View child = list.getChildAt(itemPositions.get(i));
            if (child == null) {
                break;
            }
            CloudFileListWorker.ViewHolder holder = (CloudFileListWorker.ViewHolder) child.getTag();
            int[] location = new int[2];
            holder.icon.getLocationOnScreen(location);
            Drawable drawable = BitmapUtils.copyDrawable(holder.icon.getDrawable());
            int fromX = location[0];
            int fromY = location[1] - 0;
            int width = holder.icon.getWidth();
            int height = holder.icon.getHeight();
            ImageView v = new ImageView(getActivity());
            v.setScaleType(ImageView.ScaleType.FIT_XY);
            v.setImageDrawable(drawable);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.topMargin = fromY;
            params.leftMargin = fromX;

            container.addView(v, params);

            // Each copied icon moves by the difference between the anchor and its start point
            // while shrinking to half size around its center. Both animations last 1500 ms, and
            // fillAfter leaves the icon at its end state.
            TranslateAnimation anim = new TranslateAnimation(0.0f, toX - fromX, 0.0f, toY - fromY);

            anim.setDuration(1500);
            anim.setFillAfter(true);

            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, .5f, 1f, .5f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            scaleAnimation.setDuration(1500);
            scaleAnimation.setFillAfter(true);

            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            set.addAnimation(scaleAnimation);
            set.addAnimation(anim);

            // Only the last icon's animation set gets RemoveLayoutAnimListener, which receives the
            // decor view and the overlay container.
            if (i == itemPositions.size() - 1) {
                set.setAnimationListener(new RemoveLayoutAnimListener(this, decorView, container));
            }

            v.clearAnimation();
            v.setAnimation(set);
        }
    }

    /**
     * Network exceptions show a toast. An ECloudResponseException is handled by its reason code:
     * 91 opens the register-member dialog, and 44 or 14 report missing permission. For codes 2, 3,
     * 59, 60 and 63, errorSource "saveAs" swaps in the save-as wording. Any other code shows a
     * feedback dialog about a failed save. Anything else, including a null ex, gets a toast chosen
     * by errorSource.
     */
    void showError(Exception ex, final String errorSource) {
        if (NetworkUtils.isNetworkException(ex)) {
            CommonUtils.showToast(getActivity(), getString(R.string.network_exception));
        } else if (ex != null && ex instanceof ECloudResponseException) {
            Integer errorCode = ((ECloudResponseException) ex).getReason();
            if (errorCode == 91) {
                CommonUtils.showRegisterMemberDialog(getActivity());
            } else if (errorCode == 44 || errorCode == 14) {
                CommonUtils.showLoadingDialog(getActivity(), "权限不足，操作中断", 0);
            } else if (errorCode == 2) {
                String warningMessage = "文件已存在";
                if ("saveAs".equals(errorSource)) {
                    warningMessage = getString(R.string.saveAs_result_alreadyErrorMessage);
                }
                CommonUtils.showLoadingDialog(getActivity(), warningMessage, 0);
            } else if (errorCode == 3) {
                String warningMessage = "文件不存在";
                if ("saveAs".equals(errorSource)) {
                    warningMessage = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
                }
                CommonUtils.showLoadingDialog(getActivity(), warningMessage, 0);
            } else if (errorCode == 49) {
                String warningMessage = "批量操作失败";
                CommonUtils.showLoadingDialog(getActivity(), warningMessage, 0);
            } else if (errorCode == 32) {
                String warningMessage = "您创建的群空间已达上限，无法继续创建";
                CommonUtils.showLoadingDialog(getActivity(), warningMessage, 0);
            } else if (errorCode == 47 || errorCode == 56) {
                // Codes 47 and 56 show a non-cancelable dialog with a red title. Its confirm
                // button uses FinishActivityClickListener, and there is no cancel path.
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setCancelable(false);
                dialog.setTitleColor(getActivity().getResources().getColor(R.color.red));
                String content = "本群因被举报，已暂被冻结";
                dialog.setContent(null, content, null);
                dialog.setConfirmButton("确定", new FinishActivityClickListener(this));
                dialog.show();
            } else if (errorCode == 59 || errorCode == 60 || errorCode == 63) {
                String warningMessage = "内容违规";
                if ("saveAs".equals(errorSource)) {
                    warningMessage = getString(R.string.saveAs_result_infoSecurityErrorMessage);
                }
                CommonUtils.showLoadingDialog(getActivity(), warningMessage, 0);
            } else if (errorCode == 62) {
                String warningMessage = getString(R.string.saveAs_result_overLimitedNumErrorMessage);
                CommonUtils.showLoadingDialog(getActivity(), warningMessage, 0);
            } else if (errorCode == 61) {
                String warningMessage = getString(R.string.saveAs_result_overLimitedSpaceErrorMessage);
                CommonUtils.showLoadingDialog(getActivity(), warningMessage, 0);
            } else {
                CommonUtils.showFeedbackDialog(
                        getActivity(),
                        "转存文件失败",
                        "服务器开小差了，转存文件失败");
            }
        } else {
            if ("saveAs".equals(errorSource)) {
                CommonUtils.showToast(getActivity(), "转存文件失败");
            } else {
                CommonUtils.showToast(getActivity(), "操作失败");
            }
        }
    }

    /**
     * Handles results for load-more requests and for the full reload that follows a
     * FileListVersionException. Results are appended to fileItems, or replace it when the request
     * was for page 1.
     */
    class ListLoadCallback extends BaseAsyncTask {

        private FileListParams listParams;

        public ListLoadCallback(FileListParams requestParams) {
            listParams = requestParams;
        }

        public void onListLoaded(FileList result) {
            if (getActivity() == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            clearLoadState();

            // The request that was answered becomes currentParam, so the next onLoadMore continues
            // from its page number.
            currentParam = (FileListParam) listParams.copy();

            boolean isClearOldData = false;
            // A page-1 answer may cover several normal pages, after the version retry below. It is
            // folded back into page units by rounding up. For example, with a root page size of
            // 30, a request of 90 gives 90 % 30 = 0 and 90 / 30 = 3, so page 3; a request of 100
            // gives a remainder of 10, so 1 + 3 = page 4. The page size returns to 30.
            if (listParams.pageNum == 1) {
                isClearOldData = true;

                int pageCount = listParams.pageSize % rootParam.pageSize;
                pageCount = pageCount == 0 ? 0 : 1;
                pageCount += listParams.pageSize / rootParam.pageSize;

                currentParam.pageNum = pageCount;
                currentParam.pageSize = rootParam.pageSize;
            }

            List<FolderOrFile> folderOrFileList = FileMenuUtils.toFolderOrFileList(result);
            updateList(fileItems, folderOrFileList, isClearOldData);

            boolean hasMore;
            // More pages are assumed only when the result filled the requested page. With a page
            // size of 30, getting 30 items enables pull-to-load and getting 12 disables it; a null
            // result disables it.
            if (folderOrFileList != null) {
                hasMore = folderOrFileList.size() < listParams.pageSize ? false : true;
            } else {
                hasMore = false;
            }
            setPullLoadEnabled(hasMore);

            hideErrorHeader();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null || (getActivity() == null || getActivity().isFinishing())) {
                return;
            }

            // When the server reports a version change, every page loaded so far is requested
            // again as one page. For example, pageNum 3 with pageSize 30 becomes pageNum 1 with
            // pageSize 90, fetched from the network as a refresh.
            if (e instanceof FileListVersionException) {
                FileListParams request = listParams.copy();
                request.pageNum = 1;
                request.pageSize = listParams.pageSize * listParams.pageNum;
                request.fromCache = false;
                request.isRefresh = true;
                loadFolderPage(request, new ListLoadCallback(request));
            } else {
                clearLoadState();
                showError(e, "");

            }
            // 展示刷新缓存提示header
            if (e != null && e instanceof ECloudResponseException) {
                showErrorHeader();
            }
        }

        @Override
        public void onPostExecute(Object result) {
            onListLoaded((FileList) result);
        }
    }

    /**
     * 在listview的headerview中添加刷新缓存提示
     */
    private void showErrorHeader() {
        // The header is added only while NetworkStatus reports a connection. Offline failures
        // leave it hidden.
        if (mListView != null && errorTipHeader != null && !errorHeaderShown) {
            if (NetworkStatus.getInstance().getStatus() == NetworkStatus.STATUS_CONNECTED) {
                mListView.addHeaderView(errorTipHeader);
                errorHeaderShown = true;
            }
        }
    }

    /**
     * @Title: hideErrorHeader
     * @Description: 隐藏刷新提示
     */
    final void hideErrorHeader() {
        if (mListView != null && errorTipHeader != null && errorHeaderShown) {
            mListView.removeHeaderView(errorTipHeader);
            errorHeaderShown = false;
        }
    }

    /**
     * @param animate
     * @param bindList
     * @param isRefresh
     * @Description: 刷新文件列表
     */
    private void updateList(List<FolderOrFile> animate,
                            List<FolderOrFile> bindList, boolean isRefresh) {
        // With isRefresh the target list is emptied first. A null bindList then leaves it empty,
        // or leaves a non-refresh list unchanged. notifyDataSetChanged runs before the select-mode
        // check, which guarantees that selector exists by then.
        if (isRefresh) {
            animate.clear();
        }
        if (bindList != null) {
            animate.addAll(bindList);
        }
        notifyDataSetChanged();
        if (selector.isSelectMode()) {
            menuController.refreshBar();
        }
    }

    final void notifyDataSetChanged() {
        // The first call builds the worker over fileItems, its adapter and its selector, and
        // attaches them to the list together with the click and long-click listeners. Later calls
        // only pass the current pinned list, main list and admin flag again, then notify the
        // adapter.
        if (adapter == null) {
            listWorker = new CloudFileListWorker(getActivity(), fileItems, new ItemActionListener());
            adapter = new DataBaseAdapter(listWorker);
            listWorker.setGroupFiles(topItems, fileItems, isGroupAdmin);
            selector = listWorker.getSelectionManager();
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(listWorker);
            mListView.setOnItemLongClickListener(listWorker);
        } else {
            listWorker.setGroupFiles(topItems, fileItems, isGroupAdmin);
            adapter.notifyDataSetChanged();
        }
    }

    final void confirmDelete(final List<FolderOrFile> filesToDelete) {
        // Nothing is deleted until the user confirms. DeleteConfirmListener receives the dialog
        // and the list; the cancel listener receives only the dialog.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon,
                "是否删除?", null);
        dialog.setConfirmButton(null, new DeleteConfirmListener(this, dialog, filesToDelete));
        dialog.setCancelButton(null, new DialogCancelListener(this, dialog));
        dialog.show();
    }

    final void confirmDownload(List<FolderOrFile> filesToDownload, String downloadDir) {
        // The download starts only from the confirm button. A null downloadDir is passed on
        // unchanged to DownloadClickListener.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载?", null);

        DownloadClickListener downloadClickListener
                = new DownloadClickListener(this, confirmDialog, filesToDownload, downloadDir);
        confirmDialog.setConfirmButton(null, downloadClickListener);
        confirmDialog.setCancelButton(null, new DialogDismissListener(this, confirmDialog));
        confirmDialog.show();
    }

    private void reportFile(FolderOrFile file) {
        // If currentParam already has a group number, the report page opens at once with that
        // number and the group name. Otherwise the group info is fetched first by fetchFileInfo,
        // using the group space id.
        if (!TextUtils.isEmpty(currentParam.groupNumber)) {
            reportGroup(file, currentParam.groupNumber, currentParam.groupName);
        } else {
            fetchFileInfo(currentParam.groupSpaceId, file);
        }
    }

    // 处理更多菜单中选中的操作
    void handleMenuAction(FolderOrFile file, FileMenuUtils.FileMenuItem action) {
        // The item is wrapped in a one-item list for the delete dialog. Pin and unpin both call
        // setFileTop with the matching flag, and menu items not listed here are ignored.
        List<FolderOrFile> files = new ArrayList<FolderOrFile>();
        files.add(file);
        switch (action) {
            case MENU_GROUPFILE_DEL:
                confirmDelete(files);
                break;
            case MENU_GROUPFILE_RENAME:
                showFileActions(file);
                break;
            case MENU_GROUPFILE_TOP:
                setFileTop(file, true);
                break;
            case MENU_GROUPFILE_UNTOP:
                setFileTop(file, false);
                break;
            case MENU_GROUPFILE_REPORT:
                reportFile(file);
                break;
            default:
                break;
        }
    }

    private void clearLoadState() {
        // Only load-more progress is stopped here; finishListLoad stops the pull-to-refresh
        // progress.
        mListView.stopLoadMore();
    }

    private void showEmptyView(Exception error) {
        // A null error shows the "no group files" layout. Network failures and server response
        // failures each get their own error layout, and any other exception leaves the current
        // empty view in place.
        if (error == null) {
            mListView.setEmptyView(mEmptyLayout);
        } else if (NetworkUtils.isNetworkException(error)) {
            mListView.setEmptyView(mNetworkErrorLayout);
        } else if (error instanceof ECloudResponseException) {
            mListView.setEmptyView(mServiceErrorLayout);
        }
    }

    void loadFolderAndTop(
            FileListParams folderParam,
            FolderQuery top,
            com.cn21.ecloud.common.base.ResultCallback<FileList> topCallback,
            com.cn21.ecloud.common.base.ResultCallback<FileList> fileCallback) {
        // Only the folder request is sent. The top query and topCallback are not used here; pinned
        // items are fetched from onRefreshLoaded when the request has showTopList set.
        fileLoader.loadFileList(folderParam.folderId, folderParam, fileCallback);
    }

    private void loadFolderPage(FileListParams folderParam, com.cn21.ecloud.common.base.ResultCallback<FileList> fileCallback) {
        // Sends the page request with no pinned-item handling; the given callback receives the
        // result.
        fileLoader.loadFileList(folderParam.folderId, folderParam, fileCallback);
    }

    private void fetchFileInfo(final long groupNumber, final FolderOrFile file) {

        // The task runs on the activity's serial executor, and autoCancel binds it to the
        // activity. It receives this fragment, the id and the file being reported.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.autoCancel(new GroupSpaceInfoTask(this, activity, groupNumber, file)
                .executeOnExecutor(activity.getSerialExecutor(), new Void[0]));
    }

    List<FolderOrFile> toFolderOrFileList(FileList result) {
        // A null result gives null, and callers treat null as "no items". Folders are placed
        // before files, each in the order the result lists them; a result with neither list gives
        // an empty list.
        if (result == null) {
            return null;
        }
        List<FolderOrFile> fileList = new ArrayList<FolderOrFile>();
        if (result.folderList != null) {
            for (Folder f : result.folderList) {
                fileList.add(new FolderOrFile(f, null, false));
            }
        }
        if (result.fileList != null) {
            for (File f : result.fileList) {
                fileList.add(new FolderOrFile(null, f, true));
            }
        }
        return fileList;
    }

    final void archiveFiles(List<FolderOrFile> files) {
        // A null list is ignored. The archive is recorded with operation code 3L before
        // fileLoader.archive is called, and failures go to SaveAsCallback.
        if (files != null) {
            FileList fileList = FileMenuUtils.toFileList(files);
            new FileBatchOperator((BaseActivity) mContext).operateOnFileList(currentParam.groupSpaceId, fileList, 3L);
            fileLoader.archive(fileList, null, new SaveAsCallback(this));
        }
    }

    public void createFolder() {
        // Request code 100 is matched in onActivityResult. The new folder's parent is the folder
        // on screen, and the space token comes from rootParam.
        Intent intent = new Intent((BaseActivity) getActivity(), CreateFolderAcitivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("parentID", currentParam.folderId);
        intent.putExtra("platformSpaceToken", rootParam.spaceToken);
        startActivityForResult(intent, 100);
    }

    void reportGroup(FolderOrFile file, String groupNumber, String groupName) {
        // The file name and group name are URL-encoded as UTF-8 before they are added to the
        // query, and the URL then passes through UrlHelper.buildWebUrl. Any exception, for example
        // a null group name inside URLEncoder.encode, is only logged, and no page opens.
        try {
            String site = "https://m.groupspace.example/toReportGroup.action?";
            String fileName = file.nfile.name;
            fileName = URLEncoder.encode(fileName, "utf-8");
            groupName = URLEncoder.encode(groupName, "utf-8");
            String loadUrl = site
                    + "fileId=" + file.nfile.id
                    + "&fileName=" + fileName
                    + "&groupNumber=" + groupNumber
                    + "&groupName=" + groupName;
            Logger2.v(TAG, "loadUrl-->" + loadUrl);
            loadUrl = UrlHelper.buildWebUrl(loadUrl);
            Intent intent = new Intent(mContext, WebViewSimpleActivity.class);
            intent.putExtra("loadUrl", loadUrl);
            intent.putExtra("title", "群举报");
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Handles a full replacement of one target list. With topFileList false it updates the main
     * list along with the admin flag, paging, revision and refresh time; with true it only
     * replaces the pinned items.
     */
    class RefreshLoadCallback extends BaseAsyncTask {

        private FileListParams listParams;
        List<FolderOrFile> targetItems;
        boolean topFileList;

        public RefreshLoadCallback(FileListParams params, List<FolderOrFile> targetItems, boolean topFileList) {
            listParams = params;
            this.targetItems = targetItems;
            this.topFileList = topFileList;
        }

        public void onRefreshLoaded(FileList result) {
            if (getActivity() == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            finishListLoad();
            if (!topFileList) {
                // Roles 1 and 2 count as admin. A null result or any other role clears the flag.
                if (result != null && (1 == result.role || 2 == result.role)) {
                    isGroupAdmin = true;
                } else {
                    isGroupAdmin = false;
                }
            }
            List<FolderOrFile> folderOrFileList = FileMenuUtils.toFolderOrFileList(result);
            // The target list is always cleared before new items are added, so a null result
            // leaves it empty.
            updateList(targetItems, folderOrFileList, true);
            if (!topFileList) {
                currentParam = (FileListParam) listParams.copy();
                // The next refresh checks the folder's rev against the revision of the list shown.
                rootParam.revision = currentParam.revision = result != null ? result.lastRev : null;
                // With a page size of 30, a full page of 30 enables pull-to-load and fewer
                // disables it. A cached result does not update the shown refresh time.
                boolean hasMore = folderOrFileList != null ?
                        folderOrFileList.size() >= listParams.pageSize : false;
                setPullLoadEnabled(hasMore);
                if (!listParams.fromCache) {
                    setRefreshTime(DateUtils.getNowDateNormal());
                }
            }
            // A cache result for the main list is followed by a pull refresh opened to the
            // refresh-header height. This is how the cached first screen gets replaced by network
            // data.
            if (!topFileList && listParams.fromCache) {
                int refreshHeight = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
                mListView.startRefresh(refreshHeight);
            }
            // Pinned items are loaded only after a refresh of the main list whose request has
            // showTopList set. The pinned callback uses a network copy of rootParam, so it never
            // touches paging or the admin flag.
            if (((FileListParam) listParams).showTopList && !topFileList) {
                if (listParams.isRefresh) {
                    FileListParams request = rootParam.copy();
                    request.fromCache = false;
                    fileLoader.loadTopFiles(topParam, new RefreshLoadCallback(request, topItems, true));
                }
            }
            Logger2.i(TAG, "加载数据结束，来自缓存=" + listParams.fromCache + "; isTopFileList=" + topFileList);
            hideErrorHeader();
            // Only refreshes reset the empty view to the "no files" layout, replacing any error
            // layout an earlier failure set.
            if (listParams.isRefresh) {
                showEmptyView(null);
            }
        }

        @Override
        public void onError(Exception error) {
            if (getActivity() == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            finishListLoad();
            // When items are already on screen, a server response error adds only the tip header,
            // and other errors are reported through showError with "refresh". When the list is
            // empty, the header is removed and the empty view below shows the error instead.
            if (fileItems != null && fileItems.size() > 0) {
                if (error != null && error instanceof ECloudResponseException) {
                    showErrorHeader();
                } else {
                    showError(error, "refresh");
                }
            } else {
                hideErrorHeader();
            }
            showEmptyView(error);
        }

        @Override
        public void onPostExecute(Object result) {
            onRefreshLoaded((FileList) result);
        }
    }

    /**
     * @Title: finishListLoad
     * @Description: 停止刷新滚动条
     */
    private void finishListLoad() {
        mListView.stopRefresh();
    }

    /**
     * @param item
     * @param isTop
     * @Title: updateTopFlag
     * @Description: 更新当前文件/文件夹缓存的置顶标记, 并更新置顶数据和普通数据
     */
    final void updateTopFlag(FolderOrFile item, boolean isTop) {
        // 置顶
        if (isTop) {
            FolderOrFile fof = null;
            if (item.isFile) {
                GroupFile file = (GroupFile) item.nfile;
                file.topLable = 1;
                fof = new FolderOrFile(null, file, true);
                topItems.add(fof);
            } else {
                GroupFolder folder = (GroupFolder) item.nfolder;
                folder.topLable = 1;
                fof = new FolderOrFile(folder, null, false);
                topItems.add(fof);
            }
            // indexOf and the remove below both match through FolderOrFile.equals. An item with no
            // equal entry in fileItems is still pinned or unpinned, but no main-list flag changes.
            int idx = fileItems.indexOf(item);
            if (idx >= 0) {
                FolderOrFile temp = fileItems.get(idx);
                if (temp != null && temp.isFile) {
                    GroupFile groupFile = (GroupFile) temp.nfile;
                    groupFile.topLable = 1;
                } else {
                    GroupFolder groupFolder = (GroupFolder) temp.nfolder;
                    groupFolder.topLable = 1;
                }
            }
        }
        // 取消置顶
        else {
            // Unpinning removes the first equal wrapper from topItems and sets topLable to 0 on
            // the main-list entry.
            topItems.remove(item);
            int idx = fileItems.indexOf(item);
            if (idx >= 0) {
                FolderOrFile temp = fileItems.get(idx);
                if (temp.isFile) {
                    GroupFile groupFile = (GroupFile) temp.nfile;
                    groupFile.topLable = 0;
                } else {
                    GroupFolder groupFolder = (GroupFolder) temp.nfolder;
                    groupFolder.topLable = 0;
                }
            }
        }
        notifyDataSetChanged();
    }

    private void setFileTop(FolderOrFile targetFile, boolean setParam) {
        // A null item is ignored. The request always uses rootParam's group space id, and
        // TopToggleCallback receives the direction and the item.
        if (targetFile != null) {
            fileLoader.setTop(rootParam.groupSpaceId,
                    targetFile,
                    setParam,
                    new TopToggleCallback(this, setParam, targetFile));
        }
    }

    private void showMoreMenu(FolderOrFile file) {
        // The entries depend on the item and on isGroupAdmin. Setting moreMenuView marks the menu
        // as open for hasMore, and the local adapter here is separate from the list adapter field.
        List<FileMenuUtils.FileMenuItem> itemTypes =
                FileMenuUtils.getGroupMenuItems(file, isGroupAdmin);
        final View rootView = getActivity().getWindow().getDecorView();
        moreMenuView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.cloud_more_menu, null);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.cloud_more_menu_item,
                R.id.tv, FileMenuUtils.getMenuTexts(itemTypes));

        CornerListView menuListView = (CornerListView) moreMenuView.findViewById(R.id.more_list);
        menuListView.setAdapter(adapter);

        View blankView = moreMenuView.findViewById(R.id.blank_llyt);
        RelativeLayout menuView = (RelativeLayout) moreMenuView.findViewById(R.id.menu_rlyt);
        menuView.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.bottom_view_in);
        menuView.setAnimation(animation);

        blankView.clearAnimation();
        Animation animation2 = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_in);
        animation2.setFillAfter(true);
        blankView.setAnimation(animation2);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // The menu is added over the whole decor view, with a bottom margin equal to the
        // navigation bar height so its bottom edge stays above that bar.
        int bottomBarHeight = CommonUtils.getNavigationBarHeight(mContext);
        params.bottomMargin = bottomBarHeight;
        ((FrameLayout) rootView).addView(moreMenuView, params);

        blankView.setOnClickListener(new GroupFileOpenClickListener(this));

        View cancelBtn = moreMenuView.findViewById(R.id.tv_cancel);
        cancelBtn.setOnClickListener(new GroupFileSortClickListener(this));

        // Taps on a menu row go to MenuItemClickListener with the same item types used to build
        // the labels, so each row index maps to the matching FileMenuItem.
        menuListView.setOnItemClickListener(new MenuItemClickListener(this, itemTypes, file));
    }

}
