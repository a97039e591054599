/*
 * Static helpers for cameras. getVideoInfo builds the VideoInfo connection descriptor from a DDNS
 * name, server and credentials. parseSDCardVideo turns the device's JSON listing of SD-card
 * recordings into DeviceSDCardVideo objects, taking the date, the start and end times and the
 * duration from fixed character positions in each PATH. The class also holds shared message texts
 * and camera movement command codes.
 */
package com.cn21.yjdevice.util;

import android.text.TextUtils;

import com.cn21.yjdevice.model.DeviceSDCardVideo;
import com.selvenex.ipcam.VideoInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraUtil {
    public static final String DEFAULT_SUCCESS_STR = "操作成功";
    public static final String DEFAULT_ERROR_STR = "操作失败";

    public static final String MSG_SNAP_SUCCESS_TIP = "图片已保存到";
    public static final String MSG_SNAP_FAILED_TIP = "截图失败";

    public static final String OPEN_SUCESS_STR = "摄像头连接成功";
    public static final String OPEN_ERROR_STR = "摄像头连接失败";
    public static final String OPEN_ERROR_PSW_STR = "摄像头连接失败(密码错误)";

    public static final String MSG_DOWNLOAD_SD_VIDEO_FAILED = "下载录像文件失败";
    public static final String MSG_RECORD_SUCCESS_TIP = "录像已保存到";
    public static final String MSG_RECORD_FAILED_TIP = "录像失败";
    public static final String MSG_RECORD_FAILED_TIP2 = "不支持手机录像";
    public static final int CLOUD_MACHINE_OP_TYPE_MOVE_UP = 0;
    public static final int CLOUD_MACHINE_OP_TYPE_MOVE_DOWN = 1;
    public static final int CLOUD_MACHINE_OP_TYPE_MOVE_LEFT = 2;
    public static final int CLOUD_MACHINE_OP_TYPE_MOVE_RIGHT = 3;
    public static final int CLOUD_MACHINE_OP_TYPE_MOVE_STOP = 6;
    private static final short SEARCH_COUNT = 30;

    private static final int CAMERA_DIRECTION_FORWARD = 0;
    private static final int CAMERA_DIRECTION_BACKWARD = 1;

    /**
     * Sets the fixed fields: empty title, link type 2, factory type 1, channel 0, decoder type 1
     * and connect mode true. The distribute type is never set here, so it keeps whatever default
     * VideoInfo has.
     */
    public static VideoInfo getVideoInfo(String cameraDdnsName, String cameraDdspServer, String cameraUserName, String cameraUserPsw) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setTitle("");
        videoInfo.setLinkTypeId(2);
        videoInfo.setFactoryTypeId(1);
        videoInfo.setDdnsname(cameraDdnsName);
        videoInfo.setDdnsServer(cameraDdspServer);
        videoInfo.setConnectMode(true);
        videoInfo.setChannelId(0);
        videoInfo.setUsername(cameraUserName);
        videoInfo.setPassword(cameraUserPsw);
        videoInfo.setDecoderType(1);
        return videoInfo;
    }

    /**
     * isDirect chooses the pair of flags. true gives connect mode false and distribute type true;
     * false gives connect mode true and distribute type false. With false, the result matches the
     * four-argument version except that the distribute type is set explicitly.
     */
    public static VideoInfo getVideoInfo(String cameraDdnsName, String cameraDdspServer, String cameraUserName, String cameraUserPsw, boolean isDirect) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setTitle("");
        videoInfo.setLinkTypeId(2);
        videoInfo.setFactoryTypeId(1);
        videoInfo.setDdnsname(cameraDdnsName);
        videoInfo.setDdnsServer(cameraDdspServer);
        if (isDirect) {
            videoInfo.setConnectMode(false);
            videoInfo.SetDistributeType(true);
        } else {
            videoInfo.setConnectMode(true);
            videoInfo.SetDistributeType(false);
        }
        videoInfo.setChannelId(0);
        videoInfo.setUsername(cameraUserName);
        videoInfo.setPassword(cameraUserPsw);
        videoInfo.setDecoderType(1);
        return videoInfo;
    }

    /**
     * Never fails on bad data. A null or empty string returns an empty list, and so does top-level
     * JSON that will not parse, because only the JSONObject constructor can reach the outer catch.
     * Any entry that fails a check is skipped, and the rest are kept in their original order.
     */
    public static List<DeviceSDCardVideo> parseSDCardVideo(String sdCardJsonString) {
        String startTime;
        String endTime;
        List<DeviceSDCardVideo> sdCardVideoList = new ArrayList<>();
        if (TextUtils.isEmpty(sdCardJsonString)) {
            return sdCardVideoList;
        }
        try {
            JSONObject root = new JSONObject(sdCardJsonString);
            JSONArray array = root.optJSONArray("array");
            // The pattern has no separator between day and hour because the date and time strings
            // are joined directly below. Each call builds its own SimpleDateFormat, so concurrent
            // calls never share one.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.CHINA);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // An element that is not an object yields null and is skipped.
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        String type = "";
                        String path = "";
                        String size = "";
                        // PATH, TIME and SIZE are all required, and a missing key skips the entry.
                        // The TIME value goes through the variable type and is stored as the
                        // video's time.
                        try {
                            path = obj.getString("PATH");
                            type = obj.getString("TIME");
                            size = obj.getString("SIZE");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            continue;
                        }
                        // PATH needs at least 29 characters. Characters 0-7 are the start date as
                        // yyyyMMdd and 8-13 the start time as HHmmss. Character 14 is not read.
                        // Characters 15-22 are the end date and 23-28 the end time.
                        if (!TextUtils.isEmpty(path) && path.length() >= 29) {
                            String date = path.substring(0, 4) + "-" + path.substring(4, 6) + "-" + path.substring(6, 8);

                            startTime = path.substring(8, 10) + ":" + path.substring(10, 12) + ":" + path.substring(12, 14);
                            endTime = path.substring(23, 25) + ":" + path.substring(25, 27) + ":" + path.substring(27, 29);

                            long duration = 0;
                            try {
                                Date startDate = simpleDateFormat.parse(date + startTime);
                                String endDate = path.substring(15, 19) + "-" + path.substring(19, 21) + "-" + path.substring(21, 23);
                                // Duration is the end minus the start in whole seconds. For
                                // example, start characters 120000 and end characters 121500 on
                                // the same day give 15 minutes, which is 900. An end earlier than
                                // the start gives a negative value, and an unparseable date skips
                                // the entry.
                                duration = (simpleDateFormat.parse(endDate + endTime).getTime() - startDate.getTime()) / 1000L;
                            } catch (ParseException e) {
                                e.printStackTrace();
                                continue;
                            }
                            DeviceSDCardVideo deviceSDCardVideo = new DeviceSDCardVideo();
                            deviceSDCardVideo.setPath(path);
                            deviceSDCardVideo.setTime(type);
                            deviceSDCardVideo.setSize(size);
                            deviceSDCardVideo.setDate(date);
                            deviceSDCardVideo.setStartTime(startTime);
                            deviceSDCardVideo.setEndTime(endTime);
                            // The long number of seconds is narrowed to int for storage.
                            deviceSDCardVideo.setDuration((int) duration);
                            sdCardVideoList.add(deviceSDCardVideo);
                        }
                    }
                }
            }
            return sdCardVideoList;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return sdCardVideoList;
        }
    }
}
