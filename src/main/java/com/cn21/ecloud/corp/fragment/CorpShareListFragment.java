/*
 * Shows the company's shares in a pull-to-refresh list and opens a chosen share as a folder in
 * another activity. onCreate restores saved padding and margin values and reads the sort argument.
 * onCreateView binds the list and drops any earlier adapter, and onActivityCreated shows the last
 * refresh time and starts a refresh. Pull-to-refresh and load-more set pageIndex and run
 * ShareListLoadTask. notifyDataSetChanged builds the worker and adapter on first use, with a
 * ShareItemSelectListener bound to this fragment, and afterwards pushes the current shareList to
 * them.
 */
package com.cn21.ecloud.corp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.base.ProgressListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.corp.Activity.CorpCloudFileActivity;
import com.cn21.ecloud.corp.adapter.CorpShareListWorker;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.sdk.corp.netapi.bean.CorpShare;
import com.cn21.sdk.corp.netapi.bean.CorpShareList;

public class CorpShareListFragment extends FileManageBaseFragment implements PaddingTopAware {
    @InjectView(R.id.listview) protected XListView mListView;
    protected DataBaseAdapter adapter;
    protected CorpShareListWorker worker;

    /**
     * Top padding waiting for the list to exist, where -1 means none. It is saved and restored
     * with the instance state.
     */
    private int pendingPaddingTop = -1;
    /**
     * Outline bottom margin applied to the list in onCreateView unless it is -1. In this class it
     * is only set from saved state.
     */
    private int outlineBottomMargin = -1;
    /**
     * Page number, set to 1 on refresh and increased on load-more before each load.
     */
    int pageIndex = 1;
    /**
     * Shares shown by the list; the same object is handed to the worker on every
     * notifyDataSetChanged.
     */
    CorpShareList shareList = new CorpShareList();
    BaseActivity activity;
    /**
     * Read from the corpSort argument, with 1 as the default, and copied into the space token's
     * storageLevel when a share is opened.
     */
    private int sortType = 1;
    /**
     * Formatted last refresh time shown in the list header.
     */
    String refreshTime;

    /**
     * Runs ShareListLoadTask on the activity's executor and registers it with autoCancel. activity
     * is set in onCreateView, so the view must be created before this is called.
     */
    final void loadShares(boolean showProgress)
    {
        activity.autoCancel(new ShareListLoadTask(this, activity, showProgress)
                .executeOnExecutor(activity.getJITExcutor(), new Void[0]));
    }

