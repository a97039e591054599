/*
 * Screen that searches for gateway devices for the signed-in user and lets the user bind one.
 * onCreate starts with an empty DeviceList, sets up the title bar and list, then starts a search
 * whose results go to BindGatewaySearchCallback. refreshAdapter shows deviceList, and bindDevice
 * runs BindDeviceTask on the serial executor. The callbacks and the task all receive this
 * activity, so they can reach the package-private deviceList, adapter and confirmDialog.
 */
package com.cn21.ecloud.home;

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
import com.cn21.ecloud.home.adapter.GatewayBindAdapter;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.common.CallBack;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.family.netapi.service.GatewayService;
import com.cn21.sdk.gateway.netapi.bean.DeviceInfo;
import com.cn21.sdk.family.netapi.bean.DeviceList;

public class BindGatewayAcitivity extends BaseActivity {

    @InjectView(R.id.listview_bind_yueme)
    ListView mListView;
    @InjectView(R.id.show_txt) TextView mShowTv;


    GatewayBindAdapter adapter;
    DeviceList deviceList;
    /**
     * When this dialog is showing, onBackPressed dismisses it and clears the reference.
     */
    ConfirmDialog2 confirmDialog;

    private TitleBar titleBar;

    /**
     * Field initializers run before onCreate, so this listener and searchCallback exist before
     * initView and searchDevices use them.
     */
    private View.OnClickListener clickListener = new BindGatewayBackListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bind_yueme);

        // deviceList must exist before the search starts; refreshAdapter later builds the adapter
        // on whatever this field holds then.
        deviceList = new DeviceList();
        initView();
        searchDevices();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_left_rlyt.setOnClickListener(clickListener);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.rightMenuButton.setVisibility(View.GONE);
        titleBar.h_title.setText("绑定");
        // inject must come before any use of mListView or mShowTv, which stay null until it runs.
        ButterKnife.inject(this);
        // With no adapter the list counts as empty, so the empty view installed next is shown and
        // mShowTv is hidden.
        mListView.setAdapter(null);
        ensureEmptyView();
        if (mListView.getEmptyView().getVisibility() == View.VISIBLE) {
            mShowTv.setVisibility(View.GONE);
        } else {
            mShowTv.setVisibility(View.VISIBLE);
        }
    }

    final void refreshAdapter() {
        // The adapter is built only once and later calls only notify it; mShowTv is kept opposite
        // to the empty view's visibility.
        if (adapter == null) {
            adapter = new GatewayBindAdapter(BindGatewayAcitivity.this, deviceList, new BindGatewayAdapterCallback(this));
            mListView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        if (mListView.getEmptyView().getVisibility() == View.VISIBLE) {
            mShowTv.setVisibility(View.GONE);
        } else {
            mShowTv.setVisibility(View.VISIBLE);
        }
    }

    final void searchDevices() {
        // The search key is 21cn followed by the user id, so user 1001 searches for 21cn1001. An
        // exception from starting the search is only logged.
        long ownerId = FamilyService2.getInstance().getUserId();
        GatewayService gatewayService = FamilyServiceFactory.get().createGatewayService(null);

        try {
            gatewayService.searchDevice(this, "21cn"+ownerId, searchCallback);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    CallBack<DeviceInfo> searchCallback = new BindGatewaySearchCallback(this);

    final void bindDevice(DeviceInfo deviceInfo, int position) {
        // The serial executor runs bind tasks one after another, and the task is passed to
        // addAutoCancel.
        addAutoCancel(new BindDeviceTask(this, this, deviceInfo, position)
                .executeOnExecutor(getSerialExecutor(), new Void[0]));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // A showing confirm dialog takes the first back press; only the next press leaves the
        // screen.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * 确保一个空的View作为缺省显示
     */
    private void ensureEmptyView() {
    	// Runs only when there is no empty view yet. The inflated root is cast to LinearLayout so
    	// its content can be centred. It is added to the list's parent so it can be drawn; with no
    	// parent it is registered but never shown.
    	if(mListView.getEmptyView() == null) {
    		View emptyView = LayoutInflater.from(this).inflate(R.layout.bind_yueme_emptyview, null);
    		TextView tipTv = (TextView) emptyView.findViewById(R.id.empty_btn);
    		tipTv.setOnClickListener(new EmptyViewButtonListener(this));
    		
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    		emptyView.setLayoutParams(lp);
			((LinearLayout) emptyView).setGravity(Gravity.CENTER);
			
			ViewGroup parent = (ViewGroup) mListView.getParent();
			if (parent != null) {
				parent.addView(emptyView);
			}
			
			mListView.setEmptyView(emptyView);
    		
    	}
    }

}
