/*
 * Lists gateway devices. On creation and on each resume it starts GatewayLoadTask for the bind
 * state and a gateway device search that reports to searchCallback. refreshAdapter pushes the
 * deviceList field into a YueMeGatewayAdapter that is created on first use. The title bar's left
 * area and the bind text share one GatewayBackClickListener, and list taps go to
 * GatewayItemClickListener.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.ui.YueMeGatewayAdapter;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.sdk.gateway.common.CallBack;
import com.cn21.sdk.gateway.netapi.GatewayService;
import com.cn21.sdk.gateway.netapi.GatewayServiceFactory;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;

/**
 * 悦me网关列表
 *
 */
public class YueMeGatewayActivity extends BaseActivity {

    static final String TAG = YueMeGatewayActivity.class
            .getSimpleName();

    private TitleBar titleBar;

    @InjectView(R.id.listview_yueme)
    ListView mListView;
    @InjectView(R.id.bind_yueme_tv)
    TextView mBindYuemeBtn;

    DeviceList deviceList;
    private YueMeGatewayAdapter adapter;
    DeviceInfo selectedDevice;

    private View.OnClickListener leftClickListener = new GatewayBackClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yueme_gateway);

        initView();
        //加载绑定信息
        loadBindState();

        //搜索网关设备
        searchGateway();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_left_rlyt.setOnClickListener(leftClickListener);
        titleBar.rightView.setVisibility(View.GONE);
        titleBar.secondRightView.setVisibility(View.GONE);
        titleBar.h_title.setText("悦me网关");

        // Must follow setContentView, since it looks up mListView and mBindYuemeBtn in that
        // layout, and both are used right after.
        ButterKnife.inject(this);

        mListView.setOnItemClickListener(new GatewayItemClickListener(this));
        TextView emptyView = new TextView(this);
        emptyView.setText("");
        mListView.setAdapter(null);
        mListView.setFooterDividersEnabled(true);

        mBindYuemeBtn.setOnClickListener(leftClickListener);
    }

    final void refreshAdapter() {
        // The adapter is built and attached on the first call only; every call, the first
        // included, then hands it the current deviceList and redraws the list.
        if (adapter == null) {
            adapter = new YueMeGatewayAdapter(this, deviceList);
            mListView.setAdapter(adapter);
        }
        adapter.setDevices(deviceList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载绑定信息
     */
    private void loadBindState() {
        autoCancel(new GatewayLoadTask(this, this).executeOnExecutor(getTaskExecutor(), new Void[0]));
    }

    /**
     * 搜索网关设备
     */
    private void searchGateway() {
        String token = SessionManager.getInstance().getAccessToken();

        // The search key is the session access token prefixed with "21cn"; any exception from the
        // search is printed and dropped, and the list stays as it was.
        GatewayService service = GatewayServiceFactory.get().createGatewayService(null);
        try {
            service.searchDevice(this, "21cn" + token, searchCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so on first start the bind state and the search
        // are each requested twice, and again on every return to the screen.
        loadBindState();
        searchGateway();
        super.onResume();
    }

    /**
     * Set at construction, before onCreate runs, so it is already in place when the first search
     * starts.
     */
    CallBack<DeviceInfo> searchCallback = new GatewaySearchCallback(this);
}
