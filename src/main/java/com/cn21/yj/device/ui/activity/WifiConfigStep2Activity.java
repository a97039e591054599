/*
 * Lets the user pick the Wi-Fi network for a device being set up and enter its password, then
 * passes the SSID, the password, and the DeviceBindInfo and DeviceInfo from the launching intent
 * to WifiConfigWait60sActivity. On API 28 and above, location permission and the location service
 * are checked first, because the current SSID is read through NetworkUtils. Each onResume creates
 * an empty list, an adapter and a NetworkMonitor. The monitor's connect and disconnect callbacks
 * rebuild the spinner list from the saved list plus the current network, with the current one
 * placed first. Picking a spinner entry moves it to the top, and Next uses whatever entry is
 * first.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.device.adapter.WifiListAdapter;
import com.cn21.yj.device.service.DeviceUtils;
import com.cn21.yj.device.connect.NetworkMonitor;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.model.WIFIBean;
import com.cn21.yj.netconfig.model.DeviceBindInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiConfigStep2Activity extends BaseActivity2 implements View.OnClickListener {
    private static final String TAG = WifiConfigStep2Activity.class.getSimpleName();

    private View backView;
    private TextView titleView;
    private EditText passwordEdit;
    private ImageView passwordToggle;
    private Button nextStepButton;
    private WifiListAdapter wifiAdapter;
    private Context context;
    private boolean passwordVisible;
    private TextView changeTextTips;
    private ConfirmDialog2 dialog;
    /**
     * Set by refreshWifiList to the current SSID and by onNextClick to the first list entry's
     * SSID; the empty-password dialog reads it when the user continues.
     */
    private String ssid;

    private DeviceBindInfo deviceBindInfo;
    private DeviceInfo deviceInfo;
    /**
     * Replaced on every onResume and every refresh; its first entry is what the spinner shows and
     * what Next sends.
     */
    private List<WIFIBean> wifiList;
    private Spinner wifiSpinner;
    /**
     * Entry for the network the phone is on, or a type-2 placeholder when no SSID can be read;
     * rebuilt in each refreshWifiList.
     */
    private WIFIBean currentWifi;

    private NetworkMonitor connectionMonitor;

    /**
     * Cleared on disconnect and set again once the please-connect dialog has been shown, so
     * refreshWifiList prompts only once per disconnect.
     */
    private boolean connected = false;
    /**
     * True after a connect callback and false after a disconnect; the spinner listener checks it
     * to decide whether currentWifi is dropped from the list.
     */
    private boolean wasConnected = false;
    private boolean selectionHandled = false;
    private boolean locationPermitted = false;
    /**
     * Becomes true only when checkLocationService finds location enabled, or on API levels below
     * 28; the permission callback uses it to avoid checking again.
     */
    private boolean locationServiceOk = false;

    /**
     * The extra keys used here must match the ones onCreate reads back with getSerializableExtra.
     */
    public static void start(Context context, DeviceBindInfo deviceBindInfo, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, WifiConfigStep2Activity.class);
        intent.putExtra("deviceBindInfo", deviceBindInfo);
        intent.putExtra("deviceInfo", deviceInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.yj_activity_wificonfig_step2);
        // Pan mode: the window is shifted so the focused field stays visible above the keyboard;
        // the layout is not resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        context = this;

        Intent intent = getIntent();
        deviceBindInfo = (DeviceBindInfo) intent.getSerializableExtra("deviceBindInfo");
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("deviceInfo");

        initViews();
        // Runs after initViews because a denial shows a toast using this activity's context, and a
        // grant may open the location-service dialog.
        checkLocationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list and monitor start fresh each time; the monitor's
        // callbacks fill the list afterwards.
        initAdapter();
    }

    @Override
    protected void onPause() {
        // Stops connection callbacks while the screen is in the background; the next onResume
        // creates a new monitor.
        if (connectionMonitor != null) {
            connectionMonitor.unregister();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkLocationPermission() {
        // Reading the SSID needs location permission from API 28; API 29 and up request fine
        // location, and API 28 requests coarse location.
        if (Build.VERSION.SDK_INT >= 28) {
            PermissionUtils.requestPermissions(context, 1, new String[]{Build.VERSION.SDK_INT >= 29 ? "android.permission.ACCESS_FINE_LOCATION" : "android.permission.ACCESS_COARSE_LOCATION"}, new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    locationPermitted = true;
                    // The location service is checked only after permission is granted, and only
                    // while it is not yet known to be on.
                    if (!locationServiceOk) {
                        checkLocationService();
                    }
                }

                @Override
                public void onDenied() {
                    locationPermitted = false;
                    ToastUtils.showToast(context, getString(R.string.yj_wificonfig_step2_pemission_tips));
                }
            });
        } else {
            // Older API levels need neither the permission nor the location service, so both gates
            // are opened at once.
            locationPermitted = true;
            locationServiceOk = true;
        }
    }

    private void checkLocationService() {
        if (Build.VERSION.SDK_INT >= 28 && !NetworkUtils.isLocationEnabled(context)) {
            locationServiceOk = false;
            final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
            // Title-and-message dialog saying the location service must be on to read the Wi-Fi
            // name; it has only a positive button.
            confirmDialog.setContent(null, "提示", "您需要启用位置信息服务，以便获取WiFi名称");
            confirmDialog.setPositiveButton("立即开启", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Opens the system location settings. locationServiceOk stays false until the
                    // check runs again.
                    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                    startActivity(intent);
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else {
            locationServiceOk = true;
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText(getResources().getString(R.string.yj_wificonfig_title));
        backView = findViewById(R.id.header_back);
        passwordEdit = (EditText) findViewById(R.id.wifi_psw);
        passwordToggle = (ImageView) findViewById(R.id.psw_ctrl_image);
        nextStepButton = (Button) findViewById(R.id.next_step_btn);
        wifiSpinner = (Spinner) findViewById(R.id.spinner);
        backView.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        passwordVisible = false;
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.yj_wificonfig_psw_hidden));
        // Password input type with an IME Done action; visibility is switched afterwards only
        // through the transformation method.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        changeTextTips = (TextView) findViewById(R.id.change_text_tips);
        setupChangeTips();
    }

    private void initAdapter() {
        // A fresh empty list is bound before any callback arrives, so the spinner listener's size
        // check returns early until a refresh fills it.
        wifiList = new ArrayList<>();
        wifiAdapter = new WifiListAdapter(this, wifiList);
        wifiSpinner.setAdapter(wifiAdapter);
        wifiSpinner.setOnItemSelectedListener(spinnerListener);
        wifiSpinner.setDrawingCacheBackgroundColor(getResources().getColor(R.color.yj_white));
        connectionMonitor = new NetworkMonitor(this);
        connectionMonitor.setListener(connectionListener);
    }

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Moves the cursor back to the end of the text after the transformation changes.
            passwordEdit.setSelection(passwordEdit.getText().length());
            passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.yj_wificonfig_psw_hidden));
        } else {
            passwordVisible = true;
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
            passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.yj_wificonfig_psw_show));
        }
    }

    private void onNextClick() {
        // Without permission, Next only asks for it again and does nothing else.
        if (!locationPermitted) {
            checkLocationPermission();
            return;
        }
        String wifiName = NetworkUtils.getWifiSsid(context);
        // Proceeds only if a real SSID can be read and the list has entries; otherwise it shows
        // the please-connect dialog (type 2).
        if (!TextUtils.isEmpty(wifiName) && !"<unknown ssid>".equals(wifiName) && wifiList.size() != 0) {
            // Saves the current order so the next loadWifiList in refreshWifiList gets back the
            // user's pick at the front.
            DeviceUtils.saveWifiList(this, wifiList);
            // Sends the first list entry, which is the one shown selected, not necessarily the
            // network the phone is on.
            ssid = wifiList.get(0).SSID;
            String password = passwordEdit.getText().toString();
            if (!TextUtils.isEmpty(password)) {
                WifiConfigWait60sActivity.start(this, ssid, password, deviceBindInfo, false, 1, deviceInfo);
                finish();
            } else {
                // An empty password is not rejected: dialog type 3 lets the user continue with an
                // empty one, using the ssid set above.
                showTipDialog(3);
            }
        } else {
            showTipDialog(2);
        }
    }

    private void openWifiSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.WIFI_SETTINGS");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.header_back) {
            // The header back button and the system back key both ask for confirmation before
            // leaving.
            showTipDialog(1);
        } else if (id == R.id.psw_ctrl_image) {
            togglePasswordVisibility();
        } else if (id == R.id.next_step_btn) {
            onNextClick();
        }
    }

    private void setupChangeTips() {
        String tipsText = getString(R.string.yj_wificonfig_step2_change_tips);
        // The clickable part starts after the full-width comma
        int start = tipsText.indexOf("，") + 1;
        // If the string has no full-width comma, indexOf returns -1 and start becomes 0, so the
        // whole text becomes clickable.
        SpannableString spannableString = new SpannableString(tipsText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openWifiSettings();
            }
        };
        // Text inserted at the end extends the spans; text inserted at the start does not.
        spannableString.setSpan(clickableSpan, start, tipsText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yj_blue_light)), start, tipsText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), start, tipsText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        changeTextTips.setText(spannableString);
        // ClickableSpan receives taps only when the TextView has a LinkMovementMethod.
        changeTextTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // type 1: confirm exit, 2: no Wi-Fi connected, 3: empty password
    private void showTipDialog(int type) {
        // Any type other than 1 to 3 leaves these empty and gives a dialog whose confirm button
        // does nothing but close it.
        String message = "";
        String confirm = "";
        String cancel = "";

        if (type == 1) {
            message = getString(R.string.yj_add_device_confirm_exit);
            confirm = getString(R.string.yj_comm_ok);
            cancel = getString(R.string.yj_comm_cancel);
        } else if (type == 2) {
            message = getString(R.string.yj_wificonfig_step2_please_connect_wifi);
            confirm = getString(R.string.yj_wificonfig_step2_go_set_wifi_btn);
            cancel = getString(R.string.yj_comm_cancel);
        } else if (type == 3) {
            message = getString(R.string.yj_wificonfig_step2_no_password_tips);
            confirm = getString(R.string.yj_comm_continue);
            cancel = getString(R.string.yj_comm_cancel);
        }

        // Kept in a field so the button handlers and refreshWifiList can dismiss it; each call
        // replaces any earlier reference.
        dialog = new ConfirmDialog2(this);
        dialog.setContent(null, message, "");
        // The dialog shows only the message.
        dialog.getTitleView().setVisibility(View.GONE);
        dialog.setNegativeButton(cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        dialog.setPositiveButton(confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type parameter is captured here, so each dialog runs the action for the type
                // it was created with.
                if (type == 1) {
                    finish();
                } else if (type == 2) {
                    openWifiSettings();
                } else if (type == 3) {
                    // Continues to the waiting screen with an empty password and the ssid that
                    // onNextClick stored just before showing this dialog.
                    WifiConfigWait60sActivity.start(WifiConfigStep2Activity.this, ssid, "", deviceBindInfo, false, 1, deviceInfo);
                    finish();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        dialog.show();
    }

    NetworkMonitor.ConnectionListener connectionListener = new NetworkMonitor.ConnectionListener() {
        @Override
        public void onConnected() {
            // The refresh runs before the flags change, but with isConnected true it never shows
            // the please-connect dialog.
            refreshWifiList(true);
            connected = true;
            wasConnected = true;
            selectionHandled = false;
        }

        @Override
        public void onDisconnected() {
            Log.v(TAG, "onDisConnected");
            // The flags are cleared before the refresh, so refreshWifiList sees connected as false
            // and shows the please-connect dialog.
            connected = false;
            wasConnected = false;
            selectionHandled = false;
            refreshWifiList(false);
        }
    };

    private void refreshWifiList(boolean isConnected) {
        // An empty SSID or the "<unknown ssid>" value means no readable network, for example
        // without location permission.
        String currentSsid = NetworkUtils.getWifiSsid(context);
        if (!TextUtils.isEmpty(currentSsid) && !currentSsid.equals("<unknown ssid>")) {
            Log.v(TAG, "SSID NOT NULL");
            ssid = currentSsid;
            this.currentWifi = new WIFIBean();
            this.currentWifi.SSID = ssid;
        } else {
            Log.v(TAG, "SSID IS NULL");
            this.currentWifi = new WIFIBean("您目前没有设置Wi-Fi", "", 2);
        }

        // Any open tip dialog is closed, because the network state it was about may have changed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        // Starts from the saved list each time, so entries added in an earlier refresh are not
        // carried over unless onNextClick saved them.
        wifiList = DeviceUtils.loadWifiList(this);
        if (wifiList.size() == 0) {
            // With nothing saved, the list becomes the current network (or the placeholder when
            // disconnected) followed by the type-1 change-Wi-Fi entry. This branch does not reset
            // the spinner selection.
            if (isConnected) {
                wifiList.add(new WIFIBean(ssid, ""));
            } else {
                wifiList.add(this.currentWifi);
            }
            wifiList.add(new WIFIBean("更换其他Wi-Fi", "", 1));
            wifiAdapter.setData(wifiList);
        } else {
            boolean found = false;
            int index = 0;
            if (isConnected) {
                // No break, so if the SSID appears more than once the last match is used.
                for (int i = 0; i < wifiList.size(); i++) {
                    if (wifiList.get(i).SSID.equals(this.currentWifi.SSID)) {
                        index = i;
                        found = true;
                    }
                }
            }
            // When disconnected, found stays false, so currentWifi is always appended and then
            // moved to the front.
            if (!found) {
                wifiList.add(this.currentWifi);
                index = wifiList.size() - 1;
            }
            // Swap the current Wi-Fi entry with the first entry
            wifiList.add(0, wifiList.get(index));
            // Trace with [A, B, C] and index 2: after the first add it is [C, A, B, C], after this
            // add [C, A, B, A, C], and after both removes [C, B, A]. With index 0 the list ends
            // unchanged.
            wifiList.add(index + 1, wifiList.get(1));
            wifiList.remove(1);
            wifiList.remove(index + 1);
            Log.v(TAG, wifiList.toString());
            wifiAdapter.setData(wifiList);
            // Shows the entry that was just moved to the front.
            wifiSpinner.setSelection(0);
        }

        // Only the disconnect path can show the prompt, and only once until connected is cleared
        // again.
        if (!isConnected && !connected) {
            connected = true;
            showTipDialog(2);
        }
    }

    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Guards against selection events before any refresh has filled the list.
            if (wifiList.size() == 0) {
                return;
            }
            // The type-1 entry is an action rather than a network; choosing it opens the Wi-Fi
            // settings and leaves the order alone.
            if (wifiAdapter.getItemType(position) == 1) {
                openWifiSettings();
            } else {
                // Swap the selected entry with the first entry
                wifiList.add(0, wifiList.get(position));
                // Same swap as in refreshWifiList; with [A, B, C] and position 1 the steps give
                // [B, A, B, C], [B, A, A, B, C], [B, A, B, C], and finally [B, A, C].
                wifiList.add(position + 1, wifiList.get(1));
                wifiList.remove(1);
                wifiList.remove(position + 1);
                // While disconnected, the first selection after a refresh only sets the flag; each
                // later one removes currentWifi from the list.
                if (!wasConnected && selectionHandled) {
                    wifiList.remove(currentWifi);
                } else {
                    selectionHandled = true;
                }
                wifiAdapter.notifyDataSetChanged();
            }
            // The spinner is always reset to the first row, because the chosen entry has been
            // moved there. Selecting row 0 again goes through the swap with position 0, which
            // leaves the order as it was.
            wifiSpinner.setSelection(0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    @Override
    public void onBackPressed() {
        // Back does not leave at once; the exit confirmation's positive button calls finish.
        showTipDialog(1);
    }
}
