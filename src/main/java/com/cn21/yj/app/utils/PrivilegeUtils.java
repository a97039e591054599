package com.cn21.yj.app.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Privileges of a shared device, kept as a comma separated list of numbers: 1 live view,
 * 2 cloud playback, 3 talk, 4 messages, 5 pan and tilt, 6 SD card playback.
 */
public class PrivilegeUtils {

    private static final String[] NAMES = {"", "查看实时画面", "查看云回看", "语音对讲", "查看消息",
            "云台控制", "查看SD卡录像"};

    /**
     * The numbers in the list, in ascending order; blanks and entries that are no number are
     * skipped.
     */
    public static Set<Integer> parsePrivileges(String privileges) {
        Set<Integer> result = new TreeSet<>();
        if (TextUtils.isEmpty(privileges)) {
            return result;
        }
        for (String part : privileges.split(",")) {
            try {
                result.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // not a privilege number
            }
        }
        return result;
    }

    public static boolean hasPrivilege(String privileges, int privilege) {
        return parsePrivileges(privileges).contains(privilege);
    }

    /**
     * The list of the privileges switched on, in ascending order.
     */
    public static String formatPrivileges(Map<Integer, Boolean> states) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, Boolean> entry : new TreeMap<>(states).entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(entry.getKey());
            }
        }
        return builder.toString();
    }

    public static String getPrivilegeName(int privilege) {
        return privilege > 0 && privilege < NAMES.length ? NAMES[privilege] : "";
    }
}
