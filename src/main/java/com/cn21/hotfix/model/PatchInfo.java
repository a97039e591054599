package com.cn21.hotfix.model;

/**
 * A patch known on this device: the server's detail, the environment key it was stored under,
 * the downloaded file and its status. Status 0 is a patch not downloaded yet, 1 downloaded (it
 * is loaded at the next start), 2 download failed, -1 failed while applied, -2 file missing or
 * not matching its check value.
 */
public class PatchInfo {
    public String envKey;
    public int status;
    public String filePath;
    public PatchDetail detail;

    /** A patch still to be fetched: new, or its last download failed. */
    public boolean isAvailable() {
        return detail != null && (status == 0 || status == 2);
    }

    /** The server marks a patch to be applied at once with a priority above 0. */
    public boolean isForce() {
        return detail != null && detail.pri > 0;
    }

    @Override
    public String toString() {
        return "PatchInfo{envKey=" + envKey + ", status=" + status + ", filePath=" + filePath + ", detail=" + detail + "}";
    }
}
