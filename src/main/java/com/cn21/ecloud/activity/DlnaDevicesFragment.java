/*
 * Lists DLNA media renderers on the network and hands a chosen file to a controller screen for
 * casting. The fragment binds to a UPnP service, and once it connects, UpnpServiceConnection2
 * registers DeviceListener and starts a search. Registry callbacks post DeviceAddedTask or
 * DeviceRemovedTask to the UI thread, and these edit devices and rebuild the adapter through
 * updateDeviceList. Each search schedules a 7-second message to DeviceHandler to end the loading
 * animation or the pull refresh. Tapping a row calls openController, which stores a file list in
 * the application and starts DlnaControllerActivity with the device's UDN.
 */
package com.cn21.ecloud.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.BaseTrackedFragment;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.device.DlnaDevice;
import com.cn21.ecloud.throwscreen.service.ThrowScreenService;
import com.cn21.ecloud.ui.DeviceListAdapter;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DLNA设备列表界面
 */
@SuppressLint("ValidFragment")
public class DlnaDevicesFragment extends BaseTrackedFragment {
    /**
     * Visible only while the list holds at least one device.
     */
    LinearLayout hintLayout;
    /**
     * waitingLayout and loadingAnimation form the loading indicator; loadingAnimation is the
     * loading icon's background drawable, so showLoading and hideLoading need onCreateView to have
     * run.
     */
    private LinearLayout waitingLayout;
    private ImageView loadingIcon;
    private AnimationDrawable loadingAnimation;


    /**
     * Read by the handler and listeners in this package; null until onCreateView.
     */
    XListView mListView = null;
    /**
     * Replaced on each non-empty update and set to null in onDestroy.
     */
    private DeviceListAdapter deviceAdapter;

    /**
     * Null until the service connects, which is why searchDevices and unbindUpnpService check it.
     */
    org.fourthline.cling.android.AndroidUpnpService upnpController;

    /**
     * Taken from the "shareFile" argument; null means there is nothing to cast yet, and a tap then
     * only shows the wait toast.
     */
    File shareFile;
    /**
     * Holds shareFile alone, or nothing, so openController filters a list of at most one file.
     */
    private List<File> fileList = null;

    private Uri imageUri = null;
    private boolean homeSpace = false;

    /**
     * Set by the refresh listener; while it is true the service connection does not show the
     * loading animation.
     */
    boolean refreshing = false;

    DeviceListener deviceListener = new DeviceListener();
    /**
     * The list all device changes go through; each new adapter wraps this same object, and it is
     * edited only from UI-thread tasks and searchDevices.
     */
    List<DlnaDevice> devices = new ArrayList<DlnaDevice>();
    /**
     * Set on each row tap and cleared in onDestroy.
     */
    DlnaDevice selectedDevice = null;
    XListView.ListViewListener refreshListener = new ListRefreshListener(this);

    AdapterView.OnItemClickListener mOnItemClickListener = new DeviceItemClickListener(this);

    private ServiceConnection connection = new UpnpServiceConnection2(this);

    /**
     * Receives the delayed timeouts 2541 and 2542 that the search paths schedule.
     */
    final Handler handler = new DeviceHandler(this);

    /**
     * Turns cling registry callbacks into list changes; every change is posted through
     * runOnUiThread before it touches devices or views.
     */
    class DeviceListener extends org.fourthline.cling.registry.DefaultRegistryListener {

        // 供设备增删任务访问所属的 Fragment
        final DlnaDevicesFragment fragment = DlnaDevicesFragment.this;

        @Override
        public void remoteDeviceDiscoveryStarted(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice device) {
            Logger2.i("DlnaDevicesFragMent", "remoteDeviceDiscoveryStarted()");
        }

        public void onDeviceFound(final DlnaDevice upnpDevice) {
            // The task edits the list on the UI thread instead of on the calling thread.
            getActivity().runOnUiThread(new DeviceAddedTask(this, upnpDevice));
        }

        public void onDeviceRemoved(final DlnaDevice dlnaDevice) {
            getActivity().runOnUiThread(new DeviceRemovedTask(this, dlnaDevice));
        }

