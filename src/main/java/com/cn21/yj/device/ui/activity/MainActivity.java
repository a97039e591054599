/*
 * Runs the device-list home screen: it loads the user's devices through DeviceCloudLinePresenter,
 * shows them in a RecyclerView, and sends taps on each row to live view, settings, cloud playback,
 * messages or sharing. Loading starts in loadDevices, and the presenter answers through
 * showDevices, showEmpty or showError. showDevices then hands the list to DeviceListLoader, which
 * can schedule another status refresh ten seconds later. Dialogs passed to showDialog wait in one
 * queue, so only one is on screen at a time. onResume consumes one-shot intent extras and a static
 * flag to open message, bind or cloud-order screens, and EventBus events from other screens patch
 * rows or trigger reloads.
 */
package com.cn21.yj.device.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.InputDialog;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.net.ResultCallback;
import com.cn21.yj.app.utils.AppConfig;
import com.cn21.yj.app.utils.AppInitializer;
import com.cn21.yj.app.utils.BillUtil;
import com.cn21.yj.app.utils.DeviceCodeUtils;
import com.cn21.yj.app.utils.DeviceResourceUtil;
import com.cn21.yj.app.utils.EnvManager;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.cloud.logic.CloudOrderLogic;
import com.cn21.yj.cloud.model.CloudServiceBill;
import com.cn21.yj.cloud.model.InterfaceLogBean;
import com.cn21.yj.cloud.ui.activity.CloudPackageBindDeviceActivity;
import com.cn21.yj.cloud.ui.activity.CloudServiceOrderListActivity;
import com.cn21.yj.cloud.ui.activity.CloudHistoryVideoListActivity;
import com.cn21.yj.device.adapter.DeviceListAdapter;
import com.cn21.yj.device.logic.DeviceCloudLinePresenter;
import com.cn21.yj.device.service.CameraAbilityApi;
import com.cn21.yj.device.logic.DeviceInfoLoader;
import com.cn21.yj.device.logic.DeviceListLoader;
import com.cn21.yj.device.service.DeviceStatusService;
import com.cn21.yj.device.service.DeviceUtils;
import com.cn21.yj.device.logic.PromotionManager;
import com.cn21.yj.device.logic.ShareManager;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.MarketingInfo;
import com.cn21.yj.device.ui.widget.ActionMenu;
import com.cn21.yj.device.ui.widget.ActionMenuPopup;
import com.cn21.yj.device.ui.widget.DeviceItemDecoration;
import com.cn21.yj.device.ui.widget.EmptyDeviceView;
import com.cn21.yj.device.ui.widget.MarketingDialog;
import com.cn21.yj.device.ui.widget.WrapContentLinearLayoutManager;
import com.cn21.yj.doorbell.service.DoorbellApi;
import com.cn21.yj.doorbell.model.DoorbellDeviceInfoBean;
import com.cn21.yj.doorbell.model.DoorbellElectricBean;
import com.cn21.yj.doorbell.ui.activity.DoorbellLiveActivity;
import com.cn21.yj.doorbell.ui.activity.DoorbellMainActivity;
import com.cn21.yj.doorbell.ui.activity.OtherDoorbellLiveActivity;
import com.cn21.yj.monitor.ui.activity.MonitorActivity;
import com.cn21.yj.netconfig.helper.NetConfigHelper;
import com.cn21.yj.netconfig.model.DeviceBindInfo;
import com.cn21.yj.netconfig.ui.activity.ScanAddDeviceActivity;
import com.dratelor.AppConsts;
import com.dratelor.JniUtil;
import com.dratelor.SovUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view (showDevices, showEmpty, showError) and as the single click
 * listener for the four header views wired in initHeader.
 */
public class MainActivity extends BaseActivity2 implements View.OnClickListener, DeviceCloudLinePresenter.DeviceCloudLineView {
    /**
     * Assigned to this in onCreate; every dialog, helper and permission request below uses it, so
     * none of them may be built before onCreate runs.
     */
    Context context;

    /**
     * Static so startCloudOrderList can set it before any instance exists or while one is paused;
     * onResume reads it and clears it, so each request opens the order list once.
     */
    private static boolean openCloudOrderListOnResume = false;

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Static map keyed by device code, filled by recordDeviceCodes after each showDevices and
     * cleared in onDestroy. Values are always true, so only the presence of a key carries
     * information. Being static and public, it outlives a single screen until onDestroy clears it.
     */
    public static Map<String, Boolean> notifiedDeviceCodes = new HashMap<>();

    /**
     * Filled and cleared at the same points and with the same keys as notifiedDeviceCodes, so the
     * two differ only if code outside this class edits one of them.
     */
    public static Map<String, Boolean> shownDeviceCodes = new HashMap<>();

    /**
     * Created in onCreate with at set to 4 and handed to the presenter before every load through
     * setLogBean.
     */
    private InterfaceLogBean logBean;

    private ImageView headerBack;
    private ImageView headerPlus;
    private ImageView headerHelp;
    private TextView headerTitle;

    private RecyclerView deviceRecyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private DeviceListAdapter deviceAdapter;

    private DeviceCloudLinePresenter deviceController;
    private DeviceListLoader deviceListLoader;

    /**
     * Used only by showCloudPackageHint, which guards itself with marketingChecked, so the package
     * query runs at most once per instance.
     */
    private CloudOrderLogic cloudPackageLogic;
    PromotionManager marketingLogic;
    /**
     * Created lazily by activateDevice or deactivateDevice and then reused for later calls.
     */
    private ShareManager deviceActivator;

