package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import java.util.Map;

/**
 * One HTTP request made by the app: sizes, times, status and error.
 */
public final class HttpRecord {

    private HttpRecord() {
    }

    public static final class HttpRecordInfo extends ProtoMessage {

        private static final int HTTP_BODY_LENGTH_FIELD = 1;
        private static final int RESPONSE_BODY_LENGTH_FIELD = 2;
        private static final int OPERA_TIME_FIELD = 3;
        private static final int TIME_OUT_INTERVAL_FIELD = 4;
        private static final int TOTAL_TIME_FIELD = 5;
        private static final int URL_FIELD = 6;
        private static final int HTTP_METHOD_FIELD = 7;
        private static final int RESPONSE_HEADER_FIELD = 8;
        private static final int ERROR_FIELD = 9;
        private static final int STATUS_CODE_FIELD = 10;
        private static final int CONTENT_TYPE_FIELD = 11;
        private static final int SID_FIELD = 12;
        private static final int NET_TYPE_FIELD = 13;
        private static final int USER_ID_FIELD = 14;

        static final Schema SCHEMA = new Schema()
                .field(HTTP_BODY_LENGTH_FIELD, INT32)
                .field(RESPONSE_BODY_LENGTH_FIELD, INT32)
                .field(OPERA_TIME_FIELD, INT64)
                .field(TIME_OUT_INTERVAL_FIELD, DOUBLE)
                .field(TOTAL_TIME_FIELD, DOUBLE)
                .field(URL_FIELD, STRING)
                .field(HTTP_METHOD_FIELD, STRING)
                .field(RESPONSE_HEADER_FIELD, STRING)
                .field(ERROR_FIELD, STRING)
                .field(STATUS_CODE_FIELD, STRING)
                .field(CONTENT_TYPE_FIELD, STRING)
                .field(SID_FIELD, STRING)
                .field(NET_TYPE_FIELD, STRING)
                .field(USER_ID_FIELD, STRING);

        static final Factory<HttpRecordInfo> FACTORY = new Factory<HttpRecordInfo>() {
            @Override
            public HttpRecordInfo create(Map<Integer, Object> values) {
                return new HttpRecordInfo(values);
            }
        };

        private HttpRecordInfo(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder setHttpBodyLength(int value) {
                return set(HTTP_BODY_LENGTH_FIELD, value);
            }

            public Builder setResponseBodyLength(int value) {
                return set(RESPONSE_BODY_LENGTH_FIELD, value);
            }

            public Builder setOperaTime(long value) {
                return set(OPERA_TIME_FIELD, value);
            }

            public Builder setTimeOutInterval(double value) {
                return set(TIME_OUT_INTERVAL_FIELD, value);
            }

            public Builder setTotalTime(double value) {
                return set(TOTAL_TIME_FIELD, value);
            }

            public Builder setUrl(String value) {
                return set(URL_FIELD, value);
            }

            public Builder setHttpMethod(String value) {
                return set(HTTP_METHOD_FIELD, value);
            }

            public Builder setResponseHeader(String value) {
                return set(RESPONSE_HEADER_FIELD, value);
            }

            public Builder setError(String value) {
                return set(ERROR_FIELD, value);
            }

            public Builder setStatusCode(String value) {
                return set(STATUS_CODE_FIELD, value);
            }

            public Builder setContentType(String value) {
                return set(CONTENT_TYPE_FIELD, value);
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

            public HttpRecordInfo build() {
                return new HttpRecordInfo(snapshot());
            }
        }
    }
}
