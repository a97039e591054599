/*
 * Shows one cloud folder's listing as a paged, pull-to-refresh list and runs file actions on its
 * rows: open, download, share, delete, move, rename, star, encrypt, decrypt and group-space
 * changes. Every server call goes through fileOperator. RefreshTask replaces fileItems with a
 * first page and LoadMoreTask appends later pages, both through setFileItems, which redraws
 * through notifyDataSetChanged. currentParam tracks the folder, page and revision now shown, and
 * initialParam keeps the starting request that each full refresh copies. Row events come in
 * through FileActionHandler, and TitleBarController supplies the menu button, the selection bar
 * and the action footer. EventBus handlers, registered in onCreateView and removed in onDestroy,
 * patch the list after uploads, search-screen operations and deletes.
 */
package com.cn21.ecloud.filemanage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.com.chinatelecom.account.lib.utils.Logger;
import com.cn21.transfer.TransferItem;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.CreateFolderAcitivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.PrivateZoneCheckActivity;
import com.cn21.ecloud.activity.ShareWindowActivity;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.api.SafeBoxChecker;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FileSearchMoreEvent;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ProgressListener;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.music.MusicCacheManager;
import com.cn21.ecloud.transfer.UploadContext2;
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
import com.cn21.ecloud.utils.FolderPath;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ShareHelper;
import com.cn21.ecloud.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * The lifecycle order matters here. onCreate reads the arguments and builds fileOperator.
 * onCreateView binds the views and registers with EventBus. onActivityCreated starts the first
 * load from cache, and RefreshTask then hands the list to its pull-refresh start.
 */
