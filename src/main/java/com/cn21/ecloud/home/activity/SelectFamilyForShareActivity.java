/*
 * Lets the user choose a family to share one file with. onCreate reads the file id from the
 * intent, builds the views, and shows the families cached in AppConfig2.familyList; loadFamilyList
 * asks FamilyManager for a fresh list, and FamilyListCallback rebuilds mFamilyList from
 * AppConfig2.familyList on success or jumps to FamilyEmptyActivity when none exist.
 * showShareConfirm opens a confirm dialog for one family, and shareFileToFamily runs
 * ShareFileToFamilyTask with a family id and the file ids. Load failures end in one of three
 * views: a dismissible error header above cached families, the full service error layout, or a
 * toast.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.home.adapter.FamilyAdapter;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择要分享到的家庭<br>
 */
public class SelectFamilyForShareActivity extends BaseActivity {

    private TitleBar titleBar;
    private View errorTipHeader;
    XListView mListView;
    private FamilyAdapter familyAdapter;
    protected LinearLayout serviceErrorLayout;//系统服务异常提示框
    protected TextView refreshButton;//点击刷新
    protected TextView mFeedingBackBtn;//点击反馈

    private ConfirmDialog2 confirmDialog;

    /**
     * This same instance is handed to FamilyAdapter, so it is edited in place with clear and
     * addAll and never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<Family> mFamilyList = new ArrayList<Family>();
    /**
     * 被分享文件的id列表
     */
    List<Long> fileIds = new ArrayList<Long>();

    /**
     * Records whether errorTipHeader is attached, so addErrorHeader and removeErrorHeader each act
     * only when the state actually changes.
     */
    private boolean headerAdded = false;

    private XListView.ListViewListener listViewListener = new SelectFamilyRefreshListener(this);

    void loadFamilyList(boolean loadingDialog) {
        // A new FamilyManager and callback are made per load; the flag only decides whether the
        // callback shows a LoadingDialog during the request.
        FamilyManager familyManager = new FamilyManager(SelectFamilyForShareActivity.this, new FamilyListCallback(loadingDialog));
        familyManager.getFamilyList();
    }

    /**
     * 显示确认框
     */
    void showShareConfirm(int position){
        // position must already be an index into mFamilyList.
        Family family = mFamilyList.get(position);
        // The dialog is kept in a field so onBackPressed can close it.
        confirmDialog = new ConfirmDialog2(SelectFamilyForShareActivity.this, getWindow().getDecorView());
        confirmDialog.addHeader("确定分享到" + family.remarkName + "?", null);
        confirmDialog.addTextItem("确定", new SelectFamilyShareToFamilyClickListener(this, family));
        confirmDialog.show();
    }

    void shareFileToFamily(long familyId, List<Long> fileIds) {
        ShareFileToFamilyTask task = new ShareFileToFamilyTask(this, this);
        autoCancel(task.executeOnExecutor(getJITExcutor(), familyId, fileIds));
    }

    /**
     * 从activity携带的intent中获取被分享文件的文件id
     */
    private void initFileIds() {
        // A missing extra yields 0, which is still added, so fileIds always holds exactly one id
        // after onCreate.
        long fileId = getIntent().getLongExtra("fileId", 0);
        fileIds.add(fileId);
    }

    private void addErrorHeader() {
        // errorTipHeader is null until initView inflates it, so calls made before that do nothing.
        if (mListView != null && errorTipHeader != null && !headerAdded) {
            mListView.addHeaderView(errorTipHeader);
            headerAdded = true;
        }
    }

