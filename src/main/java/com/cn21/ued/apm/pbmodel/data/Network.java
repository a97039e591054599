package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import java.util.Map;

/**
 * One network sample: cell and Wi-Fi signal readings, 4G availability and traffic counters.
 */
public final class Network {

    private Network() {
    }

    public static final class NetworkInfo extends ProtoMessage {

        private static final int OPERA_TIME_FIELD = 1;
        private static final int SID_FIELD = 2;
        private static final int NETWORK_TYPE_FIELD = 3;
        private static final int SIGNAL_TYPE_FIELD = 4;
        private static final int STRENGTH_FIELD = 5;
        private static final int LAC_FIELD = 6;
        private static final int CID_FIELD = 7;
        private static final int CDMA_SID_FIELD = 8;
        private static final int CDMA_NID_FIELD = 9;
        private static final int LTE_PCI_FIELD = 10;
        private static final int LTE_SINR_FIELD = 11;
        private static final int LTE_RSRQ_FIELD = 12;
        private static final int LTE_RSRP_FIELD = 13;
        private static final int LTE_RSSNR_FIELD = 14;
        private static final int LTE_CQI_FIELD = 15;
        private static final int CAL_TIME_FIELD = 16;
        private static final int BAD4_G_TIME_FIELD = 17;
        private static final int GOOD4_G_TIME_FIELD = 18;
        private static final int OFF4_G_TIME_FIELD = 19;
        private static final int OFF4_G_TIMES_FIELD = 20;
        private static final int OFF_TYPE_FIELD = 21;
        private static final int TOTAL_UP_TRAFFIC_FIELD = 22;
        private static final int TOTAL_DOWN_TRAFFIC_FIELD = 23;
        private static final int WIFI_UP_TRAFFIC_FIELD = 24;
        private static final int WIFI_DOWN_TRAFFIC_FIELD = 25;
        private static final int MOBILE_UP_TRAFFIC_FIELD = 26;
        private static final int MOBILE_DOWN_TRAFFIC_FIELD = 27;
        private static final int MOBILE_UP_TRAFFIC2_G_FIELD = 28;
        private static final int MOBILE_DOWN_TRAFFIC2_G_FIELD = 29;
        private static final int MOBILE_UP_TRAFFIC3_G_FIELD = 30;
        private static final int MOBILE_DOWN_TRAFFIC3_G_FIELD = 31;
        private static final int MOBILE_UP_TRAFFIC4_G_FIELD = 32;
        private static final int MOBILE_DOWN_TRAFFIC4_G_FIELD = 33;
        private static final int CONNECT_TIME_FIELD = 34;
        private static final int SPEED_FIELD = 35;
        private static final int WIFI_BSSID_FIELD = 36;
        private static final int WIFI_LIND_SPEED_FIELD = 37;
        private static final int WIFI_S_SID_FIELD = 38;
        private static final int WIFI_RSSI_FIELD = 39;
        private static final int WIFI_NETWORK_ID_FIELD = 40;
        private static final int WIFI_FREQUENCY_FIELD = 41;
        private static final int USER_ID_FIELD = 42;

        static final Schema SCHEMA = new Schema()
                .field(OPERA_TIME_FIELD, INT64)
                .field(SID_FIELD, STRING)
                .field(NETWORK_TYPE_FIELD, INT32)
                .field(SIGNAL_TYPE_FIELD, INT32)
                .field(STRENGTH_FIELD, INT32)
                .field(LAC_FIELD, INT32)
                .field(CID_FIELD, INT32)
                .field(CDMA_SID_FIELD, INT32)
                .field(CDMA_NID_FIELD, INT32)
                .field(LTE_PCI_FIELD, INT32)
                .field(LTE_SINR_FIELD, INT32)
                .field(LTE_RSRQ_FIELD, INT32)
                .field(LTE_RSRP_FIELD, INT32)
                .field(LTE_RSSNR_FIELD, INT32)
                .field(LTE_CQI_FIELD, INT32)
                .field(CAL_TIME_FIELD, INT64)
                .field(BAD4_G_TIME_FIELD, INT64)
                .field(GOOD4_G_TIME_FIELD, INT64)
                .field(OFF4_G_TIME_FIELD, INT64)
                .field(OFF4_G_TIMES_FIELD, INT32)
                .field(OFF_TYPE_FIELD, INT32)
                .field(TOTAL_UP_TRAFFIC_FIELD, INT64)
                .field(TOTAL_DOWN_TRAFFIC_FIELD, INT64)
                .field(WIFI_UP_TRAFFIC_FIELD, INT64)
                .field(WIFI_DOWN_TRAFFIC_FIELD, INT64)
                .field(MOBILE_UP_TRAFFIC_FIELD, INT64)
                .field(MOBILE_DOWN_TRAFFIC_FIELD, INT64)
                .field(MOBILE_UP_TRAFFIC2_G_FIELD, INT64)
                .field(MOBILE_DOWN_TRAFFIC2_G_FIELD, INT64)
                .field(MOBILE_UP_TRAFFIC3_G_FIELD, INT64)
                .field(MOBILE_DOWN_TRAFFIC3_G_FIELD, INT64)
                .field(MOBILE_UP_TRAFFIC4_G_FIELD, INT64)
                .field(MOBILE_DOWN_TRAFFIC4_G_FIELD, INT64)
                .field(CONNECT_TIME_FIELD, INT64)
                .field(SPEED_FIELD, DOUBLE)
                .field(WIFI_BSSID_FIELD, STRING)
                .field(WIFI_LIND_SPEED_FIELD, INT32)
                .field(WIFI_S_SID_FIELD, STRING)
                .field(WIFI_RSSI_FIELD, INT32)
                .field(WIFI_NETWORK_ID_FIELD, INT32)
                .field(WIFI_FREQUENCY_FIELD, INT32)
                .field(USER_ID_FIELD, STRING);

