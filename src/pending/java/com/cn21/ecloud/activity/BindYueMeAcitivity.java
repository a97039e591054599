/*
 * Lets the user bind a gateway device. onCreate starts with an empty DeviceList, builds the views
 * and starts one device search that reports to BindSearchCallback. refreshAdapter shows deviceList
 * through a YuemeBindAdapter, and bindDevice runs a BindDeviceTask for a chosen device and its
 * list position. mShowTv is always given the opposite visibility to the list's empty view.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.ui.YuemeBindAdapter;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.GatewayServiceFactory;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;

/**
 * 绑定悦me网关
 *
 */
public class BindYueMeAcitivity extends BaseActivity {

    private TitleBar titleBar;

    @InjectView(R.id.listview_bind_yueme)
    ListView mListView;
    @InjectView(R.id.show_txt)
    TextView mShowTv;

    DeviceList deviceList;

    YuemeBindAdapter adapter;

    private View.OnClickListener leftClickListener = new BindBackClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_yueme);
        deviceList = new DeviceList();

        initView();

        //搜索网关设备
        searchDevices();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_left_rlyt.setOnClickListener(leftClickListener);
        titleBar.rightView.setVisibility(View.GONE);
        titleBar.secondRightView.setVisibility(View.GONE);
        titleBar.h_title.setText("绑定");

        ButterKnife.inject(this);

        mListView.setAdapter(null);

        // With no adapter set, the list counts as empty, so the empty view installed here is
        // visible and mShowTv is hidden.
        ensureEmptyView();

        if (mListView.getEmptyView().getVisibility() == View.VISIBLE) {
            mShowTv.setVisibility(View.GONE);
        } else {
            mShowTv.setVisibility(View.VISIBLE);
        }
    }

    final void refreshAdapter() {
        if (adapter == null) {
            // Built on the first call only; deviceList is never passed again, so replacing the
            // deviceList field afterwards does not reach this adapter.
            adapter = new YuemeBindAdapter(this, deviceList, new BindActionListener(this));
            mListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        // getEmptyView is non-null here only because initView has already run ensureEmptyView.
        if (mListView.getEmptyView().getVisibility() == View.VISIBLE) {
            mShowTv.setVisibility(View.GONE);
        } else {
            mShowTv.setVisibility(View.VISIBLE);
        }
    }

    final void searchDevices() {
        String token = SessionManager.getInstance().getAccessToken();

        GatewayService service = GatewayServiceFactory.get().createGatewayService(null);
        try {
            // Uses the same key as the gateway list, the access token prefixed with "21cn";
            // exceptions are printed and dropped.
            service.searchDevice(this, "21cn" + token, searchCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void bindDevice(DeviceInfo selectedDevice, int position) {
        BindDeviceTask task = new BindDeviceTask(this, this, selectedDevice, position);
        autoCancel(task.executeOnExecutor(getTaskExecutor(), new Void[]{}));
    }

    @Override
    protected void onResume() {
        // Unlike the gateway list, returning to this screen starts no new search.
        super.onResume();
    }

    CallBack<DeviceInfo> searchCallback = new BindSearchCallback(this);

    private void ensureEmptyView() {
        if (mListView.getEmptyView() == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View emptyView = inflater.inflate(R.layout.bind_yueme_emptyview, null);
            ((TextView) emptyView.findViewById(R.id.empty_btn)).setOnClickListener(new EmptyViewClickListener(this));

            emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            ((LinearLayout) emptyView).setGravity(Gravity.CENTER);

            ViewGroup p = (ViewGroup) mListView.getParent();
            // Added to the list's parent so it can be drawn in place of the list; with no parent
            // it is still set as the empty view but never attached.
            if (p != null) {
                p.addView(emptyView);
            }
            mListView.setEmptyView(emptyView);
        }
    }
}
