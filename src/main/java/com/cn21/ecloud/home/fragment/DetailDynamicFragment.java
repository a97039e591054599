/*
 * Shows the file entries of one dynamic item, chosen by the "DynamicId" argument, and lets the
 * host page act on them. Pages of 24 entries are fetched through one reused DynamicItemTask; its
 * callback fills a header with the poster and time, swaps between the list and the error layouts,
 * and feeds one of two adapters. setShowFiles picks DynamicFileAdapter or DynamicAdapter, and
 * every later edit, select, delete and refresh call goes to that adapter only. EventBus deletion,
 * update and rename events trim or reload the list, and the host Activity is closed once nothing
 * is left. mPage, mIsRefresh and mFileDynamicList are shared between the pull listener, the retry
 * buttons and the task callback.
 */
package com.cn21.ecloud.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.fragment.BackHandler;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filemanage.ui.FileListFragmentBase;
import com.cn21.ecloud.home.adapter.DynamicAdapter;
import com.cn21.ecloud.home.adapter.DynamicFileAdapter;
import com.cn21.ecloud.home.view.DetailDynamicHeader;
import com.cn21.ecloud.task.dynamic.DynamicItemTask;
import com.cn21.ecloud.domain.smartalbum.event.FileUpdateEvent;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.bean.DynamicItem;
import com.cn21.sdk.family.netapi.bean.FileDynamicV2;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import com.cn21.base.util.common.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DetailDynamicFragment extends FileListFragmentBase implements BackHandler, BackHandledFragment {

    /**
     * Log tag shared by every log line in this fragment.
     */
    private static final String TAG22 = "Dynamic22";

    //列表
    @InjectView(R.id.listview)
    XListView mListView;
    @InjectView(R.id.service_error_layout)
    LinearLayout mServiceErrorLayout;
    @InjectView(R.id.network_error_layout)
    LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.family_error_layout)
    LinearLayout mFamilyErrorLayout;
    @InjectView(R.id.service_error_btn)
    TextView mServiceErrorRefreshBtn;
    @InjectView(R.id.to_feedback_btn)
    TextView mFeedingBack;
    @InjectView(R.id.network_error_tip_btn)
    TextView mNetworkErrorTipBtn;
    @InjectView(R.id.network_error_btn)
    TextView mNetworkErrorRefreshBtn;

    //数据
    private long mDynamicId = 0;
    /**
     * Id of the current family user, read once in onCreate and sent with every page request.
     */
    private long mUserId;
    /**
     * Holds only the entries of the latest successful refresh (page 1). Load-more pages go
     * straight to the adapter through addData, so the star updates and the failure fallback see
     * only this first page.
     */
    private List<FileDynamicV2> mFileDynamicList = new ArrayList<FileDynamicV2>();
    //task
    private DynamicItemTask mDynamicTask;
    /**
     * Tells the task callback whether the request in flight was a refresh or a load-more. The
     * callback reads it when the result arrives, so it reflects the most recent loadDynamicList
     * call.
     */
    private boolean mIsRefresh = true;
    /**
     * 1-based page index. Refresh paths reset it to 1, load-more raises it, and a failed load-more
     * lowers it again.
     */
    private int mPage = 1;
    //Adapter
    private DynamicAdapter mAdapter;
    private DynamicFileAdapter mFileAdapter;
    private Activity mActivity;
    //header
    private DetailDynamicHeader mHeader;
    /**
     * Last result from the task. It is kept so a rebuilt view can fill a fresh header without
     * waiting for another request.
     */
    private DynamicItem mDynamicItem;
    //标记是否已经设置过数据
    private boolean mHeaderSet = false;
    /**
     * Chooses which adapter is bound and used. It is read in onCreateView, so setShowFiles must be
     * called before the view is built.
     */
    private boolean mShowFiles = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mDynamicId = getArguments().getLong("DynamicId");
        mUserId = FamilyService2.getInstance().getUserId();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_dynamic_fragment_layout, null);
        ButterKnife.inject(this, view);
        // The adapters and loaded state are kept on the fragment instance, so they survive a
        // rebuilt view. The header is built again when it is still attached to an old list.
        // mHeaderSet makes sure the header is filled only once, either here or in onSuccess,
        // whichever first sees a DynamicItem.
        if (mHeader == null || mHeader.container.getParent() != null) {
            mHeader = new DetailDynamicHeader(getActivity());
            mHeaderSet = false;
        }
        if (mDynamicItem != null && !mHeaderSet) {
            mHeaderSet = true;
            mHeader.setHeaderView(mDynamicItem.user);
            mHeader.setOpTime(mDynamicItem.opTime);
        }

        // Pull-to-refresh and load-more gestures reach loadDynamicList through
        // PullRefreshListener.
        mListView.setXListViewListener(new PullRefreshListener());
        if (mAdapter == null) {
            mAdapter = new DynamicAdapter(getActivity());
            mAdapter.setDynamicId(mDynamicId);
        }
        if (mFileAdapter == null) {
            mFileAdapter = new DynamicFileAdapter(getActivity(), new FileItemListener());
            mFileAdapter.setDynamicId(mDynamicId);
        }
        // Adds the header with no data and as not selectable, so tapping it does not count as a
        // list item click.
        mListView.addHeaderView(mHeader.container, null, false);
        // Load-more and the footer stay off until the first result shows whether a second page
        // exists.
        mListView.setPullLoadEnable(false);
        mListView.setFooterViewEnable(false);
        mListView.setFooterDividersEnabled(false);
        if (mShowFiles) {
            mListView.setAdapter(mFileAdapter);
            Logger2.info(TAG22, "含有文件");
        } else {
            mListView.setAdapter(mAdapter);
        }
        int refreshHeight = (int) getActivity().getResources().getDimension(R.dimen.refresh_height);
        // Starts the refresh indicator at the height taken from the refresh_height dimension.
        mListView.startRefresh(refreshHeight);
        mServiceErrorRefreshBtn.getPaint().setFakeBoldText(true);
        mNetworkErrorRefreshBtn.getPaint().setFakeBoldText(true);

        mServiceErrorRefreshBtn.setOnClickListener(new View.OnClickListener() {
            // Service-error retry: goes back to page 1 and starts the list refresh animation, as
            // the initial load does.
            @Override
            public void onClick(View v) {
                mPage = 1;
                int refreshHeight = (int) getActivity().getResources().getDimension(R.dimen.refresh_height);
                mListView.startRefresh(refreshHeight);
            }
        });

        mFeedingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showFeedback(mActivity);
            }
        });
        mNetworkErrorTipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showNetworkTip(mActivity);
            }
        });
        mNetworkErrorRefreshBtn.setOnClickListener(new View.OnClickListener() {
            // Network-error retry: calls loadDynamicList for page 1 directly instead of going
            // through the list's refresh animation.
            @Override
            public void onClick(View v) {
                Logger2.e(TAG22, "断网点击重试，进行下拉刷新");
                mPage = 1;
                loadDynamicList(true, mPage, 24);
            }
        });
        return view;
    }

    /**
     * Hides all three error layouts. Each success and each failure with cached data calls this
     * before showing the list again.
     */
    private void hideErrorLayouts() {
        mServiceErrorLayout.setVisibility(View.GONE);
        mNetworkErrorLayout.setVisibility(View.GONE);
        mFamilyErrorLayout.setVisibility(View.GONE);
    }

    /**
     * True when neither the service nor the network error layout is visible. The family error
     * layout is not checked.
     */
    public boolean isNoErrorShowing() {
        return mServiceErrorLayout.getVisibility()!=View.VISIBLE && mNetworkErrorLayout.getVisibility()!=View.VISIBLE;
    }

    @Subscriber(tag = "EVENT_BUS_TAG_DYNAMIC_FILELIST_DELETE")
    public void onDeleteList(List<Long> fileIds) {
        if (fileIds != null && !fileIds.isEmpty()) {
            //断开选中
            EventBus.getDefault().post(true, "cancelSelectStatus");
            //转为arraylist
            ArrayList<Long> fileIdList = new ArrayList<Long>();
            for (int i = 0; i < fileIds.size(); i++) {
                fileIdList.add(fileIds.get(i));
            }
            //更新adapter
            FileUpdateEvent fileUpdateEvent = new FileUpdateEvent(0, null, fileIdList);
            if (mShowFiles) {
                if (mFileAdapter.fileFragment != null) {
                    mFileAdapter.removeFiles(fileUpdateEvent.fileIds);
                }
            } else {
                if (mAdapter.fileFragment != null) {
                    mAdapter.removeFiles(fileUpdateEvent.fileIds);
                }
            }
            if (!mAdapter.fileFragment.isEmpty()) {
                mAdapter.refresh();
            } else if (!mFileAdapter.fileFragment.isEmpty()){
                mFileAdapter.refresh();
            }else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "EVENT_BUS_TAG_DYNAMIC_FILE_DELETE")
    public void onEvent(Long fileId) {
        if (fileId != null) {
            //转为arraylist
            ArrayList<Long> fileIdList = new ArrayList<Long>();
            fileIdList.add(fileId);
            //更新adapter
            FileUpdateEvent fileUpdateEvent = new FileUpdateEvent(0, null, fileIdList);
            if (mShowFiles) {
                if (mFileAdapter.fileFragment != null) {
                    mFileAdapter.removeFiles(fileUpdateEvent.fileIds);
                }
            } else {
                if (mAdapter.fileFragment != null) {
                    mAdapter.removeFiles(fileUpdateEvent.fileIds);
                }
            }
            if (!mAdapter.fileFragment.isEmpty()) {
                mAdapter.refresh();
            } else if (!mFileAdapter.fileFragment.isEmpty()){
                mFileAdapter.refresh();
            }else {
                //finish activity
                getActivity().finish();
            }
        }
    }

    /**
     * Same page-1 reload as PullRefreshListener.onRefresh, exposed on the fragment itself.
     */
    public void onRefresh() {
        Logger2.e(TAG22, "下拉刷新");
        mPage = 1;
        loadDynamicList(true, mPage, 24);
    }

    @Subscriber(tag = "updatePicOrFileEvent")
    public void onUpdateEvent(FileUpdateEvent fileUpdateEvent) {
        if (fileUpdateEvent.type == 3) {
            //断开选中
            EventBus.getDefault().post(true, "cancelSelectStatus");
            //通知刷新智能动态
            EventBus.getDefault().post(true, "refreshSmartDynamic");

            Logger2.e(TAG22, "EventBus通知更新详细动态");
            if (mShowFiles) {
                mFileAdapter.removeFiles(fileUpdateEvent.fileIds);
                if (!mFileAdapter.fileFragment.isEmpty()) {
                    mFileAdapter.refresh();
                } else if (mFileAdapter.isAllDeleted()) {
                    //finish activity
                    getActivity().finish();
                }
            } else {
                mAdapter.removeFiles(fileUpdateEvent.fileIds);
                if (!mAdapter.fileFragment.isEmpty()) {
                    mAdapter.refresh();
                } else if (mAdapter.isAllDeleted()) {
                    //finish activity
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public boolean back() {
        if (mAdapter != null) {
            if (mAdapter.isPopupShowing()) {
                if (mAdapter.getPopup() != null) {
                    mAdapter.getPopup().dismiss();
                    return true;
                }
            }
        }
        if (mFileAdapter !=null ){
            if (mFileAdapter.isPopupShowing()){
                if (mFileAdapter.getPopup() != null) {
                    mFileAdapter.getPopup().dismiss();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets starLabel to 1 on every cached entry whose fileId matches a collected item. If an id
     * appears more than once, all matching entries are marked. Only mFileDynamicList is touched,
     * and no adapter is notified here.
     */
    public void collectFileSuccess(List<FolderOrFile> folderOrFiles) {
        if (mFileDynamicList != null && folderOrFiles != null) {
            for (FolderOrFile folderOrFile : folderOrFiles) {
                for (FileDynamicV2 dynamicV2 : mFileDynamicList) {
                    if (folderOrFile.getFileId() == dynamicV2.fileId) {
                        dynamicV2.starLabel = 1;
                    }
                }
            }
        }
    }

    /**
     * Mirror of collectFileSuccess: sets starLabel to 0 on every cached entry matching an
     * un-collected item.
     */
    public void collectCancelFileSuccess(List<FolderOrFile> folderOrFiles) {
        if (mFileDynamicList != null && folderOrFiles != null) {
            for (FolderOrFile folderOrFile : folderOrFiles) {
                for (FileDynamicV2 dynamicV2 : mFileDynamicList) {
                    if (folderOrFile.getFileId() == dynamicV2.fileId) {
                        dynamicV2.starLabel = 0;
                    }
                }
            }
        }
    }

    @Override
    public FileListAdapter getFileListAdapter() {
        return null;
    }

    @Override
    public void setColumns(int column) {

    }

    @Subscriber(tag = "EVENT_BUS_TAG_RENAME_FILE")
    public void renameFileSuccess(File file) {
        mPage = 1;
        int refreshHeight = (int) getActivity().getResources().getDimension(R.dimen.refresh_height);
        mListView.startRefresh(refreshHeight);
    }

    /**
     * Collects the FileDynamicV2 behind each selected row of the active adapter, in selectedMap
     * iteration order. It returns an empty list when no adapter exists or nothing is selected.
     */
    public List<FileDynamicV2> getSelectedFileDynamics() {
        List<FileDynamicV2> dynamics = new ArrayList<FileDynamicV2>();
        if (mShowFiles && mFileAdapter != null) {
            for (FileItem fileItem : mFileAdapter.selectedMap.values()) {
                dynamics.add(fileItem.dynamicFile);
            }
        } else {
            if (mAdapter != null && mAdapter.selectedMap.size() > 0) {
                for (FileItem fileItem : mAdapter.selectedMap.values()) {
                    dynamics.add(fileItem.dynamicFile);
                }
            }
        }
        return dynamics;
    }

    /**
     * Converts the active adapter's selected rows into File beans. Ids, name, size, md5 and the
     * like come from the dynamic entry, while the thumbnail size and URL come from the FileItem
     * itself. createDate is filled from lastOpTime.
     */
    public List<File> getSelectedFiles() {
        List<File> files = new ArrayList<File>();
        List<FileItem> fileItems = new ArrayList<FileItem>();
        if (mShowFiles && mFileAdapter != null) {
            fileItems = mFileAdapter.getSelectedItems();
        } else {
            if (mAdapter != null && mAdapter.selectedMap.size() > 0) {
                fileItems = mAdapter.getSelectedItems();
            }
        }
        if (fileItems != null && !fileItems.isEmpty()) {
            for (FileItem fileItem : fileItems) {
                File file = new File();
                file.id = fileItem.dynamicFile.fileId;
                file.name = fileItem.dynamicFile.fileName;
                file.folderId = fileItem.dynamicFile.parentFolderId;
                file.downloadUrl = fileItem.dynamicFile.downLoadUrl;
                file.md5 = fileItem.dynamicFile.md5;
                file.size = fileItem.dynamicFile.fileSize;
                file.createDate = fileItem.dynamicFile.lastOpTime;
                file.thumbnailHeight = fileItem.thumbnailHeight;
                file.thumbnailWidth = fileItem.thumbnailWidth;
                file.thumbnailUrl = fileItem.thumbnailUrl;
                // Icon URLs are copied only for mediaType 1 or 3, and for those types icon is read
                // without a null check. Other types leave smallUrl and largeUrl unset.
                if (fileItem.dynamicFile.mediaType == 1 || fileItem.dynamicFile.mediaType == 3) {
                    file.smallUrl = fileItem.dynamicFile.icon.smallUrl;
                    file.largeUrl = fileItem.dynamicFile.icon.largeUrl;
                }
                file.type = fileItem.dynamicFile.mediaType;
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Row model used by both adapters: one dynamic entry plus its thumbnail URL and size, and two
     * selection flags. The thumbnail width and height default to 0 until set.
     */
    public static class FileItem {

        public FileDynamicV2 dynamicFile = new FileDynamicV2();
        public String thumbnailUrl;
        public int thumbnailWidth = 0;
        public int thumbnailHeight = 0;
        public int isSelected;
        public boolean isSelected2;

        public void setThumbnailHeight(int thumbnailHeight) {
            this.thumbnailHeight = thumbnailHeight;
        }

        public void setThumbnailWidth(int thumbnailWidth) {
            this.thumbnailWidth = thumbnailWidth;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }
    }

    /**
     * Switches the active adapter in or out of edit mode. Pull-to-refresh is turned off while
     * editing so a reload cannot replace rows under a selection, and it is turned back on when
     * editing ends. The adapter is then notified so rows redraw.
     */
    public void setEditMode(boolean isEdit) {
        if (mShowFiles && mFileAdapter != null) {
            if (isEdit) {
                mFileAdapter.setEditMode(true);
                mListView.setPullRefreshEnable(false);
            } else {
                mFileAdapter.setEditMode(false);
                mListView.setPullRefreshEnable(true);
            }
            mFileAdapter.notifyDataSetChanged();
        } else {
            if (mAdapter != null) {
                if (isEdit) {
                    mAdapter.setEditMode(true);
                    mListView.setPullRefreshEnable(false);
                } else {
                    mAdapter.setEditMode(false);
                    mListView.setPullRefreshEnable(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passes select-all or clear-all to the active adapter. It does nothing if that adapter has
     * not been created.
     */
    public void setSelectAll(boolean isAll) {
        if (mShowFiles && mFileAdapter != null) {
            mFileAdapter.setSelectAll(isAll);
        } else {
            if (mAdapter != null) {
                mAdapter.setSelectAll(isAll);
            }
        }
    }

    /**
     * Only stores the flag. It must be called before onCreateView to decide which adapter is
     * bound, and later calls only redirect edit, select and event handling.
     */
    public void setShowFiles(boolean showFiles) {
        mShowFiles = showFiles;
    }

    /**
     * The adapters are created in onCreateView, so a listener passed before the view exists is
     * dropped.
     */
    public void setAdapterListener(DynamicAdapter.AdapterListener listener) {
        if (mAdapter != null) {
            mAdapter.setListener(listener);
        }
    }

    public void setFileAdapterListener(DynamicFileAdapter.FileAdapterListener listener) {
        if (mFileAdapter != null) {
            mFileAdapter.setListener(listener);
        }
    }

    /**
     * Empty item listener passed to DynamicFileAdapter at construction.
     */
    class FileItemListener implements DynamicFileAdapter.ItemListener {
    }

    class PullRefreshListener implements XListView.ListViewListener {

        @Override
        public void onRefresh() {
            Logger2.e(TAG22, "下拉刷新");
            //动态刷新
            mPage = 1;
            loadDynamicList(true, mPage, 24);
        }

        @Override
        public void onLoadMore() {
            Logger2.e(TAG22, "上拉加载更多");
            // The page counter moves forward before the request and is rolled back in onFailure
            // when the request fails.
            mPage += 1;
            loadDynamicList(false, mPage, 24);
        }
    }

    /**
     * Records the load mode and requests one page of the dynamic. The task and its callback are
     * created on the first call and reused for every later request, so the callback always works
     * on the fragment's current fields.
     */
    private void loadDynamicList(final boolean refresh, int page, int pageSize) {
        //load dynamic
        Logger2.e(TAG22, "获取单条动态");
        mIsRefresh = refresh;

        if (mDynamicTask == null) {
            mDynamicTask = new DynamicItemTask(new DynamicItemTask.Callback() {
                @Override
                public void onSuccess(DynamicItem dynamicItem) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mDynamicItem = dynamicItem;
                        if (mDynamicItem != null && mDynamicItem.filedynamicList.size()>0) {
                            List<FileDynamicV2> fileList = dynamicItem.filedynamicList;

                            if (mHeader != null && !mHeaderSet) {
                                mHeaderSet = true;
                                mHeader.setHeaderView(mDynamicItem.user);
                                mHeader.setOpTime(mDynamicItem.opTime);
                            }
                            if (mShowFiles) {
                                if (mFileAdapter != null) {
                                    if (mIsRefresh) {
                                        if (mListView != null) {
                                            mListView.stopRefresh();
                                        }
                                    }
                                    if (!mIsRefresh) {
                                        if (mListView != null) {
                                            mListView.stopLoadMore();
                                        }
                                    }
                                    if (mListView != null) {
                                        // A page shorter than 24 is taken as the last one:
                                        // load-more is disabled and the footer shows completion.
                                        // For example, 10 entries end paging. Exactly 24 keeps
                                        // load-more on, so a final page of exactly 24 costs one
                                        // more empty request.
                                        if (fileList.size() < 24) {
                                            mListView.setPullLoadEnable(false);
                                            mListView.setFooterViewEnable(true);
                                            mListView.setLoadComplete(true);
                                        } else {
                                            mListView.setPullLoadEnable(true);
                                            mListView.setFooterViewEnable(true);
                                            mListView.setLoadComplete(false);
                                        }
                                    }
                                    //显示listview
                                    hideErrorLayouts();
                                    if (mListView.getVisibility() == View.GONE) {
                                        mListView.setVisibility(View.VISIBLE);
                                    }
                                    // A refresh replaces the cached list and hands it to the
                                    // adapter, while a load-more appends the page to the adapter
                                    // only.
                                    if (mIsRefresh) {
                                        mFileDynamicList.clear();
                                        mFileDynamicList.addAll(fileList);
                                        mFileAdapter.setData(mFileDynamicList);
                                    } else {
                                        mFileAdapter.addData(fileList);
                                    }
                                } else {
                                    // If no file adapter exists yet, one is built and bound with
                                    // the current cache. The newly fetched page is not added in
                                    // this branch.
                                    mFileAdapter = new DynamicFileAdapter(getActivity(), new FileItemListener());
                                    mFileAdapter.setDynamicId(mDynamicId);
                                    mListView.setAdapter(mFileAdapter);
                                    mFileAdapter.setData(mFileDynamicList);
                                }
                            } else {
                                if (mAdapter != null) {
                                    if (mIsRefresh) {
                                        if (mListView != null) {
                                            mListView.stopRefresh();
                                        }
                                    }
                                    if (!mIsRefresh) {
                                        if (mListView != null) {
                                            mListView.stopLoadMore();
                                        }
                                    }
                                    if (mListView != null) {
                                        // Same last-page rule as the file-adapter branch: fewer
                                        // than 24 entries ends paging.
                                        if (fileList.size() < 24) {
                                            mListView.setPullLoadEnable(false);
                                            mListView.setFooterViewEnable(true);
                                            mListView.setLoadComplete(true);
                                        } else {
                                            mListView.setPullLoadEnable(true);
                                            mListView.setFooterViewEnable(true);
                                            mListView.setLoadComplete(false);
                                        }
                                    }
                                    //显示listview
                                    hideErrorLayouts();
                                    if (mListView.getVisibility() == View.GONE) {
                                        mListView.setVisibility(View.VISIBLE);
                                    }
                                    if (mIsRefresh) {
                                        mFileDynamicList.clear();
                                        mFileDynamicList.addAll(fileList);
                                        mAdapter.setData(mFileDynamicList);
                                    } else {
                                        mAdapter.addData(fileList);
                                    }
                                    Logger2.e(TAG22, "33333333333333==============》" + mFileDynamicList.size());
                                } else {
                                    mAdapter = new DynamicAdapter(getActivity());
                                    mAdapter.setDynamicId(mDynamicId);
                                    mListView.setAdapter(mAdapter);
                                    mAdapter.setData(mFileDynamicList);
                                }
                            }
                        }else {
                            // The server returned no entries. With nothing cached, the service
                            // error replaces the list. Otherwise the loaded rows stay and paging
                            // is marked complete.
                            if (mFileDynamicList.size() == 0) {
                                //错误页面显示
                                mServiceErrorLayout.setVisibility(View.VISIBLE);
                                mNetworkErrorLayout.setVisibility(View.GONE);
                                mFamilyErrorLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.GONE);
                            } else if (mListView != null) {
                                if (mIsRefresh) {
                                    mListView.stopRefresh();
                                } else {
                                    mListView.stopLoadMore();
                                }
                                mListView.setPullLoadEnable(false);
                                mListView.setFooterViewEnable(true);
                                mListView.setLoadComplete(true);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                    if (!mIsRefresh) {
                        mPage -= 1;
                    }
                    if (mActivity != null && !mActivity.isFinishing()) {
                        if (ex != null) {
                            Logger2.e(TAG22, "获取详细动态列表异常===============》" + ex.getMessage());
                        }
                        // Cached rows exist: the user keeps seeing them, and only a toast reports
                        // the failure.
                        if (mFileDynamicList.size() > 0) {
                            if (ex != null && ex instanceof ECloudResponseException) {
                                if (219 == ((ECloudResponseException) ex).getReason()) {
                                    EventBus.getDefault().post(new KickoutEventBean());
                                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.not_in_this_family_tips));
                                } else {
                                    ToastUtils.showToast(getActivity(), "加载失败");
                                }
                            } else if (ex != null && ex instanceof FamilyResponseException) {
                                if (26 == ((FamilyResponseException) ex).getReason()) {
                                    EventBus.getDefault().post(new KickoutEventBean());
                                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.not_in_this_family_tips));
                                }
                            } else if (NetworkUtils.isNetworkError(ex)) {
                                ToastUtils.showToast(getActivity(), "网络开小差了");
                            } else {
                                ToastUtils.showToast(getActivity(), "加载失败");
                            }
                            //保留数据显示
                            hideErrorLayouts();
                            if (mListView.getVisibility() == View.GONE) {
                                mListView.setVisibility(View.VISIBLE);
                            }
                            // On a failed refresh the adapter is given the cached page again and
                            // load-more is re-enabled. A failed load-more only stops the footer
                            // indicator.
                            if (mShowFiles && mFileAdapter != null) {
                                if (mIsRefresh) {
                                    mFileAdapter.setData(mFileDynamicList);
                                    if (mListView != null) {
                                        mListView.stopRefresh();
                                        mListView.setPullLoadEnable(true);
                                    }
                                }
                                if (!mIsRefresh) {
                                    if (mListView != null) {
                                        mListView.stopLoadMore();
                                    }
                                }
                            } else if (mAdapter != null) {
                                if (mIsRefresh) {
                                    mAdapter.setData(mFileDynamicList);
                                    if (mListView != null) {
                                        mListView.stopRefresh();
                                        mListView.setPullLoadEnable(true);
                                    }
                                }
                                if (!mIsRefresh) {
                                    if (mListView != null) {
                                        mListView.stopLoadMore();
                                    }
                                }
                            }
                        } else {
                            // Nothing cached: the list is hidden after the matching error layout
                            // is chosen. Network errors show the network layout. Other errors show
                            // the service layout, except the two kick-out reasons, which leave all
                            // error layouts unchanged.
                            if (ex != null && ex instanceof ECloudResponseException) {
                                if (219 == ((ECloudResponseException) ex).getReason()) {
                                    EventBus.getDefault().post(new KickoutEventBean());
                                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.not_in_this_family_tips));
                                } else {
                                    mServiceErrorLayout.setVisibility(View.VISIBLE);
                                    mNetworkErrorLayout.setVisibility(View.GONE);
                                    mFamilyErrorLayout.setVisibility(View.GONE);
                                }
                            } else if (NetworkUtils.isNetworkError(ex)) {
                                //网络异常
                                mServiceErrorLayout.setVisibility(View.GONE);
                                mNetworkErrorLayout.setVisibility(View.VISIBLE);
                                mFamilyErrorLayout.setVisibility(View.GONE);
                            } else if (ex != null && ex instanceof FamilyResponseException) {
                                if (26 == ((FamilyResponseException) ex).getReason()) {
                                    EventBus.getDefault().post(new KickoutEventBean());
                                    ToastUtils.showToast(mActivity, mActivity.getString(R.string.not_in_this_family_tips));
                                } else {
                                    ToastUtils.showToast(getActivity(), "加载失败");
                                    mServiceErrorLayout.setVisibility(View.VISIBLE);
                                    mNetworkErrorLayout.setVisibility(View.GONE);
                                    mFamilyErrorLayout.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.showToast(getActivity(), "加载失败");
                                mServiceErrorLayout.setVisibility(View.VISIBLE);
                                mNetworkErrorLayout.setVisibility(View.GONE);
                                mFamilyErrorLayout.setVisibility(View.GONE);
                            }
                            mListView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // The request runs on every call, including when the task was created earlier. Results
        // arrive through the callback above.
        mDynamicTask.load(mUserId, mDynamicId, page, pageSize);
    }

    /**
     * Converts a dynamic entry into a FolderOrFile, using FileUtils2.isFolder to choose a Folder
     * or a File. The third constructor argument is false for folders and true for files. Icon URLs
     * are copied only when non-empty, and a missing icon leaves them unset.
     */
    public static FolderOrFile toFolderOrFile(FileDynamicV2 dynamic) {
        if (FileUtils2.isFolder(dynamic)) {
            Folder folder = new Folder();
            folder.id = dynamic.fileId;
            folder.name = dynamic.fileName;
            folder.lastOpTime = dynamic.lastOpTime;
            // fileCount is narrowed to int by a cast, so a count above Integer.MAX_VALUE would
            // wrap.
            folder.fileCount = (int) dynamic.fileCount;
            folder.starLabel = dynamic.starLabel;
            if (dynamic.icon != null) {
                if (!TextUtils.isEmpty(dynamic.icon.smallUrl)) {
                    folder.smallUrl = dynamic.icon.smallUrl;
                }
                if (!TextUtils.isEmpty(dynamic.icon.largeUrl)) {
                    folder.largeUrl = dynamic.icon.largeUrl;
                }
            }
            return new FolderOrFile(folder, null, false);
        } else {
            File file = new File();
            file.id = dynamic.fileId;
            file.name = dynamic.fileName;
            file.lastOpTime = dynamic.lastOpTime;
            file.type = dynamic.mediaType;
            file.downloadUrl = dynamic.downLoadUrl;
            file.size = dynamic.fileSize;
            file.md5 = dynamic.md5;
            file.starLabel = dynamic.starLabel;
            if (dynamic.icon != null) {
                if (!TextUtils.isEmpty(dynamic.icon.smallUrl)) {
                    file.smallUrl = dynamic.icon.smallUrl;
                }
                if (!TextUtils.isEmpty(dynamic.icon.largeUrl)) {
                    file.largeUrl = dynamic.icon.largeUrl;
                }
            }
            return new FolderOrFile(null, file, true);
        }
    }
}
