/*
 * Shows one folder of a shared corporate cloud space as a pull-to-refresh list and routes each
 * item action (open, download, save to the personal cloud, delete, rename) through confirm dialogs
 * to fileOperator or DownloadManager. The first load in onActivityCreated reads from cache. Each
 * RefreshCallback or LoadMoreCallback success then replaces currentRequest with the request it
 * ran, so later pulls and page loads continue from the last loaded state. displayedFiles is the
 * one list the list worker renders, and each change to it is followed by notifyDataSetChanged,
 * which builds the worker, adapter and selection manager on its first call. ActionBarHelper
 * supplies the top menu button, the selection bar and the bottom action bar, and two EventBus
 * subscribers add uploaded files or drop deleted ones in place.
 */
package com.cn21.ecloud.corp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.transfer.TransferItem;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ActivitiesOrDlnaActivity;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.CreateFolderAcitivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ProgressListener;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.corp.Activity.CorpListActivity;
import com.cn21.ecloud.corp.adapter.CorpShareFileListWorker;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.transfer.UploadContext2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.FolderPath;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * HasMoreProvider is met by hasMore, which closes the rename dialog or leaves edit mode and
 * reports whether it did either; PaddingTopAware is met by setPaddingTop, which defers the value
 * when the list view does not exist yet.
 */
public class CorpShareFileFragment extends FileManageBaseFragment implements HasMoreProvider, PaddingTopAware {
    protected CorpShareFileListWorker listWorker;
    protected DataBaseAdapter listAdapter;
    protected Selectable selectionManager;
    /**
     * Final so the worker and adapter built in notifyDataSetChanged keep reading this same
     * instance; updateDisplayedFiles, removeFromList, onActivityResult and the EventBus handlers
     * all change it in place rather than replacing it.
     */
    protected final List<FolderOrFile> displayedFiles = new ArrayList<FolderOrFile>();
    @InjectView(R.id.listview)
    protected XListView mCorpShareListView;
    /**
     * Folder and paging of the last successful load; it starts as a copy of originRequest in
     * onCreate, onLoadMore asks for its next page, and openFolder changes its folderId before a
     * refresh.
     */
    protected FileListParams currentRequest;
    protected FileOperator fileOperator;
    /**
     * Request from the fragment arguments; its fields are not changed here, since every use takes
     * copy(). Its pageSize is the base page size that larger reloads are folded back into, and its
     * spaceToken goes to every operation.
     */
    FileListParams originRequest;
    private final String TAG = "CorpShareFileFragment";
    Context mContext;
    @InjectView(R.id.empty_txt)
    protected TextView mEmptyTxt;
    @InjectView(R.id.empty_btn)
    protected TextView mEmptyBtn;
    @InjectView(R.id.empty_layout)
    protected LinearLayout mEmptyLayout;
    @InjectView(R.id.feeding_back)
    protected TextView mFeedingBackBtn;
    @InjectView(R.id.refresh_btn)
    protected TextView mServiceRefreshBtn;
    @InjectView(R.id.network_refresh_btn)
    protected TextView mNetworkRefreshBtn;
    @InjectView(R.id.net_tip_text)
    protected TextView mNetTipText;
    @InjectView(R.id.service_error_layout)
    protected LinearLayout mServiceErrorLayout;
    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    private View errorTipHeader;
    /**
     * Tracks whether errorTipHeader is currently in the list, so the header is added and removed
     * at most once each.
     */
    private boolean errorTipAdded = false;
    /**
     * Set from the size of the last loaded page; enterEditMode also stores the list's pull-load
     * state here.
     */
    private boolean hasMoreData = false;
    /**
     * -1 means no value is waiting; a padding that arrives before onCreateView is kept here and
     * applied there, and both pending values go into the saved instance state.
     */
    private int pendingPaddingTop = -1;
    private int pendingOutlineBottomMargin = -1;
    private long savedFolderId = -1;
    private ConfirmDialog2 renameDialog;
    private Handler mHandler;
    LoadingDialog loadingDialog;
    private long operRole;
    /**
     * Screen point that animateItems flies icons to, given through setIndexes; while it is null
     * animateItems does nothing.
     */
    private int[] anchorLocation;
    private FolderPath folderPath;
    /**
     * Adapter positions for the fly-in animation; onFileSelectChanged resets it to the single
     * tapped position.
     */
    List<Integer> selectedPositions = new ArrayList<Integer>();

    private long currentFolderId() {
        // With no request yet this returns -11, the same value openFolder checks when deciding
        // whether to open a new screen.
        return currentRequest == null ? -11L : currentRequest.folderId;
    }

    /**
     * Converts the items to a FileList and hands it to fileOperator.deleteFiles, with
     * ShareDeleteTask holding this fragment and the original items for the result.
     */
    void copyFilesToCloud(List<FolderOrFile> files) {
        FileList flist = FileMenuUtils.toFileList(files);
        fileOperator.deleteFiles(flist, new ShareDeleteTask(this,files));
    }


