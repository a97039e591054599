/*
 * Shows a group space's news feed in an XListView, together with the empty, network-error and
 * service-error views around it. onCreateView shows the cached list first, then onActivityCreated
 * starts a pull-to-refresh whose listener calls loadDynamicList. DynamicListLoadTask fetches the
 * page and calls back onDynamicListLoaded, then applyDynamicList or handleLoadError, then
 * updateErrorViews. dynamicList is the list the adapter draws and is changed in place by these
 * callbacks, while currentPage and requestPage track paging. A nested TitleBarMenu supplies the
 * title bar's right button and its popup menu.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.PaddingTopAware;
import com.cn21.ecloud.analysis.bean.DynamicV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceDynamicListV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cache.GroupSpaceDynamicCache;
import com.cn21.ecloud.common.base.ProgressListener;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.ui.FileManageBaseFragment;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.DynamicListAdapter2;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群空间动态Fragment：显示群空间的动态列表。
 */
public class GroupDynamicFragment extends FileManageBaseFragment implements HasMoreProvider, PaddingTopAware {
	/**
	 * REFRESH reloads from page 1, replacing the shown list and the cache; MORE appends the next
	 * page.
	 */
	public enum LoadType {
		REFRESH,
		MORE
	}
	
	protected BaseActivity mContext;
	protected XListView mListView;
	protected LinearLayout mServiceErrorLayout;
	protected LinearLayout mNetworkErrorLayout;
	protected GroupSpaceV2 groupSpace;
	protected LinearLayout emptyLayout;
	/**
	 * Compared with a page's size to decide whether load-more is offered; the listeners pass their
	 * own literal 30 in the request.
	 */
	private final int pageSize = 30;
	/**
	 * Formatted time of the last successful load, shown in the list header; it stays null until
	 * one is known.
	 */
	private String refreshTime;

    private View errorTipHeader;
    /**
     * Tracks whether errorTipHeader is attached, so that repeated add or remove calls act only
     * once.
     */
    private boolean headerAdded = false;

	/**
	 * -1 means nothing pending; any other value is applied in initView once the list exists, and
	 * both values survive a state save.
	 */
	private int pendingPaddingTop = -1;
	private int pendingOutlineBottomMargin = -1;

	@Override
	public ViewFactory getPresenter() {
		return titleBarMenu;
	}

	//是否还有更多的项
	@Override
	public boolean hasMore() {
		// Returns false whatever the paging state; load-more here is switched through the list's
		// pull state instead.
		return false;
	}
	
	public void resetHeadHeight() {
    	// The refresh header is opened to this pixel height.
    	int height = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
    	// The news loads when the fragment first shows, through the list's refresh.
    	mListView.startRefresh(height);
    }
	
