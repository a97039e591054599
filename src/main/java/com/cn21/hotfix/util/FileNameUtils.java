package com.cn21.hotfix.util;

/**
 * Turns an id from the server into a name that is safe as a file name.
 */
public class FileNameUtils {

    /** Keeps letters, digits, '.', '-' and '_'; every other character becomes '_'. */
    public static String toSafeFileName(String name) {
        if (name == null || name.length() == 0) {
            return "_";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_';
            sb.append(ok ? c : '_');
        }
        String safe = sb.toString();
        // "." and ".." name directories, not files.
        return safe.equals(".") || safe.equals("..") ? safe.replace('.', '_') : safe;
    }
}
