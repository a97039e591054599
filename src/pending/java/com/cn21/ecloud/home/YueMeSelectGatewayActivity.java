/*
 * Lists gateway devices for the user to choose from and adds a gateway by id. Each onResume starts
 * a background load, and onDevicesLoaded takes the resulting DeviceList. It builds or refreshes
 * the list adapter, or removes it when the list is null, and then attaches the empty view once.
 * addGateway runs an add task for one gateway id. onAddGatewayResult shows the outcome in a toast
 * and closes the screen, setting RESULT_OK only on success.
 */
package com.cn21.ecloud.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.YueMeGatewayAdapter;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppStateUtil;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;

public class YueMeSelectGatewayActivity extends BaseActivity {
    private TitleBar titleBar;
    private YueMeGatewayAdapter gatewayAdapter;
    DeviceList devices;
    long [] downloadIds;
    @InjectView(R.id.listview_yueme)
    ListView mListView;
    private View.OnClickListener backClickListener = new BackClickListener(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yueme_select_gateway);
        initView();
        // getLongArrayExtra returns null when the intent carries no such extra, so downloadIds can
        // be null.
        downloadIds = getIntent().getLongArrayExtra("downIdList");
    }

    private void initView(){
        titleBar = new TitleBar(this);
        titleBar.h_left_rlyt.setOnClickListener(backClickListener);
        titleBar.rightView.setVisibility(View.GONE);
        titleBar.secondRightView.setVisibility(View.GONE);
        titleBar.h_title.setText("选择悦me网关");
        ButterKnife.inject(this);
        mListView.setOnItemClickListener(new GatewayItemClickListener(this));
        mListView.setAdapter(null);
        mListView.setFooterDividersEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDevices();
    }


    private void loadDevices(){
        LoadDevicesTask task = new LoadDevicesTask(this, this);
        autoCancel(task.executeOn(getJobExecutor(), new Void[0]));
    }

    /**
     * A null result removes the adapter. A ListView shows its empty view when it has no adapter or
     * an empty one, so the empty view attached below then appears.
     */
    final void onDevicesLoaded(DeviceList dls) {
        if (dls != this.devices) {
            gatewayAdapter = null;
        }
        this.devices = dls;
        if (this.devices != null) {
            refreshGatewayList();
        } else {
            mListView.setAdapter(null);
        }

        showEmptyView();
    }

    private void refreshGatewayList(){
        // The adapter is created for each new DeviceList; loads of the same object only notify it.
        // onDevicesLoaded drops the old adapter when devices is reassigned, so a fresh one is
        // built here with the new object.
        if (gatewayAdapter == null) {
            gatewayAdapter = new YueMeGatewayAdapter(this, devices);
            mListView.setAdapter(gatewayAdapter);
        } else {
            gatewayAdapter.notifyDataSetChanged();
        }
    }

    final void addGateway(String gatewayId) {
        AddGatewayTask task = new AddGatewayTask(YueMeSelectGatewayActivity.this, this, this,  gatewayId);
        autoCancel(task.executeOn(getJobExecutor(), new Void[0]));
    }

    final void onAddGatewayResult(String addId, boolean result) {
        String msg = result ? "添加成功" : "添加失败";
        AppStateUtil.showToast(YueMeSelectGatewayActivity.this, msg);
        if (result) {
            // Passing back the starting intent returns its extras to the caller. On failure no
            // result is set, so the caller gets the default canceled result.
            setResult(Activity.RESULT_OK, getIntent());
        }
        finish();
    }

    private void showEmptyView() {
        LinearLayout.LayoutParams lp;
        // Only the first call creates the empty view; later loads find it already set and leave it
        // unchanged.
        if (mListView.getEmptyView() == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View emptyView = inflater.inflate(R.layout.yueme_select_empty, null);
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(lp);
            ((LinearLayout) emptyView).setGravity(17);
            // The empty view is added beside the list in the list's parent. If the list has no
            // parent, the view is added to no layout but is still registered as the empty view.
            ViewGroup vg = (ViewGroup) mListView.getParent();

            if (vg != null) {
                vg.addView(emptyView);
            }

            Button button = (Button) emptyView.findViewById(R.id.bind_yueme_btn);
            if (button != null) {
                button.setOnClickListener(new BindYuemeClickListener(this));
            }

            mListView.setEmptyView(emptyView);
        }
    }
}
