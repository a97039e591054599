/*
 * Runs the receiving side of a Wi‑Fi phone‑to‑phone transfer. It starts the transfer service,
 * keeps this device detectable through a PersonManager while the screen is visible, and reacts to
 * broadcasts. A "getmsg" broadcast with a Person shows the accept/reject bar. Accepting sends a
 * grant packet and binds to the service, whose connection callback starts the receive; the later
 * notify_connected broadcast hands off to WifiReceiveActivity. counterSide is the shared state
 * linking these steps: it is set by the broadcast and read by the buttons and the hand‑off, so
 * accept or reject must come after a "getmsg".
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.adapter.PersonAdapter;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.p2p.PersonManager;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService.WifiTransferServiceBinder;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p2.WifiHelper2;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.base.ecloud.BaseActivity;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class WifiPassiveActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    String LOG_TAG = "WifiScanActivity";
    static final Logger LOGGER = LoggerFactory.getLogger();
    TextView title;
    Button backBtn;

    TextView phoneName;
    TextView network;
    TextView message;
    LinearLayout phone_icon;

    LinearLayout returnLayout;
    Button returnBtn;

    LinearLayout acceptLayout;
    TextView acceptMsg;
    Button acceptBtn;
    Button rejectBtn;

    PersonAdapter adapter;
    /**
     * Set only by WifiServiceConnection when the bind completes and cleared on disconnect, so it
     * is null until the user has accepted a transfer.
     */
    WifiTransferServiceBinder binder = null;
    private MyBroadcastRecv myBroadcastRecv;
    PersonManager personManager;
    private LinearLayout scanLayout;
    ListView personList;
    private LinearLayout candidateListLayout;
    private LinearLayout noCandidateLayout;
    boolean scanning;
    /**
     * The sender from the most recent "getmsg" broadcast; it stays null until one arrives and is
     * passed as is to the grant, reject and hand‑off calls.
     */
    Person counterSide;

    String targetName;
    /**
     * Compared with the connected SSID on every Wi‑Fi STATE_CHANGE broadcast; while it is null,
     * String.equals returns false and no available packet is sent.
     */
    String targetApSSID;

    private WifiServiceConnection connection = null;
    /**
     * Holds both Persons so the receive can start as soon as the bind completes, without reading
     * activity fields that may have changed since.
     */
    class WifiServiceConnection implements ServiceConnection {

        private final Person me;
        private final Person person;
        final WifiPassiveActivity activity;

        public WifiServiceConnection(WifiPassiveActivity activity, Person me, Person person) {
            this.activity = activity;
            this.me = me;
            this.person = person;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            Log.d(LOG_TAG, "WifiTransferService Connected");
            activity.binder = (WifiTransferServiceBinder) service;

            Log.d(LOG_TAG, "Starting send");
            // Binding is asynchronous, so startReceive can only be called here, once the binder
            // exists, and not right after bindService returns.
            activity.binder.startReceive(me, person);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(LOG_TAG, "WifiTransferService Disconnected");
            activity.binder = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudbackup_activity_newwifi);
        initView();
        // Must run after initView, because the registered receiver's handlers write to views that
        // initView looks up.
        initParms();
        // The service is started here because connectAndStartReceive binds with flags 0, which
        // does not create the service if it is not already running.
        startWifiService();
    }

    private void initParms() {
        regBroadcastRecv();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.cloudbackup_title);
        title.setVisibility(View.VISIBLE);
        title.setText("本机接收数据");

        backBtn = (Button) findViewById(R.id.cloudbackup_backBtn);
        backBtn.setOnClickListener(this);

        returnLayout = (LinearLayout) findViewById(R.id.cloudbackup_return);
        returnLayout.setVisibility(View.VISIBLE);

        returnBtn = (Button) findViewById(R.id.cloudbackup_returnBtn);
        returnBtn.setOnClickListener(this);

        acceptLayout = (LinearLayout) findViewById(R.id.cloudbackup_accept);
        acceptMsg = (TextView) findViewById(R.id.cloudbackup_acceptMsg);
        acceptBtn = (Button) findViewById(R.id.cloudbackup_acceptBtn);
        acceptBtn.setOnClickListener(this);

        rejectBtn = (Button) findViewById(R.id.cloudbackup_rejectBtn);
        rejectBtn.setOnClickListener(this);

        phoneName = (TextView) findViewById(R.id.cloudbackup_wifi_phone);

        network = (TextView) findViewById(R.id.cloudbackup_wifi_name);
        message = (TextView) findViewById(R.id.cloudbackup_wifi_msg);

        Display display = getWindowManager().getDefaultDisplay();
        // Screen size is read once and captured as finals by the pre‑draw listener, so it is not
        // updated if the display changes later.
        final int width = display.getWidth();
        final int height = display.getHeight();
        phone_icon = (LinearLayout) findViewById(R.id.cloudbackup_wi_phone);
        ViewTreeObserver vto = phone_icon.getViewTreeObserver();
        // The listener is never removed, so the icon is positioned again before every frame;
        // returning true lets each frame draw.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) phone_icon.getLayoutParams();

                // Example: on a 1080x1920 screen with a 200x200 icon, the bounds come out as left
                // 440, top 655, right 640 and bottom 855.
                int layoutHeight = phone_icon.getBottom() - phone_icon.getTop();
                int layoutWidth = phone_icon.getRight() - phone_icon.getLeft();

                phone_icon.setLayoutParams(layoutParam);
                // Centre the icon horizontally, at 3/8 of the screen height plus a fixed offset
                phone_icon.layout(width / 2 - layoutWidth / 2, height * 3 / 8 - layoutHeight / 2 + 35, width / 2 + layoutWidth / 2, height * 3 / 8 + layoutHeight / 2 + 35);
                return true;
            }
        });

        scanLayout = (LinearLayout) findViewById(R.id.cloudbackup_scan);
        scanLayout.setVisibility(View.VISIBLE);

        candidateListLayout = (LinearLayout) findViewById(R.id.cloudbackup_candidateList);
        personList = (ListView) findViewById(R.id.cloudbackup_personList);
        personList.setOnItemClickListener(this);

        noCandidateLayout = (LinearLayout) findViewById(R.id.cloudbackup_noCandidate);

    }

    /**
     * If the device is on Wi‑Fi, shows the current SSID; otherwise it switches to the return bar
     * and shows that no Wi‑Fi is connected.
     */
    private void wifiChange() {
        Boolean wifiConnected = PhoneStateHelper.isWifi();
        if (wifiConnected) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            String sSSID = wifiinfo.getSSID();
            network.setText("连接的网络 : " + sSSID);
        } else {
            showReturn();
            network.setText("未连接wifi");
        }
    }

    /**
     * The accept and return bars are mutually exclusive; this and showReturn always hide one
     * before showing the other.
     */
    final void showAccept(Person person) {
        returnLayout.setVisibility(View.GONE);
        acceptLayout.setVisibility(View.VISIBLE);
        acceptMsg.setText(person.getName() + "正在向本机发送数据");
    }

    final void showReturn() {
        acceptLayout.setVisibility(View.GONE);
        returnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * "getmsg" and "rejected" are plain custom action strings; the filter also takes the
     * connection notice from the transfer service and two system Wi‑Fi actions.
     */
    private void regBroadcastRecv() {
        myBroadcastRecv = new MyBroadcastRecv(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_connected");
        filter.addAction("getmsg");
        filter.addAction("rejected");
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED limits the custom
        // actions to this app, while the protected system Wi‑Fi broadcasts are still delivered.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myBroadcastRecv, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadcastRecv, filter);
        }
    }

    @Override
    protected void onStart() {
        // The manager is created once and reused. It is started and made detectable on every start
        // and stopped in onStop, so discovery runs only while the activity is visible.
        if (personManager == null) {
            personManager = new PersonManager(this);
        }
        personManager.start();
        personManager.setDetectable(true);

        // A user scan starts only when Wi‑Fi is already on and no scan is running; otherwise Wi‑Fi
        // is switched on, and the WIFI_STATE_ENABLED broadcast starts the scan later.
        if (isWifiOn() && !scanning) {
            new ScanUserTask(this).execute();
        } else {
            enableWifi();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        phoneName.setText("本机：" + Settings.getCustomedDeviceNameSetting());
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (personManager != null) {
            personManager.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made from onCreate, so the receiver lives for the whole
        // activity and not just while it is visible.
        unregisterReceiver(myBroadcastRecv);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.cloudbackup_backBtn:
                finish();
                break;

            case R.id.cloudbackup_acceptBtn:
                // The grant goes to the sender first, then the bind starts the local receive with
                // this device's Person as "me".
                personManager.sendGrantedTransferPackage(counterSide);
                connectAndStartReceive(personManager.localPerson, counterSide);
                break;

            case R.id.cloudbackup_rejectBtn:
                personManager.sendRejectTransferPackage(counterSide);
                showReturn();
                // Clears the manager's busy state after a refusal so that later transfer requests
                // are not blocked.
                personManager.setBusy(false);
                break;

            case R.id.cloudbackup_returnBtn:
                finish();
                break;
        }

    }

    private void startWifiService() {
        Intent intent = new Intent(this, WifiTransferService.class);

        startService(intent);
    }


    private boolean connectAndStartReceive(Person me, Person person) {
        connection = new WifiServiceConnection(this, me, person);
        // Flags 0 means no auto‑create: the bind connects only because startWifiService already
        // started the service, and the return value only says whether binding was requested.
        return bindService(new Intent(this, WifiTransferService.class),
                connection,
                0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row's Person is looked up through the adapter by position; null items are ignored.
        Person item = (Person) this.adapter.getItem(position);
        if (item != null) {
            LOGGER.debug("点击连接列表： %d", position);
            targetName = item.getName();
            connectToAp(item.getId());
        }
    }

    private void connectToAp(String id) {
    }

    class MyBroadcastRecv extends BroadcastReceiver {
        final WifiPassiveActivity activity;

        MyBroadcastRecv(WifiPassiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager
                        .EXTRA_NETWORK_INFO);
                // Each Wi‑Fi STATE_CHANGE carries a NetworkInfo, and only a connected Wi‑Fi
                // network goes on to the SSID check.
                LOGGER.debug(networkInfo.toString());
                if (networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = WifiHelper2.getWifiManager(activity);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    LOGGER.debug(wifiInfo.toString());
                    LOGGER.debug(activity.targetApSSID);
                    LOGGER.debug(wifiInfo.getSSID());
                    // getSSID usually returns the name wrapped in double quotes, so targetApSSID
                    // has to be stored in that same quoted form to match.
                    if (wifiInfo.getSSID().equals(activity.targetApSSID)) {
                        LOGGER.debug("已连接Wifi热点： %s", activity.targetApSSID);
                        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                        String serverIP = Formatter.formatIpAddress(dhcpInfo.serverAddress);
                        LOGGER.debug("Wifi热点IP: %s", serverIP);
                        Person returnTo = new Person();
                        returnTo.setName(activity.targetName);
                        returnTo.setIp(serverIP);
                        // The available packet goes to the hotspot owner by name and IP. Both
                        // targets are then cleared, so a later reconnect to the same network does
                        // not send it again.
                        activity.personManager.sendAvailablePackage(returnTo);
                        activity.targetName = null;
                        activity.targetApSSID = null;
                    }
                }
            } else if (intent.getAction().equals("getmsg")) {
                Person person = (Person) intent
                        .getSerializableExtra("person");
                // Both the accept bar and counterSide are updated only when the extra is present,
                // keeping the accept button in step with the shown sender.
                if (person != null) {
                    activity.showAccept(person);
                    activity.counterSide = person;
                }
            } else if (intent.getAction().equals("rejected")) {
                activity.showReturn();
                Toast.makeText(activity, "传输已被取消", Toast.LENGTH_LONG)
                        .show();
            } else if (intent.getAction().equals("com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_connected")) {
                // Passes both Persons to the receive screen and finishes this one, so pressing
                // back does not return to the waiting screen.
                Intent receiveIntent = new Intent(activity, WifiReceiveActivity.class);
                receiveIntent.putExtra("me", activity.personManager.localPerson);
                receiveIntent.putExtra("person", activity.counterSide);
                activity.startActivity(receiveIntent);
                activity.finish();
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // A missing extra reads as WIFI_STATE_UNKNOWN and is only logged; the disabling,
                // disabled and enabling states are ignored.
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        if (!activity.scanning) {
                            // Re-checks scanning so a second enable event while a scan is running
                            // does not start a parallel scan.
                            new ScanUserTask(activity).execute();
                        }
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        LOGGER.error("can not get wifi state");
                        break;
                }
            }
        }
    }

    final void showScanResult() {
        this.scanLayout.setVisibility(View.VISIBLE);
        // Exactly one of the candidate list and the empty placeholder is visible, based on the
        // ListView's current item count.
        if (personList.getCount() == 0) {
            this.candidateListLayout.setVisibility(View.GONE);
            this.noCandidateLayout.setVisibility(View.VISIBLE);
        } else {
            this.candidateListLayout.setVisibility(View.VISIBLE);
            this.noCandidateLayout.setVisibility(View.GONE);
        }
    }

    private boolean isWifiOn() {
        // Reports only whether the Wi‑Fi radio is enabled, not whether a network is connected.
        return WifiHelper2.getWifiManager(this).isWifiEnabled();
    }

    private void enableWifi() {
        WifiHelper2.getWifiManager(this).setWifiEnabled(true);
    }

}
