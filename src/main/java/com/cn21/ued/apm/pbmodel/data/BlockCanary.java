package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import java.util.Map;

/**
 * One main-thread block: its duration, CPU and memory state and the stack.
 */
public final class BlockCanary {

    private BlockCanary() {
    }

    public static final class BlockCanaryInfo extends ProtoMessage {

        private static final int BATTERY_FIELD = 1;
        private static final int CPU_CORE_FIELD = 2;
        private static final int THREAD_TIME_COST_FIELD = 3;
        private static final int CPU_BUSY_FIELD = 4;
        private static final int TIME_COST_FIELD = 5;
        private static final int OPERA_TIME_FIELD = 6;
        private static final int TIME_START_FIELD = 7;
        private static final int TIME_END_FIELD = 8;
        private static final int FREE_MEMORY_FIELD = 9;
        private static final int CPU_RATE_FIELD = 10;
        private static final int STACK_FIELD = 11;
        private static final int SID_FIELD = 12;
        private static final int PROCESS_NAME_FIELD = 13;
        private static final int NET_TYPE_FIELD = 14;
        private static final int USER_ID_FIELD = 15;

        static final Schema SCHEMA = new Schema()
                .field(BATTERY_FIELD, INT32)
                .field(CPU_CORE_FIELD, INT32)
                .field(THREAD_TIME_COST_FIELD, INT32)
                .field(CPU_BUSY_FIELD, INT32)
                .field(TIME_COST_FIELD, INT32)
                .field(OPERA_TIME_FIELD, INT64)
                .field(TIME_START_FIELD, INT64)
                .field(TIME_END_FIELD, INT64)
                .field(FREE_MEMORY_FIELD, DOUBLE)
                .field(CPU_RATE_FIELD, STRING)
                .field(STACK_FIELD, STRING)
                .field(SID_FIELD, STRING)
                .field(PROCESS_NAME_FIELD, STRING)
                .field(NET_TYPE_FIELD, STRING)
                .field(USER_ID_FIELD, STRING);

        static final Factory<BlockCanaryInfo> FACTORY = new Factory<BlockCanaryInfo>() {
            @Override
            public BlockCanaryInfo create(Map<Integer, Object> values) {
                return new BlockCanaryInfo(values);
            }
        };

        private BlockCanaryInfo(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder setBattery(int value) {
                return set(BATTERY_FIELD, value);
            }

            public Builder setCpuCore(int value) {
                return set(CPU_CORE_FIELD, value);
            }

            public Builder setThreadTimeCost(int value) {
                return set(THREAD_TIME_COST_FIELD, value);
            }

            public Builder setCpuBusy(int value) {
                return set(CPU_BUSY_FIELD, value);
            }

            public Builder setTimeCost(int value) {
                return set(TIME_COST_FIELD, value);
            }

            public Builder setOperaTime(long value) {
                return set(OPERA_TIME_FIELD, value);
            }

            public Builder setTimeStart(long value) {
                return set(TIME_START_FIELD, value);
            }

            public Builder setTimeEnd(long value) {
                return set(TIME_END_FIELD, value);
            }

            public Builder setFreeMemory(double value) {
                return set(FREE_MEMORY_FIELD, value);
            }

            public Builder setCpuRate(String value) {
                return set(CPU_RATE_FIELD, value);
            }

            public Builder setStack(String value) {
                return set(STACK_FIELD, value);
            }

            public Builder setSid(String value) {
                return set(SID_FIELD, value);
            }

            public Builder setProcessName(String value) {
                return set(PROCESS_NAME_FIELD, value);
            }

            public Builder setNetType(String value) {
                return set(NET_TYPE_FIELD, value);
            }

            public Builder setUserID(String value) {
                return set(USER_ID_FIELD, value);
            }

            public BlockCanaryInfo build() {
                return new BlockCanaryInfo(snapshot());
            }
        }
    }
}
