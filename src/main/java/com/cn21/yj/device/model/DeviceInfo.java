/*
 * Serializable, cloneable record for one camera as received, plus client-side state such as
 * deviceStatus, push frequency and tip flags. The getters map these fields onto connection terms:
 * the DDNS name is deviceCode and the DDNS server is cameraServerUrl. getVideoInfo packs those,
 * together with equipAdmin and equipPass, into a fresh VideoInfo for the camera library.
 * getStatusText turns deviceStatus into display text, and toString prints the VideoInfo built most
 * recently.
 */
package com.cn21.yj.device.model;

import android.support.annotation.Nullable;

import com.cn21.yj.app.utils.StringUtil;
import com.selvenex.ipcam.VideoInfo;

import java.io.Serializable;

public class DeviceInfo implements Serializable, Cloneable {
    public static final int ALARM_ON_PUSH_OFF = 0;
    public static final int ALARM_ON_PUSH_ON = 1;
    public static final int ALARM_OFF_PUSH_OFF = 2;
    public static final int STATUS_UNKNOW = -2;
    public static final int STATUS_CONNECTING = -1;
    public static final int STATUS_OFFLINE = 0;
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_SLEEP = 2;
    public static final String TYPE_CLOUD = "1";
    public static final String TYPE_CARD = "2";
    @Nullable
    public int activateStatus;
    public String availablePrivilege;
    public String bellMessage;
    public String cameraNickName;
    public String cameraServerUrl;
    public String cameraType;
    public String cameraTypeName;
    public int cloudActiveStatus;
    public int cloudTag;
    public String deviceCode;
    public String device_version;
    public String equipAdmin;
    public String equipPass;
    @Nullable
    public int expires;
    public int fwverType;
    public String hostPhoneId;
    public int inversionFlag;
    public String latestMsgTime;
    public int notifyStatus;
    @Nullable
    public String ownedPrivilege;
    @Nullable
    public String password;
    public String pushInterval;
    public int pushStatus;
    public String realPassword;
    public String secretKey;
    public int shareCount;
    public int shareFlag;
    public String snCode;
    public String standardImgUrl;
    public int status;
    public int trademark;
    public String vector;
    private VideoInfo videoInfo;
    /**
     * Starts at STATUS_UNKNOW (-2) until it is set to another STATUS_ value; it is separate from
     * the status field above.
     */
    public int deviceStatus = STATUS_UNKNOW;
    @Nullable
    public long pushFrequency = 300000L;
    public boolean mobileNetTipStatus = true;
    public boolean upgradeTipStatus = true;
    /**
     * Starts at -1 until assigned; mobileNetTipStatus and upgradeTipStatus just above start as
     * true.
     */
    public int battery = -1;

    @Override
    public Object clone() {
        // Object.clone makes a shallow copy, so the copy shares its String and VideoInfo
        // references with this object. Because the class implements Cloneable, the catch branch
        // that returns null is not reached.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getChannelId() {
        // Fixed at 0, so every VideoInfo built by getVideoInfo uses channel 0.
        return 0;
    }

    public String getDdnsName() {
        return deviceCode;
    }

    public String getDdnsServer() {
        return cameraServerUrl;
    }

    public String getDdnsServerDomain() {
        try {
            return getDdnsServer().replace("http://", "").replace("https://", "").replace("/", "").replace("\\", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getStatusText() {
        // Only offline, online and connecting get their own text. STATUS_UNKNOW, STATUS_SLEEP and
        // any other value fall through to the last string.
        int deviceStatus = this.deviceStatus;
        if (deviceStatus == STATUS_OFFLINE) {
            return "\u8bbe\u5907\u79bb\u7ebf";
        }
        if (deviceStatus == STATUS_ONLINE) {
            return "\u8bbe\u5907\u5728\u7ebf";
        }
        if (deviceStatus == STATUS_CONNECTING) {
            return "\u6b63\u5728\u8fde\u63a5\u4e2d";
        }
        return "\u672a\u77e5\u72b6\u6001";
    }

    public String getTitle() {
        return cameraNickName;
    }

    public VideoInfo getVideoInfo() {
        // Builds a new object on each call and overwrites the cached field, so toString shows the
        // result of the latest call, or null before the first one.
        videoInfo = new VideoInfo();
        videoInfo.setTitle(getTitle());
        videoInfo.setDdnsname(getDdnsName());
        videoInfo.setDdnsServer(getDdnsServer());
        videoInfo.setChannelId(getChannelId());
        videoInfo.setUsername(equipAdmin);
        videoInfo.setPassword(equipPass);
        videoInfo.setLinkTypeId(2);
        videoInfo.setFactoryTypeId(1);
        // 设备号长度决定连接方式
        if (StringUtil.getLength(getDdnsName()) == 15) {
            // If StringUtil.getLength reports 15 for deviceCode, connect mode is false and
            // distribute type is true; any other length, such as 12, sets the opposite pair.
            videoInfo.setConnectMode(false);
            videoInfo.SetDistributeType(true);
        } else {
            videoInfo.setConnectMode(true);
            videoInfo.SetDistributeType(false);
        }
        videoInfo.setDecoderType(1);
        return videoInfo;
    }

    public void setTitle(String cameraNickName) {
        this.cameraNickName = cameraNickName;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "cloudActiveStatus=" + cloudActiveStatus +
                ",trademark=" + trademark +
                ", deviceCode='" + deviceCode + '\'' +
                ", cameraServerUrl='" + cameraServerUrl + '\'' +
                ", cameraType='" + cameraType + '\'' +
                ", cameraNickName='" + cameraNickName + '\'' +
                ", equipAdmin='" + equipAdmin + '\'' +
                ", equipPass='" + equipPass + '\'' +
                ", status=" + status +
                ", deviceStatus=" + deviceStatus +
                ", pushStatus=" + pushStatus +
                ", latestMsgTime='" + latestMsgTime + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", vector='" + vector + '\'' +
                ", videoInfo=" + videoInfo +
                '}';
    }
}
