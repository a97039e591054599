/*
 * Shows the signed-in user's corporate shares in a pull-to-refresh XListView and opens a share's
 * folder when an item is tapped. A pull refresh and the empty view's button both set pageIndex to
 * 1 and call loadShares. Its background task fetches up to 200 shares, and onPostExecute stores
 * the non-null result in shareList, which bindAdapter hands to a CorpShareListWorker behind a
 * ListAdapter. The worker and adapter outlive the view, so onCreateView reattaches them. Pending
 * padding and outline-margin values are saved in instance state and applied when the view is
 * created.
 */
package com.cn21.ecloud.domain.corp.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.BackHandler;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.domain.corp.adapter.CorpShareListWorker;
import com.cn21.ecloud.filemanage.ui.FileListFragmentBase;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.service.AccountManager;
import com.cn21.ecloud.ui.navigation.FolderNavigator;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.corp.netapi.bean.CorpShare;
import com.cn21.sdk.corp.netapi.bean.CorpShareList;

public class CorpShareListFragment extends FileListFragmentBase implements BackHandler {

	protected CorpShareListWorker worker;

	/**
	 * Null until the first non-null load result; bindAdapter uses that null to choose between
	 * creating the adapter and refreshing it.
	 */
	protected ListAdapter adapter;

	@InjectView(value = R.id.listview)
	protected XListView mListView;
	private BaseActivity activity = null;

	/**
	 * Formatted time of the last refresh shown in the list header; while a load runs, the header
	 * still shows the previous time.
	 */
	private String refreshTime;
	/**
	 * -1 means no value is waiting; any other value is applied to the list in onCreateView.
	 */
	private int pendingPaddingTop = -1;
	private int pendingOutlineBottomMargin = -1;
	private int pageIndex = 1;
	private CorpShareList shareList = new CorpShareList();
	/**
	 * Read from the corpSort argument with a default of 1, and copied into each opened share's
	 * space token.
	 */
	private int sortType = 1;

	class RefreshListener implements XListView.LoadListener {

		@Override
		public void onRefresh() {
			pageIndex = 1;
			loadShares(false);
		}

		@Override
		public void onLoadMore() {
			pageIndex++;
			loadShares(false);
		}

	}

	private void loadShares(final boolean showProgress) {
		CancelableAsyncTask<Void, Void, CorpShareList> task = new CancelableAsyncTask<Void, Void, CorpShareList>(
				(BaseActivity) activity) {
			LoadingDialog progressDialog;
			private long userId;

			@Override
			protected void onPreExecute() {
				// The user id is read on the UI thread before the background step uses it.
				userId = AccountManager.getInstance().getUserId();
				if (showProgress) {
					progressDialog = new LoadingDialog(CorpShareListFragment.this.getActivity());
					progressDialog.show();
				}
				mListView.setRefreshTime(refreshTime);
			}

			@Override
			protected CorpShareList doInBackground(Void... params) {
				CorpShareList result = null;
				try {
					createCorpService();

					// A user id of 0 skips the request and returns null, which leaves the current
					// list unchanged.
					if (userId != 0) {
						result = mCorpService
								.listCorpShare(userId, true, false, false,
										pageIndex, 200);
					}

				} catch (Exception e) {
					ToastUtils.logException(e);
				}
				return result;
			}

			@Override
			protected void onPostExecute(CorpShareList result) {
				// Once the activity is finishing, all UI work is skipped, including the
				// refresh-time update.
				if (activity.isFinishing()) {
					return;
				}

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// The refresh time is recorded even when result is null, so a failed load still
				// updates the header time.
				long currentTime = System.currentTimeMillis();
				AccountUtils.setLastRefreshTime(activity, currentTime);
				refreshTime = DateUtils.format(currentTime, "yyyy-MM-dd HH:mm:ss");
				if (mListView != null) {
					((XListView) mListView).stopRefresh();
				}
				if (result != null) {
					shareList = result;
					bindAdapter();// 设置adapter的list
				}

				ensureEmptyView();
			}

		};

		((BaseActivity) activity).autoCancel(task.executeOnExecutor(
				((BaseActivity) activity).getJITExcutor(), new Void[0]));
	}

	/**
	 * The first call builds the worker, wraps it in a ListAdapter and attaches both to the list;
	 * later calls only swap the worker's list and call notifyDataSetChanged.
	 */
	private void bindAdapter() {
		if (adapter == null) {
			worker = new CorpShareListWorker(getActivity(), shareList,
					new CorpShareListWorker.ShareClickListener() {

						@Override
						public void onShareClicked(CorpShare share) {
							openShareDetail((BaseActivity) getActivity(),
									share, sortType);
						}
					});
			worker.setShareList(shareList);

			adapter = new ListAdapter(worker);
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(worker);
		} else {
			worker.setShareList(shareList);
			adapter.notifyDataSetChanged();
		}
	}

