package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import java.util.List;
import java.util.Map;

/**
 * Traffic of one app or request target, per network kind.
 */
public final class AppTraffic {

    private AppTraffic() {
    }

    public static final class AppTrafficInfo extends ProtoMessage {

        private static final int WIFI_UP_FIELD = 1;
        private static final int WIFI_DOWN_FIELD = 2;
        private static final int UP4_G_FIELD = 3;
        private static final int DOWN4_G_FIELD = 4;
        private static final int UP3_G_FIELD = 5;
        private static final int DOWN3_G_FIELD = 6;
        private static final int UP2_G_FIELD = 7;
        private static final int DOWN2_G_FIELD = 8;
        private static final int TOTAL_UP_FIELD = 9;
        private static final int TOTAL_DOWN_FIELD = 10;
        private static final int NET_UP_SPEED_FIELD = 11;
        private static final int NET_DOWN_SPEED_FIELD = 12;
        private static final int PACKAGE_NAME_FIELD = 13;
        private static final int APP_NAME_FIELD = 14;

        static final Schema SCHEMA = new Schema()
                .field(WIFI_UP_FIELD, INT64)
                .field(WIFI_DOWN_FIELD, INT64)
                .field(UP4_G_FIELD, INT64)
                .field(DOWN4_G_FIELD, INT64)
                .field(UP3_G_FIELD, INT64)
                .field(DOWN3_G_FIELD, INT64)
                .field(UP2_G_FIELD, INT64)
                .field(DOWN2_G_FIELD, INT64)
                .field(TOTAL_UP_FIELD, INT64)
                .field(TOTAL_DOWN_FIELD, INT64)
                .repeated(NET_UP_SPEED_FIELD, DOUBLE)
                .repeated(NET_DOWN_SPEED_FIELD, DOUBLE)
                .field(PACKAGE_NAME_FIELD, STRING)
                .field(APP_NAME_FIELD, STRING);

        static final Factory<AppTrafficInfo> FACTORY = new Factory<AppTrafficInfo>() {
            @Override
            public AppTrafficInfo create(Map<Integer, Object> values) {
                return new AppTrafficInfo(values);
            }
        };

        private AppTrafficInfo(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public long getUp4G() {
            return getLong(UP4_G_FIELD);
        }

        public long getDown4G() {
            return getLong(DOWN4_G_FIELD);
        }

        public String getAppName() {
            return getString(APP_NAME_FIELD);
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder setWifiUp(long value) {
                return set(WIFI_UP_FIELD, value);
            }

            public Builder setWifiDown(long value) {
                return set(WIFI_DOWN_FIELD, value);
            }

            public Builder setUp4G(long value) {
                return set(UP4_G_FIELD, value);
            }

            public Builder setDown4G(long value) {
                return set(DOWN4_G_FIELD, value);
            }

            public Builder setUp3G(long value) {
                return set(UP3_G_FIELD, value);
            }

            public Builder setDown3G(long value) {
                return set(DOWN3_G_FIELD, value);
            }

            public Builder setUp2G(long value) {
                return set(UP2_G_FIELD, value);
            }

            public Builder setDown2G(long value) {
                return set(DOWN2_G_FIELD, value);
            }

            public Builder setTotalUp(long value) {
                return set(TOTAL_UP_FIELD, value);
            }

            public Builder setTotalDown(long value) {
                return set(TOTAL_DOWN_FIELD, value);
            }

            public Builder addAllNetUpSpeed(Iterable<? extends Double> values) {
                return addAll(NET_UP_SPEED_FIELD, values);
            }

            public Builder addAllNetDownSpeed(Iterable<? extends Double> values) {
                return addAll(NET_DOWN_SPEED_FIELD, values);
            }

            public Builder setPackageName(String value) {
                return set(PACKAGE_NAME_FIELD, value);
            }

            public Builder setAppName(String value) {
                return set(APP_NAME_FIELD, value);
            }

            public AppTrafficInfo build() {
                return new AppTrafficInfo(snapshot());
            }
        }
    }
}
