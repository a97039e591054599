/*
 * Runs the side menu that finds DLNA media renderers and sends the current video to one.
 * bindUpnpService binds the screen-casting service, and UpnpServiceConnection then stores the UPnP
 * service, registers RegistryListener and starts a search. Registry callbacks are posted with
 * runOnUiThread to Runnables that edit the shared devices list and redraw the menu through
 * showDevices. Tapping a device leads to openDlnaController, which launches
 * DlnaControllerActivity, and onActivityResult closes the menu when that activity returns
 * RESULT_OK. unbindUpnpService removes the listener and releases the binding.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.DlnaControllerActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.VideoBean;
import com.cn21.ecloud.device.DlnaDevice;
import com.cn21.ecloud.throwscreen.service.ThrowScreenService;
import com.cn21.ecloud.ui.DlnaDeviceAdapter;
import com.cn21.ecloud.ui.menu.RightMenuLayout;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtraController  {
	BaseActivity activity;
	private boolean isHomeSpace = false;
	
	/**
	 * A DlnaHandler bound to this controller; UpnpServiceConnection posts a delayed message to it
	 * after each connection.
	 */
	final Handler handler;
	VideoBean videoBean;
	//dlna
	RightMenuLayout dlnaMenu;
	private ImageView backButton;
	TextView checkedHint;
    TextView searchHint;
    LinearLayout connectingLayout;
    /**
     * Null until the service connects; searchDevices and unbindUpnpService do nothing with it
     * while it is null.
     */
    org.fourthline.cling.android.AndroidUpnpService upnpService;
    private ServiceConnection ServiceConnection;

    RegistryListener registryListener = new RegistryListener();
    /**
     * Shared list read and edited by the device Runnables, the item click listener and
     * DlnaHandler; its order is the adapter's row order, which DeviceItemClickListener relies on.
     */
    List<DlnaDevice> devices = new ArrayList<DlnaDevice>();
	
    DlnaDevice selectedDevice = null;

	XListView mListView;

	private View rootView;

	
	/**
	 * initView can use the listener fields declared below because Java runs all field initializers
	 * before the constructor body.
	 */
	public ExtraController(BaseActivity activity, VideoBean videoBean, boolean isHome) {
		this.ServiceConnection = new UpnpServiceConnection(this);
		this.handler  = new DlnaHandler(this);
		this.activity = activity;
		this.videoBean = videoBean;
		this.isHomeSpace = isHome;
		this.initView();
	}

	
	private XListView.ListViewListener refreshListener = new RefreshListener(this);
	private View.OnClickListener mOnClickListener = new NoMultiClickBackListener(this);
	
	private AdapterView.OnItemClickListener mItemClickListener = new DeviceItemClickListener(this);
	
	final void openDlnaController(File file, DlnaDevice device)
	{
		String udn = device.getIdentity().toString();
		Logger2.i("VideoDlnaView", "跳转到dlna控制页面 ，content format is " + file.type + " device's udn is " + udn);
		List<File> videoList = new ArrayList<File>();
		// Only the current play file is listed; after filtering by type 3 the list goes to
		// DlnaControllerActivity through the application object under that activity's class name,
		// and index is the file's place in it.
		videoList.add(this.videoBean.playFile);
		switch(file.type)
		{
		case 3:
			ArrayList<File> videos = CommonUtils.filterFilesByType(videoList, 3);
			ApplicationEx application = (ApplicationEx) this.activity.getApplication();
			application.setInternalActivityParam(DlnaControllerActivity.class.getName(), videos);
			Intent intent = new Intent();
			intent.putExtra("index", videos.indexOf(file));
			intent.putExtra("dlnaListKey", DlnaControllerActivity.class.getName());
			intent.putExtra("udn", udn);
			intent.putExtra("isHomeSpace", this.isHomeSpace);
			intent.setClass(this.activity, DlnaControllerActivity.class);
			// On a failed launch the same key is passed to receiveInternalActivityParam, pairing
			// the earlier setInternalActivityParam call.
			try {
				this.activity.startActivityForResult(intent, 0);
			} catch (Exception e) {
				CommonUtils.logException(e);
				application.receiveInternalActivityParam(DlnaControllerActivity.class.getName());
			}
			break;
		// Every file type other than 3 only shows the unsupported-format toast.
		default:
			CommonUtils.showToast(this.activity, "此格式不支持云播");
		}
	}
	
	final void finishRefresh()
	{
		mListView.stopRefresh();							
		mListView.stopLoadMore();
		mListView.setPullRefreshEnable(true);
	}
	private void initView()
	{
		// Inflated once; showMenu later puts this same rootView into the menu and changes its top
		// margin.
		rootView = activity.getLayoutInflater().inflate(R.layout.dlna_right_view, null);
		backButton = (ImageView) rootView.findViewById(R.id.dlna_back);
		checkedHint = (TextView) rootView.findViewById(R.id.tv_dlna_checked);
		searchHint = (TextView) rootView.findViewById(R.id.tv_dlna_search);
		connectingLayout = (LinearLayout) rootView.findViewById(R.id.ll_connecting);
		mListView = (XListView) rootView.findViewById(R.id.listview);
		
		mListView.setXListViewListener(refreshListener);
		mListView.setRefreshTimeVisibility(View.GONE);
		mListView.setFooterDividersEnabled(false);
		mListView.setPullRefreshEnable(true);
		mListView.setOnItemClickListener(mItemClickListener);
		backButton.setOnClickListener(mOnClickListener);
	}

	//dlna devices search
	final void searchDevices()
	{
		// Does nothing until UpnpServiceConnection has set upnpService, so a refresh before
		// binding finishes leaves the cleared list empty.
		if (upnpService != null&&upnpService.getControlPoint()!=null) {
			upnpService.getRegistry().removeAllRemoteDevices();
			upnpService.getControlPoint().search();
			Logger2.i("VideoDlnaView", "search devices");
		}
	}
	
	final void showDevices(List<DlnaDevice> devices)
	{
		// An empty or null list clears the adapter and shows the not-found hint, and the list
		// view's visibility is left unchanged.
		if (devices == null || devices.size() < 1)
		{
			mListView.setAdapter(null);
			searchHint.setVisibility(View.INVISIBLE);
			checkedHint.setText("没有找到支持DLNA的电视");
		} else {
			mListView.setVisibility(View.VISIBLE);
			searchHint.setVisibility(View.VISIBLE);
			checkedHint.setText("已检测到：");
			DlnaDeviceAdapter localAdapter = new DlnaDeviceAdapter(devices, activity);
			mListView.setAdapter(localAdapter);
		}
	}
	
	//menu view
	public void showMenu(int topMargin)
	{
		// Each opening clears the device list and starts a fresh search before the menu appears.
		this.restartSearch();
		if (dlnaMenu==null) {
			FrameLayout frameLayout = (FrameLayout) this.activity.getWindow().getDecorView();
			this.dlnaMenu = new RightMenuLayout(this.activity, frameLayout);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
			this.dlnaMenu.setWidthRatio(0.5f);
			this.dlnaMenu.setContentView(rootView, layoutParams);
		}
		((FrameLayout.LayoutParams)rootView.getLayoutParams()).topMargin = topMargin;
		this.dlnaMenu.show();
	}
	
	public void restartSearch()
	{
		if (this.devices != null)
			this.devices.clear();
		this.searchDevices();
	}
    
	public void bindUpnpService() {
		// This will start the UPnP service if it wasn't already started
		Intent intent = new Intent(this.activity, ThrowScreenService.class);
		this.activity.bindService(intent, this.ServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	public void unbindUpnpService() {
		// Both steps check upnpService, so calling this before the service has connected does
		// nothing.
		if (this.upnpService != null && this.registryListener != null) {
			this.upnpService.getRegistry().removeListener(this.registryListener);
		}
		// This will stop the UPnP service if nobody else is bound to it
		if(this.upnpService != null && this.ServiceConnection != null) {
			this.activity.unbindService(this.ServiceConnection);
		}
	}

	 protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Request code 0 matches the startActivityForResult call in openDlnaController; on success
		// the connecting view is swapped back for the list and the menu closes.
		if (requestCode==0&&resultCode==Activity.RESULT_OK) {
			connectingLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			hideMenu();
		}
	}
	public void hideMenu() {
		if (this.dlnaMenu!=null&&dlnaMenu.isShowing()) {
			dlnaMenu.dismiss();
		}
	}
	/**
	 * Turns registry events for remote MediaRenderer devices into DlnaDevice add and remove posts
	 * on the UI thread.
	 */
	class RegistryListener extends org.fourthline.cling.registry.DefaultRegistryListener
	{
		// outer controller, used by the UI-thread runnables
		final ExtraController extraController = ExtraController.this;

		@Override
        public void remoteDeviceDiscoveryStarted(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice device) {
			Logger2.i("VideoDlnaView", "remoteDeviceDiscoveryStarted()");
        	
        }
        
		// discovery failure is handed to the base class's (Registry, Device) callback
		@Override
        public void remoteDeviceDiscoveryFailed(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice device, Exception ex) {
			deviceAdded(registry, (org.fourthline.cling.model.meta.Device) device);
        }

		// only MediaRenderer devices are listed
		@Override
        public void remoteDeviceAdded(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice device) {
			// Any other device type, such as a media server, is ignored and never reaches the
			// devices list.
			if ("schemas-upnp-org".equals(device.getType().getNamespace()) && "MediaRenderer".equals(device.getType().getType()))
			{
				String name = device.getDetails().getFriendlyName();
				String udn = device.getDisplayString();
				String extra = "(REMOTE) " + device.getType().getDisplayString();
				DlnaDevice dlnaDevice = new DlnaDevice(device, name, udn, extra);
				deviceAdded(dlnaDevice);
			}
        }

		@Override
		public void remoteDeviceRemoved(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice device) {
			// Built with only the display string, so it has to be equal to the listed entry for
			// DeviceRemovedRunnable's remove to take effect.
			DlnaDevice dlnaDevice = new DlnaDevice(device, device.getDisplayString());
			deviceRemoved(dlnaDevice);
        }
		
		@Override
		public void localDeviceAdded(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.LocalDevice device)
		{
			
		}

		/**
		 * Both posting methods hand the work to the activity's UI thread, where the devices list
		 * and the views are changed.
		 */
		public void deviceAdded(final DlnaDevice device) {
			activity.runOnUiThread(new DeviceAddedRunnable(this, device));
		}
		
		public void deviceRemoved(final DlnaDevice device) {
			activity.runOnUiThread(new DeviceRemovedRunnable(this, device));
		}
    }
}
