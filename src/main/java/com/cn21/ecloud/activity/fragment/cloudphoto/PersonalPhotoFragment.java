/*
 * Shows the user's cloud photos grouped by date in a pull-to-refresh list backed by the
 * PhotoFileCache singleton. notifyDataSetChanged reads the non-empty date groups from the cache.
 * Its first call with an attached activity builds the worker, adapter and selection manager and
 * wires them to the list and gesture listener; later calls only push new data. When scrolling
 * stops, the shoot-time range of the visible rows is computed and the photo agent loads missing
 * pages, whose callbacks refresh the list and the selection bar. A long press or a swipe gesture
 * enters an edit mode in which the inner menu provider's views act on the selected photos; hasMore
 * closes the popup menu first, then edit mode. Event-bus subscriptions, registered in onCreate and
 * removed in onDestroy, handle date jumps, deletions made elsewhere and refresh requests.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.AlbumPickerActivity;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.PhotosOfMonthTypeActivity;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.cache.PhotoFileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.GroupSelectable;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.touch.GestureSelectListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.PhotoAgentApi;
import com.cn21.ecloud.filemanage.request.PhotoRange;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.cache.PhotoFileListAgent;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements HasMoreProvider so the host can ask it to consume a back action; hasMore returns true
 * only when it closed a menu or left edit mode.
 */
public class PersonalPhotoFragment extends FileManageBaseFragment implements HasMoreProvider{
    private final String TAG = "PersonalPhotoFragment";

    /**
     * Assigned in onCreateView, so dialogs, intents and the menu provider's inflation must not run
     * before the view is created.
     */
    BaseActivity mContext;
    XListView listView;

    /**
     * The worker, adapter and selection manager stay null until notifyDataSetChanged first runs
     * with an activity attached; they outlive view recreation, so onCreateView attaches them to
     * each new list.
     */
    protected PersonalPhotoDateListWorker listWorker;
    protected DataBaseAdapter adapter;
    protected GroupSelectable selectionManager;
    private GestureSelectListener swipeTouchListener;

    /**
     * notifyDataSetChanged replaces this reference with the cache's beans whenever a time
     * structure exists, while receiveDeleteSuccessEvent removes files from the beans in place.
     */
    List<CloudPhotoDateBean> photoDateList = new ArrayList<>();

    /**
     * Template range for preloading; updatePreloadRange fills copies of it, so the template keeps
     * its query type, page number and page size.
     */
    private PhotoRange loadParams;

    protected LinearLayout mServiceErrorLayout;
    protected LinearLayout mNetworkErrorLayout;
    private LinearLayout mEmptyLayout;

    private ConfirmDialog2 mBottomPopupMenu;

    private View errorTipHeader;
    /**
     * Tracks whether errorTipHeader is in the list, so the header is never added twice or removed
     * when absent.
     */
    private boolean headerAdded = false;
    
    PhotoAgentApi photoLoader;
    /**
     * Lets the first onScroll trigger one preload; cleared after a date jump so the next onScroll
     * preloads around the new position.
     */
    boolean scrollHandled = false;
    /**
     * Set by the clearCacheAndRefresh event and consumed once in onResume.
     */
    private boolean needRefresh = false;
    private PhotoMenuProvider menuProvider = new PhotoMenuProvider();
    /**
     * Cleared at the start of each fly-out animation.
     */
    boolean animating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity activity = (BaseActivity) getActivity();
        // The agent is built from the host's executor and auto-cancel controller, so the host must
        // be a BaseActivity; the cast throws otherwise.
        photoLoader = new PhotoFileListAgent(activity.getSerialExecutor(), activity.getAutoCancelController());
        
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Preloads ask for page 1 with 30 items under query type 0.
        loadParams = new PhotoRange();
        loadParams.queryType=0L;
        loadParams.pageNum=1;
        loadParams.pageSize=30;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContext = (BaseActivity) getActivity();
        // Inflated with a null parent, so the layout params on the XML root are not applied.
        View contentView = inflater.inflate(R.layout.personal_photo_fragment, null);
        initView(contentView);
        
