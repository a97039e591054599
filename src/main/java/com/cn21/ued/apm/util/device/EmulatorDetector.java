/*
 * Decides whether the app is running on an emulator by checking Build properties and the presence
 * of known files. A set of fingerprint and model patterns gives an immediate true. Otherwise ten
 * property categories each add at most one point, the score is cached in the static rating, and a
 * total above 4 counts as an emulator. Finding any listed file also returns true, but in that case
 * no score is cached.
 */
package com.cn21.ued.apm.util.device;

import android.os.Build;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmulatorDetector {
    /**
     * The existence of any one of these paths alone makes isEmulator return true.
     */
    private static String[] emulatorFiles = {
            "/system/bin/bstcmd_shim", "/system/bin/bstfolder_ctl", "/system/bin/bstfolderd",
            "/system/bin/bstshutdown", "/system/bin/bstshutdown_core", "/dev/socket/qemud", "/dev/qemu_pipe"
    };

    /**
     * -1 means no score has been cached yet. After the first full scoring, later calls reuse the
     * stored score.
     */
    private static int rating = -1;

    public static boolean hasChineseChar(String message) {
        // Matches any character in the range U+4E00 to U+9FA5 anywhere in the string.
        String regChinese = "[\u4e00-\u9fa5]";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regChinese);
        Matcher matcher = pattern.matcher(message);
        if (matcher.find())
            return true;

        return false;
    }

    public static boolean isEmulator() {
        // Any match here returns true on every call, before the score is used or computed.
        if (Build.FINGERPRINT.contains("kltexx") || Build.FINGERPRINT.contains("x86/x86") ||
                Build.FINGERPRINT.contains("MEmu/MEmu") ||
                Build.FINGERPRINT.contains("nox/nox") || Build.FINGERPRINT.contains("vbox86p/vbox86p") ||
                hasChineseChar(Build.MODEL) || hasChineseChar(Build.FINGERPRINT) || Build.FINGERPRINT.contains("vbox") || (Build.FINGERPRINT.contains("nox") && Build.FINGERPRINT.contains("test-keys")) || Build.FINGERPRINT.toLowerCase().contains("droid4x")
                || Build.FINGERPRINT.contains("ttVM_Hdragon/ttVM_Hdragon") || Build.FINGERPRINT.contains("ttVM_monster")) {
            return true;
        }
        // Scoring happens only while no score has been cached.
        if (rating < 0) {
            // 统计特征码
            int score = 0;

            // Each of the ten blocks below adds at most one point, so the score ranges from 0 to
            // 10.
            if (Build.PRODUCT.equals("kltexx") || Build.PRODUCT.equals("sdk") ||
                    Build.PRODUCT.equals("google_sdk") ||
                    Build.PRODUCT.equals("x86") || Build.PRODUCT.equals("vbox86p") || Build.PRODUCT.toLowerCase().equals("droid4x") || Build.PRODUCT.equals("ttVM_Hdragon")) {
                score++;
            }

            if (Build.HOST.toLowerCase().contains("mv-dev") || Build.HOST.toLowerCase().contains("droid4x")
                    || Build.HOST.contains("ttvm") || Build.HOST.contains("genymobile") || Build.HOST.contains("ubuntu")) {
                score++;
            }
            if (Build.MANUFACTURER.toLowerCase().equals("xxandroid")
                    || Build.MANUFACTURER.equals("unknown") || Build.MANUFACTURER.equals("Genymotion")
                    || Build.MANUFACTURER.equals("TiantianVM") || Build.MANUFACTURER.toLowerCase().equals("mit")) {
                score++;
            }
            if (Build.BRAND.equals("Microvirt") || Build.BRAND.equals("generic") || Build.BRAND.equals("x86")) {
                score++;
            }
            if (Build.DEVICE.equals("MEmu") || Build.DEVICE.equals("generic") || Build.DEVICE.equals("x86") || Build.DEVICE.equals("vbox86p")) {
                score++;
            }
            if (Build.MODEL.equals("MEmu") || Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")
                    || Build.MODEL.toLowerCase().equals("droid4x") || Build.MODEL.equals("TianTian") || Build.MODEL.equals("Android-x86VMware Virtual Platform")
                    || Build.MODEL.equals("Android SDK built for x86") || Build.MODEL.toLowerCase().contains("bluestacks") || Build.MODEL.toLowerCase().contains("genymotion")) {
                score++;
            }
            if (Build.HARDWARE.equals("intel") || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("vbox86") || Build.HARDWARE.equals("x86") || Build.HARDWARE.equals("nox")) {
                score++;
            }
            if (Build.FINGERPRINT.contains("generic/MEmu") || Build.FINGERPRINT.contains("generic/sdk/generic") ||
                    Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86") || Build.FINGERPRINT.contains("generic/google_sdk/generic") || Build.FINGERPRINT.contains("vbox86")) {
                score++;
            }
            if (Build.FINGERPRINT.contains("tiantian") || Build.FINGERPRINT.contains("nox")) {
                score++;
            }
            // Example: PRODUCT "sdk", BRAND "generic", DEVICE "generic", HARDWARE "goldfish" and a
            // fingerprint with test-keys give 5, which is above 4, so the result is true.
            if (Build.FINGERPRINT.contains("test-keys")) {
                score++;
            }

            // 是否存在模拟器专属文件
            if (hasEmulatorFiles()) {
                // Returning here skips caching the score, so the next call scores again and checks
                // the files again.
                return true;
            }
            rating = score;
        }
        // The threshold means at least five of the ten categories must match.
        return rating > 4;
    }

    private static boolean hasEmulatorFiles() {
        for (String filePath : emulatorFiles) {
            if (new File(filePath).exists()) {
                return true;
            }
        }
        return false;
    }
}
