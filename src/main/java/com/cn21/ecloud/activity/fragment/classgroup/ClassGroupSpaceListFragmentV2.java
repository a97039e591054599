/*
 * Shows the user's class group spaces in a paged, pull-to-refresh XListView. A tapped group is
 * either opened or, in share mode, has a single file shared into it. loadGroupSpaces fetches one
 * page on a one-off background executor, checking create-group permission first on refreshes, and
 * hands the result to onGroupSpacesLoaded. That method merges the page into groupSpaces, sorts it
 * by lastOpTime, redraws the adapter and picks the empty view or error toast. Loads are started by
 * the pull listener, the error-layout buttons, local broadcasts and results from child screens,
 * all sharing currentPage, the error-header flag and createPermissionDenied.
 */
package com.cn21.ecloud.activity.fragment.classgroup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.ClassGroupFileActivity;
import com.cn21.ecloud.activity.CreateClassGroupActivityV2;
import com.cn21.ecloud.activity.classgroupmember.ForbiddenCreateClassGroupActivity;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.activity.fragment.BackHandler;
import com.cn21.ecloud.common.base.BaseFragment;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtil;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.GlobalConfig;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.remote.task.share.FileShareTask;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.GroupSpaceAdapter;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.ItemClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import com.cn21.push.util.LogUtil;
import com.cn21.base.concurrent.ExecutorFactory;

/**
 * onCreate reads the arguments and registers with EventBus. onCreateView builds the list and
 * adapter, and onActivityCreated registers the broadcast receiver and starts the first refresh.
 * onDestroyView undoes both registrations.
 */
public class ClassGroupSpaceListFragmentV2 extends BaseFragment implements BackHandledFragment, BackHandler {

    /**
     * REFRESH clears groupSpaces before adding the loaded page and saves the refresh time; MORE
     * adds the page to the existing entries.
     */
    private enum LoadType {
        REFRESH, MORE
    }

