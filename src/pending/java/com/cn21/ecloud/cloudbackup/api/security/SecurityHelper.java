package com.cn21.ecloud.cloudbackup.api.security;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.sdk.ecloud.netapi.Session;

/**
 * Reads the user name from the current cloud session.
 */
public class SecurityHelper {
    public static String getCurrentShortUsername() {
        return getCurrentUsername(false);
    }

    public static String getCurrentUsername(boolean longUsername) {
        Session session = ApiEnvironment.getCloudSession();
        String username = null;
        if (session == null) {
            username = null;
        } else {
            username = session.getName();
            if (!longUsername) {
                username = username.split("@")[0];
            }
        }
        return username;
    }

}
