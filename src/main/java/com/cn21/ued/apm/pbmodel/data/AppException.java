package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * One uncaught exception with the device, page and session state when it happened.
 */
public final class AppException {

    private AppException() {
    }

    public static final class AppExceptionInfo extends ProtoMessage {

        private static final int BATTERY_FIELD = 1;
        private static final int OPERA_TIME_FIELD = 2;
        private static final int FREE_MEMORY_FIELD = 3;
        private static final int PROCESS_MEMORY_FIELD = 4;
        private static final int PROCESS_CPU_FIELD = 5;
        private static final int TOTAL_CPU_FIELD = 6;
        private static final int PAGE_MARK_FIELD = 7;
        private static final int PAGE_NAME_FIELD = 8;
        private static final int SID_FIELD = 9;
        private static final int NET_TYPE_FIELD = 10;
        private static final int USER_ID_FIELD = 11;
        private static final int OS_TYPE_FIELD = 12;
        private static final int LATITUDE_FIELD = 13;
        private static final int LONGITUDE_FIELD = 14;
        private static final int TOTAL_MEMORY_FIELD = 15;
        private static final int PID_FIELD = 16;
        private static final int IMEI_FIELD = 17;
        private static final int MAC_FIELD = 18;
        private static final int APMID_FIELD = 19;
        private static final int CREATE_TIME_FIELD = 20;
        private static final int APP_CHANNEL_FIELD = 21;
        private static final int SDK_VERSION_FIELD = 22;
        private static final int OS_VERSION_FIELD = 23;
        private static final int APP_VERSION_FIELD = 24;
        private static final int IMSI_FIELD = 25;
        private static final int BRAND_FIELD = 26;
        private static final int DEVICE_NAME_FIELD = 27;
        private static final int SCREEN_RESOLUTION_FIELD = 28;
        private static final int OPERATOR_FIELD = 29;
        private static final int PHONE_NUM_FIELD = 30;
        private static final int E189_CN_APP_KEY_FIELD = 31;
        private static final int EXCEPTION_MSG_FIELD = 32;
        private static final int STACK_TRACE_FIELD = 33;
        private static final int EXCEPTION_TYPE_FIELD = 34;
        private static final int OPERAT_PATH_FIELD = 35;

        static final Schema SCHEMA = new Schema()
                .field(BATTERY_FIELD, INT32)
                .field(OPERA_TIME_FIELD, INT64)
                .field(FREE_MEMORY_FIELD, INT64)
                .field(PROCESS_MEMORY_FIELD, INT64)
                .field(PROCESS_CPU_FIELD, DOUBLE)
                .field(TOTAL_CPU_FIELD, DOUBLE)
                .field(PAGE_MARK_FIELD, STRING)
                .field(PAGE_NAME_FIELD, STRING)
                .field(SID_FIELD, STRING)
                .field(NET_TYPE_FIELD, STRING)
                .field(USER_ID_FIELD, STRING)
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
                .field(EXCEPTION_MSG_FIELD, STRING)
                .field(STACK_TRACE_FIELD, STRING)
                .field(EXCEPTION_TYPE_FIELD, STRING)
                .field(OPERAT_PATH_FIELD, STRING);

        static final Factory<AppExceptionInfo> FACTORY = new Factory<AppExceptionInfo>() {
            @Override
            public AppExceptionInfo create(Map<Integer, Object> values) {
                return new AppExceptionInfo(values);
            }
        };

        private AppExceptionInfo(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static AppExceptionInfo parseFrom(InputStream input) throws IOException {
            return new AppExceptionInfo(SCHEMA.parse(readAll(input)));
        }

        public String getExceptionType() {
            return getString(EXCEPTION_TYPE_FIELD);
        }

        public String getOperatPath() {
            return getString(OPERAT_PATH_FIELD);
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder setBattery(int value) {
                return set(BATTERY_FIELD, value);
            }

            public Builder setOperaTime(long value) {
                return set(OPERA_TIME_FIELD, value);
            }

            public Builder setFreeMemory(long value) {
                return set(FREE_MEMORY_FIELD, value);
            }

            public Builder setProcessMemory(long value) {
                return set(PROCESS_MEMORY_FIELD, value);
            }

            public Builder setProcessCPU(double value) {
                return set(PROCESS_CPU_FIELD, value);
            }

            public Builder setTotalCPU(double value) {
                return set(TOTAL_CPU_FIELD, value);
            }

            public Builder setPageMark(String value) {
                return set(PAGE_MARK_FIELD, value);
            }

            public Builder setPageName(String value) {
                return set(PAGE_NAME_FIELD, value);
            }

            public Builder setSid(String value) {
                return set(SID_FIELD, value);
            }

            public Builder setNetType(String value) {
                return set(NET_TYPE_FIELD, value);
            }

            public Builder setUserID(String value) {
                return set(USER_ID_FIELD, value);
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

            public Builder setExceptionMsg(String value) {
                return set(EXCEPTION_MSG_FIELD, value);
            }

            public Builder setStackTrace(String value) {
                return set(STACK_TRACE_FIELD, value);
            }

            public Builder setExceptionType(String value) {
                return set(EXCEPTION_TYPE_FIELD, value);
            }

            public Builder setOperatPath(String value) {
                return set(OPERAT_PATH_FIELD, value);
            }

            public String getApmid() {
                return has(APMID_FIELD) ? (String) get(APMID_FIELD) : "";
            }

            public String getOperator() {
                return has(OPERATOR_FIELD) ? (String) get(OPERATOR_FIELD) : "";
            }

            public AppExceptionInfo build() {
                return new AppExceptionInfo(snapshot());
            }
        }
    }
}
