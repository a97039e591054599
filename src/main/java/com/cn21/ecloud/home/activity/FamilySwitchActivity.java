/*
 * Lists the user's families and switches the current one. onCreate builds the views, shows any
 * families cached in AppConfig2 at once, and then asks FamilyManager for a fresh list, whose
 * answer arrives in FamilyListCallback. Pull-to-refresh, item taps and header taps go to separate
 * listener classes constructed with this activity. switchFamily applies selectedIndex to
 * FamilyService2 and closes the screen. mFamilyList is the single list the adapter wraps.
 */
package com.cn21.ecloud.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class FamilySwitchActivity extends BaseActivity {
	public static final String TAG = FamilySwitchActivity.class.getSimpleName();
	List<Family> mFamilyList = new ArrayList<Family>();
	FamilyAdapter adapter;
    XListView mListView;
    private TitleBar titleBar;
    protected TextView topTipView;
    protected TextView refreshBtn;
    protected LinearLayout serviceErrorLayout;
    protected TextView mFeedingBackBtn;
    
    private boolean needRefresh = false;
    
    private View errorTipHeader;//错误提示头
    private boolean headerShown = false;//是否已经添加提示头
    
    private int pendingIndex = -1;//默认-1
    
    /***********************************  基础事件start***********************************/
    
    protected XListView.ListViewListener listViewListener = new FamilyListRefreshListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_list);
        initView();
        loadCachedFamilies();
        getFamilyList();
    }
    
    @Override
    protected void onResume() {
        // A pending refresh runs once on resume, through the same listener as a pull-to-refresh,
        // and the flag is cleared so later resumes skip it.
        if (needRefresh) {
            listViewListener.onRefresh();
            needRefresh = false;
        }
        super.onResume();
    }
    
	private void loadCachedFamilies(){
		List<Family> cachedFamilies = AppConfig2.cachedFamilies;
		// Cached families are shown before the network answer arrives; with no cache, nothing is
		// rendered here.
		if (cachedFamilies != null && cachedFamilies.size() > 0) {
			mFamilyList.addAll(cachedFamilies);
			refreshFamilyAdapter();
		}
	}
	
    @Override
	public void onBackPressed() {
    	// 没有待切换的家庭且当前无家庭时，切换到默认家庭
    	super.onBackPressed();
    	// The check runs after super.onBackPressed. With nothing pending and no current family,
    	// switchFamily applies the chosen family, or the first one when none was picked, and an
    	// empty list just finishes.
    	if (pendingIndex == -1 && FamilyService2.getInstance().getCurrentFamily() == null) {
    		switchFamily();
		}
	}
    /***********************************  基础事件end***********************************/
    
    
    
    /*********************************** 列表加载start ***********************************/
    
    final void getFamilyList(){
    	FamilyManager familyManager = new FamilyManager(this, mFamilyManagerListener);
    	familyManager.getFamilyList();
    }
    
    private FamilyManager.FamilyManagerListener mFamilyManagerListener = new FamilyListCallback(this);
    
    /***********************************  列表加载end ***********************************/
    
    
    
    /*********************************** 视图渲染start ***********************************/
    final void addErrorHeader(){
    	// headerShown keeps the header from being added twice or removed when absent. Both methods
    	// do nothing until initView has created the list and the header.
    	if (mListView != null && errorTipHeader != null && !headerShown) {
    		mListView.addHeaderView(errorTipHeader);
    		headerShown = true;
		}
    }
    
    final void removeErrorHeader(){
    	if (mListView != null && errorTipHeader !=null && headerShown) {
    		mListView.removeHeaderView(errorTipHeader);
    		headerShown = false;
		}
    }
    
    private void initView(){
    	titleBar = new TitleBar(this);
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.moreButton.setVisibility(View.GONE);
		titleBar.mHTitle.setText("切换家庭");
		titleBar.mHLeftRlyt.setOnClickListener(clickListener);
		
    	mListView = (XListView) findViewById(R.id.listview);
    	// Load-more is off and the refresh time is hidden, so pull-to-refresh is the only list
    	// gesture wired to listViewListener.
    	mListView.setPullLoadEnable(false);
		mListView.setFooterViewEnable(true);
        mListView.setRefreshTimeVisibility(View.GONE);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setXListViewListener(listViewListener);
        
        serviceErrorLayout = (LinearLayout) findViewById(R.id.service_error_layout);
    	mFeedingBackBtn = (TextView)findViewById(R.id.feeding_back);
    	mFeedingBackBtn.setOnClickListener(clickListener);
    	topTipView = (TextView) findViewById(R.id.topTipTv);
    	topTipView.setVisibility(View.VISIBLE);
        refreshBtn = (TextView)findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(clickListener);
        findViewById(R.id.family_list_choose_btn).setVisibility(View.GONE);
        
        // The error header is inflated here but only attached by addErrorHeader. Tapping it goes
        // to SwitchBackClickListener, and its close button goes to RetryClickListener.
        errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        TextView tipTv = (TextView)errorTipHeader.findViewById(R.id.error_tip_tv);
        tipTv.setText("家庭共享列表刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
    	errorTipHeader.setOnClickListener(new SwitchBackClickListener(this));
    	errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new RetryClickListener(this));
    }
    
    private DebouncedClickListener clickListener = new FamilySwitchClickListener(this);
    
    final void refreshFamilyAdapter(){
    	// The default selection is computed only when the adapter is first created, by matching
    	// the current family id. For example, with ids 5, 7, 9 and current id 7, position 1 is
    	// selected. Later calls only notify, so mFamilyList must be changed in place.
    	if (adapter == null) {
			adapter = new FamilyAdapter(this, mFamilyList);
                // 设置默认选中
                if (mFamilyList != null && mFamilyList.size() > 0) {
                    for (int i = 0; i < mFamilyList.size(); i++) {
                        if (FamilyService2.getInstance().getCurrentFamilyId() == mFamilyList.get(i).id) {
                            adapter.setSelectedPosition(i);
                            break;
                        }
                    }
                }
			mListView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
    }
    
    /***********************************  视图渲染end ***********************************/
    
    
    
    /*********************************** 功能区start ***********************************/
	
    int selectedIndex = -1;
    
    private AdapterView.OnItemClickListener mOnItemClickListener = new FamilySwitchItemClickListener(this);
    
    final void switchFamily(){
    	// 没有可选的家庭时直接关闭
    	if (mFamilyList.isEmpty()) {
    		finish();
    		return;
    	}
    	if (selectedIndex == -1) {
    		selectedIndex = 0;
		}
    	Family selectFamily = mFamilyList.get(selectedIndex);
        Logger2.info(TAG,"switch family:"+selectFamily.remarkName);
    	boolean isNotifySwitch = false;
    	//换了家庭更改当前默认家庭
    	if (selectFamily.id != FamilyService2.getInstance().getCurrentFamilyId()) {
    		isNotifySwitch = true;
    		// Home transfers are stopped only when the download service exists: its executor is
    		// shut down, tracked requests tagged homeTransfer are cancelled, and TransferService
    		// stops its home transfer. Music playback stops before the new family is stored.
    		if(!DownloadService2.isNull()){
    			DownloadService2.getDownloadExecutor().shutdown();
				AnalyticsTracker.cancelByTag("homeTransfer");
    			TransferService.getInstance().stopHomeTransfer();
    		}
    		MusicManager.getInstance().stopPlayback(this);
    		FamilyService2.getInstance().setCurrentFamily(selectFamily);
		}
        if (isNotifySwitch) {
        	EventBus.getDefault().post(selectFamily, "familyChanged");
		}
		finish();
    }
    /*********************************** 功能区end ***********************************/
}
