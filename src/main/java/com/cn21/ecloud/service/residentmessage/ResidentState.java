/*
 * Snapshot of what the notification shows: the session object and sign-in flag taken when the
 * object is built, plus the unbacked count and size passed in. equals compares the session by
 * identity and the other three by value, so ResidentNotifier rebuilds only when one of them
 * differs.
 */
package com.cn21.ecloud.service.residentmessage;

import com.cn21.ecloud.analysis.bean.UserSignCheckResult;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;

public class ResidentState {
    public ApiSession user = SessionHolder.getInstance().getSession();
    /**
     * Field initializers run before the constructor body, so user and signedIn reflect the session
     * at the moment of creation.
     */
    public boolean signedIn = computeSignedIn();
    public int unbackCount;
    public long unbackSize;

    public ResidentState(int unbackCount, long unbackSize) {
        this.unbackCount = unbackCount;
        this.unbackSize = unbackSize;
    }

    private boolean computeSignedIn() {
        boolean signedIn = false;
        if (SessionHolder.getInstance().getSession() != null) {
            UserSignCheckResult result = AppConfig2.signCheckResult;
            if (result != null && result.result == 1) {
                signedIn = true;
            }
        }
        return signedIn;
    }

    @Override
    public boolean equals(Object rhs) {
        if (rhs == this) {
            return true;
        } else if (!(rhs instanceof ResidentState)) {
            return false;
        } else {
            ResidentState o = (ResidentState) rhs;
            return user == o.user
                && signedIn == o.signedIn
                && unbackCount == o.unbackCount
                && unbackSize == o.unbackSize;
        }
    }
}