    @InjectView(R.id.service_error_layout) protected LinearLayout mServiceErrorLayout;
    @InjectView(R.id.feed_back_btn) protected TextView mFeedingBackBtn;
    @InjectView(R.id.service_refresh_btn) protected TextView mServiceRefreshBtn;
    @InjectView(R.id.network_error_layout) protected LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.network_refresh_btn) protected TextView mNetworkRefreshBtn;
    @InjectView(R.id.network_tip_tx) protected TextView mNetTipText;
    @InjectView(R.id.no_group_lly) protected LinearLayout mNoGroupLayout;
    @InjectView(R.id.forbidden_create_lly) protected LinearLayout mNoClassGroupLayout;

    private BaseActivity activity;

    protected XListView listView;
    private String refreshTime;
    /**
     * One list instance that is cleared and refilled in place, never replaced, and passed to the
     * adapter on every refreshAdapter call.
     */
    private final List<GroupSpaceV2> groupSpaces = new ArrayList<GroupSpaceV2>();
    private GroupSpaceAdapter adapter = null;

    /**
     * currentPage is the last page that loaded successfully and only changes on success, so a
     * failed load-more asks for the same page again next time.
     */
    private int currentPage = 1;
    private int nextPage = 1;

    /**
     * Id of the group last opened from the list, used by updateGroupName to find the entry to
     * rename.
     */
    private long selectedGroupSpaceId;

    /**
     * Feedback tip that is attached to the list only by showErrorHeader; errorHeaderShown mirrors
     * whether it is attached, so it is never added or removed twice.
     */
    private View errorTipHeader;
    private int pendingPaddingTop = -1;//设置listView的paddingTop，listView创建前先暂存
    private int pendingOutlineBottomMargin = -1;//listView的outlineBottomMargin，listView创建时设置
    private boolean errorHeaderShown = false;
    private boolean hasGroupsHeader = false;
    /**
     * Set when the permission check fails with reason 114; it sends openCreateGroup to the
     * forbidden screen and makes the empty list show the forbidden layout.
     */
    private boolean createPermissionDenied = false;
    private boolean shareMode = false;//是否是分享文件模式
    /**
     * Id of the one file shared in share mode, read from the arguments in onCreate; 0 when absent.
     */
    private long shareFileId = 0L;

    /**
     * While true, loaded pages are not added, so the list is empty after any refresh.
     */
    private boolean groupsHidden = false;

    /**
     * Either flag makes the permission check act as a reason 114 denial without calling the
     * service; createRestrictedSecond also keeps loaded groups out of the list.
     */
    private boolean createRestrictedFirst = false;
    private boolean createRestrictedSecond = false;

    // --------------------------------------------------------------------------   滑动点击   ----------------------------------------------------------------------
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClickOnce(AdapterView<?> parent, View view, int position, long id) {
            // Positions include the list's header rows, so the header count is subtracted; with 2
            // headers, position 2 is groupSpaces.get(0).
            GroupSpaceV2 groupSpace = groupSpaces.get(position - listView.getHeaderViewsCount());
            // Status 3 blocks both opening and sharing and only shows a toast; the hasNew update
            // below still runs for such a group.
            if (groupSpace.groupStatus == 3) {
                ToastUtil.show(getContext(), "该群因被举报，已暂被冻结");
            } else {
                if (shareMode) {
                    showShareConfirm(groupSpace);
                } else {
                    // Stored so that a later updateClassGroupName event renames this entry;
                    // request code 1007 is matched in onActivityResult.
                    selectedGroupSpaceId = groupSpace.groupSpaceId;
                    Intent intent = new Intent(activity, ClassGroupFileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("groupspace", groupSpace);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1007);
                }
            }

            // Setting hasNew from 1 to 2 and redrawing updates the row locally without a reload.
            if (groupSpace.hasNew == 1) {
                groupSpace.hasNew = 2;
                refreshAdapter();
            }
        }
    };

    protected XListView.ListViewListener loadMoreListener = new XListView.ListViewListener() {
        @Override
        public void onLoadMore() {
            // Paging asks for the page after the last successful one and skips the permission
            // check.
            nextPage = currentPage + 1;
            loadGroupSpaces(nextPage, 30, LoadType.MORE, false);
        }

        @Override
        public void onRefresh() {
            // A pull-to-refresh always restarts at page 1 and re-checks create permission.
            nextPage = 1;
            loadGroupSpaces(nextPage, 30, LoadType.REFRESH, true);
        }
    };

    /**
     * Does nothing until onCreateView has created both the list and the header, or when the header
     * is already detached, so any load result may call it.
     */
    private void hideErrorHeader() {
        if (listView != null && errorTipHeader != null) {
            if (errorHeaderShown) {
                listView.removeHeaderView(errorTipHeader);
                errorHeaderShown = false;
            }
        }
    }

    /**
     * Same guards as hideErrorHeader, so a second call while the header is attached adds nothing.
     */
    private void showErrorHeader() {
        if (listView != null && errorTipHeader != null) {
            if (!errorHeaderShown) {
                listView.addHeaderView(errorTipHeader);
                errorHeaderShown = true;
            }
        }
    }

    /**
     * With an empty list the empty view carries the error, so the header is removed; with data, it
     * is added only when hasGroupsHeader is set.
     */
    private void refreshErrorHeader() {
        if (groupSpaces.size() <= 0) {
            hideErrorHeader();
        } else {
            if (hasGroupsHeader) {
                showErrorHeader();
            }
        }
    }

    /**
     * Does nothing before onCreateView creates the adapter; the data then stays in groupSpaces
     * until the next call.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setData(groupSpaces);
            adapter.notifyDataSetChanged();
        }
    }

    //修改班级群名称的事件接收
    @Subscriber(tag = "updateClassGroupName")
    private void updateGroupName(String name) {
        // Renames every entry whose id equals selectedGroupSpaceId, then redraws. The event
        // arrives through EventBus under the updateClassGroupName tag and depends on the
        // registration made in onCreate.
        for (GroupSpaceV2 groupSpace : groupSpaces) {
            if (groupSpace.groupSpaceId == selectedGroupSpaceId) {
                groupSpace.groupName = name;
            }
        }
        refreshAdapter();
    }


    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each of the three actions restarts the list refresh; cancelling a group also
            // broadcasts a false create-group status.
            if ("com.cn21.ecloud.ACTION_UPDATE_CLASS_GROUP_SPACE".equals(action)
                    || "com.cn21.ecloud.ACTION_EXIT_GROUP_SPACE".equals(action)
                    || "com.cn21.ecloud.ACTION_CANCEL_GROUP_SPACE".equals(action)) {
                refreshHeaderHeight();

                if ("com.cn21.ecloud.ACTION_CANCEL_GROUP_SPACE".equals(action)) {
                    sendCreateGroupStatus(false);
                }
            }
        }
    };

    /**
     * LocalBroadcastManager delivers only broadcasts sent within the app's process. Each
     * registration here must be paired with unregisterUpdateReceiver, which onDestroyView calls.
     */
    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cn21.ecloud.ACTION_UPDATE_CLASS_GROUP_SPACE");
        intentFilter.addAction("com.cn21.ecloud.ACTION_EXIT_GROUP_SPACE");
        intentFilter.addAction("com.cn21.ecloud.ACTION_CANCEL_GROUP_SPACE");
        intentFilter.setPriority(1000);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Starts the XListView refresh sized to the standard header height in pixels. It uses listView
     * directly, so it must not run before onCreateView.
     */
    private void refreshHeaderHeight() {
        int headHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_head_height);
        listView.startRefresh(headHeight);
    }

    private void unregisterUpdateReceiver() {
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(updateReceiver);
    }


    // --------------------------------------------------------------------------   生命周期   ----------------------------------------------------------------------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so listView exists when the first refresh is
        // started here.
        registerUpdateReceiver();
        refreshHeaderHeight();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the startActivityForResult calls: 1007 from a list tap, 1530 from
        // openCreateGroup. Any other result code, including a cancel, leaves the list as it is.
        switch (requestCode) {
            case 1007://群文件页返回
                if (resultCode == 200) {
                    refreshHeaderHeight();
                }
                break;
            case 1530://创建班级群返回
                if (resultCode == 201) {
                    sendCreateGroupStatus(true);
                    refreshHeaderHeight();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores values stored while the list did not exist yet; -1 means there is nothing to
        // apply.
        if (savedInstanceState != null) {
            pendingPaddingTop = savedInstanceState.getInt("mListViewPendingPaddingTop");
            pendingOutlineBottomMargin = savedInstanceState.getInt("mListViewOutlineBottomMargin");
        }
        // getArguments() must not be null here, or this throws NullPointerException; absent keys
        // give normal mode and file id 0.
        shareMode = getArguments().getBoolean("share_file_list_key", false);
        shareFileId = getArguments().getLong("share_class_fileId", 0);
        // The matching unregister call is in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         super.onCreateView(inflater, container, savedInstanceState);
        View layoutView = inflater.inflate(R.layout.class_group_space_tab_new, null);
        // Injection must happen before any of the injected fields are used below.
        ButterKnife.inject(this, layoutView);
        activity = (BaseActivity) getActivity();
        // Built once per view but attached only by showErrorHeader. Tapping the tip opens feedback
        // and removes it, while the close button only removes it.
        errorTipHeader = LayoutInflater.from(activity).inflate(R.layout.error_tip_header, null);
        ((TextView) errorTipHeader.findViewById(R.id.error_tip_tv)).setText("文件刷不出来？点击反馈>");
        errorTipHeader.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        errorTipHeader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ToastUtils.showFeedback(activity);
                hideErrorHeader();
            }
        });
        errorTipHeader.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideErrorHeader();
            }
        });

        listView = (XListView) layoutView.findViewById(R.id.all_group_listview);
        listView.setItemsCanFocus(true);
        // This subclass hook runs before the pull-load, footer and listener settings below, so
        // those settings win where they touch the same properties.
        setupListView();
        listView.setPullLoadEnable(false);
        listView.setFooterViewEnable(true);
        listView.setOnItemClickListener(itemClickListener);
        listView.setXListViewListener(loadMoreListener);
        // -1 means no refresh time is stored yet, so the current time is shown instead.
        long lastRefreshTime = AccountUtils.getLastRefreshTime(activity);
        if (lastRefreshTime == -1) {
            lastRefreshTime = System.currentTimeMillis();
        }
        refreshTime = DateUtils.format(lastRefreshTime, "yyyy-MM-dd HH:mm:ss");
        listView.setRefreshTime(refreshTime);
        // The adapter starts on the same shared groupSpaces list.
        adapter = new GroupSpaceAdapter(activity, groupSpaces, GlobalConfig.groupSpaceListType);
        listView.setAdapter(adapter);
        // Values stashed by setListPaddingTop or restored in onCreate are applied once here; later
        // calls reach the list directly.
        if (pendingPaddingTop != -1) {
            listView.setPaddingTop(pendingPaddingTop);
        }
        if (pendingOutlineBottomMargin != -1) {
            listView.setOutlineBottomMargin(pendingOutlineBottomMargin);
        }

        mFeedingBackBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ToastUtils.showFeedback(activity);
            }
        });
        // The service-error and network-error refresh buttons both reload page 1 with a permission
        // check, the same as a pull-to-refresh.
        mServiceRefreshBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nextPage = 1;
                loadGroupSpaces(nextPage, 30, LoadType.REFRESH, true);
            }
        });
        mNetworkRefreshBtn.setOnClickListener(new NoMultiClickListener() {
            public void onNoMultiClick(View v) {
                nextPage = 1;
                loadGroupSpaces(nextPage, 30, LoadType.REFRESH, true);
            }
        });
        mNetTipText.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                ToastUtils.openNetworkSettings(activity);
            }
        });

        return layoutView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the receiver registration from onActivityCreated and the EventBus registration
        // from onCreate.
        unregisterUpdateReceiver();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore them when the fragment is recreated.
        outState.putInt("mListViewPendingPaddingTop", pendingPaddingTop);
        outState.putInt("mListViewOutlineBottomMargin", pendingOutlineBottomMargin);
    }


    // --------------------------------------------------------------------------   普通跳转   ----------------------------------------------------------------------
    public void openCreateGroup() {
        // createPermissionDenied is set only by a completed permission check, so before that the
        // create screen opens; its 201 result is handled under request code 1530.
        if (createPermissionDenied) {
            activity.startActivity(new Intent(activity, ForbiddenCreateClassGroupActivity.class));
        } else {
            startActivityForResult(
                    new Intent(activity, CreateClassGroupActivityV2.class),
                    1530
            );
        }
    }



    //------------------------------------------------------------------------  应外部设置  ------------------------------------------------------------------

    private void setPendingPaddingTop(int top) {
        // Applies the padding at once when the list exists, otherwise stores it for onCreateView
        // and onSaveInstanceState.
        if (listView != null) {
            listView.setPaddingTop(top);
        } else {
            pendingPaddingTop = top;
        }
    }

    public void setListPaddingTop(int top) {
        setPendingPaddingTop(top);
    }

    @Override
    public boolean back() {
        // Returns false unconditionally; the fragment keeps no back-navigation state of its own.
        return false;
    }


    // --------------------------------------------------------------------------   工具方法   ----------------------------------------------------------------------
    /**
     * 弹框确认是否分享
     */
    private void showShareConfirm(final GroupSpaceV2 groupSpace){
        // Only the confirm button is configured. Confirming dismisses the dialog before the share
        // starts, so a repeated share cannot come from the same dialog.
        final ConfirmDialog2 confirmDialog=new ConfirmDialog2(activity, activity.getWindow().getDecorView());
        confirmDialog.setMessage("确定分享给" + groupSpace.groupName + "?",null);
        ConfirmDialog2.ButtonConfig config=new ConfirmDialog2.ButtonConfig();
        config.text="确定";
        confirmDialog.setButton(config,new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                confirmDialog.dismiss();
                shareToGroup(groupSpace);
            }
        });
        confirmDialog.show();
    }

    private void shareToGroup(GroupSpaceV2 groupSpace) {
        // The task runs on the activity's serial executor and is registered with its auto-cancel
        // controller.
        final FileShareTask downloadTask = new FileShareTask(activity.getSerialExecutor(),
                activity.getAutoCancelController());
        // The request carries one File whose only set field is id = shareFileId.
        FileList fileList = new FileList();
        File fromFile = new File();
        fromFile.id = shareFileId;
        fileList.fileList.add(fromFile);
        downloadTask.shareFiles(fileList, groupSpace.groupSpaceId, null, new AsyncCallback<FileList>(){
            LoadingDialog loadingDialog;
            @Override
            public void onPreExecute() {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.setMessage("分享中...");
                loadingDialog.show();
            }

            @Override
            public void onPostExecute(FileList t) {
                // Success and error both finish the hosting activity with RESULT_OK. The "result"
                // extra is "1" on success and "0" on error, and the error case also attaches the
                // exception. If the activity is already finishing, nothing runs, including
                // dismissing the dialog.
                if(activity.isFinishing()) return;
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }

                Intent intent = new Intent();
                intent.putExtra("result", "1");
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

            @Override
            public void afterDoInBackground(FileList t) {
            }

            @Override
            public void onError(Exception e) {
                if(activity.isFinishing()) return;
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }

                Intent intent = new Intent();
                intent.putExtra("result", "0");
                intent.putExtra("exception", e);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    /**
     * Sends one boolean extra: true after a 114 denial, a reason 32 failure or a successful
     * create, and false when a group is cancelled.
     */
    private void sendCreateGroupStatus(boolean hidden) {
        Intent intent = new Intent("ACTION_SHOW_CHANGE_CREATE_GROUP");
        intent.putExtra("ACTION_SHOW_CHANGE_CREATE_GROUP_STATUS", hidden);
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(intent);
    }


    // --------------------------------------------------------------------------   数据加载   ----------------------------------------------------------------------
    /**
     * 加载全部群群空间的数据
     */
    private void loadGroupSpaces(int page, final int pageSize, LoadType loadType, final boolean needCheckPermission) {
        // A new single-thread executor is made for each call. Calling shutdown right after
        // submitting lets the queued task run to completion and then frees the thread.
        ExecutorService loadGroupSpaceExecutor = ExecutorFactory.createExecutor(1, "class_group_space_load_data");

        CancelableAsyncTask<Object, Void, GroupSpaceListV2> loadGroupSpacesTask = new CancelableAsyncTask<Object, Void, GroupSpaceListV2>(activity) {
            private int page;
            private Exception exception;
            private LoadType loadType;

            @Override
            protected GroupSpaceListV2 doInBackground(Object... params) {
                //检查是否有创建新群的权限
                if(needCheckPermission){
                    // Failures of the permission check never stop the list load below. Reason 114
                    // marks creation as denied, reason 32 broadcasts a true status, and any other
                    // error is only logged.
                    try {
                        if (createRestrictedFirst || createRestrictedSecond) {
                            throw new ECloudResponseException(114, "ClassGroupNoCreatePermissions");
                        } else {
                            createPlatformService();
                            mPlatformService.checkCreateClassGroupPermission();
                        }
                    } catch (ECloudResponseException ecloudException) {
                        LogUtil.log("ClassGroupSpaceListFragmentV2", "ECloudResponseException:" + ecloudException.getMessage());
                        if (ecloudException.getReason() == 114) {
                            createPermissionDenied = true;
                        } else if (ecloudException.getReason() == 32) {
                            sendCreateGroupStatus(true);
                        }
                    } catch (Exception e) {
                        LogUtil.log("ClassGroupSpaceListFragmentV2", "ECloudResponseException:" + e.getMessage());
                    }
                }

                // Params arrive in the order passed to executeOnExecutor (page, pageSize,
                // loadType); the fields keep them for onPostExecute.
                this.page = (Integer) params[0];
                int pageSize = (Integer) params[1];
                this.loadType = (LoadType) params[2];
                GroupSpaceListV2 result = null;
                // On failure the result stays null and the exception is kept, which sends
                // onGroupSpacesLoaded down its error path.
                try {
                    createPlatformService();
                    result = mPlatformService.getClassGroupSpaceList(page, pageSize);
                } catch (Exception e) {
                    ToastUtils.handleException(e);
                    exception = e;
                }

                return result;
            }

            @Override
            protected void onPostExecute(GroupSpaceListV2 result) {
                // Once the activity is finishing, no UI work is done and the result is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                onGroupSpacesLoaded(result, loadType, pageSize, page, exception);
            }
        };
        // The task is passed to the activity's autoCancel; the executor is shut down only after
        // the task is queued.
        activity.autoCancel(loadGroupSpacesTask.executeOnExecutor(loadGroupSpaceExecutor, page, pageSize, loadType));
        loadGroupSpaceExecutor.shutdown();
    }



    /**
     * 所有群空间加载完毕
     */
    private void onGroupSpacesLoaded(GroupSpaceListV2 gsListV2, LoadType loadType, int pageSize, int page, Exception exception) {
        // Both the refresh and load-more indicators stop whatever the outcome.
        listView.stopRefresh();
        listView.stopLoadMore();

        if ((gsListV2 != null) && (exception == null)) {
            // The page only advances on success, which is what makes a failed load-more retry the
            // same page.
            currentPage = page;
            if (loadType == LoadType.REFRESH) {
                AccountUtils.saveRefreshTime(activity, System.currentTimeMillis());
            }

            int dataSize = 0;
            if (gsListV2.groupSpaceList != null) {
                dataSize = gsListV2.groupSpaceList.size();
            }
            refreshTime = DateUtils.format(new Date());
            listView.setRefreshTime(refreshTime);

            // A short page means there is no more data. With pageSize 30, a page of 30 items
            // enables load-more and a page of 12 disables it.
            if (dataSize < pageSize) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }

            if (loadType == LoadType.REFRESH) {
                groupSpaces.clear();
            }

            // The whole list is sorted again, so on MORE the new page is interleaved with existing
            // entries by lastOpTime rather than kept at the end.
            if (!groupsHidden && !createRestrictedSecond) {
                if (dataSize > 0) {
                    groupSpaces.addAll(gsListV2.groupSpaceList);
                    //排序，将群空间最新时间的设置为队列第一位
                    Collections.sort(groupSpaces, new RecentOpTimeComparator());
                }
            }

            refreshAdapter();
            hideErrorHeader();
        } else if (exception != null) {
            if (exception instanceof ECloudResponseException) {
                refreshErrorHeader();
            }
        }

        // Toasts appear only while the list still shows entries; with an empty list, the empty
        // view set below reports the error instead. For example, a network failure with 5 entries
        // shown gives the network toast.
        if(groupSpaces != null && groupSpaces.size() > 0) {
            if (NetworkUtils.isNetworkException(exception)) {
                if (groupSpaces.size() <= 0) {
                    hideErrorHeader();
                } else {
                    ToastUtils.showToast(ApplicationEx.app, getString(R.string.network_exception));
                }
            } else if (exception != null) {
                ToastUtils.showToast(ApplicationEx.app, "加载失败，请重试");
            }
        }

        updateEmptyView(exception);
    }



    private void updateEmptyView(Exception e) {
        // Cleared first so that no earlier empty view stays once data or a different error
        // arrives.
        listView.setEmptyView(null);

        if (e == null) {
            // With no error and no entries, a denied permission shows the forbidden layout and
            // broadcasts true. Otherwise the no-group layout is shown, and its button leads to
            // openCreateGroup.
            if(groupSpaces == null || groupSpaces.size() <= 0){
                if (createPermissionDenied) {
                    //禁止创建班级群
                    listView.setEmptyView(null);
                    listView.setEmptyView(mNoClassGroupLayout);
                    sendCreateGroupStatus(true);
                } else {
                    //还没有班级群，点击发起第一个群
                    mNoGroupLayout.setVisibility(View.VISIBLE);
                    ((TextView) mNoGroupLayout.findViewById(R.id.no_content_tip_tx)).setText("你还没有班级群，快去创建吧");
                    TextView noGroupCondition = (TextView) mNoGroupLayout.findViewById(R.id.to_create_tv);
                    noGroupCondition.setText("新建班级群");
                    noGroupCondition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCreateGroup();
                        }
                    });
                    listView.setEmptyView(mNoGroupLayout);
                }
            }

        } else if (NetworkUtils.isNetworkException(e)) {
            // Network errors are checked before ECloudResponseException; any other exception
            // leaves no empty view.
            listView.setEmptyView(mNetworkErrorLayout);
        } else if (e instanceof ECloudResponseException) {
                listView.setEmptyView(mServiceErrorLayout);
        }
    }

    // ----------------------------------------------------------------------------   其他类   -------------------------------------------------------------------
    //根据时间比较排序的类，将更新时间比较晚的转到前排
    class RecentOpTimeComparator implements Comparator<GroupSpaceV2>{
        /**
         * Sorts by lastOpTime in descending order: a positive compareTo result is mapped to -1, so
         * the greater value comes first. For example, values 10 and 20 end up ordered 20, 10.
         */
        @Override
        public int compare(GroupSpaceV2 lhs, GroupSpaceV2 rhs) {
            int result;
            try{
                result = lhs.lastOpTime.compareTo(rhs.lastOpTime);
            }catch (Exception e){
                ToastUtils.handleException(e);
                // Groups without a lastOpTime are ordered after those that have one.
                result = lhs.lastOpTime == null ? (rhs.lastOpTime == null ? 0 : -1) : 1;
            }
            if (result > 0)
                return -1;
            else if (result == 0)
                return 0;
            else
                return 1;
        }
    }

    //供子类重写，对listView做额外设置
    protected void setupListView() {
    }

}
