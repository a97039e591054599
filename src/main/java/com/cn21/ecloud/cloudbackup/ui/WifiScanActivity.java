/*
 * Screen for sending this phone's data to a nearby peer over Wi-Fi. onCreate builds the views,
 * registers a receiver and starts WifiTransferService, and onStart starts the PersonManager.
 * Broadcasts drive the rest: "personchange" refills the peer list, and tapping a peer sends a
 * check-state packet. "sentcheckstate" then opens SelectDataTypeActivity, and its result sends a
 * start-transfer packet. "granted" binds the service so WifiServiceConnection can call startSend,
 * and the connected notice hands off to WifiSendActivity. The steps share counterSide, selects and
 * suppressScan, so each must be set before the broadcast that reads it arrives.
 */
package com.cn21.ecloud.cloudbackup.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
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
import android.content.BroadcastReceiver;
import android.content.Context;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.adapter.PersonAdapter;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.p2p.PersonManager;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService;
import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p2.WifiHelper2;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.util.StringUtils;
import com.cn21.base.ecloud.BaseActivity;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import java.util.ArrayList;

/**
 * 类说明 执行WIFI共享是的搜索界面
 */
public class WifiScanActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final Logger LOGGER = LoggerFactory.getLogger();

    // 不提供选择
    final static Bundle disableSelection;
    // 默认全选
    final static Bundle selectAll;

    static {
        // Holds no keys; it goes out as the "disabled" extra when the data type screen is opened,
        // next to selectAll as the "init" extra.
        disableSelection = new Bundle();
        selectAll = new Bundle();

        // Each data type label is a key set to true, so every type starts checked when the
        // selection screen opens.
        selectAll.putBoolean("日历", true);
        selectAll.putBoolean("通话记录", true);
        selectAll.putBoolean("音乐", true);
        selectAll.putBoolean("应用程序", true);
        selectAll.putBoolean("短信", true);
        selectAll.putBoolean("图片", true);
        selectAll.putBoolean("通讯录", true);
    }


    LinearLayout scanLayout;
    LinearLayout candidateListLayout;
    LinearLayout noCandidateLayout;
    LinearLayout returnLayout;
    LinearLayout phone_icon;

    ListView personList;
    PersonAdapter adapter;
    PersonManager personManager;
    /**
     * Bundle returned under "selects" by the selection screen; it is null until the user confirms,
     * and it is later passed both to binder.startSend and to WifiSendActivity.
     */
    Bundle selects;

    Button backBtn;
    Button scanBtn;
    Button returnBtn;

    TextView title;

    TextView message;
    TextView phoneName;   // 手机名字
    TextView network;     // 连接的网络

    // 标记需要重启wifi热点
    private boolean restartWifiAp = false;

    // 标注目前处于扫描状态还是确定分享状态
    boolean suppressScan = false;

    private MyBroadcastRecv myBroadcastRecv;

    String LOG_TAG = WifiScanActivity.class.getSimpleName();
    /**
     * Assigned in onServiceConnected and cleared in onServiceDisconnected, so it is non-null only
     * while the bind is live.
     */
    WifiTransferService.WifiTransferServiceBinder binder = null;
    private WifiServiceConnection connection = null;

    /**
     * 注册广播接收器
     */
    private void initParms() {
        regBroadcastRecv();
    }

    final void showMsg(String msg) {
        message.setText(msg);
        message.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses between the list and the empty layout from the ListView row count: zero rows shows
     * noCandidateLayout, any rows shows candidateListLayout. Does nothing while suppressScan is
     * true.
     */
    final void showScanResult() {
        if (!suppressScan) {

            scanLayout.setVisibility(View.VISIBLE);

            if (personList.getCount() == 0) {
                candidateListLayout.setVisibility(View.GONE);
                noCandidateLayout.setVisibility(View.VISIBLE);
            } else {
                candidateListLayout.setVisibility(View.VISIBLE);
                noCandidateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every view and wires the click listeners; it must run before the receiver is
     * registered, because the handlers touch these fields.
     */
    private void initView() {

        title = (TextView) findViewById(R.id.cloudbackup_title);
        title.setText("发送本机数据");
        title.setVisibility(View.VISIBLE);

        backBtn = (Button) findViewById(R.id.cloudbackup_backBtn);
        backBtn.setOnClickListener(this);

        scanLayout = (LinearLayout) findViewById(R.id.cloudbackup_scan);
        scanLayout.setVisibility(View.VISIBLE);

        candidateListLayout = (LinearLayout) findViewById(R.id.cloudbackup_candidateList);
        personList = (ListView) findViewById(R.id.cloudbackup_personList);
        personList.setOnItemClickListener(this);

        noCandidateLayout = (LinearLayout) findViewById(R.id.cloudbackup_noCandidate);

        scanBtn = (Button) findViewById(R.id.cloudbackup_scanBtn);
        scanBtn.setOnClickListener(this);

        returnLayout = (LinearLayout) findViewById(R.id.cloudbackup_return);

        returnBtn = (Button) findViewById(R.id.cloudbackup_returnBtn);
        returnBtn.setOnClickListener(this);

        phoneName = (TextView) findViewById(R.id.cloudbackup_wifi_phone);
        network = (TextView) findViewById(R.id.cloudbackup_wifi_name);
        message = (TextView) findViewById(R.id.cloudbackup_wifi_msg);

        Display localDisplay = getWindowManager().getDefaultDisplay();
        // Screen size is captured once and made final so the pre-draw listener below can read it.
        final int m_screenWidth = localDisplay.getWidth();
        final int m_screenHeight = localDisplay.getHeight();


        phone_icon = (LinearLayout) findViewById(R.id.cloudbackup_wi_phone);
        // Runs before every frame and places the icon by hand: centred across, with its centre 3/8
        // down the screen plus 52 px. For a 1080x1920 screen and a 200x200 icon, left = 440, right
        // = 640, top = 720 - 100 + 52 = 672, bottom = 872. Returning true lets the frame draw.
        phone_icon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) phone_icon.getLayoutParams();
                int viewHeight = phone_icon.getBottom() - phone_icon.getTop();
                int viewWidth = phone_icon.getRight() - phone_icon.getLeft();
                phone_icon.setLayoutParams(parames);
                int mLeft = m_screenWidth / 2 - viewWidth / 2;
                int mTop = m_screenHeight * 3 / 8 - viewHeight / 2 + 52;
                int mRight = m_screenWidth / 2 + viewWidth / 2;
                int mBottom = m_screenHeight * 3 / 8 + viewHeight / 2 + 52;
                phone_icon.layout(mLeft, mTop, mRight, mBottom);
                return true;
            }
        });
    }

    private void wifiChange() {
        if (PhoneStateHelper.isWifi()) {
            WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            network.setText("连接的网络 : " + ssid);
        } else {
            network.setText("未连接wifi");
        }

    }

    private boolean isWifiApOn() {
        return WifiHelper2.getWifiApState(this) == WifiHelper2.WIFI_AP_STATE_ENABLED;
    }

    /**
     * Three cases. If the hotspot is on and its SSID already starts with "<short
     * username>-ECLOUD-", nothing changes. If it is on with any other SSID, restartWifiAp is set
     * and the hotspot is only turned off in this call. If it is off, a new hotspot starts with the
     * prefix plus four random characters, for example "abc-ECLOUD-" followed by 4 characters.
     */
    private void enableWifiAp() {
        restartWifiAp = false;
        String ssidPrefix = SecurityHelper.getCurrentShortUsername() + "-ECLOUD-";
        String key = "12345678";
        if (isWifiApOn()) {
            WifiConfiguration config = WifiHelper2.getWifiApConfiguration(this);
            if (!config.SSID.startsWith(ssidPrefix)) {
                restartWifiAp = true;
                disableWifiAp();
            }
        } else {
            String ssid = ssidPrefix + StringUtils.generateRandomString(4, true);
            WifiHelper2.enableWirelessAccessPoint(this, ssid, key, false);
            network.setText("本机热点SSID: " + ssid);
        }
    }

    /**
     * Asks for shutdown only when the state is neither DISABLING nor DISABLED, so no second
     * request is sent. The label is updated in every case.
     */
    private void disableWifiAp() {
        final int currentState = WifiHelper2.getWifiApState(this);

        if (currentState != WifiHelper2.WIFI_AP_STATE_DISABLING
                && currentState != WifiHelper2.WIFI_AP_STATE_DISABLED) {
            WifiHelper2.disableWirelessAccessPoint(this);
        }

        network.setText("热点未开启");
    }

    /**
     * Listens for the app's own peer and transfer actions and the system Wi-Fi actions. On Android
     * 13 and later RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out, while system broadcasts
     * still arrive.
     */
    private void regBroadcastRecv() {
        myBroadcastRecv = new MyBroadcastRecv();
        IntentFilter filter = new IntentFilter();
        filter.addAction("personchange");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("sentcheckstate");
        filter.addAction("granted");
        filter.addAction("rejected");
        filter.addAction("com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_connected");
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED"); // 热点
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadcastRecv, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadcastRecv, filter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudbackup_activity_newwifi);
        initView();
        initParms();
        // The service is started here because connectAndStartSend binds with flags 0, which does
        // not create the service.
        startWifiService();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in onCreate through initParms.
        unregisterReceiver(myBroadcastRecv);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The device name is read again on every resume, not cached.
        phoneName.setText("本机：" + Settings.getCustomedDeviceNameSetting());
        super.onResume();
    }

    @Override
    protected void onStart() {
        // One PersonManager is created lazily and reused across start/stop cycles. It is made
        // non-detectable before start.
        if (personManager == null) {
            personManager = new PersonManager(this);
        }

        personManager.setDetectable(false);
        personManager.start();

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops peer handling whenever the screen is no longer visible, matching the start in
        // onStart.
        if (personManager != null) {
            personManager.stop();
        }

        super.onStop();
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        int id = v.getId();
        if (id == R.id.cloudbackup_backBtn) {
            // 点击返回，关闭热点
            disableWifiAp();
            this.finish();
        } else if (id == R.id.cloudbackup_scanBtn) {
            // Both result layouts stay hidden until the next "personchange" broadcast calls
            // showScanResult.
            noCandidateLayout.setVisibility(View.GONE);
            candidateListLayout.setVisibility(View.GONE);
            enableWifiAp();
        } else if (id == R.id.cloudbackup_returnBtn) {
            // Tells the chosen peer the transfer is declined, then goes back to the scan layout.
            personManager.sendRejectTransferPackage(counterSide);
            returnLayout.setVisibility(View.GONE);
            scanLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Peer picked in onItemClick; read by the return button, onActivityResult and the granted,
     * rejected and connected broadcasts.
     */
    Person counterSide;  // 对方

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Person person = (Person) adapter.getItem(position);

        // A null item is ignored, so counterSide keeps its previous value.
        if (person != null) {
            counterSide = person;
            personManager.sendCheckStatePackage(person);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the startActivityForResult call in the receiver. A cancelled
        // result or a missing "selects" leaves the state unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            selects = data.getBundleExtra("selects");

            if (selects != null) {
                // After this the screen waits for a "granted" or "rejected" broadcast, and
                // suppressScan keeps peer updates from replacing the waiting view.
                personManager.sendStartTransferPackage(counterSide);

                returnLayout.setVisibility(View.VISIBLE);
                scanLayout.setVisibility(View.GONE);
                showMsg("正在等待对方确认接收");

                suppressScan = true;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 启动WIFI服务
    private void startWifiService() {
        Intent serviceIntent = new Intent(this, WifiTransferService.class);
        startService(serviceIntent);
    }

    // 连接并准备发送
    final boolean connectAndStartSend(Person me, Person person) {
        // A new connection is made each call, holding this pair of persons. bindService returns
        // false if the bind could not be started.
        connection = new WifiServiceConnection(me, person);
        Intent serviceIntent = new Intent(this, WifiTransferService.class);
        return this.bindService(serviceIntent, connection, 0);
    }

    /**
     * Registered receivers run on the main thread by default, so each branch may touch views
     * directly. The branches are matched by action string.
     */
    class MyBroadcastRecv extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                // 网络状态变化不做处理
            } else if (intent.getAction().equals("personchange")) {

                // On every change a new adapter is built from the current online list, so the
                // ListView always shows a full snapshot.
                if (personManager != null && personManager.getOnlinePerson() != null) {
                    ArrayList<Person> persons = personManager.getOnlinePerson();
                    adapter = new PersonAdapter(WifiScanActivity.this);

                    if (persons != null && persons.size() >= 0) {
                        adapter.setPersons(persons);
                        personList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        if (!suppressScan) {
                            showScanResult();
                        }
                    }
                }

            } else if (intent.getAction().equals("sentcheckstate")) {
                // Opens the data type picker; its answer comes back in onActivityResult with
                // request code 0.
                Intent selectIntent = new Intent(WifiScanActivity.this, SelectDataTypeActivity.class);
                selectIntent.putExtra("disabled", disableSelection);
                selectIntent.putExtra("init", selectAll);
                selectIntent.putExtra("wifi", true);
                startActivityForResult(selectIntent, 0);

            } else if (intent.getAction().equals("granted")) {
                // Binding is the only step here; the send itself starts in
                // WifiServiceConnection.onServiceConnected.
                connectAndStartSend(personManager.localPerson, counterSide);
            } else if (intent.getAction().equals("rejected")) {
                // Restores the scan layout so the user can pick another peer.
                Toast.makeText(WifiScanActivity.this, counterSide.getName() + "拒绝连接", Toast.LENGTH_LONG).show();
                returnLayout.setVisibility(View.GONE);
                scanLayout.setVisibility(View.VISIBLE);

            } else if (intent.getAction()
                    .equals("com.cn21.ecloud.cloudbackup.api.WifiTransferService.action_notify_connected")) {
                // Hands the local person, the peer and the chosen types to the send screen.
                // finish() removes this screen, so Back does not return to it.
                Intent sendIntent = new Intent(WifiScanActivity.this, WifiSendActivity.class);
                sendIntent.putExtra("me", personManager.localPerson);
                sendIntent.putExtra("person", counterSide);
                sendIntent.putExtra("wifi", true);
                sendIntent.putExtra("select", selects);
                startActivity(sendIntent);
                finish();
            } else if (intent.getAction().equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                intent.getIntExtra("wifi_state", -1);
            }

        }

    }

    /**
     * 类说明 绑定服务并开始发送
     */

    class WifiServiceConnection implements ServiceConnection {

        /**
         * Captured when the bind starts, so the send goes between the pair chosen when "granted"
         * arrived.
         */
        private final Person person;
        private final Person me;

        public WifiServiceConnection(Person me, Person person) {
            this.me = me;
            this.person = person;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(LOG_TAG, "WifiTransferService Connected");

            // The cast only works when the service returns its own WifiTransferServiceBinder
            // within this process.
            binder = (WifiTransferService.WifiTransferServiceBinder) service;

            Log.d(LOG_TAG, "Starting send");

            // Reads the activity's selects field at connect time, so it must already hold the
            // bundle from onActivityResult.
            binder.startSend(selects, me, person);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(LOG_TAG, "WifiTransferService Disconnected");
            // Called when the service process is lost, not on a normal unbind. Clearing the field
            // stops later use of a dead binder.
            binder = null;
        }

    }
}
