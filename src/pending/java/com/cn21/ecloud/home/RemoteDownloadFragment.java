/*
 * Shows a device's download tasks and lets the user start, pause and delete them. Each onResume
 * runs a LoadTasksTask for deviceId on the activity's executor. Operations run through
 * OperateTasksTask with action 1, 3 or 5, and the activity registers both kinds of task. The first
 * notifyDataSetChanged creates the adapter over taskList, installs the empty view and takes the
 * selection model from the adapter. Edit mode toggles that model and notifies mode observers.
 */
package com.cn21.ecloud.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.PagedFragment;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.base.ModeObserver;
import com.cn21.ecloud.common.base.ViewMode;
import com.cn21.ecloud.common.footer.FooterViewProvider;
import com.cn21.ecloud.common.list.SelectionModel;
import com.cn21.ecloud.filemanage.ui.ActionModeProvider;
import com.cn21.ecloud.ui.widget.ListRefreshListener;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *远程下载
 */
public class RemoteDownloadFragment extends ActionModeProvider implements PagedFragment {
    @InjectView(R.id.listview)
    XListView mListView;
    private View rootView;
    /**
     * Null until the first notifyDataSetChanged, so methods that use it directly need that call to
     * have happened.
     */
    YmeRemoteDownloadAdapter taskAdapter;

    /**
     * Passed to the adapter on every notifyDataSetChanged.
     */
    List<DeviceTaskInfo> taskList;
    /**
     * Taken from the adapter once; until then edit-mode changes do nothing.
     */
    SelectionModel selectionHelper;

    RemoteEditHelper editHelper;
    BaseActivity activity;

    String deviceId;
    String deviceName;

    /**
     * Both listeners are built with this fragment when the instance is created, before any view
     * exists.
     */
    TaskActionListener taskActionListener = new DefaultTaskActionListener(this);

