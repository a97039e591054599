/*
 * Lists gateway devices so the user can pick one to bind. Each onResume starts a LoadDevicesTask.
 * onDevicesLoaded takes the resulting DeviceList, builds a fresh adapter or clears the list, and
 * attaches an empty view with a bind button once. Item clicks and the bind button go to listener
 * objects given this activity. bindGateway runs a BindGatewayTask, and onBindResult shows a toast,
 * returns RESULT_OK with the launching intent on success, and finishes either way.
 */
package com.cn21.ecloud.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.cn21.ecloud.home.adapter.GatewayAdapter;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.DeviceList;

public class SelectGatewayActivity extends BaseActivity {
    private TitleBar titleBar;
    @InjectView(R.id.listview_yueme)
    ListView mListView;
    DeviceList deviceList;
    private GatewayAdapter gatewayAdapter;
    private View.OnClickListener backClickListener = new SelectGatewayBackListener(this);
    long[] downIdList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yueme_select_gateway);
        initView();
        // getLongArrayExtra yields null when the extra is absent, so downIdList may be null.
        downIdList = getIntent().getLongArrayExtra("downIdList");
    }

    private void initView(){
        titleBar = new TitleBar(this);
        titleBar.h_left_rlyt.setOnClickListener(backClickListener);
        titleBar.titleAccessory.setVisibility(View.GONE);
        titleBar.titleActions.setVisibility(View.GONE);
        titleBar.h_title.setText("选择天翼网关");
        ButterKnife.inject(this);
        mListView.setOnItemClickListener(new GatewayItemClickListener(this));
        mListView.setAdapter(null);
        mListView.setFooterDividersEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Devices are reloaded on every resume, so the list also refreshes when the user returns
        // from another screen.
        loadDevices();
    }

    private void loadDevices(){
        LoadDevicesTask task = new LoadDevicesTask(this, this);
        autoCancel(task.executeOnExecutor(getSerialExecutor()));
    }

    final void onDevicesLoaded(DeviceList deviceList) {
        this.deviceList = deviceList;
        // Dropping the adapter makes refreshGatewayList build a new one from the new list. A load
        // therefore never takes its notifyDataSetChanged branch.
        gatewayAdapter = null;
        if (this.deviceList != null) {
            refreshGatewayList();
        } else {
            mListView.setAdapter(null);
        }
        // Runs after every load, but attaches the empty view only the first time.
        ensureEmptyView();
    }

    /**
     * Creates the adapter from the current DeviceList when none exists; otherwise notifies the
     * existing adapter.
     */
    private void refreshGatewayList(){
        if (gatewayAdapter == null) {
            gatewayAdapter = new GatewayAdapter(this, deviceList);
            mListView.setAdapter(gatewayAdapter);
        } else {
            gatewayAdapter.notifyDataSetChanged();
        }
    }

    final void bindGateway(String gatewayId){
        autoCancel(new BindGatewayTask(this, this, this, gatewayId).executeOnExecutor(getSerialExecutor()));
    }

    final void onBindResult(String gatewayId, boolean success) {
        CommonUtils.showToast(this, success ? "添加成功" : "添加失败");
        if (success) {
            // The launching intent is returned as result data, so the caller gets its own extras
            // back.
            Intent data = getIntent();
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    private void ensureEmptyView(){
        // The view is inflated without a parent, so its layout params are set by hand before it is
        // added beside the list in the list's parent.
        if (mListView.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.yueme_select_empty, null);
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);
            ViewGroup p = (ViewGroup) mListView.getParent();
            if (p != null) {
                p.addView(emptyView);
            }

            Button bbtn = (Button) emptyView.findViewById(R.id.bind_yueme_btn);
            if (bbtn != null) {
                bbtn.setOnClickListener(new BindButtonClickListener(this));
            }

            mListView.setEmptyView(emptyView);
        }
    }
}
