/*
 * Shows the user's cloud albums as a paged, pull-to-refresh list and switches among the list, an
 * empty prompt, a service-error panel and a network-error panel. Pages of PAGE_SIZE albums are
 * requested through a lazily built AlbumFileMover; successful pages arrive in showAlbumList and
 * failures in onLoadError. The pageIndex field is shared with the list and retry listeners in this
 * package, which set it before calling loadPage. Both result paths move it back when a later page
 * yields nothing.
 */
package com.cn21.ecloud.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.AlbumGridAdapter;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AlbumListFragment extends BaseTrackedFragment {

    private final int PAGE_SIZE = 20;

    private View emptyView;
    private XListView mListView;
    protected LinearLayout mNetworkErrorLayout;
    protected LinearLayout mServiceErrorLayout;

    private View errorTipHeader;

    private AlbumFileMover albumLoader;

    AlbumGridAdapter albumAdapter;
    /**
     * One-based number of the page last requested; listeners advance or reset it before loading,
     * and a failed or empty later page moves it back by one.
     */
    int pageIndex = 1;

    /**
     * Every album loaded so far, in page order; page 1 replaces the contents and later pages
     * append.
     */
    private List<Album> albums = new ArrayList<>();

    /**
     * Read from the "chooseAlbum" argument in onCreate, before onCreateView builds the adapter
     * with it.
     */
    boolean chooseMode = false;

    /**
     * Tracks whether errorTipHeader is attached, so it is added at most once and removed only when
     * present.
     */
    private boolean errorHeaderAdded = false;
    /**
     * Most recent load failure, consulted by updateViewState only when it is called with network
     * set.
     */
    Exception lastError = null;

    private XListView.ListViewListener listViewListener = new AlbumListListener(AlbumListFragment.this);

    public AlbumListFragment() {
    }

    public static AlbumListFragment newInstance(boolean chooseAlbum) {
        AlbumListFragment f = new AlbumListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("chooseAlbum", chooseAlbum);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView; this callback runs after
        // onCreateView, so mListView is already set when refreshHeadHeight uses it.
        EventBus.getDefault().register(this);
        refreshHeadHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            chooseMode = bundle.getBoolean("chooseAlbum", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View albumListRoot = inflater.inflate(R.layout.album_list_fragment, null);

        emptyView = albumListRoot.findViewById(R.id.layout_album_empty_tips);
        mListView = (XListView) albumListRoot.findViewById(R.id.album_list);
        mListView.setXListViewListener(listViewListener);
        mListView.setFooterDividersEnabled(false);
        mListView.setRefreshTimeVisibility(View.GONE);

        albumAdapter = new AlbumGridAdapter(getActivity(), chooseMode);
        albumAdapter.setListener(albumClickListener);
        mListView.setPullLoadEnable(true);
        mListView.setAdapter(albumAdapter);
        mListView.setPullLoadEnable(false);
        mServiceErrorLayout = (LinearLayout) albumListRoot.findViewById(R.id.service_error_layout);
        //点击反馈
        TextView feedBack = (TextView) albumListRoot.findViewById(R.id.feeding_back);
        feedBack.setOnClickListener(new FeedbackClickListener4(AlbumListFragment.this));
        //点击重试
        TextView serveryRefresh = (TextView) albumListRoot.findViewById(R.id.refresh_btn);
        serveryRefresh.setOnClickListener(new RefreshClickListener3(AlbumListFragment.this));
        mNetworkErrorLayout = (LinearLayout) albumListRoot.findViewById(R.id.network_error_layout);
        TextView networkRefresh = (TextView) albumListRoot.findViewById(R.id.network_refresh_btn);
        networkRefresh.setOnClickListener(new NetworkRefreshClickListener2(AlbumListFragment.this));
        TextView netTip = (TextView) albumListRoot.findViewById(R.id.net_tip_text);
        netTip.setOnClickListener(new AlbumListFragmentDoubleClick(this));

        // Tap-to-feedback tip shown above the list only when a service error occurs while albums
        // are already on screen; it is inflated once and attached or detached through
        // addErrorHeader and removeErrorHeader.
        errorTipHeader = LayoutInflater.from(getActivity()).inflate(R.layout.error_tip_header, null);
        TextView tipTv = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        tipTv.setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new AlbumListFragmentRetryClick(this));
        View closeBtn = errorTipHeader.findViewById(R.id.error_tip_closed_btn);
        closeBtn.setOnClickListener(new AlbumListFragmentHideTipClick(this));

        updateViewState(true, false);
        CommonUtils.trackEvent("cloud_albumlist", null);
        CommonUtils.trackDailyEvent("cloud_albumlist_per_day", null);

        return albumListRoot;
    }

    /**
     * Declared below onCreateView, but as a field initializer it is assigned at construction,
     * before setListener reads it.
     */
    private AlbumGridAdapter.OnAlbumClickListener albumClickListener = new AlbumItemClickListener(AlbumListFragment.this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter shadows the field of the same name. The loader is built on first use and
     * requires the host activity to be a BaseActivity, or the cast throws ClassCastException.
     */
    final void loadPage(long pageIndex, boolean autofresh) {
        Logger2.d("album", "load page " + pageIndex);

        if (albumLoader == null) {
            albumLoader = new AlbumFileMover((BaseActivity) getActivity());
        }
        albumLoader.getAlbumList(new AlbumListFragmentLoadCallback(this), autofresh, pageIndex, PAGE_SIZE);
    }

    @Subscriber(tag = "albumList")
    public void onEventAction(String action) {
        if ("refresh".equals(action)) {
            refreshHeadHeight();
        }
    }

    /**
     * A null result, a null album list or an empty page all go to handleNoMoreData without
     * touching albums.
     */
    final void showAlbumList(AlbumList result) {
        if (result != null && result.albums != null && !result.albums.isEmpty()) {
            if (pageIndex == 1) {
                albums.clear();
            }
            albums.addAll(result.albums);
            albumAdapter.setAlbums(albums);
            // Load-more stays on while the server total exceeds what is held: with count 45, page
            // 1 leaves 20 and keeps it on, and page 3 reaches 45 and turns it off.
            mListView.setPullLoadEnable(result.count > albums.size());
            updateViewState(!albums.isEmpty(), false);
        } else {
            handleNoMoreData();
        }
    }

    /**
     * Without data there are four outcomes: a network error with nothing loaded shows only the
     * network panel; an ECloudResponseException shows the service panel; any other failure shows
     * the empty view with a reload button; no failure shows it with a create-album button.
     */
    private void updateViewState(boolean hasData, boolean network) {
        if (network && albums.size() <= 0 && NetworkUtils.isNetworkError(lastError)) {
            removeErrorHeader();
            mListView.setVisibility(View.GONE);
            mServiceErrorLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
            if (!hasData) {
                if (network) {
                    if (lastError != null && lastError instanceof ECloudResponseException) {
                        removeErrorHeader();
                        emptyView.setVisibility(View.GONE);
                        mServiceErrorLayout.setVisibility(View.VISIBLE);
                        mNetworkErrorLayout.setVisibility(View.GONE);
                    } else {
                        removeErrorHeader();
                        mServiceErrorLayout.setVisibility(View.GONE);
                        mNetworkErrorLayout.setVisibility(View.GONE);
                        TextView tips = (TextView) emptyView.findViewById(R.id.empty_tips);
                        // The same emptyView serves both prompts, so its icon, text and button
                        // handler are reset on every pass.
                        tips.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.cloud_album_fail_tip, 0, 0);
                        tips.setText(R.string.reload_tips);
                        TextView btn = (TextView) emptyView.findViewById(R.id.btn_op);
                        btn.setText(R.string.reload);
                        btn.setOnClickListener(new AlbumListFragmentPageOneClick(this));
                    }
                } else {
                    mServiceErrorLayout.setVisibility(View.GONE);
                    mNetworkErrorLayout.setVisibility(View.GONE);
                    removeErrorHeader();
                    TextView tips = (TextView) emptyView.findViewById(R.id.empty_tips);
                    tips.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.album_empty_tips, 0, 0);
                    tips.setText(R.string.empty_album_list_tips);
                    TextView btn = (TextView) emptyView.findViewById(R.id.btn_op);
                    btn.setText(R.string.create_album);
                    btn.setOnClickListener(new AlbumListFragmentCreateAlbumClick(this));
                }
            } else {
                // With albums already shown, a service error is reported only through the header
                // tip and the list stays in place.
                if (network && lastError != null && lastError instanceof ECloudResponseException) {
                    addErrorHeader();
                } else {
                    removeErrorHeader();
                }
                mServiceErrorLayout.setVisibility(View.GONE);
                mNetworkErrorLayout.setVisibility(View.GONE);
            }
        }
    }

    final void stopRefreshAndLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    private void addErrorHeader() {
        if (mListView != null && errorTipHeader != null && !errorHeaderAdded) {
            mListView.addHeaderView(errorTipHeader);
            errorHeaderAdded = true;
        }
    }

    final void removeErrorHeader() {
        if (mListView != null && errorTipHeader != null && errorHeaderAdded) {
            mListView.removeHeaderView(errorTipHeader);
            errorHeaderAdded = false;
        }
    }

    /** Opens the header to its full height and reloads the list from page 1 (onRefresh). */
    private void refreshHeadHeight() {
        int height = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        mListView.startRefresh(height);
    }

    /**
     * On a later page an empty result means the end, so a toast appears and load-more is switched
     * off; on page 1 it means there are no albums, which brings up the create-album prompt.
     */
    private void handleNoMoreData() {
        if (pageIndex > 1) {
            CommonUtils.showToast(getActivity(), "没有更多数据");
            mListView.setPullLoadEnable(false);
        } else {
            updateViewState(false, false);
        }
        // Rolls back the page that came back empty, so the next load-more asks for it again: an
        // empty page 3 leaves pageIndex at 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * A failed later page is undone by moving pageIndex back, for example from 3 to 2, and the
     * albums already shown remain; a failed page 1 disables load-more instead. The error is stored
     * first so that updateViewState can choose the panel from it.
     */
    final void onLoadError(Exception e) {
        if (pageIndex > 1) {
            pageIndex--;
        } else {
            mListView.setPullLoadEnable(false);
        }
        lastError = e;
        updateViewState(!albums.isEmpty(), true);
    }

}