	// 子类可重写，在列表设置适配器前进行配置
	protected void onListViewReady() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mListView exists; starting the refresh here is what drives
		// the first network load.
		resetHeadHeight();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keys must match those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
			pendingOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
		}
		Bundle args = getArguments();
		if (args != null) {
			// groupSpace must come in the arguments; loadCachedDynamics, refreshAdapter and the
			// reload listeners read its fields with no null check.
			groupSpace = args.getParcelable("groupSpace");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.group_dynamic_fragment, null);
		// mContext must be set before initView and the cache load, which both use it.
		mContext = (BaseActivity)getActivity();
		initView(view);
		// Shows cached news at once, before the refresh started in onActivityCreated returns.
		loadCachedDynamics();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
		outState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
	}
	
	@Override
	public void setPaddingTop(int paddingTop) {
		setListViewPaddingTop(paddingTop);
	}
	
	private void setListViewPaddingTop(int paddingtop) {
		//列表尚未创建时先暂存，待initView时再应用
		if (mListView != null) {
			mListView.setPaddingTop(paddingtop);
		} else {
			pendingPaddingTop = paddingtop;
		}
	}
	
	private void addErrorHeader() {
		// Does nothing if the view isn't built yet or the header is already shown, so repeated
		// errors add the header only once.
		if (mListView != null && errorTipHeader != null && !headerAdded) {
			mListView.addHeaderView(errorTipHeader);
			headerAdded = true;
		}
    }
    
    final void removeErrorHeader(){
    	// Called after every load that returns a list, and by both error tip listeners.
    	if (mListView != null && errorTipHeader != null && headerAdded) {
    		mListView.removeHeaderView(errorTipHeader);
    		headerAdded = false;
		}
    }
	
	private void initView(View v) {
		// 设置mListView
		mListView = (XListView) v.findViewById(R.id.dynamic_listview);
		// 设置刷新，分页时异步获取对应方法的数据 设置滑动空间调用对应方法自动加载或者更新数据
		mListView.setPullLoadEnable(false);
		// The hook runs before the adapter and listeners are set, so a subclass configures the
		// bare list.
		onListViewReady();
		mListView.setAdapter(null);
		mListView.setXListViewListener(listViewListener);
		mListView.addPullListener(new PullListenerAdapter());
		// Applies padding that setPaddingTop stored, or that was restored from saved state, before
		// the list existed.
		if (pendingPaddingTop != -1) {
			mListView.setPaddingTop(pendingPaddingTop);
		}

        mServiceErrorLayout = (LinearLayout) v.findViewById(R.id.service_error_layout);
        TextView feeding_back = (TextView) v.findViewById(R.id.feeding_back);
        TextView refresh_btn = (TextView) v.findViewById(R.id.refresh_btn);
        feeding_back.setOnClickListener(new FeedbackClickListener(this));
        refresh_btn.setOnClickListener(new RefreshClickListener2(this));

		mNetworkErrorLayout = (LinearLayout) v.findViewById(R.id.network_error_layout);
        TextView refresh_btn_net = (TextView) v.findViewById(R.id.network_refresh_btn);
        refresh_btn_net.setOnClickListener(new NetworkRefreshClickListener(this));
        TextView net_tip_text = (TextView) v.findViewById(R.id.net_tip_text);
        net_tip_text.setOnClickListener(new NetTipClickListener2(this));

        // Built once here, but attached to the list only by addErrorHeader, when a service error
        // occurs while items are on screen.
        errorTipHeader = LayoutInflater.from(mContext).inflate(R.layout.error_tip_header, null);
        TextView errorTipTv = (TextView) errorTipHeader.findViewById(R.id.error_tip_tv);
        errorTipTv.setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new ErrorTipClickListener(this));
        View errorTipClose = errorTipHeader.findViewById(R.id.error_tip_closed_btn);
        errorTipClose.setOnClickListener(new ErrorTipCloseClickListener(this));

		emptyLayout = (LinearLayout) v.findViewById(R.id.no_group_dynamic_lly);
	}
	
	/**
	 * Created on the first refreshAdapter call and bound to the dynamicList object current at that
	 * moment, so later loads must change that list in place.
	 */
	DynamicListAdapter2 adapter = null;
	// 群空间列表数据源
	private List<DynamicV2> dynamicList = new ArrayList<DynamicV2>();
	// 当前页数
	int currentPage = 1;
	// 请求页数
	int requestPage = -1;
	
	/**
	 * 刷新列表
	 */
	private void refreshAdapter(){
		// Needs groupSpace and mListView to be set; later calls only notify.
		if (adapter == null) {
			adapter = new DynamicListAdapter2(mContext, dynamicList, groupSpace.groupSpaceId, groupSpace.groupNumber, groupSpace.groupName);
			mListView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新上拉加载更多状态
	 */
	private void updatePullLoadState(int totalPageSize, int size) {
		// A full page suggests more may exist: 30 items against pageSize 30 enables load-more,
		// while 12 disables it.
		if (size >= totalPageSize) {
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
		mListView.setRefreshTime(refreshTime);
	}
	
	/**
	 * 加载缓存动态列表
	 */
	private void loadCachedDynamics() {
		// When a cache entry exists, its list object itself becomes dynamicList; otherwise the
		// empty list stays.
		long groupSpaceId = groupSpace.groupSpaceId;
        GroupSpaceDynamicListV2 cachedGroupSpaceDynamicListV2 = GroupSpaceDynamicCache.create().getList(groupSpaceId);
		if (cachedGroupSpaceDynamicListV2 != null) {
			dynamicList = cachedGroupSpaceDynamicListV2.dynamicList;
		}
		long lastDataTime = AppPreferences.getLastGroupDynamicTime(mContext, groupSpaceId);
		// -1 means no load has been recorded for this group, so refreshTime stays null.
		if (lastDataTime != -1) {
			refreshTime = DateUtils.formatMillis(lastDataTime, "yyyy-MM-dd HH:mm:ss");
		}
		// Sets the pull state from the cached size and creates the adapter, so cached items show
		// before any network call.
		updatePullLoadState(pageSize, dynamicList.size());
		refreshAdapter();
	}

	/**
	 *
	 * @param type 操作类型：REFRESH下拉刷新，MORE加载更多
	 */
	final void loadDynamicList(long groupSpaceId, Long lastDynamicId, int page, int count, LoadType type) {
		// A new task for each call, handed to the activity's autoCancel, then run on its main
		// executor with five positional arguments that DynamicListLoadTask reads in this order.
		BaseAsyncTask<Object, Void, GroupSpaceDynamicListV2> asyncTask = new DynamicListLoadTask(this, mContext);
		mContext.autoCancel(asyncTask);
		asyncTask.executeOn(mContext.getMainExecutor(), groupSpaceId, lastDynamicId, page, count, type);
	}

	//动态列表加载完毕
	final void onDynamicListLoaded(LoadType type, GroupSpaceDynamicListV2 list) {
		// Stops both spinners whatever the outcome, including cancel and failure.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The refresh time changes only for a REFRESH that returned a list.
		if (type == LoadType.REFRESH && list != null) {
			refreshTime = DateUtils.getNowDateNormal();
		}
		if (list != null) {
			// Load-more follows this page's size, not the whole list: page 2 with 30 items keeps
			// it on, and 5 items turns it off.
			updatePullLoadState(pageSize, list.dynamicList.size());
		}
	}

    //应用最新的动态列表
	void applyDynamicList(LoadType type, GroupSpaceDynamicListV2 list, int page) {
		//动态列表不为空，显示有数据
		if (list != null && list.amount > 0) {
			// currentPage advances only when a page has items, so after an empty MORE page the
			// next load-more asks for the same page again.
			currentPage = page;
			if (type == LoadType.REFRESH) {
				this.dynamicList.clear();
			}
			// REFRESH has cleared the list first, so the page replaces it; MORE appends.
			dynamicList.addAll(list.dynamicList);
			refreshAdapter();
            removeErrorHeader();
		} else if (list != null && list.amount <=0 ) {
			if (type == LoadType.REFRESH) {
				this.dynamicList.clear();
				refreshAdapter();
			}
            removeErrorHeader();
		}
	}

    //处理动态列表加载过程中的异常
    final void handleLoadError(Exception exception) {
        if (exception != null && exception instanceof  ECloudResponseException) {
            ECloudResponseException e = (ECloudResponseException)exception;
            int reason = e.getReason();
            // These two reasons show the frozen-group dialog. It cannot be cancelled, and its
            // button finishes the activity.
            if (reason == 47 || reason == 56) {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setCancelable(false);
                confirmDialog.setTitleColor(getActivity().getResources().getColor(R.color.red));
                confirmDialog.setContent(null, "本群因被举报，已暂被冻结", null);
                confirmDialog.setConfirmButton("确定", new FinishClickListener(this));
                confirmDialog.show();

            } else if (dynamicList != null && dynamicList.size() > 0){
                // Other service errors show a message only when items are on screen.
                CommonUtils.showLoadingDialog(getActivity(), "网络错误，操作中断", 0);
            }
            // The tip header appears only over existing items; with an empty list,
            // updateErrorViews shows the service error layout instead.
            if (dynamicList != null && dynamicList.size() <= 0) {
                removeErrorHeader();
            } else {
                addErrorHeader();
            }
        } else if (NetworkUtils.isNetworkException(exception)) {
            if(dynamicList != null && dynamicList.size() > 0) {
                CommonUtils.showToast(
                        getActivity(),
                        getString(R.string.network_exception));
            }
        }
    }

    //动态列表加载后，根据结果切换空数据、网络错误和服务错误布局
    final void updateErrorViews(Exception exception) {
        // Runs after applyDynamicList or handleLoadError, so it sees the updated dynamicList.
        if (exception == null) {
            if (dynamicList.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            mNetworkErrorLayout.setVisibility(View.GONE);
            mServiceErrorLayout.setVisibility(View.GONE);
        } else if (NetworkUtils.isNetworkException(exception)) {
            emptyLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.VISIBLE);
            mServiceErrorLayout.setVisibility(View.GONE);
        } else if (exception instanceof ECloudResponseException) {
            emptyLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
            mServiceErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the list's pull progress to the base fragment's notifyDirection and notifyScroll.
     */
    class PullListenerAdapter implements ProgressListener {
		@Override
		public void onDirectionChanged(ProgressListener.ProgressArg args) {
			GroupDynamicFragment.this.notifyDirection(args);
		}

		@Override
		public void onScrolled(float offset) {
			GroupDynamicFragment.this.notifyScroll(offset);
		}
	}

	/**
	 * Field initialisers run before onCreateView, so initView can attach this listener.
	 */
	XListView.ListViewListener listViewListener = new ListViewRefreshListener(this);

    /**
     * Returned by getPresenter as the title bar's view factory.
     */
    private TitleBarMenu titleBarMenu = new TitleBarMenu();
    class TitleBarMenu implements ViewFactory {
        final GroupDynamicFragment fragment = GroupDynamicFragment.this;
        private View leftView;
        private View rightView;
        private View centerView;
        private View bottomView;
        private PopupWindow popupWindow;
        private RightMenuView menuView;

        final void showMenu() {
            // The menu view is built once and reused, but a new PopupWindow is made on each show.
            if (null == menuView) createMenuView();
            popupWindow = new PopupWindow(menuView.getContentView(),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);

            // A background drawable is set so that the focusable popup closes on an outside touch.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Dims the activity window while the menu is open; PopupDismissListener sets alpha
            // back to 1.
            lp.alpha = AppConfig2.windowDimAlpha;
            getActivity().getWindow().setAttributes(lp);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
            // Shifts the popup left by the menu width, then right by the corner edge and half the
            // button width, so the menu's corner lines up with the button's centre.
            int myOffsetX = - getResources().getDimensionPixelSize(R.dimen.right_top_menu_width) +
                    getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge) + rightView.getWidth()/2;
            int myOffsetY = - getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            // rightView must already exist, that is, createHeaderView has run.
            popupWindow.showAsDropDown(rightView, myOffsetX, myOffsetY);
        }
        final void dismissMenu(){
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
        private void createMenuView() {//创建右上角Menu
            menuView = new RightMenuView(mContext).addItem(R.drawable.group_info_normal,"群资料",new GroupInfoMenuClickListener(this));
        }
        @Override
        public View createItemView(LayoutInflater inflater, ViewGroup parent) {
            return leftView;
        }

        @Override
        public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
            // The right button is inflated once and reused on later calls; its click opens the
            // menu.
            if (null == rightView) {
                rightView = inflater.inflate(R.layout.simple_imgv, null);
                rightView.setOnClickListener(new MenuClickListener(this));
            }
            return rightView;
        }

        @Override
        public View createFooterView(LayoutInflater inflater, ViewGroup parent) {
            return centerView;
        }

        @Override
        public View createEmptyView(LayoutInflater inflater, ViewGroup parent) {
            return bottomView;
        }
    }

}
