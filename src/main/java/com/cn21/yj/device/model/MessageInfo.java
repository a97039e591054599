/*
 * Alarm message entry for a device, with a date string, content, alarm type, file name, parsed
 * start date and an optional linked CloudVideo. The isChecked field holds selection state.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.cloud.model.CloudVideo;

import java.util.Date;

public class MessageInfo {

    public String date;
    public String content;
    public String alarmType;
    public String fileName;
    public String deviceCode;
    public Date startDate;
    public CloudVideo cloudVideo;
    public boolean isChecked;

    @Override
    public String toString() {
        // Prints every field except isChecked, so the selection state does not show up in logs.
        return "MessageInfo{" +
                "date='" + date + '\'' +
                ", content='" + content + '\'' +
                ", alarmType='" + alarmType + '\'' +
                ", fileName='" + fileName + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", startDate=" + startDate +
                ", cloudVideo=" + cloudVideo +
                '}';
    }
}