        // The list starts with no adapter; the saved adapter is attached below, or
        // notifyDataSetChanged builds one.
        listView.setAdapter(null);
        listView.setItemsCanFocus(true);
        listView.setFooterViewEnable(true);
        // Loading more by pulling is off, which matches the empty onLoadMore.
        listView.setPullLoadEnable(false);
        listView.setFooterBlankShow(true);
        int refresh_height = (int)mContext.getResources().getDimension(R.dimen.refresh_height);
        // Puts the list into its refresh state at the configured header height each time the view
        // is built.
        listView.startRefresh(refresh_height);
        // A new gesture listener is made for each view; it needs the selection manager and index
        // resolver, supplied here when the worker already exists or else by notifyDataSetChanged.
        swipeTouchListener = new GestureSelectListener(new PhotoSelectionListener(), listView);
        listView.setOnTouchListener(swipeTouchListener);
        // After view recreation the adapter from before survives and is rebound to the new list
        // along with its listeners.
        if (adapter != null) {
            swipeTouchListener.setSelection(selectionManager);
            swipeTouchListener.setIndexResolver(listWorker.createScrollListener(listView));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(listWorker);
            listView.setOnItemLongClickListener(listWorker);
        }
        
        // updateDownloadEnabled inflates the choose button through mContext, so it must run after
        // mContext is set above.
        if (menuProvider != null) {
            menuProvider.updateDownloadEnabled();
        }
        // Must follow the creation of swipeTouchListener, because the first-build branch of
        // notifyDataSetChanged configures it.
        notifyDataSetChanged();
        // Shows the cache's last update time in the refresh header.
        setRefreshTime(PhotoFileCache.getInstance().getLastUpdateTime());

