package com.cn21.yj.cloud.logic;

import com.cn21.yj.cloud.model.CloudFile;
import com.cn21.yj.cloud.model.CloudVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the cloud files of a camera into recordings. A recording's file is named after its start
 * and end time, "yyyyMMddHHmmss-yyyyMMddHHmmss" with an optional "-TYPE" and extension (TYPE
 * containing ALARM for an alarm recording); files named otherwise are no recordings and are left
 * out. The result is sorted newest first.
 */
class CloudVideos {

    static List<CloudVideo> fromFiles(List<CloudFile> files) {
        List<CloudVideo> videos = new ArrayList<>();
        if (files == null) {
            return videos;
        }
        for (CloudFile file : files) {
            CloudVideo video = fromFile(file);
            if (video != null) {
                videos.add(video);
            }
        }
        Collections.sort(videos);
        return videos;
    }

    static CloudVideo fromFile(CloudFile file) {
        if (file == null || file.name == null) {
            return null;
        }
        String[] parts = file.name.split("[-.]");
        if (parts.length < 2 || !isTime(parts[0]) || !isTime(parts[1])) {
            return null;
        }
        CloudVideo video = new CloudVideo();
        video.fileId = file.id;
        video.filename = file.name;
        video.size = file.size;
        video.iconUrl = file.iconUrl;
        video.downloadUrl = file.iconUrl;
        video.people = file.people;
        video.setTimeDigital(parts[0], parts[1]);
        video.startSecond = video.time2Second(video.startTime);
        video.endSecond = video.time2Second(video.endTime);
        video.isAlarm = video.isAlarm(file.name);
        return video;
    }

    private static boolean isTime(String text) {
        if (text.length() != 14) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