public class CloudFileFragment extends FileManageBaseFragment
        implements HasMoreProvider, PaddingTopAware {
    /** A file list's header and footer views whose footer follows the list's mode (the collection screen asks it). */
    public interface FileListController {
        void updateFooter();
    }

    /**
     * Backing list for the rows. The same list object is handed to CloudFileListWorker when the
     * adapter is first built, and later passed again through setHomeFiles, so every change here
     * must be followed by notifyDataSetChanged. On a root first page it begins with an extra
     * folder entry for the private zone.
     */
    protected final List<FolderOrFile> fileItems = new ArrayList<FolderOrFile>();

    /**
     * Created with the fragment, so getPresenter and setFileItems can reach it before any view
     * exists.
     */
    private TitleBarController topMenuController = new TitleBarController();
    @InjectView(R.id.tv_file_list_directory)
    protected TextView mDirectory;
    /**
     * Edit mode and the page-size check after each load switch its pull-refresh and load-more
     * features on and off.
     */
    @InjectView(R.id.listview)
    protected XListView mFileListView;

    /**
     * Becomes the list's empty view after a network load that ends without error.
     */
    @InjectView(R.id.empty_layout)
    protected LinearLayout mEmptyLayout;

    /**
     * Becomes the empty view when a load fails with a network exception.
     */
    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;

    /**
     * Becomes the empty view when a load fails with an ECloudResponseException.
     */
    @InjectView(R.id.service_error_layout)
    protected LinearLayout mServiceErrorLayout;

    /**
     * Wired to HelpClickListener in onCreateView.
     */
    @InjectView(R.id.feeding_back)
    protected TextView mFeedingBackBtn;

    /**
     * Wired to ReloadOrderClickListener in onCreateView; it sits in the service-error layout.
     */
    @InjectView(R.id.refresh_btn)
    protected TextView mServiceRefreshBtn;

    /**
     * Wired to ReloadSortClickListener in onCreateView; it sits in the network-error layout.
     */
    @InjectView(R.id.network_refresh_btn)
    protected TextView mNetworkRefreshBtn;

    /**
     * Wired to ShowSettingsClickListener in onCreateView.
     */
    @InjectView(R.id.net_tip_text)
    protected TextView mNetTipText;
    /**
     * Made visible and wired to RefreshDialogClickListener in onCreateView.
     */
    @InjectView(R.id.empty_btn)
    protected TextView mEmptyBtn;

    /**
     * Wraps mDirectory and is made visible only when the isShowDirectory argument is true.
     */
    @InjectView(R.id.hscorll_layout)
    protected HorizontalScrollView mHorizontalScrollView;

    /**
     * Stays null until the first notifyDataSetChanged. That method uses the null check to build
     * the worker, the adapter and the selection state together.
     */
    protected DataBaseAdapter listAdapter;
    /**
     * Renders the rows over fileItems and owns the selection manager and the opened-row position.
     */
    protected CloudFileListWorker listWorker;

    /**
     * Taken from listWorker's selection manager, so it is null until the first
     * notifyDataSetChanged. enterEditMode and exitEditMode guard against that.
     */
    protected Selectable selectionState;
    /**
     * A BaseListAgent built in onCreate from the activity's executor, its auto-cancel controller
     * and the request's spaceToken.
     */
    protected FileOperator fileOperator;

    /**
     * Request for what is on screen now: folder id, page number, page size and revision. Load-more
     * copies it and increments pageNum. Both result tasks overwrite it with the request that
     * succeeded.
     */
    protected FileListParams currentParam;

    /**
     * Bottom "more" menu that showMoreMenu attaches to the decor view. hasMore treats a non-null
     * value as an open menu and closes it on back.
     */
    View overlayView;
    /**
     * RefreshTask dismisses it, when it is showing, on both success and error.
     */
    LoadingDialog loadingDialog;

    /**
     * Feedback tip header inflated in onCreateView. headerAdded records whether it is attached, so
     * adding and removing it stay paired.
     */
    private View errorTipHeader;
    private boolean headerAdded = false;
    boolean isOpen = false;
    /**
     * True when the last load filled a whole page (item count >= pageSize). enterEditMode also
     * copies the list's load-more flag into it.
     */
    private boolean hasMoreData = false;
    /**
     * -1 means unset. It holds top padding asked for before the list view exists, is applied in
     * onCreateView, and survives instance-state saves.
     */
    private int pendingPaddingTop = -1;
    /**
     * -1 means unset. It is restored from saved state and applied to the list in onCreateView.
     */
    private int pendingOutlineBottomMargin = -1;

    /**
     * Set to the host activity in onCreateView. Several menu, animation and broadcast calls use it
     * as a Context, and some cast it to Activity or BaseActivity.
     */
    Context mContext;
    /**
     * Created in onCreate; onActivityResult uses it for the delayed refresh after a new folder is
     * created.
     */
    private Handler mHandler;
    /**
     * Must be set through setDirectoryPath before onCreateView when showDirectory is true, because
     * that method reads its last name.
     */
    private FolderPath directoryPath;
    /**
     * The RequestParam argument. Each full refresh and each new-folder launch copies it, and
     * RefreshTask writes the latest revision back into it.
     */
    FileListParams initialParam;

    // 私密空间特殊处理，用于屏蔽一些操作
    boolean isPrivateZone = false;
    private boolean showDirectory = false;
    /**
     * Restored from saved state under savedCurFolderId, with a default of -1.
     */
    private long savedFolderId = -1L;

    /**
     * Positions of rows a download was started from; each download click clears it and adds one
     * position.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Screen point the flying icons move to. setScreenLocation sets it, and animateSelectedItems
     * does nothing while it is null.
     */
    private int[] screenLocation;

    /**
     * Only the first item is shared. Its id and name come from a ShareTarget built for its file or
     * folder. The share window opens with no transition, and a null or empty list does nothing.
     */
    private void shareItems(List<FolderOrFile> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        FolderOrFile firstItem = files.get(0);
        ShareHelper.ShareTarget target = firstItem.isFile
                ? (new ShareHelper()).new ShareTarget(firstItem.nfile, 0)
                : (new ShareHelper()).new ShareTarget(firstItem.nfolder, 0);

        Intent intent = new Intent(getActivity(), ShareWindowActivity.class);

        intent.putExtra("shareFile", firstItem);
        intent.putExtra("shareFileId", target.id);
        intent.putExtra("shareFileName", target.name);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Turns the rows into a FileList for the server delete. DeleteFilesTask gets the original rows
     * together with the result.
     */
    void deleteItems(List<FolderOrFile> files) {
        FileList fileList = FileMenuUtils.toFileList(files);

        fileOperator.deleteFiles(fileList, new DeleteFilesTask(this, files));
    }

    private void setPullRefreshEnabled(boolean enabled) {
        mFileListView.setPullRefreshEnable(enabled);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        mFileListView.setPullLoadEnable(enabled);
    }

    /**
     * Removes from fileItems each row in removeItems whose id matches an id in the returned list,
     * comparing files only with files and folders only with folders. For example, a returned file
     * id 5 removes a selected file with id 5 but not a selected folder with id 5. A null fileList
     * changes nothing. Otherwise the opened row is reset to -1, because positions may have
     * shifted.
     */
    void removeItems(FileList fileList, List<FolderOrFile> removeItems) {
        if (fileList != null) {
            for (int i = 0; i < fileList.fileList.size(); i++) {
                com.cn21.ecloud.analysis.bean.File file = fileList.fileList.get(i);
                for (int j = 0; j < removeItems.size(); j++) {
                    FolderOrFile folderOrFile = removeItems.get(j);
                    if (folderOrFile.isFile && folderOrFile.nfile.id == file.id) {
                        fileItems.remove(folderOrFile);
                        break;
                    }
                }
            }

            for (int i = 0; i < fileList.folderList.size(); i++) {
                Folder folder = fileList.folderList.get(i);
                for (int j = 0; j < removeItems.size(); j++) {
                    FolderOrFile folderOrFile = removeItems.get(j);
                    if (!folderOrFile.isFile && folderOrFile.nfolder.id == folder.id) {
                        fileItems.remove(folderOrFile);
                        break;
                    }
                }
            }

            listWorker.setOpenedPosition(-1);
        }
    }

    /**
     * Wraps the single row in a list for the handlers that take a selection. Rename and family
     * sharing use only its first element, and starring uses the row itself. Actions without a case
     * do nothing.
     */
    void handleMenuAction(FolderOrFile item, FileMenuUtils.FileMenuItem action) {
        List<FolderOrFile> selectedFiles = new ArrayList<FolderOrFile>();

        selectedFiles.add(item);
        switch (action) {
            case MENU_DEL_GROUP:
                cancelGroupFolder(selectedFiles);
                break;

            case MENU_SET_STAR:
                setStarred(item, true);
                break;

            case MENU_NEW_GROUP:
                askCreateGroup(selectedFiles);
                break;

            case MENU_ENCRYPT:
                confirmEncrypt(selectedFiles);
                break;

            case MENU_DECRYPT:
                confirmDecrypt(selectedFiles);
                break;

            case MENU_COPY_FAMILY_SHARE:
                ((BaseActivity) mContext).shareToFamily(selectedFiles.get(0));
                break;

            case MENU_RENAME:
                renameItem(selectedFiles.get(0));
                break;

            case MENU_DEL_STAR:
                setStarred(item, false);
                break;

            case MENU_MOVE:
                pickMoveTarget(selectedFiles);
                break;

            default:
                break;
        }
    }

    /**
     * StarOperationCallback is told which way the star flag was set.
     */
    private void setStarred(FolderOrFile param, boolean isStar) {
        fileOperator.setStar(param, isStar, new StarOperationCallback(this, isStar));
    }

    /**
     * Loads mParam.folderId with the given request. The callback decides whether the result
     * replaces the list or extends it.
     */
    void loadFolder(FileListParams mParam, ResultCallback<FileList> mCallback) {
        fileOperator.loadFileList(mParam.folderId, mParam, mCallback);
    }

    /**
     * The title-bar controller serves as the host's ViewFactory for the header button, selection
     * bar and action footer.
     */
    @Override
    public ViewFactory getPresenter() {
        return topMenuController;
    }

    /**
     * Back-press hook. It returns true when it used the press, either by closing the more menu or,
     * when no menu is open, by leaving edit mode. It returns false so the host can handle the
     * press itself.
     */
    @Override
    public boolean hasMore() {
        if (overlayView != null) {
            hideMoreMenu();
        } else if (selectionState != null && selectionState.isSelectMode()) {
            exitEditMode();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Hook called from onCreateView before the list's adapter is reset, so subclasses can add list
     * headers at that point.
     */
    protected void initHeaderView() {

    }

    /**
     * Runs after the shown list has changed; subclasses adjust their headers here.
     */
    protected void onListUpdated() {

    }

    /**
     * Runs when this fragment switches to another folder; subclasses tell their listeners here.
     */
    protected void onFolderLoaded(Folder folder) {

    }

    /**
     * Does nothing before the adapter exists. Otherwise it turns on selection, redraws the rows,
     * reports EDIT mode, saves the current load-more flag into hasMoreData and turns
     * pull-to-refresh off until exitEditMode.
     */
    protected void enterEditMode() {
        if (selectionState != null) {
            selectionState.setSelectedState(true);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.EDIT);
            hasMoreData = mFileListView.getPullLoadEnable();
            setPullRefreshEnabled(false);
        }
    }

    /**
     * Clears every check before leaving selection mode, so the next entry into edit mode starts
     * with nothing selected. It then reports NORMAL mode and turns pull-to-refresh back on.
     */
    protected void exitEditMode() {
        if (selectionState != null) {
            selectionState.setAllSelected(false);
            selectionState.setSelectedState(false);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            setPullRefreshEnabled(true);
        }
    }

    /**
     * 处理单个文件的点击事件
     */
    protected void handleFileClick(com.cn21.ecloud.analysis.bean.File file) {
        if (FileUtils2.isMediaFile(file.name)) {
            openFileByType(file);
        } else {
            openFileByType(file);
        }
    }

    /**
     * Maps adapter positions in indexes to child indexes of the rows now on screen, then flies
     * those rows' icons toward screenLocation. It returns early on any null argument or an unset
     * target.
     */
    void animateSelectedItems(XListView listView, List<Integer> indexes) {
        if (listView == null || screenLocation == null || indexes == null) {
            return;
        }

        List<Integer> visibleIndexes = findVisibleIndexes(listView, indexes);
        // Rows scrolled off screen have no child view, so only the visible ones animate, and an
        // empty result skips the animation.
        if (visibleIndexes != null && visibleIndexes.size() > 0) {
            // 图标飞向目标位置
            flyItemsTo(listView, visibleIndexes, screenLocation[0], screenLocation[1] - 0);
        }
    }

    /**
     * For each visible child, adds a copy of its icon at the same screen position on a full-size
     * layer over the decor view. It then animates the copy toward (x, y) while scaling it to half
     * size about its own center. The loop stops at the first missing child.
     */
    private void flyItemsTo(XListView listView, List<Integer> visibleIndexes, int x, int y) {
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        RelativeLayout moveLayout = new RelativeLayout(getActivity());
        // The layer covers the whole window so the copies can move outside the list's bounds.
        decor.addView(moveLayout, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));

        for (int i = 0; i < visibleIndexes.size(); i++) {
            View child = listView.getChildAt(visibleIndexes.get(i));
            if (child == null) {
                break;
            }
            CloudFileListWorker.ViewHolder tag = (CloudFileListWorker.ViewHolder) child.getTag();
            int viewLocation[] = new int[2];
            tag.icon.getLocationOnScreen(viewLocation);

            // A copy of the drawable is animated, so the row keeps its own icon drawable.
            Drawable drawable = BitmapUtils.copyDrawable(tag.icon.getDrawable());

            int fromX = viewLocation[0];
            int fromY = viewLocation[1] - 0;
            int width = tag.icon.getWidth();
            int height = tag.icon.getHeight();

            ImageView moveImage = new ImageView(getActivity());
            moveImage.setScaleType(ImageView.ScaleType.FIT_XY);
            moveImage.setImageDrawable(drawable);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.topMargin = fromY;
            params.leftMargin = fromX;
            moveLayout.addView(moveImage, params);
            // Deltas are relative to the icon's start. For example, an icon at (100, 800) heading
            // to (600, 80) moves by 500 in x and by -720 in y.
            Animation translateAnimation = new TranslateAnimation(0, x - fromX, 0, y - fromY);
            translateAnimation.setDuration(1500);
            translateAnimation.setFillAfter(true);

            // Shrinks the copy to half width and half height about its center while it moves.
            Animation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1500);
            scaleAnimation.setFillAfter(true);

            // The set shares one interpolator, so the move and the shrink stay in step over the
            // same 1500 ms.
            AnimationSet allAnimationSet = new AnimationSet(true);
            allAnimationSet.setFillAfter(true);
            allAnimationSet.addAnimation(scaleAnimation);
            allAnimationSet.addAnimation(translateAnimation);
            // Every animation has the same duration, so the last one ending marks the end of the
            // whole flight. Only that one gets AnimationEndListener, with the decor and the layer.
            if (i == visibleIndexes.size() - 1) {
                allAnimationSet.setAnimationListener(new AnimationEndListener(this, decor, moveLayout));
            }
            // setAnimation leaves the start time unset, so the animation begins on the view's
            // first draw after it was added to the layer.
            moveImage.clearAnimation();
            moveImage.setAnimation(allAnimationSet);
        }
    }


    /**
     * Decryption is a server move of the rows into folderId; DecryptFilesTask gets the original
     * rows together with the result.
     */
    void decryptFilesTo(List<FolderOrFile> files, long folderId) {
        FileList fileList = FileMenuUtils.toFileList(files);

        fileOperator.moveFiles(fileList, folderId, new DecryptFilesTask(this, files));
    }

    /**
     * Creates the storage directory that StorageManager2 returns for 1, including any missing
     * parents, before asking whether to download there.
     */
    private void prepareDownload(List<FolderOrFile> files, com.cn21.ecloud.analysis.bean.File file) {
        String documentDir = StorageManager2.getInstance().getStoragePath(1);
        java.io.File docsdir = new java.io.File(documentDir);

        if (!docsdir.exists()) {
            docsdir.mkdirs();
        }

        confirmDownload(files, documentDir);
    }

    /**
     * Folders are dropped, and each remaining file gets downloadType 3 before the batch goes to
     * DownloadManager with the request's spaceToken. forceDownload reaches both the manager and
     * the callback.
     */
    final void downloadFiles(List<FolderOrFile> files, String dest, boolean forceDownload) {
        List<com.cn21.ecloud.analysis.bean.File> fileList = FileMenuUtils.getFilesOnly(files);

        Iterator<com.cn21.ecloud.analysis.bean.File> iter = fileList.iterator();
        while (iter.hasNext()) {
            iter.next().downloadType = 3L;
        }

        CloudFileDownloadCallback callback = new CloudFileDownloadCallback(
                this, forceDownload);

        DownloadManager.getInstance().download((BaseActivity) getActivity(), fileList, dest,
                initialParam.spaceToken, callback, forceDownload);
    }

    /**
     * A first page clears the list, and a later page appends to it. At the root folder (-11) with
     * fileType 0, a first page begins with an extra folder row, id -10, named 私密空间; openFolder
     * treats that id at the root as the private zone. The list is cleared even when items is null.
     */
    private void setFileItems(List<FolderOrFile> items, boolean isFirstPage) {
        if (isFirstPage) {
            fileItems.clear();
            // Only the plain root listing gets the private-zone entry; filtered views such as
            // media types start without it.
            if (currentParam.folderId == -11L
                    && currentParam.fileType == 0) {
                Folder folder = new Folder();
                folder.id = -10L;
                folder.name = "私密空间";

                FolderOrFile fof = new FolderOrFile(folder, null, false);

                fileItems.add(fof);
            }
        }

        if (items != null) fileItems.addAll(items);
        // The more button's enabled state depends on whether the list is empty, so it is refreshed
        // after every change.
        if (topMenuController != null) topMenuController.updateMoreIcon();
        notifyDataSetChanged();
        onListUpdated();
        // This check must follow notifyDataSetChanged, which creates selectionState on first use.
        if (selectionState.isSelectMode()) {
            topMenuController.updateSelectionTitle();
        }
    }

    /**
     * Before onCreateView binds the list, the value is kept in pendingPaddingTop and applied when
     * the view is built.
     */
    private void setListPaddingTop(int paddingTop) {
        if (mFileListView != null) {
            mFileListView.setPaddingTop(paddingTop);
        } else {
            pendingPaddingTop = paddingTop;
        }
    }

    private void updateRefreshTime(String time) {
        if (mFileListView != null) mFileListView.setRefreshTime(time);
    }

    /**
     * Returns child indexes, not adapter positions. For example, with 2 headers, first visible 5
     * and last visible 12, the item range is 3 to 10. Indexes [1, 4, 9] keep 4 and 9, and the
     * result holds the children whose ViewHolder.position is 4 or 9. The result is never null.
     */
    private List<Integer> findVisibleIndexes(XListView listView,
                                             List<Integer> indexes) {
        List<Integer> visibleIndexes = new ArrayList<Integer>();
        List<Integer> visibleItems = new ArrayList<Integer>();
        int offset = listView.getHeaderViewsCount();
        // Header views take list positions too, so subtracting their count gives adapter item
        // positions.
        int itemStart = listView.getFirstVisiblePosition() - offset;
        int itemEnd = listView.getLastVisiblePosition() - offset;

        for (int i = 0; i < indexes.size(); i++) {
            if (itemStart <= indexes.get(i) && indexes.get(i) <= itemEnd) {
                visibleItems.add(indexes.get(i));
            }
        }

        for (int i = 0; i < visibleItems.size(); i++) {
            int itemIndex = visibleItems.get(i);
            // Child order follows scroll offset, not adapter position, so each child's tag is
            // checked instead of computing an offset. Children without a ViewHolder tag, such as
            // headers, are skipped.
            for (int j = 0; j < listView.getChildCount(); j++) {
                final CloudFileListWorker.ViewHolder tag =
                        (CloudFileListWorker.ViewHolder) listView.getChildAt(j).getTag();
                if (tag == null) {
                    continue;
                }
                if (tag.position == itemIndex) {
                    visibleIndexes.add(j);
                }
            }
        }
        return visibleIndexes;
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then asks the server to make the folder a
     * group space. CreateGroupTask receives the dialog and the folder along with the result.
     */
    void createGroup(Folder value) {
        LoadingDialog progress =
                new LoadingDialog(getActivity());
        progress.setMessage("正在创建群...");
        progress.setCancelable(false);
        progress.setOnCancelListener(new DismissProgressCancelListener(this));
        progress.show();

        fileOperator.createGroupSpace(
                value, 2L, 2L, 2L, 4L, null,
                new CreateGroupTask(this, progress, value));
    }

    /**
     * Same request path as loadFolder; load-more and the version retry use it.
     */
    private void requestPage(FileListParams mParam, ResultCallback<FileList> mCallback) {
        fileOperator.loadFileList(mParam.folderId, mParam, mCallback);
    }

    /**
     * storageDestPath is null when the download is not local (see onDownloadClick). The confirm
     * listener gets the rows and that path.
     */
    final void confirmDownload(final List<FolderOrFile> folderOrFile, final String storageDestPath) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
        dialog.setConfirmButton(null, new StartDownloadClickListener(this, dialog, folderOrFile, storageDestPath));
        dialog.setCancelButton(null, new DismissDialogClickListener2(this, dialog));
        dialog.show();
    }

    /**
     * Request code 100 is the one onActivityResult checks. The current folder becomes the parent,
     * and the request's space token goes along with it.
     */
    final void openCreateFolder() {
        Intent it = new Intent((BaseActivity) getActivity(), CreateFolderAcitivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("parentID", currentParam.folderId);
        it.putExtra("platformSpaceToken", initialParam.spaceToken);
        startActivityForResult(it, 100);
    }

    /**
     * CancelGroupSpaceTask handles the server result.
     */
    final void cancelGroupSpace(Folder item) {
        fileOperator.cancelGroupSpace(item, new CancelGroupSpaceTask(CloudFileFragment.this));
    }

    /**
     * Plays exit animations on the menu panel and on the dimmed blank area;
     * CloudFileAnimationListener gets the decor view when the panel animation ends. It does
     * nothing when no menu is open.
     */
    final void hideMoreMenu() {
        if (overlayView != null) {
            View decor = getActivity().getWindow().getDecorView();
            RelativeLayout menuRLyt = (RelativeLayout) overlayView.findViewById(R.id.menu_rlyt);
            menuRLyt.clearAnimation();
            Animation ani =
                    AnimationUtils.loadAnimation(mContext, R.anim.bottom_view_out);
            ani.setFillAfter(true);
            ani.setAnimationListener(new CloudFileAnimationListener(this, decor));
            menuRLyt.startAnimation(ani);

            FrameLayout blankLLyt = (FrameLayout) overlayView.findViewById(R.id.blank_llyt);
            blankLLyt.clearAnimation();
            Animation blankAni =
                    AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_out);
            blankAni.setFillAfter(true);
            blankLLyt.startAnimation(blankAni);
        }
    }

    /**
     * On first use it builds the worker over fileItems, the adapter and the selection state, with
     * sharing off in the private zone, and sets the click handlers. Later calls push the list and
     * the family-space flag to the worker and notify the adapter. setFileItems and the click
     * handlers depend on this lazy build.
     */
    final void notifyDataSetChanged() {
        if (listAdapter == null) {
            listWorker = new CloudFileListWorker(getActivity(),
                    fileItems, new FileActionHandler());
            listAdapter = new DataBaseAdapter(listWorker);
            selectionState = listWorker.getSelectionManager();
            listWorker.setShareEnabled(!isPrivateZone);
            mFileListView.setAdapter(listAdapter);
            mFileListView.setOnItemClickListener(listWorker);
            mFileListView.setOnItemLongClickListener(listWorker);
        } else {
            listWorker.setHomeFiles(fileItems, initialParam.spaceToken.isFamilySpace());
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Logs a moveFile user action with the result and move type.
     */
    final void reportMoveResult(int result, int moveType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("result", result);
        params.put("moveType", moveType);
        CommonUtils.recordUserAction("moveFile", params);
    }

    private void stopRefreshAnimation() {
        mFileListView.stopRefresh();
    }

    /**
     * Picks the empty view for the current state. A null exception shows the plain empty layout, a
     * network exception shows the network layout, and an ECloudResponseException shows the service
     * layout; each choice hides the other two. Any other exception leaves the views unchanged.
     */
    private void showEmptyOrErrorView(Exception e) {
        if (e == null) {
            mFileListView.setEmptyView(mEmptyLayout);
            mNetworkErrorLayout.setVisibility(View.GONE);
            mServiceErrorLayout.setVisibility(View.GONE);
            return;
        }

        // 没有网络
        if (NetworkUtils.isNetworkException(e)) {
            // ListView shows an empty view only while the adapter has no rows, so a list that
            // already has items stays visible.
            mFileListView.setEmptyView(mNetworkErrorLayout);
            mEmptyLayout.setVisibility(View.GONE);
            mServiceErrorLayout.setVisibility(View.GONE);
        } else if (e instanceof ECloudResponseException) {
            // 服务器返回错误
            mFileListView.setEmptyView(mServiceErrorLayout);
            mEmptyLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The confirm listener gets the rows and the dialog.
     */
    final void confirmDelete(List<FolderOrFile> files) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否删除", null);
        dialog.setConfirmButton(null, new CloudFileDeleteListener(this, files, dialog));
        dialog.setCancelButton(null, new CloudFileCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * The menu items are built for this row with the private-zone flag, and their texts fill the
     * list. The overlay is attached to the decor view with a bottom margin equal to the navigation
     * bar height. Assigning overlayView here lets hasMore close the menu on back.
     */
    private void showMoreMenu(FolderOrFile data) {
        List mMenuList = FileMenuUtils.getFileMenuItems(data, isPrivateZone, false);

        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        overlayView = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.cloud_more_menu, null);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                mContext, R.layout.cloud_more_menu_item, R.id.tv, FileMenuUtils.getMenuTexts(mMenuList));
        CornerListView listView = (CornerListView) overlayView.findViewById(R.id.more_list);
        listView.setAdapter(adapter);

        View blankLLyt = overlayView.findViewById(R.id.blank_llyt);
        RelativeLayout menuRLyt = (RelativeLayout) overlayView.findViewById(R.id.menu_rlyt);
        menuRLyt.clearAnimation();
        // Entry animations are set before the overlay is attached, so they start on its first
        // draw.
        menuRLyt.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_view_in));

        blankLLyt.clearAnimation();
        Animation blankAni =
                AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_in);
        blankAni.setFillAfter(true);
        blankLLyt.setAnimation(blankAni);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = CommonUtils.getNavigationBarHeight(mContext);
        decor.addView(overlayView, params);

        // Tapping the blank area or the cancel text reaches listeners holding this fragment; a
        // menu item tap gets the item list and the row.
        blankLLyt.setOnClickListener(new CloudFileSortListener(this));
        overlayView.findViewById(R.id.tv_cancel).setOnClickListener(new CloudFileViewListener(this));
        listView.setOnItemClickListener(new CloudFileItemClickListener(this, mMenuList, data));
    }

    private void stopLoadMoreAnimation() {
        mFileListView.stopLoadMore();
    }

    /**
     * Before any request exists it reports the root id, -11, the value used in the root checks.
     */
    final long getFolderId() {
        if (currentParam == null) return -11L;
        return currentParam.folderId;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process see it.
     */
    final void sendGroupSpaceUpdate() {
        Intent intent = new Intent("com.cn21.ecloud.ACTION_UPDATE_GROUP_SPACE");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Runs when the server rejects a private-zone load with reason 21. It opens the check activity
     * with the saved safe phone, finishes the current activity and shows a toast that the
     * verification code has expired.
     */
    private void showPrivateZoneCheck() {
        Intent intent =
                new Intent((BaseActivity) getActivity(),
                        PrivateZoneCheckActivity.class);
        intent.putExtra("isExistSafePhone", true);
        intent.putExtra("safePhone", AppConfig2.userInfoExt.safeMobile);
        ((BaseActivity) getActivity()).startActivity(intent);
        getActivity().finish();
        CommonUtils.showToast(ApplicationEx.app, "验证码失去时效，请重新获取！");
    }

    /**
     * The picker is rooted at the private zone (-10) when browsing it, and at the personal root
     * (-11) otherwise. num is the number of ids as a string. MoveFolderPickListener gets the ids
     * and the rows.
     */
    final void pickMoveTarget(List<FolderOrFile> files) {
        List fileIds = FileMenuUtils.getIds(files);
        PathPicker.PathPickerConfig pathConfig = (new PathPicker()).new PathPickerConfig();
        pathConfig.context = getActivity();
        pathConfig.pathType = PathPicker.PathPickerType.CLOUD;
        pathConfig.buttonText = "移动";
        pathConfig.operation = "MOVE";
        pathConfig.title = "title";
        if (isPrivateZone) {
            pathConfig.rootFolderId = -10L;
            pathConfig.rootFolderName = "私密空间";
        } else {
            pathConfig.rootFolderId = -11L;
            pathConfig.rootFolderName = "个人文件";
        }
        pathConfig.platformSpace = initialParam.spaceToken;
        pathConfig.num = "" + fileIds.size();

        PathPicker.launch(
                pathConfig, new MoveFolderPickListener(this, fileIds, files));
    }

    /**
     * Only the first target is used, and a file is ignored because only folders can become group
     * spaces.
     */
    public void askCreateGroup(final List<FolderOrFile> targets) {
        FolderOrFile item = targets.get(0);
        if (item.isFile) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否使用\"" + item.nfolder.name + "\"创建群空间?", null);
        dialog.setConfirmButton(null, new CreateGroupConfirmListener(this, item, dialog));
        dialog.setCancelButton(null, new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then asks the server to encrypt the
     * selection. EncryptFilesTask gets the dialog and the rows.
     */
    public void encryptFiles(List<FolderOrFile> selected) {
        LoadingDialog progress =
                new LoadingDialog(getActivity());
        progress.setMessage("正在加密...");
        progress.setCancelable(false);
        progress.setOnCancelListener(new ProgressCancelListener(this));
        progress.show();

        FileList fileList = FileMenuUtils.toFileList(selected);

        fileOperator.encryptFiles(
                fileList,
                new EncryptFilesTask(this, progress, selected));
    }


    /**
     * Same picker as a move, but the root is always the personal root (-11), so decrypted items
     * can only land outside the private zone.
     */
    public void pickDecryptTarget(List<FolderOrFile> selected) {
        List fileIds = FileMenuUtils.getIds(selected);
        PathPicker.PathPickerConfig pathConfig = (new PathPicker()).new PathPickerConfig();

        pathConfig.context = getActivity();
        pathConfig.pathType = PathPicker.PathPickerType.CLOUD;
        pathConfig.buttonText = "解密";
        pathConfig.operation = "MOVE";
        pathConfig.title = "title";
        pathConfig.rootFolderId = -11L;
        pathConfig.rootFolderName = "个人文件";
        pathConfig.platformSpace = initialParam.spaceToken;
        pathConfig.num = "" + fileIds.size();

        PathPicker.launch(
                pathConfig, new DecryptFolderPickListener(this, fileIds, selected));
    }

    public void setScreenLocation(int[] location) {
        screenLocation = location;
    }

    /**
     * A null row does nothing. Files and folders use different rename dialogs, and both get the
     * current list.
     */
    public void renameItem(FolderOrFile selectedRecord) {
        if (selectedRecord != null) {
            if (selectedRecord.isFile) {
                FileRenameApi fileApi =
                        new FileRenameApi((BaseActivity) getActivity(),
                                new RenameFileCallback(this, selectedRecord), initialParam.spaceToken);
                fileApi.showFileRenameDialog(selectedRecord.nfile, fileItems);
            } else {
                FolderRenameApi folderApi =
                        new FolderRenameApi((BaseActivity) getActivity(),
                                new RenameFolderCallback(this, selectedRecord), initialParam.spaceToken);
                folderApi.showFolderRenameDialog(selectedRecord.nfolder, fileItems);
            }
        }
    }

    public void setDirectoryPath(FolderPath directoryPath) {
        this.directoryPath = directoryPath;
    }

    /**
     * The confirm listener gets the rows and the destination folder id.
     */
    public void confirmMove(final List<FolderOrFile> moving, final long destFolderId) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否移动？", null);
        dialog.setConfirmButton(null, new ConfirmFileOperationClickListener(this, dialog, moving, destFolderId));
        dialog.setCancelButton(null, new ConfirmDismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * From the root, id -10 runs SafeBoxChecker and any other folder opens a new CloudFileActivity
     * with a copy of initialParam pointed at that folder. Below the root, it changes
     * currentParam.folderId in place, calls startRefresh(0) on the list and tells subclasses
     * through onFolderLoaded.
     */
    protected void openFolder(Folder folder) {
        if (folder == null)
            return;

        boolean firstLevel = (currentParam.folderId == -11L);

        if (firstLevel) {
            if (folder.id == -10L) {
                SafeBoxChecker checker =
                        new SafeBoxChecker((BaseActivity) (getActivity()));
                checker.checkSafeBox();
            } else {
                Intent intent = new Intent(getActivity(), CloudFileActivity.class);
                intent.putExtra("folder", folder);
                FileListParams mParam = initialParam.copy();
                mParam.folderId = folder.id;
                mParam.folderName = folder.name;
                intent.putExtra("request_param", mParam);
                startActivity(intent);
            }
        } else {
            currentParam.folderId = folder.id;
            mFileListView.startRefresh(0);
            onFolderLoaded(folder);
        }
    }

    /**
     * Attaches only when the views exist, the header is not attached yet and the network reports
     * available.
     */
    protected void addErrorTipHeader() {
        if (mFileListView != null && errorTipHeader != null && !headerAdded) {
            if (NetworkStatus.getInstance().getNetworkType() == NetworkStatus.NETWORK_AVAILABLE) {
                mFileListView.addHeaderView(errorTipHeader);
                headerAdded = true;
            }
        }
    }

    /**
     * Detaches only when the header is attached, so repeated calls are harmless.
     */
    protected void removeErrorTipHeader() {
        if (mFileListView != null && errorTipHeader != null && headerAdded) {
            mFileListView.removeHeaderView(errorTipHeader);
            headerAdded = false;
        }
    }

    /**
     * The first load reads the cache. RefreshTask then calls startRefresh on the list and does not
     * set the empty view, because the data may be stale.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FileListParams mParam = initialParam.copy();
        mParam.fromCache = true;
        loadFolder(mParam, new RefreshTask(mParam));
    }

    /**
     * Handles a folder created through openCreateFolder (request 100). It checks for an existing
     * folder name among the folder rows. A new folder is cached, and in a plain listing (fileType
     * and mediaType 0) it is inserted before the first file. A refresh is posted 100 ms later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Folder folder = (Folder) data.getSerializableExtra("Folder");
            if (folder == null)
                return;

            boolean isExist = false;
            if (fileItems != null && fileItems.size() > 0) {
                for (FolderOrFile fof : fileItems) {
                    if (!fof.isFile) {
                        Folder tmpFolder = fof.nfolder;
                        if (tmpFolder.name.equals(folder.name)) {
                            isExist = true;
                            break;
                        }
                    }
                }
            }

            if (isExist) {
                CommonUtils.showResultToast(getActivity(), "新建文件夹已存在", -1);
            } else {
                CommonUtils.showResultToast(getActivity(), "新建文件夹成功", 1);
                FileCache.get(ApplicationEx.app).saveFolder(folder);
                if (currentParam.fileType == 0
                        && currentParam.mediaType == 0) {
                    // Starts at the end so a list with no files appends. For example, in [A, B,
                    // f1, f2] the first file is at 2, so the new folder goes at index 2, after the
                    // folders.
                    int pos = fileItems.size();
                    for (int i = 0; i < fileItems.size(); i++) {
                        if (fileItems.get(i).isFile) {
                            pos = i;
                            break;
                        }
                    }
                    fileItems.add(pos, new FolderOrFile(folder, null, false));
                    notifyDataSetChanged();
                }
                mHandler.postDelayed(new RefreshFolderRunnable(this, folder), 100);
            }
        }
    }

    /**
     * Restores pending layout values, then reads the arguments. RequestParam is required, because
     * the agent below reads its spaceToken.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
            pendingOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
            savedFolderId = savedInstanceState.getLong("savedCurFolderId", -1L);
        }
        mHandler = new Handler();
        // currentParam starts as a copy, so later page and folder changes never touch
        // initialParam.
        initialParam = (FileListParams) getArguments().getSerializable("RequestParam");
        if (initialParam != null)
            currentParam = initialParam.copy();
        isPrivateZone = getArguments().getBoolean("isFromPrivateZoon", false);
        showDirectory = getArguments().getBoolean("isShowDirectory", false);

        BaseActivity activity = ((BaseActivity) getActivity());
        BaseListAgent agent =
                new BaseListAgent(
                        activity.getMainExecutor(),
                        activity.getAutoCancelController(),
                        initialParam.spaceToken);

        this.fileOperator = agent;
    }

    /**
     * Binds the views, builds the feedback tip header, configures the list (load-more off until a
     * full page arrives), applies any pending padding and margin, wires the error-state buttons,
     * shows the cached last refresh time and registers with EventBus.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.file_list, null);
        ButterKnife.inject(this, rootView);

        errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        TextView tipText = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        tipText.setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new CloudFileAddClickListener(this));
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new CloudFileClickListener(this));

        // Pull and load-more gestures go to PullRefreshListener, and scroll progress goes to
        // ProgressCallback.
        mFileListView.setXListViewListener(new PullRefreshListener());
        mFileListView.addPullListener(new ProgressCallback());
        mFileListView.setPullLoadEnable(false);
        mFileListView.setItemsCanFocus(true);
        initHeaderView();
        // The adapter starts null; notifyDataSetChanged sets the real one on the first load.
        mFileListView.setAdapter(null);
        mFileListView.setFooterViewEnable(true);
        mFileListView.setFooterDividersEnabled(false);
        mFileListView.setFooterBlankShow(true);
        if (pendingPaddingTop != -1) mFileListView.setPaddingTop(pendingPaddingTop);
        if (pendingOutlineBottomMargin != -1) mFileListView.setOutlineBottomMargin(pendingOutlineBottomMargin);

        mFeedingBackBtn.setOnClickListener(new HelpClickListener(this));
        mServiceRefreshBtn.setOnClickListener(new ReloadOrderClickListener(this));
        mNetworkRefreshBtn.setOnClickListener(new ReloadSortClickListener(this));
        mNetTipText.setOnClickListener(new ShowSettingsClickListener(this));
        mEmptyBtn.setVisibility(View.VISIBLE);
        mEmptyBtn.setOnClickListener(new RefreshDialogClickListener(this));

        // Reads the history saved for the current folder so the refresh header can show a time
        // before any load finishes.
        FileCache cache = FileCache.create(getActivity(), false);
        FileListHistory history = cache.getHistory(currentParam.folderId);
        if (history != null) {
            updateRefreshTime(history.lastRefreshTime);
        }
        if (topMenuController != null) {
            topMenuController.updateMoreIcon();
        }
        if (showDirectory) {
            mHorizontalScrollView.setVisibility(View.VISIBLE);
            FolderPath path = getDirectoryPath();
            // directoryPath must already be set, or this call fails.
            mDirectory.setText("所在目录：个人文件" + path.getLastName());
        }
        // onDestroy unregisters; the @Subscriber methods below receive nothing before this call.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The event must be an UploadContext2. The list is redrawn only when
     * the upload's parent is the shown folder and FileUtils2 reports a change.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "fileUploadComplete")
    public void onEvent(TransferItem event) {
        long workingfolderId = ((UploadContext2) event).getParentId();
        if (getFolderId() == workingfolderId
                && FileUtils2.updateUploadedFile(fileItems, event)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Operation types 1 to 4 go to FileUtils2 with the row's id. Only type 3 also passes
     * event.extra. Other types and a null event are ignored, and the list is redrawn only when
     * something changed.
     */
    @Subscriber(tag = "fileSearchMoreOperate")
    public void onEvent(FileSearchMoreEvent event) {
        if (event == null) {
            return;
        }
        switch (event.operateType) {
            case 1:
                if (FileUtils2.applySearchOperation(fileItems, event.fileId, 1, "")) {
                    notifyDataSetChanged();
                }
                break;
            case 2:
                if (FileUtils2.applySearchOperation(fileItems, event.fileId, 2, "")) {
                    notifyDataSetChanged();
                }
                break;
            case 3:
                if (FileUtils2.applySearchOperation(fileItems, event.fileId, 3, event.extra)) {
                    notifyDataSetChanged();
                }
                break;
            case 4:
                if (FileUtils2.applySearchOperation(fileItems, event.fileId, 4, "")) {
                    notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws only when a row with that id was removed.
     */
    @Subscriber(tag = "CloudFileFragmentFileDelete")
    public void onEvent(Long fileId) {
        if (FileUtils2.removeFileById(fileItems, fileId)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Ignored while the activity is finishing or when the flag is false.
     */
    @Subscriber(tag = "refreshCloudList")
    public void onRefresh(boolean refresh) {
        if (!getActivity().isFinishing() && refresh) {
            refreshList();
        }
    }

    /**
     * Request 66 is the camera permission; a grant opens the scanner, and a denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 66) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(mContext, CaptureActivity.class));
            } else {
                CommonUtils.showToast(getActivity(), "需要授予拍照权限");
            }
        }
    }

    /**
     * Only the two pending layout values are written; onCreate reads them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
    }

    /**
     * Picks a viewer by the file's type. Types 1 and 3 pass all rows of that type through the
     * application's internal parameters, keyed by the viewer's class name, along with the tapped
     * file's index. Type 2 hands the matching list to the music player, and any other type opens
     * the generic open menu. Nothing opens without a live activity.
     */
    protected void openFileByType(com.cn21.ecloud.analysis.bean.File nfile) {
        if (getActivity() == null || getActivity().isFinishing()) {
            CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        int openType = nfile.type;
        switch (openType) {
            case 1:
                // Every image in the list gets downloadType 3 before it goes to the viewer.
                ArrayList<com.cn21.ecloud.analysis.bean.File> urls =
                        CommonUtils.filterFilesByType(FileMenuUtils.getFilesOnly(fileItems), 1);
                for (com.cn21.ecloud.analysis.bean.File fid : urls) {
                    fid.downloadType = 3L;
                }
                ApplicationEx application = (ApplicationEx) getActivity().getApplication();
                application.setInternalActivityParam(DisplayMyPic.class.getName(), urls);
                Intent intent = new Intent();
                intent.putExtra("activeImageIndex", urls.indexOf(nfile));
                intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                intent.putExtra("isBottomMenuDisable", isPrivateZone);
                intent.putExtra("intentKeyFrom", 1);
                intent.setClass(getActivity(), DisplayMyPic.class);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    // If the viewer cannot start, the stored list is taken back so it does not
                    // linger in the application.
                    application.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
                break;
            case 2:
                // The player records the folder it plays from. In the private zone each track is
                // flagged as coming from it.
                MusicCacheManager.getInstance().setPlayFolderId(currentParam.folderId);
                ArrayList<com.cn21.ecloud.analysis.bean.File> musicList =
                        CommonUtils.filterFilesByType(FileMenuUtils.getFilesOnly(fileItems), 2);
                if (isPrivateZone) {
                    for (com.cn21.ecloud.analysis.bean.File musicFile : musicList) {
                        musicFile.isFromPrivateZoon = true;
                    }
                }
                ApplicationEx app = (ApplicationEx) getActivity().getApplication();
                OpenFileProcess.getInstance().openMusicWithNetCheck(getActivity(),
                        app, musicList, nfile);
                break;
            case 3:
                VideoBean bean = new VideoBean();
                bean.playFile = nfile;
                bean.playType = 1;
                ArrayList<com.cn21.ecloud.analysis.bean.File> videoList =
                        CommonUtils.filterFilesByType(FileMenuUtils.getFilesOnly(fileItems), 3);
                ApplicationEx app2 = (ApplicationEx) getActivity().getApplication();
                app2.setInternalActivityParam(TransparentActivity.class.getName(), videoList);
                Intent video = new Intent();
                video.putExtra("index",
                        videoList.indexOf(nfile));
                video.putExtra("videoListKey", TransparentActivity.class.getName());
                video.putExtra("VideoBean", bean);
                video.setClass(getActivity(), TransparentActivity.class);
                try {
                    startActivity(video);
                } catch (Exception e) {
                    app2.receiveInternalActivityParam(TransparentActivity.class.getName());
                }
                break;
            default:
                // Share is hidden in the private zone, and the other menu entries are always
                // shown.
                OpenFileProcess.OpenMenuParam param = new OpenFileProcess.OpenMenuParam();
                param.showDeleteItem = true;
                param.showOpenItem = true;
                param.showShareItem = !isPrivateZone;
                param.showDownloadItem = true;
                param.showMoreItem = true;
                OpenFileProcess.getInstance().openFileFrom(getActivity(), nfile, param, 1);
                break;
        }
    }

    /**
     * Host callback for top padding; it is stored until the list view exists.
     */
    @Override
    public void setPaddingTop(int paddingTopPixel) {
        setListPaddingTop(paddingTopPixel);
    }

    /**
     * Hook for server-side load errors; subclasses may override it.
     */
    protected void handleServiceError() {

    }

    /**
     * Same request as a pull-to-refresh: a copy of initialParam that skips the cache and uses the
     * saved sort order. It does nothing without initialParam.
     */
    public void refreshList() {
        if (initialParam != null) {
            FileListParams mParam = initialParam.copy();
            mParam.isRefresh = true;
            mParam.fromCache = false;
            mParam.orderBy = AppPreferences.getOrderBy(getActivity());
            mParam.descending = AppPreferences.isOrderDescending(getActivity());

            loadFolder(mParam, new RefreshTask(mParam));
        }
    }

    public FolderPath getDirectoryPath() {
        return directoryPath;
    }

    /**
     * Only the first target counts, and a file is ignored. The confirm listener gets the dialog
     * and the folder row.
     */
    public void cancelGroupFolder(List<FolderOrFile> targets) {
        FolderOrFile item = targets.get(0);
        if (item.isFile) {
            return;
        }

        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "取消文件夹\"" + item.nfolder.name + "\"为群空间?", null);
        dialog.setConfirmButton(null, new CancelGroupConfirmListener(this, dialog, item));
        dialog.setCancelButton(null, new CancelGroupDismissListener(this, dialog));
        dialog.show();
    }

    public void confirmEncrypt(List<FolderOrFile> selected) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否加密？", null);
        dialog.setConfirmButton(null, new EncryptConfirmListener(this, selected, dialog));
        dialog.setCancelButton(null, new EncryptDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Buttons get explicit labels because the message describes the consequence: the files move
     * out of the private zone into personal files.
     */
    public void confirmDecrypt(List<FolderOrFile> selected) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon,
                "取消加密，会将您的文件从私密空间移出至个人文件", null);
        dialog.setConfirmButton("确定", new DecryptConfirmListener(this, dialog, selected));
        dialog.setCancelButton("放弃", new DecryptDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Receives row events from CloudFileListWorker. In selection mode a tap toggles the row's
     * check; otherwise it opens the file or folder.
     */
    class FileActionHandler implements CloudFileListWorker.FileActionListener {
        @Override
        public void onItemClick(FolderOrFile folderOrFile, int position) {
            if (selectionState.isSelectMode()) {
                // Rows that cannot be selected ignore taps in selection mode.
                if (selectionState.isSelectable(position)) {
                    selectionState.setItemChecked(position, !selectionState.isItemChecked(position));
                    notifyDataSetChanged();
                    topMenuController.updateSelectionTitle();
                }
            } else if (folderOrFile.isFile) {
                handleFileClick(folderOrFile.nfile);
            } else {
                openFolder(folderOrFile.nfolder);
            }
        }

        @Override
        public void onItemSelect(FolderOrFile item, int position, boolean selected) {
            // One row at a time is opened: selecting sets its position, and deselecting sets -1.
            // The scroll adds the header count because list positions include headers.
            listWorker.setOpenedPosition(selected ? position : -1);
            notifyDataSetChanged();

            mFileListView.smoothScrollToPosition(mFileListView.getHeaderViewsCount() + position);
        }

        @Override
        public void onMoreClick(FolderOrFile item, CloudFileListWorker.ListWorkerType callback) {
            showMoreMenu(item);
        }

        @Override
        public void onDownloadClick(FolderOrFile item, boolean downloadLocal, int position) {
            List<FolderOrFile> items = new ArrayList<FolderOrFile>(1);

            items.add(item);
            selectedPositions.clear();
            selectedPositions.add(position);
            // A non-local download asks with a null destination. A local one first makes sure the
            // storage directory exists.
            if (!downloadLocal) {
                confirmDownload(items, null);
            } else {
                prepareDownload(items, item.nfile);
            }
        }

        /**
         * A long press both enters edit mode and toggles the pressed row, so the first long press
         * selects that row.
         */
        @Override
        public void onItemLongClick(FolderOrFile folderOrFile, int position) {
            if (!selectionState.isSelectMode()) {
                enterEditMode();
            }
            if (selectionState.isSelectable(position)) {
                selectionState.setItemChecked(position, !selectionState.isItemChecked(position));
                notifyDataSetChanged();
            }
            topMenuController.updateSelectionTitle();
        }

        @Override
        public void onShareClick(FolderOrFile item) {
            List<FolderOrFile> items = new ArrayList<FolderOrFile>(1);
            items.add(item);
            shareItems(items);
        }

        @Override
        public void onDeleteClick(FolderOrFile folderOrFile) {
            List<FolderOrFile> fofs = new ArrayList<FolderOrFile>(1);
            fofs.add(folderOrFile);
            confirmDelete(fofs);
        }

        @Override
        public void onMoveClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onUnstarClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onSavePersonClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onSaveClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onLockClick(FolderOrFile item) {
            List<FolderOrFile> items = new ArrayList<FolderOrFile>();
            items.add(item);
            confirmEncrypt(items);
        }

        @Override
        public void onDlnaClick(FolderOrFile item) {
        }

        @Override
        public void onRenameClick(FolderOrFile item) {
        }
    }

    /**
     * Callback for full loads, from cache or from the network. A result replaces the whole list.
     */
    class RefreshTask extends BaseAsyncTask {
        private FileListParams param;

        public RefreshTask(FileListParams param) {
            this.param = param;
        }

        public void handleResult(FileList fileList) {
            // Results that arrive after the activity is gone are dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            CloudFileFragment.this.stopRefreshAnimation();

            List<FolderOrFile> newItems =
                    FileMenuUtils.toFolderOrFileList(fileList);
            CloudFileFragment.this.setFileItems(newItems, true);

            CloudFileFragment.this.currentParam = param.copy();
            // The next refresh and page check the folder's rev against the revision of the list
            // shown (a changed folder gives FileListVersionException).
            initialParam.revision = currentParam.revision = fileList != null ? fileList.lastRev : null;
            // Converts a larger single request back to base-size pages. For example, a refresh of
            // pageSize 90 against a base of 30 gives pageNum 3 and pageSize 30, so the next
            // load-more asks for page 4.
            if (param.pageSize != initialParam.pageSize) {
                CloudFileFragment.this.currentParam.pageNum =
                        param.pageSize / initialParam.pageSize
                                + (param.pageSize % initialParam.pageSize == 0 ? 0 : 1);
                CloudFileFragment.this.currentParam.pageSize = initialParam.pageSize;
            }

            // A full page suggests more data. With pageSize 30, 30 items turn load-more on and 29
            // turn it off. The private-zone entry does not count, because it is not in newItems.
            CloudFileFragment.this.hasMoreData = newItems != null &&
                    newItems.size() >= param.pageSize;
            CloudFileFragment.this.setLoadMoreEnabled(hasMoreData);

            // A cache result calls startRefresh with the refresh header height. A network result
            // stamps the current time as the last refresh.
            if (param.fromCache) {
                int offset =
                        (int) mContext.getResources().getDimension(R.dimen.refresh_height);
                mFileListView.startRefresh(offset);
            } else updateRefreshTime(DateUtils.getNowDateNormal());

            Logger.i("CloudFileFragment", "加载数据结束，来自缓存=" + param.fromCache);
            removeErrorTipHeader();
            // The empty view is chosen only after a network result, so stale cached data does not
            // show the empty layout.
            if (param.fromCache == false) {
                showEmptyOrErrorView((Exception) null);
            }
        }

        /**
         * Reason 21 in the private zone sends the user to re-verify. Other server errors go to
         * handleServiceError. Any other error shows a toast only when rows are already on screen.
         * The empty or error view is then chosen from the exception.
         */
        @Override
        public void onError(Exception e) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            stopRefreshAnimation();

            if (isPrivateZone && e instanceof ECloudResponseException
                    && ((ECloudResponseException) e).getReason() == 21) {
                showPrivateZoneCheck();
            } else if (e != null && e instanceof ECloudResponseException) {
                handleServiceError();
            } else if (fileItems != null && fileItems.size() > 0) {
                if (e != null && NetworkUtils.isNetworkException(e)) {
                    CommonUtils.showToast(
                            ApplicationEx.app,
                            getString(R.string.network_exception));
                } else {
                    CommonUtils.showToast(ApplicationEx.app, "加载失败");
                }
            }

            showEmptyOrErrorView(e);
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((FileList) result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Callback for load-more requests and for the full reload after a revision conflict. The
     * conflict reload asks for page 1 and replaces the list.
     */
    class LoadMoreTask extends BaseAsyncTask {
        private FileListParams param;

        public LoadMoreTask(FileListParams param) {
            this.param = param;
        }

        public void handleResult(FileList fileList) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            CloudFileFragment.this.stopLoadMoreAnimation();
            CloudFileFragment.this.currentParam = param.copy();

            boolean firstPage = false;
            // Page 1 only comes from the conflict reload. Its pageNum is rebuilt from the combined
            // page size, as in RefreshTask: pageSize 120 over a base of 30 gives pageNum 4 and
            // pageSize 30.
            if (param.pageNum == 1) {
                firstPage = true;
                int remains = param.pageSize % initialParam.pageSize;
                CloudFileFragment.this.currentParam.pageNum =
                        param.pageSize / initialParam.pageSize
                                + (remains == 0 ? 0 : 1);
                CloudFileFragment.this.currentParam.pageSize = initialParam.pageSize;
            }

            List<FolderOrFile> newlyLoaded =
                    FileMenuUtils.toFolderOrFileList(fileList);
            CloudFileFragment.this.setFileItems(newlyLoaded, firstPage);
            CloudFileFragment.this.hasMoreData = newlyLoaded != null
                    && newlyLoaded.size() >= param.pageSize;
            CloudFileFragment.this.setLoadMoreEnabled(hasMoreData);

            removeErrorTipHeader();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            } else if (e instanceof FileListVersionException) {
                FileListParams cparam = param.copy();
                cparam.pageNum = 1;
                // The page being requested is included, so no rows are lost when the list is
                // replaced.
                cparam.pageSize = param.pageSize * param.pageNum;
                cparam.fromCache = false;
                cparam.isRefresh = true;
                CloudFileFragment.this.requestPage(cparam, new LoadMoreTask(cparam));
            } else if (isPrivateZone && e instanceof ECloudResponseException
                    && ((ECloudResponseException) e).getReason() == 21) {
                CloudFileFragment.this.stopLoadMoreAnimation();
                showPrivateZoneCheck();
            } else if (e != null && e instanceof ECloudResponseException) {
                CloudFileFragment.this.stopLoadMoreAnimation();
                handleServiceError();
            } else {
                CloudFileFragment.this.stopLoadMoreAnimation();
                CommonUtils.showErrorToast(getActivity(), e, null);
            }
        }

        @Override
        public void onPostExecute(Object result) {
            handleResult((FileList) result);
        }
    }

    /**
     * Load-more continues from currentParam with the next page number. A pull-to-refresh starts
     * again from initialParam with the saved sort order.
     */
    class PullRefreshListener implements XListView.ListViewListener {
        @Override
        public void onLoadMore() {
            FileListParams mParam = currentParam.copy();
            mParam.pageNum++;
            mParam.fromCache = false;
            mParam.isRefresh = false;

            CloudFileFragment.this.requestPage(mParam, new LoadMoreTask(mParam));
        }

        @Override
        public void onRefresh() {
            FileListParams mParam = initialParam.copy();
            mParam.isRefresh = true;
            mParam.fromCache = false;
            mParam.orderBy = AppPreferences.getOrderBy(getActivity());
            mParam.descending = AppPreferences.isOrderDescending(getActivity());

            CloudFileFragment.this.loadFolder(mParam, new RefreshTask(mParam));
        }
    }

    /**
     * Passes pull direction and scroll progress to the base class's notify methods.
     */
    class ProgressCallback implements ProgressListener {
        @Override
        public void onDirectionChanged(ProgressListener.ProgressArg eprogress) {
            notifyDirection(eprogress);
        }

        @Override
        public void onScrolled(float progress) {
            notifyScroll(progress);
        }
    }

    /**
     * Supplies the title-bar views. The header is the more button, the footer is the selection
     * count bar, and the empty view is the bottom action bar. It also owns the drop-down menu
     * popup.
     */
    class TitleBarController implements ViewFactory {
        final CloudFileFragment fragment = CloudFileFragment.this;
        private PopupWindow menuWindow;
        private RightMenuView rightMenu;
        private View topButtonView;
        private View selectHeaderView;
        private View placeholderView;
        private View footerView;

        /**
         * Positions of the menu entries, in the order createMenu adds them.
         */
        private final int newFolderIndex = 0;
        private final int sortIndex = 1;
        private final int selectIndex = 2;
        private final int scanIndex = 3;

        /**
         * Builds the menu on first use. Sort and select are removed when the list is empty and put
         * back when it has rows, and media spaces also lose sort, new folder and scan. It then
         * dims the window and shows the popup under the more button.
         */
        final void show() {
            if (rightMenu == null) {
                createMenu();
            }
            if (fileItems.size() <= 0) {
                rightMenu.removeItem(sortIndex);
                rightMenu.removeItem(selectIndex);
            } else {
                rightMenu.addItemAt(selectIndex, 0, null, null);
                rightMenu.addItemAt(sortIndex, 0, null, null);
            }

            // 媒体空间中不可以设置新建文件夹按钮
            if (currentParam.mediaType != 0) {
                rightMenu.removeItem(sortIndex);
                rightMenu.removeItem(newFolderIndex);
                rightMenu.removeItem(scanIndex);
            }

            // Any earlier popup is closed first, so at most one is open.
            dismiss();
            menuWindow = new PopupWindow(rightMenu.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable lets the focusable popup close on outside touches on older
            // platform versions.
            menuWindow.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // The window is dimmed while the menu is open; PopupDismissListener gets this
            // controller.
            lp.alpha = AppConfig2.DIMMED_OPACITY;
            getActivity().getWindow().setAttributes(lp);
            menuWindow.setOnDismissListener(new PopupDismissListener(this));
            // Places the menu's corner notch under the middle of the button. For example, a menu
            // 150 px wide with a 20 px corner edge under a 48 px button gives xoff = -150 + 20 +
            // 24 = -106.
            final int xoff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width) + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge) + topButtonView.getWidth() / 2;
            final int yoff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            menuWindow.showAsDropDown(topButtonView, xoff, yoff);
        }

        final void dismiss() {
            if (menuWindow != null) {
                menuWindow.dismiss();
                menuWindow = null;
            }
        }

        /**
         * The sort label depends on whether the saved sort type equals 3. At the root folder the
         * VIP theme restyles the menu.
         */
        private void createMenu() {
            int sortType = AppPreferences.getSortType(mContext);
            rightMenu = new RightMenuView(mContext)
                    .addItem(R.drawable.file_new_normal, "新建文件夹", new FileOpClickListener(this))
                    .addItem(R.drawable.menu_name_sort_normal, sortType == 3 ? "按名称排序" : "按时间排序", new SortToggleClickListener(this))
                    .addItem(R.drawable.menu_select_normal, "选择", new ClearSelectionClickListener(this))
                    .addItem(R.drawable.menu_scan_normal, "扫一扫", new CaptureClickListener(this));
            if (currentParam.folderId == -11L) {
                VipThemeManager.getInstance().applyNewFileMenu(rightMenu.getContentView());
            }
        }

        /**
         * Changes the sort label only while the popup exists. At the root it reapplies the theme
         * to the popup's content.
         */
        final void updateSortItem() {
            int sortType = AppPreferences.getSortType(mContext);
            if (menuWindow != null) {
                if (sortType == 3) {
                    rightMenu.addItemAt(sortIndex, R.drawable.menu_name_sort_normal, "按名称排序", null);
                }
                if (sortType == 1) {
                    rightMenu.addItemAt(sortIndex, R.drawable.menu_time_sort_normal, "按时间排序", null);
                }
            }
            if (currentParam.folderId == -11L) {
                VipThemeManager.getInstance().applyNewFileMenu(menuWindow.getContentView());
            }
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup container) {
            return placeholderView;
        }

        /**
         * Inflated once and reused; updateMoreIcon calls this method to get the same button.
         */
        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
            if (topButtonView == null) {
                topButtonView = inflater.inflate(R.layout.simple_imgv, null);
                topButtonView.setOnClickListener(new NavigateClickListener(this));
            }

            return topButtonView;
        }

        /**
         * The selection bar, with cancel and select-all actions, is inflated once.
         */
        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup container) {
            if (selectHeaderView == null) {
                selectHeaderView = inflater.inflate(R.layout.header_show_count, null);
                selectHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(
                        new CloseClickListener(this));
                ((TextView) selectHeaderView.findViewById(R.id.select_tv)).setOnClickListener(
                        new ToggleCheckClickListener(this));
            }

            return selectHeaderView;
        }

        /**
         * The action bar is inflated once. Its safe-box button is hidden in the private zone, and
         * the download button and its text get the VIP theme.
         */
        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup container) {
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.footer_cloud_tab, null);
                footerView.findViewById(R.id.download_llyt).setOnClickListener(
                        new ResetPathClickListener(this));

                ImageView imageView = (ImageView) footerView.findViewById(R.id.download_icon);
                VipThemeManager.getInstance().applyDownloadButton(imageView);
                TextView normalView = (TextView) footerView.findViewById(R.id.download_txt);
                VipThemeManager.getInstance().applyDownloadButton(normalView);

                View safeLLyt = footerView.findViewById(R.id.safe_llyt);
                if (isPrivateZone) {
                    safeLLyt.setVisibility(View.GONE);
                } else {
                    safeLLyt.setOnClickListener(new SafeBoxClickListener(this));
                }

                footerView.findViewById(R.id.move_llyt).setOnClickListener(
                        new ActionClickListener(this));
                footerView.findViewById(R.id.delete_llyt).setOnClickListener(
                        new ShareClickListener(this));
            }

            return footerView;
        }

        /**
         * Updates the selection bar and footer after a selection change. It reads footerView too,
         * so createEmptyView must have run first. The title shows the count, and the select-all
         * text toggles.
         */
        public void updateSelectionTitle() {
            if (selectHeaderView != null) {
                TextView textView = (TextView) selectHeaderView.findViewById(R.id.title_tv);
                List<FolderOrFile> selectedFiles = listWorker.getSelectedFiles();

                final boolean itemsSelected = !selectedFiles.isEmpty();

                if (!itemsSelected) {
                    textView.setText("选择文件");
                } else {
                    textView.setText(String.format("已选择%d个", selectedFiles.size()));
                }

                TextView selectTv = (TextView) selectHeaderView.findViewById(R.id.select_tv);
                if (selectionState.isAllSelected()) {
                    selectTv.setText(R.string.unselect_all);
                } else {
                    selectTv.setText(R.string.select_all);
                }

                ViewGroup downLoadLLyt = (ViewGroup) footerView.findViewById(R.id.download_llyt);
                // Download is enabled only when at least one row is selected and none of them is a
                // folder.
                if (!FileMenuUtils.hasFolder(selectedFiles) && itemsSelected) {
                    downLoadLLyt.setEnabled(true);
                } else {
                    downLoadLLyt.setEnabled(false);
                }

                // Safe-box and move apply only to a plain listing. Safe-box is disabled when any
                // selected row is a group folder. In filtered views both buttons are hidden.
                if (currentParam.fileType == 0 && currentParam.mediaType == 0) {
                    if (FileMenuUtils.hasGroupFolder(selectedFiles)) {
                        ((ViewGroup) footerView.findViewById(R.id.safe_llyt)).setEnabled(false);
                    } else {
                        ((ViewGroup) footerView.findViewById(R.id.safe_llyt)).setEnabled(itemsSelected);
                    }
                    ((ViewGroup) footerView.findViewById(R.id.move_llyt)).setEnabled(itemsSelected);
                } else {
                    ((ViewGroup) footerView.findViewById(R.id.safe_llyt)).setVisibility(View.GONE);
                    ((ViewGroup) footerView.findViewById(R.id.move_llyt)).setVisibility(View.GONE);
                }

                ((ViewGroup) footerView.findViewById(R.id.delete_llyt)).setEnabled(itemsSelected);
            }
        }

        /**
         * The button is enabled when there are rows, or in a non-media space even when empty. VIP
         * users at the root get the themed icon. A disabled button shows the pressed-state image.
         */
        public void updateMoreIcon() {
            ImageView v = (ImageView) createHeaderView(LayoutInflater.from(mContext), null);
            if (fileItems.size() > 0 || currentParam.mediaType == 0) {
                v.setEnabled(true);
                v.setSelected(true);
                if (PrivilegeManager.getInstance().isVip() && currentParam.folderId == -11L) {
                    VipThemeManager.getInstance().applyHeaderMoreIcon(v);
                } else {
                    v.setImageResource(R.drawable.header_more_selector);
                }
            } else {
                v.setEnabled(false);
                v.setImageResource(R.drawable.header_more_pressed);
            }
        }
    }
}
