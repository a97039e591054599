/*
 * Lists the user's family clouds so that one file, whose id comes from the "fileId" intent extra,
 * can be shared into one of them. onCreate reads the id, builds the views and shows any families
 * already held in FamilyCache. loadFamilyList fetches the list again, and FamilyLoadCallback then
 * refills the list or switches to one of the error views. showConfirmDialog asks the user to
 * confirm, and shareFileToFamilies runs ShareFileTask. The adapter and both load paths share
 * mFamilyList, which is always changed in place.
 */
package com.cn21.ecloud.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.FamilyCache;
import com.cn21.ecloud.home.adapter.FamilyAdapter;
import com.cn21.ecloud.api.FamilyListLoader;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.List;

public class SelectFamilyForShareActivity extends BaseActivity {

    /**
     * This is the same list object the adapter was built with, so it is cleared and refilled
     * rather than replaced, and the adapter keeps showing current data.
     */
    private List<Family> mFamilyList = new ArrayList();
    private FamilyAdapter familyAdapter;
    /**
     * Holds the single id read once in onCreate.
     */
    List<Long> fileIds = new ArrayList();

    /**
     * Records whether errorTipHeader is attached, so it is added and removed at most once each.
     */
    private boolean headerAdded = false;

    private TitleBar titleBar;

    XListView mListView;

    private XListView.XListViewListener listViewListener = new FamilyListListener(this);

    // 家庭云空间异常时布局
    protected LinearLayout serviceErrorLayout;
    protected TextView mFeedingBackBtn;
    protected TextView refreshButton;

    private View errorTipHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_list);
        // The file id is read before the views are built, and initView must run before
        // loadCachedFamilies because refreshFamilyList needs mListView.
        readFileIdFromIntent();
        initView();
        loadCachedFamilies();
    }

    /**
     * Copies the cached families into the still-empty mFamilyList; when the cache is null or
     * empty, the list stays empty and nothing is redrawn.
     */
    private void loadCachedFamilies() {
        List<Family> cachedFamilies = FamilyCache.familyList;
        if (cachedFamilies != null && cachedFamilies.size() > 0) {
            mFamilyList.addAll(cachedFamilies);
            refreshFamilyList();
        }
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_title.setText("选择家庭云");
        titleBar.optionButton.setVisibility(View.GONE);
        titleBar.extraButton.setVisibility(View.GONE);
        titleBar.h_left_rlyt.setOnClickListener(new BackClickListener(this));
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setFooterViewEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(listViewListener);
        mListView.setOnItemClickListener(new ItemClickListener(this));
        mListView.setRefreshTimeVisibility(View.GONE);
        // This first call creates the adapter over the empty mFamilyList; later calls only notify
        // it.
        refreshFamilyList();
        serviceErrorLayout = (LinearLayout) findViewById(R.id.service_error_layout);
        mFeedingBackBtn = (TextView) findViewById(R.id.feeding_back);
        refreshButton = (TextView) findViewById(R.id.refresh_btn);
        mFeedingBackBtn.setOnClickListener(new FeedingBackClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        // Inflated up front but attached only by addErrorHeader, when a server error occurs while
        // cached families exist.
        errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        TextView errorTipTv = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        errorTipTv.setText("家庭云列表刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new ErrorTipClickListener(this));
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new ErrorTipCloseListener(this));
    }

    private void readFileIdFromIntent() {
        // A missing extra yields 0L, which is still added to fileIds.
        long fid = getIntent().getLongExtra("fileId", 0L);
        fileIds.add(fid);
    }

    /**
     * Builds the adapter once; after that, updates depend on mFamilyList having been changed in
     * place.
     */
    private void refreshFamilyList() {
        if (familyAdapter == null) {
            familyAdapter = new FamilyAdapter(this, mFamilyList);
            mListView.setAdapter(familyAdapter);
        } else {
            familyAdapter.notifyDataSetChanged();
        }
    }

    private ConfirmDialog2 confirmDialog;

    /**
     * position must be a valid index into mFamilyList. The dialog is kept in a field so
     * onBackPressed can close it.
     */
    final void showConfirmDialog(int position) {
        final Family item = mFamilyList.get(position);
        confirmDialog = new ConfirmDialog2(this, getWindow().getDecorView());
        confirmDialog.setContent("确定分享到" + item.remarkName + "?", null);
        confirmDialog.setConfirmButton("确定", new ShareConfirmListener(this, item));
        confirmDialog.show();
    }

    final void shareFileToFamilies(long familyId, List<Long> fileIds) {
        // familyId and fileIds are passed to the task as execution parameters.
        autoCancel(new ShareFileTask(this, this).execute(getJITExcutor(), familyId, fileIds));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open confirm dialog; only when none is showing does the activity
        // handle it.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each call creates its own callback, so every load has its own optional progress dialog.
     */
    final void loadFamilyList(boolean showProgress) {
        FamilyListLoader loader = new FamilyListLoader(this, new FamilyLoadCallback(showProgress));
        loader.getFamilyList();
    }

    private class FamilyLoadCallback implements FamilyListLoader.FamilyLoadListener {

        /**
         * Stays null when no progress was requested, so every dialog step below is skipped.
         */
        private LoadingDialog progressDialog = null;

        public FamilyLoadCallback(boolean showDialog) {
            if (showDialog) {
                progressDialog = new LoadingDialog(SelectFamilyForShareActivity.this);
            }
        }

        @Override
        public void onPreExecute() {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess() {
            // Once the activity is finishing, no views are touched.
            if (isFinishing()) return;

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            mListView.setVisibility(View.VISIBLE);
            serviceErrorLayout.setVisibility(View.GONE);
            mListView.stopRefresh();

            // Refills from FamilyCache rather than from the callback. An empty cache after a
            // successful load opens FamilyEmptyActivity and closes this screen.
            mFamilyList.clear();
            List<Family> cachedFamilies = FamilyCache.familyList;
            if (cachedFamilies != null && cachedFamilies.size() > 0) {
                mFamilyList.addAll(cachedFamilies);
                refreshFamilyList();
                removeErrorHeader();
            } else {
                Intent intent = new Intent(SelectFamilyForShareActivity.this, FamilyEmptyActivity.class);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public void onFailure(Throwable result) {
            if (isFinishing()) return;

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            mListView.stopRefresh();
            List<Family> cachedFamilies = FamilyCache.familyList;
            // A server error with cached families keeps the list and shows the tip header. A
            // server error with no cached families swaps in serviceErrorLayout. Any other failure
            // leaves the layout as it is, drops the header and shows a toast: the
            // network_exception text for network errors, otherwise "加载失败".
            if (result != null && result instanceof ECloudResponseException) {
                if (cachedFamilies != null && cachedFamilies.size() > 0) {
                    serviceErrorLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    addErrorHeader();
                } else {
                    serviceErrorLayout.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    removeErrorHeader();
                }
            } else {
                removeErrorHeader();
                if (result != null && NetworkUtils.isNetworkError((Exception) result)) {
                    AppUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
                } else {
                    AppUtils.showToast(ApplicationEx.app, "加载失败");
                }
            }
        }
    }

    private void addErrorHeader() {
        // The headerAdded check stops repeated server failures from stacking the header.
        if (mListView != null && errorTipHeader != null && !headerAdded) {
            mListView.addHeaderView(errorTipHeader);
            headerAdded = true;
        }
    }

    final void removeErrorHeader() {
        // Removes the header only if it was actually added, then clears the flag so a later
        // failure can add it again.
        if (mListView != null && errorTipHeader != null && headerAdded) {
            mListView.removeHeaderView(errorTipHeader);
            headerAdded = false;
        }
    }
}
