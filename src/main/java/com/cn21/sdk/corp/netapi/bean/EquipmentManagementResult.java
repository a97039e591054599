/*
 * Holds a success flag with either one device record or a list of them, plus error code and
 * message. Each Data record has ids, access key id, client type, device id and name, a lock flag,
 * an online flag and a last login time kept as a string.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class EquipmentManagementResult {

    /**
     * Non-static inner class, so creating one directly needs an enclosing result instance.
     */
    public class Data {
        public  long  deviceInfoId;
        public  long  userId;
        public  String  accessKeyId;
        public  String  clientType;
        public  String  deviceId;
        public  String  deviceName;
        public  boolean  deviceLock;
        public  boolean  isOnlie;
        public  String  lastLoginTime;
    }

    public boolean success;

    /**
     * Starts null, while dataList below starts empty.
     */
    public Data data;

    public List<Data> dataList=new ArrayList<>();

    public String errorCode;

    public String errorMsg;

}
