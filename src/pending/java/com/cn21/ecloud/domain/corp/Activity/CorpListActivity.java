/*
 * Lists spaces from the shared AppConstants.corpList cache and reloads them through CorpListLoader
 * on pull-to-refresh or retry. A tapped space is either opened or, in choose mode, used as the
 * target of a folder picker for moving a file. onCreate reads the intent extras before initView,
 * because titles and labels depend on them, and then shows any cached entries. The loader callback
 * refills the shared corps list and switches between the list, the error layout and an optional
 * error-tip header, whose presence is tracked by headerAdded. Opening a space checks its cached
 * CorpInfo: an unexpired space opens at once and is re-fetched silently, while any other case
 * waits for a blocking fetch that leads either to an expiry dialog or to entry.
 */
package com.cn21.ecloud.domain.corp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.picker.folder.CloudFolderPicker;
import com.cn21.ecloud.domain.corp.adapter.CorpAdapter;
import com.cn21.ecloud.corp.task.CorpListLoader;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.AccountManager;
import com.cn21.ecloud.service.Statistics;
import com.cn21.ecloud.service.TransferManager;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.corp.netapi.bean.Corp;
import com.cn21.sdk.corp.netapi.bean.CorpInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CorpListActivity extends BaseActivity {
	private TitleBar titleBar;
	// 1: 企业, 2: 班级
	public static int corpSortType = 1;
	private XListView listView;
	private CorpAdapter adapter;
	/**
	 * Formatted as yyyy-MM-dd HH:mm:ss and set by updateRefreshHeader and after each load; the
	 * list header receives it when the next load starts.
	 */
	private String refreshTime;
	protected LinearLayout errorLayout;
	protected TextView errorActionView;
	protected TextView retryView;
	/**
	 * Set in onCreate to the class or enterprise word and used in the title, error tip, dialog
	 * text and toasts, so it must be set before initView.
	 */
	private String orgTypeLabel;
	/**
	 * Is -1 when the extra is absent; it is passed to the picker as the file to move.
	 */
	private long chooseFileId;
	/**
	 * The adapter holds this same list reference, so its contents are changed in place with clear
	 * and addAll and the list is never reassigned.
	 */
	private List<Corp> corps = new ArrayList<Corp>();
	private View errorTipHeader;// 反馈提示
	/**
	 * Lets addErrorTip attach the header at most once and lets removeErrorTip detach it only when
	 * it is attached.
	 */
	private boolean headerAdded = false;
	private boolean chooseMode = false;// 是否为选择目标目录模式

	/**
	 * A pull-down reloads the whole list; load-more has no work because pull-to-load is disabled
	 * in initView.
	 */
	protected XListView.LoadListener refreshListener = new XListView.LoadListener() {
		@Override
		public void onRefresh() {
			loadCorps();
		}

		@Override
		public void onLoadMore() {

		}
	};

	/**
	 * One callback instance is shared by every loader, and onPreExecute creates a fresh dialog for
	 * each load.
	 */
	private CorpListLoader.LoadCallback loadCallback = new CorpListLoader.LoadCallback() {
		LoadingDialog loadingDialog = null;

		@Override
		public void onPreExecute() {
			loadingDialog = new LoadingDialog(CorpListActivity.this);
			listView.setRefreshTime(refreshTime);
		}

		@Override
		public void onFailure(Throwable error) {
			// The load can finish after the activity has started finishing, so all UI work is
			// skipped in that case.
			if (isFinishing()) {
				return;
			}

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			// The refresh time is stored even on failure, so the header shows the time of the last
			// attempt.
			long time = System.currentTimeMillis();
			AccountUtils.setCorpListRefreshTime(CorpListActivity.this, time);
			refreshTime = DateUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss");
			listView.stopRefresh();

			List<Corp> data = AppConstants.corpList;
			// For a server response error, the list stays visible with a feedback tip if the cache
			// has entries; with an empty cache, the full error layout with retry and feedback
			// replaces the list. Any other error only removes the tip and shows a toast.
			if (error != null && error instanceof ECloudResponseException) {
				if (data != null && data.size() > 0) {
					// 有缓存
					errorLayout.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// 显示反馈提示
					addErrorTip();
				} else {
					// 展示错误tip信息
					errorLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					// 去掉反馈提示
					removeErrorTip();
				}
			} else {
				// 去掉反馈提示
				removeErrorTip();

				if (error != null && NetworkUtils.isNetworkException((Exception) error)) {
					ToastUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
				} else {
					ToastUtils.showToast(ApplicationEx.app, "加载失败");
				}
			}
		}

		@Override
		public void onSuccess() {
			if (isFinishing()) {
				return;
			}

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			long time = System.currentTimeMillis();
			AccountUtils.setCorpListRefreshTime(CorpListActivity.this, time);
			refreshTime = DateUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss");
			listView.stopRefresh();

			listView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			// The list is cleared first so that a reload replaces the entries rather than
			// appending to them.
			corps.clear();


			List<Corp> data = AppConstants.corpList;
			// In choose mode, expired entries are removed from AppConstants.corpList itself, and
			// i-- re-checks the slot that shifted down. For example, with [A expired, B expired,
			// C], i=0 removes A, then i=0 again removes B, and C stays.
			if(chooseMode && data != null){//选择模式下去除已到期的
				for(int i=0;i<data.size();i++){
					if(data.get(i).isExpire){
						data.remove(i);
						i --;
					}
				}
			}

			// When nothing remains, including when every entry was expired in choose mode, this
			// screen is replaced by the empty page.
			if (data == null || data.size() <= 0) {//如果没有企业空间
				Intent emptyIntent = new Intent(CorpListActivity.this, CorpListEmptyActivity.class);
				startActivity(emptyIntent);
				finish();
			} else {
				corps.addAll(data);
				refreshAdapter();
				// 去掉反馈提示
				removeErrorTip();
			}
		}
	};

	/**
	 * Shows the cache right away without a network call; it appends without clearing and is called
	 * only from onCreate, while corps is still empty.
	 */
	private void loadCachedCorps() {
		List<Corp> data = AppConstants.corpList;
		if (data != null && data.size() > 0) {
			corps.addAll(data);
			refreshAdapter();
		}
	}

	private void loadCorps() {
		new CorpListLoader(this, loadCallback).load(corpSortType);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions include header views such as the error tip, so they are subtracted; a
			// negative index means a header was tapped.
			int p = position - listView.getHeaderViewsCount();// 有header&footer
			if (p < 0) {
				return;
			}
			Corp corp = corps.get(p);
			// Opening any space other than the account's current space id starts the transfer
			// manager and service if they are not already started, and records a statistic on each
			// start.
			if (corp.corpId != AccountManager.getInstance().getSpaceId()) {
				if (!TransferManager.isStarted()) {
					TransferManager.getInstance().start();
					Statistics.record("corpTransfer");
					TransferService.getInstance().start();
				}
			}

			if(chooseMode){//需要选择路径目标
				// TransferParams is an inner class, so it is built through a picker instance; the
				// picker opens at the space's root folder and uses the space name as its title.
				CloudFolderPicker.TransferParams params = new CloudFolderPicker().new TransferParams();
				params.context = mContext;
				params.source = CloudFolderPicker.TransferSource.CORP;
				params.actionText = "转存";
				params.operation = "MOVE";
				params.titleMode = "title";
				params.fileId = chooseFileId;//移动的文件
				params.folderId = corp.corpFolderId;//初始目录
				params.title = corp.corpName;//folderPicker标题
				SpaceToken spaceToken = new SpaceToken(2, AccountManager.getInstance().getSpaceId());
				spaceToken.corpId = corp.corpId;
				params.spaceTokenFlag = "1";
				params.spaceToken = spaceToken;
				CloudFolderPicker.pickFolder(params, new CloudFolderPicker.TransferCallback() {
					@Override
					public void onResult(Object result) {
						Folder folder = (Folder) result;
					}
				});
			}else{//普通选择
				selectCorp(corp);
			}
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back button's id finishes the activity; any other id is ignored.
			switch (v.getId()) {
			case R.id.head_left_rlyt:
				finish();
				break;
			}
		}

	};

	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.moreButton.setVisibility(View.GONE);
		titleBar.titleText.setText(orgTypeLabel + "列表");
		titleBar.backButton.setOnClickListener(backClickListener);
		// Choose mode adds a cancel button on the left that simply finishes the activity.
		if(chooseMode){
			titleBar.leftButton.setVisibility(View.VISIBLE);
			titleBar.leftButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			titleBar.leftText.setText("取消");
		}

		listView = (XListView) findViewById(R.id.corp_list);
		listView.setPullLoadEnable(false);
		listView.setFooterViewEnable(true);
		listView.setRefreshTimeVisibility(View.VISIBLE);
		listView.setOnItemClickListener(itemClickListener);
		listView.setXListViewListener(refreshListener);

		errorLayout = (LinearLayout) findViewById(R.id.service_error_layout);
		errorActionView = (TextView) findViewById(R.id.action);
		retryView = (TextView) findViewById(R.id.retry);
		errorActionView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.openFeedback(CorpListActivity.this);
			}
		});

		retryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadCorps();
			}
		});

		// 错误反馈
		errorTipHeader = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
		TextView textView = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
		textView.setText(orgTypeLabel + "列表刷不出来？点击反馈>");
		errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
		errorTipHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.openFeedback(CorpListActivity.this);
				removeErrorTip();
			}
		});

		errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeErrorTip();
			}
		});
	}

	/**
	 * The adapter is created on first use around corps with selection mode off; later calls only
	 * reset it and notify it of the change.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new CorpAdapter(this, corps);
			adapter.setSelectionMode(false);
			listView.setAdapter(adapter);
		}
		adapter.reset();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.corp_list);
		// Added to the shared activities list from BaseActivity and removed again in onDestroy.
		activities.add(this);

		EventBus.getDefault().register(this);

		// The extras are read before initView because the title, the choose-mode button and the
		// labels depend on them.
		chooseFileId = getIntent().getLongExtra("chooseFileId",-1);
		chooseMode = getIntent().getBooleanExtra("isChoose",false);
		corpSortType = getIntent().getIntExtra("corpSort", 1);
		if (corpSortType == 2) {
			orgTypeLabel = "班级";
		} else {
			orgTypeLabel = "企业";
		}

		initView();
		// No loader is started here; loadCorps runs from pull-to-refresh and the retry button.
		loadCachedCorps();
	}

	@Override
	public void onDestroy() {
		// Unregisters to match the register call in onCreate, so this activity receives no further
		// events after it is destroyed.
		EventBus.getDefault().unregister(this);
		activities.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The header's time and height are reapplied on every resume.
		updateRefreshHeader();
	}
	
	/**
	 * Other screens post to this tag to close the list; a value of true finishes it and false is
	 * ignored.
	 */
	@Subscriber(tag = "CORPLISTACTIVITYFINISH")
	public void toFinish(boolean able) {
		if(able){
			finish();
		}
	}

	private void updateRefreshHeader() {
		long time = AccountUtils.getCorpListRefreshTime(this);
		// A stored value of -1 means no refresh has been saved yet, so the current time is shown
		// instead.
		if (time == -1) {
			time = System.currentTimeMillis();
		}
		refreshTime = DateUtils.formatTime(time, "yyyy-MM-dd HH:mm:ss");
		listView.setRefreshTime(refreshTime);

		int headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
		listView.setHeaderHeight(headerHeight);
	}

	// 增加反馈提示
	private void addErrorTip() {
		if (listView != null && errorTipHeader != null && !headerAdded) {
			listView.addHeaderView(errorTipHeader);
			headerAdded = true;
		}
	}

	/**
	 * Does nothing unless the header is attached, so it can be called after every load.
	 */
	private void removeErrorTip() {
		if (listView != null && errorTipHeader != null && headerAdded) {
			listView.removeHeaderView(errorTipHeader);
			headerAdded = false;
		}
	}

	/**
	 * The current corp is set before CorpMainActivity starts, and the sort type is passed along
	 * with it.
	 */
	private void enterCorp(Corp corp) {
		if (corp == null) {
			return;
		}

		AccountManager.getInstance().setCurrentCorp(corp);
		Intent intent = new Intent(this, CorpMainActivity.class);
		intent.putExtra("corpSort", corpSortType);
		startActivity(intent);
	}

	/**
	 * The dialog cannot be cancelled, so the user must tap confirm to close it. The message
	 * depends on the sort type and, for enterprises, on whether the user role is 1. The width is
	 * 5/6 of the screen, for example 900 px on a 1080 px screen.
	 */
	private void showExpireDialog(boolean isPro) {
		ConfirmDialog dlgNew = new ConfirmDialog(this);
		dlgNew.setCancelable(false);
		dlgNew.setButtonTextSize(17.0F);
		dlgNew.setConfirmButton("知道了", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlgNew.dismiss();
			}
		});

		// 标题颜色
		dlgNew.setTitleTextColor(this.getResources().getColor(R.color.deep_black));

		// 内容文字颜色修改
		dlgNew.setMessageTextColor(this.getResources().getColor(R.color.deep_black));

		dlgNew.setMessageLineSpacing(0.0F, 1.3F);

		dlgNew.setTitleTextSize(17.0F);
		dlgNew.setMessageTextSize(13.0F);

		// 弹框内容
		if (corpSortType == 2) {
			dlgNew.setContent(null, "提示", "当前套餐已到期，请到当地运营商营业厅或致电000000号办理续费。");
		} else {
			if (AccountManager.getInstance().getUserRole() == 1) {
				dlgNew.setContent(null, "提示", "当前套餐已到期，到示例网盘企业版官网（corp.example）续费套餐后，即可继续使用。");
			} else {
				dlgNew.setContent(null, "提示", "当前套餐已到期，请联系该" + orgTypeLabel + "空间的超级管理员续费后，即可继续使用。");
			}
		}

		dlgNew.showWithWidth(AppConstants.screenWidth * 5 / 6, true);
	}

	/**
	 * Uses cached info to decide the path: with cached, unexpired info the space opens immediately
	 * and is refreshed silently; with expired or missing info it waits for a blocking fetch.
	 */
	private void selectCorp(Corp corp) {
		if (corp == null) {
			return;
		}

		CorpInfo info = AccountManager.getInstance().getCachedCorpInfo(corp.corpId, corpSortType);
		if (info != null) {
			boolean isExpire = info.isExpire;
			if (isExpire) {
				fetchCorpInfo(corp, false);
			} else {
				enterCorp(corp);

				// 静默获取corpInfo
				fetchCorpInfo(corp, true);
			}
		} else {
			fetchCorpInfo(corp, false);
		}
	}

	private void fetchCorpInfo(final Corp corp, final boolean silent) {
		// 静默时不显示对话框
		final Executor executor = (silent) ? getCorpCloudExecutor() : getJITExcutor();
		CancelableAsyncTask<Void, Void, CorpInfo> task = new CancelableAsyncTask<Void, Void, CorpInfo>(this) {
			LoadingDialog loadingDialog = null;

			@Override
			protected void onPreExecute() {
				// The dialog is always created but shown only for a non-silent fetch.
				loadingDialog = new LoadingDialog(CorpListActivity.this);
				loadingDialog.setMessage("正在获取" + orgTypeLabel + "信息");
				if (!silent) {
					loadingDialog.show();
				}
			}

			@Override
			protected CorpInfo doInBackground(Void... params) {
				CorpInfo corpInfo = null;
				try {
					// The service is created before it is used; any exception is logged and
					// returns null, which is handled as a failure.
					createCorpService();
					corpInfo = mCorpService.getCorpInfo(corp.corpId);
				} catch (Exception e) {
					ToastUtils.logException(e);
				}
				return corpInfo;
			}

			@Override
			protected void onPostExecute(CorpInfo result) {
				if (CorpListActivity.this.isFinishing()) {
					return;
				}

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				// Fresh info is cached in every mode, so the next selectCorp uses it; a silent
				// fetch only updates the cache because the space has already been opened.
				if (result != null) {
					// 缓存
					AccountManager.getInstance().cacheCorpInfo(result);

					if (!silent) {
						if (result.isExpire) {
							showExpireDialog(result.isPro);
						} else {
							enterCorp(corp);
						}
					}
				} else {
					// A failed silent refresh stays quiet; only a visible fetch reports the
					// failure.
					if (!silent) {
						ToastUtils.showToast(CorpListActivity.this, "获取" + orgTypeLabel + "信息失败");
					}
				}
			}
		};

		autoCancel(task.executeOnExecutor(executor));
	}
}
