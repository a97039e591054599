package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import com.cn21.ued.apm.pbmodel.data.AppTraffic;
import java.util.List;
import java.util.Map;

/**
 * The traffic records of one sampling period.
 */
public final class UserTraffic {

    private UserTraffic() {
    }

    public static final class UserTrafficInfo extends ProtoMessage {

        private static final int APP_TRAFFIC_FIELD = 1;
        private static final int START_TIME_FIELD = 2;
        private static final int END_TIME_FIELD = 3;
        private static final int OPERA_TIME_FIELD = 4;
        private static final int SID_FIELD = 5;
        private static final int USER_ID_FIELD = 6;

        static final Schema SCHEMA = new Schema()
                .repeatedMessage(APP_TRAFFIC_FIELD, AppTraffic.AppTrafficInfo.SCHEMA, AppTraffic.AppTrafficInfo.FACTORY)
                .field(START_TIME_FIELD, INT64)
                .field(END_TIME_FIELD, INT64)
                .field(OPERA_TIME_FIELD, INT64)
                .field(SID_FIELD, STRING)
                .field(USER_ID_FIELD, STRING);

        static final Factory<UserTrafficInfo> FACTORY = new Factory<UserTrafficInfo>() {
            @Override
            public UserTrafficInfo create(Map<Integer, Object> values) {
                return new UserTrafficInfo(values);
            }
        };

        private UserTrafficInfo(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getSid() {
            return getString(SID_FIELD);
        }

        public List<AppTraffic.AppTrafficInfo> getAppTrafficList() {
            return getList(APP_TRAFFIC_FIELD);
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder addAllAppTraffic(Iterable<? extends AppTraffic.AppTrafficInfo> values) {
                return addAll(APP_TRAFFIC_FIELD, values);
            }

            public Builder setStartTime(long value) {
                return set(START_TIME_FIELD, value);
            }

            public Builder setEndTime(long value) {
                return set(END_TIME_FIELD, value);
            }

            public Builder setOperaTime(long value) {
                return set(OPERA_TIME_FIELD, value);
            }

            public Builder setSid(String value) {
                return set(SID_FIELD, value);
            }

            public Builder setUserID(String value) {
                return set(USER_ID_FIELD, value);
            }

            public UserTrafficInfo build() {
                return new UserTrafficInfo(snapshot());
            }
        }
    }
}
