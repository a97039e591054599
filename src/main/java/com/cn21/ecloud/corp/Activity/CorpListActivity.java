/*
 * Lists the companies or classes the user belongs to and opens the one tapped. onCreate reads
 * corpSort into the static corpType, builds the list and fills it from the in-memory
 * AppConfig2.corpList. Pull-to-refresh runs CorpListLoader, whose results reach corpLoadCallback.
 * A tap goes through openCorp, which enters at once when SessionManager holds an unexpired
 * CorpInfo and otherwise only starts CorpInfoLoadTask. An error header can be attached above the
 * rows, and errorHeaderAdded keeps it attached at most once.
 */
package com.cn21.ecloud.corp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.corp.adapter.CorpAdapter;
import com.cn21.ecloud.corp.task.CorpListLoader;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.corp.netapi.bean.CorpInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.simple.eventbus.EventBus;

public class CorpListActivity extends BaseActivity
{
    private TitleBar titleBar;
    /**
     * 1 for companies, 2 for classes. It is set from the intent on each onCreate and forwarded as
     * corpSort; being static, it holds the value of the most recently created instance.
     */
    public static int corpType = 1;
    /**
     * The folder chosen as the target when files are saved into the company space; the corp file
     * agents read it.
     */
    public static long saveTargetFolderId;
    String mName;
    XListView mListView;
    private View errorTipHeader;
    protected LinearLayout serviceErrorLayout;
    protected TextView refreshButton;
    protected TextView mFeedingBackBtn;
    /**
     * The same list object is handed to CorpAdapter, so it must be changed in place and followed
     * by updateAdapter.
     */
    List<Corp> corpList = new ArrayList<>();
    private CorpAdapter corpAdapter;
    private boolean loadingCorps = false;
    /**
     * True while errorTipHeader is attached to mListView; it stops addErrorHeader from adding
     * twice and removeErrorHeader from removing a header that is absent.
     */
    private boolean errorHeaderAdded = false;
    String lastRefreshText;

    /**
     * Receives the corp list load results (CorpListLoader.Callback2).
     */
    private CorpListLoader.Callback2 corpLoadCallback = new CorpListLoadCallback(this);

    /**
     * With no cached CorpInfo, or an expired one, only the load task starts and enterCorp is not
     * called here. With a valid one, the corp screen opens immediately and the info is reloaded on
     * the corp cloud executor. A null corp does nothing.
     */
    final void openCorp(Corp corp) {
        if (corp != null) {
            CorpInfo corpInfo = SessionManager.getInstance().getCorpInfo(corp.corpId, corpType);
            if (corpInfo == null) {
                runCorpTask(corp, false);
            } else if (corpInfo.isExpire) {
                runCorpTask(corp, false);
            } else {
                enterCorp(corp);
                runCorpTask(corp, true);
            }
        }
    }

    private void runCorpTask(Corp corp, boolean fromCloud) {
        // fromCloud chooses the executor: true for the corp cloud executor, false for the JIT one.
        // The started task is passed to autoCancel.
        Executor executor = fromCloud ? getCorpCloudExecutor() : getJITExcutor();
        autoCancel(new CorpInfoLoadTask(this, this, fromCloud, corp).executeOn(executor, new Void[0]));
    }

    /**
     * Not cancelable, so only the confirm button closes it. The message depends on corpType and
     * the user role: class spaces, role 1, or everyone else, who is pointed to the space's super
     * administrator.
     */
    final void showExpireDialog(boolean has2) {
        boolean isCorpSpace = true;
        String content = "";
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setCancelable(false);
        dialog.setButtonTextSize(17f);
        dialog.setConfirmButton("知道了", new ExpireDialogDismissListener(this, dialog));
        dialog.setTitleColor(getResources().getColor(R.color.deep_black));
        dialog.setTextColor(getResources().getColor(R.color.deep_black));
        dialog.setTextLineSpacing(0f, 1.3f);
        dialog.setTitleSize(17f);
        dialog.setTextSize(13f);

        // corpType 2 selects the class-space message regardless of the user role.
        if (corpType == 2) {
            isCorpSpace = false;
        }

        if (!isCorpSpace) {
            content = "当前套餐已到期，请到当地电信营业厅或致电00000号办理续费。";
        } else if (SessionManager.getInstance().getUserRole() == 1) {
            content = "当前套餐已到期，到示例网盘企业版官网（corp.example）续费套餐后，即可继续使用。";
        } else {
            content = "当前套餐已到期，请联系该" + mName + "空间的超级管理员续费后，即可继续使用。";
        }
        dialog.setContent(null, "提示", content);
        // The width is five sixths of the screen, so a 1080-pixel screen gives a 900-pixel dialog.
        dialog.showWithWidth((AppConfig2.screenWidth * 5) / 6, true);
    }

    final void enterCorp(Corp corp) {
        if (corp != null) {
            // Set before CorpMainActivity starts, because that activity reads the current corp's
            // id and name from SessionManager in its onCreate.
            SessionManager.getInstance().setCurrentCorp(corp);
            Intent intent = new Intent(this, CorpMainActivity.class);
            intent.putExtra("corpSort", corpType);
            startActivity(intent);
        }
    }

