/*
 * Holds a device's binding result: an integer bind status plus a nested object of camera details,
 * all kept as public mutable fields with no validation. Both classes override toString, so the
 * whole record, nested details included, can be rendered as one line of text.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

public class DeviceBindInfo extends BaseEntity {
	//绑定状态，默认为未绑定状态0  状态码0：未绑定，1：待激活，2：是有效绑定状态，3：解绑中，4：已解绑，11:绑定中，12：绑定失败
    public int bindStatus ;
    // 摄像机基础数据
    public data    data;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing DeviceBindInfo
     * and must be created through one, for example info.new data(). The outer data field stays
     * null until it is assigned.
     */
    public class data {

        /**
         * 设备编码
         */
        public  String deviceCode;
        /**
         * access服务器url，包括ip和端口。IP:PORT
         */
        public  String cameraServerUrl;
        /**
         * 摄像机具体型号
         */
        public  String cameraType;
        /**
         * 摄像机型号中文名称
         */
        public  String camerTypeName;
        /**
         * 摄像机备注名称
         */
        public  String cameraNickName;
        /**
         * 设备的物理绑定标识 0 - 手工绑定(输入验证码绑定)、1 - 自动绑定(Cross Link)、2 - 近场连接(Near Field)
         */
        public  String linkedType;
        /**
         * 支持哪些形式的云服务
         */
        public  String supportService;
        /**
         * 设备的绑定验证码
         */
        public  String accessCode;
        public  String inPassword;
        public  String equipAdmin;
        public  String equipPass;
        /**
         * 激活时间
         */
        public  String activeDate;
        /**
         * 失效时间
         */
        public  String deactiveDate;
        /**
         * 外网IP
         */
        public  String wanIp;
        /**
         * 加密串
         */
        public  String saccesCode;
        /**
         * 设备是否开启内网跳转 0 - 不开启、1 - 开启
         */
        public  String isForward;
        /**
         * 设备状态
         */
        public  int status;

        @Override
        public String toString() {
            // Each String field is wrapped in single quotes, so a null field prints as 'null',
            // while the int status prints bare. A device with status 1 ends as status=1}.
            return "data{" +
                    "deviceCode='" + deviceCode + '\'' +
                    ", cameraServerUrl='" + cameraServerUrl + '\'' +
                    ", cameraType='" + cameraType + '\'' +
                    ", camerTypeName='" + camerTypeName + '\'' +
                    ", cameraNickName='" + cameraNickName + '\'' +
                    ", linkedType='" + linkedType + '\'' +
                    ", supportService='" + supportService + '\'' +
                    ", accessCode='" + accessCode + '\'' +
                    ", inPassword='" + inPassword + '\'' +
                    ", equipAdmin='" + equipAdmin + '\'' +
                    ", equipPass='" + equipPass + '\'' +
                    ", activeDate='" + activeDate + '\'' +
                    ", deactiveDate='" + deactiveDate + '\'' +
                    ", wanIp='" + wanIp + '\'' +
                    ", saccesCode='" + saccesCode + '\'' +
                    ", isForward='" + isForward + '\'' +
                    ", status=" + status +
                    '}';
        }
    }

    @Override
    public String toString() {
        // String concatenation calls data.toString() for the nested part, or writes null when data
        // was never set, so this method does not throw on a missing data object.
        return "DeviceBindInfo{" +
                "bindStatus=" + bindStatus +
                ", data=" + data +
                '}';
    }
}
