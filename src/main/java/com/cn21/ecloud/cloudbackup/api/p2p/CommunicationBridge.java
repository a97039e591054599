package com.cn21.ecloud.cloudbackup.api.p2p;

import android.os.AsyncTask;

import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 换机时设备互相发现和握手的 UDP 监听者：在 9101 端口接收 1024 字节的数据报（第 0 字节为命令，
 * 其后为发送方的 ID、名称、IP，见 PersonUtil），更新在线设备列表并把握手结果广播给界面。
 * <ul>
 * <li>0x01 加入：可被发现时以 0x02 回复本机信息</li>
 * <li>0x02 应答：把对方加入在线列表</li>
 * <li>0x04 请求传输：空闲时广播 getmsg（附对方），忙时以 0x07 拒绝</li>
 * <li>0x05 查询状态：刷新对方的在线信息</li>
 * <li>0x06 同意传输：广播 granted</li>
 * <li>0x07 拒绝传输：广播 rejected</li>
 * <li>0x12 已连入热点（不带身份）：向对方发送 0x01，让它回复自己的信息</li>
 * </ul>
 */
public class CommunicationBridge extends AsyncTask<Void, Void, Void> {

    private static final Logger LOGGER = LoggerFactory.getLogger();

    static final byte CMD_JOIN = 0x01;
    static final byte CMD_ANSWER = 0x02;
    static final byte CMD_START_TRANSFER = 0x04;
    static final byte CMD_CHECK_STATE = 0x05;
    static final byte CMD_GRANT_TRANSFER = 0x06;
    static final byte CMD_REJECT_TRANSFER = 0x07;
    static final byte CMD_AVAILABLE = 0x12;

    private static final int PACKET_SIZE = 1024;
    private static final int RECEIVE_TIMEOUT = 1000;

    private final PersonManager manager;
    private DatagramSocket socket;

    public CommunicationBridge(PersonManager manager) {
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        LOGGER.debug("开始监听端口 %d", WifiHelper.USERPORT);
        try {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(WifiHelper.USERPORT));
            socket.setSoTimeout(RECEIVE_TIMEOUT);
            byte[] buffer = new byte[PACKET_SIZE];
            while (!isCancelled()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                handlePacket(Arrays.copyOf(packet.getData(), PACKET_SIZE), packet.getAddress().getHostAddress());
            }
        } catch (IOException e) {
            LOGGER.error(e, "无法监听端口 %d", WifiHelper.USERPORT);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        LOGGER.debug("停止监听");
        return null;
    }

    @Override
    protected void onCancelled() {
        if (socket != null) {
            socket.close();
        }
    }

    final void handlePacket(byte[] data, String fromIp) {
        Person local = manager.localPerson;
        if (local != null && fromIp.equals(local.getIp())) {
            // 本机发出的数据报
            return;
        }
        Person from = PersonUtil.byte2Person(data);
        from.setIp(fromIp);
        LOGGER.debug("收到命令 %d 来自 %s", data[0], from);
        switch (data[0]) {
            case CMD_JOIN:
                if (manager.detectable) {
                    manager.sendUserMessageToPerson(withCommand(CMD_ANSWER), from);
                }
                break;
            case CMD_ANSWER:
            case CMD_CHECK_STATE:
                updatePerson(from);
                break;
            case CMD_START_TRANSFER:
                if (manager.busy) {
                    manager.sendUserMessageToPerson(withCommand(CMD_REJECT_TRANSFER), from);
                } else {
                    manager.setBusy(true);
                    manager.sendBroadcast(WifiHelper.ACTION_GETMESSAGE, from);
                }
                break;
            case CMD_GRANT_TRANSFER:
                manager.sendBroadcast(WifiHelper.ACTION_GRANTED, from);
                break;
            case CMD_REJECT_TRANSFER:
                manager.setBusy(false);
                manager.sendBroadcast(WifiHelper.ACTION_REJECTED, from);
                break;
            case CMD_AVAILABLE:
                manager.sendUserMessageToPerson(withCommand(CMD_JOIN), from);
                break;
            default:
                LOGGER.warn("未知命令 %d", data[0]);
                break;
        }
    }

    /**
     * 本机信息的数据报，命令字节为 command
     */
    private byte[] withCommand(byte command) {
        byte[] pkg = new byte[PACKET_SIZE];
        System.arraycopy(manager.userRegist, 0, pkg, 0, PACKET_SIZE);
        pkg[0] = command;
        return pkg;
    }

    /**
     * 加入或更新在线设备（按ID识别），并通知界面在线设备有变化
     */
    public void updatePerson(Person person) {
        synchronized (manager.onlinePerson) {
            Person known = null;
            for (Person each : manager.onlinePerson) {
                if (each.getId() != null && each.getId().equals(person.getId())) {
                    known = each;
                    break;
                }
            }
            if (known == null) {
                if (person.getTimeStamp() == 0) {
                    person.setTimeStamp(System.currentTimeMillis());
                }
                manager.onlinePerson.add(person);
            } else {
                known.setName(person.getName());
                if (person.getIp() != null) {
                    known.setIp(person.getIp());
                }
                known.setTimeStamp(System.currentTimeMillis());
            }
        }
        manager.sendPersonChangedBroadcast();
    }
}
