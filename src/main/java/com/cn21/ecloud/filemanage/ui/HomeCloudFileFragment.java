/*
 * Shows a paged list of folders and files for the space described by the "RequestParam" argument,
 * mainly the family space root, and runs single-item and multi-select operations on that list.
 * onCreate builds a BaseListAgent from the argument, and onActivityCreated asks
 * FamilyInfoPresenter for a family. onFamilyReady or a "familyChanged" event then calls
 * switchFamily, which loads the folder from cache. FolderRefreshCallback replaces the list and,
 * after a cached result, starts a pull refresh so a network load follows; LoadMoreListener and
 * FolderLoadCallback add further pages. fileItems, currentFolderRequest and selectionManager are
 * shared by the list worker, the HeaderMenuHolder views and the EventBus handlers, which are
 * registered in onCreateView and unregistered in onDestroy.
 */
package com.cn21.ecloud.filemanage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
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

import com.cn21.transfer.TransferItem;
import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ActivitiesOrDlnaActivity;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.activity.CreateFolderAcitivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.activity.videoplayer.TransparentActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.AdBanner;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.FamilyInfoPresenter;
import com.cn21.ecloud.api.FileRenameApi;
import com.cn21.ecloud.api.FolderRenameApi;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.HomeShareTopbarBean;
import com.cn21.ecloud.bean.KickoutEventBean;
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
import com.cn21.ecloud.service.FamilyService2;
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
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 主页
 */

