/*
 * Static facade that maps album auto-backup options onto the shared Settings store. The
 * mobile-network option is stored inverted as a Wi-Fi constraint, so setAllowMobileNetwork(true)
 * writes false and isAllowMobileNetwork then reads it back as true. The other getters and setters
 * pass values straight through.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup;

import com.cn21.ecloud.cloudbackup.api.setting.Settings;

import java.util.List;

public class AlbumBackupSettings {

    public static List<String> getAutoBackupDirs() {
        return Settings.getPhotoAlbumSetting();
    }

    public static boolean isAllowMobileNetwork() {
        return !Settings.getWifiConstrainSetting();
    }

    /**
     * 总开关,相册备份开关为打开
     */
    public static boolean isAutoBackupEnable() {
        return Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting();
    }

    public static boolean isAutoBackupNotifyEnable() {
        return Settings.getBackupImageNotifyEnabled();
    }

    public static boolean isOnlyCharge() {
        return Settings.getPowerConstrainSetting();
    }

    public static void setAllowMobileNetwork(boolean value) {
        Settings.changeWifiConstrainSetting(!value);
    }

    public static void setAutoBackupDirs(List<String> dirs) {
        Settings.changePhotoAlbumSetting(dirs);
    }

    public static void setOnlyCharge(boolean value) {
        Settings.changePowerConstrainSetting(value);
    }
}
