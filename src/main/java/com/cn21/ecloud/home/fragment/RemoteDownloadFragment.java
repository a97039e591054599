/*
 * Shows one device's download tasks in a pull-to-refresh list, with an edit mode in which tasks
 * are selected and then started, paused or deleted from a footer bar. The device id and name come
 * from the arguments or from saved state. Each resume loads tasks through LoadTasksTask, and every
 * start, pause or delete goes through runTaskAction with a numeric action code. Both tasks run on
 * the activity's main executor. The adapter and its selection manager are made on the first
 * notifyDataSetChanged, and edit-mode methods do nothing before that. MenuController supplies the
 * header, select header and footer views and the popup menu, and mode changes are pushed to
 * registered ModeChangeListener observers.
 */
package com.cn21.ecloud.home.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.ToolbarHost;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.ModeChangeListener;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filemanage.ui.BaseFileFragment;
import com.cn21.ecloud.home.adapter.GatewayDownloadAdapter;
import com.cn21.ecloud.ui.menu.RightMenuView;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.sdk.family.netapi.bean.DeviceTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class RemoteDownloadFragment extends BaseFileFragment implements ToolbarHost {

    /**
     * Filled by ButterKnife.inject in onCreateView; it is null before that.
     */
    @InjectView(R.id.listview) XListView mListView;

    private View rootView;

    /**
     * Rows the adapter shows, pushed to it on every notifyDataSetChanged; showRightMenu also reads
     * it to decide the menu's first item.
     */
    List<DeviceTaskInfo> taskList;
    String deviceId;
    String deviceName;
    /**
     * onResume passes these unchanged to loadTasks, for example page 1 with 30 tasks per page.
     */
    int pageIndex = 1;
    int pageSize = 30;
    BaseActivity activity;

    Selectable selectionManager;
    GatewayDownloadAdapter adapter;

    //页面items点击的相关操作
    GatewayDownloadAdapter.AdapterListener adapterListener = new DownloadAdapterListener(this);

    protected XListView.ListViewListener refreshListener = new RefreshHandler(this);

    MenuController menuController = new MenuController();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        deviceId = getArguments().getString("deviceId");
        deviceName = getArguments().getString("deviceName");
        // When restoring, the saved values replace the ones from the arguments.
        if (savedInstanceState != null) {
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
        // Must run before mListView is used on the following lines.
        ButterKnife.inject(this, rootView);
        mListView.setXListViewListener(refreshListener);
        mListView.setPullLoadEnable(false);
        // The list starts without an adapter; notifyDataSetChanged attaches one on its first call.
        mListView.setAdapter(null);
        mListView.setFooterViewEnable(true);
        mListView.setFooterDividersEnabled(false);
        //设置ListView下拉刷新高度
        int refreshHeight = (int) getActivity().getResources().getDimension(R.dimen.refresh_height);
        mListView.setRefreshHeight(refreshHeight);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Tasks are reloaded on every resume, so returning to the screen refreshes page pageIndex.
        loadTasks(deviceId, pageIndex, pageSize);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public FileListAdapter getViewProvider() {
        return menuController;
    }

    @Override
    public boolean handleBackPressed() {
        boolean isIntercept = false;
        // 退出selectionManager
        if (selectionManager != null && selectionManager.isSelectMode()) {
            exitEditMode();
            isIntercept = true;
        }
        return isIntercept;
    }

    /**
     * Order matters: selection state is set and the adapter refreshed before the redraw, and
     * observers hear of the mode last.
     */
    final void enterEditMode() {
        if (selectionManager != null) {
            selectionManager.setSelectedState(true);
            adapter.refreshSelection();
            notifyDataSetChanged();
            dispatchEditMode(ModeChangeListener.ListMode.EDIT);
        }
    }

    /**
     * Clears every check before leaving, so the next entry into edit mode starts with nothing
     * selected.
     */
    final void exitEditMode() {
        if (selectionManager != null) {
            selectionManager.setAllSelected(false);
            selectionManager.setSelectedState(false);
            notifyDataSetChanged();
            dispatchEditMode(ModeChangeListener.ListMode.NORMAL);
        }
    }

    /**
     * Tells every listener added through addObserver, in turn, of the new list mode.
     */
    private void dispatchEditMode(ModeChangeListener.ListMode mode) {
        if (mObservers != null) {
            for (ModeChangeListener observer : mObservers) {
                observer.onModeChanged(mode);
            }
        }
    }

    /** The host hears of edit mode changes, to swap its title and footer bars. */
    public void setRemoteDownloadCallback(ModeChangeListener callback) {
        addObserver(callback);
    }

    /**
     * False until the first notifyDataSetChanged has created the selection manager.
     */
    public boolean isEditing() {
        return selectionManager != null && selectionManager.isSelectMode();
    }

    /**
     * The first call builds the adapter, attaches it, installs the empty view and takes the
     * adapter's selection manager. Later calls only push the current taskList and redraw.
     */
    final void notifyDataSetChanged() {
        if (adapter == null) {
            adapter = new GatewayDownloadAdapter(getActivity(), taskList, adapterListener);
            mListView.setAdapter(adapter);
            showEmptyView();
            if (selectionManager == null) {
                selectionManager = adapter.getSelectionManager();
            }
        }
        adapter.setData(taskList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each view here is inflated on first request and the same instance is returned afterwards, so
     * listeners are attached only once.
     */
    class MenuController implements FileListAdapter {

        private final int baseIndex = 0;
        private final int attributeIndex = 1;

        private View moreButton;
        private View emptyView;
        private View selectHeader;
        private View footerView;

        private RightMenuView rightMenu;
        private PopupWindow popupWindow;

        RemoteDownloadFragment fragment() {
            return RemoteDownloadFragment.this;
        }

        public View getEmptyView(LayoutInflater inflater, ViewGroup container) {
            return emptyView;
        }

        /**
         * The more button is inflated once; showRightMenu anchors its popup to it and uses its
         * width.
         */
        @Override
        public View getHeaderView(LayoutInflater inflater, ViewGroup container) {
            if (moreButton == null) {
                moreButton = inflater.inflate(R.layout.simple_imgv, null);
                moreButton.setOnClickListener(new MoreClickListener(this));
            }
            return moreButton;
        }

        @Override
        public View getSelectHeaderView(LayoutInflater inflater, ViewGroup container) {
            if (selectHeader == null) {
                selectHeader = inflater.inflate(R.layout.header_show_count, null);
                selectHeader.findViewById(R.id.cancle_tv).setOnClickListener(new CancelClickListener(this));
                ((TextView) selectHeader.findViewById(R.id.select_tv)).setOnClickListener(new SelectAllClickListener(this));
            }
            return selectHeader;
        }

        /**
         * Refreshes the count title, the select-all label and the footer buttons from the current
         * selection. It reads footerView, so getFooterView must have run before a select header
         * exists. Buttons start enabled when anything is selected. Start is then disabled if any
         * selected task is not status 3 or 4, and pause if any is not status 1 or 2. Example:
         * selected statuses 3 and 2 disable both start and pause and leave delete enabled.
         */
        public void updateSelectionBar() {
            if (selectHeader != null) {
                ((TextView) selectHeader.findViewById(R.id.title_tv)).setText(String.format("已选择%d个", selectionManager.getCheckedPositions().size()));
                TextView selectTv = (TextView) selectHeader.findViewById(R.id.select_tv);
                if (selectionManager.isAllSelected()) {
                    selectTv.setText(R.string.unselect_all);
                } else {
                    selectTv.setText(R.string.select_all);
                }
                List<DeviceTaskInfo> taskInfos = adapter.getSelectedTasks();
                final View startLayout = footerView.findViewById(R.id.transport_start_layout);
                final View pauseLayout = footerView.findViewById(R.id.transport_pause_layout);
                final View deleteLayout = footerView.findViewById(R.id.transport_delete_layout);
                // With nothing selected, all three actions are off.
                if (taskInfos.isEmpty()) {
                    startLayout.setEnabled(false);
                    pauseLayout.setEnabled(false);
                    deleteLayout.setEnabled(false);
                } else {
                    startLayout.setEnabled(true);
                    pauseLayout.setEnabled(true);
                    deleteLayout.setEnabled(true);
                    for (DeviceTaskInfo taskInfo : taskInfos) {
                        if (taskInfo.status != 3
                                && taskInfo.status != 4) {
                            startLayout.setEnabled(false);
                        }
                        if (taskInfo.status != 1
                                && taskInfo.status != 2) {
                            pauseLayout.setEnabled(false);
                        }
                    }
                }
            }
        }

        @Override
        public View getFooterView(LayoutInflater inflater, ViewGroup container) {
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.footer_transfer_tab, null);

                footerView.findViewById(R.id.transport_start_layout).setOnClickListener(
                        new StartClickListener(this));

                footerView.findViewById(R.id.transport_pause_layout).setOnClickListener(
                        new PauseClickListener(this));

                footerView.findViewById(R.id.transport_delete_layout).setOnClickListener(
                        new DeleteClickListener(this));
            }
            return footerView;
        }

        /**
         * The menu items are created once, but the popup window is rebuilt on every showing.
         */
        final void showRightMenu() {
            if (rightMenu == null) {
                rightMenu = new RightMenuView(activity)
                        .addItem(R.drawable.menu_select_normal, "选择", new SelectMenuItemListener(this))
                        .addItem(R.drawable.attribute_selector, "属性", new AttributeMenuItemListener(this));
            }

            // The item at baseIndex depends on whether there are tasks, and this is checked each
            // time the menu opens.
            if (taskList != null && taskList.size() > 0) {
                rightMenu.addItemAt(baseIndex, 0, null, null);
            } else {
                rightMenu.removeItem(baseIndex);
            }

            popupWindow = new PopupWindow(rightMenu.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Sets the activity window's alpha to 0.90 while the menu is open.
            WindowManager.LayoutParams param = getActivity().getWindow().getAttributes();
            param.alpha = 0.90f;
            getActivity().getWindow().setAttributes(param);
            popupWindow.setOnDismissListener(new MenuDismissListener(this));

            // Example: menu width 150px, corner edge 20px and button width 48px give xOff = -150 +
            // 20 + 24 = -106. The menu then lies to the left of the button, and its corner edge
            // ends at the button's centre.
            int xOff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_width)
                    + getResources().getDimensionPixelSize(R.dimen.right_top_menu_sharp_corner_edge)
                    + moreButton.getWidth() / 2;
            int yOff = -getResources().getDimensionPixelSize(R.dimen.right_top_menu_yoff);
            popupWindow.showAsDropDown(moreButton, xOff, yOff);
        }

        /**
         * Does nothing before the menu has been shown once.
         */
        final void dismissRightMenu() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Sends action 3 for this one task only when its status is not 3, 4 or 7. For example, status
     * 2 sends the request and status 3 does nothing.
     */
    void startTask(DeviceTaskInfo task) {
        if (task.status != 3
                && task.status != 4
                && task.status != 7) {
            List<DeviceTaskInfo> taskInfos = new ArrayList<DeviceTaskInfo>(5);
            taskInfos.add(task);
            runTaskAction(deviceId, taskInfos, 3);
        }
    }

    /**
     * No status filter here; an empty selection sends nothing.
     */
    final void startTasks(List<DeviceTaskInfo> taskInfos) {
        if (!taskInfos.isEmpty()) {
            runTaskAction(deviceId, taskInfos, 3);
        }
    }

    /**
     * Sends action 1 for the task unless its status is 1, 2 or 7.
     */
    void pauseTask(DeviceTaskInfo task) {
        if (task.status != 1
                && task.status != 2
                && task.status != 7) {
            List<DeviceTaskInfo> taskInfos = new ArrayList<DeviceTaskInfo>(5);
            taskInfos.add(task);
            runTaskAction(deviceId, taskInfos, 1);
        }
    }

    final void pauseTasks(List<DeviceTaskInfo> taskInfos) {
        if (!taskInfos.isEmpty()) {
            runTaskAction(deviceId, taskInfos, 1);
        }
    }

    /**
     * Deletes with action 5 whatever the status, and refreshes the adapter's selection as soon as
     * runTaskAction returns.
     */
    void deleteTask(DeviceTaskInfo task) {
        List<DeviceTaskInfo> taskInfos = new ArrayList<DeviceTaskInfo>(5);
        taskInfos.add(task);
        runTaskAction(deviceId, taskInfos, 5);
        adapter.refreshSelection();
    }

    final void deleteTasks(List<DeviceTaskInfo> taskInfos) {
        if (!taskInfos.isEmpty()) {
            runTaskAction(deviceId, taskInfos, 5);
        }
    }

    /**
     * Builds a LoadTasksTask with this fragment and the page arguments, runs it on the activity's
     * main executor, and passes the result to activity.autoCancel.
     */
    final void loadTasks(String deviceId, int page, int size) {
        activity.autoCancel(new LoadTasksTask(this, activity, deviceId, page, size).executeOn(activity.getMainExecutor(), new Void[0]));
    }

    /**
     * Works like loadTasks. The action code picks the operation: 3 comes from start, 1 from pause
     * and 5 from delete.
     */
    private void runTaskAction(String deviceId, List<DeviceTaskInfo> taskList, int action) {
        activity.autoCancel(new TaskActionTask(this, activity, taskList, deviceId, action).executeOn(activity.getMainExecutor(), new Void[0]));
    }

    /**
     * Reorders the list in place and returns that same list; null gives null. Tasks are grouped by
     * status: 2 first, then 1, then 3 and 4, then 7. Each group keeps its input order, and any
     * other status is left out. Example: statuses 7, 1, 2, 5, 3 become 2, 1, 3, 7.
     */
    final List<DeviceTaskInfo> sortTasks(List<DeviceTaskInfo> taskList) {
        if (taskList == null) {
            taskList = null;
        } else {
            List<DeviceTaskInfo> downloadingList = new ArrayList<DeviceTaskInfo>(5);
            List<DeviceTaskInfo> waitingList = new ArrayList<DeviceTaskInfo>(5);
            List<DeviceTaskInfo> pauseList = new ArrayList<DeviceTaskInfo>(5);
            List<DeviceTaskInfo> finishList = new ArrayList<DeviceTaskInfo>(5);
            for (DeviceTaskInfo task : taskList) {
                if (task.status == 2) {
                    downloadingList.add(task);
                } else if (task.status == 1) {
                    waitingList.add(task);
                } else if ((task.status == 3)
                        || (task.status == 4)) {
                    pauseList.add(task);
                } else if (task.status == 7) {
                    finishList.add(task);
                }
            }
            // The caller's list is cleared and refilled, so any other reference to it sees the new
            // order.
            taskList.clear();
            taskList.addAll(downloadingList);
            taskList.addAll(waitingList);
            taskList.addAll(pauseList);
            taskList.addAll(finishList);
        }
        return taskList;
    }

    /**
     * Runs only while no empty view is set, so repeated calls add nothing.
     */
    private void showEmptyView() {
        if (mListView.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, null);
            TextView emptyButton = (TextView) emptyView.findViewById(R.id.empty_btn);
            TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_txt);
            emptyText.setText("还是空的哦  \n 快点下载文件吧~");
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setOnClickListener(new EmptyButtonClickListener(this));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(params);
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            // The empty view must be attached next to the list to be shown; with no parent it is
            // set but not added.
            ViewGroup vg = (ViewGroup) mListView.getParent();
            if (vg != null) {
                vg.addView(emptyView);
            }
            mListView.setEmptyView(emptyView);
        }
    }
}
