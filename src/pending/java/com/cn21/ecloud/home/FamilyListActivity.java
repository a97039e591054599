/*
 * Lists the user's families in an XListView. onCreate registers with EventBus, builds the views
 * and shows any families already held in FamilyCache.familyList. getFamilyList starts a
 * FamilyListLoader that reports through FamilyManagerCallback. An event with request code 101 or
 * the "exitFamily" tag sets a flag, and onResume then triggers one refresh. An error-tip header
 * can be shown or hidden at the top of the list, and a flag keeps it from being added twice.
 */
package com.cn21.ecloud.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyListLoader;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.FamilyCache;
import com.cn21.ecloud.home.adapter.FamilyAdapter;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FamilyListActivity extends BaseActivity {

    private TitleBar titleBar;

    XListView mListView;
    /**
     * The adapter is built over this same list object, so changes to it appear after
     * refreshAdapter.
     */
    List<Family> mFamilyList = new ArrayList<Family>();
    private FamilyAdapter familyAdapter;

    protected LinearLayout serviceErrorLayout;
    protected TextView mFeedingBackBtn;
    protected TextView refreshBtn;

    private View errorTipHeader;

    /**
     * Set by the EventBus handlers and cleared in onResume. A change made on another screen
     * therefore refreshes the list once, when the user comes back.
     */
    private boolean shouldRefreshOnResume = false;
    private boolean errorTipAdded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_list);
        EventBus.getDefault().register(this);
        initView();
        loadCachedFamilies();
    }

    @Override
    protected void onResume() {
        if (shouldRefreshOnResume) {
            // Refresh runs through the same listener given to the list, before super.onResume.
            xListViewListener.onRefresh();
            shouldRefreshOnResume = false;
        }
        super.onResume();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_right_extra.setVisibility(View.GONE);
        titleBar.h_right_more.setVisibility(View.GONE);
        titleBar.h_title.setText("家庭云列表");
        titleBar.h_left_rlyt.setOnClickListener(mOnClickListener);

        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullLoadEnable(false);
        mListView.setFooterViewEnable(true);
        mListView.setRefreshTimeVisibility(View.GONE);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setXListViewListener(xListViewListener);

        addListDivider();

        serviceErrorLayout = (LinearLayout) findViewById(R.id.service_error_layout);

        mFeedingBackBtn = (TextView) findViewById(R.id.feeding_back);
        refreshBtn = (TextView) findViewById(R.id.refresh_btn);

        mFeedingBackBtn.setOnClickListener(new FeedbackClickListener(this));
        refreshBtn.setOnClickListener(new RefreshClickListener2(this));

        // The header is inflated once with no parent and kept. Add and remove therefore always
        // handle the same view instance.
        errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        ((TextView) errorTipHeader.findViewById(R.id.error_tip_tv)).setText("家庭云列表刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new ErrorTipClickListener2(this));
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new ErrorTipCloseListener2(this));
    }

    private void loadCachedFamilies() {
        List<Family> familyCache = FamilyCache.familyList;
        // A null or empty cache leaves the list empty and defers creating the adapter.
        if (familyCache != null && familyCache.size() > 0) {
            mFamilyList.addAll(familyCache);
            refreshAdapter();
        }
    }

    /**
     * Builds a 1dp line with a 12dp top margin inside a FrameLayout and adds it as a list header.
     * dip2px converts both sizes to pixels for the screen density.
     */
    private void addListDivider() {
        View div = new View(this);
        div.setBackgroundColor(getResources().getColor(R.color.list_divider));
        FrameLayout listDivWrp = new FrameLayout(this);
        FrameLayout.LayoutParams flLp =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AppUtils.dip2px(this, 1.0F));
        flLp.topMargin = AppUtils.dip2px(this, 12.0F);
        listDivWrp.addView(div, flLp);
        listDivWrp.setOnClickListener(null);
        mListView.addHeaderView(listDivWrp);
    }

    XListView.XListViewListener xListViewListener = new FamilyListRefreshListener(this);
    private FamilyListLoader.FamilyLoadListener mFamilyManagerListener = new FamilyManagerCallback(this);

    final void getFamilyList() {
        FamilyListLoader loader = new FamilyListLoader(this, mFamilyManagerListener);
        loader.getFamilyList();
    }

    final void refreshAdapter() {
        // The adapter is created on the first call and bound to mFamilyList. Later calls only
        // reset its items and notify.
        if (familyAdapter == null) {
            familyAdapter = new FamilyAdapter(this, mFamilyList);
            mListView.setAdapter(familyAdapter);
        }
        familyAdapter.resetItems();
        familyAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new FamilyItemClickListener(this);
    private View.OnClickListener mOnClickListener = new FamilyListClickListener(this);

    @Subscriber
    public void onMainThread(Bundle bundle) {
        int requsetCode = bundle.getInt("requestCode");
        // Only code 101 is handled. The refresh waits for onResume instead of running while
        // another screen is in front.
        if (requsetCode == 101) {
            shouldRefreshOnResume = true;
        }
    }

    @Subscriber(tag = "exitFamily")
    private void onExitFamilyEvent(boolean isExit) {
        LogUtil.d("exitFamilyEvent", this.getClass().getSimpleName());
        shouldRefreshOnResume = true;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, so the bus stops delivering to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    final void addErrorTipHeader() {
        // The errorTipAdded flag makes a repeated add, or a remove while the header is hidden, do
        // nothing.
        if (mListView != null && errorTipHeader != null && !errorTipAdded) {
            mListView.addHeaderView(errorTipHeader);
            errorTipAdded = true;
        }
    }

    final void removeErrorTipHeader() {
        if (mListView != null && errorTipHeader != null && errorTipAdded) {
            mListView.removeHeaderView(errorTipHeader);
            errorTipAdded = false;
        }
    }
}