    protected ListRefreshListener refreshListener = new DefaultRefreshListener(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity)getActivity();
        // Saved state, when present, overrides the device id and name from the arguments.
        deviceId = getArguments().getString("deviceId");
        deviceName = getArguments().getString("deviceName");
        if(savedInstanceState != null ){
            deviceId = savedInstanceState.getString("deviceId");
            deviceName = savedInstanceState.getString("deviceName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("deviceId", deviceId);
        outState.putString("deviceName", deviceName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.file_list, null);
        ButterKnife.inject(this, rootView);

        mListView.setXListViewListener(refreshListener);
        mListView.setPullLoadEnable(false);

        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);

        // The dimension is cast to int, so any fraction is dropped.
        int scrollHeight = (int) getActivity().getResources().getDimension(R.dimen.refresh_height);
        mListView.setRefreshHeight(scrollHeight);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        // Reloads on every resume, so the list is fetched again each time the fragment becomes
        // visible.
        loadTasks(deviceId);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public FooterViewProvider getFooterViewProvider() {
        if (editHelper == null) {
            editHelper = new RemoteEditHelper(this);
        }

        return editHelper;
    }

    /**
     * Selection mode is checked before the footer edit state, the reverse order of the local
     * gateway fragment.
     */
    @Override
    public boolean handleBackPressed() {

        if(selectionHelper!=null&&selectionHelper.isSelectMode()){
            exitEditMode();
            return true;
        }else if(editHelper.editing){
            editHelper.exit();
            return true;
        }
        return false;
    }
    /**
     * Collapses any expanded row before redrawing in selectable state.
     */
    final void enterEditMode() {
        if (selectionHelper != null) {
            selectionHelper.setSelectedState(true);
            taskAdapter.clearExpandedPosition();
            notifyDataSetChanged();
            dispatchModeChange(ViewMode.EDIT);
        }
    }


    final void exitEditMode() {
        if (selectionHelper != null) {
            selectionHelper.setSelectable(false);
            selectionHelper.setSelectedState(false);
            notifyDataSetChanged();
            dispatchModeChange(ViewMode.NORMAL);
        }
    }
    private void dispatchModeChange(ViewMode viewMode) {
        if (mObservers != null) {
            for(ModeObserver observer : mObservers) {
                observer.onModeChanged(viewMode);
            }
        }
    }
    /**
     * The first call creates the adapter, empty view and selection model; every call, including
     * the first, pushes taskList and notifies.
     */
    final void  notifyDataSetChanged(){
        if(taskAdapter == null){
            taskAdapter = new YmeRemoteDownloadAdapter(getActivity(),taskList,taskActionListener);
            mListView.setAdapter(taskAdapter);
            showEmptyView();

            if(selectionHelper == null){
                selectionHelper = taskAdapter.getSelection();
            }
        }
        taskAdapter.setTasks(taskList);
        taskAdapter.notifyDataSetChanged();

    }

    /**
     * Skips tasks with status 3, 4 or 7 and otherwise sends action 3 for that one task. Example:
     * status 1 sends a request; status 4 sends nothing.
     */
    private void pauseTask(DeviceTaskInfo task) {
        if(task.status != 3 && task.status != 4 && task.status != 7)
        {
            List<DeviceTaskInfo> tasks = new ArrayList<DeviceTaskInfo>(5);
            tasks.add(task);
            operateTasks(deviceId,tasks,3);
        }
    }
    final void pauseTasks(List<DeviceTaskInfo> tasks) {
        if(!tasks.isEmpty()) {
            operateTasks(deviceId, tasks, 3);
        }
    }

    /**
     * Skips status 1, 2 or 7; any other status sends action 1 for that task.
     */
    final void startTask(DeviceTaskInfo task) {
        if (task.status != 1 && task.status != 2 && task.status != 7) {
            List<DeviceTaskInfo> tasks = new ArrayList<DeviceTaskInfo>(5);
            tasks.add(task);
            operateTasks(deviceId, tasks, 1);
        }
    }

    final void startTasks(List<DeviceTaskInfo> tasks ){
        if (!tasks.isEmpty()) {
            operateTasks(deviceId, tasks, 1);
        }
    }

    /**
     * No status check; sends action 5 and collapses the expanded row.
     */
    private void deleteTask(DeviceTaskInfo task) {
        List<DeviceTaskInfo> tasks = new ArrayList<>(5);
        tasks.add(task);
        operateTasks(deviceId, tasks, 5);
        taskAdapter.clearExpandedPosition();
    }
    /**
     * Batch calls send no request for an empty list; the same rule holds for pauseTasks and
     * startTasks.
     */
    final void deleteTasks(List<DeviceTaskInfo> tasks){
        if(!tasks.isEmpty()) {
            operateTasks(deviceId, tasks, 5);
        }
    }

    /**
     * onResume passes deviceId as the parameter.
     */
    final void loadTasks(String mosToken) {

        LoadTasksTask task = new LoadTasksTask(this, activity, mosToken);
        activity.registerTask(task.executeOn(activity.getExecutor(), new Void[0]));
    }

    /**
     * The task is registered with the activity after it starts on the shared executor.
     */
    private void operateTasks(String mosToken, List<DeviceTaskInfo> tasks, long action) {
        OperateTasksTask task = new OperateTasksTask(this, activity, tasks, mosToken, action);
        activity.registerTask(task.executeOn(activity.getExecutor(), new Void[0]));
    }

    /**
     * Reorders the list in place and returns the same list: status 2, then 1, then 3 or 4, then 7,
     * keeping the order within each group. Tasks with any other status are removed. Example:
     * statuses [1,7,2,5,3] become [2,1,3,7]. A null list returns null.
     */
    final List<DeviceTaskInfo> sortTasks(List<DeviceTaskInfo> tasks) {
        if (tasks == null) {
            tasks = null;
        }
        else {
            List<DeviceTaskInfo> list2 = new ArrayList<DeviceTaskInfo>(5);
            List<DeviceTaskInfo> list1 = new ArrayList<DeviceTaskInfo>(5);
            List<DeviceTaskInfo> list3 = new ArrayList<DeviceTaskInfo>(5);
            List<DeviceTaskInfo> list4 = new ArrayList<DeviceTaskInfo>(5);

            for(DeviceTaskInfo task: tasks){
                if (task.status == 2) {
                    list2.add(task);
                }
                else if (task.status == 1) {
                    list1.add(task);
                }
                else if (task.status == 3 || task.status == 4) {
                    list3.add(task);
                }
                else if (task.status == 7) {
                    list4.add(task);
                }
            }

            tasks.clear();
            tasks.addAll(list2);
            tasks.addAll(list1);
            tasks.addAll(list3);
            tasks.addAll(list4);
        }

        return tasks;
    }
    /**
     * Built only once. It sets the empty text and a click listener on empty_btn, adds the view to
     * the list's parent when there is one, and sets it as the list's empty view.
     */
    private void showEmptyView() {
        if(mListView.getEmptyView() == null){
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view,null);
            TextView text = (TextView) emptyView.findViewById(R.id.empty_btn);
            ((TextView) emptyView.findViewById(R.id.empty_txt)).setText("还是空的哦  \n 快点下载文件吧~");
            text.setVisibility(View.VISIBLE);
            text.setOnClickListener(new RemoteEmptyClickListener(this));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(layoutParams);
            LinearLayout linearLayout = (LinearLayout)emptyView;
            linearLayout.setGravity(Gravity.CENTER);
            View parent = ((ViewGroup) mListView.getParent());
            if(parent != null){
                ((ViewGroup)parent).addView(emptyView);
            }
            mListView.setEmptyView(emptyView);
        }
    }
}
