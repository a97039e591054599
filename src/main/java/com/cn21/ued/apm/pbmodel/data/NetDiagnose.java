package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import java.util.Map;

/**
 * One network diagnosis result.
 */
public final class NetDiagnose {

    private NetDiagnose() {
    }

    public static final class NetDiagnoseInfo extends ProtoMessage {


        static final Schema SCHEMA = new Schema();

        static final Factory<NetDiagnoseInfo> FACTORY = new Factory<NetDiagnoseInfo>() {
            @Override
            public NetDiagnoseInfo create(Map<Integer, Object> values) {
                return new NetDiagnoseInfo(values);
            }
        };

        private NetDiagnoseInfo(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public NetDiagnoseInfo build() {
                return new NetDiagnoseInfo(snapshot());
            }
        }
    }
}