    void removeErrorHeader() {
        if (mListView != null && errorTipHeader != null && headerAdded) {
            mListView.removeHeaderView(errorTipHeader);
            headerAdded = false;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleBar = new TitleBar(SelectFamilyForShareActivity.this);
        titleBar.mHTitle.setText("选择家庭共享");
        // 隐藏右上角按钮
        titleBar.rightFrame.setVisibility(View.GONE);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.mHLeftRlyt.setOnClickListener(new SelectFamilyFinishClickListener(this));

        mListView = (XListView) findViewById(R.id.listview);
        // Footer and pull-to-load are off; only pull-to-refresh reaches listViewListener.
        mListView.setFooterViewEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(listViewListener);
        mListView.setOnItemClickListener(new SelectFamilyItemClickListener(this));
        mListView.setRefreshTimeVisibility(View.GONE);

        // The adapter is attached here, before the error header is inflated; the header is only
        // added later by the failure callback.
        updateAdapter();

        serviceErrorLayout = (LinearLayout) findViewById(R.id.service_error_layout);
        mFeedingBackBtn = (TextView) findViewById(R.id.feeding_back);
        refreshButton = (TextView) findViewById(R.id.refresh_btn);
        mFeedingBackBtn.setOnClickListener(new SelectFamilyHelpClickListener(this));
        refreshButton.setOnClickListener(new SelectFamilyRefreshClickListener(this));

        // 错误header
        errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        TextView et = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        et.setText("家庭共享列表刷不出来？点击反馈>");
        // A minimum height keeps the header from collapsing to its text height.
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new SelectFamilyShareClickListener(this));
        View btn = errorTipHeader.findViewById(R.id.error_tip_closed_btn);
        btn.setOnClickListener(new SelectFamilyLoadClickListener(this));
    }

    private void updateAdapter() {
        if (familyAdapter == null) {
            familyAdapter = new FamilyAdapter(SelectFamilyForShareActivity.this, mFamilyList,true);
            mListView.setAdapter(familyAdapter);
        } else {
            familyAdapter.notifyDataSetChanged();
        }
    }

    private void loadCachedFamilies() {
        // onCreate does not request the list itself; if this cache is null or empty the list stays
        // empty until loadFamilyList runs.
        List<Family> families = AppConfig2.familyList;
        if (families != null && families.size() > 0) {
            mFamilyList.addAll(families);
            updateAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes an open confirm dialog; the next one leaves the screen.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_family_list);
        initFileIds();
        initView();
        loadCachedFamilies();
    }

    private class FamilyListCallback implements FamilyManager.FamilyManagerListener {
        private LoadingDialog loadingDialog = null;

        /**
         * The dialog exists only when requested, which is why onPreExecute and the result handlers
         * test it for null.
         */
        public FamilyListCallback(boolean loadingDialog) {
            if(loadingDialog){
                this.loadingDialog = new LoadingDialog(SelectFamilyForShareActivity.this);
            }
        }

        /**
         * No-op: this callback only handles the list-loading request.
         */
        @Override
        public void onCreateSuccess(Family resultFamily, int result) {

        }

        @Override
        public void onCreateFamilyFailed(Throwable e) {

        }

        @Override
        public void onPreExecute() {
            if(null != loadingDialog){
                loadingDialog.show();
            }
        }

        @Override
        public void onSuccess() {
            // Skips all view updates once the activity is finishing, since the result may arrive
            // after the user left.
            if(!isFinishing()){
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                mListView.setVisibility(View.VISIBLE);
                serviceErrorLayout.setVisibility(View.GONE);
                mListView.stopRefresh();
                // Replaces the list wholesale with AppConfig2.familyList rather than taking
                // the result from a callback argument.
                mFamilyList.clear();
                List<Family> families = AppConfig2.familyList;
                // A non-empty result refreshes the rows and drops any error header left by an
                // earlier failure; an empty or null result means the user has no families, so this
                // screen is replaced by FamilyEmptyActivity.
                if(families != null && families.size()>0){
                    mFamilyList.addAll(families);
                    updateAdapter();
                    removeErrorHeader();
                } else{
                    Intent nofamilyIntent = new Intent(SelectFamilyForShareActivity.this, FamilyEmptyActivity.class);
                    startActivity(nofamilyIntent);
                    finish();
                }
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if(!isFinishing()){
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                mListView.stopRefresh();
                List<Family> families = AppConfig2.familyList;
                // A server error with cached families keeps the list visible and adds the error
                // header; with no cache the full service error layout replaces the list.
                if(e != null && e instanceof ECloudResponseException){
                    if(families != null && families.size() > 0){
                        //若是本地家庭列表不为空，且最近的接口请求返回系统异常
                        serviceErrorLayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        addErrorHeader();
                    } else{
                        serviceErrorLayout.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                        removeErrorHeader();
                    }
                } else{
                    // Other errors clear the header and only toast, using the network message when
                    // NetworkUtils classifies the error as a network failure, e.g. no connection,
                    // and a generic failure text otherwise.
                    removeErrorHeader();
                    if(e != null && NetworkUtils.isNetworkError((Exception)e)){
                        CommonUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
                    } else{
                        CommonUtils.showToast(ApplicationEx.app, "加载失败");
                    }
                }
            }
        }
    }
}