        return contentView;
    }

    private int[] screenLocation;

    /**
     * Screen point the fly-out animation aims at, x in index 0 and y in index 1; until it is set
     * animatePhotosOut does nothing.
     */
    public void setScreenLocation(int[] location) {
        this.screenLocation = location;
    }

    /**
     * Finds the list and the error, network and empty layouts, and gives each button a listener
     * that holds this fragment.
     */
    private void initView(View contentView) {
        listView = (XListView) contentView.findViewById(R.id.listview);
        listView.setXListViewListener(new PullRefreshListener());
        listView.setOnScrollListener(new PhotoScrollListener());
        
        mServiceErrorLayout = (LinearLayout) contentView.findViewById(R.id.service_error_layout);
        TextView feedbackBtn = (TextView) contentView.findViewById(R.id.feeding_back);
        feedbackBtn.setOnClickListener(new OpenSettingsClickListener(this));

        TextView refreshBtn = (TextView) contentView.findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(new ReloadClickListener(this));

        mNetworkErrorLayout = (LinearLayout) contentView.findViewById(R.id.network_error_layout);

        TextView netReloadBtn = (TextView) contentView.findViewById(R.id.network_refresh_btn);
        netReloadBtn.setOnClickListener(new ReloadNoMultiClickListener(this));

        TextView netSetBtn = (TextView) contentView.findViewById(R.id.net_tip_text);
        netSetBtn.setOnClickListener(new SettingsNoMultiClickListener(this));

        mEmptyLayout = (LinearLayout) contentView.findViewById(R.id.empty_layout);
        TextView emptyTitle = (TextView) contentView.findViewById(R.id.empty_txt);
        // Sets the message shown when there are no photos.
        emptyTitle.setText("没有图片哦~");

        TextView emptyBtn = (TextView) contentView.findViewById(R.id.empty_btn);
        emptyBtn.setVisibility(View.VISIBLE);
        emptyBtn.setOnClickListener(new RetryClickListener(this));

        // The error tip header is inflated once per view and enters the list only through
        // showErrorTipHeader.
        errorTipHeader = LayoutInflater.from(getActivity()).inflate(R.layout.error_tip_header, null);
        TextView tvTip = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        tvTip.setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        // A tap on the header body and a tap on its close button go to different listeners.
        errorTipHeader.setOnClickListener(new RefreshClickListener(this));
        View btnClosed = errorTipHeader.findViewById(R.id.error_tip_closed_btn);
        btnClosed.setOnClickListener(new ClearCacheAndRefreshListener(this));
    }

    /**
     * 进入编辑模式：
     */
    final void enterEditMode() {
        // 设置SelectManager进入编辑模式
        if (selectionManager != null) {
            // Does nothing before the selection manager exists; the list is redrawn so rows show
            // their check state.
            selectionManager.setSelectedState(true);
            notifyDataSetChanged();

            notifyPageState(ModeChangeListener.ListMode.EDIT);
            // Pull-to-refresh is turned off while selecting, so a reload cannot replace the rows
            // under the selection.
            setPullRefreshEnabled(false);
        }
    }

    /**
     * 退出编辑模式：
     */
    final void exitEditMode() {
        // 退出编辑模式时：
        // 1.取消全选状态，若没有取消全选状态，则每个点都是选择着状态
        // 2.取消设置SelectManager为编辑模式状态
        if (selectionManager != null) {
            // Clears every check before leaving select state, in the order the comment above
            // gives.
            selectionManager.setAllSelected(false);
            selectionManager.setSelectedState(false);
            notifyDataSetChanged();

            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            setPullRefreshEnabled(true);
        }
    }

    private void setPullRefreshEnabled(boolean enabled) {
        listView.setPullRefreshEnable(enabled);
    }

    /**
     * Presenter returned by getPresenter; each create method inflates its view once, caches it and
     * returns the same instance later, ignoring the inflater and parent after the first call. The
     * header is the choose button, the footer is the selection count bar with cancel and
     * select-all, and the empty view is the bottom action bar.
     */
    class PhotoMenuProvider implements ViewFactory {
        final PersonalPhotoFragment personalFragment = PersonalPhotoFragment.this;
        final PersonalPhotoFragment fragment = PersonalPhotoFragment.this;
        private View defaultView;
        private View chooseButtonView;
        private View countHeaderView;
        private View footerView;

        /**
         * Enables the choose button only when at least one date group exists; going through
         * createHeaderView means the first call inflates the button.
         */
        private void updateDownloadEnabled() {
            ImageView downloadBtn = (ImageView) createHeaderView(LayoutInflater.from(mContext), null);
            if (photoDateList != null && photoDateList.size() > 0) {
                downloadBtn.setEnabled(true);
            } else {
                downloadBtn.setEnabled(false);
            }
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            return defaultView;
        }

        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
            // Inflated once; the theme icon and click listener are applied only at that point.
            if(chooseButtonView==null) {
                chooseButtonView=inflater.inflate(R.layout.simple_imgv, null);
                ((ImageView)chooseButtonView).setImageResource(R.drawable.right_top_menu_choose_selector);
                VipThemeManager.getInstance().applyTopRightMenuIcon(chooseButtonView);
                chooseButtonView.setOnClickListener(new ToolbarRefreshClickListener(this));
            }
            return chooseButtonView;
        }

        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup parent) {
            // The count bar holds the title, the cancel button and the select-all button that
            // updateSelectionBar later relabels.
            if(countHeaderView==null) {
                countHeaderView=inflater.inflate(R.layout.header_show_count, null);
                View mCanceTV = countHeaderView.findViewById(R.id.cancle_tv);
                //取消
                mCanceTV.setOnClickListener(new ToolbarClickListener(this));
                TextView mSelectTV = (TextView) countHeaderView.findViewById(R.id.select_tv);
                //全选
                mSelectTV.setOnClickListener(new ToggleAllClickListener(this));
            }
            return countHeaderView;
        }

        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup parent) {
            // The action bar wires download, add-to-album and delete, and hides the set-shoot-time
            // item.
            if(footerView==null) {
                footerView=inflater.inflate(R.layout.footer_personal_photo_tab, null);
                View addToMyFileView = footerView.findViewById(R.id.download_llyt);
                addToMyFileView.setOnClickListener(new AddSelectedClickListener(this));
                ImageView icon=(ImageView)footerView.findViewById(R.id.download_icon);
                VipThemeManager.getInstance().applyDownloadItem(icon);
                TextView txt=(TextView)footerView.findViewById(R.id.download_txt);
                VipThemeManager.getInstance().applyDownloadItem(txt);
                View addToAlbumView = footerView.findViewById(R.id.addto_album_llyt);
                addToAlbumView.setOnClickListener(new AddPhotosClickListener(this));
                View deleteView = footerView.findViewById(R.id.delete_llyt);
                deleteView.setOnClickListener(new DeletePhotosClickListener(this));
                footerView.findViewById(R.id.set_photo_time_llyt).setVisibility(View.GONE);
            }
            return footerView;
        }

        /**
         * Does nothing until the count bar has been inflated; it also uses listWorker and
         * selectionManager, so those must already exist.
         */
        public void updateSelectionBar() {
            if (countHeaderView != null) {
                TextView titleView = (TextView) countHeaderView.findViewById(R.id.title_tv);
                List<PhotoFile> checkedFiles = listWorker.getSelectedPhotos();
                // With three photos checked the title is formatted with 3; with none it shows the
                // plain prompt.
                boolean hasChecked = !checkedFiles.isEmpty();
                if (!hasChecked) {
                    titleView.setText("选择文件");
                } else {
                    titleView.setText(String.format("已选择%d个", checkedFiles.size()));
                }
                TextView mSelectTV = (TextView) countHeaderView.findViewById(R.id.select_tv);
                // The select-all button is relabelled to unselect-all while every item is checked.
                if (selectionManager.isAllSelected()) {
                    mSelectTV.setText(R.string.unselect_all);
                } else {
                    mSelectTV.setText(R.string.select_all);
                }

                /** 判断是否启用底部按钮 */
                ViewGroup downloadView = (ViewGroup) footerView.findViewById(R.id.download_llyt);
                // The three action items are enabled only when at least one photo is checked.
                downloadView.setEnabled(hasChecked);
                ViewGroup addAlbumView = (ViewGroup) footerView.findViewById(R.id.addto_album_llyt);
                addAlbumView.setEnabled(hasChecked);
                ViewGroup deleteView = (ViewGroup) footerView.findViewById(R.id.delete_llyt);
                deleteView.setEnabled(hasChecked);
            }
        }
    }

    /**
     * Redraws the list from the cache; without a cache time structure the previous list is kept,
     * and with no attached activity nothing happens.
     */
    final void notifyDataSetChanged() {
        PhotoFileCache cache = PhotoFileCache.getInstance();
        if (cache.getTimeStructure() != null) {
            // Replaces the list reference rather than copying into it, so the worker gets the new
            // list through updateData.
            photoDateList = cache.getNonEmptyDateBeans();
        }
        if (getActivity() != null) {
            if (adapter == null) {
                // First build: the worker owns the selection manager, and the adapter draws
                // through the worker.
                listWorker = new PersonalPhotoDateListWorker(getActivity(), photoDateList, new PhotoItemListener());
                adapter = new DataBaseAdapter(listWorker);
                selectionManager = listWorker.getSelectionManager();
                // The gesture listener is created in onCreateView before this runs. It gets its
                // selectable and scroll listener here once the worker exists, and again in
                // onCreateView when the view is rebuilt.
                swipeTouchListener.setSelection(selectionManager);
                swipeTouchListener.setIndexResolver(listWorker.createScrollListener(listView));
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(listWorker);
                listView.setOnItemLongClickListener(listWorker);
            } else {
                // Later calls hand the new list to the existing worker and redraw.
                listWorker.updateData(photoDateList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Routes row events according to whether the selection manager is in select mode.
     */
    class PhotoItemListener implements PersonalPhotoDateListWorker.PhotoActionListener {

        @Override
        public void onPhotoClick(PhotoFile item, int pos) {
            // Null or invalid items are ignored.
            if (null != item && item.isValid()) {
                if (selectionManager.isSelectMode()) {
                    // Toggles the tapped item, then redraws rows and the count bar.
                    selectionManager.setItemChecked(pos, !selectionManager.isItemChecked(pos));
                    notifyDataSetChanged();
                    menuProvider.updateSelectionBar();
                } else {
                    ApplicationEx application = (ApplicationEx) mContext.getApplication();
                    Intent intent = new Intent();
                    // The viewer receives every photo in the date groups, converted to File and
                    // filtered by type 1; the start index is the tapped photo's position in that
                    // filtered list, or -1 from indexOf when it is absent.
                    List<File> files = PhotoFile.translateToFileList(PhotoFileCache.flattenPhotoFiles(photoDateList));
                    ArrayList<File> onlyImgFileList = CommonUtils.filterFilesByType(files, 1);
                    // The list is staged on the application under the viewer's class name, and the
                    // same key is put in the intent.
                    application.setInternalActivityParam(DisplayMyPic.class.getName(), onlyImgFileList);
                    intent.putExtra("DISPLAY_PIC_TYPE", 2);
                    File fileEx = PhotoFile.translateToFile(item);
                    intent.putExtra("activeImageIndex",onlyImgFileList.indexOf(fileEx));
                    intent.putExtra("imageListKey", DisplayMyPic.class.getName());
                    intent.putExtra("isBottomMenuDisable",false);
                    intent.setClass(mContext, DisplayMyPic.class);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        CommonUtils.logException(e);
                        // When the start fails, the staged list is read back under the same key.
                        application.receiveInternalActivityParam(DisplayMyPic.class.getName());
                    }
                }
            }
        }

        @Override
        public void onDateTextClick(String streamDate) {
            // The month page opens only outside select mode.
            if (!selectionManager.isSelectMode()) {
                Intent intent = new Intent(mContext, PhotosOfMonthTypeActivity.class);
                intent.putExtra("SelectMonth", streamDate);
                mContext.startActivity(intent);
            }

        }

        @Override
        public void onPhotoLongClick(PhotoFile file, int pos) {
            // A first long press both enters edit mode and toggles the pressed item, if the
            // selection manager allows it.
            if (null != file && file.isValid()) {
                if (!selectionManager.isSelectMode()) {
                    enterEditMode();
                }
                if (selectionManager.isSelectable(pos)) {
                    selectionManager.setItemChecked(pos, !selectionManager.isItemChecked(pos));
                    notifyDataSetChanged();
                    menuProvider.updateSelectionBar();
                }
            }
        }

        @Override
        public void onDateSelected(int group, String date) {
            if (selectionManager.isSelectMode()) {
                // Toggles a whole date group: a fully selected group is cleared, otherwise every
                // item in it is checked.
                selectionManager.setGroupChecked(group, !selectionManager.isGroupFullySelected(group));
                notifyDataSetChanged();
                menuProvider.updateSelectionBar();
            } else {
                // 点击位置在屏幕右侧
                if (((BaseActivity)getActivity()).getLastTouchPoint().x > AppConfig2.screenWidth * 0.8) {
                    Logger2.i(TAG, "Click top static month");
                    onDateTextClick(date);
                }
            }
        }
    }

    /**
     * Requests the date structure from 1970-01-01 to today; TimeStructureCallback receives the
     * result.
     */
    final void reloadAllPhotos() {
        String endDate = DateUtils.getNowDateShort();
        photoLoader.loadTimeStructure("1970-01-01", endDate, new TimeStructureCallback(this));
    }

    class PullRefreshListener implements XListView.ListViewListener {
        @Override
        public void onRefresh() {
            reloadAllPhotos();
        }

        @Override
        public void onLoadMore() {
            //不需要加载更多
        }
    }

    /**
     * Preloads thumbnails for the visible rows.
     */
    class PhotoScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // onScroll also fires when the list lays out, so this gives one preload without
            // waiting for the user to scroll.
            if (!scrollHandled) {
                scrollHandled = true;
                updatePreloadRange(view);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Later preloads run only when scrolling stops, not on every frame of a fling.
            if (scrollState == SCROLL_STATE_IDLE) {
                updatePreloadRange(view);
            }
        }
    }

    /**
     * Converts the visible positions to adapter rows by subtracting the header count, e.g. first
     * visible 3 with 2 headers gives row 1; nothing happens before the worker exists.
     */
    private void updatePreloadRange(AbsListView view) {
        int firstPos = view.getFirstVisiblePosition();
        int lastPos = view.getLastVisiblePosition();
        firstPos = firstPos - listView.getHeaderViewsCount();
        lastPos = lastPos - listView.getHeaderViewsCount();

        if (listWorker != null) {
            // Separate copies keep the template unchanged while the worker fills the first row's
            // start time and the last row's end time.
            PhotoRange preloadStart = loadParams.copy();
            PhotoRange preloadEnd = loadParams.copy();
            listWorker.fillShootTimeRange(firstPos, true, preloadStart);
            listWorker.fillShootTimeRange(lastPos, false, preloadEnd);
            // With both ends valid, loads outside the span are cancelled and the whole span is
            // requested; otherwise each valid end is queued alone, and only if its page is not
            // cached yet.
            if (preloadStart.isValid() && preloadEnd.isValid()) {
                photoLoader.cancelOutside(preloadStart, preloadEnd);
                photoLoader.loadPhotoRange(preloadStart, preloadEnd, new PhotoLoadCallback());
            } else {
                if (preloadStart.isValid() && !PhotoFileCache.getInstance().isPageCached(preloadStart)) {
                    photoLoader.enqueueLoad(preloadStart, new PhotoLoadCallback());
                }
                if (preloadEnd.isValid() && !PhotoFileCache.getInstance().isPageCached(preloadEnd)) {
                    photoLoader.enqueueLoad(preloadEnd, new PhotoLoadCallback());
                }
            }
        }
    }

    /**
     * Refreshes the list when a load succeeds; a null result changes nothing.
     */
    class PhotoLoadCallback implements ResultCallback<PhotoFileList> {
        @Override
        public void onPreExecute() {
        }

        public void handleLoadResult(PhotoFileList list) {
            if (list != null) {
                // A successful load removes any error tip from the list before redrawing.
                hideErrorTipHeader();
                notifyDataSetChanged();
                if (menuProvider != null) {
                    menuProvider.updateDownloadEnabled();
                }
                // The count bar is refreshed only in select mode, because the selection may now
                // cover new rows.
                if (selectionManager != null && selectionManager.isSelectMode()) {
                    if (menuProvider != null) {
                        menuProvider.updateSelectionBar();
                    }
                }
            }
        }

        public void onLoadProgress(PhotoFileList result) {
        }

        @Override
        public void onPostExecute(PhotoFileList result) {
            handleLoadResult(result);
        }

        @Override
        public void onProgress(PhotoFileList result) {
            onLoadProgress(result);
        }

        @Override
        public void onError(Exception e) {
            // Only server response errors show the error tip; other errors, network failures
            // included, are ignored here.
            if (e != null && e instanceof ECloudResponseException) {
                showErrorTipHeader();
            }
        }
    }

    /**
     * Chooses the list's empty view: no exception means there is no data, a network error shows
     * the network layout, a response error shows the service layout, and any other exception
     * leaves the empty view as it was.
     */
    final void showEmptyState(Exception e) {
        if (e == null) {
            listView.setEmptyView(mEmptyLayout);
        } else if (NetworkUtils.isNetworkException(e)) {
            listView.setEmptyView(mNetworkErrorLayout);
        } else if (e instanceof ECloudResponseException) {
            listView.setEmptyView(mServiceErrorLayout);
        }
    }

    /**
     * Shows an action sheet over the decor view whose single item passes the given list to the
     * delete confirmation listener; the sheet is kept in a field so hasMore and dismiss can close
     * it.
     */
    final void showDeleteMenu(final List<PhotoFile> photosToDownload) {
        Activity activity = getActivity();
        mBottomPopupMenu = new ConfirmDialog2(activity, activity.getWindow().getDecorView());
        mBottomPopupMenu.setTitle("将同时删除云端文件", null);

        ConfirmDialog2.ActionSheetItem item = new ConfirmDialog2.ActionSheetItem();
        item.label = "删除";
        item.textColor = "#FF3B30";
        mBottomPopupMenu.addItem(item, new DeleteConfirmClickListener(this, photosToDownload));

        mBottomPopupMenu.setCancelItem(null, new DismissClickListener(this));
        mBottomPopupMenu.show();
    }

    /**
     * Clearing the field makes hasMore see no open menu on the next back action.
     */
    final void dismiss() {
        if (mBottomPopupMenu != null) {
            mBottomPopupMenu.dismiss();
            mBottomPopupMenu = null;
        }
    }

    /**
     * Consumes one back action in priority order: an open menu is closed first, then select mode
     * is left; otherwise it returns false so the host handles it.
     */
    @Override
    public boolean hasMore() {
        boolean handled = true;
        if (mBottomPopupMenu != null && mBottomPopupMenu.isShowing()) {
            dismiss();
        } else if (selectionManager != null && selectionManager.isSelectMode()) {
            exitEditMode();
        } else {
            handled = false;
        }
        return handled;
    }
    
    /**
     * Records the delete action; deleting 5 files successfully records fileCount 5 and result 1.
     */
    final void reportDeleteResult(int len, boolean success) {
        Map<String, Object> stDevice = new HashMap<>();
        stDevice.put("fileCount", len);
        stDevice.put("result", success ? 1 : 0);//0失败，1成功
        CommonUtils.recordUserAction("DeleteCloudPhotosActivity", stDevice);
    }

    final void setRefreshTime(String timeStr) {
        if (listView != null) {
            listView.setRefreshTime(timeStr);
        }
    }

    /**
     * Safe to call before the view exists or repeatedly; the flag stops a second add.
     */
    final void showErrorTipHeader() {
        if (listView != null && errorTipHeader != null && !headerAdded) {
            listView.addHeaderView(errorTipHeader);
            headerAdded = true;
        }
    }

    /**
     * Only removes the header that showErrorTipHeader added.
     */
    final void hideErrorTipHeader() {
        if (listView != null && errorTipHeader != null && headerAdded) {
            listView.removeHeaderView(errorTipHeader);
            headerAdded = false;
        }
    }
    
    /**
     * Does nothing without a list, a target location or a non-empty photo list.
     */
    void animatePhotosOut(XListView listview, List<PhotoFile> photos) {
        if (listview == null || screenLocation == null || photos == null || photos == null || photos.size() <= 0) {
            return;
        }
        int targetX = screenLocation[0];
        int targetY = screenLocation[1] - 0;
        animatePhotosToTarget(listview, photos, targetX, targetY);
    }
    
    /**
     * Adds a full-screen overlay to the decor view, which must be a FrameLayout for the cast. For
     * each visible row whose line holds a given photo, it copies that slot's drawable into a new
     * view at the same screen position and shrinks and moves it toward the target.
     */
    private void animatePhotosToTarget(XListView listview, List<PhotoFile> photos, int targetX, int targetY) {
        Activity activity = getActivity();
        FrameLayout decontView = (FrameLayout) activity.getWindow().getDecorView();
        RelativeLayout mainWrapper = new RelativeLayout(getActivity());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        decontView.addView(mainWrapper, params);
        animating = false;
        // Only rows on screen are visited, so photos in rows scrolled away are not animated.
        for (int idx = 0; idx < listview.getChildCount(); idx++) {
            View child = listview.getChildAt(idx);
            if (child != null) {
                Object child_tag = child.getTag();
                if (child_tag instanceof PersonalPhotoDateListWorker.ImgsViewHolder) {
                    PersonalPhotoDateListWorker.ImgsViewHolder holder = (PersonalPhotoDateListWorker.ImgsViewHolder) child_tag;
                    PersonalPhotoDateListWorker.ImagesLine line = holder.imagesLine;
                    for (int fileIndex = 0; line != null && fileIndex < line.files.size(); fileIndex++) {
                        // Matching uses PhotoFile equality through contains.
                        if (photos.contains(line.files.get(fileIndex))) {
                            ImageView[] imgvs = new ImageView[]{holder.showImg1, holder.showImg2, holder.showImg3, holder.showImg4};
                            // A row has four image slots, so files at index 4 or later are
                            // skipped.
                            if (fileIndex <imgvs.length) {
                                ImageView imgv = imgvs[fileIndex];
                                int location[] = new int[2];
                                imgv.getLocationOnScreen(location);
                                Drawable drawable = imgv.getDrawable();
                                int offsetX = location[0];
                                int offsetY = location[1] - 0;
                                int width = imgv.getWidth();
                                int height = imgv.getHeight();
                                final ImageView container = new ImageView(getActivity());
                                container.setScaleType(ImageView.ScaleType.FIT_XY);
                                container.setImageDrawable(drawable);
                                RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(width, height);
                                layoutparams.topMargin = offsetY;
                                layoutparams.leftMargin = offsetX;
                                mainWrapper.addView(container, layoutparams);
                                // Moves the copy's corner toward the target; for target (100, 50)
                                // and a 200x200 photo at (500, 800) the shift is 100-(500-20) =
                                // -380 and 50-(800-20) = -730.
                                TranslateAnimation trans = new TranslateAnimation(0,targetX - (offsetX - width / 10), 0, targetY - (offsetY - height / 10));
                                trans.setDuration(1500);
                                trans.setFillAfter(true);
                                // Shrinks to 20% around the view's top-left corner, over the same
                                // 1.5 seconds as the move.
                                ScaleAnimation scaleAnim = new ScaleAnimation(1.0f,0.2f,1.0f,0.2f,Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                                scaleAnim.setDuration(1500);
                                scaleAnim.setFillAfter(true);
                                AnimationSet animSet = new AnimationSet(true);
                                animSet.setFillAfter(true);
                                animSet.addAnimation(scaleAnim);
                                animSet.addAnimation(trans);
                                // Each set gets a listener holding the decor view and the overlay.
                                animSet.setAnimationListener(new AnimationEndListener(this,decontView, mainWrapper));
                                container.clearAnimation();
                                // setAnimation leaves the start time unset, so the animation
                                // begins when the new view is first drawn.
                                container.setAnimation(animSet);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null or empty list; each photo becomes a File with download type 3 and
     * goes to the download manager with a new space token.
     */
    final void downloadPhotos(List<PhotoFile> photosToDownload, boolean edited) {

        if (photosToDownload == null || photosToDownload.size() <= 0) {
            return;
        }
        List<File> filesToDownload = new ArrayList<>();
        for (PhotoFile f : photosToDownload) {
            filesToDownload.add(PhotoFile.translateToFile(f));
        }
        for (File file : filesToDownload) {
            file.downloadType = 3L;
        }
        // The listener keeps the edited flag and the original photo list for the result.
        DownloadResultListener resultListener = new DownloadResultListener(this, edited, photosToDownload);
        DownloadManager.getInstance().download((BaseActivity) getActivity(), filesToDownload, null, new PlatformSpaceToken(),resultListener,edited);
    }
    
    /**
     * Opens the album picker with pick type 0 and the selected photo ids as strings; an empty or
     * null list opens nothing.
     */
    final void openAlbumPicker(List<PhotoFile> photosToAdd) {
        if (null != photosToAdd && photosToAdd.size()>0) {
            ArrayList<String> fileIdList = new ArrayList<String>();
            for(PhotoFile temp : photosToAdd){
                fileIdList.add(String.valueOf(temp.phFileId));
            }
            Intent intent = new Intent(mContext, AlbumPickerActivity.class);
            intent.putExtra("pickType", 0);
            intent.putStringArrayListExtra("fileIdList", fileIdList);
            startActivity(intent);
        }
    }

    /**
     * Converts the chosen photos to a FileList and sends a deleteFiles request through a new list
     * agent; DeleteFilesTask gets the chosen list for the result.
     */
    void queryFileInfo(List<PhotoFile> chosenList) {
        FileList reqFiles=PhotoFileCache.toFileList(chosenList);
        new BaseListAgent(mContext.getSerialExecutor(), mContext.getAutoCancelController()).deleteFiles(reqFiles, new DeleteFilesTask(this,chosenList));
    }
    
    /**
     * Shows a download confirmation whose confirm button goes to a listener holding the dialog and
     * the chosen photos.
     */
    final void confirmDownload(List<PhotoFile> chosenPhotos) {
        ConfirmDialog confirmDlg = new ConfirmDialog(getActivity());
        confirmDlg.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
        confirmDlg.setConfirmButton(null, new NetworkWarningConfirmListener(this,confirmDlg, chosenPhotos));
        confirmDlg.setCancelButton(null, new ConfirmDismissListener(this, confirmDlg));
        confirmDlg.show();
    }
    
    /**
     * For each file the server reports as deleted, the first chosen photo with the same id is
     * removed from the cache and the agent; a null result removes nothing.
     */
    void syncDeletedFiles(FileList deleted, List<PhotoFile> chosenList) {
        if (deleted != null) {
            for (int deletedPos = 0; deletedPos < deleted.fileList.size(); deletedPos++) {
                File rmf = deleted.fileList.get(deletedPos);
                for (int pos = 0; pos < chosenList.size(); pos++) {
                    PhotoFile crpf = chosenList.get(pos);
                    if (crpf.phFileId != rmf.id) {
                        continue;
                    }
                    PhotoFileCache.getInstance().removeFile(crpf);
                    if (photoLoader != null) {
                        photoLoader.removePhoto(crpf);
                    }
                    // Stops at the first match, so only one chosen photo is removed per deleted
                    // file.
                    break;
                }
            }
        }
    }

    /**
     * Handles untagged Bundle events; request code 100 scrolls to the row of the given date and
     * needs listWorker to exist.
     */
    @Subscriber
    private void onMainThread(Bundle bundle) {
        int requestCode = bundle.getInt("RequestCode");
        if(requestCode==100){
            String dateStr=bundle.getString("SelectDate");
            int dateIdx=listWorker.getDateIndex(dateStr);
            // The header count is added because the list's positions include headers.
            listView.setSelection(dateIdx+listView.getHeaderViewsCount());
            // Cleared so the next onScroll preloads around the new position.
            scrollHandled = false;
        }
    }

    @Subscriber(tag = "PersonalPhotoFragmentDelete")
    private void receiveDeleteSuccessEvent(Long fileId) {
        boolean removeSucc = false;
        for (CloudPhotoDateBean bean : photoDateList) {
            Iterator<PhotoFile> iterator = bean.fileList.iterator();
            while (iterator.hasNext()) {
                PhotoFile f = iterator.next();
                if (fileId.equals(f.phFileId)) {
                    iterator.remove();
                    PhotoFileCache cache = PhotoFileCache.getInstance();
                    if (cache.getTimeStructure() != null) {
                        cache.removeFile(f);
                    }
                    removeSucc = true;
                    // Only the first match is removed; both loops stop there.
                    break;
                }
            }
            if (removeSucc) {
                break;
            }
        }
        // Redraws only when a photo was found.
        if (removeSucc) {
            notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "clearCacheAndRefresh")
    public void clearCacheAndRefresh(String msg) {
        // Only sets the flag; the refresh waits for onResume.
        needRefresh = true;
    }

    @Subscriber(tag = "setUnknownTimePhoto")
    private void receiveSetPhotoShootTimeEvent(boolean isSucc) {
        // After a shoot time is set successfully, the list enters its refresh state.
        if (isSucc) {
            int refresh_height = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
            listView.startRefresh(refresh_height);
        }
    }

    /**
     * Gesture selection toggles items only in select mode and ignores them otherwise.
     */
    class PhotoSelectionListener implements GestureSelectListener.GestureCallback {
        @Override
        public void selectItem(int pos) {
            if (selectionManager.isSelectMode()) {
                selectionManager.setItemChecked(pos, !selectionManager.isItemChecked(pos));
                refreshSelection();
            }
        }

        @Override
        public void refreshSelection() {
            if (selectionManager.isSelectMode()) {
                notifyDataSetChanged();
                menuProvider.updateSelectionBar();
            }
        }

    }

    /**
     * Returns the same provider for the fragment's whole life, so its cached views are shared.
     */
    @Override
    public ViewFactory getPresenter() {
        return menuProvider;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the flag once, so each clear-cache event causes one refresh on the next resume.
        if (needRefresh) {
            needRefresh = false;
            int refresh_height = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
            listView.startRefresh(refresh_height);
        }

    }
}
