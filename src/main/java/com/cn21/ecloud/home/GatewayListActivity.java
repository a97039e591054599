/*
 * Screen listing the user's gateways. Every onResume reloads the gateway list through
 * LoadGatewaysTask on the serial executor and starts a device search answered by
 * GatewaySearchCallback, so each return to the screen requests fresh data. refreshAdapter shows
 * whatever deviceList holds. The helpers and listeners all receive this activity, so they can
 * reach its package-private fields and views.
 */
package com.cn21.ecloud.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.home.adapter.GatewayAdapter;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.family.netapi.service.GatewayService;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.bean.DeviceList;

public class GatewayListActivity extends BaseActivity {

    static final String TAG = GatewayListActivity.class.getSimpleName();

    @InjectView(R.id.listview_yueme)
    ListView mListView;
    @InjectView(R.id.bind_yueme_tv)
    TextView mBindYuemeBtn;

    DeviceInfo mDeviceInfo;
    DeviceList deviceList;

    private GatewayAdapter adapter;
    private TitleBar titleBar;

    /**
     * This one listener handles both the title bar's left area and mBindYuemeBtn.
     */
    private View.OnClickListener clickListener = new GatewayListClickListener(GatewayListActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yueme_gateway);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadGateways();
        searchDevices();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_left_rlyt.setOnClickListener(clickListener);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.rightMenuButton.setVisibility(View.GONE);
        titleBar.h_title.setText("天翼网关");

        // inject must run before mListView and mBindYuemeBtn are used below.
        ButterKnife.inject(GatewayListActivity.this);
        mListView.setOnItemClickListener(new GatewayItemClickListener(GatewayListActivity.this));
        TextView emptyView = new TextView(GatewayListActivity.this);
        emptyView.setText("");
        mListView.setAdapter(null);
        mListView.setFooterDividersEnabled(true);
        mBindYuemeBtn.setOnClickListener(clickListener);
    }

    final void refreshAdapter() {
        // The adapter is created once, but each call passes deviceList again, so a newly assigned
        // list object is shown as well as changes inside the old one.
        if (adapter == null) {
            adapter = new GatewayAdapter(GatewayListActivity.this, deviceList);
            mListView.setAdapter(adapter);
        }
        adapter.setDeviceList(deviceList);
        adapter.notifyDataSetChanged();
    }

    private void loadGateways(){
        addAutoCancel(new LoadGatewaysTask(GatewayListActivity.this, this).executeOnExecutor(getSerialExecutor(), new Void[0]));
    }


    private void searchDevices() {
        long ownerId = FamilyService2.getInstance().getUserId();
        GatewayService gatewayService = FamilyServiceFactory.get().createGatewayService(null);

        try {
            // The key is 21cn plus the user id, so user 1001 searches for 21cn1001; failures are
            // only logged.
            gatewayService.searchDevice(this, "21cn"+ownerId, searchCallback);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Created with the activity before onCreate runs, so it is ready by the first onResume.
     */
    CallBack<DeviceInfo> searchCallback = new GatewaySearchCallback(this);


}