    private EmptyDeviceView emptyDeviceView;
    /**
     * Built on the first bind request in onResume, and its dialogs are routed into this activity's
     * dialog queue.
     */
    private NetConfigHelper deviceBindHandler;

    private ActionMenuPopup plusMenu;
    /**
     * Holds the menu items built in initHeader; the popup in plusMenu is created from it on the
     * first tap of the plus icon.
     */
    private ActionMenu plusMenuBuilder;

    private CommStateView commStateView;

    /**
     * Once true, showCloudPackageHint does nothing. showEmpty and the message or bind launch paths
     * in onResume set it, so the cloud-package hint is suppressed in those cases.
     */
    private boolean marketingChecked = false;
    /**
     * Ensures loadMarketing runs at most once per instance, whether the first load result comes
     * through showDevices or showEmpty.
     */
    private boolean marketingShown = false;
    /**
     * Position of the next promotion to show. It only increases and is never reset, so each
     * promotion in a list is offered at most once per instance.
     */
    int marketingIndex = 0;

    /**
     * True from loadDevices until showDevices, showEmpty or showError clears it; onResume skips
     * its stale-status refresh while a load is in flight.
     */
    private boolean loadingDevices = false;

    /**
     * Created during construction on the main thread, so its delayed refreshes run on the UI
     * thread; onDestroy removes every pending callback.
     */
    private Handler handler = new Handler();

    /**
     * Dialogs waiting to be shown. currentDialog is the one on screen, or null when the queue may
     * advance; see showDialog.
     */
    private Queue<Dialog> dialogQueue = new ConcurrentLinkedQueue<>();
    private Dialog currentDialog = null;

    public static void start(Context context) {
        // Plain launch with no extras, so onResume finds no message, QR code or bind info to act
        // on.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both extras are read in onResume, which blanks them after use so a later resume does not
     * start the same bind again.
     */
    public static void startWithBindInfo(Context context, String qrcode, DeviceBindInfo deviceBindInfo) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("qrcode", qrcode);
        intent.putExtra("deviceBindInfo", deviceBindInfo);
        context.startActivity(intent);
    }

