/*
 * Hosts a two-tab share screen, with received items under BESHARE and sent items under SHARE,
 * inside a TabsContentManager whose header also shows transfer progress. dealWithTabEvent updates
 * the tab selection and then calls applyFooterMode, which logs the event, switches the content and
 * rebuilds the header's right slot from the current page's presenter. Each fragment gets a mode
 * listener that, only while that fragment is current, swaps the header and footer menus for EDIT
 * or NORMAL using views made by the presenter. Transfer status arrives through a local broadcast
 * receiver registered in onCreate and unregistered in onDestroy.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.ShareFileReceivedFragment;
import com.cn21.ecloud.activity.fragment.ShareSentFragment;
import com.cn21.ecloud.activity.fragment.TabsContentManager;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.api.SendMessageProcess;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.common.base.ModeChangeListener.ListMode;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.widget.ShareHeadView;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ShareActivityNew extends BaseActivity {

	/**
	 * The ordinals, SHARE = 0 and BESHARE = 1, are the tab indices given to TabsContentManager, so
	 * reordering the values moves the fragments.
	 */
	enum ShareTab {
		SHARE, BESHARE
	};


	/**
	 * Handles both tab buttons, the back area and the transfer row in the header.
	 */
	private View.OnClickListener mOnClickListener = new ShareActivityClickListener(this);

	ShareHeadView headView;

	private ViewGroup footerContainer;

	private View headerEditMenus;

	private BroadcastReceiver transferStatusReceiver = new TransferStatusReceiver2(this);


	/**
	 * The transfer row is visible only on the received tab.
	 */
	void dealWithTabEvent(ShareTab tab) {
		switch (tab) {
			case SHARE:
				headView.beshare.setSelected(false);
				headView.share.setSelected(true);
				headView.mHeadTransferRlyt.setVisibility(View.GONE);
				break;
			case BESHARE:
				headView.beshare.setSelected(true);
				headView.share.setSelected(false);
				headView.mHeadTransferRlyt.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// There is no check for a tab that is already selected; the content and the right header
		// are rebuilt every time.
		applyFooterMode(tab);
	}

	void updateTransferStatus(TransferStatusBean statusBean) {
		headView.showTransferStatus(statusBean);
	}

	/**
	 * Takes a new edit header from the current page's presenter each time. In NORMAL mode,
	 * the header added on entering EDIT mode is removed.
	 */
	private void switchHeaderMenus(ListMode to) {
		View textMenus = null;
		ViewFactory provider = currentPageDelegate();
		if (provider != null) {
			// The header edit menus come from the presenter's createFooterView, with topHeader as
			// parent; fragments without a presenter yield none.
			textMenus = provider.createFooterView(getLayoutInflater(), headView.topHeader);
		}

		switch (to) {
			case EDIT:
				// When no menu view is made, the default header menu stays visible.
				if (textMenus != null) {
					headView.headerDefaultMenu.setVisibility(View.GONE);
					final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					layoutParams.gravity = Gravity.CENTER_VERTICAL;
					headView.topHeader.addView(textMenus, layoutParams);
					headerEditMenus = textMenus;
				}
				break;

			case NORMAL:
				headView.headerDefaultMenu.setVisibility(View.VISIBLE);
				// Returning to NORMAL restores the default menu even if nothing was added in EDIT.
				if (headerEditMenus != null) {
					headView.topHeader.removeView(headerEditMenus);
					headerEditMenus = null;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Removes itself on the first layout so it runs once, then reads transfer 0's status again now
	 * that the row has been laid out.
	 */
	private class ShareTabLayoutListener implements OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			headView.mHeadTransferRlyt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			TransferStatusBean statusBean = TransferService.getStatus(0);
			if (statusBean != null) {
				updateTransferStatus(statusBean);
			}
		}
	}


	private void switchFooterMenus(ListMode to) {
		View actionMenus = null;
		ViewFactory provider = currentPageDelegate();
		if (provider != null) {
			// The view is built before the container is cleared and is used only in EDIT mode.
			actionMenus = provider.createEmptyView(getLayoutInflater(), footerContainer);
		}

		// Clearing first removes any actions left from a previous EDIT; in EDIT with no view the
		// container is left empty at its earlier visibility.
		footerContainer.removeAllViews();

		switch (to) {
			case EDIT:
				if (actionMenus != null) {
					final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					layoutParams.gravity = Gravity.CENTER_VERTICAL;
					footerContainer.addView(actionMenus, layoutParams);
					footerContainer.setVisibility(View.VISIBLE);
				}
				break;

			case NORMAL:
				footerContainer.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Reacts only while the received fragment is current, so a mode change from the other tab does
	 * not touch the menus.
	 */
	class ShareModeListener implements ModeChangeListener {

		@Override
		public void onModeChanged(ListMode to) {
			if (mTabsContentFragment.getCurrentFragment() instanceof ShareFileReceivedFragment) {
				switchHeaderMenus(to);
				switchFooterMenus(to);
			}
		}
	}

	/**
	 * The counterpart for the sent fragment.
	 */
	class ShareModeListenerAlt implements ModeChangeListener {

		@Override
		public void onModeChanged(ListMode to) {
			if (mTabsContentFragment.getCurrentFragment() instanceof ShareSentFragment) {
				switchHeaderMenus(to);
				switchFooterMenus(to);
			}
		}
	}

	/**
	 * Created in initView; initFragment and every method that uses it depend on that having run.
	 */
	TabsContentManager mTabsContentFragment;

	/**
	 * Tags let initFragment find fragments the fragment manager kept after recreation.
	 */
	private String createFragmentTagName(int index) {
		return "Share_content_fragment_" + index;
	}


	private void registerTransferReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");

		intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);

		LocalBroadcastManager.getInstance(this).registerReceiver(transferStatusReceiver, intentFilter);
	}

	private void unregisterTransferReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(transferStatusReceiver);
	}

	/**
	 * Only FileManageBaseFragment pages supply a presenter; any other page gives null, which every
	 * caller treats as "no menus".
	 */
	private ViewFactory currentPageDelegate() {
		Fragment fragment = mTabsContentFragment.getCurrentFragment();
		if (fragment instanceof FileManageBaseFragment) {
			return ((FileManageBaseFragment) fragment).getPresenter();
		}
		return null;
	}

	private void refreshRightHeader() {
		// The slot is cleared and hidden first, and shown only if the presenter returns a view.
		headView.mHeadRightFlyt.removeAllViews();
		headView.mHeadRightFlyt.setVisibility(View.GONE);
		ViewFactory presenter = currentPageDelegate();
		if (presenter != null) {
			View view = presenter.createHeaderView(getLayoutInflater(), headView.mHeadRightFlyt);
			if (view != null) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lp.gravity = Gravity.CENTER;
				headView.mHeadRightFlyt.addView(view, lp);
				headView.mHeadRightFlyt.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Looks fragments up by tag first so those restored after recreation are reused. Restored
	 * fragments get their mode listener set again here.
	 */
	private void initFragment() {
		String tag = createFragmentTagName(1);
		ShareFileReceivedFragment receiveFragment = (ShareFileReceivedFragment) getSupportFragmentManager().findFragmentByTag(tag);

		if (receiveFragment == null) {
			receiveFragment = new ShareFileReceivedFragment();
		}
		receiveFragment.setResultListener(new ShareModeListener());

		// Received fragment: index 1, tag "Share_content_fragment_1". Sent fragment: index 0, tag
		// "Share_content_fragment_2".
		mTabsContentFragment.setContent(ShareTab.BESHARE.ordinal(), receiveFragment, tag);

		tag = createFragmentTagName(2);
		ShareSentFragment sendFragment = (ShareSentFragment) getSupportFragmentManager().findFragmentByTag(tag);
		if (sendFragment == null) {
			sendFragment = new ShareSentFragment();
		}
		sendFragment.setResultListener(new ShareModeListenerAlt());

		mTabsContentFragment.setContent(ShareTab.SHARE.ordinal(), sendFragment, tag);

		// Starts on the received tab, matching the selection set in initView.
		applyFooterMode(ShareTab.BESHARE);
	}

	private void initView() {
		headView = new ShareHeadView(this);
		headView.beshare.setSelected(true);
		headView.share.setSelected(false);
		headView.share.setOnClickListener(mOnClickListener);
		headView.beshare.setOnClickListener(mOnClickListener);
		headView.mHLeftRlyt.setOnClickListener(mOnClickListener);
		headView.mHeadTransferRlyt.setOnClickListener(mOnClickListener);

		footerContainer = (ViewGroup) findViewById(R.id.footer_container);

		View tabsContentFrame = findViewById(R.id.tabs_content_frame);
		mTabsContentFragment = new TabsContentManager((ViewGroup) tabsContentFrame, this);

		// Shows transfer 0's status at once if one exists; the layout listener repeats this once
		// the row has been laid out.
		TransferStatusBean statusBean = TransferService.getStatus(0);
		if (statusBean != null) {
			updateTransferStatus(statusBean);
		}
		
		headView.mHeadTransferRlyt.getViewTreeObserver().addOnGlobalLayoutListener(new ShareTabLayoutListener());
	}

	final int[] getTransferHeadLocation() {
		// Returns the screen position of the transfer row, with x in [0] and y in [1].
		int[] loc = new int[2];
		headView.mHeadTransferRlyt.getLocationOnScreen(loc);
		return loc;
	}

	/**
	 * Logs the tab choice, then switches content before the right header is rebuilt, so
	 * currentPageDelegate sees the new page.
	 */
	public void applyFooterMode(ShareTab mode) {
		if (mode == ShareTab.BESHARE) {
			CommonUtils.trackEvent("beshare_click", null);
		} else if (mode == ShareTab.SHARE) {
			CommonUtils.trackEvent("share_click", null);
		}
		mTabsContentFragment.onTabSelected(mode.ordinal());
		refreshRightHeader();
	}
	
	@Override
	public void onBackPressed() {
		if (mTabsContentFragment != null) {
			Fragment fragment = mTabsContentFragment.getCurrentFragment();
			if (fragment instanceof HasMoreProvider) {
				// When the current page's hasMore() returns true, the back press ends there.
				if (((HasMoreProvider)fragment).hasMore()) {
					return;
				}
			}
		}
		// When this is the only activity, back goes to the main page if the user is logged in;
		// otherwise it plays the slide-out animation and falls back to default back handling.
		if (this.soloActivity()) {
			CommonUtils.enterMainPageIfLoggedIn(this);
			finish();
		} else {
			this.overridePendingTransition(0,R.anim.activity_translate_right_out);
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_share);
		initView();
		// Must follow initView, which creates mTabsContentFragment.
		initFragment();
		registerTransferReceiver();
        Intent i = getIntent();
        if (i != null) {
        	String pushMsgId = i.getStringExtra("pushMsgId");
        	if (!TextUtils.isEmpty(pushMsgId)) {
        		// A non-empty pushMsgId is passed to SendMessageProcess.sendMessage.
        		new SendMessageProcess(this).sendMessage(pushMsgId, null);
    		}
        	boolean isFromPush = i.getBooleanExtra("fromPush", false);
        	if (isFromPush) {
        		Intent intent = new Intent("ecloud.ACTION_PUSH_MSG_CLICK");
				// A true fromPush flag implies the intent has extras, so getExtras() is non-null
				// here; all extras are rebroadcast globally.
				intent.putExtras(i.getExtras());
				sendBroadcast(intent);
        	}
        }
    }

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, mirroring the registration in onCreate; stay time
		// is recorded under "shareFile".
		unregisterTransferReceiver();
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("moduleCode", "shareFile");
		params.put("stayTime", getStayTime());
		CommonUtils.recordUserAction("firstLevelModuleUse", params);
		super.onDestroy();
	}
}
