package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import java.util.Map;

/**
 * One custom event tracked by the app, with its parameters as JSON text.
 */
public final class CustomEvent {

    private CustomEvent() {
    }

    public static final class CustomEventInfo extends ProtoMessage {

        private static final int START_TIME_FIELD = 1;
        private static final int END_TIME_FIELD = 2;
        private static final int SID_FIELD = 3;
        private static final int EVENT_ID_FIELD = 4;
        private static final int PARA_LIST_FIELD = 5;
        private static final int DPARA_LIST_FIELD = 6;
        private static final int USER_ID_FIELD = 7;

        static final Schema SCHEMA = new Schema()
                .field(START_TIME_FIELD, INT64)
                .field(END_TIME_FIELD, INT64)
                .field(SID_FIELD, STRING)
                .field(EVENT_ID_FIELD, STRING)
                .field(PARA_LIST_FIELD, STRING)
                .field(DPARA_LIST_FIELD, STRING)
                .field(USER_ID_FIELD, STRING);

        static final Factory<CustomEventInfo> FACTORY = new Factory<CustomEventInfo>() {
            @Override
            public CustomEventInfo create(Map<Integer, Object> values) {
                return new CustomEventInfo(values);
            }
        };

        private CustomEventInfo(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getSid() {
            return getString(SID_FIELD);
        }

        public String getEventID() {
            return getString(EVENT_ID_FIELD);
        }

        public String getParaList() {
            return getString(PARA_LIST_FIELD);
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder setStartTime(long value) {
                return set(START_TIME_FIELD, value);
            }

            public Builder setEndTime(long value) {
                return set(END_TIME_FIELD, value);
            }

            public Builder setSid(String value) {
                return set(SID_FIELD, value);
            }

            public Builder setEventID(String value) {
                return set(EVENT_ID_FIELD, value);
            }

            public Builder setParaList(String value) {
                return set(PARA_LIST_FIELD, value);
            }

            public Builder setDparaList(String value) {
                return set(DPARA_LIST_FIELD, value);
            }

            public Builder setUserID(String value) {
                return set(USER_ID_FIELD, value);
            }

            public CustomEventInfo build() {
                return new CustomEventInfo(snapshot());
            }
        }
    }
}
