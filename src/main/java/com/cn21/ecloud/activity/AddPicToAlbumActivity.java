/*
 * Lets the user select pictures in a pinned-section list and add them to the album passed in the
 * intent. A PictureLoader, used as the PicListController, loads pages according to the shared
 * albumQuery. It also supplies the list worker that backs both the adapter and item clicks. The
 * load callback, item callback and click listeners are built with this activity and drive it
 * through the package-level final methods: refreshing or paging, stopping the list animations,
 * toggling the tip bar and redrawing the selection state. loadIntentData must run before initView,
 * because initView reads picListController.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.album.loader.AlbumQuery;
import com.cn21.ecloud.album.loader.PicListController;
import com.cn21.ecloud.album.loader.PicListController.PictureListener;
import com.cn21.ecloud.album.loader.PictureLoader;
import com.cn21.ecloud.album.loader.PictureCallback;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.PinnedSectionListView;
import com.cn21.ecloud.ui.widget.TitleBar;

public class AddPicToAlbumActivity extends BaseActivity {

    protected LinearLayout serviceErrorLayout;
    protected TextView mFeedingBackBtn;
    protected TextView refreshBtn;

    private TitleBar titleBar;
    /**
     * May be null when the intent has no "album" extra; initView then leaves the path label
     * unchanged.
     */
    Album album;
    /**
     * Shared, mutable query; refreshData and loadMore rewrite its fields before each
     * setQueryParams call.
     */
    AlbumQuery albumQuery;
    private Button addButton;
    DataBaseAdapter picAdapter;
    PinnedSectionListView picListView;
    PicListController picListController;
    private View errorTipContainer;
    /**
     * The first page is small (8) and marked quickLoad; each later page asks for 60.
     */
    private final int refreshPageSize = 8;
    private final int loadMorePageSize = 60;

    private void loadIntentData(){
        album = getIntent().getParcelableExtra("album");
        picListController = new PictureLoader(this);
        // Registered here so that results and selection changes reach this activity before the
        // first refreshData.
        picListController.setPhotoCallback(picCallback);
        picListController.setOperationListener(picListener);
        albumQuery = new AlbumQuery();
        albumQuery.quickLoad = 1;
        albumQuery.pageNum = 1;
        albumQuery.pageSize = refreshPageSize;
    }

    private void initTitleBar(){
        titleBar = new TitleBar(findViewById(R.id.top_layout));
        titleBar.mHLeftIcon.setVisibility(View.GONE);
        titleBar.mHRightIcon.setVisibility(View.GONE);
        titleBar.mHRightSecondIcon.setVisibility(View.GONE);
        titleBar.mHLeftText.setVisibility(View.VISIBLE);
        titleBar.mHLeftText.setText(R.string.cancle);
        titleBar.mHLeftText.setOnClickListener(clickListener);
        titleBar.mHRightLayout.setVisibility(View.VISIBLE);
        titleBar.mHRightText.setOnClickListener(clickListener);
        titleBar.mHRightText.setText(R.string.select_all);

        // The initial count is 0; updateSelectionView rewrites this title on each selection
        // change.
        titleBar.mHTitle.setText("已选0个");
    }

    /**
     * Field initialisers run before onCreate, so the title bar and add button can attach these
     * listeners in initView.
     */
    private DebouncedClickListener clickListener = new AddPicMultiClickListener(this);

    private PictureCallback picCallback = new AddPicLoadCallback(this);

    private PictureListener picListener = new AddPicItemCallback(this);

    /**
     * Reads the count from the controller. For example, 150 selected gives the title "已选150个" and
     * the button "添加(99+)", 5 gives "添加(5)", and 0 gives "添加(0)". The right text toggles between
     * select-all and unselect-all depending on isAllSelected.
     */
    final void updateSelectionView(){
        int selectedCount = picListController.getSelectedCount();
        titleBar.mHTitle.setText("已选" + selectedCount + "个");
        if(picListController.getSelectionController().isAllSelected()){
            titleBar.mHRightText.setText(R.string.unselect_all);
        }else{
            titleBar.mHRightText.setText(R.string.select_all);
        }
        if(selectedCount > 99){
            addButton.setText("添加(99+)");
        }else if(selectedCount > 0){
            addButton.setText("添加(" + selectedCount + ")");
        }else{
            addButton.setText("添加(0)");
        }
        // Redraws the rows so the check marks match the new selection.
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Continues after the current page. After a refresh (page 1, size 8), the first call asks for
     * page 2 with size 60 and quickLoad 0, and each further call increments pageNum again.
     */
    final void loadMore(){
        albumQuery.quickLoad = 0;
        albumQuery.pageSize = loadMorePageSize;
        albumQuery.pageNum++;
        picListController.setQueryParams(albumQuery);
        picListController.getDataList(false, false);
    }

    /**
     * Ends both the pull-to-refresh and load-more animations, whichever one is running.
     */
    final void stopListRefresh(){
        picListView.stopRefresh();
        picListView.stopLoadMore();
    }

    /**
     * Only makes the error-tip bar visible; it starts no loading work of its own.
     */
    final void showLoading(){
        errorTipContainer.setVisibility(View.VISIBLE);
    }

    final void hideLoading(){
        errorTipContainer.setVisibility(View.GONE);
    }

    private void initView(){
        initTitleBar();

        TextView txtApkPath = (TextView)findViewById(R.id.txt_album_path);
        if(album != null){
            txtApkPath.setText("添加到：个人照片/相册/" + album.name);
        }
        addButton = (Button)findViewById(R.id.btn_add_pic_op);
        addButton.setText("添加(0)");
        addButton.setOnClickListener(clickListener);

		picListView = (PinnedSectionListView) findViewById(R.id.list_pictures);
		// The adapter and the item-click handler share one list worker, so the rows and the clicks
		// on them see the same data.
		picAdapter = new DataBaseAdapter(picListController.getListWorker());
		picListView.setPullLoadEnable(true);
		picListView.setAdapter(picAdapter);

		picListView.setPullLoadEnable(false);
		picListView.setOnItemClickListener(picListController.getListWorker());
		picListView.setRefreshTimeVisibility(View.GONE);
		picListView.setXListViewListener(new ListRefreshListener4(this));

        // 连接异常，反馈错误
        serviceErrorLayout = (LinearLayout) findViewById(R.id.service_error_layout);
        mFeedingBackBtn = (TextView) findViewById(R.id.feeding_back);
        refreshBtn = (TextView) findViewById(R.id.refresh_btn);

        mFeedingBackBtn.setOnClickListener(new AddPicCameraListener(this));
        refreshBtn.setOnClickListener(new AddPicToggleListener(this));

        // The tip bar offers feedback when pictures fail to show; its close button has a separate
        // listener.
        errorTipContainer = findViewById(R.id.error_tip_container);

        ((TextView)errorTipContainer.findViewById(R.id.error_tip_tv)).setText("图片刷不出来？点击反馈>");
        errorTipContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipContainer.setOnClickListener(new AddPicCameraRefreshListener(this));
        errorTipContainer.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new AddPicRefreshListener(this));

        // The list header height comes from the same dimension resource used by the list widget's
        // header.
        int height = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        picListView.setHeadViewHeight(height);
    }

    /**
     * Resets paging to page 1, size 8 and quickLoad 1, then reloads; checkNew is passed as the
     * first argument of getDataList. onCreate calls it with false.
     */
    final void refreshData(boolean checkNew){
        albumQuery.quickLoad = 1;
        albumQuery.pageSize = refreshPageSize;
        albumQuery.pageNum = 1;
        picListController.setQueryParams(albumQuery);
        picListController.getDataList(checkNew, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_add_pic_activity);
        loadIntentData();
        initView();
        refreshData(false);
    }
}
