/*
 * Shows the current family's photos as a paged, date-grouped picture grid with pull-to-refresh,
 * load-more, multi-select and bulk download, delete, move and save-to-personal-cloud actions.
 * After the activity is created, a FamilyInfoPresenter selects a family. Its callbacks, or a
 * "familyChanged" event, lead to switchFamily, which points baseQuery at that family's space and
 * starts a RefreshTask; scrolling starts LoadMoreTask requests built from currentFolder. Both
 * tasks feed updateList, which rewrites the shared pictureList. notifyDataSetChanged then builds
 * the list worker, adapter and selection state on its first call; the item, gesture and
 * selection-bar listeners all read these. baseQuery is built in onCreate, while mContext,
 * mListView and the injected views exist only after onCreateView, so loads must not start earlier.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.api.FamilyInfoPresenter;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.cache.FileCache;
import com.cn21.ecloud.cache.PhotoFileCache;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.GroupSelectable;
import com.cn21.ecloud.common.adapter.GroupSelectionState;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.common.touch.GestureSelectListener;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileOperator;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.cache.PicFileListAgent;
import com.cn21.ecloud.filemanage.exception.FileListVersionException;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.listworker.CategoryPicListWorker;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BitmapUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * FamilyInfoCallback delivers the family lookup and creation results, HasMoreProvider's hasMore is
 * used to close dialogs or selection mode, and PaddingTopAware forwards a top padding to the list
 * view.
 */