	private void ensureEmptyView() {
		// The null check means the empty view is built once per list view; later calls leave it in
		// place.
		if (mListView.getEmptyView() == null) {
			View emptyView = LayoutInflater.from(getActivity()).inflate(
					R.layout.empty_view, null);

			TextView emptyTextView = (TextView) emptyView
					.findViewById(R.id.tv_empty);
			emptyTextView.setText("还没有共享文件夹哦~");

			TextView emptyButton = (TextView) emptyView
					.findViewById(R.id.btn_empty);
			emptyButton.setVisibility(View.VISIBLE);
			emptyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reloads from page 1 and, unlike a pull refresh, shows a loading dialog.
					pageIndex = 1;
					loadShares(true);
				}
			});

			// The LinearLayout cast below requires the root of R.layout.empty_view to be a
			// LinearLayout; otherwise it throws ClassCastException.
			emptyView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			((LinearLayout) emptyView).setGravity(Gravity.CENTER);

			// The empty view is added to the layout only when the list has a parent, but the list
			// registers it either way.
			ViewGroup parent = (ViewGroup) mListView.getParent();
			if (null != parent) {
				parent.addView(emptyView);
			}
			mListView.setEmptyView(emptyView);
		}
	}

	private void initRefreshTime() {
		// When the stored value is -1, the current time is shown instead.
		long currentTime = AccountUtils.getLastRefreshTime(activity);
		if (currentTime == -1) {
			currentTime = System.currentTimeMillis();
		}

		refreshTime = DateUtils.format(currentTime, "yyyy-MM-dd HH:mm:ss");
		mListView.setRefreshTime(refreshTime);

		int height = getResources().getDimensionPixelSize(
				R.dimen.xlistview_head_height);
		mListView.setHeaderHeight(height);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initRefreshTime();
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		if (state != null) {
			pendingPaddingTop = state.getInt("mListViewPendingPaddingTop");
			pendingOutlineBottomMargin = state
					.getInt("mListViewOutlineBottomMargin");
		}
		if (getArguments() != null)
			sortType = getArguments().getInt("corpSort", 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		View view = inflater.inflate(R.layout.file_list, null);
		ButterKnife.inject(this, view);

		mListView.setXListViewListener(new RefreshListener());
		mListView.setScrollListener(new ListScrollListener());
		mListView.setPullLoadEnable(false);

		// A hook for subclasses, called after the listeners are set and before the adapter is
		// reattached.
		onSetupListView();

		// Reattaches an adapter kept from an earlier view. Otherwise bindAdapter attaches one after
		// the first successful load.
		mListView.setAdapter(adapter);
		if (worker != null) {
			mListView.setOnItemClickListener(worker);
		}
		mListView.setFooterViewEnable(true);
		mListView.setFooterDividersEnabled(false);

		// -1 marks an unset value; otherwise the padding stored while no list existed is applied
		// now.
		if (pendingPaddingTop != -1) {
			mListView.setPaddingTop(pendingPaddingTop);
		}

		if (pendingOutlineBottomMargin != -1) {
			mListView.setOutlineBottomMargin(pendingOutlineBottomMargin);
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saves the pending values; setListPaddingTop changes pendingPaddingTop only while no list
		// view is bound.
		bundle.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
		bundle.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
	}

	protected void onSetupListView() {
	}

	class ListScrollListener implements
			com.cn21.ecloud.common.base.ScrollListener {
		@Override
		public void onScroll(float scrollY) {
			CorpShareListFragment.this.onListScroll(scrollY);
		}

		@Override
		public void onScrollStateChanged(ScrollState state) {
			CorpShareListFragment.this.onListScrollStateChanged(state);
		}
	}

	/**
	 * Applies the padding straight to a bound list, or keeps it in pendingPaddingTop for
	 * onCreateView to apply.
	 */
	private void setListPaddingTop(int val) {
		if (mListView != null) {
			mListView.setPaddingTop(val);
		} else {
			pendingPaddingTop = val;
		}
	}

	@Override
	public void onPaddingTopChanged(int paddingTop) {
		setListPaddingTop(paddingTop);
	}

	private static void openShareDetail(BaseActivity activity,
			CorpShare corpShare, int sortType) {
		Folder folder = new Folder();
		folder.id = corpShare.fileId;
		folder.name = corpShare.coshareName;

		// The token pairs the current user's id with the share's coshareId and carries sortType
		// into openFolder.
		SpaceToken spaceToken = new SpaceToken(3,
				AccountManager.getInstance().getUserId(), corpShare.coshareId);
		spaceToken.sortType = sortType;
		FolderNavigator.openFolder(activity, folder.id, folder.name,
				spaceToken, corpShare);
	}

	@Override
	public FileListAdapter getFileListAdapter() {
		return null;
	}

}
