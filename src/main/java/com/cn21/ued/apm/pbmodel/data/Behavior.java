package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import java.util.Map;

/**
 * One page visit: load and stay times, page names, memory and CPU at that moment.
 */
public final class Behavior {

    private Behavior() {
    }

    public static final class BehaviorInfo extends ProtoMessage {

        private static final int BATTERY_FIELD = 1;
        private static final int ENTER_TIME_FIELD = 2;
        private static final int LEAVE_TIME_FIELD = 3;
        private static final int BEGIN_LOAD_TIME_FIELD = 4;
        private static final int END_LOAD_TMIE_FIELD = 5;
        private static final int OPERA_TIME_FIELD = 6;
        private static final int PAGE_MARK_FIELD = 7;
        private static final int PAGE_NAME_FIELD = 8;
        private static final int PRE_PAGE_MARK_FIELD = 9;
        private static final int PRE_PAGE_NAME_FIELD = 10;
        private static final int SID_FIELD = 11;
        private static final int NET_TYPE_FIELD = 12;
        private static final int USER_ID_FIELD = 13;
        private static final int TAG_XY_FIELD = 14;
        private static final int FREE_MEMORY_FIELD = 15;
        private static final int PROCESS_MEMORY_FIELD = 16;
        private static final int PROCESS_CPU_FIELD = 17;
        private static final int TOTAL_CPU_FIELD = 18;

        static final Schema SCHEMA = new Schema()
                .field(BATTERY_FIELD, INT32)
                .field(ENTER_TIME_FIELD, INT64)
                .field(LEAVE_TIME_FIELD, INT64)
                .field(BEGIN_LOAD_TIME_FIELD, INT64)
                .field(END_LOAD_TMIE_FIELD, INT64)
                .field(OPERA_TIME_FIELD, INT64)
                .field(PAGE_MARK_FIELD, STRING)
                .field(PAGE_NAME_FIELD, STRING)
                .field(PRE_PAGE_MARK_FIELD, STRING)
                .field(PRE_PAGE_NAME_FIELD, STRING)
                .field(SID_FIELD, STRING)
                .field(NET_TYPE_FIELD, STRING)
                .field(USER_ID_FIELD, STRING)
                .field(TAG_XY_FIELD, STRING)
                .field(FREE_MEMORY_FIELD, INT64)
                .field(PROCESS_MEMORY_FIELD, INT64)
                .field(PROCESS_CPU_FIELD, DOUBLE)
                .field(TOTAL_CPU_FIELD, DOUBLE);

        static final Factory<BehaviorInfo> FACTORY = new Factory<BehaviorInfo>() {
            @Override
            public BehaviorInfo create(Map<Integer, Object> values) {
                return new BehaviorInfo(values);
            }
        };

        private BehaviorInfo(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Builder newBuilder(BehaviorInfo prototype) {
            return new Builder().mergeFrom(prototype);
        }

        public boolean hasSid() {
            return has(SID_FIELD);
        }

        public String getSid() {
            return getString(SID_FIELD);
        }

        public boolean hasEnterTime() {
            return has(ENTER_TIME_FIELD);
        }

        public long getEnterTime() {
            return getLong(ENTER_TIME_FIELD);
        }

        public boolean hasLeaveTime() {
            return has(LEAVE_TIME_FIELD);
        }

        public long getLeaveTime() {
            return getLong(LEAVE_TIME_FIELD);
        }

        public boolean hasBeginLoadTime() {
            return has(BEGIN_LOAD_TIME_FIELD);
        }

        public long getBeginLoadTime() {
            return getLong(BEGIN_LOAD_TIME_FIELD);
        }

        public boolean hasEndLoadTmie() {
            return has(END_LOAD_TMIE_FIELD);
        }

        public long getEndLoadTmie() {
            return getLong(END_LOAD_TMIE_FIELD);
        }

        public boolean hasOperaTime() {
            return has(OPERA_TIME_FIELD);
        }

        public long getOperaTime() {
            return getLong(OPERA_TIME_FIELD);
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder setBattery(int value) {
                return set(BATTERY_FIELD, value);
            }

            public Builder setEnterTime(long value) {
                return set(ENTER_TIME_FIELD, value);
            }

            public Builder setLeaveTime(long value) {
                return set(LEAVE_TIME_FIELD, value);
            }

            public Builder setBeginLoadTime(long value) {
                return set(BEGIN_LOAD_TIME_FIELD, value);
            }

            public Builder setEndLoadTmie(long value) {
                return set(END_LOAD_TMIE_FIELD, value);
            }

            public Builder setOperaTime(long value) {
                return set(OPERA_TIME_FIELD, value);
            }

            public Builder setPageMark(String value) {
                return set(PAGE_MARK_FIELD, value);
            }

            public Builder setPageName(String value) {
                return set(PAGE_NAME_FIELD, value);
            }

            public Builder setPrePageMark(String value) {
                return set(PRE_PAGE_MARK_FIELD, value);
            }

            public Builder setPrePageName(String value) {
                return set(PRE_PAGE_NAME_FIELD, value);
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

            public Builder setTagXY(String value) {
                return set(TAG_XY_FIELD, value);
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

            public BehaviorInfo build() {
                return new BehaviorInfo(snapshot());
            }
        }
    }
}
