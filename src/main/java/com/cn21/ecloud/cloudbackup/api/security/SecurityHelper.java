/*
 * Reads the current user name from the cloud session and builds random AES key strings; both are
 * static helpers with no shared state.
 */
package com.cn21.ecloud.cloudbackup.api.security;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.sdk.ecloud.netapi.Session;

import java.security.SecureRandom;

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

    private static final String AES_KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int AES_KEY_LENGTH = 16;

    /**
     * 随机生成一个 AES-128 密钥：16 个字母或数字（UTF-8 编码后正好 16 字节）
     */
    public static String buildRandomAesKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder(AES_KEY_LENGTH);
        for (int i = 0; i < AES_KEY_LENGTH; i++) {
            // Each of the 16 positions is drawn independently from the 62 characters, so
            // characters may repeat.
            key.append(AES_KEY_CHARS.charAt(random.nextInt(AES_KEY_CHARS.length())));
        }
        return key.toString();
    }
}
