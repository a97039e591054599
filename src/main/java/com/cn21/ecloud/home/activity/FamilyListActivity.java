/*
 * Shows the user's families in a pull-to-refresh list and lets the user choose the current one. On
 * create the list is filled from the cache in AppConfig2. getFamilyList starts a FamilyManager
 * load whose results go to mFamilyManagerListener. needRefresh is set by EventBus events and
 * defers a reload to the next onResume. switchFamily applies the choice to FamilyService2 and then
 * closes the screen. When the chosen family differs from the current one, it first stops home
 * transfers and music and posts "familyChanged".
 */
package com.cn21.ecloud.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.home.adapter.FamilyAdapter;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.service.DownloadService2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.service.music.MusicManager;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FamilyListActivity extends BaseActivity {

    private TitleBar titleBar;
    List<Family> mFamilyList = new ArrayList<>();
    FamilyAdapter adapter;
    XListView mListView;
    /**
     * Set by the requestCode 101 event or the "exitFamily" event. onResume consumes it and clears
     * it.
     */
    private boolean needRefresh = false;
    private View errorHeaderView;
    /**
     * Records whether errorHeaderView is attached, so repeated add or remove calls do nothing
     * while the state is unchanged.
     */
    private boolean errorHeaderAdded = false;

    protected LinearLayout errorLayout;
    protected TextView refreshButton;
    protected TextView mFeedingBackBtn;
    protected TextView tipText;

    protected XListView.ListViewListener refreshListener = new FamilyListPullRefreshListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.family_list);
        // Registration stays in effect until the unregister in onDestroy, so events that arrive
        // while the screen is paused still set needRefresh.
        EventBus.getDefault().register(this);
        initView();

        loadCachedFamilies();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	@Subscriber
    public void onMainThread(Bundle eventBundle) {
        final int requestCode = eventBundle.getInt("requestCode");
        switch (requestCode) {
            // Code 101 only marks the list as stale; the reload itself happens in onResume.
            case 101:
            	needRefresh = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // No family chosen yet: switch to the selected (or first) one before leaving
        if (FamilyService2.getInstance().getCurrentFamily() == null)
            switchFamily();
        super.onPause();
    }

    @Override
    protected void onResume() {
    	// Calling the pull-refresh listener directly reuses the same reload path as a user pull.
    	// Clearing the flag means one or more queued events lead to a single reload.
    	if (needRefresh) {
    		refreshListener.onRefresh();
    		needRefresh = false;
    	}
        super.onResume();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        
        titleBar.mHOptionBtn.setVisibility(View.GONE);
        titleBar.mHMoreBtn.setVisibility(View.GONE);
        titleBar.mHTitle.setText("选择家庭");
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);

        mListView = (XListView) this.findViewById(R.id.listview);
        // Only pull-down refresh is enabled; loading more at the bottom is turned off.
        mListView.setPullLoadEnable(false);
        mListView.setFooterViewEnable(true);
        mListView.setRefreshTimeVisibility(View.GONE);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setXListViewListener(refreshListener);

        errorLayout = (LinearLayout) findViewById(R.id.service_error_layout);
        mFeedingBackBtn = (TextView) findViewById(R.id.feeding_back);
        tipText = (TextView) findViewById(R.id.topTipTv);
        tipText.setVisibility(View.VISIBLE);
        refreshButton = (TextView) findViewById(R.id.refresh_btn);
        chooseButton = (Button) findViewById(R.id.family_list_choose_btn);
        chooseButton.setOnClickListener(new FamilyListActionClickListener(this));

        mFeedingBackBtn.setOnClickListener(new FamilyListHelpClickListener(this));
        refreshButton.setOnClickListener(new FamilyListRefreshClickListener(this));

        // The error header is inflated only once, here. addErrorHeader and removeErrorHeader later
        // attach and detach it. Its body and its close button each get their own listener.
        errorHeaderView = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        ((TextView) errorHeaderView.findViewById(R.id.error_tip_tv)).setText("家庭共享列表刷不出来？点击反馈>");
        errorHeaderView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorHeaderView.setOnClickListener(new FamilyListHelpAndRefreshListener(this));
        errorHeaderView.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new FamilyListEmptyClickListener(this));
    }

    private View.OnClickListener mOnClickListener = new FamilyListBackClickListener(this);

    private Button chooseButton;
    /**
     * -1 means no row has been chosen yet. switchFamily then falls back to index 0.
     */
    int selectedIndex = -1;

    /**
     * Always finishes the activity, and with an empty list does nothing else. Example: with three
     * families and selectedIndex -1, the index becomes 0 and family 0's id is compared with the
     * current id. If they match, nothing changes. If they differ, home downloads are shut down,
     * music stops, the family is stored and "familyChanged" is posted.
     */
    final void switchFamily() {
        if (mFamilyList.isEmpty()) {
            finish();
            return;
        }
        if(selectedIndex == -1)
            selectedIndex = 0;
        com.cn21.sdk.family.netapi.bean.Family currentFamily = mFamilyList.get(selectedIndex);
        if (currentFamily.id != FamilyService2.getInstance().getCurrentFamilyId()) {
            // Downloads, the homeTransfer analytics session and home transfer are stopped only
            // when a DownloadService2 instance exists.
            if (! DownloadService2.isNull()) {
                DownloadService2.getInstance().shutdown();
                AnalyticsTracker.stopSession("homeTransfer");
                TransferService.getInstance().stopHomeTransfer();
            }
            MusicManager.getInstance().stop(FamilyListActivity.this);
            // The family is stored before the event is posted, so a subscriber that reads
            // FamilyService2 during the event sees the new family.
            FamilyService2.getInstance().setCurrentFamily(currentFamily);
            postFamilyChanged(currentFamily);
        }
        finish();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new FamilyListItemClickListener(this);

    final void addErrorHeader()
    {
        // Both views must exist and the header must not already be attached; the flag keeps a
        // second call from adding a duplicate header.
        if (null != mListView && null != errorHeaderView && !errorHeaderAdded)
        {
		    	mListView.addHeaderView(errorHeaderView);
            errorHeaderAdded = true;
        }
    }

    final void removeErrorHeader()
    {
        if (null != mListView && null != errorHeaderView && errorHeaderAdded)
        {
            mListView.removeHeaderView(errorHeaderView);
            errorHeaderAdded = false;
        }
    }

    private FamilyManager.FamilyManagerListener mFamilyManagerListener = new FamilyListLoadCallback(this);

    private void loadCachedFamilies() {
    	// A null or empty cache leaves the list empty and creates no adapter here; rows appear
    	// only after a later showFamilyList call.
    	List<Family> cacheList = AppConfig2.familyList;
    	if (cacheList != null && cacheList.size() > 0) {
            mFamilyList.addAll(cacheList);
            showFamilyList(false);
    	}
    }


    /**
     * Leaving a family only marks the list as stale, and the reload waits for onResume. The
     * boolean argument is not read.
     */
    @Subscriber(tag = "exitFamily")
    private void onExitFamilyEvent(boolean loginAnother) {
        Logger2.d("exitFamilyEvent", this.getClass().getSimpleName());
        needRefresh = true;
    }

    final void getFamilyList() {
        FamilyManager familyManager = new FamilyManager(this, mFamilyManagerListener);
        familyManager.getFamilyList();
    }

    private void postFamilyChanged(Family currentFamily) {
        // Posted with the "familyChanged" tag, so only subscribers registered for that tag receive
        // the Family object.
        EventBus.getDefault().post(currentFamily, "familyChanged");
    }

    /**
     * The first call creates the adapter and marks the row whose id matches the current family.
     * For example, with ids 7, 9 and 12 and current id 9, position 1 is selected. Later calls only
     * call notifyDataSetChanged, so the selection is not recomputed. showTime is not read.
     */
    final void showFamilyList(boolean showTime) {
        if (adapter == null) {
            adapter = new FamilyAdapter(this,mFamilyList);
            if (mFamilyList != null && mFamilyList.size() > 0) {
                for (int i = 0; i < mFamilyList.size(); i++) {
                    if (FamilyService2.getInstance().getCurrentFamilyId() == mFamilyList.get(i).id) {
                        adapter.setSelectedPosition(i);
                        break;
                    }
                }
            }
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