public class HomeCloudFileFragment extends FileManageBaseFragment
        implements FamilyInfoPresenter.FamilyInfoCallback, HasMoreProvider, PaddingTopAware {
    /**
     * The one list behind the adapter. It is handed to CloudFileListWorker when the adapter is
     * first built, so it is cleared, appended to and edited in place rather than replaced. Each
     * change must be followed by notifyDataSetChanged so the adapter and the top bar follow it.
     */
    protected final List<FolderOrFile> fileItems = new ArrayList<>();

    private final String TAG = "HomeCloudFileFragment";
    /**
     * Assigned in onCreateView, so methods that read it, such as showEmptyState, showMoreMenu and
     * the callbacks, only work once the view has been created.
     */
    Context mContext;
    @InjectView(R.id.listview)
    protected XListView mHomeFileListView;
    @InjectView(R.id.empty_layout)
    protected LinearLayout mEmptyLayout;
    /**
     * Starts as a copy of rootRequest and is replaced by a copy of each successfully loaded
     * request. Its folderId names the folder on screen. Its pageNum and pageSize, in root page
     * units, are where the next load-more continues.
     */
    protected FileListParams currentFolderRequest;
    @InjectView(R.id.topTipLayout)
    protected LinearLayout topTipLayout;
    //联网失败整个页面
    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    //反馈
    @InjectView(R.id.feeding_back)
    protected TextView mFeedingBackBtn;
    //刷新
    @InjectView(R.id.network_refresh_btn)
    protected TextView mNetworkRefreshBtn;
    /**
     * The adapter on the cloud file list view. This adapter holds the home cloud
     * files, and convert them to the list item view.
     */
    protected DataBaseAdapter listAdapter;
    /**
     * Filled by onDownloadClick with the clicked adapter position; this is the position-list form
     * that animateSelectedIcons takes.
     */
    List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Null until the first notifyDataSetChanged builds the adapter; selectionManager comes from
     * this worker, so both appear together.
     */
    protected CloudFileListWorker listWorker;
    /**
     * API to add/remove/change items on the list
     */
    protected FileOperator fileOperator;
    /**
     * Null until the first notifyDataSetChanged call, which is why enterSelectMode,
     * exitSelectMode, hasMore and the kick-out handler check it before use.
     */
    protected Selectable selectionManager;
    /**
     * Inflated in onCreateView but only attached to the list by showErrorHeader; errorHeaderAdded
     * records whether it is attached, so add and remove are each done at most once in a row.
     */
    private View errorTipHeader;
    private boolean errorHeaderAdded = false;

    private FolderPath permissionCallback;
    /**
     * Set from whether the last page came back full. enterSelectMode also stores the list's
     * current load-more state here before turning pull refresh off.
     */
    private boolean hasMorePages = false;
    /**
     * -1 means no value is waiting. setListPaddingTop stores the padding here when called before
     * the list view is injected, onCreateView applies it, and it is saved in onSaveInstanceState.
     */
    private int pendingPaddingTop = -1;
    /**
     * Restored from saved state and applied in onCreateView when not -1; it is written back in
     * onSaveInstanceState.
     */
    private int pendingOutlineBottomMargin = -1;
    @InjectView(R.id.empty_txt)
    protected TextView mEmptyTipsText;
    @InjectView(R.id.empty_btn)
    protected TextView mEmptyBtn;
    @InjectView(R.id.service_error_layout)
    protected LinearLayout mServiceErrorLayout;
    @InjectView(R.id.refresh_btn)
    protected TextView mServiceRefreshBtn;
    @InjectView(R.id.family_error_layout)
    protected LinearLayout mFamilyErrorLayout;
    @InjectView(R.id.family_error_tip)
    protected TextView mFamilyErrorTips;
    @InjectView(R.id.emptyArrowImg)
    protected ImageView emptyArrowImg;
    @InjectView(R.id.family_error_switch)
    protected TextView mFamilyErrorBtn;//切换亲人圈
    @InjectView(R.id.net_tip_text)
    protected TextView mNetTipText;//断网是的提示
    @InjectView(R.id.joinInLayout)
    protected RelativeLayout joinInLayout;//加入亲人圈

    /**
     * Created with the fragment and returned by getPresenter, so the host can ask it for the
     * header, selection and footer views before this fragment's own view exists.
     */
    private HeaderMenuHolder headerMenuHolder = new HeaderMenuHolder();
    private Family currentFamily;//当前亲人圈
    /**
     * the flag to check whether it is came from the private zone
     */
    private boolean isFromPrivateZone = false;
    private LoadingDialog loadingDialog;
    /**
     * The root folder request passed in the arguments.
     */
    private FileListParams rootRequest;
    private FamilyInfoPresenter familyListLoader;
    /**
     * Set by onKickOutEvent and cleared by switchFamily. While it is set and the list is empty,
     * showMenu also drops the new-folder item.
     */
    boolean kickedOutOfFamily = false;
    /**
     * Created in onCreate; used to open a newly created folder a short delay after the list is
     * updated.
     */
    private Handler mHandler;

    @InjectView(R.id.adEmptyLayout)
    protected LinearLayout adEmptyLayout;
    /**
     * Both banners are created in onCreate only for the family space root folder and stay null
     * otherwise, so every use below checks for null first.
     */
    AdBanner topAdView;
    AdBanner emptyAdView;

    /**
     * Read from saved state with -1 as the default when no value was stored.
     */
    private long savedCurFolderId = -1;

    /**
     * Saves one item from the family space to the personal cloud. The file id or folder id is put
     * in a one-element list and SaveAsPrivateTask runs on the activity's JIT executor with the
     * current family id. autoCancel ties the job to the activity's lifetime.
     */
    private void saveToPersonalCloud(FolderOrFile object) {
        BaseActivity activity = (BaseActivity) getActivity();
        long familyId = FamilyService2.getInstance().getCurrentFamilyId();

        Logger2.d(TAG, "save from family: " + familyId);
        List<Long> itemIds = new ArrayList<>();
        itemIds.add(object.isFile ? object.nfile.id : object.nfolder.id);

        AsyncJob<Object, Object, Object> job = new SaveAsPrivateTask(this, activity, activity) //
                .executeOnExecutor(activity.getJITExcutor(), itemIds, null, familyId);
        activity.autoCancel(job);
    }

    /**
     * Turns the items into a FileList for the delete request and gives the original items to
     * DeleteFilesCallback together with this fragment.
     */
    void deleteFiles(List<FolderOrFile> files) {
        FileList fileList = FileMenuUtils.toFileList(files);
        fileOperator.deleteFiles(fileList, new DeleteFilesCallback(this, files));
    }

    private void setPullRefreshEnable(boolean enable) {
        mHomeFileListView.setPullRefreshEnable(enable);
    }

    private void setPullLoadEnable(boolean enable) {
        mHomeFileListView.setPullLoadEnable(enable);
    }

    /**
     * Clears the deleted items from the item list.
     */
    void removeDeletedItems(FileList deleted, List<FolderOrFile> selection) {
        // A null result means nothing was deleted, so the list stays as it is and no empty state
        // is shown.
        if (deleted == null) {
            return;
        }
        // Each deleted file is matched by id against the selection, and the matching selection
        // object is removed from fileItems. Ids that are not in the selection are skipped. The
        // isFile check keeps a file and a folder that share an id apart: if file 7 is deleted,
        // only the selected file 7 goes, not a selected folder 7.
        for (int i = 0; i < deleted.fileList.size(); i++) {
            File file = deleted.fileList.get(i);
            // find the file item with the same id
            for (int j = 0; j < selection.size(); j++) {
                FolderOrFile item = selection.get(j);
                if (item.isFile && item.nfile.id == file.id) {
                    fileItems.remove(item);
                    break;
                }
            }
        }

        // Same matching for deleted folders, restricted to folder items by the !item.isFile check.
        for (int i = 0; i < deleted.folderList.size(); i++) {
            Folder folder = deleted.folderList.get(i);
            // find the file item with the same id
            for (int j = 0; j < selection.size(); j++) {
                FolderOrFile item = selection.get(j);
                if (!item.isFile && item.nfolder.id == folder.id) {
                    fileItems.remove(item);
                    break;
                }
            }
        }

        // Collapses any expanded row, because removals shift positions and the stored opened
        // position could now point at a different item.
        listWorker.setOpenedPosition(-1);
        // When the last item was deleted, the empty layout is shown instead of an empty list.
        if (fileItems.isEmpty()) {
            showEmptyState(null);
        }
    }

    /**
     * Handles menu action from the menu item list.
     */
    void handleMenuAction(FolderOrFile item, FileMenuUtils.FileMenuItem menu) {
        // The item is wrapped in a list because moveFiles works on lists. The rename entry goes
        // through openItem, which shows the rename dialog, and menu entries not named in the
        // switch do nothing.
        List<FolderOrFile> menuFiles = new ArrayList<>();
        menuFiles.add(item);
        switch (menu) {
            case MENU_MOVE:
                moveFiles(menuFiles);
                break;
            case MENU_RENAME:
                openItem(item);
                break;
            case MENU_SAVE_TO_PERSONAL_CLOUD:
                saveToPersonalCloud(item);
                break;
            default:
                break;
        }
    }

    /**
     * Loads a folder by given folder request.
     */
    void loadFolder(FileListParams folderRequest, ResultCallback<FileList> callback) {
        // Calls the API, get a basic list only.
        fileOperator.loadFileList(folderRequest.folderId, folderRequest, callback);
    }

    /**
     * Annimation on choosed icons
     *
     * @param listView       目标所在的listView
     * @param selectionPostions icon位置
     **/
    void animateSelectedIcons(XListView listView, List<Integer> selectionPostions) {
        // Needs a non-null anchorLocation, set through setAnchorLocation, as the target point.
        // Without it, or without a list or positions, no icon is animated.
        if ((listView == null) || (anchorLocation == null) || (selectionPostions == null))
            return;

        // Obtain the target position.
        List<Integer> visibleViews = findVisibleChildPositions(listView, selectionPostions);
        // Only selected rows that are on screen can be animated; if none are visible there is
        // nothing to fly.
        if ((visibleViews == null) || (visibleViews.size() <= 0))
            return;
        // anchorLocation holds screen coordinates as [x, y], the same form getLocationOnScreen
        // fills, so source and target use one coordinate system.
        flyIconsToMenu(listView, visibleViews, anchorLocation[0], anchorLocation[1] - 0);

    }

    /**
     * Puts a full-window container on the decor view that neither takes focus nor receives
     * touches, so the animation does not block input. For each visible child index it places a
     * copy of that row's icon at the icon's screen position, then moves it toward the target while
     * shrinking it to half size over 1500 ms.
     */
    private void flyIconsToMenu(XListView listView, List<Integer> positions, int toX, int toY) {
        // Add the view to the window, make it floating.
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        RelativeLayout container = new RelativeLayout(getActivity());
        decor.addView(container, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT));

        for (int i = 0; i < positions.size(); ++i) {
            View selectedView = listView.getChildAt(positions.get(i));
            // A child index with no view ends the loop.
            if (selectedView == null)
                break;
            CloudFileListWorker.ViewHolder holder = (CloudFileListWorker.ViewHolder) selectedView.getTag();

            // Get the selected icon drawable
            int[] fromLocation = new int[2];
            // The icon's screen position becomes the floating copy's margins. This places it
            // correctly because the container fills the decor view, which starts at the window
            // origin.
            holder.icon.getLocationOnScreen(fromLocation);
            Drawable iconDrawable = BitmapUtils.copyDrawable(holder.icon.getDrawable());
            int fromX = fromLocation[0];
            int fromY = fromLocation[1] - 0;
            int w = holder.icon.getWidth();
            int h = holder.icon.getHeight();

            // Add the view to the window, make it floating.
            ImageView iconView = new ImageView(getActivity());
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageDrawable(iconDrawable);
            // The copy keeps the row icon's measured width and height, and FIT_XY stretches the
            // drawable to that size.
            RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(w, h);
            vlp.topMargin = fromY;
            vlp.leftMargin = fromX;
            container.addView(iconView, vlp);

            // Animate the view, flying to the menu, and then removed.
            TranslateAnimation fly = new TranslateAnimation(0, toX - fromX, 0, toY - fromY);
            fly.setDuration(1500);
            fly.setFillAfter(true);

            // Scales from full size to half size around the view's own center, so the icon shrinks
            // in place while it moves.
            ScaleAnimation scale = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(1500);
            scale.setFillAfter(true);

            // The set shares one interpolator across scale and move. fillAfter keeps each icon at
            // its end state until the container is taken away.
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);
            set.addAnimation(scale);
            set.addAnimation(fly);
            // Only the last icon gets the listener. Every animation has the same 1500 ms duration,
            // so when the last one ends all have ended, and removing the container takes every
            // floating icon with it.
            if (i == positions.size() - 1) {
                // After the last animation, the floating container is removed from the window.
                set.setAnimationListener(new RemoveViewAnimationListener(this, decor, container));
            }

            iconView.clearAnimation();
            iconView.setAnimation(set);
        }
    }


    /**
     * Reports a failure with the network-exception text as the default description and an empty
     * action.
     */
    private void showSaveError(Exception ex, String action) {
        showErrorToast(ex, action, getString(R.string.network_exception));
    }

    /**
     * Starts from CommonUtils.getErrorMessage and then replaces the text for known reason codes.
     * An ECloudResponseException with reason 2 gets the file-not-found text, but only for the
     * "save_as_personal_cloud" action. A FamilyResponseException with reason 15 gets one of two
     * texts depending on whether the action is a save, and reason 10 gets a third. Actions are
     * compared ignoring case.
     */
    void showErrorToast(Exception ex, String action, String describle) {
        String msg = CommonUtils.getErrorMessage(mContext, ex, describle);
        if (ex != null && (ex instanceof ECloudResponseException)) {
            if (((ECloudResponseException) ex).getReason() == 2)
                if ("save_as_personal_cloud".equalsIgnoreCase(action)) {
                    msg = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
                }
        } else if (ex != null && (ex instanceof FamilyResponseException)) {
            int reason = ((FamilyResponseException) ex).getReason();
            if (reason == 15) {
                if ("save_as_personal_cloud".equalsIgnoreCase(action)) {
                    msg = "已经转存过啦~";
                } else {
                    msg = "文件已存在";
                }
            } else if (reason == 10) {
                msg = "文件不存在";
            }
        }
        // The unknown-error check runs on the final text, so a message replaced above never opens
        // the feedback dialog.
        if (CommonUtils.isUnknownError(msg)) {
            CommonUtils.showFeedbackDialog(getActivity(), "转存文件失败", "服务器开小差了，转存文件失败");
        } else {
            CommonUtils.showLoadingDialog(getActivity(), msg, 0);
        }

    }

    /**
     * Looks up the default download path from StorageManager2 and passes it to
     * chooseDownloadTarget as the target.
     */
    private void chooseSavePath(List<FolderOrFile> items, File file) {
        String defaultPath = StorageManager2.getInstance().getDownloadPath(1);
        chooseDownloadTarget(items, defaultPath);
    }

    /**
     * Folders are dropped by getFilesOnly, so only files are downloaded. Each gets downloadType 3
     * before the list goes to DownloadManager with the space token from rootRequest.
     */
    void downloadFiles(List<FolderOrFile> items, String targetPath, boolean isPickPath) {
        List<File> files = FileMenuUtils.getFilesOnly(items);
        for (File file : files) {
            file.downloadType = 3L;
        }

        // Download results are reported through HomeOperationResultListener, which holds this
        // fragment.
        HomeOperationResultListener listener = new HomeOperationResultListener(this);
        DownloadManager.getInstance()
                .download((BaseActivity) getActivity(), files, targetPath, rootRequest.spaceToken, listener, isPickPath);
    }

    /**
     * Refresh items
     */

    private void refreshItems(List<FolderOrFile> files, boolean isFirstLoad) {
        // A first load replaces the list and later pages are appended. A null list adds nothing,
        // but the adapter is still notified.
        if (isFirstLoad) {
            fileItems.clear();
        }
        if (files != null) {
            fileItems.addAll(files);
        }
        notifyDataSetChanged();
        // In select mode the "selected" count and the action buttons depend on the list contents,
        // so the selection bar is redrawn after every change.
        if (selectionManager.isSelectMode()) {
            headerMenuHolder.updateSelectionBar();
        }
    }

    /**
     * Sets the padding top of the list view because of the parent component
     * intervension.
     */
    private void setListPaddingTop(int padding) {
        // Before onCreateView injects the list view the padding cannot be applied, so it is stored
        // and applied when the view is created.
        if (mHomeFileListView != null) {
            mHomeFileListView.setPaddingTop(padding);
        } else
            pendingPaddingTop = padding;
    }

    /**
     * Sets the refresh time of this list view.
     */
    private void setRefreshTime(String text) {
        // Without a list view the time is dropped, not stored.
        if (mHomeFileListView != null) {
            mHomeFileListView.setRefreshTime(text);
        }
    }

    /**
     * Shows the operation menu according to item operations.
     */
    private CornerListView showMoreMenu(List<FileMenuUtils.FileMenuItem> items) {
        // Inflates the bottom menu into moreMenuView, which hasMore uses to detect an open menu.
        // It fills the list with the menu texts in the order of items, so a clicked index maps
        // back to the same entry of items. The menu slides in and the mask fades in, and both the
        // mask and the cancel button close it.
        View decor = getActivity().getWindow().getDecorView();
        moreMenuView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.cloud_more_menu, null);
        ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(mContext, R.layout.cloud_more_menu_item,
                R.id.tv, FileMenuUtils.getMenuTexts(items));
        CornerListView menu = (CornerListView) moreMenuView.findViewById(R.id.more_list);
        menu.setAdapter(menuAdapter);

        View maskView = moreMenuView.findViewById(R.id.blank_llyt);
        RelativeLayout menuLayout = (RelativeLayout) moreMenuView.findViewById(R.id.menu_rlyt);
        menuLayout.clearAnimation();
        menuLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_view_in));

        maskView.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_in);
        // fillAfter keeps the mask at its faded-in end state once the animation finishes.
        anim.setFillAfter(true);
        maskView.setAnimation(anim);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin equals the navigation bar height, so the menu sits above the system
        // navigation bar instead of under it.
        layoutParams.bottomMargin = CommonUtils.getNavigationBarHeight(mContext);
        ((FrameLayout) decor).addView(moreMenuView, layoutParams);

        maskView.setOnClickListener(new HideMenuClickListener(this));
        moreMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new HideMenuClickListener2(this));
        return menu;
    }

    /**
     * 找到列表中需要播放动画的item
     *
     * @param listView 目标所在的listView
     * @param selectionPosition 目标位置
     **/
    private List<Integer> findVisibleChildPositions(XListView listView, List<Integer> selectionPosition) {
        // Turns selected adapter positions into indices of on-screen child views. Header rows
        // count in the visible positions, so the header count is subtracted first. With 2 headers,
        // first visible 5 and last visible 12, the data range is 3..10; from selections [1, 4, 9]
        // only 4 and 9 are kept. Each kept position is then matched against the
        // ViewHolder.position of every child, and the child index is returned. Children with no
        // tag are skipped.
        List<Integer> result = new ArrayList<>();
        List<Integer> tempList = new ArrayList<>();
        //通过选中的position和可见的position，找到list中可见的选中街面item
        int hearViewCnt = listView.getHeaderViewsCount();
        int start = listView.getFirstVisiblePosition() - hearViewCnt;
        int end = listView.getLastVisiblePosition() - hearViewCnt;

        for (int i = 0; i < selectionPosition.size(); i++) {
            int selectPosition = selectionPosition.get(i);
            if ((start <= selectPosition) && (selectPosition <= end)) {
                tempList.add(selectPosition);
            }
        }

        // find selected icons according to the position and first-visible
        // position
        CloudFileListWorker.ViewHolder viewHolder;
        for (int i = 0; i < tempList.size(); ++i) {
            int selected = tempList.get(i);
            for (int j = 0; j < listView.getChildCount(); ++j) {
                viewHolder = (CloudFileListWorker.ViewHolder) listView.getChildAt(j).getTag();
                if ((viewHolder != null) && (viewHolder.position == selected)) {
                    result.add(j);
                }
            }
        }
        return result;
    }

    /**
     * Same request path as loadFolder; load-more and the version retry use this entry point.
     */
    private void reloadFolder(FileListParams folderRequest, ResultCallback<FileList> callback) {
        // Calls the API, get a basic list only.
        fileOperator.loadFileList(folderRequest.folderId, folderRequest, callback);
    }

    /**
     * AppConfig.enableCrashReport decides the flow. When it is set, a bottom menu of download
     * options is shown and HomeFileItemClickListener handles the choice; otherwise a plain
     * download confirmation dialog is used.
     */
    final void chooseDownloadTarget(final List<FolderOrFile> items, final String filePath) {
        if (AppConfig.enableCrashReport) {
            final List<FileMenuUtils.FileMenuItem> menusLst;
            menusLst = FileMenuUtils.getHomeDownloadMenuItems();
            CornerListView optionList = showMoreMenu(menusLst);
            optionList.setOnItemClickListener(new HomeFileItemClickListener(this, menusLst, items, filePath));
        } else {
            showDownloadConfirm(items, filePath);
        }
    }

    /**
     * Rebinds the page to a family. At the family root the family list is reloaded as well. The
     * kicked-out flag is cleared and the root folder is requested with fromCache, so a cached list
     * shows first and FolderRefreshCallback then starts a network refresh. rootRequest must be
     * set, as it is in onCreate.
     */
    private void switchFamily(final Family family) {

        if (rootRequest != null && rootRequest.folderId == AppConfig2.familyRootFolderId) {
            loadFamilyList();
        }

        kickedOutOfFamily = false;
        currentFamily = family;
        FileListParams request = rootRequest.copy();
        request.fromCache = true;
        loadFolder(request, new FolderRefreshCallback(request));
        // Tells the host's top bar to show the new family in NORMAL mode.
        EventBus.getDefault().post(new HomeShareTopbarBean(currentFamily, ModeChangeListener.ListMode.NORMAL),
                "changeTopBarInHomeShare");
    }

    /**
     * 下载确认对话框
     */
    final void showDownloadConfirm(final List<FolderOrFile> items, final String filePath) {
        // Confirm starts the download of the given items to filePath through
        // HomeDownloadConfirmClick; cancel only dismisses the dialog.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
        dialog.setConfirmButton(null, new HomeDownloadConfirmClick(this, dialog, items, filePath));
        dialog.setCancelButton(null, new HomeDialogDismissClick(this, dialog));
        dialog.show();
    }

    /**
     * show the error tips head for refresh failed.
     */
    private void showErrorHeader() {
        // The header is added only once and only while the network is connected. Offline failures
        // are left to the toasts and empty views instead.
        if (mHomeFileListView != null && errorTipHeader != null && !errorHeaderAdded) {
            if (NetworkStatus.getInstance().getNetworkType() == NetworkStatus.NETWORK_CONNECTED) {
                mHomeFileListView.addHeaderView(errorTipHeader);
                errorHeaderAdded = true;
            }
        }
    }

    /**
     * Hides the error tips header when it is no longer needed.
     */
    final void hideErrorHeader() {
        // Removes the header only if showErrorHeader added it, keeping errorHeaderAdded in step
        // with the list.
        if (mHomeFileListView != null && errorTipHeader != null && errorHeaderAdded) {
            mHomeFileListView.removeHeaderView(errorTipHeader);
            errorHeaderAdded = false;
        }
    }

    /**
     * 开启新建文件夹页面
     */
    final void openCreateFolder() {
        // The new folder is created under the folder on screen in this space. Request code 100
        // sends the result to onActivityResult, which inserts and opens the folder.
        Intent createFolder;
        createFolder = new Intent((BaseActivity) getActivity(), CreateFolderAcitivity.class);
        createFolder.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        createFolder.putExtra("parentID", currentFolderRequest.folderId);
        createFolder.putExtra("platformSpaceToken", rootRequest.spaceToken);
        startActivityForResult(createFolder, 100);
    }

    /**
     * The more menu view added to the window's decor view.
     */
    View moreMenuView;

    /**
     * Requires moreMenuView to be set, since it is read without a check. It plays the exit
     * animations, and the menu is taken off the decor view by RemoveMoreMenuAnimationListener when
     * the slide-out finishes, so the view stays in place until then.
     */
    final void hideMoreMenu() {

        View decor = getActivity().getWindow().getDecorView();
        RelativeLayout menuLayout = (RelativeLayout) moreMenuView.findViewById(R.id.menu_rlyt);
        menuLayout.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.bottom_view_out);
        anim.setFillAfter(true);
        anim.setAnimationListener(new RemoveMoreMenuAnimationListener(this, decor));
        menuLayout.startAnimation(anim);

        FrameLayout maskView = (FrameLayout) moreMenuView.findViewById(R.id.blank_llyt);
        maskView.clearAnimation();
        Animation maskAnim = AnimationUtils.loadAnimation(mContext, R.anim.blank_llyt_out);
        maskAnim.setFillAfter(true);
        maskView.startAnimation(maskAnim);

    }

    /**
     * Enters select mode, show the footer view with options of the select
     * items. And show the multi-selection buttons on the header
     */
    final void enterSelectMode() {
        // Records whether load-more was on before turning pull refresh off, so paging state
        // survives select mode. Pull refresh is off while items are being checked.
        if (selectionManager != null) {
            selectionManager.setSelectedState(true);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.EDIT);
            hasMorePages = mHomeFileListView.getPullLoadEnable();
            setPullRefreshEnable(false);
        }
    }

    /**
     * This method is usually called when the list items are held by adapter.
     * This will refresh the items on the list.
     */
    final void notifyDataSetChanged() {

        // Each call reports CONTENT or EMPTY to the top bar under "changeTopBarInHomeShare". At
        // the family root with a non-empty list it also enables the more button and posts false
        // under "showFamilyUploadBtn".
        if (fileItems != null && fileItems.size() > 0) {
            if (currentFolderRequest != null && headerMenuHolder != null && headerMenuHolder.moreButton != null) {
                if (currentFolderRequest.folderId == AppConfig2.familyRootFolderId) {
                    headerMenuHolder.moreButton.setEnabled(true);
                    //发事件
                    EventBus.getDefault().post(false, "showFamilyUploadBtn");
                }
            }
            EventBus.getDefault().post(new HomeShareTopbarBean(currentFamily, ModeChangeListener.ListMode.CONTENT),
                    "changeTopBarInHomeShare");
        } else {
            EventBus.getDefault().post(new HomeShareTopbarBean(currentFamily, ModeChangeListener.ListMode.EMPTY),
                    "changeTopBarInHomeShare");
        }

        // The adapter is built on the first call only. The worker receives fileItems itself, so
        // later edits to the list reach it without a new adapter, and the selection manager
        // becomes available from this point on.
        if (listAdapter == null) {
            listWorker = new CloudFileListWorker(getActivity(), fileItems, new WorkerItemListener());
            listWorker.setHomeFiles(fileItems, true);
            listAdapter = new DataBaseAdapter(listWorker);
            selectionManager = listWorker.getSelectionManager();
            boolean isHome = true;
            // Sharing is turned off when the page was opened from the private zone.
            listWorker.setShareEnabled(isFromPrivateZone ? false : isHome);
            mHomeFileListView.setAdapter(listAdapter);
            mHomeFileListView.setOnItemClickListener(listWorker);
            mHomeFileListView.setOnItemLongClickListener(listWorker);

        } else {
            // Later calls pass whether the space is a family space, where the first call passes
            // true.
            listWorker.setHomeFiles(fileItems, rootRequest.spaceToken.isFamilySpace());
            listAdapter.notifyDataSetChanged();
        }
    }

    private void stopListRefresh() {
        mHomeFileListView.stopRefresh();
    }

    /**
     * Shows a reused loading dialog and reloads the root folder, not the current one, from the
     * network with the saved sort field and order. FolderRefreshCallback dismisses the dialog on
     * success or failure.
     */
    final void refreshWithLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
        FileListParams request = rootRequest.copy();
        request.forceRefresh = true;
        request.fromCache = false;
        request.orderBy = AppPreferences.getFileSortField(getActivity());
        request.descending = AppPreferences.isSortOrderDescending(getActivity());
        loadFolder(request, new FolderRefreshCallback(request));
    }

    /**
     * if the item list is empty, show the network error view, or the empty list view.
     */
    private void showEmptyState(Exception ex) {
        // Chooses which layout the list shows when it has no rows. A null exception gets the plain
        // empty layout with its texts, and a network exception gets the network error layout. An
        // ECloudResponseException with any reason except 219 gets the service error layout. Any
        // other exception leaves the current empty view unchanged.
        mHomeFileListView.setVisibility(View.VISIBLE);
        //默认显示为空的提示
        if (null == ex) {
            // Both the plain-empty and network-error cases enable the family more button and
            // upload entry, since the user can still add files there.
            setFamilyUploadEnabled();
            mEmptyTipsText.setText(mContext.getString(R.string.empty_layout_tips));
            mEmptyBtn.setText(mContext.getString(R.string.empty_layout_refresh_tips));
            mHomeFileListView.setEmptyView(mEmptyLayout);

        } else if (NetworkUtils.isNetworkException(ex)) {
            setFamilyUploadEnabled();
            mHomeFileListView.setEmptyView(mNetworkErrorLayout);
        } else {
            if (ex instanceof ECloudResponseException) {
                ECloudResponseException eCloudResponseException = (ECloudResponseException) ex;
                if (eCloudResponseException.getReason() != 219) {
                    mHomeFileListView.setEmptyView(mServiceErrorLayout);
                }
            }
        }
    }

    /**
     * Shows the delete confirm.
     */
    final void showDeleteConfirm(final List<FolderOrFile> items) {
        // Confirm runs HomeDeleteConfirmClick with the items; cancel goes to
        // HomeDeleteCancelClick. Both receive the dialog so they can close it.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否删除", null);
        dialog.setConfirmButton(null, new HomeDeleteConfirmClick(this, items, dialog));
        dialog.setCancelButton(null, new HomeDeleteCancelClick(this, dialog));
        dialog.show();
    }

    /**
     * Show the menu of a single item.
     */
    private void showItemMenu(FolderOrFile item) {
        // Builds the single-item menu from the personal cloud menu list; FileMenuItemClick gets
        // the same list, so the clicked index maps back to the entry.
        final List<FileMenuUtils.FileMenuItem> itemMenus = FileMenuUtils.getPersonalCloudMenuItems(item);
        CornerListView optionList = showMoreMenu(itemMenus);
        optionList.setOnItemClickListener(new FileMenuItemClick(this, itemMenus, item));
    }

    private void stopFooterLoading() {
        mHomeFileListView.stopLoadMore();
    }

    /**
     * Returns -11 when no request is set. The upload-complete handler compares the parent folder
     * id against this value.
     */
    final long currentFolderId() {
        return currentFolderRequest == null ? -11L : currentFolderRequest.folderId;
    }

    /**
     * Runs FamilyMemberTask on the activity's JIT executor, with autoCancel binding it to the
     * activity.
     */
    private void loadFamilyList() {
        final BaseActivity activity = (BaseActivity) getActivity();

        activity.autoCancel(new FamilyMemberTask(this, activity, activity)
                .executeOnExecutor(activity.getJITExcutor()));
    }

    /**
     * Asks the presenter to choose a family. The answer arrives through onFamilyReady,
     * onFamilyCreated or onError.
     */
    final void requestFamilyPage() {
        familyListLoader.selectFamily(4097);
    }

    /**
     * Sets up the cloud path picker rooted at the family root, with the current family, the space
     * token and the item count as text. MoveTargetPickedCallback receives the picked target
     * together with the item ids and the items themselves.
     */
    final void moveFiles(List<FolderOrFile> items) {
        final List moveFiles = FileMenuUtils.getIds(items);
        PathPicker picker = new PathPicker();
        PathPicker.PathPickerConfig config = picker.new PathPickerConfig();
        config.context = getActivity();
        config.pathType = PathPicker.PathPickerType.CLOUD;
        config.buttonText = "移动";
        config.operation = "MOVE";
        config.title = "title";
        config.rootFolderId = AppConfig2.familyRootFolderId;
        config.family = FamilyService2.getInstance().getCurrentFamily();
        config.num = "" + moveFiles.size();
        config.platformSpace = rootRequest.spaceToken;

        PathPicker.launch(config, new MoveTargetPickedCallback(this, moveFiles, items));
    }

    /**
     * The family could not be loaded. The empty layout shows the "cannot find family" text with a
     * retry button, and the top bar is set to ERROR with no family.
     */
    @Override
    public void onError(final int status, final Throwable ex) {
        mEmptyTipsText.setText(mContext.getString(R.string.cannot_find_family_info));
        mEmptyBtn.setText(mContext.getString(R.string.album_upload_retry_btn_txt));
        mHomeFileListView.setEmptyView(mEmptyLayout);
        EventBus.getDefault().post(new HomeShareTopbarBean(null, ModeChangeListener.ListMode.ERROR),
                "changeTopBarInHomeShare");
    }

    @Override
    public void onFamilyReady(final Family family, final int status) {
        // The family is known, so the page switches to it and loads its root folder.
        switchFamily(family);
    }

    @Override
    public void onFamilyCreated(boolean isNewFamily, int status, final Family family) {

        List<Family> familyList = AppConfig2.familyList;

        Logger2.i(TAG, "create Family result:" + isNewFamily);

        // Creation is treated as failed only when no new family was made and no cached families
        // exist. In that case the family error layout with a retry button replaces the list;
        // otherwise family selection is requested again.
        if (!isNewFamily && (familyList == null || familyList.isEmpty())) {

            EventBus.getDefault().post(new HomeShareTopbarBean(null, ModeChangeListener.ListMode.ERROR),
                    "changeTopBarInHomeShare");
            mFamilyErrorTips.setText("抱歉，创建家庭空间失败");
            mFamilyErrorBtn.setText("点击重试");
            mHomeFileListView.setEmptyView(mFamilyErrorLayout);

        } else {
            requestFamilyPage();
        }
    }


    /**
     * Screen coordinates [x, y] that the selected icons fly to; null until setAnchorLocation is
     * called.
     */
    private int[] anchorLocation;

    public void setAnchorLocation(int[] location) {
        anchorLocation = location;
    }

    /**
     * Shows the rename dialog for a file or a folder, passing the current list along with the item
     * and the space token. A null item does nothing.
     */
    public void openItem(FolderOrFile object) {
        if (object != null) {
            if (object.isFile) {
                FileRenameApi fileRenameApi = new FileRenameApi((BaseActivity) getActivity(),
                        new FileRenameHandler(this, object), rootRequest.spaceToken);
                fileRenameApi.showFileRenameDialog(object.nfile, fileItems);
            } else {
                FolderRenameApi folderRenameApi = new FolderRenameApi((BaseActivity) getActivity(),
                        new FolderRenameHandler(this, object), rootRequest.spaceToken);
                folderRenameApi.showFolderRenameDialog(object.nfolder, fileItems);
            }
        }
    }

    public void setPermissionCallback(FolderPath permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public void showMoveConfirm(final List<FolderOrFile> movingItems, final long targetFolderId) {
        // Confirm runs MoveConfirmClickListener with the items and the target folder id; cancel
        // goes to DismissClickListener.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否移动？", null);
        dialog.setConfirmButton(null, new MoveConfirmClickListener(this, dialog, movingItems, targetFolderId));
        dialog.setCancelButton(null, new DismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * The list worker callback class, from user actions to perform operations
     * accordingly.
     */
    class WorkerItemListener implements CloudFileListWorker.FileActionListener {
        @Override
        public void onItemClick(FolderOrFile object, int position) {
            // In select mode a tap toggles the check on a selectable row and leaves other rows
            // alone. Outside select mode a tap opens the file or folder.
            if (selectionManager.isSelectMode()) {
                if (selectionManager.isSelectable(position)) {
                    selectionManager.setItemChecked(position, !selectionManager.isItemChecked(position));
                    notifyDataSetChanged();
                    headerMenuHolder.updateSelectionBar();
                }
            } else if (object.isFile) {
                openFile(object.nfile);
            } else {
                openFolder(object.nfolder);
            }
        }

        @Override
        public void onItemSelect(FolderOrFile object, int position, boolean expanded) {
            // Only one row is expanded at a time. The scroll target adds the header count, so with
            // 2 headers and position 5 the list scrolls to child position 7.
            listWorker.setOpenedPosition(expanded ? position : -1);
            notifyDataSetChanged();
            mHomeFileListView.smoothScrollToPosition(mHomeFileListView.getHeaderViewsCount() + position);
        }

        @Override
        public void onSaveClick(FolderOrFile object) {
        }

        @Override
        public void onMoreClick(FolderOrFile object, CloudFileListWorker.ListWorkerType lstType) {
            showItemMenu(object);
        }

        @Override
        public void onDeleteClick(FolderOrFile object) {
            // The item is wrapped in a one-element list because the delete confirmation works on
            // lists.
            List<FolderOrFile> files = new ArrayList<>(1);
            files.add(object);
            showDeleteConfirm(files);
        }

        @Override
        public void onUnstarClick(FolderOrFile object) {

        }

        @Override
        public void onShareClick(FolderOrFile object) {
        }


        @Override
        public void onRenameClick(FolderOrFile object) {
            openItem(object);
        }

        @Override
        public void onLockClick(FolderOrFile object) {
        }

        @Override
        public void onSavePersonClick(FolderOrFile object) {
            saveToPersonalCloud(object);
        }

        @Override
        public void onMoveClick(FolderOrFile object) {
            List<FolderOrFile> files = new ArrayList<>();
            files.add(object);
            moveFiles(files);
        }

        @Override
        public void onDlnaClick(FolderOrFile object) {
            Intent intent = new Intent(getActivity(), ActivitiesOrDlnaActivity.class);
            // For folders nfile is null and a null Parcelable extra is sent. The cast picks the
            // Parcelable overload of putExtra.
            intent.putExtra("shareFile", object.nfile == null ? (Parcelable) null : (Parcelable) object.nfile);
            intent.putExtra("imageUrl", "");
            intent.putExtra("isHomeSpace", rootRequest.spaceToken.isFamilySpace());
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(FolderOrFile object, int position) {
            // A long press first enters select mode if needed and then toggles the pressed row.
            // The bar is redrawn either way, so its count matches.
            if (!selectionManager.isSelectMode()) {
                enterSelectMode();
            }
            if (selectionManager.isSelectable(position)) {
                selectionManager.setItemChecked(position, !selectionManager.isItemChecked(position));
                notifyDataSetChanged();
            }
            headerMenuHolder.updateSelectionBar();

        }

        @Override
        public void onDownloadClick(FolderOrFile object, boolean checked, int clickPosition) {
            List<FolderOrFile> checkingFiles = new ArrayList<>(1);
            checkingFiles.add(object);
            // The clicked position replaces any earlier one in selectedPositions.
            selectedPositions.clear();
            selectedPositions.add(Integer.valueOf(clickPosition));
            // An unchecked row asks for a download target with no path; a checked row uses the
            // default download path.
            if (!checked) {
                chooseDownloadTarget(checkingFiles, null);
            } else {
                chooseSavePath(checkingFiles, object.nfile);
            }
        }
    }

    protected void openFolder(Folder openedFolder) {
        if (openedFolder != null) {

            // When the current folder id is -11, the folder opens in a new CloudFileActivity with
            // a child request copied from rootRequest. Otherwise the page moves into the folder in
            // place: the id is written into currentFolderRequest and the list's refresh starts,
            // and refreshFolder reads that id.
            if (currentFolderRequest.folderId == -11L) {
                Intent fileActivity = new Intent(getActivity(), CloudFileActivity.class);
                fileActivity.putExtra("folder", openedFolder);
                FileListParams childRequest = rootRequest.copy();
                childRequest.folderId = openedFolder.id;
                childRequest.folderName = openedFolder.name;
                fileActivity.putExtra("request_param", childRequest);
                startActivity(fileActivity);
            } else {
                currentFolderRequest.folderId = openedFolder.id;
                mHomeFileListView.startRefresh(0);
            }
        }
    }

    /**
     * The host builds its header, selection bar and footer from HeaderMenuHolder.
     */
    @Override
    public ViewFactory getPresenter() {
        return headerMenuHolder;
    }

    /**
     * Closes one layer at a time: an open bottom menu first, then select mode. It returns true
     * when something was closed and false otherwise.
     */
    @Override
    public boolean hasMore() {
        boolean isHandled = true;
        if (moreMenuView != null) {
            hideMoreMenu();
        } else if (((selectionManager != null) && selectionManager.isSelectMode())) {
            exitSelectMode();
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * Ad views are added right after injection and before any adapter is set. The top banner
     * becomes a list header, and the empty-state banner goes into the empty layout.
     */
    protected void addAdViews() {
        if (topAdView != null) {
            mHomeFileListView.addHeaderView(topAdView.getAdContainer());
        }
        if (emptyAdView != null) {
            adEmptyLayout.addView(emptyAdView.getAdContainer());
        }
    }

    /**
     * Unchecks every item before leaving select state, so rows are unchecked when select mode is
     * next entered. Pull refresh comes back on.
     */
    public void exitSelectMode() {
        if (selectionManager != null) {
            selectionManager.setAllSelected(false);
            selectionManager.setSelectedState(false);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            setPullRefreshEnable(true);
        }
    }

    /**
     * Refreshes the current viewing folder.
     */
    public void refreshFolder() {
        // Builds a network request from rootRequest but for the folder on screen, with the saved
        // sort settings. Paging fields come from rootRequest, so the list reloads from the root
        // request's page, and FolderRefreshCallback replaces it. Nothing happens without
        // rootRequest.
        if (rootRequest != null) {
            FileListParams request = rootRequest.copy();
            request.folderId = currentFolderRequest.folderId;
            request.forceRefresh = true;
            request.fromCache = false;
            request.orderBy = AppPreferences.getFileSortField(getActivity());
            request.descending = AppPreferences.isSortOrderDescending(getActivity());

            loadFolder(request, new FolderRefreshCallback(request));
        }
    }

    protected void openFile(File file) {
        // Every file is passed to playMedia, which picks the viewer by file type.
        if (FileUtils2.isMediaFile(file.name)) {
            playMedia(file);
        } else {
            playMedia(file);
        }
    }

    /**
     * Forwards pull gestures on the list to the base fragment's notifyDirection and notifyScroll.
     */
    class PullOverListener implements ProgressListener {

        @Override
        public void onDirectionChanged(final ProgressListener.ProgressArg arg) {
            notifyDirection(arg);
        }

        @Override
        public void onScrolled(float distance) {
            notifyScroll(distance);
        }
    }

    class LoadMoreListener implements XListView.ListViewListener {

        @Override
        public void onLoadMore() {
            // Asks for the page after the one currentFolderRequest last recorded, from the network
            // without forcing. If pageNum is 2, page 3 is requested.
            FileListParams loadmoreRequest = currentFolderRequest.copy();
            loadmoreRequest.pageNum++;
            loadmoreRequest.fromCache = false;
            loadmoreRequest.forceRefresh = false;
            reloadFolder(loadmoreRequest, new FolderLoadCallback(loadmoreRequest));
        }

        @Override
        public void onRefresh() {
            // A pull-to-refresh reloads the folder on screen.
            refreshFolder();
        }
    }

    /**
     * Handles loads that replace the whole list: the first cached load, pull refresh and forced
     * reloads.
     */
    class FolderRefreshCallback extends BaseAsyncTask {
        private FileListParams folderRequest;

        public FolderRefreshCallback(FileListParams request) {
            folderRequest = request;
        }

        public void onRefreshResult(FileList result) {
            // Results that arrive after the activity is gone or finishing are dropped, so no view
            // is touched then.
            if ((getActivity() != null) && !getActivity().isFinishing()) {
                if ((loadingDialog != null) && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                stopListRefresh();
                mFamilyErrorLayout.setVisibility(View.GONE);
                mHomeFileListView.setVisibility(View.VISIBLE);
                List<FolderOrFile> loadedItems = FileMenuUtils.toFolderOrFileList(result);

                refreshItems(loadedItems, true);
                // The loaded request becomes the current one. The revision of the shown list is
                // stored on both requests for the next refresh to compare.
                currentFolderRequest = folderRequest.copy();
                // The next refresh checks the folder's rev against the revision of the list shown.
                rootRequest.revision = currentFolderRequest.revision = result != null ? result.lastRev : null;
                // If the request asked for more than one root page, it is turned back into root
                // page units. With root pageSize 30 and a request of 70: 70/30 = 2, remainder 10,
                // so pageNum becomes 3 and pageSize 30, and the next load-more asks for page 4.
                if (folderRequest.pageSize != rootRequest.pageSize) {
                    int remain = (folderRequest.pageSize % rootRequest.pageSize);
                    currentFolderRequest.pageNum = (folderRequest.pageSize / rootRequest.pageSize) + (remain == 0 ? 0 : 1);
                    currentFolderRequest.pageSize = rootRequest.pageSize;
                }
                // Sometimes, the server has less result than requested, is seems
                // like the end
                hasMorePages = ((loadedItems != null) && (loadedItems.size() >= folderRequest.pageSize));
                setPullLoadEnable(hasMorePages);
                // A cached result starts a pull refresh at header height, so fresh data is fetched
                // right after the cache is shown. A network result stamps the refresh time.
                if (folderRequest.fromCache) {
                    int headHeight = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
                    mHomeFileListView.startRefresh(headHeight);
                } else {
                    setRefreshTime(DateUtils.getNowDateNormal());
                }

                Logger2.i(TAG, "加载数据结束，来自缓存=" + folderRequest.fromCache);
                if (headerMenuHolder != null) {
                    headerMenuHolder.resetMoreButton();
                }
                hideErrorHeader();
                // The empty state follows only network results, so an empty cache does not flash
                // the empty view before the network load ends.
                if (!folderRequest.fromCache) {
                    if (fileItems.isEmpty()) {
                        showEmptyState(null);
                    }
                }
            }
        }

        @Override
        public void onError(Exception ex) {
            if ((getActivity() != null) && !getActivity().isFinishing()) {
                if ((loadingDialog != null) && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                stopListRefresh();
                // For an ECloudResponseException, reason 219 outside the family root shows a
                // toast. The error header appears only when items are still on screen; an empty
                // list hides it.
                if (ex != null && (ex instanceof ECloudResponseException)) {

                    if (219 == ((ECloudResponseException) ex).getReason()
                            && rootRequest.folderId != AppConfig2.familyRootFolderId) {
                        CommonUtils.showToast(mContext, mContext.getString(R.string.not_in_this_family_tips_and_return));
                    }
                    // 出错，只有数据为空的时候才展示出错展示界面
                    if (fileItems.size() <= 0) {
                        hideErrorHeader();
                    } else {
                        showErrorHeader();
                    }
                } else {
                    hideErrorHeader();
                }

                // With items on screen, the failure is a toast, worded for network or general
                // errors. With no items, showEmptyState chooses the error layout.
                if ((fileItems != null) && (fileItems.size() > 0)) {
                    if ((null != ex) && NetworkUtils.isNetworkException(ex))
                        CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
                    else
                        CommonUtils.showToast(ApplicationEx.app, "加载失败");
                } else {
                    showEmptyState(ex);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Object o) {
            // The task result is a FileList, passed on to onRefreshResult.
            this.onRefreshResult((FileList) o);
        }
    }

    /**
     * Handles load-more pages and the full reload that follows a list-version error.
     */
    class FolderLoadCallback extends BaseAsyncTask {
        private FileListParams folderRequest;

        public FolderLoadCallback(FileListParams request) {
            folderRequest = request;
        }

        public void onLoadMoreResult(FileList result) {
            if ((getActivity() != null) && !getActivity().isFinishing()) {
                stopFooterLoading();
                currentFolderRequest = folderRequest.copy();
                boolean isFirstload = false;
                // Page 1 only comes from the version-error reload, which fetches every loaded page
                // in one request. The list is replaced and the size is turned back into root page
                // units. A 90-item reload with root size 30 gives pageNum 3 and pageSize 30.
                if (folderRequest.pageNum == 1) {
                    int remain = (folderRequest.pageSize % rootRequest.pageSize);
                    currentFolderRequest.pageNum = (folderRequest.pageSize / rootRequest.pageSize) + (remain == 0 ? 0 : 1);
                    currentFolderRequest.pageSize = rootRequest.pageSize;
                    isFirstload = true;
                }

                List<FolderOrFile> loadedItems = FileMenuUtils.toFolderOrFileList(result);
                refreshItems(loadedItems, isFirstload);

                // As in the refresh path, a page shorter than requested turns off load-more.
                hasMorePages = ((loadedItems != null) && (loadedItems.size() >= folderRequest.pageSize));
                setPullLoadEnable(hasMorePages);
                hideErrorHeader();
            }
        }

        @Override
        public void onError(Exception ex) {
            if ((getActivity() != null) && !getActivity().isFinishing()) {
                // The list changed on the server between pages. All pages loaded so far are
                // fetched again in one forced network request starting at page 1, and this
                // callback class handles that reload too.
                if (ex instanceof FileListVersionException) {
                    FileListParams reloadRequest = folderRequest.copy();
                    reloadRequest.pageNum = 1;
                    // With pageNum 3 and pageSize 30 the reload asks for 90 items on page 1.
                    reloadRequest.pageSize = folderRequest.pageSize * folderRequest.pageNum;
                    reloadRequest.fromCache = false;
                    reloadRequest.forceRefresh = true;

                    reloadFolder(reloadRequest, new FolderLoadCallback(reloadRequest));

                } else {
                    stopFooterLoading();
                    // 翻页出错
                    if (ex != null && (ex instanceof ECloudResponseException)) {
                        showErrorHeader();
                    } else {
                        hideErrorHeader();
                        // 不是API错误，提示种类异常处理
                        showSaveError(ex, "");
                    }
                }
            }
        }

        @Override
        public void onPostExecute(Object o) {
            // The task result is a FileList, passed on to onLoadMoreResult.
            this.onLoadMoreResult((FileList) o);
        }
    }

    /**
     * Supplies the views the host puts around the list. createHeaderView gives the more button,
     * createFooterView gives the selection bar with cancel and select-all, and createEmptyView
     * gives the bottom action bar. It also owns the right-hand popup menu.
     */
    class HeaderMenuHolder implements ViewFactory {
        final HomeCloudFileFragment fragment = HomeCloudFileFragment.this;
        /**
         * These indices follow the order of the addItem calls in buildMenu: new folder, sort,
         * select, scan.
         */
        private final int menuIndexNewFolder = 0, menuIndexSort = 1;
        private final int menuIndexSelect = 2, menuIndexScan = 3;
        private View leftHeaderView;
        // Right more menu items
        private View moreButton;
        private RightMenuView rightMenu;
        private PopupWindow menuPopup;
        private View selectHeaderView;
        private View footerBarView;

        /**
         * Builds the menu on first use. An empty list removes select and sort, plus new folder
         * when kicked out; a non-empty list adds them back by index. A new popup is made on each
         * call after closing any old one, and the window alpha is set to popupDimAlpha while it
         * shows.
         */
        final void showMenu() {
            if (rightMenu == null) {
                buildMenu();
            }

            if (fileItems.size() <= 0) {
                if (kickedOutOfFamily) {
                    rightMenu.removeItem(menuIndexNewFolder);
                }
                rightMenu.removeItem(menuIndexSelect);
                rightMenu.removeItem(menuIndexSort);
            } else {
                rightMenu.addItemAt(menuIndexNewFolder, 0, null, null);
                rightMenu.addItemAt(menuIndexSelect, 0, null, null);
                rightMenu.addItemAt(menuIndexSort, 0, null, null);
            }

            dismissMenu();
            menuPopup = new PopupWindow(rightMenu.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            menuPopup.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = AppConfig2.popupDimAlpha;
            getActivity().getWindow().setAttributes(lp);
            menuPopup.setOnDismissListener(new PopupDismissListener2(this));

            // Lines the menu's corner arrow up under the button's center: left by the menu width,
            // then right by the corner edge and half the button width. With width 200, edge 30 and
            // a 48-wide button, the offset is -200 + 30 + 24 = -146.
            int xOffset = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
                    + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)
                    + moreButton.getWidth() / 2;
            // The negative y offset pulls the popup up by right_top_menu_yoff from the default
            // spot just under the button.
            int yOffset = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            menuPopup.showAsDropDown(moreButton, xOffset, yOffset);
        }

        final void dismissMenu() {
            // Clearing the field lets showMenu and later calls tell that no popup is open.
            if (menuPopup != null) {
                menuPopup.dismiss();
                menuPopup = null;
            }
        }

        /**
         * createHeaderView returns the cached button once it exists and creates it on the first
         * call, so this enables the single more button.
         */
        private void resetMoreButton() {
            View moreView = createHeaderView(LayoutInflater.from(mContext), null);
            ((ImageView) moreView).setEnabled(true);
        }

        private void buildMenu() {
            // A stored sort type of 3 picks the name-sort label and any other value the time-sort
            // label. The family root menu gets the VIP theme.
            final int sortType = AppPreferences.getFileSortType(mContext);
            rightMenu = new RightMenuView(mContext)
                    .addItem(R.drawable.file_new_normal, "新建文件夹", new ViewModeClickListener(this))
                    .addItem(R.drawable.menu_name_sort_normal, (sortType == 3)
                            ? "按名称排序" : "按时间排序", new SortOrderClickListener(this))
                    .addItem(R.drawable.menu_select_normal, "选择", new MoreMenuClickListener(this))
                    .addItem(R.drawable.menu_scan_normal, "扫一扫", new ScanQrClickListener(this));
            if (currentFolderRequest.folderId == AppConfig2.familyRootFolderId) {
                VipThemeManager.getInstance().applyNewFileMenu(rightMenu.getContentView());
            }
        }

        /**
         * Runs only while the popup exists. Sort types 3 and 1 each set their icon and label, and
         * any other value leaves the item as it is.
         */
        final void updateSortMenuItem() {
            int sortType = AppPreferences.getFileSortType(mContext);
            if (menuPopup != null) {
                if (sortType == 3) {
                    rightMenu.addItemAt(menuIndexSort, R.drawable.menu_name_sort_normal, "按名称排序", null);
                }
                if (sortType == 1) {
                    rightMenu.addItemAt(menuIndexSort, R.drawable.menu_time_sort_normal, "按时间排序", null);
                }
            }
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup viewGroup) {
            return leftHeaderView;
        }

        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup viewGroup) {
            // Inflated once and reused. The family root theme is applied only if
            // currentFolderRequest is already set when the button is first created.
            if (moreButton == null) {
                moreButton = inflater.inflate(R.layout.simple_imgv, null);
                ((ImageView) moreButton).setImageResource(R.drawable.header_more_selector);
                if (currentFolderRequest != null && currentFolderRequest.folderId == AppConfig2.familyRootFolderId) {
                    VipThemeManager.getInstance().applyHeaderMoreIcon(moreButton);
                }
                moreButton.setOnClickListener(new FileAddClickListener(this));
            }
            return moreButton;
        }

        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup viewGroup) {
            // Inflated once; its cancel and select-all texts get their listeners only at that
            // first creation.
            if (selectHeaderView == null) {
                selectHeaderView = inflater.inflate(R.layout.header_show_count, null);
                selectHeaderView.findViewById(R.id.cancle_tv).setOnClickListener(new ToolbarBackClickListener(this));
                ((TextView) selectHeaderView.findViewById(R.id.select_tv)).setOnClickListener(new SelectAllClickListener(this));
            }
            return selectHeaderView;
        }

        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup viewGroup) {
            // Inflated once. The safe entry starts hidden, and the download texts and icon follow
            // the VIP theme.
            if (footerBarView == null) {
                footerBarView = inflater.inflate(R.layout.footer_cloud_tab, null);
                footerBarView.findViewById(R.id.download_llyt).setOnClickListener(new ReloadFolderClickListener(this));

                // apply the theme to the download button
                ImageView downBtnIms = (ImageView) footerBarView.findViewById(R.id.download_icon);
                VipThemeManager.getInstance().applyDownloadButton(downBtnIms);
                TextView downBtnTv = (TextView) footerBarView.findViewById(R.id.download_txt);
                VipThemeManager.getInstance().applyDownloadButton(downBtnTv);

                footerBarView.findViewById(R.id.safe_llyt).setVisibility(View.GONE);
                footerBarView.findViewById(R.id.move_llyt).setOnClickListener(new NavigateClickListener2(this));
                footerBarView.findViewById(R.id.delete_llyt).setOnClickListener(new ShareClickListener2(this));
            }
            return footerBarView;
        }

        /**
         * Works only after the selection bar has been created, and uses footerBarView without a
         * check. The title shows the selected count, so 3 items read as "已选择3个". Download is off
         * when nothing or any folder is selected. A list filtered by fileType or mediaType hides
         * move and safe; otherwise safe is off for group folders and move needs a selection.
         * Delete needs a selection.
         */
        public void updateSelectionBar() {
            if (selectHeaderView != null) {
                TextView showCntTV;
                showCntTV = (TextView) selectHeaderView.findViewById(R.id.title_tv);
                List<FolderOrFile> selectItems = listWorker.getSelectedFiles();
                boolean hasSelect = !selectItems.isEmpty();
                if (!hasSelect) {
                    showCntTV.setText("选择文件");
                } else {
                    showCntTV.setText(String.format("已选择%d个", selectItems.size()));
                }

                TextView selectTV = (TextView) selectHeaderView.findViewById(R.id.select_tv);

                // The select-all text switches to "unselect all" only when every selectable item
                // is checked.
                if (selectionManager.isAllSelected()) {
                    selectTV.setText(R.string.unselect_all);
                } else {
                    selectTV.setText(R.string.select_all);
                }

                ViewGroup downGrp = (ViewGroup) footerBarView.findViewById(R.id.download_llyt);
                if (FileMenuUtils.hasFolder(selectItems) || !hasSelect) {
                    downGrp.setEnabled(false);
                } else {
                    downGrp.setEnabled(true);
                }

                if (currentFolderRequest.fileType != 0
                        || currentFolderRequest.mediaType != 0) {
                    ((ViewGroup) footerBarView.findViewById(R.id.safe_llyt)).setVisibility(View.GONE);
                    ((ViewGroup) footerBarView.findViewById(R.id.move_llyt)).setVisibility(View.GONE);
                } else {
                    if (FileMenuUtils.hasGroupFolder(selectItems)) {
                        ((ViewGroup) footerBarView.findViewById(R.id.safe_llyt)).setEnabled(false);
                    } else {
                        ((ViewGroup) footerBarView.findViewById(R.id.safe_llyt)).setEnabled(hasSelect);
                    }
                    ((ViewGroup) footerBarView.findViewById(R.id.move_llyt)).setEnabled(hasSelect);
                }

                ((ViewGroup) footerBarView.findViewById(R.id.delete_llyt)).setEnabled(hasSelect);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The presenter needs the activity, which is ready at this point. Asking for a family here
        // starts the first folder load.
        super.onActivityCreated(savedInstanceState);
        familyListLoader = new FamilyInfoPresenter((BaseActivity) getActivity(), this);
        requestFamilyPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new folder with the same name as a listed folder only shows an "already exists"
        // message. Otherwise it is cached and, in an unfiltered list, inserted before the first
        // file, which keeps folders ahead of files. For [A, B, x.txt] it goes in at index 2, and
        // with no files it is appended.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Folder filefolder = (Folder) data.getSerializableExtra("Folder");
            if (filefolder != null) {
                boolean hasSameNameFolder = false;
                if (fileItems != null && fileItems.size() > 0) {
                    for (FolderOrFile folder : fileItems) {
                        if (folder.isFile == false && folder.nfolder.name.equals(filefolder.name)) {
                            hasSameNameFolder = true;
                            break;
                        }
                    }
                }
                if (hasSameNameFolder) {
                    CommonUtils.showLoadingDialog(getActivity(), "新建文件夹已存在", -1);
                } else {
                    CommonUtils.showLoadingDialog(getActivity(), "新建文件夹成功", 1);
                    FileCache.getInstance(ApplicationEx.app).saveFolder(filefolder);
                    if (currentFolderRequest.fileType == 0
                            && currentFolderRequest.mediaType == 0) {
                        int startIndex = fileItems.size();
                        for (int i = 0; i < fileItems.size(); i++) {
                            if (fileItems.get(i).isFile) {
                                startIndex = i;
                                break;
                            }
                        }
                        fileItems.add(startIndex, new FolderOrFile(filefolder, null, false));
                        notifyDataSetChanged();
                    }

                    // The new folder opens after 100 ms, once the list update above has been
                    // posted.
                    mHandler.postDelayed(new OpenFolderRunnable(this, filefolder), 100);

                }
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            exitSelectMode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Padding, margin and folder id are taken back from saved state; the padding and margin
        // are applied once the view exists.
        if (savedInstanceState != null) {
            pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
            pendingOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");

            savedCurFolderId = savedInstanceState.getLong("savedCurFolderId", -1L);
        }

        mHandler = new Handler();

        // The arguments must carry "RequestParam". It is dereferenced below without a check, and
        // every later request is copied from it.
        rootRequest = (FileListParams) getArguments().getSerializable("RequestParam");
        if (rootRequest != null) {
            currentFolderRequest = rootRequest.copy();
        }

        isFromPrivateZone = getArguments().getBoolean("isFromPrivateZoon", false);

        BaseActivity activity = (BaseActivity) this.getActivity();
        // List requests run on the activity's serial executor under its auto-cancel controller,
        // scoped to this space.
        fileOperator = new BaseListAgent(activity.getSerialExecutor(), activity.getAutoCancelController(),
                rootRequest.spaceToken);

        // only  family cloud in need to init the ad
        if(rootRequest.spaceToken.isFamilySpace() && rootRequest.folderId == AppConfig2.familyRootFolderId){
            Logger2.d(TAG,"init ad...");
            topAdView = new AdBanner(getActivity(),new HomeAdClosedListener(this));
            topAdView.onCreate();

            emptyAdView = new AdBanner(getActivity(),new AdClosedHandler(this));
            emptyAdView.onCreate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ad loading starts before the view is inflated, so the banner containers are ready when
        // addAdViews runs.
        if (topAdView != null) {
            topAdView.loadAd();
        }
        if (emptyAdView != null) {
            emptyAdView.loadAd();
        }

        mContext = getActivity();
        View view = inflater.inflate(R.layout.file_list, null);

        // Injection must come before any field marked with InjectView is used.
        ButterKnife.inject(this, view);
        mHomeFileListView.setXListViewListener(new LoadMoreListener());
        mHomeFileListView.addPullListener(new PullOverListener());
        mHomeFileListView.setPullLoadEnable(false);

        addAdViews();

        // The real adapter is set by the first notifyDataSetChanged.
        mHomeFileListView.setAdapter(null);
        mHomeFileListView.setFooterViewEnable(true);
        mHomeFileListView.setFooterDividersEnabled(false);
        mHomeFileListView.setFooterBlankShow(true);

        // The more button exists here only if the host asked for the header view earlier. At the
        // family root it stays disabled, with the empty arrow shown, until data or the empty state
        // enables it.
        if (currentFolderRequest != null && headerMenuHolder != null) {
            if (headerMenuHolder.moreButton != null) {
                if (currentFolderRequest.folderId == AppConfig2.familyRootFolderId) {
                    headerMenuHolder.moreButton.setEnabled(false);
                    emptyArrowImg.setVisibility(View.VISIBLE);
                    //动态更换箭头颜色
                    VipThemeManager.getInstance().applyHeaderMoreIcon(headerMenuHolder.moreButton);
                } else {
                    emptyArrowImg.setVisibility(View.INVISIBLE);
                }
            }
        }

        joinInLayout.setOnClickListener(new OpenFamilyInfoClick(this));

        // Applies padding or margin that arrived before the view existed or was saved in the
        // previous instance.
        if (pendingPaddingTop != -1) {
            mHomeFileListView.setPaddingTop(pendingPaddingTop);
        }
        if (pendingOutlineBottomMargin != -1) {
            mHomeFileListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
        }
        mFeedingBackBtn.setOnClickListener(new FeedbackClickListener(this));
        mServiceRefreshBtn.setOnClickListener(new RefreshDebouncedListener(this));
        mNetworkRefreshBtn.setOnClickListener(new RefreshDebouncedListener2(this));
        mNetTipText.setOnClickListener(new NetworkErrorClickListener(this));
        mEmptyBtn.setVisibility(View.VISIBLE);
        mEmptyBtn.setOnClickListener(new EmptyButtonClickListener(this));
        mFamilyErrorBtn.setOnClickListener(new RequestFamilyPageClick(this));

        // The feedback header is only prepared here; showErrorHeader attaches it after a failed
        // refresh.
        errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        TextView errorMessageView = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        errorMessageView.setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new HomeUploadClickListener(this));

        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new HomeRefreshClickListener(this));

        // Read the cached last refresh time and show it on the page.
        FileCache cu = FileCache.create(getActivity(), false);
        // Shows the last refresh time cached for this folder.
        FileListHistory history = cu.getHistory(currentFolderRequest.folderId);
        if (history != null) {
            setRefreshTime(history.lastRefreshTime);
        }

        if (headerMenuHolder != null) {
            headerMenuHolder.resetMoreButton();
        }

        // Registering here lets the subscriber methods below update the list from upload, delete,
        // family and kick-out events.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the event subscription and both ad banners when the fragment is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (topAdView != null) {
            topAdView.onDestroy();
        }

        if (emptyAdView != null) {
            emptyAdView.onDestroy();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "fileUploadComplete")
    public void onEvent(TransferItem item) {
        // Runs on the main thread. The item is only added when its parent folder is the one on
        // screen and addUploadedFile reports a change.
        UploadContext2 ctx = (UploadContext2) item;
        long parentId = ctx.getParentId();
        if (currentFolderId() == parentId && FileUtils2.addUploadedFile(fileItems, item)) {
            notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "HomeCloudFileFragmentFileDelete")
    public void onEvent(Long fileId) {
        // Only a removal that actually happened triggers a redraw.
        if (FileUtils2.removeFileById(fileItems, fileId)) {
            notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "familyChanged")
    public void onFamilyChanged(final Family currentFamily) {
        switchFamily(currentFamily);
    }

    @Subscriber
    public void onKickOutEvent(KickoutEventBean kickoutEvent) {

        // Applies only to the family root page. The list is emptied and hidden, and the family
        // error layout is shown with its own click listener. Select mode is left and the top bar
        // is set to ERROR.
        if (rootRequest.folderId == AppConfig2.familyRootFolderId) {
            Logger2.w(TAG, "you have been kick out form this family");
            kickedOutOfFamily = true;
            hideErrorHeader();
            fileItems.clear();

            headerMenuHolder.resetMoreButton();
            mHomeFileListView.setVisibility(View.GONE);
            mFamilyErrorLayout.setVisibility(View.VISIBLE);
            mFamilyErrorLayout.setOnClickListener(new NoOpClickListener(this));

            if (selectionManager != null && selectionManager.isSelectMode()) {
                exitSelectMode();
            }
            EventBus.getDefault().post(new HomeShareTopbarBean(null, ModeChangeListener.ListMode.ERROR),
                    "changeTopBarInHomeShare");
        }
    }

    @Subscriber(tag = "refreshFamilyList")
    public void onRefresh(boolean finish) {
        // Reloads only when the event reports completion and the activity is not finishing.
        if (!getActivity().isFinishing() && finish) {
            refreshFolder();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the top banner receives permission results.
        if (topAdView != null) {
            topAdView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
    }

    protected void playMedia(File file) {

        // Without a live activity nothing can open, so an error toast is shown.
        if (getActivity() == null || getActivity().isFinishing()) {
            CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        // Type 1 opens the image viewer, 2 the music player, 3 the video player, and 0 or 4 the
        // generic open menu. Other types do nothing.
        switch (file.type) {
            case 1: {
                // The image list is passed through the application, keyed by the viewer's class
                // name, instead of inside the Intent. The start index is the file's place in that
                // list.
                ArrayList<File> pictureFileList = CommonUtils.filterFilesByType(FileMenuUtils.getFilesOnly(fileItems),
                        1);
                final ApplicationEx application = (ApplicationEx) getActivity().getApplication();
                application.setInternalActivityParam(DisplayMyPic.class.getName(), pictureFileList);
                Intent i = new Intent();
                i.putExtra("DISPLAY_PIC_TYPE", 6);
                // indexOf returns -1 if the file is not in the filtered list.
                i.putExtra("activeImageIndex", pictureFileList.indexOf(file));
                i.putExtra("imageListKey", DisplayMyPic.class.getName());
                i.putExtra("isBottomMenuDisable", isFromPrivateZone);
                i.putExtra("platformSpaceToken", rootRequest.spaceToken);
                i.setClass(getActivity(), DisplayMyPic.class);
                try {
                    startActivity(i);
                } catch (Exception e) {
                    // If the activity cannot start, the parked list is taken back out of the
                    // application.
                    application.receiveInternalActivityParam(DisplayMyPic.class.getName());
                }
            }
            break;
            case 2: {
                final ApplicationEx application;
                // The music cache is told which folder the playlist comes from before playback
                // starts.
                MusicCacheManager.getInstance().setCurrentFolderId(currentFolderRequest.folderId);
                ArrayList<File> audioFileList = CommonUtils.filterFilesByType(FileMenuUtils.getFilesOnly(fileItems),
                        2);
                application = (ApplicationEx) getActivity().getApplication();
                OpenFileProcess op = OpenFileProcess.getInstance();
                op.openMusicWithNetCheck(getActivity(), application, audioFileList, file);
            }
            break;
            case 3: {
                final ApplicationEx application;
                ArrayList<File> videoFileList;
                VideoBean vb = new VideoBean();
                vb.playFile = file;
                // The tapped file goes in the VideoBean. The video list is parked in the
                // application under TransparentActivity's name, like the image list.
                vb.playType = 1;
                videoFileList = CommonUtils.filterFilesByType(FileMenuUtils.getFilesOnly(fileItems),
                        3);
                application = (ApplicationEx) getActivity().getApplication();
                application.setInternalActivityParam(TransparentActivity.class.getName(), videoFileList);
                Intent i = new Intent();
                i.putExtra("index", videoFileList.indexOf(file));
                i.putExtra("videoListKey", TransparentActivity.class.getName());
                i.putExtra("isHomeSpace", rootRequest.spaceToken.isFamilySpace());
                i.putExtra("VideoBean", vb);
                i.setClass(getActivity(), TransparentActivity.class);
                try {
                    startActivity(i);
                } catch (Exception e) {
                    application.receiveInternalActivityParam(TransparentActivity.class.getName());
                }
            }
            break;
            case 0:
            case 4: {
                OpenFileProcess.OpenMenuParam ompdoc = new OpenFileProcess.OpenMenuParam();
                ompdoc.showDeleteItem = true;
                ompdoc.showOpenItem = true;
                // Share is offered except when opened from the private zone.
                ompdoc.showShareItem = isFromPrivateZone ? false : true;
                ompdoc.showDownloadItem = true;
                ompdoc.showMoreItem = true;
                ompdoc.netApiParam = rootRequest.spaceToken;
                OpenFileProcess.getInstance().openFile(getActivity(), file, ompdoc);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void setPaddingTop(int paddingTop) {
        setListPaddingTop(paddingTop);
    }

    @Subscriber(tag = "setJoinInVisibility")
    public void setTipVisibility(int status) {
        // A status above 1 hides the join prompt; 0 or 1 shows it.
        if (!getActivity().isFinishing()) {
            if (status > 1) {
                joinInLayout.setVisibility(View.GONE);
            } else {
                joinInLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * At the family root this enables the more button and posts true under "showFamilyUploadBtn";
     * notifyDataSetChanged posts false under the same tag when the list has items.
     */
    public void setFamilyUploadEnabled() {
        if (currentFolderRequest != null && headerMenuHolder != null) {
            if (headerMenuHolder.moreButton != null) {
                if (currentFolderRequest.folderId == AppConfig2.familyRootFolderId) {
                    headerMenuHolder.moreButton.setEnabled(true);
                    //发事件
                    EventBus.getDefault().post(true, "showFamilyUploadBtn");
                }
            }
        }
    }
}
