/*
 * Shows a pull-to-refresh list of share tasks for one file and sends that file to a task's account
 * when a row is tapped. onCreate reads the shareFile and optional imageUrl arguments. onCreateView
 * wires the list to the adapter, ListRefreshListener3 and TaskItemClickListener. onActivityCreated
 * sets up the ShareHelper with a ShareListener callback before starting the first load. Those
 * helper classes read and write the package-private fields directly, so the fields are shared
 * state.
 */
package com.cn21.ecloud.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.BaseTrackedFragment;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.TaskInfo;
import com.cn21.ecloud.analysis.bean.TaskList;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.TaskInfoAdapter;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ShareActivitiesFragment extends BaseTrackedFragment {
    /**
     * TaskItemClickListener indexes into this, so it must be set before rows can be tapped.
     */
    TaskList taskList;
    TaskInfoAdapter adapter;
    private File shareFile;
    private Uri imageUri = null;
    ShareHelper taskManager;
    private ShareHelper.ShareCallback taskCallback;
    XListView mListView = null;
    private List<TaskInfo> taskInfos = new ArrayList<>(1);
    boolean refreshing = false;

    XListView.ListViewListener listViewListener = new ListRefreshListener3(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created in onActivityCreated because the ShareHelper needs the host as a BaseActivity;
        // the cast throws if the host is any other kind of activity.
        taskManager = new ShareHelper((BaseActivity) getActivity());
        taskCallback = new ShareListener(this);
        taskManager.setCallback(taskCallback);

        loadShareTasks();
        Logger2.d("ActivitiesFragMent", "onActivityCreated()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments Bundle. Without a shareFile entry the
        // field stays null and getShareFileId returns -1.
        shareFile = (File) getArguments().getSerializable("shareFile");

        String imageUrl = getArguments().getString("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUri = Uri.parse(imageUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.spesific_list_fragment, null);
        mListView = (XListView) view.findViewById(R.id.listview);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(listViewListener);
        mListView.setRefreshTimeVisibility(View.GONE);
        mListView.setFooterDividersEnabled(false);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(new TaskItemClickListener(this));

        return view;
    }

    final long getShareFileId() {
        return shareFile != null ? shareFile.id : -1;
    }

    private void loadShareTasks() {
        // Each call starts a fresh LoadActivitiesTask, so refresh triggers a new load, and the
        // running task is handed to the host's autoCancel.
        LoadActivitiesTask activitiesTask = new LoadActivitiesTask(this, (BaseActivity) getActivity());
        ((BaseActivity) getActivity())
                .autoCancel(activitiesTask.execute(new Void[0]));
    }

    /**
     * Network exceptions are checked first. An ECloudResponseException then picks a message by
     * reason code: for example, 60 gives the info-security text and 57 the over-limit text, and
     * unlisted reasons get the generic unknown-error text. A null or any other throwable keeps the
     * default failure text.
     */
    final String getShareErrorMessage(Throwable ex) {
        String message = "分享失败";
        if (ex != null && NetworkUtils.isNetworkException((Exception) ex)) {
            message = getString(R.string.network_exception);
        } else if (ex != null && ex instanceof ECloudResponseException) {
            ECloudResponseException responseException = (ECloudResponseException) ex;
            int reason = responseException.getReason();
            if (reason == 2) {
                message = getString(R.string.share_result_alreadyErrorMessage);
            } else if (reason == 59 || reason == 60 || reason == 63) {
                message = getString(R.string.share_result_infoSecurityErrorMessage);
            } else if (reason == 3) {
                message = getString(R.string.share_result_fileNotFoundErrorMessage);
            } else if (reason == 57) {
                message = getString(R.string.share_result_overLimitedErrorMessage);
            } else {
                message = CommonUtils.getUnknownErrorText();
            }
        }
        return message;
    }

    public void refresh() {
        loadShareTasks();
    }

    /**
     * Stops both the refresh and load-more indicators and turns pull-to-refresh back on.
     */
    final void resetListView() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setPullRefreshEnable(true);
    }
}