        @Override
        public void remoteDeviceAdded(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice device) {
            // Only standard UPnP MediaRenderer devices are kept; a media server, or a device from
            // another namespace, is ignored.
            if (!"schemas-upnp-org".equals(device.getType().getNamespace())
                    || !"MediaRenderer".equals(device.getType().getType())) {
                return;
            }
            String friendlyName = device.getDetails().getFriendlyName();
            DlnaDevice dlnaDevice = new DlnaDevice(device, friendlyName, device.getDisplayString(), "(REMOTE) " + device.getType().getDisplayString());

            onDeviceFound(dlnaDevice);
        }

        @Override
        public void remoteDeviceRemoved(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice device) {
            // This object is built with fewer fields than the one added earlier, so removing it
            // from devices depends on DlnaDevice equality matching the two.
            DlnaDevice dldevice = new DlnaDevice(device, device.getDisplayString());
            onDeviceRemoved(dldevice);
        }

        @Override
        public void remoteDeviceDiscoveryFailed(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice device, Exception ex) {
            // A device whose discovery failed still goes through the add path, where the
            // renderer-type filter decides whether it is kept.
            remoteDeviceAdded(registry, device);
        }

        /**
         * Local devices are not listed.
         */
        @Override
        public void localDeviceAdded(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.LocalDevice device) {
        }
    }

