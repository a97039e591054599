/*
 * Lifecycle and pause states reported by the album backup manager.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup;

public enum AutoBackupState {
    PREPAREING, RUNNING, COMPLETED, PAUSE_BY_USER, PAUSE_NO_NETWORK, PAUSE_WAIT_WIFI, PAUSE_WAIT_CHARGE, PAUSE_LOW_BATTERY, STOPPED
}
