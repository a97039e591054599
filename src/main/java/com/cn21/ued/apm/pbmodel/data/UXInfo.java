package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import com.cn21.ued.apm.pbmodel.data.Behavior;
import com.cn21.ued.apm.pbmodel.data.BlockCanary;
import com.cn21.ued.apm.pbmodel.data.CustomEvent;
import com.cn21.ued.apm.pbmodel.data.HttpRecord;
import com.cn21.ued.apm.pbmodel.data.NetDiagnose;
import com.cn21.ued.apm.pbmodel.data.Network;
import com.cn21.ued.apm.pbmodel.data.UserTraffic;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * One report package: the device description and the records collected since the last one.
 */
public final class UXInfo {

    private UXInfo() {
    }

    public static final class UXInfoMessage extends ProtoMessage {

        private static final int OS_TYPE_FIELD = 1;
        private static final int LATITUDE_FIELD = 2;
        private static final int LONGITUDE_FIELD = 3;
        private static final int TOTAL_MEMORY_FIELD = 4;
        private static final int PID_FIELD = 5;
        private static final int IMEI_FIELD = 6;
        private static final int MAC_FIELD = 7;
        private static final int APMID_FIELD = 8;
        private static final int CREATE_TIME_FIELD = 9;
        private static final int APP_CHANNEL_FIELD = 10;
        private static final int SDK_VERSION_FIELD = 11;
        private static final int OS_VERSION_FIELD = 12;
        private static final int APP_VERSION_FIELD = 13;
        private static final int IMSI_FIELD = 14;
        private static final int BRAND_FIELD = 15;
        private static final int DEVICE_NAME_FIELD = 16;
        private static final int SCREEN_RESOLUTION_FIELD = 17;
        private static final int OPERATOR_FIELD = 18;
        private static final int PHONE_NUM_FIELD = 19;
        private static final int E189_CN_APP_KEY_FIELD = 20;
        private static final int BEHAVIOR_FIELD = 21;
        private static final int BLOCK_CANARY_FIELD = 22;
        private static final int HTTP_RECORD_FIELD = 23;
        private static final int CUSTOM_EVENT_FIELD = 24;
        private static final int NETWORK_FIELD = 25;
        private static final int USER_TRAFFIC_FIELD = 26;
        private static final int NET_DIAGNOSE_FIELD = 27;

        static final Schema SCHEMA = new Schema()
                .field(OS_TYPE_FIELD, INT32)
                .field(LATITUDE_FIELD, DOUBLE)
                .field(LONGITUDE_FIELD, DOUBLE)
                .field(TOTAL_MEMORY_FIELD, DOUBLE)
                .field(PID_FIELD, STRING)
                .field(IMEI_FIELD, STRING)
                .field(MAC_FIELD, STRING)
                .field(APMID_FIELD, STRING)
                .field(CREATE_TIME_FIELD, INT64)
                .field(APP_CHANNEL_FIELD, STRING)
                .field(SDK_VERSION_FIELD, STRING)
                .field(OS_VERSION_FIELD, STRING)
                .field(APP_VERSION_FIELD, STRING)
                .field(IMSI_FIELD, STRING)
                .field(BRAND_FIELD, STRING)
                .field(DEVICE_NAME_FIELD, STRING)
                .field(SCREEN_RESOLUTION_FIELD, STRING)
                .field(OPERATOR_FIELD, STRING)
                .field(PHONE_NUM_FIELD, STRING)
                .field(E189_CN_APP_KEY_FIELD, STRING)
                .repeatedMessage(BEHAVIOR_FIELD, Behavior.BehaviorInfo.SCHEMA, Behavior.BehaviorInfo.FACTORY)
                .repeatedMessage(BLOCK_CANARY_FIELD, BlockCanary.BlockCanaryInfo.SCHEMA, BlockCanary.BlockCanaryInfo.FACTORY)
                .repeatedMessage(HTTP_RECORD_FIELD, HttpRecord.HttpRecordInfo.SCHEMA, HttpRecord.HttpRecordInfo.FACTORY)
                .repeatedMessage(CUSTOM_EVENT_FIELD, CustomEvent.CustomEventInfo.SCHEMA, CustomEvent.CustomEventInfo.FACTORY)
                .repeatedMessage(NETWORK_FIELD, Network.NetworkInfo.SCHEMA, Network.NetworkInfo.FACTORY)
                .repeatedMessage(USER_TRAFFIC_FIELD, UserTraffic.UserTrafficInfo.SCHEMA, UserTraffic.UserTrafficInfo.FACTORY)
                .repeatedMessage(NET_DIAGNOSE_FIELD, NetDiagnose.NetDiagnoseInfo.SCHEMA, NetDiagnose.NetDiagnoseInfo.FACTORY);

