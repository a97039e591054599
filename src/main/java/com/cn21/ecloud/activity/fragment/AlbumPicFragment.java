/*
 * Fragment that lists one album's pictures in a pinned-section pull-to-refresh list, driven by an
 * AlbumPicLoader created in onCreate. All loading goes through one AlbumQuery owned here. refresh
 * asks for a small quick first page, and loadMore asks for the next 60-item page.
 * AlbumPicDataListener adjusts that query on results and calls back into updateLayoutState,
 * showErrorTip and hideErrorTip. The small click and listener classes in this package hold the
 * fragment and use its package-private fields and methods directly.
 */
package com.cn21.ecloud.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.album.loader.AlbumPicLoader;
import com.cn21.ecloud.album.loader.AlbumQuery;
import com.cn21.ecloud.album.loader.PicListController;
import com.cn21.ecloud.album.loader.PictureCallback;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.widget.PinnedSectionListView;
import com.cn21.ecloud.utils.NetworkUtils;

public class AlbumPicFragment extends BaseTrackedFragment {
        
    /**
     * The adapter is built over the loader's list helper in onCreateView. The data listener
     * rebinds it for page 1 and notifies it for later pages.
     */
    DataBaseAdapter picAdapter;
    PicListController albumManager;
    PinnedSectionListView picListView;
    View emptyTipsView;
    protected LinearLayout mServiceErrorLayout;
    LinearLayout mNetworkErrorLayout;
    /**
     * This query is shared and mutable: refresh, loadMore and AlbumPicDataListener all rewrite
     * quickLoad, pageSize and pageNum before passing it to albumManager.
     */
    AlbumQuery queryParams;
    private View errorTipContainer;
    private Album album;
    /**
     * Size of the quick first page set by refresh. loadMorePageSize matches the 60 the listener
     * sets for its follow-up request.
     */
    private final int refreshPageSize = 8;
    private final int loadMorePageSize = 60;
    /**
     * This is created at field initialisation, so it exists before onCreate registers it with the
     * loader.
     */
    private PictureCallback dataListener = new AlbumPicDataListener(this);
    
    public AlbumPicFragment() {
        super();
    }
    
