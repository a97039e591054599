/*
 * Lets the user pick one of their group spaces as the target for sharing the file whose id arrives
 * in the "shareFileId" extra. Group spaces are fetched in pages by a GroupSpaceLoadTask2 on a
 * one-off single-thread executor. applyGroupSpaces merges each non-empty page into groupSpaces,
 * keeps it sorted newest first and shows it through one lazily created GroupSpaceAdapter.
 * onLoadFinished stops the list's pull animations and enables loading more only after a full page.
 * Item clicks, pull gestures and the local "update group space" broadcast are handled by listener
 * objects built around this activity, and shareToGroup runs a GroupShareTask for the chosen space.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.MessageBean;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.GroupSpaceAdapter;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.EventBusManager;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ShareFileWithGroupActivity extends BaseActivity {
	/**
	 * The activity itself, assigned in onCreate and used as the context for tasks, preferences and
	 * toasts.
	 */
	BaseActivity mContext;
	/**
	 * -1 when the launching intent carries no "shareFileId" extra.
	 */
	long shareFileId;
	private LinearLayout noGroupLayout;
	XListView mListView;
	private LinearLayout mEmptyLayout;
	private TitleBar titleBar;
	/**
	 * The adapter wraps this same list object, so it is cleared and filled in place rather than
	 * replaced.
	 */
	List<GroupSpaceV2> groupSpaces = new ArrayList<GroupSpaceV2>();
	GroupSpaceAdapter adapter = null;
	// page of the group space list loaded last
	int pageIndex = 1;
	/**
	 * Requested page size, and the threshold in updatePullLoadState that decides whether more
	 * pages may exist.
	 */
	private final int pageSize = 30;
	int startPage = 1;
	private String refreshTime;
	/**
	 * -1 means no override, so the list keeps its own padding and outline margin.
	 */
	private int paddingTop = -1;
	private int outlineBottomMargin = -1;

	/**
	 * REFRESH replaces the loaded list with the new page; MORE appends the page to it.
	 */
	enum LoadMode {
		REFRESH, MORE;
	}

	/**
	 * While this dialog is showing, a back press only dismisses it.
	 */
	ConfirmDialog2 loadingDialog;
	private LinearLayout mServiceErrorLayout;
	private LinearLayout mNetworkErrorLayout;
	
	/**
	 * The generic message from CommonUtils, unless the reason is "already shared" (2) or a
	 * sensitive-word reply (59, 60, 63).
	 */
	final String getErrorMessage(Exception e) {
		String result = CommonUtils.getErrorMessage(this, e);
		if (e != null && e instanceof ECloudResponseException) {
			int reason = ((ECloudResponseException) e).getReason();
			if (reason == 2) {
				result = getString(R.string.share_result_alreadyErrorMessage);
			} else if ((reason == 59) || (reason == 60) || (reason == 63)) {
				result = getString(R.string.share_result_infoSecurityErrorMessage);
			}
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonui);

		shareFileId = getIntent().getLongExtra("shareFileId", -1);
		mContext = this;
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.fragment_container);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.group_space_tab_new, null);

		// The content view must be inflated and attached before initViews looks up its children,
		// and mListView must exist before adjustHeaderHeight uses it.
		contentLayout.addView(contentView);
		initTitleBar();
		initViews(contentView);
		adjustHeaderHeight();
		registerRefreshReceiver();
                                                    
		// Applies the outline margin again after the header height has been changed.
		if (outlineBottomMargin != -1) {
			mListView.setOutlineBottomMargin(outlineBottomMargin);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the same receiver instance that onCreate registered.
		unregisterRefreshReceiver();
	}

	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.mHTitle.setText("选择群空间");
		titleBar.mHRightImage.setVisibility(View.GONE);
		titleBar.mHRightSecondIcon.setVisibility(View.GONE);
		titleBar.mHLeftRlyt.setOnClickListener(new FinishClickListener(this));
	}

	private void initViews(View contentView) {
		noGroupLayout = (LinearLayout) contentView
				.findViewById(R.id.no_group_lly);
		mListView = (XListView) contentView
				.findViewById(R.id.all_group_listview);
		mListView.setHeaderDividersEnabled(false);
		// Loading more stays off until a full page has arrived.
		mListView.setPullLoadEnable(false);
		mListView.setFooterViewEnable(true);
		// The list has no adapter until refreshAdapter creates one for the first non-empty page.
		mListView.setAdapter(null);
		mListView.setFooterDividersEnabled(false);
		long lastTime = AppPreferences.getLastGroupSpaceListTime(mContext);
		// -1 from preferences means no list time is stored, so the current time is shown instead.
		if (lastTime == -1) {
			lastTime = System.currentTimeMillis();
		}
		refreshTime = DateUtils.formatMillis(lastTime, "yyyy-MM-dd HH:mm:ss");
		mListView.setRefreshTime(refreshTime);
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setXListViewListener(listViewListener);
		if (paddingTop != -1) {
			mListView.setPaddingTop(paddingTop);
		}
		if (outlineBottomMargin != -1) {
			mListView.setOutlineBottomMargin(outlineBottomMargin);
		}

		mServiceErrorLayout = (LinearLayout) contentView
				.findViewById(R.id.service_error_layout);
		TextView feedingBack = (TextView) contentView
				.findViewById(R.id.feeding_back);
		TextView refreshBtn = (TextView) contentView
				.findViewById(R.id.refresh_btn);
		// Both error layouts offer a retry and a help entry; the network layout uses the
		// no-multi-click listener variants.
		feedingBack.setOnClickListener(new HelpClickListener(this));
		refreshBtn.setOnClickListener(new RefreshClickListener(this));

		mNetworkErrorLayout = (LinearLayout) contentView
				.findViewById(R.id.network_error_layout);
		TextView netRefreshBtn = (TextView) contentView
				.findViewById(R.id.network_refresh_btn);
		netRefreshBtn.setOnClickListener(new RefreshNoMultiClickListener(this));
		TextView netHelpTipText = (TextView) contentView
				.findViewById(R.id.net_tip_text);
		netHelpTipText.setOnClickListener(new NoMultiHelpClickListener(this));

	}

	private void adjustHeaderHeight() {
		int amendHeight = getResources().getDimensionPixelSize(
				R.dimen.xlistview_head_height);
		mListView.setHeadViewHeight(amendHeight);
	}

	void loadGroupSpaces(int page, int pageSize, final LoadMode mode) {
		// A fresh single-thread pool for each load; shutdown() right after submitting lets the
		// queued task finish and then ends the thread, while autoCancel ties the task to the
		// activity.
		ExecutorService pools = ThreadPools.createExecutor(1,
				"shareFileWithGroup");
		mContext.autoCancel(new GroupSpaceLoadTask2(this, mContext)
				.executeOnExecutor(pools, page, pageSize, mode));
		pools.shutdown();

	}

	/**
	 * These listener fields are built when the activity is constructed, before onCreate runs.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new GroupItemClickListener(this);

	protected XListView.ListViewListener listViewListener = new ListRefreshListener2(this);

	private BroadcastReceiver refreshReceiver = new GroupSpaceUpdateReceiver(this);

	private void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.cn21.ecloud.ACTION_UPDATE_GROUP_SPACE");
		intentFilter.setPriority(1000);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				refreshReceiver, intentFilter);
	}

	private void unregisterRefreshReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				refreshReceiver);
	}

	void applyGroupSpaces(int page, final LoadMode mode, GroupSpaceListV2 list) {
		// A null or empty result changes nothing, so pageIndex is not advanced. For example, a
		// MORE load of page 2 with 30 items sets pageIndex to 2 and appends those items.
		if (list != null && list.count > 0) {
			pageIndex = page;
			MessageBean messageBean = new MessageBean("group");
			// A "group" MessageBean is posted on the event bus only when a page actually brought
			// items.
			EventBusManager.getInstance().post(messageBean);
			if (mode == LoadMode.REFRESH) {
				groupSpaces.clear();
			}
			groupSpaces.addAll(list.groupSpaceList);
			// The whole list is re-sorted, so items from a MORE page may land between earlier
			// items instead of at the end.
			Collections.sort(groupSpaces, new LastOpTimeComparator());
			refreshAdapter();
		}
	}

	final void onLoadFinished(GroupSpaceListV2 list, final LoadMode mode) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The refresh label changes only after a REFRESH that returned a result; failed loads keep
		// the old time.
		if (mode == LoadMode.REFRESH) {
			if (list != null) {
				refreshTime = DateUtils.dateToLongStr(new Date());
			}
		}
		if (list != null) {
			// Assumes groupSpaceList is non-null whenever list is.
			updatePullLoadState(pageSize, list.groupSpaceList.size());
		}
	}

	// A missing group permission gets its own message instead of the generic one.
	final String getLoadErrorMessage(Exception e) {
		// Reason code 14 gets its own message instead of the one from ShareHelper.
		String message = ShareHelper.errorMessage(this, e);
		return e != null && e instanceof ECloudResponseException
				&& ((ECloudResponseException) e).getReason() == 14
				? getString(R.string.saveAs_result_groupPermissionDenied) : message;
	}

	final void showLoadErrorToast(Exception e) {
		// Toasts only when items are already on screen; with an empty list, the empty view shows
		// the error instead.
		if (groupSpaces != null && groupSpaces.size() > 0) {
			if (NetworkUtils.isNetworkException(e)) {
				CommonUtils
						.showToast(mContext, getString(R.string.network_exception));
			} else {
				CommonUtils.showToast(mContext, "获取失败");
			}
		}
	}

	final void updateEmptyView(Exception e) {
		// Exceptions that are neither network errors nor ECloudResponseException leave the current
		// empty view in place.
		if (e == null) {
			mListView.setEmptyView(mEmptyLayout);
		} else if (NetworkUtils.isNetworkException(e)) {
			mListView.setEmptyView(mNetworkErrorLayout);
		} else if (e instanceof ECloudResponseException) {
			mListView.setEmptyView(mServiceErrorLayout);
		}
	}

	private void refreshAdapter() {
		// Because the adapter holds groupSpaces itself, later changes only need
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new GroupSpaceAdapter(mContext, groupSpaces);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// Loading more is only offered when the last page was full.
	private void updatePullLoadState(int pageSize, int itemSize) {
		// For example, a page of 30 items enables loading more, while a page of 12 disables it.
		// The refresh-time label is updated in both cases.
		if (itemSize >= pageSize) {
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
		mListView.setRefreshTime(refreshTime);
	}

	// Orders group spaces by last operation time, newest first.
	class LastOpTimeComparator implements Comparator<GroupSpaceV2> {

		@Override
		public int compare(GroupSpaceV2 lhs, GroupSpaceV2 rhs) {
			int result;
			try {
				// A null lastOpTime throws; groups without one are ordered after those that have
				// one.
				result = lhs.lastOpTime.compareTo(rhs.lastOpTime);
			} catch (Exception e) {
				CommonUtils.logException(e);
				// The fallback result goes through the same inversion below, so a null lhs against
				// a non-null rhs gives -1 here and 1 when returned.
				result = lhs.lastOpTime == null ? (rhs.lastOpTime == null ? 0 : -1) : 1;
			}
			// Inverts the natural order. If lhs is newer, compareTo is positive and -1 is
			// returned, which puts lhs first.
			if (result > 0) {
				return -1;
			} else if (result == 0) {
				return 0;
			}
			return 1;
		}
	}

	final void shareToGroup(GroupSpaceV2 groupSpace) {
		GroupShareTask shareTask = new GroupShareTask(this, this,
				groupSpace);

		// Runs on the activity's getSerialExecutor() rather than a new pool, and is auto-cancelled
		// with the activity.
		autoCancel(shareTask.executeOnExecutor(getSerialExecutor(), new Void[0]));
	}

	@Override
	public void onBackPressed() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 200 for request 1007 and result 201 for request 1530 recompute the header
		// height; every other result is ignored.
		switch (requestCode) {
		case 1007:
			if (resultCode == 200) {
				adjustHeaderHeight();
			}
			break;
		case 1530:
			if (resultCode == 201) {
				adjustHeaderHeight();
			}
			break;
		}
	}

}
