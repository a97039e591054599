/*
 * Discovers peer devices on the local network and exchanges fixed 1024-byte UDP packets with them
 * on port 9101. start builds the local Person, serializes it into userRegist through PersonUtil
 * and launches a CommunicationBridge task. Each send method copies userRegist, sets its first byte
 * to a type code and sends it to one peer, while refreshUser sends the template to every address
 * in the subnet. scanEcloudWifi is a second discovery path: nearby Wi-Fi networks whose SSID
 * contains ECLOUD become Person entries handed to the bridge. Other components are notified
 * through Context broadcasts.
 */
package com.cn21.ecloud.cloudbackup.api.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.text.format.Formatter;

import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class PersonManager {
    static final Logger LOGGER = LoggerFactory.getLogger();

    private WifiManager wifiManager = null;
    private String localIp=null;
    public Person localPerson;
    /**
     * Shared, mutable list handed out directly by getOnlinePerson; refreshUser empties it, and
     * nothing in this class adds to it.
     */
    public ArrayList<Person> onlinePerson = new ArrayList<Person>();
    /**
     * Template packet: 1024 zero bytes until initCmd replaces it with the serialized local Person.
     * The send methods copy it rather than edit it, so each packet type starts from the same data.
     */
    byte userRegist[] =new byte[1024];
    private CommunicationBridge comBridge =null;
    WifiManager.MulticastLock mcLock;
    boolean detectable =false;
    private Context mContext = null;
    boolean busy = false;
    public static final String ECLOUD = "-ECLOUD-";
    /**
     * Set by sendCheckStatePackage to the last peer a check-state packet was sent to.
     */
    private Person last_temppered_person = null;

    public PersonManager(Context context) {
        this.mContext = context;
        wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);

    }

    public void start() {
        LOGGER.debug("Starting person Manager");
        // initMyInfo must run before initCmd, which serializes localPerson.
        initMyInfo();
        initCmd();
        try {
            // An AsyncTask can be executed only once, so a finished or cancelled bridge is
            // replaced by a new instance; a running one is left as is.
            if (comBridge == null || comBridge.getStatus() != AsyncTask.Status.RUNNING) {
                comBridge = new CommunicationBridge(this);
                comBridge.execute();
            }

        } catch (Exception e) {
            LOGGER.error(e);
        }

    }

    public String getWifiName(){
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
    }

    public void refreshUser() {
        LOGGER.debug("Refreshing online person");
        // The list is emptied before the broadcast; this method does not refill it.
        onlinePerson.clear();
        for (int i = 0; i < 1; i++) {
            LOGGER.debug("Sending join group pakage.");
            try {
                // Sets the type byte in the shared template itself, not in a copy, before sending
                // it to every subnet address.
                userRegist[0] = 0x01;
                broadcastUserMessage(userRegist);
            } catch (Exception e) {
                LOGGER.error(e);
            }
        }
    }

    public void waitForDeviceResponse(long timeout) {
        try {
            // Only blocks the calling thread for timeout milliseconds; an interrupt ends the wait
            // early and is printed, not rethrown.
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void scanEcloudWifi(long timeout){
        LOGGER.debug("等待发送端Wifi热点建立");
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LOGGER.debug("扫描Wifi列表");
        // The latch lets this thread block until the system reports scan results. The receiver is
        // registered before startScan so the result broadcast cannot be missed.
        final CountDownLatch latch = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                latch.countDown();
            }
        };
        mContext.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // startScan returns false when the scan request is refused, and then no result broadcast
        // follows; counting down here keeps await from blocking forever.
        if (!wifiManager.startScan()) {
            latch.countDown();
        }

        try {
            // Waits with no timeout. Receivers registered this way are called on the main thread,
            // so calling this method from the main thread would block it permanently.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mContext.unregisterReceiver(receiver);
        LOGGER.debug("将符合条件的主机加到搜索列表");
        List<ScanResult> scanResults = wifiManager.getScanResults();
        for(ScanResult scanResult:scanResults){
            String SSID = scanResult.SSID;
            LOGGER.debug("SSID:" + SSID);
            // Example: SSID "Phone-ECLOUD-1" gives name "Phone" and id "Phone-ECLOUD-1". comBridge
            // is only set by start, so start must have been called first.
            if(SSID.contains(ECLOUD)){
                String name = SSID.substring(0, SSID.indexOf(ECLOUD));
                Person person = new Person();
                person.setName(name);
                person.setId(SSID);//id 就是ssid
                comBridge.updatePerson(person);
            }
        }
    }

    public void stop() {
        LOGGER.debug("stopping Person Manager");
        try {
            if (comBridge != null) {
                // Only a running bridge is cancelled; cancel(true) also interrupts its worker
                // thread.
                if (comBridge.getStatus() == AsyncTask.Status.RUNNING)
                    comBridge.cancel(true);
            }

            busy = false;

        } catch (Exception e) {
            LOGGER.error(e);
        }

    }

    public void sendCheckStatePackage(Person touser) {
        LOGGER.debug("Sending check state message to person: " + touser.getName());
        byte[] check_pack = new byte[1024];
        // Works on a copy of the template, so changing the type byte leaves userRegist untouched
        // for other packets.
        System.arraycopy(userRegist, 0, check_pack, 0, 1024);
        check_pack[0] = 0x05;
        last_temppered_person = touser;
        // Uses execute rather than a direct doInBackground call, so onPostExecute runs and
        // broadcasts the check-state action.
        new SendMessageTask(touser, check_pack).execute();
    }


    public void sendStartTransferPackage(final Person touser) {
        LOGGER.debug("Sending start transfer message to person: " + touser.getName());
        byte[] check_pack = new byte[1024];
        System.arraycopy(userRegist, 0, check_pack, 0, 1024);
        check_pack[0] = 0x04;
        final byte[] out = check_pack;
        Thread t = new Thread() {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // doInBackground is called directly on this thread, so onPostExecute never runs
                // and no broadcast follows the send.
                new SendMessageTask(touser, out).doInBackground();
            }
        };
        t.start();

    }


    public void sendGrantedTransferPackage(final Person touser) {
        LOGGER.debug("Sending grant transfer message to person: " + touser.getName());
        byte[] check_pack = new byte[1024];
        System.arraycopy(userRegist, 0, check_pack, 0, 1024);
        check_pack[0] = 0x06;
        final byte[] out = check_pack;
        Thread t = new Thread() {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                new SendMessageTask(touser, out).doInBackground();
            }
        };
        t.start();
    }

    public void sendRejectTransferPackage(Person touser) {
        LOGGER.debug("Sending reject transfer message to person: " + touser.getName());
        byte[] check_pack = new byte[1024];
        System.arraycopy(userRegist, 0, check_pack, 0, 1024);
        check_pack[0] = 0x07;
        new SendMessageTask(touser, check_pack).execute();
    }

    public void sendAvailablePackage(Person person) {
        LOGGER.debug("Sending user available message to person: " + person.getName());
        try {
            byte[] pkg = new byte[1024];
            // Unlike the other packets, this one carries no copy of userRegist: only the type byte
            // is set and the rest stays zero.
            pkg[0] = 0x12;
            sendUserMessageToPerson(pkg, person);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBusy(boolean b) {
        busy = b;
    }

    public void setDetectable(boolean d) {
        detectable = d;
    }

    private void initCmd() {
        // Requires localPerson to be set, which initMyInfo does.
        userRegist = PersonUtil.person2Byte(localPerson);
    }

    private void initMyInfo() {
        localPerson = new Person();
        localPerson.setId(getId());
        localPerson.setName(getLocalHostName());
        // DhcpInfo.ipAddress holds the first octet in the lowest byte, which is the order
        // Formatter.formatIpAddress expects.
        localPerson.setIp(Formatter.formatIpAddress(wifiManager.getDhcpInfo().ipAddress));
    }


    final void broadcastUserMessage(final byte[] msg) {
        final WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        final DhcpInfo myDhcp = wifiMgr.getDhcpInfo();
        int ip = myDhcp.ipAddress;
        int mask = myDhcp.netmask;
        int networkAddress = ip & mask;
        int broadcastAddress = networkAddress | ~mask;
        int startIp[] = new int[4];
        int endIp[] = new int[4];
        for (int i = 0; i < 4; i++) {
            // Octets are taken from the low byte up, matching DhcpInfo's order, so index 0 is the
            // first dotted octet. The example gives start {192,168,1,0} and end {192,168,1,255}.
            startIp[i] = (networkAddress >>> i * 8) & 0xFF;
            endIp[i] = (broadcastAddress >>> i * 8) & 0xFF;
        }
        DatagramSocket ds = null;
        try {
            ds = new DatagramSocket();
            int temp[] = new int[4];
            // Sends a unicast packet to every address in the range, network and broadcast
            // addresses included, and skips only the device's own. The /24 example yields 255
            // packets, and a shorter mask multiplies this count.
            for (temp[0] = startIp[0]; temp[0] <= endIp[0]; temp[0]++)
                for (temp[1] = startIp[1]; temp[1] <= endIp[1]; temp[1]++)
                    for (temp[2] = startIp[2]; temp[2] <= endIp[2]; temp[2]++)
                        for (temp[3] = startIp[3]; temp[3] <= endIp[3]; temp[3]++) {
                            String tempAddr = String.valueOf(temp[0]) + "." + String.valueOf(temp[1]) + "."
                                    + String.valueOf(temp[2]) + "." + String.valueOf(temp[3]);
                            if (!tempAddr.equals(Formatter.formatIpAddress(ip))) {
                                try {
                                    // Always sends exactly 1024 bytes of msg; a failure for one
                                    // address is logged and the loop moves on.
                                    DatagramPacket dp = new DatagramPacket(msg, 1024,
                                            InetAddress.getByName(tempAddr), 9101);
                                    ds.send(dp);
                                } catch (UnknownHostException e) {
                                	LOGGER.error(e);
                                } catch (IOException e) {
                                	LOGGER.error(e);
                                }
                            }
                        }
        } catch (SocketException e) {
            LOGGER.error(e);
        } finally {
            // One socket serves all addresses and is closed here.
            if (ds != null)
                ds.close();
        }
    }


    /**
     * Opens a fresh socket for each packet and closes it in finally. I/O errors are logged, not
     * thrown, so callers cannot tell whether the send succeeded. pkg must hold at least 1024
     * bytes, since the packet length is fixed.
     */
    final void sendUserMessageToPerson(final byte[] pkg, Person person) {

        LOGGER.debug("准备发送数据报到" + person);
        DatagramSocket ds = null;
        try {
            ds = new DatagramSocket();
            InetAddress address = InetAddress.getByName(person.getIp());
            DatagramPacket dp = new DatagramPacket(pkg, 1024,
                    address, 9101);
            ds.send(dp);
        } catch (SocketException e) {
            LOGGER.error(e);
        } catch (IOException e) {
            LOGGER.error(e);
        } finally {
            if (ds != null)
                ds.close();
        }

        LOGGER.debug("数据报发送完成");


    }

    public void sendBroadcast(String action, Person p) {
        Intent intent = new Intent();
        intent.setAction(action);
        // The Person is attached as the "person" extra, so receivers read it back under that key.
        intent.putExtra("person", p);

        mContext.sendBroadcast(intent);

    }
    public void sendPersonChangedBroadcast() {
        // The broadcast carries no extras and is skipped when no Context is set.
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction("personchange");
            mContext.sendBroadcast(intent);
        }
    }

    public ArrayList<Person> getOnlinePerson() {
        // Returns the live list, not a copy.
        return onlinePerson;
    }

    public void setOnlinePerson(ArrayList<Person> onlinePerson) {
        this.onlinePerson = onlinePerson;
    }

    public Person getMe() {
        return localPerson;
    }

    public void setMe(Person me) {
        this.localPerson = me;
    }


    /**
     * Reads the lowest byte as the first octet, the same order as WifiInfo.getIpAddress. Example:
     * 0x1701A8C0 gives 192.168.1.23.
     */
    public String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /* 获取该手机Id */
    public String getId(){
        // Build.ID identifies the system build, not the individual handset.
        return Build.ID;
    }
    /* 获取该手机Ip */
    public void getIp(){
        try {
            // Turns Wi-Fi on if it is off, then reads the current address from the connection
            // info.
            if(!wifiManager.isWifiEnabled()){
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo info=wifiManager.getConnectionInfo();
            int ip=info.getIpAddress();
            localIp=intToIp(ip);
            // localPerson is created in start; before that, this line throws and the exception is
            // only printed.
            localPerson.setIp(localIp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLocalHostName() {
        return com.cn21.ecloud.cloudbackup.api.setting.Settings.getCustomedDeviceNameSetting();
    }

    /**
     * 把数据报发给一台设备；查询状态（0x05）发出后广播 sentcheckstate，界面据此让用户选择要发送的数据
     */
    class SendMessageTask extends AsyncTask<Void, Void, Void> {
        private final Person touser;
        private final byte[] pkg;

        SendMessageTask(Person touser, byte[] pkg) {
            this.touser = touser;
            this.pkg = pkg;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Errors are handled inside sendUserMessageToPerson, so the task always completes
            // normally.
            sendUserMessageToPerson(pkg, touser);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pkg[0] == 0x05) {
                sendBroadcast(WifiHelper.ACTION_SENTCHKSTAT, touser);
            }
        }
    }

}