    /**
     * With data, only the list is shown. Without data and with doCled false, all four views end
     * hidden. With doCled true, a server response error shows the service error layout, and any
     * other exception turns the empty view into a reload prompt.
     */
    final void updateLayoutState(boolean hasData, boolean doCled, Exception ex) {
        picListView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        emptyTipsView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        mServiceErrorLayout.setVisibility(View.GONE);
        mNetworkErrorLayout.setVisibility(View.GONE);
        if (hasData == false) {
            if (doCled) {
                if (NetworkUtils.isNetworkException(ex)) {
                    mServiceErrorLayout.setVisibility(View.VISIBLE);
                    mNetworkErrorLayout.setVisibility(View.GONE);
                    emptyTipsView.setVisibility(View.GONE);
                }
                if (ex != null && ex instanceof ECloudResponseException) {
                    mServiceErrorLayout.setVisibility(View.VISIBLE);
                    mNetworkErrorLayout.setVisibility(View.GONE);
                    emptyTipsView.setVisibility(View.GONE);
                    
                } else {                    
                    mServiceErrorLayout.setVisibility(View.GONE);
                    mNetworkErrorLayout.setVisibility(View.GONE);
                    emptyTipsView.setVisibility(View.VISIBLE);
                    TextView emptyTips = (TextView) emptyTipsView.findViewById(R.id.empty_tips);
                    emptyTips.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cloud_album_fail_tip, 0, 0);
                    emptyTips.setText(R.string.reload_tips);
                    TextView opBtn = (TextView) emptyTipsView.findViewById(R.id.btn_op);
                    opBtn.setText(R.string.reload);
                    // Each such failure attaches a new AlbumPicReloadClick, which replaces the
                    // button's previous listener.
                    opBtn.setOnClickListener(new AlbumPicReloadClick(this));
                }
                
                
            } else {
                emptyTipsView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * The default quick-load query is created only once, so later calls change just albumId and
     * keep the page state. A null album leaves albumId unchanged.
     */
    public void setAlbum(Album album) {
        this.album = album;
        if (queryParams == null) {
            queryParams = new AlbumQuery();
            queryParams.quickLoad = 1;
            queryParams.pageNum = 1;
            queryParams.pageSize = refreshPageSize;
        }
        if (album != null) {
            queryParams.albumId = album.albumId;
        }
    }
    
    
    /**
     * This resets the shared query to quick-load page 1 of 8 items. focRefresh is passed as the
     * first getDataList flag: true from the error-layout buttons, false from pull-to-refresh.
     */
    final void refresh(boolean focRefresh) {
        queryParams.quickLoad = 1;
        queryParams.pageSize = refreshPageSize;
        queryParams.pageNum = 1;
        albumManager.setQueryParams(queryParams);
        albumManager.getDataList(focRefresh, false);
    }
    final void loadMore() {
        // 加载下一页信息
        queryParams.quickLoad = 0;
        queryParams.pageSize = loadMorePageSize;
        // A failed load makes AlbumPicDataListener.onError decrement this again, e.g. 2 becomes 3
        // and then returns to 2.
        queryParams.pageNum = queryParams.pageNum + 1;
        albumManager.setQueryParams(queryParams);
        albumManager.getDataList(false, false);
    }
    final void stopRefreshing() {
        picListView.stopRefresh();
        picListView.stopLoadMore();
    }
    private PicListController.PictureListener selectionListener = new AlbumPicSelectionListener(this);
    
    /**
     * picListView is assigned in onCreateView, which runs before onActivityCreated, so the height
     * can be applied here.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // 保证头部能完全显示
        int height = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        picListView.setHeadViewHeight(height);
    }
    
    /**
     * The loader must exist before onCreateView, which builds the adapter from its list helper.
     * setAlbum(album) creates the default query if needed and keeps any album set earlier.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The cast requires the host activity to be a BaseActivity, and otherwise throws
        // ClassCastException.
        albumManager = new AlbumPicLoader((BaseActivity) getActivity());
        albumManager.setSelectedState(false);
        albumManager.setPhotoCallback(dataListener);
        albumManager.setOperationListener(selectionListener);
        setAlbum(album);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.album_pic_list_fragment, null);
        picListView = (PinnedSectionListView) view.findViewById(R.id.pic_list_view);
        emptyTipsView = view.findViewById(R.id.layout_album_empty_tips);
        emptyTipsView.setVisibility(View.GONE);        

        picAdapter = new DataBaseAdapter(albumManager.getListWorker());
        
        // Load-more stays disabled after setAdapter until a successful full page sets it from
        // canLoadMore.
        picListView.setPullLoadEnable(true);
        picListView.setRefreshTimeVisibility(View.GONE);        
        picListView.setAdapter(picAdapter);
        picListView.setPullLoadEnable(false);
        picListView.setXListViewListener(new AlbumPicListRefreshListener(this));
        // Item taps go to the loader's list helper, not to this fragment.
        picListView.setOnItemClickListener(albumManager.getListWorker());
        
        mServiceErrorLayout = (LinearLayout) view.findViewById(R.id.service_error_layout);
        ((TextView) view.findViewById(R.id.feeding_back)).setOnClickListener(new AlbumPicFeedbackClick(this));
        ((TextView) view.findViewById(R.id.refresh_btn)).setOnClickListener(new AlbumPicRefreshClick(this));
        mNetworkErrorLayout = (LinearLayout) view.findViewById(R.id.network_error_layout);
        ((TextView) view.findViewById(R.id.network_refresh_btn)).setOnClickListener(new AlbumPicNetworkRefreshClick(this));
        ((TextView) view.findViewById(R.id.net_tip_text)).setOnClickListener(new AlbumPicNetTipClick(this));
        
        // This tip shows for server response errors, both partial ones and those that arrive while
        // items are listed. Tapping it opens feedback, and its close button only hides it.
        errorTipContainer = view.findViewById(R.id.error_tip_container);
        ((TextView) errorTipContainer.findViewById(R.id.error_tip_tv)).setText("图片刷不出来？点击反馈>");
        errorTipContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipContainer.setOnClickListener(new AlbumPicErrorTipClick(this));
        errorTipContainer.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new AlbumPicErrorTipCloseClick(this));
        
        return view;
    }
    
    /**
     * When the fragment becomes visible with an album set, it reloads the loader's data and
     * redraws, then reapplies the header height as onActivityCreated does.
     */
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            if (album != null) {
                albumManager.refreshData();
                picAdapter.notifyDataSetChanged();
                // 保证头部能完全显示
                int height = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
                picListView.setHeadViewHeight(height);
            }
        }
    }
    final void showErrorTip() {
        errorTipContainer.setVisibility(View.VISIBLE);
    }
    
    final void hideErrorTip() {
        errorTipContainer.setVisibility(View.GONE);
    }

}