    /**
     * Adds the empty view only once; later calls find it already set and do nothing.
     */
    final void ensureEmptyView(){
        if(mListView.getEmptyView() == null){
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
            TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_txt);
            emptyText.setText("还没有共享文件夹哦~");
            TextView emptyBtn = (TextView) emptyView.findViewById(R.id.empty_btn);
            emptyBtn.setVisibility(View.VISIBLE);
            emptyBtn.setOnClickListener(new ShareListRetryClickListener(this));
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ((LinearLayout)emptyView).setGravity(Gravity.CENTER);
            // The empty view goes into the list's parent so it can take the list's place. If the
            // list has no parent, the view is still set as the empty view but is not added to any
            // layout.
            ViewGroup parent = (ViewGroup)mListView.getParent();
            if(parent != null)
                parent.addView(emptyView);
            mListView.setEmptyView(emptyView);
        }
    }

    /**
     * Opens a share at its root: the folder, the root folder and the current folder all use the
     * share's fileId and coshareName, and the listing starts at page 1 with 30 entries.
     */
    void openSharedFolder(CorpShare shareItem){
        Folder folder = new Folder();
        folder.id = shareItem.fileId;
        folder.name = shareItem.coshareName;

        FileListParams params = new FileListParams();
        params.folderId = shareItem.fileId;
        params.folderName = shareItem.coshareName;
        params.rootFolderId = shareItem.fileId;
        params.rootFolderName = shareItem.coshareName;
        params.mediaType = 0;
        params.fileType = 0;
        params.iconOption = 15;
        // Sort field and direction come from the app's saved file sort preferences.
        params.orderBy = AppPreferences.getFileSortField(getActivity());
        params.descending = AppPreferences.isSortOrderDescending(getActivity());
        // FileListTask hands includeFiles to the share listing as its order (DESC when true).
        params.includeFiles = AppPreferences.isSortOrderDescending(getActivity());
        params.pageNum = 1;
        params.pageSize = 30;
        // The token carries the corp id and this share's coshareId, and its storageLevel takes
        // sortType from the corpSort argument.
        PlatformSpaceToken spaceToken = new PlatformSpaceToken(3, SessionManager.getInstance().getCorpId(), shareItem.coshareId);
        spaceToken.storageLevel = sortType;
        params.spaceToken = spaceToken;
        params.isLoadMore = false;
        params.isRefresh = true;

        // The target activity gets the folder, the request, the share's operRole and the source
        // tag corpShare.
        Intent intent = new Intent(getActivity(), CorpCloudFileActivity.class);
        intent.putExtra("folder", folder);
        intent.putExtra("request_param", params);
        intent.putExtra("operRole", shareItem.operRole);
        intent.putExtra("from", "corpShare");
        this.startActivity(intent);
    }

    /**
     * Creates the worker and adapter on the first call after a view is created, because
     * onCreateView sets adapter to null. Later calls only hand the worker the list and notify the
     * adapter.
     */
    final void notifyDataSetChanged(){
        if(adapter == null){
            worker = new CorpShareListWorker(getActivity(), shareList, new ShareItemSelectListener(this));
            worker.setCorpShareList(shareList);
            adapter = new DataBaseAdapter(worker);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(worker);
        }
        else{
            worker.setCorpShareList(shareList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hook run in onCreateView after the list listeners are set; it is empty here.
     */
    protected void onViewInit(){}

    @Override
    public ViewFactory getPresenter() {
        // This fragment supplies no presenter.
        return null;
    }

    /**
     * Applies the padding at once when the list exists. Otherwise it keeps the value in
     * pendingPaddingTop for onCreateView to apply.
     */
    private void applyPaddingTop(int paddingTop){
        if(mListView != null){
            mListView.setPaddingTop(paddingTop);
        }
        else {
            pendingPaddingTop = paddingTop;
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // Needs mListView, so it can only run after the view has been created.
        initRefreshTime();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Restores the values saved in onSaveInstanceState; the keys must match the ones used
        // there.
        if (bundle != null) {
            pendingPaddingTop = bundle.getInt("mListViewPendingPaddingTop");
            outlineBottomMargin = bundle.getInt("mListViewOutlineBottomMargin");
        }

        if (this.getArguments() != null) {
            // A missing key falls back to 1.
            sortType = this.getArguments().getInt("corpSort", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The host must be a BaseActivity, since loadShares uses its executor and autoCancel.
        activity = (BaseActivity) getActivity();

        View rootView = inflater.inflate(R.layout.file_list, null);
        ButterKnife.inject(this, rootView);

        mListView.setXListViewListener(new ListLoadListener());
        mListView.addPullListener(new ListScrollCallback());
        // Load-more starts disabled, and nothing in this class enables it.
        mListView.setPullLoadEnable(false);

        onViewInit();

        // Drops any adapter from a previous view so that notifyDataSetChanged builds a new one for
        // this list.
        mListView.setAdapter(null);
        adapter = null;
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);

        // 应用setPaddingTop 与 setOutlineBottomMargin设置
        if (pendingPaddingTop != -1) {
            mListView.setPaddingTop(pendingPaddingTop);
        }
        if (outlineBottomMargin != -1) {
            mListView.setOutlineBottomMargin(outlineBottomMargin);
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves both values so a recreated fragment can reapply them in onCreateView.
        bundle.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
        bundle.putInt("mListViewOutlineBottomMargin", outlineBottomMargin);
    }

    @Override
    public void setPaddingTop(int paddingTop) {
        applyPaddingTop(paddingTop);
    }

    class ListLoadListener implements XListView.ListViewListener {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1, while load-more moves to the next page, for example from
            // 2 to 3.
            pageIndex = 1;
            loadShares(false);
        }
        @Override
        public void onLoadMore() {
            pageIndex++;
            loadShares(false);
        }
    }

    private void initRefreshTime() {
        long refreshTimestamp = AppPreferences.getLastCorpShareListTime(activity);
        // -1 means no stored time, so the current time is shown instead, formatted as
        // year-month-day hour:minute:second.
        if (refreshTimestamp == -1) {
            refreshTimestamp = System.currentTimeMillis();
        }
        refreshTime = DateUtils.formatMillis(refreshTimestamp, "yyyy-MM-dd HH:mm:ss");
        mListView.setRefreshTime(refreshTime);

        // The offset is the header height from resources, in pixels.
        int offset = this.getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        mListView.startRefresh(offset);
    }

    // Forwards list callbacks to the base fragment.
    class ListScrollCallback implements ProgressListener {
        @Override
        public void onDirectionChanged(ProgressListener.ProgressArg param) {
            notifyDirection(param);
        }

        @Override
        public void onScrolled(float progress) {
            notifyScroll(progress);
        }
    }
}
