package com.cn21.ued.apm.pbmodel.data;

import com.cn21.ued.apm.pbmodel.ProtoMessage;
import com.cn21.ued.apm.pbmodel.data.AppException;
import java.util.List;
import java.util.Map;

/**
 * The stored exceptions sent in one upload.
 */
public final class AppExceptionList {

    private AppExceptionList() {
    }

    public static final class AppExceptionListInfo extends ProtoMessage {

        private static final int APP_EXCEPTION_FIELD = 1;

        static final Schema SCHEMA = new Schema()
                .repeatedMessage(APP_EXCEPTION_FIELD, AppException.AppExceptionInfo.SCHEMA, AppException.AppExceptionInfo.FACTORY);

        static final Factory<AppExceptionListInfo> FACTORY = new Factory<AppExceptionListInfo>() {
            @Override
            public AppExceptionListInfo create(Map<Integer, Object> values) {
                return new AppExceptionListInfo(values);
            }
        };

        private AppExceptionListInfo(Map<Integer, Object> values) {
            super(SCHEMA, values);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public List<AppException.AppExceptionInfo> getAppExceptionList() {
            return getList(APP_EXCEPTION_FIELD);
        }

        public static final class Builder extends ProtoMessage.Builder<Builder> {

            private Builder() {
            }

            public Builder addAllAppException(Iterable<? extends AppException.AppExceptionInfo> values) {
                return addAll(APP_EXCEPTION_FIELD, values);
            }

            public AppExceptionListInfo build() {
                return new AppExceptionListInfo(snapshot());
            }
        }
    }
}
