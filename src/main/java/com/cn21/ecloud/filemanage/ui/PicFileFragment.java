/*
 * Shows a paged list of picture files, loading each page through a PicFileListAgent and keeping
 * the results in fileItems, which a CategoryPicListWorker renders through a DataBaseAdapter. The
 * first load in onActivityCreated asks for cached data. Pull-to-refresh reloads the initial
 * request from the network, and load-more asks for the page after currentParam. RefreshCallback
 * replaces the list, while LoadMoreCallback appends to it and keeps currentParam's page number in
 * units of the initial page size. Long clicks, drag gestures and the ToolbarController views drive
 * a selection mode, and hasMore() leaves that mode or closes open menus. onCreate must run before
 * onCreateView and onActivityCreated, because it sets requestParam and fileLoader.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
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

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.DisplayMyPic;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.GroupSelectionState;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.touch.GestureSelectListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.PicFileListAgent;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.ui.listworker.CategoryPicListWorker;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.FolderPath;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PicFileFragment extends FileManageBaseFragment implements HasMoreProvider, PaddingTopAware {
    /**
     * Log tag used when RefreshCallback reports where its data came from.
     */
    private final String TAG = "PicFileFragment";
    /**
     * When non-null, hasMore() hides this view's menu instead of leaving selection mode;
     * hideBottomMenu reads menu_rlyt and blank_llyt from it.
     */
    View bottomMenuView;
    /**
     * Reset to false each time animateItems starts.
     */
    boolean animating;
    /**
     * Screen target of the fly animation, with x at index 0 and y at index 1; startFlyAnimation
     * does nothing while this is null.
     */
    private int[] animTargetPos;
    /**
     * Assigned in onCreateView and used there and later for inflating layouts and reading
     * resources.
     */
    Context mContext;
    /**
     * Bound by ButterKnife.inject in onCreateView, like the other injected views below.
     */
    @InjectView(R.id.listview)
    protected XListView mListView;
    /**
     * Becomes the list's empty view when a refresh fails with a network exception.
     */
    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    // 网络错误页面的重新加载按钮
    @InjectView(R.id.network_refresh_btn)
    protected TextView mNetworkRefreshBtn;
    /**
     * Clicking this tip opens the handler built in onCreateView with OpenSettingsClickListener.
     */
    @InjectView(R.id.net_tip_text)
    protected TextView mNetTipText;
    // 服务器错误页面
    @InjectView(R.id.service_error_layout)
    protected LinearLayout mServiceErrorLayout;
    // 服务器错误页面的重试按钮
    @InjectView(R.id.refresh_btn)
    protected TextView mServiceRefreshBtn;
    /**
     * Becomes the list's empty view after a successful network refresh, or after a failure with a
     * null exception.
     */
    @InjectView(R.id.empty_layout)
    protected LinearLayout mEmptyLayout;
    // 列表无数据时的提示语
    @InjectView(R.id.empty_txt)
    protected TextView mEmptyTxt;
    /**
     * Made visible in onCreateView with a SortRefreshClickListener attached.
     */
    @InjectView(R.id.empty_btn)
    protected TextView mEmptyBtn;
    /**
     * Given a PicStorageClickListener in onCreateView.
     */
    @InjectView(R.id.feeding_back)
    protected TextView mFeedingBackBtn;
    /**
     * Inflated once in onCreateView and added to or removed from the list by showErrorHeader and
     * hideErrorHeader; headerShown keeps it from being added twice.
     */
    private View errorTipHeader;
    // 标识是否显示错误提示的header
    private boolean headerShown = false;
    // 当前列表的参数
    protected FileListParams currentParam;
    boolean isOpen = false;
    // 删除确认框
    ConfirmDialog2 deleteDialog;
     // 文件列表返回的数据
    protected final List<FolderOrFile> fileItems = new ArrayList<FolderOrFile>();
    /**
     * When showing, it is dismissed by RefreshCallback on both success and failure.
     */
    LoadingDialog loadingDialog;

    // 加载更多回调
    class LoadMoreCallback extends BaseAsyncTask {
        /**
         * The parameters this load was sent with; handleResult derives currentParam from them and
         * onError builds a merged reload from them.
         */
        private FileListParams requestParam;
        
        public LoadMoreCallback(FileListParams requestParam) {
            this.requestParam = requestParam;
        }

        @Override
        public void onError(Exception exception) {
            // Results can arrive after the host activity has gone; returning here keeps the
            // callback from touching views or resources then.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            
            if (exception instanceof FileListVersionException) {
                // 文件列表版本变化后，从第一页重新加载已加载过的数据
                FileListParams loadCacheParam = requestParam.copy();
                // After a list-version change, every page loaded so far is fetched again as one
                // page 1 with a larger size. For example, pageSize 30 and pageNum 3 give pageNum 1
                // and pageSize 90, read from the network with forceRefresh.
                loadCacheParam.pageNum = 1;
                loadCacheParam.pageSize = (requestParam.pageSize * requestParam.pageNum);
                loadCacheParam.fromCache = false;
                loadCacheParam.forceRefresh = true;
                // The new callback is bound to the merged parameters, so its handleResult takes
                // the page-1 branch and clears the list before filling it.
                loadFolderCached(loadCacheParam, new LoadMoreCallback(loadCacheParam));
            } else {
                // Any other failure stops the load-more footer and reports the error message
                // through showError.
                resetListView();
                showError(exception, "");
            }

            // Checked apart from the branch above, so a server response error also shows the error
            // header at the top of the list.
            if (exception != null && exception instanceof ECloudResponseException) {
                showErrorHeader();
            }

        }

        @Override
        public void onPostExecute(Object result) {
            // The cast expects the loader to deliver a FileList.
            handleResult((FileList) result);
        }

        /**
         * Turns the loaded page into list items, updates currentParam and decides from the page's
         * fill whether more pages can be loaded.
         */
        public void handleResult(FileList result) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            
            resetListView();
            // A copy, so that later changes to currentParam never alter this callback's request.
            currentParam = requestParam.copy();
            List<FolderOrFile> items = null;
            boolean needClearList = false;
            // Page 1 here means a merged reload of several pages, so the page number is converted
            // back to the initial page size.
            if (requestParam.pageNum == 1) {
                // 当取的是第一页的内容的时候，按初始页大小换算当前页码
                int pageSize = PicFileFragment.this.requestParam.pageSize;
                // Rounds up. For example, a merged size of 90 with a base size of 30 gives page 3,
                // and 100 with 30 gives 3 + 1 = 4; the base size must be non-zero.
                currentParam.pageNum = (requestParam.pageSize / pageSize)
                        + (requestParam.pageSize % pageSize == 0 ? 0 : 1);
                currentParam.pageSize = pageSize;
                // A merged reload replaces the list; every other page is appended.
                needClearList = true;
            }

            items = FileMenuUtils.toFolderOrFileList(result);
            setFileList(items, needClearList);
            // 取到的结果不少于一页时还有更多数据
            boolean hasmore = (items == null) || (items.size() < requestParam.pageSize) ? false : true;
            hasMore = hasmore;
            enablePullLoad(hasmore);
            // A successful page clears any error header shown earlier.
            hideErrorHeader();
        }

    }
    
    // 第一次加载或者下拉刷新回调
    class RefreshCallback extends BaseAsyncTask {

        /**
         * The parameters of this first load or refresh; its fromCache flag chooses between the
         * cached and the network handling below.
         */
        private FileListParams requestParam;
        
        public RefreshCallback(FileListParams requestParam) {
            this.requestParam = requestParam;
        }
        
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onError(Exception exception) {
            // Skips all UI work once the host activity is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            
            // Ends the pull-to-refresh indicator, whatever the error.
            stopListLoading();
            // When items are already shown, the list stays and the error is only reported: a
            // network error shows a toast, a server error shows the header, and anything else
            // shows a generic toast. With an empty list, the header is hidden and the empty view
            // set below explains the error.
            if (fileItems != null && fileItems.size() > 0) {
                if (exception != null && NetworkUtils.isNetworkException(exception)) {
                    CommonUtils.showToast(ApplicationEx.app,getString(R.string.network_exception));
                } else if (exception != null && exception instanceof ECloudResponseException) {
                    showErrorHeader();
                } else {
                    CommonUtils.showToast(ApplicationEx.app, "加载失败");
                }
            } else {
                hideErrorHeader();
            }
            // 异常情况
            updateEmptyView(exception);
        }

        @Override
        public void onPostExecute(Object result) {
            // The cast expects the loader to deliver a FileList.
            handleResult((FileList) result);
        }

        /**
         * Replaces the whole list with the loaded files, resets currentParam, and either starts
         * the list's refresh state for cached data or records the refresh time for network data.
         */
        public void handleResult(FileList files) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            
            stopListLoading();
            List<FolderOrFile> items = null;
            items = FileMenuUtils.toFolderOrFileList(files);
            // A refresh always clears the old items before adding the new ones.
            setFileList(items, true);
            currentParam = requestParam.copy();
            // When this refresh used a different page size from the initial request, currentParam
            // is converted to the initial size. For example, a size of 60 with a base size of 30
            // gives pageNum 2 and pageSize 30.
            if (requestParam.pageSize != PicFileFragment.this.requestParam.pageSize) {
                // 页大小与初始请求不同时，按初始页大小换算当前页码
                int pageSize = PicFileFragment.this.requestParam.pageSize;
                currentParam.pageNum = (requestParam.pageSize / pageSize)
                        + (requestParam.pageSize % pageSize == 0 ? 0 : 1);
                currentParam.pageSize = pageSize;
            }
            // Same rule as in LoadMoreCallback: more pages exist only when the full requested size
            // came back.
            boolean hasmore = (items == null) || (items.size() < requestParam.pageSize) ? false : true;
            hasMore = hasmore;
            enablePullLoad(hasmore);
            // A cached result puts the list into its refresh state at the refresh_height
            // dimension; a network result only stamps the current time as the refresh time.
            if (requestParam.fromCache) {
                // 当是从缓存中读取的时候
                int height = (int) mContext.getResources().getDimension(R.dimen.refresh_height);
                mListView.startRefresh(height);
            } else {
                setRefreshTime(DateUtils.getNowDateNormal());
            }
            Logger2.i(TAG, "加载数据结束，来自缓存=" + requestParam.fromCache);
            // The empty layout is attached only after network data has arrived, so a cached result
            // does not set it.
            if (!requestParam.fromCache) {
                updateEmptyView(null);
            }
            // Any successful load clears the error header.
            hideErrorHeader();
        }
    }

    /**
     * Expects an array of at least two ints: screen x at index 0 and screen y at index 1, as
     * animateItems reads them.
     */
    public void setAnimTarget(int[] animTargetPos) {
        this.animTargetPos = animTargetPos;
    }

    /**
     * Stores the callback in the private field declared further down.
     */
    public void setFragmentCallback(FolderPath fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * Connects the list's pull-to-refresh and load-more gestures to the loader.
     */
    class ListEventListener implements XListView.ListViewListener {

        @Override
        public void onRefresh() {
            // A refresh starts again from the initial request, that is from the first page rather
            // than from currentParam, and applies the sort field and order saved in
            // AppPreferences.
            FileListParams params = requestParam.copy();
            params.forceRefresh = true;
            params.fromCache = false;
            params.orderBy = AppPreferences
                    .getFileSortField(getActivity());
            params.descending = AppPreferences
                    .isSortOrderDescending(getActivity());

            loadFolder(params, new RefreshCallback(params));
        }

        @Override
        public void onLoadMore() {
            // Continues from currentParam, which always holds the last loaded page in units of the
            // initial page size.
            FileListParams params = currentParam.copy();
            params.pageNum += 1;
            params.fromCache = false;//加载更多功能 不进行缓存策略 不必从缓存拿取数据一次了
            params.forceRefresh = false;
            // The page number is above 1 here, so LoadMoreCallback appends the result unless a
            // version change forces a merged reload.
            loadFolderCached(params, new LoadMoreCallback(params));
        }

    }

    /**
     * Only a file whose type is 1 opens the viewer, which receives every file in fileItems with
     * that same type; other types are ignored.
     */
    protected void openImage(File currentFile) {
        if ((getActivity() == null) || (getActivity().isFinishing())) {
            // Without a live activity there is nothing to start the viewer from, so only a toast
            // is shown.
            CommonUtils.showToast(ApplicationEx.app, "很抱歉，出错了");
            return;
        }

        switch (currentFile.type) {
        case 1: {
            // 取出图片
            ArrayList<File> imageList = CommonUtils.filterFilesByType(
                    FileMenuUtils.getFilesOnly(fileItems), 1);
            for(File f : imageList) {
                // Each file handed to the viewer gets downloadType 3L, the same value
                // downloadFiles sets.
                f.downloadType = 3L;
            }

            // The image list is parked on the application object under the viewer's class name,
            // and the intent carries only that key.
            ApplicationEx ex = (ApplicationEx) getActivity().getApplication();
            ex.setInternalActivityParam(DisplayMyPic.class.getName(), imageList);
            Intent intent = new Intent();
            // 默认选中点击的图片
            intent.putExtra("activeImageIndex", imageList.indexOf(currentFile));
            intent.putExtra("imageListKey", DisplayMyPic.class.getName());
            // Taken from the isFromPrivateZoon argument read in onCreate.
            intent.putExtra("isBottomMenuDisable", fromPrivateZone);
            intent.putExtra("intentKeyFrom", 4);
            intent.setClass(getActivity(), DisplayMyPic.class);
            try {
                startActivity(intent);
            } catch (Exception e) {
                // Uses the same key as the set call above when the viewer cannot be started.
                ex.receiveInternalActivityParam(DisplayMyPic.class.getName());
            }
            break;
        }
        default:
            break;
        }
    }

    // 根据异常设置列表的空页面
    private void updateEmptyView(Exception exception) {
        // A null exception means the load succeeded, so the plain empty layout is used. Exceptions
        // that are neither network nor server errors leave the previous empty view in place.
        if (exception == null) {
            mListView.setEmptyView(mEmptyLayout);
        } else if (NetworkUtils.isNetworkException(exception)) {
            mListView.setEmptyView(mNetworkErrorLayout);
        } else if (exception instanceof ECloudResponseException) {
            mListView.setEmptyView(mServiceErrorLayout);
        }
    }

    /**
     * Plays the exit animations on the menu and on its blank area, and hands the decor view to
     * FadeOutRemoveListener for the end of the menu animation.
     */
    private void hideBottomMenu() {
        // 隐藏底部菜单
        final View decorView = getActivity().getWindow().getDecorView();

        // Clearing first stops any animation still running before the exit animation starts.
        final RelativeLayout rLayout = (RelativeLayout) bottomMenuView.findViewById(R.id.menu_rlyt);
        rLayout.clearAnimation();
        Animation mAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.bottom_view_out);
        // Fill-after keeps the views at their final state once the animation ends.
        mAnim.setFillAfter(true);
        mAnim.setAnimationListener(new FadeOutRemoveListener(this, decorView));
        rLayout.startAnimation(mAnim);

        FrameLayout fLayout = (FrameLayout) bottomMenuView.findViewById(R.id.blank_llyt);
        fLayout.clearAnimation();
        Animation tempAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.blank_llyt_out);
        tempAnim.setFillAfter(true);
        fLayout.startAnimation(tempAnim);
    }
    
    /**
     * Supplies the views returned by getPresenter: the more button, the selection count bar and
     * the action footer. Each view is inflated on the first call and the same instance is returned
     * afterwards.
     */
    class ToolbarController implements ViewFactory {
        /**
         * Lets the listener classes built here reach the enclosing fragment.
         */
        final PicFileFragment fragment = PicFileFragment.this;
        private View countHeader;
        private View leftView;
        private View footerView;
        private View moreView;//列表上更多按钮
        private PopupWindow popupWindow;
        private RightMenuView rightMenu;
        
        /**
         * Builds the menu on first use, closes any popup that is already open, then opens a new
         * focusable popup below the more button and lowers the window alpha to
         * AppConfig2.popupWindowAlpha.
         */
        final void showRightMenu() {
            if (rightMenu == null) {
                createRightMenu();
            }
            dismissRightMenu();
            popupWindow = new PopupWindow(rightMenu.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = AppConfig2.popupWindowAlpha;
            getActivity().getWindow().setAttributes(params);
            
            popupWindow.setOnDismissListener(new PicPopupDismissListener(this));
            // The x offset moves left by the menu width, then right by the corner-edge size and
            // half the button width, so the menu's pointer corner sits under the button's center;
            // the y offset moves the menu up by right_top_menu_yoff.
            int px = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width) + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge) + moreView.getWidth() / 2;
            int yPx = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            popupWindow.showAsDropDown(moreView, px, yPx);
        }
        
        /**
         * Safe to call when no popup is open; the reference is cleared so the next showRightMenu
         * creates a new popup.
         */
        final void dismissRightMenu() {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
        
        /**
         * Disables the more button and shows its pressed icon while the list is empty; otherwise
         * it enables the button and applies the VIP or normal icon.
         */
        private void refreshMoreButton() {
            // createHeaderView returns the cached moreView after its first call; the cast expects
            // the root of simple_imgv to be an ImageView.
            ImageView imageView = (ImageView) createHeaderView(LayoutInflater.from(mContext), null);
            if (fileItems.size() <= 0) {
                imageView.setEnabled(false);
                imageView.setImageResource(R.drawable.header_more_pressed);
            } else {
                imageView.setEnabled(true);
                imageView.setSelected(true);
                if (PrivilegeManager.getInstance().isVip()) {
                    VipThemeManager.getInstance().applyHeaderMoreIcon(imageView);
                } else {
                    imageView.setImageResource(R.drawable.header_more_selector);
                }
            }
        }
        
        /**
         * The menu holds one "选择" item; VipThemeManager then restyles its icon.
         */
        private void createRightMenu() {
            rightMenu = 
                    new RightMenuView(mContext)
                   .addItem(R.drawable.menu_select_normal, "选择", new PicDeleteClickListener(this));
            VipThemeManager.getInstance().applySelectIcon(rightMenu.getContentView());
        }
        
        @Override
        public View createItemView(LayoutInflater clicker, ViewGroup confirmClicker) {
            return leftView;
        }

        /**
         * Inflates moreView once; later calls return the same view and do not use the inflater.
         */
        @Override
        public View createHeaderView(LayoutInflater cancelClicker, ViewGroup menuItemClick) {
            if (moreView == null) {
                moreView = cancelClicker.inflate(R.layout.simple_imgv, null);

                moreView.setOnClickListener(new PicBackClickListener(this));
            }
            return moreView;
        }

        /**
         * Returns the selection count bar with its cancel and select-all controls, inflated on the
         * first call.
         */
        @Override
        public View createFooterView(LayoutInflater cancelClicker, ViewGroup menuItemClick) {
            if (countHeader == null) {
                countHeader = cancelClicker.inflate(R.layout.header_show_count, null);
                View _view = countHeader.findViewById(R.id.cancle_tv);
                _view.setOnClickListener(new PicNavBackClickListener(this));
                _view = countHeader.findViewById(R.id.select_tv);
                _view.setOnClickListener(new PicSelectModeClickListener(this));
            }
            return countHeader;
        }

        /**
         * Returns the action footer with download and delete enabled for use; the safe and move
         * entries are hidden here.
         */
        @Override
        public View createEmptyView(LayoutInflater clicker, ViewGroup footerClicker) {
            if (footerView == null) {
                footerView = clicker.inflate(R.layout.footer_cloud_tab, null);
                // 下载
                View view = footerView.findViewById(R.id.download_llyt);
                ImageView downloadIcon = (ImageView) footerView.findViewById(R.id.download_icon);
                VipThemeManager.getInstance().applyDownloadButton(downloadIcon);
                TextView downloadTxt = (TextView) footerView.findViewById(R.id.download_txt);
                VipThemeManager.getInstance().applyDownloadButton(downloadTxt);
                view.setOnClickListener(new PicReloadClickListener(this));
                footerView.findViewById(R.id.safe_llyt).setVisibility(View.GONE);
                footerView.findViewById(R.id.move_llyt).setVisibility(View.GONE);
                // 删除
                view = footerView.findViewById(R.id.delete_llyt);
                view.setOnClickListener(new PicRefreshClickListener(this));
            }
            return footerView;
        }
        
        /**
         * Does nothing until the count bar exists. It also reads footerView, so createEmptyView
         * must have run before any selection is shown. For example, three selected files show
         * "已选择3个" and enable delete.
         */
        public void refreshSelectionHeader() {
            if (countHeader != null) {
                boolean existSelect = false;
                TextView _view = (TextView)countHeader.findViewById(R.id.title_tv);
                List<FolderOrFile> selection = picListWorker.getSelectedFiles();
                existSelect = !selection.isEmpty();
                if (!existSelect) {
                    _view.setText("选择文件");
                } else {
                    _view.setText(String.format("已选择%d个", selection.size()));
                }
                _view = (TextView)countHeader.findViewById(R.id.select_tv);
                if (selectionManager.isAllSelected()) {
                    _view.setText(R.string.unselect_all);
                } else {
                    _view.setText(R.string.select_all);
                }
                
                ViewGroup vg = (ViewGroup) footerView.findViewById(R.id.download_llyt);
                // Download needs at least one selected item and no folder in the selection.
                if (!FileMenuUtils.hasFolder(selection) && existSelect) {
                    vg.setEnabled(true);
                } else {
                    vg.setEnabled(false);
                }
                
                // The safe and move entries are enabled only when fileType and mediaType are both
                // 0; safe also stays off if the selection contains a group folder.
                if(currentParam.fileType == 0 
                        && currentParam.mediaType == 0){
                    if(FileMenuUtils.hasGroupFolder(selection)){
                        ((ViewGroup) footerView.findViewById(R.id.safe_llyt)).setEnabled(false);
                    }else{
                        ((ViewGroup) footerView.findViewById(R.id.safe_llyt)).setEnabled(existSelect);
                    }
                    ((ViewGroup) footerView.findViewById(R.id.move_llyt)).setEnabled(existSelect);
                }else{
                    ((ViewGroup) footerView.findViewById(R.id.safe_llyt)).setEnabled(false);
                    ((ViewGroup) footerView.findViewById(R.id.move_llyt)).setEnabled(false);
                }
                
                ((ViewGroup) footerView.findViewById(R.id.delete_llyt)).setEnabled(existSelect);
            }
        }
        
    }

    // 把选中的图片飞向目标位置
    void startFlyAnimation(XListView listView, List<FolderOrFile> items) {
        // Runs only with a target position and at least one item to animate.
        if (listView != null && animTargetPos != null && items != null && items.size() > 0) {
            animateItems(listView, items, animTargetPos[0], animTargetPos[1]);
        }
    }

    /**
     * Copies each selected image that is currently visible into an overlay layer on the decor
     * view. Each copy shrinks to a fifth of its size while it moves toward the target over 1500
     * ms, and FadeOutLayoutListener receives the decor view and the layer.
     */
    private void animateItems(final XListView listView, List<FolderOrFile> items,
            final int pageX, final int pageY) {
        // The cast expects the window's decor view to be a FrameLayout.
        final FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        RelativeLayout animRlyt = new RelativeLayout(getActivity());
        // 覆盖在整个窗口上、不接收触摸和焦点的动画层
        decor.addView(animRlyt, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT));
        int statusHeight;
        animating = false;
        // Only rows currently attached to the list are visited, so selected images scrolled off
        // screen are not animated.
        for(int i = 0; i < listView.getChildCount(); i++) {
            final View view = listView.getChildAt(i);
            if(view == null) {
                continue;
            }
            
            Object tag = view.getTag();
            // Skips list headers and any row whose tag is not an image-row holder.
            if(!(tag instanceof CategoryPicListWorker.ImgsViewHolder)) {
                continue;
            }
            CategoryPicListWorker.ImgsViewHolder holder = (CategoryPicListWorker.ImgsViewHolder) tag;
            // statusHeight stays 0, so the start Y equals the image's raw screen Y.
            statusHeight = 0;
            final CategoryPicListWorker.ImagesLine group = holder.imagesLine;
            // The index of a file within its row picks one of the four image views; an index of 4
            // or more is skipped.
            for(int idx = 0; group != null && idx < group.files.size(); idx++) {
                if(!items.contains(group.files.get(idx))) {
                    continue;
                }
                
                ImageView[] images = new ImageView[4];
                int mapIndex = 0;
                images[mapIndex++] = holder.showImg1;
                images[mapIndex++] = holder.showImg2;
                images[mapIndex++] = holder.showImg3;
                images[mapIndex++] = holder.showImg4;
                
                if(idx >= images.length) {
                    continue;
                }
                ImageView selectedView = images[idx];
                final int[] locAttr = new int[2];
                selectedView.getLocationOnScreen(locAttr);
                
                Drawable dawable = selectedView.getDrawable();
                final int startPageX = locAttr[0] ;
                final int startPageY = locAttr[1] - statusHeight;
                int width = selectedView.getWidth();
                int height = selectedView.getHeight();
                final ImageView imgv = new ImageView(getActivity());
                imgv.setScaleType(ImageView.ScaleType.FIT_XY);
                imgv.setImageDrawable(dawable);
                
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.topMargin = startPageY;
                params.leftMargin = startPageX;
                animRlyt.addView(imgv, params);
                // Moves by the distance from the start to the target, with the start shifted by a
                // tenth of the view size. For example, start x 100, width 200 and target x 500
                // give 500 - (100 - 20) = 420.
                TranslateAnimation transAnim = new TranslateAnimation(0, pageX - (startPageX - width / 10), 
                        0, pageY - (startPageY - height / 10));
                transAnim.setDuration(1500);
                transAnim.setFillAfter(true);
                // The scale pivot is the view's top-left corner, so the image shrinks toward that
                // corner while it moves.
                ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, 
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                scaleAnim.setDuration(1500);
                scaleAnim.setFillAfter(true);
                
                // 动画集合
                AnimationSet transSet = new AnimationSet(true);
                transSet.setFillAfter(true);
                transSet.addAnimation(scaleAnim);
                transSet.addAnimation(transAnim);
                // Each image gets its own set and listener, but every listener receives the same
                // overlay layer.
                transSet.setAnimationListener(new FadeOutLayoutListener(this, decor, animRlyt));
                
                imgv.clearAnimation();
                // setAnimation, unlike startAnimation, makes the animation begin when the view is
                // next drawn.
                imgv.setAnimation(transSet);
            }
        }
    }
    
    /**
     * Handles drag selection: items are toggled only while selection mode is on.
     */
    class SelectionTouchListener implements GestureSelectListener.GestureCallback {

        @Override
        public void selectItem(int position) {
            if(selectionManager.isSelectMode()) {
                // Flips the checked state of the row under the gesture, then redraws the list and
                // the count bar.
                selectionManager.setItemChecked(position, !selectionManager.isItemChecked(position));
                refreshSelection();
            }
        }

        @Override
        public void refreshSelection() {
            if(selectionManager.isSelectMode()) {
                notifyDataSetChanged();
                toolbarController.refreshSelectionHeader();
            }
        }
    }
    
    /**
     * Set only through setFragmentCallback.
     */
    private FolderPath fragmentCallback;
    /**
     * Created on the first notifyDataSetChanged; onCreateView attaches it again if the view is
     * rebuilt after it exists.
     */
    protected DataBaseAdapter listAdapter;
    /**
     * Comes from picListWorker and stays null until the first notifyDataSetChanged, which is why
     * the edit-mode methods check it.
     */
    protected Selectable selectionManager;
    protected CategoryPicListWorker picListWorker;
    protected FileOperator fileLoader;
    /**
     * Holds whether more pages can be loaded; set after each page and overwritten with the list's
     * pull-load state by enterEditMode.
     */
    private boolean hasMore = false;
    /**
     * -1 means no padding is pending; a value is kept here while the list view does not exist and
     * is applied in onCreateView.
     */
    private int pendingPaddingTop = -1;
    /**
     * -1 means none; restored from saved state and applied in onCreateView.
     */
    private int outlineBottomMargin = -1;
    private boolean fromPrivateZone = false;
    private long savedFolderId = -1;
    
    /**
     * The initial request read from the fragment arguments; its page size is the unit for every
     * page-number conversion.
     */
    FileListParams requestParam;
    private GestureSelectListener gestureListener;
    List<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Created with the fragment, so it is never null after construction.
     */
    private ToolbarController toolbarController = new ToolbarController();
    
    @Override
    public ViewFactory getPresenter() {
        return toolbarController;
    }

    /**
     * Handles a back-style action and reports whether it consumed it. An open delete dialog is
     * closed first, then the bottom menu is hidden or selection mode is left. For example, a
     * dialog open in selection mode is closed, selection mode ends, and true is returned.
     */
    @Override
    public boolean hasMore() {
        boolean actionTaken = true;
        
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        if (bottomMenuView != null) {
            hideBottomMenu();
        } else if (selectionManager != null && selectionManager.isSelectMode()) {
            exitEditMode();
        } else {
            actionTaken = false;
        }
        
        return actionTaken;
    }
    
    class PicItemListener implements CategoryPicListWorker.ItemListener {

        @Override
        public void onDateHeaderClick(int position) {
            // The cast expects the selection object to support groups. A tap on a date header
            // selects the whole group unless it is already fully selected, in which case it clears
            // the group.
            GroupSelectionState selection = (GroupSelectionState) selectionManager;
            selection.setGroupChecked(position, !selection.isGroupFullySelected(position));
            notifyDataSetChanged();
            toolbarController.refreshSelectionHeader();
        }

        @Override
        public void onItemClick(FolderOrFile content, int position) {
            // In selection mode a tap toggles the item; otherwise it opens the image.
            if (selectionManager.isSelectMode()) {
                boolean checked = selectionManager.isItemChecked(position);
                selectionManager.setItemChecked(position, !checked);
                notifyDataSetChanged();

                toolbarController.refreshSelectionHeader();
            } else {
                openImage(content.nfile);
            }
        }

        @Override
        public void onItemLongClick(FolderOrFile content, int position) {
            // A long click enters selection mode if needed, then toggles the item only if it is
            // selectable.
            if (!selectionManager.isSelectMode()) {
                enterEditMode();
            }
            if (selectionManager.isSelectable(position)) {
                boolean checked = selectionManager.isItemChecked(position);
                selectionManager.setItemChecked(position, !checked);
                notifyDataSetChanged();

                toolbarController.refreshSelectionHeader();
            }
        }

    }
    
    /**
     * Restores saved layout values, reads the required RequestParam argument and builds the loader
     * on the host's serial executor. The host must be a BaseActivity, and the EventBus
     * registration is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
            outlineBottomMargin = savedInstanceState
                    .getInt("mListViewOutlineBottomMargin");
            savedFolderId = savedInstanceState.getLong("savedCurFolderId", -1);
        }
        // The arguments must contain a serialized FileListParams, or requestParam stays null and
        // the copy on the next line fails.
        requestParam = (FileListParams) getArguments().getSerializable("RequestParam");
        currentParam = requestParam.copy();
        fromPrivateZone = getArguments().getBoolean("isFromPrivateZoon", false);
        BaseActivity activity = (BaseActivity) getActivity();
        fileLoader = new PicFileListAgent(activity.getSerialExecutor(),
                activity.getAutoCancelController());
        EventBus.getDefault().register(this);
    }
    
    /**
     * Binds the views, sets up the list and its error and empty views, and attaches an existing
     * adapter again when the view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.file_list, null);
        ButterKnife.inject(this, rootView);

        mListView.setBackgroundColor(Color.WHITE);
        mListView.setXListViewListener(new ListEventListener());
        // Pull-load stays off until the first result shows whether a full page came back.
        mListView.setPullLoadEnable(false);
        onInitListView();
        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);
        mListView.setFooterBlankShow(true);
        // Applies padding and margin that arrived before the view existed or were restored from
        // saved state.
        if (pendingPaddingTop != -1) {
            mListView.setPaddingTop(pendingPaddingTop);
        }
        if (outlineBottomMargin != -1) {
            mListView.setOutlineBottomMargin(outlineBottomMargin);
        }

        mFeedingBackBtn.setOnClickListener(new PicStorageClickListener(this));
        
        mServiceRefreshBtn.setOnClickListener(new RefreshClickListener(this));
        
        mNetworkErrorLayout = (LinearLayout) rootView.findViewById(R.id.network_error_layout);
        mNetworkRefreshBtn = (TextView) rootView.findViewById(R.id.network_refresh_btn);
        mNetworkRefreshBtn.setOnClickListener(new ReloadNoMultiClickListener2(this));
        mNetTipText = (TextView) rootView.findViewById(R.id.net_tip_text);
        mNetTipText.setOnClickListener(new OpenSettingsClickListener(this));
        
        mEmptyTxt.setText("还没有图片哦");
        mEmptyBtn.setVisibility(View.VISIBLE);
        mEmptyBtn.setOnClickListener(new SortRefreshClickListener(this));

        // Inflated here but attached to the list only by showErrorHeader.
        errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        ((TextView) errorTipHeader.findViewById(R.id.error_tip_tv)).setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new ClearAndRefreshListener(this));
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(
                new RefreshOnClickListener(this));
        
        // Shows the last refresh time stored for the current folder, if any history exists.
        FileCache cache = FileCache.create(getActivity(), false);
        FileListHistory history = cache.getHistory(this.currentParam.folderId);
        if (history != null) {
            setRefreshTime(history.lastRefreshTime);
        }
        if (toolbarController != null) {
            toolbarController.refreshMoreButton();
        }
        // The gesture listener receives its selection and index resolver from
        // notifyDataSetChanged, or right below when the adapter already exists.
        gestureListener = new GestureSelectListener(new SelectionTouchListener(), mListView);
        mListView.setOnTouchListener(gestureListener);
        if (listAdapter != null) {
            gestureListener.setSelection(selectionManager);
            gestureListener.setIndexResolver(picListWorker.createListListener(mListView));
            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(picListWorker);
            mListView.setOnItemLongClickListener(picListWorker);
        }
        return rootView;
    }
    
    protected void onInitListView(){
    }
    
    private void setRefreshTime(String refreshtime) {
        if (mListView != null) {
            mListView.setRefreshTime(refreshtime);
        }
    }
    
    /**
     * Clears the list first when clearSource is set, appends src when it is non-null, then updates
     * the more button, the adapter and, in selection mode, the count bar.
     */
    private void setFileList(List<FolderOrFile> src, boolean clearSource) {
        if (clearSource) {
            this.fileItems.clear();
        }
        if (src != null) {
            this.fileItems.addAll(src);
        }

        if (toolbarController != null) {
            toolbarController.refreshMoreButton();
        }
        
        notifyDataSetChanged();
        // notifyDataSetChanged runs first, so selectionManager is already created by the time it
        // is read here.
        if (selectionManager.isSelectMode()) {
            toolbarController.refreshSelectionHeader();
        }
    }
    
    /**
     * The loader decides between cache and network from the fromCache and forceRefresh fields in
     * params.
     */
    void loadFolder(FileListParams params, ResultCallback<FileList> listener) {
        fileLoader.loadFileList(params.folderId, params, listener);
    }

    /**
     * Same call as loadFolder; caching is likewise chosen by the fields set in params.
     */
    private void loadFolderCached(FileListParams params, ResultCallback<FileList> listener) {
        fileLoader.loadFileList(params.folderId, params, listener);
    }
    
    /**
     * Converts the selection to a FileList for the request; DeleteFileTask receives both the
     * fragment and the original selection.
     */
    void deleteFiles(List<FolderOrFile> fileList){
        FileList list = FileMenuUtils.toFileList(fileList);
        fileLoader.deleteFiles(list, new DeleteFileTask(this, fileList));
    }

    /**
     * Starts from the generic message for the exception; server errors with reason 2 or 3 replace
     * it with the fixed texts below.
     */
    void showError(Exception e, String msg) {
        String dMsg = CommonUtils.getErrorMessage(mContext, e);
        if(e != null && e instanceof ECloudResponseException){
        	int reason = ((ECloudResponseException) e).getReason();
        	if(reason == 2){
        	    dMsg = "文件已存在";
        	}else if(reason == 3){
        	    // 文件不存在
        	    dMsg = "文件不存在";
        	}
        }
        CommonUtils.showLoadingDialog(getActivity(), dMsg, 0);
    }
    
    /**
     * For each file and folder in the result, removes the first selected item with the same id
     * from fileItems. A null result changes nothing, and no adapter refresh happens here.
     */
    void removeDeletedFiles(FileList resultList, List<FolderOrFile> selected){
       if(resultList != null){
           for(int i = 0; i < resultList.fileList.size(); i++){
               File file = resultList.fileList.get(i);
               for(int j = 0; j < selected.size(); j++){
                   FolderOrFile item = selected.get(j);
                   if(item.isFile && item.nfile.id == file.id){
                       fileItems.remove(item);
                       break;
                   }
               }
           }
           for(int i = 0; i < resultList.folderList.size(); i++){
               Folder folder = resultList.folderList.get(i);
               for(int j = 0; j < selected.size(); j++){
                   FolderOrFile item = selected.get(j);
                   if(!item.isFile && item.nfolder.id == folder.id){
                       fileItems.remove(item);
                       break;
                   }
               }
           }
       }
    }
    
    /**
     * Used to turn pull-to-refresh off in selection mode and back on when leaving it.
     */
    private void enablePullRefresh(boolean enable) {
        mListView.setPullRefreshEnable(enable);
    }

    private void enablePullLoad(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }
    
    
    /**
     * Adds the error header only if it is not already shown, which keeps it from being added
     * twice.
     */
    private void showErrorHeader() {
        if (mListView != null && errorTipHeader != null && !headerShown) {
            mListView.addHeaderView(errorTipHeader);
            headerShown = true;
        }
    }
    
    /**
     * Reports the time spent in the album module when the fragment is hidden, in the same way as
     * onStop.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (hidden) {
			long time = consumeStayedSeconds();
			if (time > 0) {
				HashMap<String, Object> attrs = new HashMap<String, Object>();
				attrs.put("moduleCode", "cloudAlbum");
				attrs.put("stayTime", time);
				CommonUtils.recordUserAction("firstLevelModuleUse", attrs);
			}
		}
	}

	/**
	 * Removes the header only if showErrorHeader added it.
	 */
	final void hideErrorHeader() {
        if (mListView != null && errorTipHeader != null && headerShown) {
            mListView.removeHeaderView(errorTipHeader);
            headerShown = false;
        }
    }
    
    /**
     * Turns selection mode on, stores the current pull-load state in hasMore and disables
     * pull-to-refresh while items are being selected.
     */
    final void enterEditMode () {
        if(selectionManager != null) {
            selectionManager.setSelectedState(true);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.EDIT);
            this.hasMore = mListView.getPullLoadEnable();
            enablePullRefresh(false);
        }
    }
    
    /**
     * Clears every selection before leaving selection mode, then turns pull-to-refresh back on;
     * pull-load is not changed here.
     */
    final void exitEditMode () {
        if(selectionManager != null) {
            selectionManager.setAllSelected(false);
            selectionManager.setSelectedState(false);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            enablePullRefresh(true);
        }
    }

    /**
     * 通知列表数据发生改变
     */
    final void notifyDataSetChanged() {
        // The first call builds the worker, adapter and selection manager and wires them to the
        // list and the gesture listener, so onCreateView must already have run. Later calls pass
        // fileItems to the worker and refresh the adapter.
        if (listAdapter == null) {
            picListWorker = new CategoryPicListWorker(getActivity(), fileItems, new PicItemListener());
            listAdapter = new DataBaseAdapter(picListWorker);
            selectionManager = picListWorker.getSelection();
            gestureListener.setSelection(selectionManager);
            gestureListener.setIndexResolver(picListWorker.createListListener(mListView));
            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(picListWorker);
            mListView.setOnItemLongClickListener(picListWorker);
        } else {
            picListWorker.setFiles(fileItems);
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the load-more footer state.
     */
    private void resetListView() {
        mListView.stopLoadMore();
    }
    
    
    /**
     * Ends the pull-to-refresh state.
     */
    private void stopListLoading() {
        mListView.stopRefresh();
    }

	/**
	 * Downloads only the files in the selection, with folders left out. Each file gets
	 * downloadType 3L, and the original selection goes to DownloadConfirmCallback.
	 */
	final void downloadFiles(List<FolderOrFile> selectedItems, String path, boolean isOpen) {
		List<File> selectedItemList = FileMenuUtils.getFilesOnly(selectedItems);
		for (File item : selectedItemList) {
			item.downloadType = 3L;
		}
		DownloadConfirmCallback delegate = new DownloadConfirmCallback(this, isOpen, selectedItems);
		PlatformSpaceToken token = new PlatformSpaceToken();
		DownloadManager.getInstance().download((BaseActivity) getActivity(), selectedItemList, path, token, delegate, isOpen);
	}
	
    /**
     * Asks before downloading; NetChangeConfirmListener2 gets the selection and the path, and
     * DismissDialogListener handles cancel.
     */
    final void confirmDownload(final List<FolderOrFile> selectedItems, final String path) {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
        dialog.setConfirmButton(null, new NetChangeConfirmListener2(this, dialog,  selectedItems, path));
        dialog.setCancelButton(null, new DismissDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Stored in deleteDialog so that hasMore() can close it; BatchActionListener receives the
     * selection.
     */
    final void showDeleteConfirm(final List<FolderOrFile> selected) {
        deleteDialog = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());
        deleteDialog.addHeader("确认删除？", null);
        deleteDialog.addTextItem("确定", new BatchActionListener(this, selected));
        deleteDialog.show();
    }

    /* 图片文件被删除时收到该事件 */
    @Subscriber(tag = "PicFileFragmentFileDelete")
    public void onEvent(Long opFileId) {
        // Refreshes the adapter only when an item with that id was actually removed.
        if (FileUtils2.removeFileById(fileItems, opFileId)) {
            notifyDataSetChanged();
        }
    }
    
    /**
     * The first load reads cached data through RefreshCallback, which then starts the list's
     * refresh state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FileListParams params = requestParam.copy();
        params.fromCache = true;
        loadFolder(params, new RefreshCallback(params));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the time spent in the album module; only a positive time is recorded.
        long time = consumeStayedSeconds();
        if (time > 0) {
            HashMap<String, Object> attrs = new HashMap<String, Object>();
            attrs.put("moduleCode", "cloudAlbum");
            attrs.put("stayTime", time);
            CommonUtils.recordUserAction("firstLevelModuleUse", attrs);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the padding and margin are saved; onCreate reads them back under the same keys.
        outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", outlineBottomMargin);
    }
    
    /**
     * Applied at once when the list exists; otherwise kept until onCreateView.
     */
    @Override
    public void setPaddingTop(int pad) {
        applyPaddingTop(pad);
    }

    /**
     * Without a list view, the value is stored in pendingPaddingTop and applied in onCreateView.
     */
    private void applyPaddingTop(int pad) {
        if (mListView != null) {
            mListView.setPaddingTop(pad);
        } else {
            pendingPaddingTop = pad;
        }
    }
    
}