        static final Factory<UXInfoMessage> FACTORY = new Factory<UXInfoMessage>() {
            @Override
            public UXInfoMessage create(Map<Integer, Object> values) {
                return new UXInfoMessage(values);
            }
        };

        private UXInfoMessage(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static UXInfoMessage parseFrom(InputStream input) throws IOException {
            return new UXInfoMessage(SCHEMA.parse(readAll(input)));
        }

        public List<CustomEvent.CustomEventInfo> getCustomEventList() {
            return getList(CUSTOM_EVENT_FIELD);
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder setOSType(int value) {
                return set(OS_TYPE_FIELD, value);
            }

            public Builder setLatitude(double value) {
                return set(LATITUDE_FIELD, value);
            }

            public Builder setLongitude(double value) {
                return set(LONGITUDE_FIELD, value);
            }

            public Builder setTotalMemory(double value) {
                return set(TOTAL_MEMORY_FIELD, value);
            }

            public Builder setPid(String value) {
                return set(PID_FIELD, value);
            }

            public Builder setImei(String value) {
                return set(IMEI_FIELD, value);
            }

            public Builder setMac(String value) {
                return set(MAC_FIELD, value);
            }

            public Builder setApmid(String value) {
                return set(APMID_FIELD, value);
            }

            public Builder setCreateTime(long value) {
                return set(CREATE_TIME_FIELD, value);
            }

            public Builder setAppChannel(String value) {
                return set(APP_CHANNEL_FIELD, value);
            }

            public Builder setSDKVersion(String value) {
                return set(SDK_VERSION_FIELD, value);
            }

            public Builder setOSVersion(String value) {
                return set(OS_VERSION_FIELD, value);
            }

            public Builder setAppVersion(String value) {
                return set(APP_VERSION_FIELD, value);
            }

            public Builder setIMSI(String value) {
                return set(IMSI_FIELD, value);
            }

            public Builder setBrand(String value) {
                return set(BRAND_FIELD, value);
            }

            public Builder setDeviceName(String value) {
                return set(DEVICE_NAME_FIELD, value);
            }

            public Builder setScreenResolution(String value) {
                return set(SCREEN_RESOLUTION_FIELD, value);
            }

            public Builder setOperator(String value) {
                return set(OPERATOR_FIELD, value);
            }

            public Builder setPhoneNum(String value) {
                return set(PHONE_NUM_FIELD, value);
            }

            public Builder setE189CnAppKey(String value) {
                return set(E189_CN_APP_KEY_FIELD, value);
            }

            public Builder addAllBehavior(Iterable<? extends Behavior.BehaviorInfo> values) {
                return addAll(BEHAVIOR_FIELD, values);
            }

            public Builder addAllBlockCanary(Iterable<? extends BlockCanary.BlockCanaryInfo> values) {
                return addAll(BLOCK_CANARY_FIELD, values);
            }

            public Builder addAllHttpRecord(Iterable<? extends HttpRecord.HttpRecordInfo> values) {
                return addAll(HTTP_RECORD_FIELD, values);
            }

            public Builder addAllCustomEvent(Iterable<? extends CustomEvent.CustomEventInfo> values) {
                return addAll(CUSTOM_EVENT_FIELD, values);
            }

            public Builder addAllNetwork(Iterable<? extends Network.NetworkInfo> values) {
                return addAll(NETWORK_FIELD, values);
            }

            public Builder addAllUserTraffic(Iterable<? extends UserTraffic.UserTrafficInfo> values) {
                return addAll(USER_TRAFFIC_FIELD, values);
            }

            public Builder addAllNetDiagnose(Iterable<? extends NetDiagnose.NetDiagnoseInfo> values) {
                return addAll(NET_DIAGNOSE_FIELD, values);
            }

            public UXInfoMessage build() {
                return new UXInfoMessage(snapshot());
            }
        }
    }
}