    /**
     * The key "toMesssage" is spelled with three s's here and in onResume; the two must change
     * together or the message screen never opens.
     */
    public static void startToMessage(Context context,
                                      String deviceCode, String deviceName,
                                      String date, String msg, int shareFlag) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("toMesssage", true);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("shareFlag", shareFlag);
        intent.putExtra("date", date);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    /**
     * Queued rather than shown directly, so it appears after whatever dialog is already visible,
     * such as the marketing dialog that produced the bill.
     */
    private void showClaimSuccessDialog(final CloudServiceBill bill) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setContent(null, "领取成功！", "请前往云储存服务列表为该云回看套餐选择一个使用设备");
        dialog.setPositiveButton("立即前往", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudPackageBindDeviceActivity.start(context, bill);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("下次再说", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        showDialog(dialog);
    }

    /**
     * Sends the code the user typed in showActivateCodeDialog. On success the row is marked
     * activated and opened. On a counted failure, a remaining count of zero or less triggers the
     * fail dialog, whose button deactivates and removes the device.
     */
    private void activateDevice(final DeviceInfo deviceInfo, String activateCode) {
        if (deviceActivator == null) {
            deviceActivator = new ShareManager(context);
        }

        String phoneNumber = NetworkUtils.getPhoneNumber();

        deviceActivator.activate(deviceInfo.deviceCode, deviceInfo.hostPhoneId, phoneNumber, activateCode, new ShareManager.ActivateCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show(context, "激活成功");
                // 激活成功后再进入设备
                deviceInfo.activateStatus = 1;
                openDevice(deviceInfo);
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(context, message);
            }

            @Override
            public void onError(String message, int remaining) {
                ToastUtils.show(context, message);
                // For example, remaining == 0 after a wrong code shows the toast and then queues
                // the fail dialog; remaining == 2 shows only the toast.
                if (remaining <= 0) {
                    showActivateFailDialog(deviceInfo, "此设备未在规定次数内输入正确激活码，请好友重新分享");
                }
            }
        });
    }

    /**
     * Shows the promotions one after another, advancing on close or cancel. With three promotions:
     * the index goes 0→1 and item 0 is shown; closing it goes 1→2 and shows item 1; closing that
     * goes 2→3 and shows item 2; after that the index equals the size and the method does nothing.
     * Claiming a bill ends the chain and queues the claim-success dialog instead.
     */
    private void showMarketingDialog(final List<MarketingInfo> marketingList) {
        if (marketingIndex < marketingList.size()) {
            marketingIndex ++;
            final MarketingDialog marketingDialog = new MarketingDialog(context);
            marketingDialog.setMarketing(marketingList.get(marketingIndex - 1), new MarketingDialog.MarketingClickListener() {
                @Override
                public void onReceived(CloudServiceBill bill) {
                    marketingDialog.dismiss();
                    showClaimSuccessDialog(bill);
                }

                @Override
                public void onClose() {
                    // dismiss does not fire the cancel listener, so closing through the button
                    // advances the chain exactly once; back-press or outside-tap cancels advance
                    // it through onCancel instead.
                    marketingDialog.dismiss();
                    showMarketingDialog(marketingList);
                }
            });
            marketingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showMarketingDialog(marketingList);
                }
            });
            showDialog(marketingDialog);
        }
    }

    /**
     * Receives status results from DeviceListLoader. When updated is true it schedules another
     * refreshDevices ten seconds later, so polling repeats for as long as the loader keeps
     * reporting updates. onDestroy removes any pending run.
     */
    DeviceListLoader.DeviceListCallback deviceListCallback = new DeviceListLoader.DeviceListCallback() {
        @Override
        public void onDevicesLoaded(ArrayList<DeviceInfo> deviceInfos, boolean updated) {
            if (deviceAdapter != null) {
                deviceAdapter.setDevices(deviceInfos);
                // Passes PAYLOAD_UPDATE so rows can rebind partially rather than fully redraw the
                // whole list.
                deviceAdapter.notifyItemRangeChanged(0, deviceInfos.size(), DeviceListAdapter.PAYLOAD_UPDATE);
            }
            if (updated) {
                // 10s后再刷新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "delay refresh deviceCode");
                        refreshDevices();
                    }
                }, 10 * 1000);
            }
        }
    };

    /**
     * Adds each device code not yet present as a key with value true; existing keys are left
     * untouched. Returns early when either argument is null, which happens when showDevices
     * receives a null list. For a map holding {A} and a list [A, B], the map becomes {A, B}.
     */
    private void recordDeviceCodes(Map map, ArrayList<DeviceInfo> mList) {
        if (map == null || mList == null) {
            return;
        }
        if (map.isEmpty()) {
            for (int i = 0; i < mList.size(); i++) {
                map.put(mList.get(i).deviceCode, true);
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                if (!map.containsKey(mList.get(i).deviceCode)) {
                    map.put(mList.get(i).deviceCode, true);
                }
            }
        }
    }

    /**
     * The only button both dismisses the dialog and deactivates the device, so acknowledging the
     * message always removes the shared device from the list.
     */
    private void showActivateFailDialog(final DeviceInfo deviceInfo, String message) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setContent(null, message, null);
        dialog.setPositiveButton("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deactivateDevice(deviceInfo);
            }
        });

        showDialog(dialog);
    }

    /**
     * Pulls the time out of the bell message and stores it per device before the doorbell screen
     * opens. The text from the first full-width "（" onward is taken and its full-width brackets
     * are stripped, so "X（T）" becomes "T", which BillUtil.parseBellTime then converts. If there is
     * no "（", indexOf returns -1 and substring throws; the catch swallows that and nothing is
     * saved.
     */
    private void reportBellMessage(DeviceInfo deviceInfo) {
        try {
            String deviceCode = deviceInfo.deviceCode;
            if (TextUtils.isEmpty(deviceInfo.bellMessage)) {
                return;
            }
            int index = deviceInfo.bellMessage.indexOf("（");
            String timeString = deviceInfo.bellMessage.substring(index).replace("）", "").replace("（", "");
            timeString = BillUtil.parseBellTime(timeString);
            if (!TextUtils.isEmpty(timeString)) {
                DeviceUtils.saveBellTime(deviceCode, timeString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the row is given status 3 and dropped from the adapter's list in place. An
     * emptied list switches to the empty view through showEmpty instead of redrawing an empty
     * RecyclerView.
     */
    private void deactivateDevice(final DeviceInfo deviceInfo) {
        if (deviceActivator == null) {
            deviceActivator = new ShareManager(context);
        }
        String phoneNumber = NetworkUtils.getPhoneNumber();
        deviceActivator.deactivate(deviceInfo.deviceCode, deviceInfo.hostPhoneId, phoneNumber, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                deviceInfo.activateStatus = 3;
                deviceAdapter.getDevices().remove(deviceInfo);
                if (deviceAdapter.getDevices().isEmpty()) {
                    showEmpty();
                } else {
                    deviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errMessage) {
                ToastUtils.show(context, errMessage);
            }
        });
    }

    /**
     * Retry action attached to the error state by showError; it reruns the full load, including
     * the network check.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadDevices();
        }
    };

    /**
     * Reloads the whole list after a successful unbind so the removed device disappears; errors
     * are ignored silently.
     */
    private void unbindDevice(String deviceCode) {
        Log.i(TAG, "deviceUnbind:" + deviceCode);
        deviceController.unbind(deviceCode, new CameraAbilityApi.DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                loadDevices();
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Wires the header views and builds the plus-menu items. The grid-live icon starts disabled
     * and dimmed to alpha 150, and showDevices enables it (alpha 255) only when the list is
     * non-empty.
     */
    private void initHeader() {
        headerBack = findViewById(R.id.header_back);
        headerPlus = findViewById(R.id.header_plus);
        headerHelp = findViewById(R.id.header_help);
        headerTitle = findViewById(R.id.header_title);

        headerTitle.setText(getResources().getString(R.string.yj_app_name));
        headerHelp.setImageResource(R.drawable.yj_comm_header_grid_live);

        headerTitle.setOnClickListener(this);
        headerPlus.setVisibility(View.VISIBLE);
        headerHelp.setVisibility(View.VISIBLE);
        headerBack.setOnClickListener(this);
        headerPlus.setOnClickListener(this);
        headerHelp.setOnClickListener(this);
        headerHelp.setEnabled(false);
        headerHelp.setImageAlpha(150);

        // Each item dismisses the popup before navigating. plusMenu is created in onClick before
        // any item can be tapped, so it is non-null when these listeners run.
        plusMenuBuilder = new ActionMenu(context)
                .addItem(R.drawable.yj_main_menu_device, "添加设备", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plusMenu.dismiss();
                        addDevice();
                    }
                })
                .addItem(R.drawable.yj_main_menu_cloud, context.getString(R.string.yj_cloud_service_title), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plusMenu.dismiss();
                        CloudServiceOrderListActivity.start(context);
                    }
                })
                .addItem(R.drawable.yj_comm_header_help, "帮助信息",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                plusMenu.dismiss();
                                HelpActivity.start(MainActivity.this);
                            }
                        });
    }

    /**
     * Shown with dialog.show() rather than showDialog, so it does not wait in the queue and can
     * appear above a queued dialog.
     */
    private void confirmStopShare(DeviceInfo deviceInfo) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setContent(null, "确认中断分享", "中断分享后，您将无法查看设备画面");
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopShare(deviceInfo);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Used for doorbells that are not the new kind; errors are ignored, and a non-null result
     * updates the matching row's status and battery.
     */
    private void loadDoorbellElectric(final String deviceCode) {
        DoorbellApi doorbellApi = new DoorbellApi(context);
        doorbellApi.fetchElectric(deviceCode, new ResultCallback<DoorbellElectricBean>() {
            @Override
            public void onError(String errMessage) {
            }

            @Override
            public void onSuccess(DoorbellElectricBean result) {
                if (result != null) {
                    deviceAdapter.updateDoorbellStatus(deviceCode, result.deviceStatus, result.battery);
                }
            }
        });
    }

    /**
     * The state view and recycler must exist before loadDevices runs, because its offline path
     * calls showError, which touches both views.
     */
    private void initDeviceList() {
        emptyDeviceView = findViewById(R.id.empty_device_view);
        emptyDeviceView.setAddDeviceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDevice();
            }
        });

        commStateView = findViewById(R.id.comm_state_view);
        deviceRecyclerView = findViewById(R.id.device_recyview);
        deviceRecyclerView.setScrollbarFadingEnabled(true);
        layoutManager = new WrapContentLinearLayoutManager(this);
        deviceRecyclerView.setLayoutManager(layoutManager);
        deviceRecyclerView.addItemDecoration(new DeviceItemDecoration(this));
        deviceRecyclerView.setHasFixedSize(true);

        deviceAdapter = new DeviceListAdapter(context);
        deviceAdapter.setItemListener(deviceItemListener);
        deviceRecyclerView.setAdapter(deviceAdapter);
    }

    /**
     * Index-based row actions. Each handler looks the device up in the adapter's current list, so
     * the index must match what the adapter is showing.
     */
    private DeviceListAdapter.ItemClickListener deviceItemListener = new DeviceListAdapter.ItemClickListener() {
        @Override
        public void onClickDevice(int index) {
            // 跳转到监控画面
            DeviceInfo deviceInfo = deviceAdapter.getDevice(index);
            // Shared devices go by activation status: 1 opens the device, 2 asks for the code, 4
            // shows the expired-share dialog, and any other value only shows a toast. Devices that
            // are not shared open directly.
            if (deviceInfo.shareFlag != 0) { // 共享设备
                if (deviceInfo.activateStatus == 1) {
                    // 已激活，直接进入
                    openDevice(deviceInfo);
                } else if (deviceInfo.activateStatus == 2) {
                    showActivateCodeDialog(deviceInfo);
                } else if (deviceInfo.activateStatus == 4) {
                    showActivateFailDialog(deviceInfo, "此设备未在有效期内激活，请好友重新分享");
                } else {
                    ToastUtils.show(context, "无效状态");
                }
            } else {
                openDevice(deviceInfo);
            }
        }

        @Override
        public void onSettingClick(int index) {
            // 跳转到设备设置页
            DeviceInfo deviceInfo = deviceAdapter.getDevice(index);
            DeviceSettingActivity2.start(MainActivity.this, deviceInfo);
            EventTracker.track("yj_main_setting");
        }

        @Override
        public void onCloudClick(int index) {
            // 跳转到云回看
            DeviceInfo deviceInfo = deviceAdapter.getDevice(index);
            if (deviceInfo == null) {
                return;
            }
            // fwverType -1 is the not-authorized marker that openDevice also checks; instead of
            // navigating, the device's status is queried and explained.
            if (deviceInfo.fwverType == -1) {
                showNotAuthDialog(deviceInfo);
                return;
            }
            CloudHistoryVideoListActivity.start(MainActivity.this, deviceInfo);
            EventTracker.track("yj_main_cloud");
        }

        @Override
        public void onMessageClick(int index) {
            // 跳转到历史消息页
            DeviceInfo deviceInfo = deviceAdapter.getDevice(index);
            if (deviceInfo == null) {
                return;
            }
            if (deviceInfo.fwverType == -1) {
                showNotAuthDialog(deviceInfo);
                return;
            }
            // Type-15 devices use the message button for live view. A new doorbell with
            // deviceStatus 1 opens DoorbellLiveActivity. Otherwise the condition reduces to "live
            // unsupported or deviceStatus == 1" and opens OtherDoorbellLiveActivity. For example,
            // a doorbell that supports live but has a status other than 1 falls through to the
            // toast.
            if (DeviceCodeUtils.getDeviceType(deviceInfo.deviceCode) == 15) {
                if (DeviceCodeUtils.isNewDoorbell(deviceInfo.deviceCode)
                        && deviceInfo.deviceStatus == 1) {
                    DoorbellLiveActivity.startLive(context, deviceInfo, deviceInfo.battery);
                } else if (DeviceCodeUtils.isLiveUnsupported(deviceInfo.deviceCode) ||
                        (!DeviceCodeUtils.isLiveUnsupported(deviceInfo.deviceCode) && deviceInfo.deviceStatus == 1)) {
                    OtherDoorbellLiveActivity.startWithStatus(context, deviceInfo, deviceInfo.deviceStatus);
                } else {
                    ToastUtils.show(MainActivity.this, getString(R.string.yj_doorbell_not_live));
                }

            } else {
                MessageActivity.start(MainActivity.this,
                        deviceInfo.deviceCode, deviceInfo.cameraNickName, deviceInfo.shareFlag);
            }
        }

        @Override
        public void onShareClick(int index) {
            // 跳转到好友共享页
            final DeviceInfo deviceInfo = deviceAdapter.getDevice(index);
            if (deviceInfo == null) {
                return;
            }
            if (deviceInfo.fwverType == -1) {
                showNotAuthDialog(deviceInfo);
                return;
            }
            // 好友共享
            if (deviceInfo.shareFlag == 0) {
                int shareCount = deviceInfo.shareCount;
                if (shareCount <= 0) {
                    CameraAddMemberActivity.start(context, deviceInfo, "");
                } else if (shareCount > 0) {
                    CameraShareActivity.start(context, deviceInfo);
                }
            }
            EventTracker.track("yj_shareDevice_click");
        }
    };

    /**
     * Uses a fresh ShareManager rather than deviceActivator and reloads the full list on success
     * so the stopped share disappears.
     */
    private void stopShare(DeviceInfo deviceInfo) {
        ShareManager deviceShareHandler = new ShareManager(context);
        deviceShareHandler.stopShare(deviceInfo.deviceCode, deviceInfo.hostPhoneId, NetworkUtils.getPhoneNumber(), new ResultCallback<Void>() {
            @Override
            public void onError(String errMessage) {
                ToastUtils.show(context, errMessage);
            }

            @Override
            public void onSuccess(Void result) {
                ToastUtils.show(context, "中断成功");
                loadDevices();
            }
        });
    }

    private void addDevice() {
        // Request code 2 distinguishes this camera request from the storage request in
        // requestStoragePermission; results come back through onRequestPermissionsResult.
        PermissionUtils.request(context, 2, new String[]{"android.permission.CAMERA"}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                ScanAddDeviceActivity.start(context);
                EventTracker.track("yj_add_device_scan");
            }

            @Override
            public void onDenied() {
                ToastUtils.show(context, context.getString(R.string.yj_add_device_need_camera_permission));
            }
        });
    }

    /**
     * Input is limited to 7 numeric characters, and the OK handler checks the trimmed length so
     * shorter entries are rejected. For example, "12345" shows the 7-digit toast and keeps the
     * dialog open, while "1234567" starts activation and closes it.
     */
    private void showActivateCodeDialog(final DeviceInfo deviceInfo) {
        final InputDialog dialog = new InputDialog(context);
        dialog.setContent("请输入激活码", "", getString(R.string.yj_comm_cancel), getString(R.string.yj_comm_ok));
        dialog.setMaxLength(7);
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setBackgroundRes(R.drawable.yj_share_activate_code_edit_bg);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = dialog.getText().trim();
                if (code.length() != 7) {
                    ToastUtils.show(context, "激活码应为7位数字");
                } else {
                    activateDevice(deviceInfo, code);
                    dialog.dismiss();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        showDialog(dialog);
    }

    private void requestStoragePermission() {
        // Request code 1. AppInitializer and the native SDK are initialized only after this
        // permission is granted; on denial only a toast is shown.
        PermissionUtils.request(context, 1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                AppInitializer.init(context);

                initSdk();
            }

            @Override
            public void onDenied() {
                ToastUtils.show(context, context.getString(R.string.yj_need_storage));
            }
        });
    }

    /**
     * Asks the loader to check the statuses of the devices currently shown. It does nothing when
     * the list is null or empty, which also stops the ten-second polling chain.
     */
    private void refreshDevices() {
        ArrayList<DeviceInfo> deviceInfos = deviceAdapter.getDevices();
        if (deviceInfos != null && deviceInfos.size() > 0) {
            deviceListLoader.notifyDevices(deviceListCallback, deviceInfos);
        }
    }

    private void loadDevices() {
        // Offline: showError first resets the views to the server-error state, then showNetError
        // switches the state view to the network variant, so the order of these two calls matters.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showError(getString(R.string.yj_comm_network_error));
            commStateView.showNetError();
            return;
        }

        // Cleared only by showDevices, showEmpty or showError, so onResume will not start a status
        // refresh until one of them arrives.
        loadingDevices = true;

        deviceController.setLogBean(logBean);
        deviceController.attachView(this);
    }

    /**
     * Runs at most once per instance because the flag is set before querying. A hint is queued
     * only when an available package exists, and query errors are ignored.
     */
    private void showCloudPackageHint() {
        if (marketingChecked) {
            return;
        }
        marketingChecked = true;
        cloudPackageLogic.queryPackage(true, new CloudOrderLogic.PackageCallback() {
            @Override
            public void onPackageQueried(boolean hasAvailable) {
                if (!hasAvailable) {
                    return;
                }
                final ConfirmDialog2 dialog = new ConfirmDialog2(context);
                dialog.setContent(null, getString(R.string.yj_comm_available_cLoud_package), null);
                dialog.setPositiveButton(getString(R.string.yj_comm_go_available_cLoud_package), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CloudServiceOrderListActivity.start(MainActivity.this);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                showDialog(dialog);
            }

            @Override
            public void onPackageQueryError(boolean hasOrder) {
            }
        });
    }

    /**
     * Uptime stamps of the last five title taps, oldest first; used only in debug builds.
     */
    long[] tapTimes = new long[5];

    /**
     * Shifts the stamps left and appends the current one, then compares the newest with the
     * oldest. Taps at 0, 400, 800, 1200 and 1600 ms give 1600 < 2000, so the toast shows, the
     * array resets, and the list reloads. Until five real taps exist the oldest slot is 0, and
     * uptime since boot makes the difference far larger than 2000.
     */
    private void showEnvironmentToast() {
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        if (tapTimes[tapTimes.length - 1] - tapTimes[0] < 2000) {
            tapTimes = new long[5];
            String message;
            if (EnvManager.isReleaseEnv()) {
                message = "正式环境";
            } else {
                message = "测试环境";
            }
            ToastUtils.show(context, message);
            loadDevices();
        }
    }

    /**
     * Promotions come first; only when there are none, or the query fails, does the flow fall
     * through to the cloud-package hint. On the empty-list path showEmpty has already set
     * marketingChecked, so that fallback does nothing there.
     */
    private void loadMarketing() {
        if (marketingLogic == null) {
            marketingLogic = new PromotionManager(context);
        }

        marketingLogic.query(new PromotionManager.PromotionCallback() {
            @Override
            public void onSuccess(List<MarketingInfo> marketingInfos) {
                if (marketingInfos != null && marketingInfos.size() > 0) {
                    showMarketingDialog(marketingInfos);
                } else {
                    showCloudPackageHint();
                }
            }

            @Override
            public void onError(String message) {
                // 营销广告加载失败 继续流程
                showCloudPackageHint();
            }
        });
    }

    @Override
    public void showError(String message) {
        loadingDevices = false;
        deviceRecyclerView.setVisibility(View.GONE);
        emptyDeviceView.setVisibility(View.GONE);
        commStateView.showServerError();
        commStateView.setButton(getString(R.string.yj_comm_refresh), refreshClickListener);
        commStateView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(message)) {
            commStateView.setText(getString(R.string.yj_comm_server_error));
        } else {
            commStateView.setText(message);
        }
    }

    @Override
    public void showEmpty() {
        loadingDevices = false;
        deviceRecyclerView.setVisibility(View.GONE);
        emptyDeviceView.setVisibility(View.VISIBLE);
        commStateView.setVisibility(View.GONE);
        marketingChecked = true;
        if (!marketingShown) {
            marketingShown = true;
            loadMarketing();
        }
    }

    /**
     * Enqueues the dialog, if one is given, and shows the head of the queue when nothing is on
     * screen. Dismissing the shown dialog clears currentDialog and calls showDialog(null) to
     * advance. The dismiss listener is set after show and replaces any dismiss listener the caller
     * set earlier, so callers must react to dismissal through their button handlers instead.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null) {
            dialogQueue.offer(dialog);
        }
        if (currentDialog == null) {
            currentDialog = dialogQueue.poll();
            if (currentDialog != null) {
                currentDialog.show();
                currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        currentDialog = null;
                        showDialog(null);
                    }
                });
            }
        }
    }

    /**
     * Shows a loading state and asks for the device's status. On error it shows a toast; on
     * not-authorized it shows an explanation; when an upgrade is available it offers firmware
     * upgrade. Each branch returns early if the activity is finishing, and the dialogs here bypass
     * the queue.
     */
    public void showNotAuthDialog(final DeviceInfo deviceInfo) {
        final DeviceStatusService deviceStatusService = new DeviceStatusService(context);
        deviceStatusService.showLoading();
        deviceStatusService.queryStatus(deviceInfo.deviceCode, new DeviceStatusService.DeviceStatusListener() {
            @Override
            public void onError(String message) {
                if (isFinishing()) {
                    return;
                }
                deviceStatusService.hideLoading();
                ToastUtils.show(context, message);
            }

            @Override
            public void onNotAuth(String deviceCode) {
                if (isFinishing()) {
                    return;
                }
                deviceStatusService.hideLoading();
                final ConfirmDialog2 dialog = new ConfirmDialog2(context);
                dialog.setContent(null, null, getString(R.string.yj_machine_control_not_auth));
                dialog.setPositiveButton(getString(R.string.yj_comm_know), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

            @Override
            public void onNotAuthWithUpgrade(String deviceCode, String firware_new) {
                if (isFinishing()) {
                    return;
                }
                deviceStatusService.hideLoading();
                final ConfirmDialog2 dialog = new ConfirmDialog2(context);
                dialog.setContent(null, null, getString(R.string.yj_machine_control_not_auth_has_new));
                dialog.setPositiveButton(getString(R.string.yj_firmware_upgrade), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        FirmwareUpgradeActivity.start(context, deviceInfo.deviceCode, deviceInfo.fwverType);
                    }
                });
                dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    public void showDevices(ArrayList<DeviceInfo> devices) {
        if (devices != null) {
            for (DeviceInfo deviceInfo : devices) {
                DeviceResourceUtil.setRemoteUrl(deviceInfo.deviceCode, deviceInfo.standardImgUrl);
                if (deviceInfo.fwverType == -1) {
                    EventTracker.track("yj_device_uncertified_show");
                }
                if (deviceInfo.fwverType == 0) {
                    EventTracker.track("yj_device_testFixture_show");
                }

                // 设置新版门铃圣域
                if (DeviceCodeUtils.getDeviceType(deviceInfo.deviceCode) == 15 &&
                        DeviceCodeUtils.isNewDoorbell(deviceInfo.deviceCode)) {
                    SovUtil.addYSTNOS(new String[]{deviceInfo.deviceCode});
                }
            }
        }
        loadingDevices = false;

        // 记录设备列表的devicecode
        recordDeviceCodes(notifiedDeviceCodes, devices);
        recordDeviceCodes(shownDeviceCodes, devices);

        deviceAdapter.setLastRefreshTime(System.currentTimeMillis());
        deviceAdapter.setDevices(devices);
        deviceAdapter.notifyDataSetChanged();
        deviceRecyclerView.scrollToPosition(0);

        // Must run after setDevices, because refreshDevices reads the adapter's list; running it
        // before would check the previous list.
        refreshDevices();

        deviceRecyclerView.setVisibility(View.VISIBLE);
        emptyDeviceView.setVisibility(View.GONE);

        commStateView.setVisibility(View.GONE);

        if (!marketingShown) {
            marketingShown = true;
            loadMarketing();
        }

        // The grid-live header button is enabled only when at least one device is listed;
        // otherwise it stays dimmed.
        if (devices == null || devices.size() == 0) {
            headerHelp.setEnabled(false);
            headerHelp.setImageAlpha(150);
        } else {
            headerHelp.setEnabled(true);
            headerHelp.setImageAlpha(255);
        }
    }

    public void initSdk() {
        try {
            // An IOException is only logged, so a failed SDK init does not stop the activity.
            JniUtil.initSDK(getApplication(), AppConsts.LOG_PATH, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the source by doorbell kind: older doorbells use the battery endpoint, new ones use
     * DeviceInfoLoader. Both update the row matching deviceCode, and failures leave the row as it
     * was.
     */
    public void loadDoorbellInfo(final String deviceCode) {
        if (!DeviceCodeUtils.isNewDoorbell(deviceCode)) {
            loadDoorbellElectric(deviceCode);
            return;
        }
        DeviceInfoLoader deviceInfoLoader = new DeviceInfoLoader(this);
        deviceInfoLoader.load(deviceCode, new DeviceInfoLoader.DeviceInfoCallback() {
            @Override
            public void onSuccess(DoorbellDeviceInfoBean data) {
                if (data != null && data.data != null) {
                    deviceAdapter.updateDoorbellStatus(deviceCode, data.data.is_online, data.data.battery);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.header_back) {
            finish();
        } else if (viewId == R.id.header_plus) {
            if (plusMenu == null) {
                plusMenu = new ActionMenuPopup(plusMenuBuilder);
            }
            plusMenu.show(this, headerPlus);
        } else if (viewId == R.id.header_help) {
            // 四宫格直播设备
            List<DeviceInfo> deviceInfoList = deviceAdapter.getDevices();
            List<DeviceInfo> deviceInfoLiveList = new ArrayList<>();
            for (int i = 0; i < deviceInfoList.size(); i++) {
                DeviceInfo temp = deviceInfoList.get(i);
                if (temp == null) {
                    continue;
                }
                // 共享不成功的设备或到期的设备不让进入
                if (temp.shareFlag == 1 && temp.activateStatus != 1) {
                    continue;
                }
                if (temp.trademark == 1) {
                    continue;
                }
                // 未认证不显示
                if (-1 == temp.fwverType) {
                    continue;
                }
                deviceInfoLiveList.add(temp);
            }
            GridLiveActivity.start(this, deviceInfoLiveList);
            EventTracker.track("yj_fourPalace_click");
        } else if (viewId == R.id.header_title) {
            if (AppConfig.isDebug) {
                showEnvironmentToast();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_main);
        context = this;

        deviceController = new DeviceCloudLinePresenter(this);
        deviceListLoader = new DeviceListLoader(this);
        cloudPackageLogic = new CloudOrderLogic(this);
        logBean = new InterfaceLogBean();
        logBean.at = 4;
        setVideoOnlineLogBean(logBean, null);
        initHeader();
        initDeviceList();

        EventBus.getDefault().register(this);
        requestStoragePermission();
        loadDevices();

        StatEventUtils.init();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending ten-second refresh so it cannot run on a destroyed activity. The
        // static code maps are cleared here because they would otherwise outlive this instance.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);

        // 退出时进行释放
        notifiedDeviceCodes.clear();
        shownDeviceCodes.clear();
        deviceAdapter.release();
        StatEventUtils.release();
        super.onDestroy();
    }

    /**
     * 收到更新设备的消息 进行刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesssageEvent(MessageEvent event) {
        // Dispatches on the event's message string. UPDATE reloads the list, UNBIND unbinds, and
        // UPDATE_PREVIEW rebinds every row. The three settings cases copy fields onto the row with
        // a matching code without notifying the adapter, so the change shows on that row's next
        // bind.
        switch (event.getMessage()) {
            case "com.cn21.yj.device.ui.activity.MainActivity.UPDATE": {
                loadDevices();
                break;
            }
            case "com.cn21.yj.device.ui.activity.MainActivity.UNBIND": {
                unbindDevice(event.getDeviceCode());
                break;
            }
            case "com.cn21.yj.device.ui.activity.MainActivity.UPDATE_PREVIEW": {
                deviceAdapter.notifyDataSetChanged();
                break;
            }
            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_SN_CODE": {
                DeviceInfo deviceInfo = (DeviceInfo) event.getObj();
                if (deviceInfo != null) {
                    for (DeviceInfo tempDeviceInfo : deviceAdapter.getDevices()) {
                        if (deviceInfo.deviceCode.equals(tempDeviceInfo.deviceCode)) {
                            tempDeviceInfo.snCode = deviceInfo.snCode;
                            break;
                        }
                    }
                }
                break;
            }
            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.UPDATE_PUSH_INTERVAL_ACTION":{
                DeviceInfo deviceInfo = (DeviceInfo) event.getObj();
                if (deviceInfo != null) {
                    for (DeviceInfo tempDeviceInfo : deviceAdapter.getDevices()) {
                        if (deviceInfo.deviceCode.equals(tempDeviceInfo.deviceCode)) {
                            tempDeviceInfo.notifyStatus = deviceInfo.notifyStatus;
                            tempDeviceInfo.pushInterval = deviceInfo.pushInterval;
                            tempDeviceInfo.pushFrequency = deviceInfo.pushFrequency;
                            break;
                        }
                    }
                }
                break;
            }
            // 设备方向改变之后
            case "com.cn21.yj.cloud.ui.activity.DeviceSettingActivity2.CAMERA_DIRECTION": {
                DeviceInfo deviceInfo = (DeviceInfo) event.getObj();
                if (deviceInfo != null) {
                    for (DeviceInfo tempDeviceInfo : deviceAdapter.getDevices()) {
                        if (deviceInfo.deviceCode.equals(tempDeviceInfo.deviceCode)) {
                            tempDeviceInfo.inversionFlag = deviceInfo.inversionFlag;
                            break;
                        }
                    }
                }
                break;
            }

            case "com.cn21.yj.device.ui.activity.MainActivity.UPDATE_DOOLBELL": {
                String deviceCode = event.getDeviceCode();
                // 门铃/门锁电量电量信息变化
                if (event.getType() == 7) {
                    loadDoorbellInfo(deviceCode);
                } else {
                    String message = "";
                    if (event.getObj() != null) {
                        message = (String) event.getObj();
                    }
                    if (!TextUtils.isEmpty(deviceCode) && deviceAdapter != null && deviceAdapter.getItemCount() != 0) {
                        deviceAdapter.updateDeviceItem(deviceCode, event.getType(), message);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after onNewIntent and reads getIntent(), so without setIntent a re-launch
        // would still see the first launch's extras.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what lets PermissionUtils invoke the callbacks registered in addDevice and
        // requestStoragePermission.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes row statuses on return from another screen when the loader reports them stale,
        // but never while a full load is still running.
        if (!loadingDevices && deviceListLoader.isStale()) {
            refreshDevices();
        }

        if (openCloudOrderListOnResume) {
            openCloudOrderListOnResume = false;
            CloudServiceOrderListActivity.start(this);
        }

        // One-shot extra: it is reset to false before navigating so the next resume does not
        // reopen the message screen. Both marketing flags are set so no promotion or hint competes
        // with it.
        boolean openMessageActivity = getIntent().getBooleanExtra("toMesssage", false);
        if (openMessageActivity) {
            marketingChecked = true;
            marketingShown = true;
            Intent intent = getIntent();
            intent.putExtra("toMesssage", false);
            String deviceCode = intent.getStringExtra("deviceCode");
            String deviceName = intent.getStringExtra("deviceName");
            int shareFlag = intent.getIntExtra("shareFlag", 0);
            String date = intent.getStringExtra("date");
            String msg = intent.getStringExtra("msg");

            MessageActivity.startWithMessage(context, deviceCode, deviceName, date, msg, shareFlag);
        }

        // The cast is wrapped in try so a bad extra is logged rather than crashing onResume. If
        // both extras are present the QR code wins, and both are blanked afterwards so binding
        // happens once per launch.
        String qrcode = getIntent().getStringExtra("qrcode");
        DeviceBindInfo deviceBindInfo = null;
        try {
            deviceBindInfo = (DeviceBindInfo) getIntent().getSerializableExtra("deviceBindInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(qrcode) || deviceBindInfo != null) {
            marketingChecked = true;
            marketingShown = true;
            if (deviceBindHandler == null) {
                deviceBindHandler = new NetConfigHelper(this);
                deviceBindHandler.setDialogCallback(new NetConfigHelper.DialogCallback() {
                    @Override
                    public void onShowDialog(Dialog dialog) {
                        showDialog(dialog);
                    }
                });
            }
            if (!TextUtils.isEmpty(qrcode)) {
                deviceBindHandler.handleQrCode(qrcode);
            } else {
                deviceBindHandler.startBind(deviceBindInfo);
            }

            getIntent().putExtra("qrcode", "");
            getIntent().putExtra("deviceBindInfo", (Serializable) null);
        }
    }

    /**
     * Sets the static flag before starting the activity; onResume then opens the order list once
     * and clears the flag.
     */
    public static void startCloudOrderList(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        openCloudOrderListOnResume = true;
        context.startActivity(intent);
    }

    /**
     * Unauthorized devices (fwverType -1) never open. Shared ones get a dialog offering to wait or
     * stop sharing, and owned ones go through the status query in showNotAuthDialog. Otherwise
     * type-15 devices save their bell time and open the doorbell screen, and all others open
     * MonitorActivity.
     */
    private void openDevice(DeviceInfo targetDevice) {
        if (targetDevice != null) {
            if (targetDevice.fwverType == -1) {
                // 添加非管理员停止分享重新进入仍提示：待更新行为
                if (targetDevice.shareFlag == 1) {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(context);
                    dialog.setContent(null, null, getString(R.string.yj_machine_control_not_auth_by_host));
                    dialog.setPositiveButton(getString(R.string.yj_comm_wait_update), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton(getString(R.string.yj_comm_stop_share), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            confirmStopShare(targetDevice);
                        }
                    });

                    dialog.show();
                } else {
                    showNotAuthDialog(targetDevice);
                }
            } else {
                if (DeviceCodeUtils.getDeviceType(targetDevice.deviceCode) == 15) {
                    reportBellMessage(targetDevice);
                    DoorbellMainActivity.start(context, targetDevice);
                } else {
                    MonitorActivity.start(this, targetDevice);
                }
                EventTracker.track("yj_main_device");
            }
        }
    }

}
