package com.cn21.ued.apm.pbmodel.response;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * The server reply to a session request or an upload.
 */
public final class ServerResponse {

    private ServerResponse() {
    }

    public static final class ServerResponseMessage extends ProtoMessage {

        private static final int CODE_FIELD = 1;
        private static final int MSG_FIELD = 2;
        private static final int SID_FIELD = 3;
        private static final int UPLOAD_STRATEGY_FIELD = 4;
        private static final int KEY_FIELD = 5;

        static final Schema SCHEMA = new Schema()
                .field(CODE_FIELD, INT32)
                .field(MSG_FIELD, STRING)
                .field(SID_FIELD, STRING)
                .field(UPLOAD_STRATEGY_FIELD, INT32)
                .field(KEY_FIELD, STRING);

        static final Factory<ServerResponseMessage> FACTORY = new Factory<ServerResponseMessage>() {
            @Override
            public ServerResponseMessage create(Map<Integer, Object> values) {
                return new ServerResponseMessage(values);
            }
        };

        private ServerResponseMessage(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static ServerResponseMessage parseFrom(InputStream input) throws IOException {
            return new ServerResponseMessage(SCHEMA.parse(readAll(input)));
        }

        public int getCode() {
            return getInt(CODE_FIELD);
        }

        public String getMsg() {
            return getString(MSG_FIELD);
        }

        public String getSid() {
            return getString(SID_FIELD);
        }

        public int getUploadStrategy() {
            return getInt(UPLOAD_STRATEGY_FIELD);
        }

        public String getKey() {
            return getString(KEY_FIELD);
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder setCode(int value) {
                return set(CODE_FIELD, value);
            }

            public Builder setMsg(String value) {
                return set(MSG_FIELD, value);
            }

            public Builder setSid(String value) {
                return set(SID_FIELD, value);
            }

            public Builder setUploadStrategy(int value) {
                return set(UPLOAD_STRATEGY_FIELD, value);
            }

            public Builder setKey(String value) {
                return set(KEY_FIELD, value);
            }

            public ServerResponseMessage build() {
                return new ServerResponseMessage(snapshot());
            }
        }
    }
}