public class FamilyPictureFragment extends FileManageBaseFragment implements
        FamilyInfoPresenter.FamilyInfoCallback, HasMoreProvider, PaddingTopAware {
    private final String TAG = "FamilyPictureFragment";

    /**
     * Connects XListView's pull-down and pull-up gestures to full refreshes and page loads.
     */
    class ListViewListenerImpl implements XListView.ListViewListener {
        @Override
        public void onLoadMore() {
            // Works on a copy so that currentFolder only advances when LoadMoreTask succeeds; a
            // failed page leaves it untouched. For example, with currentFolder at page 2 of size
            // 30, this requests page 3.
            FileListParams next = FamilyPictureFragment.this.currentFolder.copy();
            next.pageNum++;
            // Later pages always come from the server and are appended rather than replacing the
            // list.
            next.fromCache = false;
            next.isRefresh = false;
            FamilyPictureFragment.this.loadFolderPage(next, new LoadMoreTask(next));
        }

        @Override
        public void onRefresh() {
            FamilyPictureFragment.this.onPullRefresh();
        }
    }

    /**
     * Receives taps from the picture grid; in selection mode taps toggle checks instead of opening
     * images.
     */
    class PictureItemListener implements CategoryPicListWorker.ItemListener {
        PictureItemListener() {
        }

        @Override
        public void onItemClick(FolderOrFile file, int position) {
            // Each toggle is followed by a redraw and a header update, so the selected count and
            // the enabled state of the footer buttons stay in step with the checks.
            if (FamilyPictureFragment.this.selectionManager.isSelectMode()) {
                boolean checked = FamilyPictureFragment.this.selectionManager.isItemChecked(position);
                FamilyPictureFragment.this.selectionManager.setItemChecked(position, !checked);
                FamilyPictureFragment.this.notifyDataSetChanged();
                FamilyPictureFragment.this.selectionBar.updateSelectionHeader();
                return;
            }
            // Hands over the whole pictureList, not just the tapped file, together with the
            // current family's space token, so the viewer gets the full list and the right space.
            OpenFileProcess.getInstance().openImage(FamilyPictureFragment.this.getActivity(),
                    FamilyPictureFragment.this.pictureList, file.nfile, FamilyPictureFragment.this.currentFolder.spaceToken);
        }

        @Override
        public void onItemLongClick(FolderOrFile file, int position) {
            // A null file is ignored. Otherwise selection mode is entered if needed, and then the
            // pressed item is toggled only if the selection accepts that position.
            if (file != null) {
                if (!FamilyPictureFragment.this.selectionManager.isSelectMode()) {
                    FamilyPictureFragment.this.enterSelectMode();
                }
                if (FamilyPictureFragment.this.selectionManager.isSelectable(position)) {
                    boolean checked = FamilyPictureFragment.this.selectionManager.isItemChecked(position);

                    FamilyPictureFragment.this.selectionManager.setItemChecked(position, !checked);
                    FamilyPictureFragment.this.notifyDataSetChanged();
                    FamilyPictureFragment.this.selectionBar.updateSelectionHeader();
                }
            }
        }

        @Override
        public void onDateHeaderClick(int position) {
            // Assumes that the selection object from the list worker also implements
            // GroupSelectionState. A header click checks the whole date group, or unchecks it when
            // every item in it is already checked.
            GroupSelectionState selection = (GroupSelectionState) FamilyPictureFragment.this.selectionManager;
            boolean checked = selection.isGroupFullySelected(position);
            selection.setGroupChecked(position, !checked);
            FamilyPictureFragment.this.notifyDataSetChanged();
            FamilyPictureFragment.this.selectionBar.updateSelectionHeader();
        }
    }

    /**
     * ViewFactory handed to the host through getPresenter. It inflates on demand and caches the
     * top-right select button, the selection header (count, cancel and select-all) and the action
     * footer (download, delete, move, resave), and keeps their state in step with pictureList and
     * the selection.
     */
    class FamilyPictureActions implements ViewFactory {
        final FamilyPictureFragment fragment = FamilyPictureFragment.this;
        final FamilyPictureFragment familyFragment = FamilyPictureFragment.this;

        private View defaultTopBar;
        private View selectButtonView;
        private View selectionFooterView;
        private View selectionHeaderView;

        FamilyPictureActions() {
        }

        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            return defaultTopBar;
        }

        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
            // Inflated and wired only once; later calls return the cached view, which lets
            // updateEnabledState reach the button by calling this method again without a real
            // parent.
            if (selectButtonView == null) {
                selectButtonView = inflater.inflate(R.layout.simple_imgv, null);
                ((ImageView) selectButtonView).setImageResource(R.drawable.right_top_menu_choose_selector);
                VipThemeManager.getInstance().applyTopRightMenuIcon(selectButtonView);

                selectButtonView.setOnClickListener(new FamilyPictureBarClickListener(this));
            }
            return selectButtonView;
        }

        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup container) {
            // Despite being the footer factory method, this builds the selection header: a title
            // for the selected count, a cancel view and a select-all toggle. It is cached so that
            // updateSelectionHeader can find it.
            if (selectionHeaderView == null) {
                selectionHeaderView = inflater.inflate(R.layout.header_show_count, null);

                View cancelTV = selectionHeaderView.findViewById(R.id.cancle_tv);
                cancelTV.setOnClickListener(new FamilyPictureClickListener(this));
                TextView selectTV = (TextView) selectionHeaderView.findViewById(R.id.select_tv);
                selectTV.setOnClickListener(new SelectModeToggleListener(this));
            }
            return selectionHeaderView;
        }

        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup container) {
            // Builds the bottom action bar. The four button references are fragment fields and are
            // looked up only while still null; each then gets its own action listener.
            if (selectionFooterView == null) {
                selectionFooterView = inflater.inflate(R.layout.family_pic_tab_footer_layout, null);

                if (downloadButton == null) {
                    downloadButton = selectionFooterView.findViewById(R.id.download_llyt);
                }
                downloadButton.setOnClickListener(new ReloadSelectionListener(this));

                if (deleteButton == null) {
                    deleteButton = selectionFooterView.findViewById(R.id.delete_llyt);
                }
                deleteButton.setOnClickListener(new ItemActionListener(this));

                if (moveButton == null) {
                    moveButton = selectionFooterView.findViewById(R.id.move_llyt);
                }
                moveButton.setOnClickListener(new ItemSecondaryActionListener(this));

                if (resaveButton == null) {
                    resaveButton = selectionFooterView.findViewById(R.id.resave_llyt);
                }
                resaveButton.setOnClickListener(new ItemTertiaryActionListener(this));
            }
            return selectionFooterView;
        }

        private void updateEnabledState() {
            // Fetches the cached select button through createHeaderView, inflating it on the first
            // call. The button is enabled only while at least one picture is listed.
            ImageView selectBtn = (ImageView) createHeaderView(LayoutInflater.from(mContext), null);
            if (pictureList != null && pictureList.size() > 0) {
                selectBtn.setEnabled(true);
            } else {
                selectBtn.setEnabled(false);
            }
        }

        /**
         * Does nothing until the header has been inflated. With no selection the title shows the
         * prompt; otherwise it shows the count, e.g. 3 selected files give "已选择3个". The select-all
         * label flips once everything is checked, and all four footer buttons are enabled only
         * when at least one file is selected.
         */
        public void updateSelectionHeader() {
            if (selectionHeaderView != null) {
                if (selectedCountText == null) {
                    selectedCountText = (TextView) selectionHeaderView.findViewById(R.id.title_tv);
                }
                List<FolderOrFile> selected = listWorker.getSelectedFiles();
                boolean hasSelection = !selected.isEmpty();
                if (!hasSelection) {
                    selectedCountText.setText(SELECT_ITEMS_PROMPT);
                } else {
                    selectedCountText.setText(String.format("已选择%d个", selected.size()));
                }

                TextView selectAllText = (TextView) selectionHeaderView.findViewById(R.id.select_tv);
                if (selectionManager.isAllSelected()) {
                    selectAllText.setText(R.string.unselect_all);
                } else {
                    selectAllText.setText(R.string.select_all);
                }

                if (downloadButton != null) {
                    downloadButton.setEnabled(hasSelection);
                }
                if (deleteButton != null) {
                    deleteButton.setEnabled(hasSelection);
                }
                if (moveButton != null) {
                    moveButton.setEnabled(hasSelection);
                }
                if (resaveButton != null) {
                    resaveButton.setEnabled(hasSelection);
                }
            }
        }
    }

    /**
     * Callback for one page request. It keeps the params it was built with so that a success can
     * store them as the new currentFolder.
     */
    class LoadMoreTask extends BaseAsyncTask {
        private FileListParams folderQuery;

        public LoadMoreTask(FileListParams folderQuery) {
            this.folderQuery = folderQuery;
        }

        @Override
        public void onPostExecute(Object res) {
            onLoadMoreSuccess((FileList) res);
        }

        @Override
        public void onError(Exception e) {
            // Results that arrive after the activity is gone or finishing are dropped.
            if (FamilyPictureFragment.this.getActivity() != null && !FamilyPictureFragment.this.getActivity().isFinishing()) {
                if ((e instanceof FileListVersionException)) {
                    // The list changed on the server: reload everything loaded so far in one page
                    FileListParams next = this.folderQuery.copy();
                    next.pageNum = 1;
                    // For example, a conflict while loading page 3 with pageSize 30 retries as
                    // page 1 with pageSize 90. The retry again uses LoadMoreTask, whose success
                    // path treats pageNum 1 as a reset.
                    next.pageSize = (this.folderQuery.pageSize * this.folderQuery.pageNum);

                    next.fromCache = false;
                    next.isRefresh = true;
                    FamilyPictureFragment.this.loadFolderPage(next, new LoadMoreTask(next));
                } else {
                    FamilyPictureFragment.this.mListView.stopLoadMore();

                    FamilyPictureFragment.this.toastForError(e, "加载更多失败");
                }
                // A server response error also attaches the tappable error header above the list,
                // in addition to the retry or toast above.
                if (e != null && (e instanceof ECloudResponseException)) {
                    FamilyPictureFragment.this.addErrorHeader();
                }
            }
        }

        public void onLoadMoreSuccess(FileList res) {
            // Ignored once the activity is gone; otherwise the load-more spinner stops before the
            // list changes.
            if (FamilyPictureFragment.this.getActivity() != null && !FamilyPictureFragment.this.getActivity().isFinishing()) {
                FamilyPictureFragment.this.mListView.stopLoadMore();
                FamilyPictureFragment.this.currentFolder = this.folderQuery.copy();
                boolean reset;
                // Only a page-1 result, which comes from the version-conflict retry, splits its
                // enlarged pageSize back into baseQuery-sized pages, so that the next load-more
                // asks for the correct page. For example, 90 with a base of 30 gives pageNum 3 and
                // pageSize 30; 75 gives 75/30 = 2, plus 1 for the remainder 15, so pageNum is 3.
                if (this.folderQuery.pageNum == 1) {
                    int mod = this.folderQuery.pageSize % baseQuery.pageSize;
                    FamilyPictureFragment.this.currentFolder.pageNum = (this.folderQuery.pageSize / baseQuery.pageSize + (mod == 0 ? 0 : 1));

                    FamilyPictureFragment.this.currentFolder.pageSize = baseQuery.pageSize;
                    reset = true;
                } else {
                    reset = false;
                }
                List<FolderOrFile> files = FileMenuUtils.toFolderOrFileList(res);
                // reset replaces the whole list on a page-1 reload; any other page is appended.
                FamilyPictureFragment.this.updateList(files, reset);

                // A page shorter than requested is taken as the end of the list: 30 of 30 keeps
                // load-more on, 12 of 30 or a null list turns it off.
                boolean autoLoadMore = (files != null) && (files.size() >= this.folderQuery.pageSize);
                FamilyPictureFragment.this.setLoadMoreEnabled(autoLoadMore);
                FamilyPictureFragment.this.removeErrorHeader();
            }
        }
    }

    /**
     * Callback for a full reload (first load, pull-to-refresh, sort change, family switch or the
     * server pass after a cached load). It replaces the list and decides between list, empty and
     * error views.
     */
    class RefreshTask extends BaseAsyncTask {
        private FileListParams folderQuery;

        public RefreshTask(FileListParams folderQuery) {
            this.folderQuery = folderQuery;
        }

        public void onRefreshSuccess(FileList res) {
            if (FamilyPictureFragment.this.getActivity() != null && !FamilyPictureFragment.this.getActivity().isFinishing()) {
                FamilyPictureFragment.this.hideLoading();
                FamilyPictureFragment.this.mListView.stopRefresh();
                List<FolderOrFile> files = FileMenuUtils.toFolderOrFileList(res);
                FamilyPictureFragment.this.updateList(files, true);
                FamilyPictureFragment.this.currentFolder = this.folderQuery.copy();
                // Uses the same page splitting as LoadMoreTask. Queries copied from baseQuery have
                // the base pageSize, so currentFolder normally stays at page 1 with size 30.
                if (this.folderQuery.pageSize != baseQuery.pageSize) {
                    int mod = this.folderQuery.pageSize % baseQuery.pageSize;
                    FamilyPictureFragment.this.currentFolder.pageNum = (this.folderQuery.pageSize / baseQuery.pageSize + (mod == 0 ? 0 : 1));
                    FamilyPictureFragment.this.currentFolder.pageSize = baseQuery.pageSize;
                }
                boolean autoLoadMore = (files != null) && (files.size() >= this.folderQuery.pageSize);
                FamilyPictureFragment.this.setLoadMoreEnabled(autoLoadMore);
                if (this.folderQuery.fromCache) {
                    // Cached data shown: trigger a refresh from the server
                    int headHeight = (int) FamilyPictureFragment.this.mContext.getResources().getDimension(R.dimen.refresh_height);
                    // While this second, server-side load runs after the cached data is shown, the
                    // load-more footer stays disabled.
                    FamilyPictureFragment.this.mListView.setFooterViewEnable(false);
                    FamilyPictureFragment.this.mListView.startRefresh(headHeight);
                } else {
                    FamilyPictureFragment.this.setRefreshTime(DateUtils.getNowDateNormal());
                }
                Logger2.i("FamilyPictureFragment", "加载数据结束，来自缓存=" + this.folderQuery.fromCache);
                FamilyPictureFragment.this.setRefreshTime(DateUtils.getNowDateNormal());
                // The select button is re-enabled or disabled according to whether any pictures
                // arrived.
                if (FamilyPictureFragment.this.selectionBar != null) {
                    FamilyPictureFragment.this.selectionBar.updateEnabledState();
                }
                FamilyPictureFragment.this.mServiceErrorLayout.setVisibility(View.GONE);
                FamilyPictureFragment.this.mListView.setVisibility(View.VISIBLE);
                // An empty result disables both pull gestures and shows the empty layout;
                // otherwise both are enabled and the top bar is told that content is shown.
                if (FamilyPictureFragment.this.pictureList != null && FamilyPictureFragment.this.pictureList.size() == 0) {
                    FamilyPictureFragment.this.mListView.setFooterViewEnable(false);
                    FamilyPictureFragment.this.mListView.setPullRefreshEnable(false);
                    FamilyPictureFragment.this.showEmptyOrError(null);
                } else {
                    FamilyPictureFragment.this.mListView.setFooterViewEnable(true);
                    FamilyPictureFragment.this.mListView.setPullRefreshEnable(true);
                    FamilyPictureFragment.this.showListContent();
                }
                FamilyPictureFragment.this.removeErrorHeader();
                // loadSucceeded is 1 after a successful reload and 0 after a failed one; onResume
                // reports it through reportAlbumTab.
                FamilyPictureFragment.this.loadSucceeded = 1;
            }
        }

        @Override
        public void onError(Exception e) {
            // Hides the loading dialog, the pull header and the waiting animation for every error
            // before picking what to show.
            if (FamilyPictureFragment.this.getActivity() != null && !FamilyPictureFragment.this.getActivity().isFinishing()) {
                FamilyPictureFragment.this.hideLoading();
                FamilyPictureFragment.this.mListView.stopRefresh();
                FamilyPictureFragment.this.mWaitingLayout.setVisibility(View.GONE);
                if (e != null && (e instanceof ECloudResponseException)) {
                    // For reason 219 nothing more changes. For other reasons, an empty list is
                    // replaced by the full-screen service error layout and any empty view is
                    // hidden, while a non-empty list stays visible with the error header on top.
                    if (219 != ((ECloudResponseException) e).getReason()) {
                        if (FamilyPictureFragment.this.pictureList.size() <= 0) {
                            FamilyPictureFragment.this.removeErrorHeader();
                            FamilyPictureFragment.this.mServiceErrorLayout.setVisibility(View.VISIBLE);
                            FamilyPictureFragment.this.mListView.setVisibility(View.GONE);
                            if (FamilyPictureFragment.this.mListView.getEmptyView() != null) {
                                FamilyPictureFragment.this.mListView.getEmptyView().setVisibility(View.GONE);
                            }
                        } else {
                            FamilyPictureFragment.this.addErrorHeader();
                            FamilyPictureFragment.this.mServiceErrorLayout.setVisibility(View.GONE);
                            FamilyPictureFragment.this.mListView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (NetworkUtils.isNetworkError(e)) {
                    if (FamilyPictureFragment.this.pictureList != null && !FamilyPictureFragment.this.pictureList.isEmpty()) {
                        CommonUtils.toast(FamilyPictureFragment.this.getActivity(), "网络开小差了");
                    } else {
                        FamilyPictureFragment.this.showEmptyOrError(e);
                    }
                } else {
                    CommonUtils.toast(FamilyPictureFragment.this.getActivity(), "加载失败");
                }
                FamilyPictureFragment.this.loadSucceeded = 0;
            }
        }

        @Override
        public void onPostExecute(Object res) {
            onRefreshSuccess((FileList) res);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Used by GestureSelectListener during drag selection; both methods do nothing outside
     * selection mode.
     */
    class GestureCallbackImpl implements GestureSelectListener.GestureCallback {
        @Override
        public void selectItem(int itemIndex) {
            // Each index that the gesture reports flips once, from checked to unchecked or back,
            // and the views are then refreshed.
            if (FamilyPictureFragment.this.selectionManager.isSelectMode()) {
                FamilyPictureFragment.this.selectionManager.setItemChecked(itemIndex,
                        !FamilyPictureFragment.this.selectionManager.isItemChecked(itemIndex));
                refreshSelection();
            }
        }

        @Override
        public void refreshSelection() {
            if (FamilyPictureFragment.this.selectionManager.isSelectMode()) {
                FamilyPictureFragment.this.notifyDataSetChanged();
                FamilyPictureFragment.this.selectionBar.updateSelectionHeader();
            }
        }
    }

    /**
     * Must run after ButterKnife.inject, because it touches the injected views. The list starts
     * hidden with its footer disabled until the first RefreshTask decides what to show.
     */
    private void initView() {
        this.mListView.setXListViewListener(new FamilyPictureFragment.ListViewListenerImpl());
        this.mListView.setPullLoadEnable(true);
        this.mListView.setAdapter(null);
        this.mListView.setItemsCanFocus(true);
        this.mListView.setFooterViewEnable(false);
        this.mListView.setFooterBlankShow(true);
        this.mListView.setVisibility(View.GONE);

        // All five retry and feedback buttons share one debounced listener.
        this.mServerErrorFeedbackBtn.setOnClickListener(this.clickListener);
        this.mNetworkRefreshBtn.setOnClickListener(this.clickListener);
        this.mServerErrorRefreshBtn.setOnClickListener(this.clickListener);
        this.mFamilyErrorRefreshBtn.setOnClickListener(this.clickListener);
        this.mEmptyRefreshBtn.setOnClickListener(this.clickListener);

        // The error header is built once here but attached only by addErrorHeader;
        // errorHeaderAdded tracks whether it is currently in the list.
        View view = LayoutInflater.from(this.mContext)
                .inflate(R.layout.error_tip_header, null);
        TextView tipTV = (TextView) view.findViewById(R.id.error_tip_tv);
        tipTV.setText(HEADER_TIP);
        view.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        view.setOnClickListener(new FeedbackClickListener(this));

        view.findViewById(R.id.error_tip_closed_btn).setOnClickListener(
                new RefreshClickListener2(this));

        this.errorHeaderView = view;

        // The list is still empty at this point, so the select button starts disabled.
        if (this.selectionBar != null) {
            this.selectionBar.updateEnabledState();
        }
    }

    /**
     * Builds the template that every load copies. It runs in onCreate so that it exists before
     * onActivityCreated starts the first family lookup. spaceToken is left unset here and filled
     * in by switchFamily.
     */
    private void initQuery() {
        this.baseQuery = new FileListParams();
        this.baseQuery.fileType = 1;
        this.baseQuery.mediaType = 1;
        this.baseQuery.folderId = -11L;

        this.baseQuery.folderName = "\u4e91\u76d8";

        this.baseQuery.fromCache = false;
        this.baseQuery.recursive = true;
        this.baseQuery.isRefresh = true;

        this.baseQuery.iconOption = 1;

        this.baseQuery.pageNum = 1;

        // 30 is the page unit used by the page arithmetic in LoadMoreTask and RefreshTask.
        this.baseQuery.pageSize = 30;

        this.baseQuery.option = 0;
    }

    private static final String HEADER_TIP = "文件刷不出来？点击反馈>";
    private static final String SELECT_ITEMS_PROMPT = "选择文件";

    @InjectView(R.id.empty_txt)
    protected TextView mEmptyTipsText;

    @InjectView(R.id.cloud_album_waiting)
    protected ImageView mWaitingImg;
    @InjectView(R.id.waiting_layout)
    protected RelativeLayout mWaitingLayout;

    @InjectView(R.id.service_error_layout)
    protected LinearLayout mServiceErrorLayout;
    @InjectView(R.id.feeding_back)
    protected TextView mServerErrorFeedbackBtn;
    @InjectView(R.id.refresh_btn)
    protected TextView mServerErrorRefreshBtn;

    @InjectView(R.id.family_error_layout)
    protected LinearLayout mFamilyNotExistErrorLayout;
    @InjectView(R.id.family_error_tip)
    protected TextView mFamilyErrorTip;
    @InjectView(R.id.family_error_switch)
    protected TextView mFamilyErrorRefreshBtn;

    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.network_refresh_btn)
    protected TextView mNetworkRefreshBtn;

    @InjectView(R.id.empty_btn)
    protected TextView mEmptyRefreshBtn;
    @InjectView(R.id.empty_layout)
    protected LinearLayout mEmptyLayout;

    @InjectView(R.id.listview)
    protected XListView mListView;
    /**
     * Set in onCreateView; methods that use it must not run before the view exists.
     */
    BaseActivity mContext;
    private View downloadButton;
    private View deleteButton;
    private View resaveButton;
    private View moveButton;

    private View errorHeaderView;

    private LoadingDialog loadingDialog;

    private UploadFragmentManager stateStore;

    List<Integer> selectedPositions = new ArrayList<>();

    /**
     * Final and changed only in place (clear, addAll, remove), so the list worker and the image
     * viewer that receive it keep seeing the current contents.
     */
    protected final List<FolderOrFile> pictureList = new ArrayList<FolderOrFile>();

    protected CategoryPicListWorker listWorker;

    /**
     * Null until the first notifyDataSetChanged creates the list worker; enterSelectMode,
     * exitSelectMode, hasMore and onKickOutEvent check for null before using it.
     */
    protected GroupSelectable selectionManager;

    protected DataBaseAdapter selectableAdapter;
    private GestureSelectListener gestureListener;
    /**
     * Prevents the error header from being added twice or removed when it is absent.
     */
    private boolean errorHeaderAdded = false;

    private boolean headerPending = false;
    private int[] anchorLocation;
    private TextView selectedCountText;
    /**
     * -1 means no padding is pending. A padding that arrives before the list view exists is kept
     * here, and it is saved and restored across instance state.
     */
    private int pendingPaddingTop = -1;

    private int outlineBottomMargin = -1;
    private long savedCurFolderId = -1L;

    private FamilyPictureActions selectionBar = new FamilyPictureActions();
    private FamilyInfoPresenter familyPresenter;
    protected FileOperator fileLoader;
    /**
     * baseQuery is the page-1 template for the current family; currentFolder holds the params of
     * the last page loaded successfully and is the starting point for the next load-more.
     */
    private FileListParams baseQuery;
    protected FileListParams currentFolder;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    private Uri cameraUploadUri = null;
    /**
     * Starts at 1, so an onResume before the first load finishes reports success.
     */
    int loadSucceeded = 1;
    private boolean firstLoad = true;
    boolean animatingFlyIn;
    ConfirmDialog2 confirmMenu;
    private Handler mHandler;
    View popupView;
    private DebouncedClickListener clickListener = new EmptyStateClickListener(this);

    /**
     * Both loaders pass the folder id separately from the full params to the file agent, which
     * hands the result or error to the given task.
     */
    private void loadFolder(FileListParams folderQuery, ResultCallback<FileList> callback) {
        this.fileLoader.loadFileList(folderQuery.folderId, folderQuery, callback);
    }

    private void loadFolderPage(FileListParams folderQuery, ResultCallback<FileList> callback) {
        this.fileLoader.loadFileList(folderQuery.folderId, folderQuery, callback);
    }

    public void setAnchorLocation(int[] location) {
        this.anchorLocation = location;
    }

    /**
     * Does nothing until setAnchorLocation has supplied a target. The target Y is reduced by the
     * status bar height, just as each thumbnail's Y is in animateItemsToTarget, so both are
     * measured from the same origin.
     */
    void startFlyAnimation(XListView listView, List<FolderOrFile> animFiles) {
        if ((listView != null) && (this.anchorLocation != null) && (animFiles != null) && (animFiles != null) && (animFiles.size() > 0)) {
            int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
            int toX = this.anchorLocation[0];
            int toY = this.anchorLocation[1] - statusBarHeight;

            animateItemsToTarget(listView, animFiles, toX, toY);
        }
    }

    // Copies each visible thumbnail of the given files into an overlay window and lets it shrink towards the target point
    private void animateItemsToTarget(XListView xListView, List<FolderOrFile> animFiles, int toX, int toY) {
        // The animated copies live in a separate full-size layout added directly to the window
        // manager, so they can fly outside the list's bounds. The animation listener receives the
        // window manager and this layout.
        WindowManager mWindowManager = (WindowManager) getActivity().getSystemService("window");
        int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
        RelativeLayout rll = new RelativeLayout(getActivity());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-1,
                -1, 2, 24, -3);
        mWindowManager.addView(rll, lp);

        this.animatingFlyIn = false;
        // Only rows currently attached as children are scanned, so selected files scrolled
        // off-screen get no animation.
        for (int i = 0; i < xListView.getChildCount(); i++) {
            View child = xListView.getChildAt(i);
            if (child == null)
                continue;
            Object holderTag = child.getTag();
            if (!(holderTag instanceof CategoryPicListWorker.ImgsViewHolder))
                continue;
            CategoryPicListWorker.ImgsViewHolder holder = (CategoryPicListWorker.ImgsViewHolder) holderTag;
            CategoryPicListWorker.ImagesLine imagesLine = holder.imagesLine;
            if (imagesLine == null)
                continue;
            for (int j = 0; j < imagesLine.files.size(); j++) {
                if (!animFiles.contains(imagesLine.files.get(j)))
                    continue;
                // A row holds at most four thumbnails; a file at a fifth or later position in a
                // row is skipped.
                ImageView[] slots = {holder.showImg1, holder.showImg2, holder.showImg3, holder.showImg4};
                if (j >= slots.length)
                    continue;
                ImageView imageView = slots[j];
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                Drawable drawable = BitmapUtils.copyDrawable(imageView.getDrawable());

                int viewX = location[0];
                // Margins inside the overlay use the same status-bar-adjusted Y as the target, so
                // the copy first appears exactly over the original thumbnail.
                int viewY = location[1] - statusBarHeight;

                int startX = viewX;
                int startY = viewY;
                int wid = imageView.getWidth();
                int height = imageView.getHeight();
                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageDrawable(drawable);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(wid,
                        height);
                rlp.topMargin = startY;
                rlp.leftMargin = startX;
                rll.addView(iv, rlp);

                // Example: a 200x200 thumbnail at (100, 500) with the target at (900, 100) moves
                // by 900-(100-20) = 820 and 100-(500-20) = -380, while the scale shrinks it to 0.2
                // around its top-left corner. Both last 1500 ms, and fillAfter keeps the final
                // frame until the listener removes the overlay.
                TranslateAnimation anim = new TranslateAnimation(0.0F, toX - (startX - wid / 10), 0.0F, toY
                        - (startY - height / 10));
                anim.setDuration(1500L);
                anim.setFillAfter(true);
                ScaleAnimation sanim = new ScaleAnimation(1.0F, 0.2F, 1.0F, 0.2F, 1, 0.0F, 1, 0.0F);
                sanim.setDuration(1500L);
                sanim.setFillAfter(true);
                AnimationSet aset = new AnimationSet(true);
                aset.setFillAfter(true);
                aset.addAnimation(sanim);
                aset.addAnimation(anim);
                aset.setAnimationListener(new RemoveLayoutAnimationListener(this, mWindowManager, rll));
                iv.clearAnimation();
                iv.setAnimation(aset);
            }
        }
    }

    /**
     * A null exception means "no pictures": the empty layout and texts are shown and the top bar
     * is told EMPTY. A network error shows the network layout and NORMAL. ECloudResponseException
     * reason 219 returns without changing the empty view; other reasons show the family error
     * layout. Any other exception only hides the waiting animation.
     */
    private void showEmptyOrError(Exception e) {
        this.mWaitingLayout.setVisibility(View.GONE);
        if (e == null) {
            this.mEmptyTipsText.setText(this.mContext.getString(R.string.empty_layout_tips));
            this.mEmptyRefreshBtn.setText(this.mContext.getString(R.string.empty_layout_refresh_tips));
            this.mListView.setEmptyView(this.mEmptyLayout);
            EventBus.getDefault().post(ModeChangeListener.ListMode.EMPTY, "changeTopbar");
        } else {
            if (NetworkUtils.isNetworkError(e)) {
                this.mListView.setEmptyView(this.mNetworkErrorLayout);
                EventBus.getDefault().post(ModeChangeListener.ListMode.NORMAL, "changeTopbar");
            } else if (((e instanceof ECloudResponseException))) {
                ECloudResponseException ecloudException = (ECloudResponseException) e;
                int reason = ecloudException.getReason();
                if (reason == 219) {
                    return;
                }
                this.mListView.setEmptyView(this.mFamilyNotExistErrorLayout);
            }
        }
    }

    /**
     * The event carries a file id; the list is redrawn only when a matching item was actually
     * removed.
     */
    @Subscriber(tag = "familyPhotoDeleteRefresh")
    public void onEvent(Long eventType) {
        if (FileUtils2.removeFileById(this.pictureList, eventType)) {
            notifyDataSetChanged();
        }
    }

    /**
     * No-op before the list worker exists. Pull-to-refresh is disabled so that a drag gesture
     * cannot reload the list and lose the checks, and observers are told EDIT.
     */
    final void enterSelectMode() {
        if (this.selectionManager != null) {
            this.selectionManager.setSelectedState(true);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.EDIT);
            this.mListView.setPullRefreshEnable(false);
        }
    }

    final void refreshFamily() {
        this.familyPresenter.selectFamily(4098);
    }

    /**
     * The first call builds the list worker, adapter and selection over pictureList and wires them
     * into the gesture listener, so gestureListener and mListView must already exist from
     * onCreateView. Later calls hand the same list to the worker and redraw. Each call posts
     * ListLayoutRunnable to the list's message queue.
     */
    final void notifyDataSetChanged() {
        if (this.selectableAdapter == null) {
            this.listWorker = new CategoryPicListWorker(getActivity(), this.pictureList, new PictureItemListener(), 1);
            this.selectableAdapter = new DataBaseAdapter(this.listWorker);

            this.selectionManager = this.listWorker.getSelection();

            this.gestureListener.setSelection(this.selectionManager);

            this.gestureListener.setIndexResolver(this.listWorker.createListListener(this.mListView));
            this.mListView.setAdapter(this.selectableAdapter);
            this.mListView.setOnItemClickListener(this.listWorker);
        } else {
            this.listWorker.setFiles(this.pictureList);
            this.selectableAdapter.notifyDataSetChanged();
        }
        this.mListView.post(new ListLayoutRunnable(this));
    }

    /**
     * Clears every check before leaving selection mode, so re-entering starts with nothing
     * selected, and re-enables pull-to-refresh.
     */
    final void exitSelectMode() {
        if (this.selectionManager != null) {
            this.selectionManager.setAllSelected(false);
            this.selectionManager.setSelectedState(false);
            notifyDataSetChanged();
            notifyPageState(ModeChangeListener.ListMode.NORMAL);
            this.mListView.setPullRefreshEnable(true);
        }
    }

    @Override
    public ViewFactory getPresenter() {
        return selectionBar;
    }

    /**
     * Sends the mode to every registered observer; mObservers comes from the base fragment and may
     * be null.
     */
    @Override
    public void notifyPageState(ModeChangeListener.ListMode mode) {
        if (mObservers != null) {
            for (ModeChangeListener observer : mObservers) {
                observer.onModeChanged(mode);
            }
        }
    }

    /**
     * A null or empty list does nothing. Folders are dropped, each remaining file is marked with
     * downloadType 3, and baseQuery's spaceToken is used, so the download comes from the current
     * family space.
     */
    final void downloadFiles(List<FolderOrFile> toDownload, boolean dontAskAgain) {
        if ((toDownload != null) && (toDownload.size() > 0)) {
            List<File> selectedFiles = FileMenuUtils.getFilesOnly(toDownload);

            for (File f : selectedFiles) {
                f.downloadType = 3L;
            }

            DownloadCallback callback = new DownloadCallback(this, dontAskAgain, toDownload, selectedFiles);

            DownloadManager.getInstance().download((BaseActivity) getActivity(), selectedFiles, null, this.baseQuery.spaceToken,
                    callback, dontAskAgain);
        }
    }

    /**
     * Shows a confirm/cancel dialog; the confirm listener receives the dialog and the files to
     * download.
     */
    final void showDownloadConfirm(List<FolderOrFile> downloadFiles) {
        ConfirmDialog confDialog = new ConfirmDialog(getActivity());

        confDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon, "是否下载", null);
        confDialog.setConfirmButton(null, new DeleteConfirmClickListener2(this, confDialog, downloadFiles));
        confDialog.setCancelButton(null, new ConfirmDismissListener2(this, confDialog));
        confDialog.show();
    }

    /**
     * Reloads from page 1 of baseQuery with the sort order stored in preferences, behind a loading
     * dialog that RefreshTask hides on success or error.
     */
    final void reloadSortedFolder() {
        showLoading();
        FileListParams query = this.baseQuery.copy();
        query.isRefresh = true;
        query.fromCache = false;
        query.orderBy = AppPreferences.getOrderBy(getActivity());
        query.sortType = AppPreferences.getOrderType(getActivity());
        loadFolder(query, new RefreshTask(query));
    }

    @Override
    public void setPaddingTop(int py) {
        setListPaddingTop(py);
    }

    /**
     * The family id is read and logged before the empty check; a null or empty selection then
     * returns without starting a task. The task runs on the activity's executor, and the
     * activity's autoCancel is given the task handle.
     */
    final void saveToPersonalCloud(List<FolderOrFile> tobeSaved) {
        BaseActivity ac = (BaseActivity) getActivity();
        long sourceFamilyId = FamilyService2.getInstance().getCurrentFamilyId();
        Logger2.d("FamilyPictureFragment",
                "save from family: " + sourceFamilyId);
        List<Long> fileIds = new ArrayList<>();
        if ((tobeSaved == null) || (tobeSaved.isEmpty()))
            return;
        for (FolderOrFile of : tobeSaved) {
            fileIds.add(Long.valueOf(of.getFileId()));
        }
        SaveToPersonalCloudTask task = new SaveToPersonalCloudTask(this, ac, ac);
        ac.autoCancel(task.executeOn(ac.getJITExcutor(), fileIds, null, sourceFamilyId));
    }

    // Static entry points used by the listener classes of this package
    static void access$5500(FamilyPictureFragment fragment, int fileCount, boolean result) {
        fragment.reportDeleteResult(fileCount, result);
    }

    static void access$5600(FamilyPictureFragment fragment, FileList deletedFiles, List allDeletedFiles) {
        fragment.removeDeletedItems(deletedFiles, allDeletedFiles);
    }

    static void access$5800(FamilyPictureFragment fragment, XListView listView, List animFiles) {
        fragment.startFlyAnimation(listView, animFiles);
    }

    static void access$6100(FamilyPictureFragment fragment, Exception e, String operation, String message) {
        fragment.toastForOperationError(e, operation, message);
    }

    static void access$6300(FamilyPictureFragment fragment, List files) {
        fragment.fetchFileDetails(files);
    }

    /**
     * The picker is rooted at the personal root folder (id 0) and carries the current family's
     * spaceToken and the file count. MoveTargetFolderCallback receives the chosen folder together
     * with the files and their ids.
     */
    final void showMovePicker(List<FolderOrFile> tobeMoved) {
        List fileIds = FileMenuUtils.getIds(tobeMoved);
        PathPicker picker = new PathPicker();
        PathPicker.PathPickerConfig config = picker.new PathPickerConfig();
        config.context = this.mContext;
        config.pathType = PathPicker.PathPickerType.CLOUD;
        config.buttonText = "移动";
        config.operation = "MOVE";
        config.title = "title";
        config.rootFolderId = 0L;
        config.rootFolderName = AppConfig2.personalRootFolder.name;
        config.num = (fileIds.size() + "");
        config.platformSpace = this.currentFolder.spaceToken;

        PathPicker.launch(config,
                new MoveTargetFolderCallback(this, tobeMoved, fileIds));
    }

    /**
     * Converts the selection to a FileList and asks the file agent to move it, with MoveFilesTask
     * as the callback.
     */
    public void moveFiles(List<FolderOrFile> tobeMoved, long targetFolderId) {
        FileList movedList = FileMenuUtils.toFileList(tobeMoved);
        this.fileLoader.moveFiles(movedList, targetFolderId, new MoveFilesTask(this));
    }

    /**
     * The family lookup failed: the ordinary empty layout is reused with the family-info error
     * texts, and the top bar switches to ERROR. reason and e are not used.
     */
    @Override
    public void onError(int reason, Throwable e) {
        this.mEmptyTipsText.setText(this.mContext.getString(R.string.cannot_find_family_info));
        this.mEmptyRefreshBtn.setText(this.mContext.getString(R.string.album_upload_retry_btn_txt));
        EventBus.getDefault().post(ModeChangeListener.ListMode.ERROR, "changeTopbar");
        this.mListView.setEmptyView(this.mEmptyLayout);
    }

    /**
     * The failure screen is shown only when creation failed and no family is known in
     * AppConfig2.familyList; in every other case the family is selected again.
     */
    @Override
    public void onFamilyCreated(boolean success, int reason, Family resultFamily) {
        List<Family> families = AppConfig2.familyList;
        Logger2.i("FamilyPictureFragment",
                "create Family result:" + success);
        if ((!success) && (families == null || families.isEmpty())) {
            EventBus.getDefault().post(
                    ModeChangeListener.ListMode.ERROR, "changeTopbar");
            this.mFamilyErrorTip.setText("抱歉，创建家庭空间失败");
            this.mFamilyErrorRefreshBtn.setText("点击重试");

            this.mListView.setEmptyView(this.mFamilyNotExistErrorLayout);
        } else {
            refreshFamily();
        }
    }

    @Override
    public void onFamilyReady(Family sourceFamily, int reason) {
        switchFamily(sourceFamily);
    }

    /**
     * Points the base query at targetFamily's space and resets currentFolder to its page 1. The
     * refresh time comes from the cached history if there is one. On the very first load, tracked
     * by a preference that is then cleared, data comes straight from the server behind an animated
     * waiting image; later loads read the cache first, and RefreshTask then starts the server
     * refresh.
     */
    private void switchFamily(Family targetFamily) {
        this.mFamilyNotExistErrorLayout.setVisibility(View.GONE);
        this.baseQuery.spaceToken = new PlatformSpaceToken(1, targetFamily.id);
        this.currentFolder = this.baseQuery.copy();

        FileListHistory fileListCache = FileCache.getInstance(
                getActivity()).getHistory(this.currentFolder.folderId);
        if (fileListCache != null) {
            setRefreshTime(fileListCache.lastRefreshTime);
        } else {
            setRefreshTime(DateUtils.getNowDateNormal());
        }
        FileListParams refreshQuery = this.baseQuery.copy();
        if (AppPreferences.isFamilyPhotoFirstLoad(this.mContext)) {
            refreshQuery.fromCache = false;
            this.mWaitingLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.cloud_album_waiting_gif).into(
                    this.mWaitingImg);
            AppPreferences.setFamilyPhotoFirstLoad(this.mContext, false);
        } else {
            refreshQuery.fromCache = true;
        }
        loadFolder(refreshQuery, new RefreshTask(refreshQuery));
    }

    /**
     * Requires initView to have built the header; errorHeaderAdded makes repeated calls harmless.
     */
    private void addErrorHeader() {
        if ((this.mListView != null) && (this.errorHeaderView != null)
                && (!this.errorHeaderAdded)) {
            this.mListView.addHeaderView(this.errorHeaderView);
            this.errorHeaderAdded = true;
        }
    }

    final void removeErrorHeader() {
        if ((this.mListView != null) && (this.errorHeaderView != null)
                && (this.errorHeaderAdded)) {
            this.mListView.removeHeaderView(this.errorHeaderView);
            this.errorHeaderAdded = false;
        }
    }

    /**
     * Applies the padding now if the list exists; otherwise it is kept in pendingPaddingTop.
     */
    private void setListPaddingTop(int py) {
        if (this.mListView != null)
            this.mListView.setPaddingTop(py);
        else
            this.pendingPaddingTop = py;
    }

    /**
     * Network errors and a fixed set of server reason codes replace the given text with a fixed
     * message. Any other reason, or any other exception type, keeps the caller's text; for
     * example, reason 3 shows "文件不存在".
     */
    private void toastForError(Exception e, String defaultResId) {
        if (NetworkUtils.isNetworkError(e)) {
            defaultResId = "网络开小差了";
        } else if ((e != null) && ((e instanceof ECloudResponseException))) {
            ECloudResponseException ecExp = (ECloudResponseException) e;
            int statusCode = ecExp.getReason();
            if ((statusCode == 44) || (statusCode == 14)) {
                defaultResId = "权限不足，操作中断";
            } else if (statusCode == 2) {
                defaultResId = "文件已存在";
            } else if (statusCode == 3) {
                defaultResId = "文件不存在";
            } else if (statusCode == 49) {
                defaultResId = "批量操作失败";
            } else if (statusCode == 32) {
                defaultResId = "您创建的群空间已达上限，无法继续创建";
            } else if (statusCode == 51) {
                defaultResId = "不能加密包括群空间的文件夹";
            } else if (statusCode == 52) {
                defaultResId = "文件夹已经属于一个群空间文件夹";
            } else if (statusCode == 53) {
                defaultResId = "文件夹已经包含了一个群空间文件夹";
            }
        }
        ToastUtils.showToast(getActivity(), defaultResId, 0);
    }

    /**
     * Like toastForError, but an unmapped server reason falls back to CommonUtils' server error
     * tip, reason 2 on a save to the personal cloud uses a resource string, and family-service
     * reasons 15 and 10 are also mapped.
     */
    void toastForOperationError(Exception e, String operation, String message) {
        if (NetworkUtils.isNetworkError(e)) {
            message = "网络开小差了";
        } else if ((e != null) && ((e instanceof ECloudResponseException))) {
            int statusCode = ((ECloudResponseException) e).getReason();
            if ((statusCode == 44) || (statusCode == 14)) {
                message = "权限不足，操作中断";
            } else if (statusCode == 2) {
                if ("save_as_personal_cloud".equalsIgnoreCase(operation)) {
                    message = getString(R.string.saveAs_result_fileNotFoundErrorMessage);
                } else {
                    message = "文件已存在";
                }
            } else if (statusCode == 3) {
                message = "文件不存在";
            } else if (statusCode == 49) {
                message = "批量操作失败";
            } else if (statusCode == 32) {
                message = "您创建的群空间已达上限，无法继续创建";
            } else if (statusCode == 51) {
                message = "不能加密包括群空间的文件夹";
            } else if (statusCode == 52) {
                message = "文件夹已经属于一个群空间文件夹";
            } else if (statusCode == 53) {
                message = "文件夹已经包含了一个群空间文件夹";
            } else {
                message = CommonUtils.getServerErrorTip();
            }
        } else if ((e != null) && ((e instanceof FamilyResponseException))) {
            int reason = ((FamilyResponseException) e).getReason();
            if (reason == 15) {
                if ("save_as_personal_cloud".equalsIgnoreCase(operation)) {
                    message = "已经转存过啦~";
                } else {
                    message = "文件已存在";
                }
            } else if (reason == 10) {
                message = "文件不存在";
            }
        }
        // When a save to the personal cloud ended with the generic server error tip, a dialog
        // replaces the toast.
        if ((e != null) && (e instanceof ECloudResponseException) && CommonUtils.isServerErrorTip(message)
                && "save_as_personal_cloud".equalsIgnoreCase(operation)) {
            CommonUtils.showTipDialog(this.mContext, "转存文件失败", "服务器开小差了，转存文件失败");
        } else {
            ToastUtils.showToast(this.mContext, message, 0);
        }
    }

    /**
     * Requires popupView to be set. The menu slides out and the dimmed background fades out, both
     * keeping their final frame; FadeOutAnimationListener receives the decor view when the menu
     * animation ends.
     */
    private void dismissMenu() {
        View rootView = getActivity().getWindow().getDecorView();
        RelativeLayout menu_layout = (RelativeLayout) this.popupView.findViewById(R.id.menu_rlyt);
        menu_layout.clearAnimation();
        Animation out = AnimationUtils.loadAnimation(this.mContext, R.anim.bottom_view_out);
        out.setFillAfter(true);
        out.setAnimationListener(new FadeOutAnimationListener(this, rootView));
        menu_layout.startAnimation(out);

        FrameLayout bg_layout = (FrameLayout) this.popupView.findViewById(R.id.blank_llyt);
        bg_layout.clearAnimation();
        Animation bg_out = AnimationUtils.loadAnimation(this.mContext, R.anim.blank_llyt_out);
        bg_out.setFillAfter(true);
        bg_layout.startAnimation(bg_out);
    }

    /**
     * For each file the server reports as deleted, the first entry in allDeletedFiles with the
     * same id is removed from pictureList by identity. For example, deleting ids 5 and 9 removes
     * those two objects and leaves any others. Nothing is redrawn here; an emptied list only
     * switches to the empty layout.
     */
    void removeDeletedItems(FileList deletedFiles, List<FolderOrFile> allDeletedFiles) {
        if (deletedFiles != null) {
            for (int i = 0; i < deletedFiles.fileList.size(); i++) {
                File removed = deletedFiles.fileList.get(i);
                int index = 0;
                while (index < allDeletedFiles.size()) {
                    FolderOrFile ff = allDeletedFiles.get(index);
                    if (ff.getFileId() != removed.id) {
                        index++;
                        continue;
                    }
                    this.pictureList.remove(ff);
                    break;
                }
            }
            if (this.pictureList.isEmpty())
                showEmptyOrError(null);
        }
    }

    /**
     * Reports one album-tab visit, with albumType 0 and the last load result (1 or 0).
     */
    private void reportAlbumTab(int result) {
        Map<String, Object> params = new HashMap<>();
        params.put("albumType", Integer.valueOf(0));
        params.put("result", Integer.valueOf(result));
        CommonUtils.reportEvent("visitAlbumTab", params);
    }

    /**
     * Reports a delete with its file count and 1 for success or 0 for failure.
     */
    void reportDeleteResult(int fileCount, boolean result) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileCount", Integer.valueOf(fileCount));
        params.put("result", Integer.valueOf(result ? 1 : 0));
        CommonUtils.reportEvent("DeleteCloudPhotosActivity", params);
    }

    /**
     * Does nothing until onCreate has built baseQuery. Otherwise it always reloads from page 1
     * with the stored sort order, whatever page was reached before.
     */
    public void onPullRefresh() {
        if (this.baseQuery == null)
            return;
        FileListParams refreshQuery = this.baseQuery.copy();
        refreshQuery.isRefresh = true;
        refreshQuery.fromCache = false;
        refreshQuery.orderBy = AppPreferences.getOrderBy(getActivity());
        refreshQuery.sortType = AppPreferences.getOrderType(getActivity());
        loadFolder(refreshQuery, new RefreshTask(refreshQuery));
    }

    private void setRefreshTime(String refreshTime) {
        if (this.mListView != null) {
            this.mListView.setRefreshTime(refreshTime);
        }
    }

    private void setLoadMoreEnabled(boolean canLoadMore) {
        this.mListView.setPullLoadEnable(canLoadMore);
    }

    /**
     * reset clears the list before adding, so a refresh replaces it and a later page appends to
     * it. Because the redraw creates the selection manager on its first call, the header check
     * after it cannot hit a null selection.
     */
    private void updateList(List<FolderOrFile> latestFiles, boolean reset) {
        if (reset) {
            this.pictureList.clear();
        }
        if (latestFiles != null) {
            this.pictureList.addAll(latestFiles);
        }
        notifyDataSetChanged();
        if (this.selectionManager.isSelectMode())
            this.selectionBar.updateSelectionHeader();
    }

    private void showListContent() {
        this.mWaitingLayout.setVisibility(View.GONE);
        this.mListView.setEmptyView(null);
        EventBus.getDefault().post(ModeChangeListener.ListMode.CONTENT, "changeTopbar");
    }

    /**
     * Creates the dialog once and reuses it; it is shown only if it is not already visible.
     */
    private void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.mContext);
        }
        if (!this.loadingDialog.isShowing())
            this.loadingDialog.show();
    }

    private void hideLoading() {
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
            this.loadingDialog.dismiss();
    }

    /**
     * The action sheet has one red delete item whose listener receives the files; the sheet is
     * kept in confirmMenu so that hasMore can dismiss it.
     */
    final void showDeleteConfirm(List<FolderOrFile> tobeDeleted) {
        this.confirmMenu = new ConfirmDialog2(getActivity(), getActivity().getWindow().getDecorView());

        this.confirmMenu.setTitleText("将同时删除云端文件", null);
        ConfirmDialog2.ActionSheetItem item = new ConfirmDialog2.ActionSheetItem();
        item.label = "删除";
        item.textColor = "#FF3B30";
        this.confirmMenu.addItem(item, new ConfirmDeleteClickListener2(this, tobeDeleted));

        this.confirmMenu.show();
    }

    /**
     * Order matters: mContext and fileLoader first, then inflation and injection, then initView,
     * then the gesture listener, which must exist before the first notifyDataSetChanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        this.mContext = ((BaseActivity) getActivity());
        this.fileLoader = new PicFileListAgent(
                this.mContext.getSerialExecutor(),
                this.mContext.getAutoCancelController());

        View ret = inflater.inflate(R.layout.personal_photo_fragment, null);
        ButterKnife.inject(this, ret);

        this.stateStore = new UploadFragmentManager(this.mContext);
        this.stateStore.restoreState(savedInstanceState);

        initView();

        this.gestureListener = new GestureSelectListener(new GestureCallbackImpl(), this.mListView);
        this.mListView.setOnTouchListener(this.gestureListener);

        // Shows the last refresh time kept by the photo cache until a family load replaces it.
        setRefreshTime(PhotoFileCache.getInstance().getLastRefreshTime());

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports each return to the tab with the result of the latest load.
        reportAlbumTab(this.loadSucceeded);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The presenter is created here rather than in onCreate because it needs mContext, which
        // is set in onCreateView.
        super.onActivityCreated(savedInstanceState);
        this.familyPresenter = new FamilyInfoPresenter(this.mContext, this);
        refreshFamily();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pending padding, the bottom margin, the upload state and the camera upload
        // path under the keys that onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putInt("mListViewPendingPaddingTop", this.pendingPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", this.outlineBottomMargin);
        this.stateStore.onSaveInstanceState(outState);
        if (this.cameraUploadUri != null)
            outState.putString("mCameraUploadUri",
                    this.cameraUploadUri.getPath());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the values saved by onSaveInstanceState; an empty URI string leaves
        // cameraUploadUri null.
        if (savedInstanceState != null) {
            this.pendingPaddingTop = savedInstanceState
                    .getInt("mListViewPendingPaddingTop");
            this.outlineBottomMargin = savedInstanceState
                    .getInt("mListViewOutlineBottomMargin");
            this.savedCurFolderId = savedInstanceState.getLong("savedCurFolderId", -1L);
            String uriStr = savedInstanceState.getString("mCameraUploadUri");
            if (!TextUtils.isEmpty(uriStr)) {
                this.cameraUploadUri = Uri.parse(uriStr);
            }
        }
        this.mHandler = new Handler();
        initQuery();

        // Registration here is paired with unregister in onDestroy; it delivers the
        // "familyPhotoDeleteRefresh", "familyChanged" and kick-out events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Closes an open dialog, menu or the selection mode; returns whether a menu or the selection mode was closed
    @Override
    public boolean hasMore() {
        boolean handled = true;
        // Dismissing the confirm dialog alone does not make the method return true; only closing
        // the menu or leaving selection mode does.
        if ((this.confirmMenu != null) && (this.confirmMenu.isShowing())) {
            this.confirmMenu.dismiss();
            this.confirmMenu = null;
        }

        if (this.popupView != null) {
            dismissMenu();
        } else if ((this.selectionManager != null) && (this.selectionManager.isSelectMode())) {
            exitSelectMode();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is hidden, the pull header stops and the time spent is reported; onStop
        // does the same, and only positive durations are sent.
        if (hidden) {
            if (this.mListView != null) {
                this.mListView.stopRefresh();
            }
            long stayTime = consumeStayedSeconds();
            if (stayTime > 0L) {
                Map<String, Object> params = new HashMap<>();
                params.put("moduleCode", "cloudAlbum");
                params.put("stayTime", Long.valueOf(stayTime));
                CommonUtils.reportEvent("firstLevelModuleUse", params);
            }
        }
    }

    /**
     * After a kick-out, the list and the service error view are hidden in favour of the family
     * error layout. Selection mode is left, the pictures are cleared and the select button is
     * disabled, and the top bar switches to ERROR.
     */
    @Subscriber
    public void onKickOutEvent(KickoutEventBean eventBean) {
        removeErrorHeader();
        this.mServiceErrorLayout.setVisibility(View.GONE);
        this.mListView.setVisibility(View.GONE);
        this.mFamilyNotExistErrorLayout.setVisibility(View.VISIBLE);

        if (this.selectionManager != null && this.selectionManager.isSelectMode()) {
            exitSelectMode();
        }
        if (this.selectionBar != null) {
            this.pictureList.clear();
            this.selectionBar.updateEnabledState();
        }
        EventBus.getDefault().post(ModeChangeListener.ListMode.ERROR, "changeTopbar");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with isChangeHome set and an existing list view resets the query folder,
        // clears the empty view and the list, disables load-more and starts the pull-refresh
        // animation.
        boolean flag = intent.getBooleanExtra("isChangeHome", false);
        if (this.mListView != null && flag) {
            this.baseQuery.folderId = -11L;
            if (this.mListView.getEmptyView() != null) {
                this.mListView.setVisibility(View.VISIBLE);
                this.mListView.getEmptyView().setVisibility(View.GONE);
                this.mListView.setEmptyView(null);
            }
            setLoadMoreEnabled(false);
            this.pictureList.clear();
            this.notifyDataSetChanged();
            int headHeight = (int) this.mContext.getResources().getDimension(R.dimen.refresh_height);
            this.mListView.startRefresh(headHeight);
        }

    }

    @Subscriber(tag = "familyChanged")
    public void onSelectFamilyEvent(Family family) {
        switchFamily(family);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the stay time when the fragment stops, the same way onHiddenChanged does.
        long stayTime = consumeStayedSeconds();
        if (stayTime > 0L) {
            Map<String, Object> params = new HashMap<>();
            params.put("moduleCode", "cloudAlbum");
            params.put("stayTime", Long.valueOf(stayTime));
            CommonUtils.reportEvent("firstLevelModuleUse", params);
        }
    }

    /**
     * Collects only the file entries, not folders, into a FileList and deletes them through a
     * BaseListAgent bound to the current family space. DeleteFilesTask3 receives the full original
     * list, folders included.
     */
    void fetchFileDetails(List<FolderOrFile> files) {
        FileList folderList = new FileList();
        for (int i = 0; i < files.size(); i++) {
            FolderOrFile folderOrFile = files.get(i);
            if (folderOrFile.isFile) {
                folderList.fileList.add(folderOrFile.nfile);
            }
        }
        BaseListAgent listAgent = new BaseListAgent(this.mContext.getSerialExecutor(), this.mContext.getAutoCancelController(), this.baseQuery.spaceToken);
        DeleteFilesTask3 deleteTask = new DeleteFilesTask3(this, files);
        listAgent.deleteFiles(folderList, deleteTask);
    }
}
