package com.cn21.ecloud.cloudbackup.enums;

import com.cn21.sdk.ecloud.netapi.bean.File;

import java.io.Serializable;

/**
 * One call recording kept in the cloud folder "通话录音". PhoneCallStateService names a recording
 * "{contact}_{start time in ms}.amr" and UploadRecordTask appends the length in seconds before
 * uploading it, so the cloud file is named "{contact}_{start time in ms}_{seconds}_.amr".
 */
public class CallLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String SUFFIX = ".amr";

    /** Cloud file id, used to download the recording. */
    public long id;
    /** Cloud file name, also the name of the downloaded copy. */
    public String fileName;
    /** Contact name, or the phone number when the contact is unknown. */
    public String name;
    /** Start of the call, in milliseconds. */
    public long date;
    /** Length of the recording, in seconds. */
    public int duration;

    /**
     * Reads a recording from its cloud file. Returns null for a file that is not named as a
     * recording.
     */
    public static CallLog buildCallLog(File file) {
        if (file == null || file.name == null || !file.name.endsWith(SUFFIX)) {
            return null;
        }
        String base = file.name.substring(0, file.name.length() - SUFFIX.length());
        String[] parts = base.split("_");
        if (parts.length < 3) {
            return null;
        }
        CallLog callLog = new CallLog();
        try {
            callLog.date = Long.parseLong(parts[parts.length - 2]);
            callLog.duration = Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return null;
        }
        StringBuilder contact = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length - 2; i++) {
            contact.append('_').append(parts[i]);
        }
        callLog.name = contact.toString();
        callLog.id = file.id;
        callLog.fileName = file.name;
        return callLog;
    }
}