    /**
     * Asks before saving the given items to the personal cloud; the message text differs when
     * CorpListActivity.corpType is 2.
     */
    final void confirmSaveAs(List<FolderOrFile> files) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        String confirmStr = mContext.getResources().getString(R.string.saveAs_dest_path);
        if (CorpListActivity.corpType == 2) {
            confirmStr = mContext.getResources().getString(R.string.saveAs_school_path);
        }

        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否转存", confirmStr);
        confirmDialog.setConfirmButton(null, new ShareBatchConfirmListener(this,files,confirmDialog));
        confirmDialog.setCancelButton(null, new ShareBatchCancelListener(this,confirmDialog));
        confirmDialog.show();
    }

    private void setRefreshEnabled(boolean enabled) {
        mCorpShareListView.setPullRefreshEnable(enabled);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        mCorpShareListView.setPullLoadEnable(enabled);
    }

    /**
     * For each file in files, the first file entry of list with the same id is removed from
     * displayedFiles, and likewise for folders, so file ids are only compared with file entries
     * and folder ids only with folder entries. For example, if files holds file 7 and list holds
     * folder 7 and file 7, only the file entry goes. Removal uses List.remove, which compares by
     * equals. This does not refresh the adapter, so the caller must call notifyDataSetChanged; a
     * null files changes nothing at all.
     */
    void removeFromList(FileList files, List<FolderOrFile> list) {
        if (files != null) {
            for (int i = 0; i < files.fileList.size(); i++) {
                File item = files.fileList.get(i);

                for (int j = 0; j < list.size(); j++) {
                    FolderOrFile fof = list.get(j);

                    if (fof.isFile && fof.nfile.id == item.id) {
                        displayedFiles.remove(fof);
                        break;
                    }
                }
            }

            for (int i = 0; i < files.folderList.size(); i++) {
                Folder item = files.folderList.get(i);

                for (int j = 0; j < list.size(); j++) {
                    FolderOrFile fof = list.get(j);

                    if (!fof.isFile && fof.nfolder.id == item.id) {
                        displayedFiles.remove(fof);
                        break;
                    }
                }
            }

            // Positions shift after removal, so the expanded row is collapsed instead of leaving
            // another item open.
            listWorker.setExpandedPosition(-1);
        }


    }

    /**
     * Same load as loadFileList plus an analytics event; it is used for full reloads, while paging
     * goes through loadFileList.
     */
    private void refreshFileList(FileListParams request, ResultCallback<FileList> callback) {
        fileOperator.loadFileList(request.folderId, request, callback);

        CommonUtils.trackEvent("corp_refreshShareFilelist", null);
    }

    /**
     * 显示飞入动画
     */
    void animateItems(XListView listView, List<Integer> list) {

        // No anchor, list view or positions means there is no start or end point, so nothing is
        // animated.
        if (listView == null || anchorLocation == null || list == null) {
            return;
        }
        // Only rows now on screen can fly; if none of the positions are visible the animation is
        // skipped entirely.
        List<Integer> childViewIndexs = findVisibleChildIndexes(listView, list);
        if (childViewIndexs == null || childViewIndexs.size() <= 0) {
            return;
        }

        //  坐标偏移
        int xoff = anchorLocation[0];
        // The anchor is used as the target point in the same screen coordinates that
        // getLocationOnScreen fills for each icon.
        int yoff = anchorLocation[1] - 0;
        flyIconsToTarget(listView, childViewIndexs, xoff, yoff);
    }

    /**
     * 让fileIcon飞入屏幕指定位置
     *
     * @param xoff 横坐标偏移量
     * @param yoff 纵坐标偏移量
     */
    private void flyIconsToTarget(XListView listView, List<Integer> childViewIndexs, int xoff, int yoff) {
        //  window窗口的主布局
        FrameLayout mainLayout = (FrameLayout) getActivity().getWindow().getDecorView();

        //  添加动画的空白布局
        RelativeLayout animLayout = new RelativeLayout(getActivity());
        // A full-window overlay on the decor view lets the copied icons move anywhere on screen,
        // outside the list's bounds, without changing the list rows.
        mainLayout.addView(animLayout, new WindowManager.LayoutParams(-1, -1, WindowManager.LayoutParams.TYPE_APPLICATION, 24, -3));

        for (int i = 0; i < childViewIndexs.size(); i++) {
            View childView = listView.getChildAt(childViewIndexs.get(i));
            // The first missing child ends the loop, so icons after it are not animated.
            if (childView == null) {
                break;
            }
            // Row tags must be CorpShareFileListWorker.ViewHolder; findVisibleChildIndexes only
            // returns indexes whose tag matched one.
            CorpShareFileListWorker.ViewHolder vh = (CorpShareFileListWorker.ViewHolder) childView.getTag();

            //  创建一个新的和fileIcon相似的图标
            int[] location = new int[2];
            vh.icon.getLocationOnScreen(location);
            //  获取列表项种的图标View,保存为Drawable对象
            Drawable fromDrawable = BitmapUtils.copyDrawable(vh.icon.getDrawable());
            int x = location[0];
            int y = location[1] - 0;  //  保存原始坐标
            int w = vh.icon.getWidth();
            int h = vh.icon.getHeight();    //  控件长宽

            ImageView icon = new ImageView(getActivity());
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setImageDrawable(fromDrawable);

            //  向空白布局中添加图标
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            // Margins inside the full-window overlay place the copy at the original icon's screen
            // coordinates.
            lp.topMargin = y;  //  设置图标初始位置
            lp.leftMargin = x;
            animLayout.addView(icon, lp);

            //  设置移动动画
            TranslateAnimation translateAnim = new TranslateAnimation(0, xoff - x, 0, yoff - y);
            translateAnim.setDuration(1500);
            translateAnim.setFillAfter(true);

            //  设置缩放动画
            ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(1500);
            scaleAnim.setFillAfter(true);

            //  组合动画
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            set.addAnimation(scaleAnim);
            set.addAnimation(translateAnim);

            //  设置动画监听器
            if (i == childViewIndexs.size() - 1) {
                set.setAnimationListener(new ShareAnimationListener(this,mainLayout,animLayout));
            }

            //  动画类似view的另一种状态，对动画参数的修改不会影响view的布局参数，所以上面的代码有效
            icon.clearAnimation();
            icon.setAnimation(set);
        }
    }

    /**
     * Starts from CommonUtils.getErrorMessage with the given default; a server response with
     * reason 2 or 3 swaps in the matching save-as message. An unknown error opens the feedback
     * dialog, and any other message is shown through showLoadingDialog.
     */
    void showSaveAsError(Exception e,String defaultMessage) {
        String errMessage = CommonUtils.getErrorMessage(mContext, e , defaultMessage);
        if(e != null && e instanceof ECloudResponseException) {
            ECloudResponseException ex = (ECloudResponseException) e;
            int reason = ex.getReason();
            if(reason==2) {
                errMessage = getString(R.string.saveAs_result_alreadyErrorMessage);
            } else if(reason==3) {
                errMessage = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
            }
        }

        if(CommonUtils.isUnknownError(errMessage)) {
            CommonUtils.showFeedbackDialog(getActivity(), "转存文件失败", "服务器开小差了，转存文件失败");
        } else {
            CommonUtils.showLoadingDialog(getActivity(), errMessage, 0);
        }
    }

    private void downloadFiles(List<FolderOrFile> files, File singleFile) {
        // Confirmation is always asked with the default download path from StorageManager2.
        String defaultDownloadPath = StorageManager2.getInstance().getDownloadPath(Integer.valueOf(1));
        confirmDownload(files, defaultDownloadPath);
    }

    final void confirmDownload(List<FolderOrFile> files, String path) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());

        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
        confirmDialog.setConfirmButton(null, new ShareDownloadConfirmListener(this,confirmDialog,files,path));
        confirmDialog.setCancelButton(null, new ShareDownloadCancelListener(this, confirmDialog));
        confirmDialog.show();
    }

    /**
     * Only File entries from getFilesOnly are handed over, each marked with downloadType 3 first,
     * and originRequest.spaceToken is passed so the download comes from this shared space;
     * ShareOperationCallback gets this fragment for the result.
     */
    final void transferFiles(List<FolderOrFile> files, String destPath, boolean runInBackground) {
        List<File> downloadFiles = FileMenuUtils.getFilesOnly(files);
        Iterator<File> it = downloadFiles.iterator();

        while (it.hasNext()) {
            File f = it.next();
            f.downloadType = 3;
        }

        ShareOperationCallback callback = new ShareOperationCallback(this);
        DownloadManager agent = DownloadManager.getInstance();
        agent.download(
                (BaseActivity) getActivity(),
                downloadFiles,
                destPath,
                originRequest.spaceToken,
                callback,
                runInBackground);
    }

    private void updateDisplayedFiles(List<FolderOrFile> files, boolean refresh) {
        // refresh true replaces the whole list (full reload), false appends (next page).
        if (refresh) {
            displayedFiles.clear();
        }

        if (files != null) {
            displayedFiles.addAll(files);
        }

        // Called even for a null list so the adapter is created on the first load, and so that
        // selectionManager exists before it is read just below.
        notifyDataSetChanged();

        if (selectionManager.isSelectMode()) {
            // The set of items may have changed, so the selection count and button states are
            // recomputed.
            actionBarHelper.updateSelectionBar();
        }
    }

    final void openCreateFolder() {
        Intent i = new Intent((BaseActivity) getActivity(), CreateFolderAcitivity.class);
        // The new-folder screen gets the current folder as parent and this space's token; result
        // code 100 is handled in onActivityResult.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("parentID", currentRequest.folderId);
        i.putExtra("platformSpaceToken", originRequest.spaceToken);
        startActivityForResult(i, 100);
    }

    final void saveToPersonalCloud(List<FolderOrFile> files) {
        CommonUtils.trackEvent("corp_saveFileToPersonalCloud",null);
        CommonUtils.postUserAction("saveToPersonalCloud ", null);
        // With null files only the two events are posted and nothing is saved.
        if (files != null) {
            FileList list = FileMenuUtils.toFileList(files);
            fileOperator.saveFiles(list, null, new ShareSaveTask(this));
        }
    }

    final void reportSaveResult(int type, int result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("result", result);
        CommonUtils.postUserAction("saveToPersonalCloud", map);
    }

    /**
     * Does nothing before the first load, because selectionManager is created lazily in
     * notifyDataSetChanged. It records the list's pull-load state in hasMoreData and turns off
     * pull refresh so the list does not reload under the selection.
     */
    final void enterEditMode() {
        if (selectionManager != null) {
            selectionManager.setSelectedState(true);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.EDIT);
            hasMoreData = mCorpShareListView.getPullLoadEnable();
            setRefreshEnabled(false);
        }
    }

    /**
     * Clears the checks before leaving select mode, then redraws and turns pull refresh back on.
     */
    final void exitEditMode() {
        if (selectionManager != null) {
            selectionManager.setAllSelected(false);
            selectionManager.setSelectedState(false);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            setRefreshEnabled(true);
        }
    }


    private void applyPaddingTop(int paddingTop) {
        if (mCorpShareListView != null) {
            mCorpShareListView.setPaddingTop(paddingTop);
        } else {
            // Kept until onCreateView creates the list view, which applies it.
            pendingPaddingTop = paddingTop;
        }
    }

    private void applyRefreshTime(String refreshTime) {
        if (mCorpShareListView != null) {
            // Dropped when the list view does not exist yet.
            mCorpShareListView.setRefreshTime(refreshTime);
        }
    }

    /**
     * Turns adapter positions into child indexes of the list view. Adapter positions are offset by
     * header count: with one header and visible list positions 5 to 12, adapter positions 4 to 11
     * are kept, and a kept position 7 is then matched against each child's ViewHolder.position to
     * find its child index.
     */
    private List<Integer> findVisibleChildIndexes(XListView listView, List<Integer> list) {
        List<Integer> indexes = new ArrayList<Integer>();
        List<Integer> tmpList = new ArrayList<Integer>();

        int headerViewCount = listView.getHeaderViewsCount();
        int topPosition = listView.getFirstVisiblePosition() - headerViewCount; //  列表中第一个可视的子item编号
        int buttomPosition = listView.getLastVisiblePosition() - headerViewCount; //  列表中最后一个可视的子item编号

        for (int i = 0; i < list.size(); i++) {
            int temp = list.get(i);
            if (topPosition <= temp && temp <= buttomPosition) {
                tmpList.add(temp);
            }
        }

        for (int j = 0; j < tmpList.size(); j++) {
            int targetPosition = tmpList.get(j);
            // Each kept position scans every child, and the result follows the order of the kept
            // positions, not the order of the children.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View childView = listView.getChildAt(i);

                CorpShareFileListWorker.ViewHolder cv = (CorpShareFileListWorker.ViewHolder) childView.getTag();
                if (cv != null && cv.position == targetPosition) {
                    indexes.add(i);
                }
            }
        }

        return indexes;
    }

    /**
     * Paging and version reloads use this path, with no analytics event.
     */
    void loadFileList(FileListParams request, ResultCallback<FileList> callback) {
        fileOperator.loadFileList(request.folderId, request, callback);
    }

    /**
     * On the first call the worker, adapter and selectionManager are created and bound to the list
     * view; later calls only push displayedFiles to the worker and redraw. It needs the list view,
     * so it can only run after onCreateView.
     */
    final void notifyDataSetChanged() {
        if (listAdapter == null) {
            listWorker = new CorpShareFileListWorker(getActivity(), displayedFiles, new FileItemCallback());
            listWorker.setShareFiles(displayedFiles);
            listAdapter = new DataBaseAdapter(listWorker);
            selectionManager = listWorker.getSelection();
            mCorpShareListView.setAdapter(listAdapter);
            mCorpShareListView.setOnItemClickListener(listWorker);
        } else {
            listWorker.setShareFiles(displayedFiles);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void stopRefreshing() {
        mCorpShareListView.stopRefresh();
    }

    /**
     * The dialog is kept in renameDialog so hasMore can close it; its one text item runs
     * ShareRenameAction for this item.
     */
    private void showRenameDialog(final FolderOrFile folderOrFile) {
        renameDialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
        renameDialog.addTextItem("重命名", new ShareRenameAction(this, folderOrFile));
        renameDialog.show();
    }

    /**
     * Files go to FileRenameApi and folders to FolderRenameApi, each with this space's token and
     * the current list; a null item is ignored.
     */
    public void renameItem(FolderOrFile folderOrFile) {
        if (folderOrFile != null) {
            if (folderOrFile.isFile) {
                new FileRenameApi((BaseActivity) getActivity(), new ShareFileRenameCallback(this, folderOrFile),
                        originRequest.spaceToken).showFileRenameDialog(folderOrFile.nfile, displayedFiles);
            } else {
                new FolderRenameApi((BaseActivity) getActivity(), new ShareFolderRenameCallback(this, folderOrFile),
                        originRequest.spaceToken).showFolderRenameDialog(folderOrFile.nfolder, displayedFiles);
            }
        }
    }

    public void setFolderPath(FolderPath folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * In the folder that currentFolderId reports as -11, a folder opens in a new CloudFileActivity
     * with a copy of originRequest pointed at it. Anywhere else the folder replaces the current
     * one in place: folderId is changed first and the list's refresh is started, and onRefresh
     * reads that id.
     */
    protected void openFolder(Folder folder) {
        if (folder != null) {
            if (currentRequest.folderId == -11L) {
                Intent intent = new Intent(getActivity(), CloudFileActivity.class);
                intent.putExtra("folder", folder);
                FileListParams request = originRequest.copy();
                request.folderId = folder.id;
                request.folderName = folder.name;
                intent.putExtra("request_param", request);
                startActivity(intent);
            } else {
                currentRequest.folderId = folder.id;
                mCorpShareListView.startRefresh(0);
            }
        }
    }

    /**
     * null selects the plain empty page, a network error the network page, a server response error
     * the service page; any other exception leaves the current empty view as it was.
     */
    private void updateEmptyView(Exception ex) {
        if (ex == null) {    //  空白页面
            mCorpShareListView.setEmptyView(mEmptyLayout);
        } else if (NetworkUtils.isNetworkError(ex)) {
            mCorpShareListView.setEmptyView(mNetworkErrorLayout);
        } else if (ex instanceof ECloudResponseException) {
            mCorpShareListView.setEmptyView(mServiceErrorLayout);
        }
    }

    final void confirmDelete(List<FolderOrFile> files) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否删除", null);
        confirmDialog.setConfirmButton(null, new ShareDeleteConfirmListener(this,files,confirmDialog));
        confirmDialog.setCancelButton(null, new ShareDeleteCancelListener(this,confirmDialog));
        confirmDialog.show();
    }


    /**
     * Added only while the network is connected and only if it is not already in the list.
     */
    protected void showErrorTipHeader() {
        if (mCorpShareListView != null && errorTipHeader != null) {
            if (!errorTipAdded
                    && NetworkStatus.getInstance().getState() == NetworkStatus.STATE_CONNECTED) {
                mCorpShareListView.addHeaderView(errorTipHeader);
                errorTipAdded = true;
            }
        }
    }

    protected void hideErrorTipHeader() {
        if (mCorpShareListView != null && errorTipHeader != null) {
            if (errorTipAdded) {
                mCorpShareListView.removeHeaderView(errorTipHeader);
                errorTipAdded = false;
            }
        }
    }


    /**
     * Handles full reloads, both the cached first load and pull refresh; onPostExecute hands the
     * result to onRefreshSuccess as a FileList.
     */
    class RefreshCallback extends BaseAsyncTask {

        private FileListParams request;

        public RefreshCallback(FileListParams request) {
            this.request = request;
        }

        public void onRefreshSuccess(FileList files) {
            boolean refresh = true;

            boolean isActivityAlive = true;
            // Results that arrive after the activity is gone or finishing are dropped, as the
            // views may no longer be usable.
            if (getActivity() == null || getActivity().isFinishing()) {
                isActivityAlive = false;
            }
            if (!isActivityAlive) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            stopRefreshing();
            List<FolderOrFile> ffs = FileMenuUtils.toFolderOrFileList(files);
            updateDisplayedFiles(ffs, refresh);
            // A copy, so later in-place edits by openFolder and onLoadMore do not change the
            // request this callback holds.
            currentRequest = request.copy();

            // A reload larger than the base page is folded back into base pages: pageSize 60 with
            // base 20 gives pageNum 3, pageSize 50 gives 2 + 1 = 3, and pageSize returns to 20, so
            // the next load-more asks for the following page.
            if (request.pageSize != originRequest.pageSize) {
                currentRequest.pageNum =
                        request.pageSize / originRequest.pageSize
                                + (request.pageSize % originRequest.pageSize == 0 ? 0 : 1);
                currentRequest.pageSize = originRequest.pageSize;
            }

            // A short page means the end was reached: asking for 20 and getting 15 turns load-more
            // off, getting 20 keeps it on.
            if (ffs != null) {
                if (ffs.size() < request.pageSize) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
            } else {
                hasMoreData = false;
            }

            setLoadMoreEnabled(hasMoreData);

            // A cached result asks the list view to start a refresh with the header pulled down,
            // as openFolder also does to load a folder; only a network result records the refresh
            // time.
            if (request.fromCache) {
                int distance = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
                mCorpShareListView.startRefresh(distance);
            } else { //  来自缓存，就不用再更新刷新时间
                applyRefreshTime(DateUtils.getNowDateNormal());
            }
            Logger2.i(TAG, "加载数据结束，来自缓存=" + request.fromCache);

            //隐藏刷新失败提示头部
            hideErrorTipHeader();

            //重新设置一下空白页面
            if (!request.fromCache) {
                updateEmptyView((Exception) null);
            }

            // Hook for subclasses; empty here.
            onLoadFinished();
        }

        @Override
        public void onError(Exception ex) {
            boolean isActivityAlive = true;
            if (getActivity() == null || getActivity().isFinishing()) {
                isActivityAlive = false;
            }
            if (!isActivityAlive) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            stopRefreshing();

            // onServiceError is a subclass hook and is empty here.
            if (ex != null && ex instanceof ECloudResponseException) {
                onServiceError();
            }
            // With nothing on screen no toast is shown; updateEmptyView below shows the matching
            // empty or error page instead.
            if (displayedFiles == null || displayedFiles.isEmpty()) {

            } else {
                if (ex != null && NetworkUtils.isNetworkError(ex)) {
                    CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
                } else {
                    CommonUtils.showToast(ApplicationEx.app, "加载失败");
                }
            }
            updateEmptyView(ex);
        }

        @Override
        public void onPostExecute(Object result) {
            onRefreshSuccess((FileList) result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Called on server response errors from both callbacks.
     */
    protected void onServiceError() {
    }

    /**
     * Called after each successful full reload.
     */
    protected void onLoadFinished() {
    }

    /**
     * Handles next-page loads and the full reload that follows a list version error.
     */
    class LoadMoreCallback extends BaseAsyncTask {

        private FileListParams request;

        public LoadMoreCallback(FileListParams request) {
            this.request = request;
        }

        public void onLoadMoreSuccess(FileList files) {
            boolean isActivityAlive = true;
            if (getActivity() == null || getActivity().isFinishing()) {
                isActivityAlive = false;
            }
            if (!isActivityAlive) {
                return;
            }

            stopLoadMore();
            currentRequest = request.copy();
            boolean clearFiles = false;

            // pageNum 1 only comes from the version-error reload in onError: with base 20 a
            // 60-item reload gives pageNum 3 and pageSize 20, and the list is replaced rather than
            // appended.
            if (request.pageNum == 1) {
                int mode = request.pageSize % originRequest.pageSize;
                currentRequest.pageNum =
                        request.pageSize / originRequest.pageSize
                                + (mode == 0 ? 0 : 1);
                currentRequest.pageSize = originRequest.pageSize;

                clearFiles = true;
            }

            List<FolderOrFile> ffs = FileMenuUtils.toFolderOrFileList(files);
            updateDisplayedFiles(ffs, clearFiles);

            if (ffs != null) {
                // Same end check as in RefreshCallback: fewer items than requested turns load-more
                // off.
                if (ffs.size() < request.pageSize) {
                    hasMoreData = false;
                } else {
                    hasMoreData = true;
                }
            } else {
                hasMoreData = false;
            }
            setLoadMoreEnabled(hasMoreData);

            hideErrorTipHeader();
        }

        @Override
        public void onError(Exception ex) {
            boolean isActivityAlive = true;
            if (getActivity() == null || getActivity().isFinishing()) {
                isActivityAlive = false;
            }
            if (!isActivityAlive) {
                return;
            }

            // When the list changed on the server while paging, every page loaded so far is
            // fetched again in one network request: pageNum 3 with pageSize 20 becomes pageNum 1
            // with pageSize 60. The load-more footer stays active until that reload's callback
            // finishes.
            if (ex instanceof FileListVersionException) {
                FileListParams params = request.copy();
                params.pageNum = 1;
                params.pageSize = request.pageNum * request.pageSize;
                params.fromCache = false;
                params.forceRefresh = true;
                loadFileList(params, new LoadMoreCallback(params));
            } else {
                stopLoadMore();

                if (ex != null && ex instanceof ECloudResponseException) {
                    onServiceError();
                    // Server errors also go through showSaveAsError with a default message,
                    // besides the onServiceError hook.
                    showSaveAsError(ex,"网络错误，操作中断");
                } else if (ex != null && NetworkUtils.isNetworkError(ex)) {
                    CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
                } else {
                    CommonUtils.showToast(ApplicationEx.app, "加载失败");
                }

            }
        }

        @Override
        public void onPostExecute(Object result) {
            onLoadMoreSuccess((FileList) result);
        }
    }

    private void stopLoadMore() {
        mCorpShareListView.stopLoadMore();
    }

    /**
     * Passes pull direction and scroll progress on to the base fragment's notifyDirection and
     * notifyScroll.
     */
    class PullCallback implements ProgressListener {
        @Override
        public void onDirectionChanged(ProgressListener.ProgressArg progressArg) {
            CorpShareFileFragment.this.notifyDirection(progressArg);
        }

        @Override
        public void onScrolled(float progress) {
            CorpShareFileFragment.this.notifyScroll(progress);
        }
    }

    class ListEventListener implements XListView.ListViewListener {

        /**
         * Pull-to-refresh starts from the original request on the shown folder, page 1, so paging
         * is reset. The current sort settings are applied and the cache is skipped.
         */
        @Override
        public void onRefresh() {
            FileListParams params = originRequest.copy();
            params.folderId = currentRequest.folderId;
            params.forceRefresh = true;  //  强制刷新数据，不使用缓存
            params.fromCache = false;
            // Sort field and order are read from AppPreferences on every pull, so a change in sort
            // settings applies at the next refresh.
            params.orderBy = AppPreferences.getFileSortField(getActivity());
            params.descending = AppPreferences.isSortOrderDescending(getActivity());
            refreshFileList(params, new RefreshCallback(params));
        }

        @Override
        public void onLoadMore() {
            // Next page of the current folder with the current sort, read from the network without
            // forcing.
            FileListParams params = currentRequest.copy();
            params.pageNum++;
            params.fromCache = false;
            params.forceRefresh = false;
            loadFileList(params, new LoadMoreCallback(params));
        }
    }

    class FileItemCallback implements CorpShareFileListWorker.FileActionListener {

        @Override
        public void onFileItemClick(FolderOrFile folderOrFile, int index) {
            // In select mode a tap toggles the check on selectable rows only and refreshes the
            // selection bar; outside it a tap opens the file or folder.
            if (selectionManager.isSelectMode()) {
                boolean checked;

                if (selectionManager.isSelectable(index)) {
                    checked = !selectionManager.isItemChecked(index);
                    selectionManager.setItemChecked(index, checked);
                    notifyDataSetChanged();
                    actionBarHelper.updateSelectionBar();
                }
            } else {
                if (folderOrFile.isFile) {
                    openFile(folderOrFile.nfile);
                } else {
                    openFolder(folderOrFile.nfolder);
                }
            }

        }

        @Override
        public void onFileSelectChanged(final FolderOrFile folderOrFile, boolean checked, int position) {
            // The single tapped position replaces selectedPositions; checked goes to downloadFiles
            // with the default path, unchecked to confirmDownload with a null path.
            List<FolderOrFile> files = new ArrayList<FolderOrFile>(1);
            files.add(folderOrFile);
            selectedPositions.clear();
            selectedPositions.add(position);

            if (!checked) {
                confirmDownload(files, null);
            } else {
                downloadFiles(files, folderOrFile.nfile);
            }
        }

        @Override
        public void onFileCheckChanged(FolderOrFile folderOrFile, int position, boolean checked) {
            // Checking expands this row and unchecking collapses all. The scroll target adds the
            // header count because list view positions include headers: with one header, item 4
            // scrolls to 5.
            listWorker.setExpandedPosition(checked ? position : -1);
            notifyDataSetChanged();

            mCorpShareListView.smoothScrollToPosition(mCorpShareListView.getHeaderViewsCount() + position);
        }


        @Override
        public void onDelete(FolderOrFile folderOrFile) {

        }

        @Override
        public void onShare(FolderOrFile folderOrFile) {
            // Opens the rename dialog for this item.
            showRenameDialog(folderOrFile);
        }

        @Override
        public void onSave(FolderOrFile folderOrFile) {
            // Saves go through the same confirm dialog as batch saves, with a one-item list.
            List<FolderOrFile> files = new ArrayList<FolderOrFile>();
            files.add(folderOrFile);
            confirmSaveAs(files);
        }

        @Override
        public void onMore(FolderOrFile folderOrFile) {
            // Opens the delete confirmation for this single item.
            List<FolderOrFile> files = new ArrayList<FolderOrFile>(1);
            files.add(folderOrFile);
            confirmDelete(files);
        }


        @Override
        public void onRename(FolderOrFile folderOrFile) {

        }

        @Override
        public void onUnstar(FolderOrFile folderOrFile) {
            Intent intent = new Intent(getActivity(), ActivitiesOrDlnaActivity.class);
            // Folders have no nfile, so a null Parcelable is passed for them; imageUrl is empty
            // and isHomeSpace comes from this space's token.
            intent.putExtra("shareFile", folderOrFile.nfile == null ? (Parcelable) null : (Parcelable) folderOrFile.nfile);
            intent.putExtra("imageUrl", "");
            intent.putExtra("isHomeSpace", originRequest.spaceToken.isFamilySpace());
            startActivity(intent);
        }

        @Override
        public void onDlna(FolderOrFile folderOrFile) {

        }
    }

    /**
     * Stores the fly-in target used by animateItems.
     */
    public void setIndexes(int[] anchorLocation) {
        this.anchorLocation = anchorLocation;
    }

    public CorpShareFileFragment() {
    }

    /**
     * Created with the fragment and handed out through getPresenter, so the host builds the bars
     * from this helper.
     */
    private ActionBarHelper actionBarHelper = new ActionBarHelper();

    @Override
    public ViewFactory getPresenter() {
        return actionBarHelper;
    }

    /**
     * Closes the rename dialog first; otherwise leaves edit mode. Returns true when it did one of
     * these and false when neither applied.
     */
    @Override
    public boolean hasMore() {
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
            return true;
        } else if (selectionManager != null && selectionManager.isSelectMode()) {
            exitEditMode();
            return true;
        }
        return false;
    }

    /**
     * Its menu listeners receive this helper, and its bars read the fragment's list, worker and
     * selection state.
     */
    class ActionBarHelper implements ViewFactory {
        final CorpShareFileFragment fragment = CorpShareFileFragment.this;
        /**
         * Ids are item indexes in the order createMenu adds them: new folder 0, sort 1, select 2;
         * createMenu adds no item for 3.
         */
        private final int menuIdNewFolder = 0;
        private final int menuIdSort = menuIdNewFolder + 1;
        private final int menuIdSelect = menuIdNewFolder + 2;
        private final int menuIdUnused = menuIdNewFolder + 3;

        private View selectHeader;
        private View footerBar;
        private View headerView;
        private PopupWindow menuPopup;
        private RightMenuView rightMenu;
        View moreButton;

        ActionBarHelper() {
        }

        /**
         * The menu is built once and reused. For an empty list the select and sort items are
         * removed; otherwise addItemAt is called for both again before the popup is shown.
         */
        final void showMenu() {
            if (rightMenu == null) {
                createMenu();
            }

            if (displayedFiles.size() <= 0) {
                rightMenu.removeItem(menuIdSelect);
                rightMenu.removeItem(menuIdSort);
            } else {
                rightMenu.addItemAt(menuIdSelect, 0, null, null);
                rightMenu.addItemAt(menuIdSort, 0, null, null);
            }

            menuPopup = new PopupWindow(rightMenu.getContentView(), -2, -2, true);
            menuPopup.setBackgroundDrawable(new ColorDrawable());
            // Dims the window behind the popup; PopupDismissListener2 gets this helper on dismiss.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = AppConfig2.DIM_ALPHA;
            getActivity().getWindow().setAttributes(lp);
            menuPopup.setOnDismissListener(new PopupDismissListener2(this));
            // The popup is shifted left by the menu width, then right by the corner edge and half
            // the button width. For example a 150 px menu, 20 px edge and 48 px button give -150 +
            // 20 + 24 = -106.
            int popDx = -CorpShareFileFragment.this.getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
                    + CorpShareFileFragment.this.getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)
                    + moreButton.getWidth() / 2;
            int popDy = -CorpShareFileFragment.this.getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            menuPopup.showAsDropDown(moreButton, popDx, popDy);
        }


        final void dismissMenu() {
            if (menuPopup != null) {
                menuPopup.dismiss();
            }
        }


        private void createMenu() {
            int currentOrderModify = AppPreferences.getFileSortType(CorpShareFileFragment.this.mContext);

            // The sort item's label depends on the saved sort type: 3 shows the name label, any
            // other value the time label.
            rightMenu =
                    new RightMenuView(CorpShareFileFragment.this.mContext).
                            addItem(R.drawable.file_new_normal, "新建文件夹", new CreateShareFolderClickListener(this)).
                            addItem(R.drawable.menu_name_sort_normal, (currentOrderModify == 3) ? "按名称排序" : "按时间排序", new ShareSortClickListener2(this)).
                            addItem(R.drawable.menu_select_normal, "选择", new ReloadShareListClickListener(this));
        }


        /**
         * Only takes effect once the popup has been shown; sort types other than 1 and 3 leave the
         * item unchanged.
         */
        final void updateSortMenuItem() {
            int sortBy = AppPreferences.getFileSortType(CorpShareFileFragment.this.mContext);

            if (menuPopup != null) {
                if (sortBy == 3) {  //name
                    rightMenu.addItemAt(menuIdSort, R.drawable.menu_name_sort_normal, "按名称排序", null);

                }
                if (sortBy == 1) {   //time
                    rightMenu.addItemAt(menuIdSort, R.drawable.menu_time_sort_normal, "按时间排序", null);
                }
            }
        }


        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            return headerView;
        }

        /**
         * The button is inflated once and reused; each call disables it again, sets the pressed
         * image and adds a HeaderImageLayoutListener.
         */
        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
            if (moreButton == null) {
                moreButton = inflater.inflate(R.layout.simple_imgv, null);
                moreButton.setOnClickListener(new ShareMenuItemClick(this));
            }

            moreButton.setEnabled(false);
            ((ImageView) moreButton).setImageResource(R.drawable.header_more_pressed);
            moreButton.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderImageLayoutListener(this));
            return moreButton;
        }

        /**
         * Returns the selection bar with its cancel and select-all buttons, inflated once.
         */
        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup parent) {
            if (selectHeader == null) {
                selectHeader = inflater.inflate(R.layout.header_show_count, null);
                selectHeader.findViewById(R.id.cancle_tv).setOnClickListener(new ReloadClickListener2(this));
                ((TextView) selectHeader.findViewById(R.id.select_tv)).setOnClickListener(new SelectAllClickListener(this));
            }
            return selectHeader;
        }


        /**
         * Reads footerBar as well as selectHeader, so createEmptyView must have run before the
         * first call. Download is on only for a non-empty selection with no folders, delete only
         * when every selected item is editable, and save for any non-empty selection; the title
         * shows the selected count.
         */
        public void updateSelectionBar() {
            if (selectHeader != null) {
                TextView tv = (TextView) selectHeader.findViewById(R.id.title_tv);
                List<FolderOrFile> files = listWorker.getSelectedFiles();
                boolean hasSelection = !files.isEmpty();

                if (!hasSelection) {
                    tv.setText("选择文件");
                } else {
                    tv.setText(String.format("已选择%d个", files.size()));
                }

                TextView view = (TextView) selectHeader.findViewById(R.id.select_tv);
                if (selectionManager.isAllSelected()) {
                    view.setText(R.string.unselect_all);
                } else {
                    view.setText(R.string.select_all);
                }

                ViewGroup group = (ViewGroup) footerBar.findViewById(R.id.download_llyt);
                boolean b = !FileMenuUtils.hasFolder(files) && hasSelection;
                group.setEnabled(b);

                group = (ViewGroup) footerBar.findViewById(R.id.delete_llyt);
                if (hasSelection && FileMenuUtils.allEditable(files)) {
                    group.setEnabled(true);
                    group.getChildAt(0).setEnabled(true);
                } else {
                    group.setEnabled(false);
                    group.getChildAt(0).setEnabled(false);
                }

                group = (ViewGroup) footerBar.findViewById(R.id.save_llyt);
                group.setEnabled(hasSelection);
            }

        }

        /**
         * Returns the bottom action bar, inflated once; the download icon and text get the theme
         * only at inflation.
         */
        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup parent) {
            if (footerBar == null) {
                footerBar = inflater.inflate(R.layout.foot_corp_share_tab, null);
                footerBar.findViewById(R.id.download_llyt).setOnClickListener(new ParentFolderClickListener2(this));
                ImageView img = (ImageView) footerBar.findViewById(R.id.download_icon);
                VipThemeManager.getInstance().applyDownloadButton(img);

                TextView txt = (TextView) footerBar.findViewById(R.id.download_txt);
                VipThemeManager.getInstance().applyDownloadButton(txt);

                footerBar.findViewById(R.id.save_llyt).setOnClickListener(new CurrentFolderClickListener(this));
                footerBar.findViewById(R.id.delete_llyt).setOnClickListener(new CurrentFolderActionClickListener(this));
            }
            return footerBar;
        }

    }

    /**
     * Hook for subclasses, run in onCreateView before the adapter is cleared.
     */
    protected void initExtraViews() {
    }

    /**
     * Both branches hand the file to openFileByType.
     */
    protected void openFile(File file) {
        if (FileUtils2.isMediaFile(file.name)) {
            openFileByType(file);
        } else {
            openFileByType(file);
        }
    }

    /**
     * Type 0 and 4 open through OpenFileProcess, with the download item shown only for editable
     * files; type 1 opens the image viewer; types 2 and 3 show a not-supported toast; other types
     * do nothing.
     */
    protected void openFileByType(File file) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent;
            ApplicationEx app;

            switch (file.type) {
                case 0:
                case 4:
                    OpenFileProcess.OpenMenuParam menuParam = new OpenFileProcess.OpenMenuParam();
                    menuParam.showDeleteItem = true;
                    menuParam.showOpenItem = false;
                    menuParam.showDownloadItem = file.editable;
                    menuParam.showMoreItem = false;
                    menuParam.netApiParam = originRequest.spaceToken;
                    OpenFileProcess.getInstance().openFile(getActivity(),file,menuParam);
                    break;
                case 1:
                    // The viewer gets every type 1 file now in the list, passed through the
                    // application object under the DisplayMyPic class name.
                    ArrayList<File> imageList =
                            CommonUtils.filterFilesByType(FileMenuUtils.getFilesOnly(displayedFiles), 1);
                    app = (ApplicationEx) getActivity().getApplication();
                    app.setInternalActivityParam(DisplayMyPic.class.getName(), imageList);
                    intent = new Intent();
                    //添加文件的下标index

                    intent.putExtra("activeImageIndex", imageList.indexOf(file));
                    intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                    intent.putExtra("platformSpaceToken", originRequest.spaceToken);
                    intent.setClass(getActivity(), DisplayMyPic.class);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        // If the viewer fails to start, the stashed list is taken back so it does
                        // not stay in the application object.
                        app.receiveInternalActivityParam(DisplayMyPic.class.getName());
                    }
                    break;
                case 2:
                case 3:
                    CommonUtils.showToast(getActivity(), "暂不支持播放");
                    break;
                default:
                    break;
            }
        } else {
            CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load reads the cache; when that result arrives, RefreshCallback starts the
        // network refresh.
        FileListParams params = originRequest.copy();
        params.fromCache = true;
        refreshFileList(params, new RefreshCallback(params));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the result of openCreateFolder; 101 only leaves edit mode.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            final Folder folder = (Folder) data.getSerializableExtra("Folder");

            if (folder != null) {
                //是否已经创建了相同名字的文件夹
                boolean isDuplication = false;
                // Only folders are compared, by exact name; a clash shows a message and adds
                // nothing.
                if ((displayedFiles != null) && !displayedFiles.isEmpty()){
                    for(FolderOrFile f : displayedFiles) {
                        if(!f.isFile && f.nfolder.name.equals(folder.name)) {
                            isDuplication = true;
                            break;
                        }
                    }
                }
                if(isDuplication) {
                    CommonUtils.showLoadingDialog(getActivity(),"新建文件夹已存在",-1);
                    return;
                }

                CommonUtils.showLoadingDialog(getActivity(), "新建文件夹成功", 1);
                FileCache fileCache = FileCache.getInstance(ApplicationEx.app);
                fileCache.saveFolder(folder);

                // Only the unfiltered list shows the new folder. It is inserted before the first
                // file so folders stay ahead of files: with two folders and one file it goes to
                // index 2, and with no files it is appended.
                if (currentRequest.fileType == 0
                        && currentRequest.mediaType == 0) { //  全部列表才能显示
                    int loc = displayedFiles.size();
                    for (int i = 0; i < displayedFiles.size(); i++) {
                        if (displayedFiles.get(i).isFile) {
                            loc = i;
                            break;
                        }
                    }

                    displayedFiles.add(loc, new FolderOrFile(folder, null, false));
                    notifyDataSetChanged();
                }


                // Runs ShareFolderRunnable for the new folder 100 ms later on the handler made in
                // onCreate.
                mHandler.postDelayed(new ShareFolderRunnable(this,folder),100);
            }

        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            exitEditMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending layout values and the saved folder id; a fresh start keeps the -1
        // defaults.
        if (savedInstanceState != null) {
            pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
            pendingOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
            savedFolderId = savedInstanceState.getLong("savedCurFolderId", -1);
        }
        mHandler = new Handler();
        // The arguments must hold a FileListParams under RequestParam, since copy() is called on
        // it right away.
        originRequest = (FileListParams) getArguments().getSerializable("RequestParam");
        operRole = getArguments().getLong("operRole");
        currentRequest = originRequest.copy();
        BaseActivity activity = (BaseActivity) getActivity();
        // The host activity must be a BaseActivity; fileOperator runs on its corp cloud executor,
        // cancel controller and this space's token.
        fileOperator = new BaseListAgent(activity.getCorpCloudExecutor(), activity.getAutoCancelController(), originRequest.spaceToken);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View mCorpShareView = inflater.inflate(R.layout.file_list, null);
        ButterKnife.inject(this,mCorpShareView);
        mCorpShareListView.setXListViewListener(new ListEventListener());
        mCorpShareListView.addPullListener(new PullCallback());
        mCorpShareListView.setPullLoadEnable(false);

        initExtraViews();
        // No adapter until the first notifyDataSetChanged binds one.
        mCorpShareListView.setAdapter(null);
        mCorpShareListView.setFooterViewEnable(true);
        mCorpShareListView.setFooterDividersEnabled(false);
        mCorpShareListView.setFooterBlankShow(true);

        // Applies values that arrived, or were restored, before this view existed.
        if (pendingPaddingTop != -1) {
            mCorpShareListView.setPaddingTop(pendingPaddingTop);
        }
        if (pendingOutlineBottomMargin != -1) {
            mCorpShareListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
        }

        mFeedingBackBtn.setOnClickListener(new ShareHelpClickListener(this));
        mServiceRefreshBtn.setOnClickListener(new ShareSortClickListener(this));
        mNetworkRefreshBtn.setOnClickListener(new ShareSortItemClick(this));
        mNetTipText.setOnClickListener(new ShareHelpItemClick(this));
        mEmptyTxt.setText("还没有共享文件哦");
        mEmptyBtn.setVisibility(View.VISIBLE);
        mEmptyBtn.setOnClickListener(new ShareFilterItemClick(this));

        // The error tip header is only prepared here; showErrorTipHeader adds it to the list
        // later.
        errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        TextView tv = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        tv.setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new ShareRefreshClickListener(this));
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new ShareRetryClickListener(this));


        // Shows the last refresh time saved for this folder before any load finishes.
        FileCache fileCache = FileCache.create(getActivity(), false);
        FileListHistory historyInfo = fileCache.getHistory(currentRequest.folderId);

        if (historyInfo != null) {
            applyRefreshTime(historyInfo.lastRefreshTime);
        }

        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return mCorpShareView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Upload events arrive on the main thread; a file is added only when its parent is the folder
     * now shown, and the list redraws only if addUploadedFile reports a change.
     */
    @Subscriber(tag = "fileUploadComplete", mode = ThreadMode.MAIN)
    public void onEvent(TransferItem t) {

        // The event item must be an UploadContext2 to give the parent folder id.
        long folderId = ((UploadContext2) t).getParentId();

        if (currentFolderId() == folderId) {
            if (FileUtils2.addUploadedFile(displayedFiles, t)) {
                notifyDataSetChanged();
            }
        }

    }

    @Subscriber(tag = "CropShareFragmentFileDelete")
    public void onEvent(Long fileId) {
        // Redraws only when a file with this id was found and removed.
        if (FileUtils2.removeFileById(displayedFiles, fileId)) {
            notifyDataSetChanged();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending values, which onCreate reads back.
        outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
    }

    @Override
    public void setPaddingTop(int paddingTop) {
        // Applied now if the list view exists, otherwise kept for onCreateView.
        applyPaddingTop(paddingTop);
    }
}