        static final Factory<NetworkInfo> FACTORY = new Factory<NetworkInfo>() {
            @Override
            public NetworkInfo create(Map<Integer, Object> values) {
                return new NetworkInfo(values);
            }
        };

        private NetworkInfo(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder setOperaTime(long value) {
                return set(OPERA_TIME_FIELD, value);
            }

            public Builder setSid(String value) {
                return set(SID_FIELD, value);
            }

            public Builder setNetworkType(int value) {
                return set(NETWORK_TYPE_FIELD, value);
            }

            public Builder setSignalType(int value) {
                return set(SIGNAL_TYPE_FIELD, value);
            }

            public Builder setStrength(int value) {
                return set(STRENGTH_FIELD, value);
            }

            public Builder setLAC(int value) {
                return set(LAC_FIELD, value);
            }

            public Builder setCID(int value) {
                return set(CID_FIELD, value);
            }

            public Builder setCdmaSID(int value) {
                return set(CDMA_SID_FIELD, value);
            }

            public Builder setCdmaNID(int value) {
                return set(CDMA_NID_FIELD, value);
            }

            public Builder setLtePCI(int value) {
                return set(LTE_PCI_FIELD, value);
            }

            public Builder setLteSINR(int value) {
                return set(LTE_SINR_FIELD, value);
            }

            public Builder setLteRSRQ(int value) {
                return set(LTE_RSRQ_FIELD, value);
            }

            public Builder setLteRSRP(int value) {
                return set(LTE_RSRP_FIELD, value);
            }

            public Builder setLteRSSNR(int value) {
                return set(LTE_RSSNR_FIELD, value);
            }

            public Builder setLteCQI(int value) {
                return set(LTE_CQI_FIELD, value);
            }

            public Builder setCalTime(long value) {
                return set(CAL_TIME_FIELD, value);
            }

            public Builder setBad4GTime(long value) {
                return set(BAD4_G_TIME_FIELD, value);
            }

            public Builder setGood4GTime(long value) {
                return set(GOOD4_G_TIME_FIELD, value);
            }

            public Builder setOff4GTime(long value) {
                return set(OFF4_G_TIME_FIELD, value);
            }

            public Builder setOff4GTimes(int value) {
                return set(OFF4_G_TIMES_FIELD, value);
            }

            public Builder setOffType(int value) {
                return set(OFF_TYPE_FIELD, value);
            }

            public Builder setTotalUpTraffic(long value) {
                return set(TOTAL_UP_TRAFFIC_FIELD, value);
            }

            public Builder setTotalDownTraffic(long value) {
                return set(TOTAL_DOWN_TRAFFIC_FIELD, value);
            }

            public Builder setWifiUpTraffic(long value) {
                return set(WIFI_UP_TRAFFIC_FIELD, value);
            }

            public Builder setWifiDownTraffic(long value) {
                return set(WIFI_DOWN_TRAFFIC_FIELD, value);
            }

            public Builder setMobileUpTraffic(long value) {
                return set(MOBILE_UP_TRAFFIC_FIELD, value);
            }

            public Builder setMobileDownTraffic(long value) {
                return set(MOBILE_DOWN_TRAFFIC_FIELD, value);
            }

            public Builder setMobileUpTraffic2G(long value) {
                return set(MOBILE_UP_TRAFFIC2_G_FIELD, value);
            }

            public Builder setMobileDownTraffic2G(long value) {
                return set(MOBILE_DOWN_TRAFFIC2_G_FIELD, value);
            }

            public Builder setMobileUpTraffic3G(long value) {
                return set(MOBILE_UP_TRAFFIC3_G_FIELD, value);
            }

            public Builder setMobileDownTraffic3G(long value) {
                return set(MOBILE_DOWN_TRAFFIC3_G_FIELD, value);
            }

            public Builder setMobileUpTraffic4G(long value) {
                return set(MOBILE_UP_TRAFFIC4_G_FIELD, value);
            }

            public Builder setMobileDownTraffic4G(long value) {
                return set(MOBILE_DOWN_TRAFFIC4_G_FIELD, value);
            }

            public Builder setConnectTime(long value) {
                return set(CONNECT_TIME_FIELD, value);
            }

            public Builder setSpeed(double value) {
                return set(SPEED_FIELD, value);
            }

            public Builder setWifiBssid(String value) {
                return set(WIFI_BSSID_FIELD, value);
            }

            public Builder setWifiLindSpeed(int value) {
                return set(WIFI_LIND_SPEED_FIELD, value);
            }

            public Builder setWifiSSid(String value) {
                return set(WIFI_S_SID_FIELD, value);
            }

            public Builder setWifiRssi(int value) {
                return set(WIFI_RSSI_FIELD, value);
            }

            public Builder setWifiNetworkID(int value) {
                return set(WIFI_NETWORK_ID_FIELD, value);
            }

            public Builder setWifiFrequency(int value) {
                return set(WIFI_FREQUENCY_FIELD, value);
            }

            public Builder setUserID(String value) {
                return set(USER_ID_FIELD, value);
            }

            public NetworkInfo build() {
                return new NetworkInfo(snapshot());
            }
        }
    }
}