    /**
     * Handles types 1, 2 and 3 the same way; any other type gets an unsupported-format toast. The
     * filtered list is stored in the application under the controller's class name, and the intent
     * carries that key, shareFile's index in the list (-1 if absent), the device UDN and the
     * home-space flag.
     */
    final void openController(File shareFile, DlnaDevice dldevice) {
        String udn = dldevice.getUdn().toString();
        Logger2.i("DlnaDevicesFragMent", "跳转到dlna控制页面 ，content format is " + shareFile.type + " device's udn is " + udn);
        switch (shareFile.type) {
            case 1: {

                ArrayList<File> audios = CommonUtils.filterFilesByType(fileList, 1);
                ApplicationEx app = (ApplicationEx) getActivity().getApplication();
                app.setInternalActivityParam(DlnaControllerActivity.class.getName(), audios);
                Intent intentAudio = new Intent();
                intentAudio.putExtra("index", audios.indexOf(shareFile));
                intentAudio.putExtra("dlnaListKey", DlnaControllerActivity.class.getName());
                intentAudio.putExtra("udn", udn);
                intentAudio.putExtra("isHomeSpace", homeSpace);
                intentAudio.setClass(getActivity(), DlnaControllerActivity.class);
                try {
                    startActivity(intentAudio);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    // On a failed start, the same key is passed to receiveInternalActivityParam,
                    // the counterpart of the set call above.
                    app.receiveInternalActivityParam(DlnaControllerActivity.class.getName());
                }
                break;
            }
            // Same steps as case 1 for type 2; case 3 repeats them for type 3.
            case 2:
                ArrayList<File> videos = CommonUtils.filterFilesByType(fileList, 2);
                ApplicationEx video_app = (ApplicationEx) ((BaseActivity) getActivity()).getApplication();
                video_app.setInternalActivityParam(DlnaControllerActivity.class.getName(), videos);
                Intent intentVideo = new Intent();
                intentVideo.putExtra("index", videos.indexOf(shareFile));
                intentVideo.putExtra("dlnaListKey", DlnaControllerActivity.class.getName());
                intentVideo.putExtra("udn", udn);
                intentVideo.putExtra("isHomeSpace", homeSpace);
                intentVideo.setClass(getActivity(), DlnaControllerActivity.class);
                try {
                    startActivity(intentVideo);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    video_app.receiveInternalActivityParam(DlnaControllerActivity.class.getName());
                }
                break;
            case 3:
                ArrayList<File> images = CommonUtils.filterFilesByType(fileList, 3);
                ApplicationEx image_app = (ApplicationEx) ((BaseActivity) getActivity()).getApplication();
                image_app.setInternalActivityParam(DlnaControllerActivity.class.getName(), images);
                Intent intentImage = new Intent();
                intentImage.putExtra("index", images.indexOf(shareFile));
                intentImage.putExtra("dlnaListKey", DlnaControllerActivity.class.getName());
                intentImage.putExtra("udn", udn);
                intentImage.putExtra("isHomeSpace", homeSpace);
                intentImage.setClass(getActivity(), DlnaControllerActivity.class);
                try {
                    startActivity(intentImage);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    image_app.receiveInternalActivityParam(DlnaControllerActivity.class.getName());
                }
                break;
            default:
                Toast.makeText(getActivity(), "此格式不支持云播", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Ends both refresh and load-more states and re-enables pulling; DeviceHandler calls it on
     * message 2542.
     */
    final void stopRefreshing() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setPullRefreshEnable(true);
    }

    /**
     * BIND_AUTO_CREATE creates ThrowScreenService if needed; the service arrives in
     * UpnpServiceConnection2.
     */
    private void bindUpnpService() {
        Intent intent = new Intent(getActivity(), ThrowScreenService.class);
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The listener is removed before unbinding so registry callbacks stop reaching this fragment.
     */
    private void unbindUpnpService() {
        if (upnpController != null && deviceListener != null) {
            upnpController.getRegistry().removeListener(deviceListener);
        }
        if (connection != null) {
            getActivity().unbindService(connection);
        }
    }

    /**
     * Empties the list and notifies the current adapter so stale rows vanish at once. Only when
     * the service is connected does it drop the registry's remote devices and send a fresh search;
     * before that, only the clearing happens.
     */
    final void searchDevices() {
        if (devices != null) {
            devices.clear();
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        if (upnpController != null && upnpController.getControlPoint() != null) {
            upnpController.getRegistry().removeAllRemoteDevices();
            upnpController.getControlPoint().search();
            Logger2.i("DlnaDevicesFragMent", "search devices");
        }
    }

    /**
     * Starting an animation that is already running is skipped.
     */
    final void showLoading() {
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        waitingLayout.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        waitingLayout.setVisibility(View.GONE);
    }

    /**
     * A non-empty list gets a fresh adapter, the hint row and an end to the loading indicator; a
     * null or empty list clears the adapter, shows the no-device dialog and hides the hint.
     */
    final void updateDeviceList(List<DlnaDevice> dlnadevices) {
        if (dlnadevices != null && dlnadevices.size() >= 1) {
            deviceAdapter = new DeviceListAdapter(dlnadevices, getActivity());
            mListView.setAdapter(deviceAdapter);
            hintLayout.setVisibility(View.VISIBLE);
            hideLoading();
        } else {
            mListView.setAdapter(null);
            CommonUtils.showLoadingDialog(getActivity(), "没有搜索到支持DLNA的设备", 0);
            hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Removing any pending 2542 first means repeated pulls leave one timeout, counted from the
     * latest search.
     */
    public void startSearch() {
        searchDevices();
        // 2542: 7 秒后结束下拉刷新
        handler.removeMessages(2542);
        handler.sendEmptyMessageDelayed(2542, 7000L);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until the activity exists, since bindService is called on getActivity().
        bindUpnpService();
        Logger2.d("DlnaDevicesFragMent", "onActivityCreated()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null; "shareFile", "imageUrl" and "isHomeSpace" are read from
        // it.
        shareFile = (File) getArguments().getSerializable("shareFile");
        String imageUrlStr = getArguments().getString("imageUrl");
        homeSpace = getArguments().getBoolean("isHomeSpace", false);
        fileList = new ArrayList<File>();
        fileList.clear();
        // fileList ends up either empty or holding shareFile alone.
        if (shareFile != null) {
            fileList.add(shareFile);
        }

        if (!TextUtils.isEmpty(imageUrlStr)) {
            imageUri = Uri.parse(imageUrlStr);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.spesific_list_fragment, null);
        hintLayout = (LinearLayout) v.findViewById(R.id.hint_llyt);
        waitingLayout = (LinearLayout) v.findViewById(R.id.waiting_llyt);
        loadingIcon = (ImageView) v.findViewById(R.id.loading_icon);
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        mListView = (XListView) v.findViewById(R.id.listview);
        // deviceAdapter is normally still null here, so the list starts empty until a device is
        // found.
        mListView.setAdapter(deviceAdapter);
        mListView.setXListViewListener(refreshListener);
        mListView.setRefreshTimeVisibility(View.GONE);
        mListView.setFooterDividersEnabled(false);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(mOnItemClickListener);
        Logger2.d("DlnaDevicesFragMent", "onCreateView()");

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceAdapter = null;
        selectedDevice = null;
        // Unbinding in onDestroy, not onDestroyView, keeps the service bound for the fragment's
        // whole life.
        unbindUpnpService();
        Logger2.d("DlnaDevicesFragMent", "onDestroy()");
    }

    @Override
    public void onDestroyView() {
        Logger2.d("DlnaDevicesFragMent", "destroyView");
        super.onDestroyView();
    }
}