    final void addErrorHeader() {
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
    /**
     * Pull-to-refresh reloads the list. Load-more has nothing to fetch, so it is stopped right
     * away; pull-load is also disabled in initView.
     */
    protected XListView.ListViewListener listViewListener = new XListView.ListViewListener() {
        public void onRefresh() {
            fetchCorps();
        }

        public void onLoadMore() {
            mListView.stopLoadMore();
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The list's header rows come first; positions outside corpList are ignored.
            position -= mListView.getHeaderViewsCount();
            // For example, with a header count of 2, tap position 2 becomes index 0; taps on
            // header rows give negative values and are dropped.
            if(position < 0 || position >= corpList.size()){
                return;
            }
            Corp corp = corpList.get(position);
            openCorp(corp);
        }
    };

    private void initView()
    {
        titleBar = new TitleBar(this);
        titleBar.defaultMenu.setVisibility(View.GONE);
        titleBar.rightFrame.setVisibility(View.GONE);
        titleBar.mHTitle.setText(mName+"列表");
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        mListView = (XListView)findViewById(R.id.corp_list);
        mListView.setPullLoadEnable(false);
        mListView.setFooterViewEnable(true);
        mListView.setRefreshTimeVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setXListViewListener(listViewListener);
        // Added before updateAdapter sets any adapter; older Android versions reject addHeaderView
        // after setAdapter.
        addDividerHeader();
        serviceErrorLayout =(LinearLayout) findViewById(R.id.service_error_layout);

        mFeedingBackBtn =(TextView) findViewById(R.id.feeding_back);
        refreshButton =(TextView) findViewById(R.id.refresh_btn);
        mFeedingBackBtn.setOnClickListener(new FeedbackClickListener(this));
        refreshButton.setOnClickListener(new CorpListReloadClickListener(this));
        // Inflated once here, but attached only by addErrorHeader.
        errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        TextView textView =(TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        textView.setText(mName+"列表刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new CorpListActionClickListener(this));
        View closedValue = errorTipHeader.findViewById(R.id.error_tip_closed_btn);
        closedValue.setOnClickListener(new CorpListRefreshClickListener(this));
    }

    final void updateAdapter() {
        // The adapter is created lazily and wraps corpList itself; later calls only clear the
        // selection and refresh the rows.
        if (corpAdapter == null) {
            this.corpAdapter = new CorpAdapter(this, this.corpList);
            this.corpAdapter.setSelectMode(false);
            this.mListView.setAdapter(this.corpAdapter);
        }
        this.corpAdapter.clearSelection();
        this.corpAdapter.notifyDataSetChanged();
    }

    private void updateRefreshTime()
    {
        long lastTime = AppPreferences.getLastCorpListTime(this);
        // -1 means no stored time, so the current time is shown instead.
        if (lastTime == -1)
        {
            lastTime = System.currentTimeMillis();
        }
        lastRefreshText = DateUtils.formatMillis(lastTime, "yyyy-MM-dd HH:mm:ss");
        mListView.setRefreshTime(lastRefreshText);
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        // Runs on every onResume, passing the pull header's height in pixels.
        mListView.startRefresh(headerHeight);
    }

    private void loadCachedCorps()
    {
        // Check if we have cached corps in memory
        List<Corp> cached = AppConfig2.corpList;
        // An empty or missing cache leaves the adapter unset until updateAdapter is next called.
        if (cached != null && cached.size() > 0)
        {
            corpList.addAll(cached);
            updateAdapter();
        }
    }

    private void addDividerHeader()
    {
        View dividerView = new View(this);
        dividerView.setBackgroundColor(getResources().getColor(R.color.list_divider));

        FrameLayout headerContainerNew = new FrameLayout(this);
        // A divider 1 dp tall with a 12 dp top margin, both converted to pixels for this screen.
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(this, 1.0f));
        dividerParams.topMargin = CommonUtils.dip2px(this, 12.0f);
        headerContainerNew.addView(dividerView, dividerParams);
        // Even with a null listener, this marks the container clickable, so taps on it are taken
        // by the view itself.
        headerContainerNew.setOnClickListener(null);
        mListView.addHeaderView(headerContainerNew);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.corp_list);
        EventBus.getDefault().register(this);

        // Read before initView, which builds the titles from mName.
        corpType = getIntent().getIntExtra("corpSort", 1);
        if(corpType == 2)
        {
            mName = "班级";
        }else
        {
            mName = "企业";
        }
        // initView must run first: loadCachedCorps may call updateAdapter, which needs mListView.
        initView();
        loadCachedCorps();

    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        updateRefreshTime();
    }
    /**
     * Any of the three left-header ids closes the screen; other views are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_left_img:
                case R.id.h_left_rlyt:
                case R.id.head_left_rlyt:
                    finish();
                    break;
            }
        }
    };

    final void fetchCorps() {
        // A new loader is made for each call; results come back through corpLoadCallback for the
        // current corpType.
        new CorpListLoader(this, corpLoadCallback).loadCorps(corpType);
    }
}
