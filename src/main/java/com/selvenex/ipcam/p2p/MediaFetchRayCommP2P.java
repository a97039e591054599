/*
 * Connects to a camera through one SocketClient and turns the socket's commands and polled streams
 * into playback, audio, talk and device-control operations for the MediaFetch API. Most public
 * methods pass straight through to the socket, turning its zero/nonzero results into 0/1 and, on
 * failure, a user message through sendMessage. opencamera picks a connection route from VideoInfo
 * and, only on success, starts EventNtfThread, which polls socket events and forwards them to the
 * handler. Live or recorded playback starts MediaThread, which polls video, creates and feeds
 * avPlayer. Recorded playback and startAudio also start ListenThread for audio, and startTalk
 * starts TalkThread, which sends microphone PCM. Each stop method interrupts and joins the
 * relevant threads before it tells the socket to stop. close tears everything down in a fixed
 * order.
 */
package com.selvenex.ipcam.p2p;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.View;

import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.MyLog;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.encrypt.IFrameHelper;
import com.selvenex.ipcam.mediaplayer.AVPlayer;
import com.selvenex.ipcam.mediaplayer.HH264Player;
import com.selvenex.ipcam.mediaplayer.RenderPlayer;
import com.selvenex.ipcam.mediaplayer.SH264Player;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Every worker is an inner class, so all of them share the outer avPlayer, handler, socket and
 * VideoInfo fields. The flags below record which features are active, and close uses them to undo
 * only what was started.
 */
public class MediaFetchRayCommP2P extends MediaFetch {
    private static final String TAG = "MediaFetchRayCommP2P";
    /**
     * Built once in the constructor and shared by every worker thread. All device commands and all
     * stream polls go through this one client.
     */
    private SocketClient socket;
    /**
     * Non-null only while a MediaThread exists. The start methods create one only when this is
     * null, so calling StartRealPlay again does not start a second video poller.
     */
    private MediaThread videoThread = null;
    private int mChannalID = 0;
    /**
     * Non-null while a ListenThread polls audio. startRecord also reads it to decide whether the
     * recording should include audio.
     */
    private ListenThread audioThread = null;
    /**
     * Set by startTalk and cleared by endTalk after TalkThread.close has stopped and released the
     * microphone.
     */
    private TalkThread tthread;
    /**
     * Set only when startRecord succeeds. stopRecord and close check it before they ask avPlayer
     * to stop recording.
     */
    private boolean bRecordStart = false;
    /**
     * True while recorded playback is active. EventNtfThread reads it to decide whether the
     * case-26 event becomes a handler message or an on-screen camera error.
     */
    private boolean bRecordPlay = false;
    private String mRecordPathString = null;
    /**
     * Created only by a successful opencamera. close interrupts and joins it.
     */
    private EventNtfThread eventntfThread = null;
    private boolean bTalkStart = false;
    /**
     * Written by EventNtfThread when it handles the case-23 event, using VODGetRecordTotalTime.
     */
    private int mRecordTotalTime = 0;

    /**
     * One helper serves the whole connection. MediaThread reads its isEncrypted field after each
     * CheckIFrame call.
     */
    private IFrameHelper iFrameHelper = new IFrameHelper();

    /**
     * Only builds the SocketClient from VideoInfo's server, name and credentials, and stores the
     * channel; no connection is made. opencamera must be called before any streaming or control
     * call.
     */
    public MediaFetchRayCommP2P(Handler handler, View view, VideoInfo videoInfo) {
        super(handler, view, videoInfo);
        videoInfo.getConnectMode();
        socket = new SocketClient(videoInfo.getDdnsServer(), videoInfo.getDdnsname(),
                videoInfo.getUsername(), videoInfo.getPassword());
        mChannalID = videoInfo.getChannelId();
    }

    @Override
    public int GetModifyPasswordResult() {
        return socket.GetModifyPasswordResult();
    }

    @Override
    public String GetRecordStatus() {
        return socket.GetRecordStatus();
    }

    @Override
    public int GetSDCardInfo(final sdCardInfoCallback cb) {
        int iResault = socket.QuerySDCardInfo();
        if (0 != iResault) {
            new Thread() {
                public void run() {
                    long startTime = System.currentTimeMillis();
                    while (true) {
                        // If interrupted, the thread returns without invoking the callback at all.
                        if (Thread.interrupted())
                            return;
                        String strInfoString = socket.GetSDCardInfo();
                        if (null != strInfoString) {
                            cb.onSDCardInfo(strInfoString);
                            break;
                        }
                        if (System.currentTimeMillis() - startTime >= 10000) {
                            cb.onSDCardInfo(null);
                            break;
                        }

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }.start();

        }
        return iResault;
    }

    @Override
    public int ModifyPassword(String strPsw) {
        return socket.ModifyPassword(strPsw);
    }

    @Override
    public int QueryCameraStatus() {
        return socket.QueryCameraStatus();
    }

    @Override
    public int QueryRecordStatus() {
        return socket.QueryRecordStatus();
    }

    @Override
    public int SetAlarmNoticeEmail(String strEmailAddress) {
        return socket.setAlarmNoticeEmail(strEmailAddress);
    }

    @Override
    public int SetAlarmSensitivity(int value, int channel) {
        return socket.setAlarmSensitivity(value,channel);
    }

    @Override
    public int StartRealPlay(int iStype) {
        socket.sumSize = 0;
        int iResault = socket.StartRealPlay(iStype);
        if (iResault == 0) {
            sendMessage(false, "打开视频失败");
            return 0;
        } else {
            // Started only after the socket accepts the request, so no poller runs for a stream
            // that failed to open.
            if (videoThread == null) {
                videoThread = new MediaThread(socket);
                videoThread.start();
            }
            return 1;
        }
    }

    @Override
    public int StopRealPlay() {
        try {
            if (audioThread != null) {
                audioThread.interrupt();
                audioThread.join();
                audioThread = null;
            }
            MyLog.i(TAG, "Stop play real, audio thread exit.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (videoThread != null) {
                videoThread.interrupt();
                videoThread.join();
                videoThread = null;
            }
            MyLog.i(TAG, "Stop play real, video thread exit.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bTalkStart) {
            MyLog.i(TAG, "Device talk has opened, will be closed.");
            endTalk();
            bTalkStart = false;
        }
        // Threads are already gone whatever this returns; a zero result only adds a failure
        // message and returns 0.
        if (socket.StopRealPlay() == 0) {
            sendMessage(false, "关闭视频失败");
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public byte[] VODDownloadData(long lDownloadHandle) {
        if (null == mVodDownloadThread)
            return socket.VODGetDownloadData(lDownloadHandle);
        return null;
    }

    @Override
    public int VODGetCurrentTimestamp() {
        return socket.VODGetCurrentTimestamp();
    }

    @Override
    public int VODGetRecordTotalTime() {
        return socket.VODGetRecordTotalTime();
    }

    @Override
    public int VODPauseResumePlayRecord(int arg) {
        return socket.VODPauseResumePlayRecord(arg);
    }

    @Override
    public int VODSearch(short channel, String start, String end, short group, short index) {
        if (null != start && 0 != start.length() && null != end && 0 != end.length()) {

            int iResault = socket.VODSearch(channel, start, end, group, index);
            if (null != mVodSearchCallback) {
                // Started whatever iResault is, so a search the socket refused still ends with a
                // null callback after the 10 s timeout.
                new Thread() {
                    @Override
                    public void run() {
                        long lStartTime = System.currentTimeMillis();
                        while (true) {
                            if (Thread.interrupted())
                                return;
                            String strInfo = socket.getVODSearchData();
                            if (null != strInfo) {
                                mVodSearchCallback.onVODSearchData(strInfo);
                                break;
                            }
                            if (System.currentTimeMillis() - lStartTime >= 10000) {
                                mVodSearchCallback.onVODSearchData(null);
                                break;
                            }

                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }.start();
            }
            return iResault;
        }
        return 0;
    }

    @Override
    public int VODSeekPlayRecord(double curTimestamp) {
        return socket.VODSeekPlayRecord(curTimestamp);
    }

    @Override
    public int VODSeekPlayRecord(int seek) {
        return socket.VODSeekPlayRecord(seek);
    }

    @Override
    public int VODSpeedPlayRecord(int value) {
        return socket.VODSpeedPlayRecord(value);
    }

    @Override
    public long VODStartDownload(int channel, int stype, int index, String strLocalPath, final vodDownloadCallback cb) {
        final long lDownloadId = socket.VODStartDownload(channel, stype, index);
        if (null != cb && lDownloadId > 0) {
            mVodDownloadThread = new Thread() {
                @Override
                public void run() {
                    int iTimesPerSecond = 0;
                    int totalSize = 0;
                    FileOutputStream out = null;
                    try {
                        // The second argument opens the file in append mode, so bytes from an
                        // earlier download to the same path stay ahead of the new data.
                        out = new FileOutputStream(strLocalPath, true);

                        while (true) {
                            if (Thread.interrupted())
                                break;

                            int iTotalSize = socket.VODGetDownloadTotalSize(lDownloadId);
                            // The counter is post-incremented, so the check first succeeds on the
                            // 102nd pass (101 > 100) and then resets. When no data arrives each
                            // pass sleeps 100 ms, which puts reports about 10 s apart; while data
                            // flows they come much faster.
                            if (iTimesPerSecond++ > 100) {
                                cb.onVODDownloadData(totalSize, iTotalSize);
                                iTimesPerSecond = 0;
                            }
                            // A null or empty read means nothing is buffered yet. The loop sleeps
                            // 100 ms instead of spinning, and an interrupt during that sleep ends
                            // the download.
                            byte[] tempData = socket.VODGetDownloadData(lDownloadId);
                            if (tempData != null && tempData.length > 0) {
                                totalSize += tempData.length;

                                out.write(tempData);
                            } else {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MyLog.i(TAG, "download size " + totalSize);
                }
            };
            mVodDownloadThread.start();

        }
        return lDownloadId;
    }

    @Override
    public long VODStartDownload(String channel, int group, String index) {
        // Starts a download without a consumer thread, so the caller pulls data itself through
        // VODDownloadData.
        return socket.VODStartDownload(channel, group);
    }

    @Override
    public long VODStartDownload(String channel, int group, String strLocalPath, final vodDownloadCallback cb) {
        final long lDownloadId = socket.VODStartDownload(channel, group);
        if (null != cb && lDownloadId > 0) {
            mVodDownloadThread = new Thread() {
                @Override
                public void run() {
                    int iTimesPerSecond = 0;
                    int totalSize = 0;
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(strLocalPath, true);

                        while (true) {
                            if (Thread.interrupted())
                                break;

                            if (iTimesPerSecond++ > 100) {
                                cb.onVODDownloadData(totalSize);
                                iTimesPerSecond = 0;
                            }
                            byte[] tempData = socket.VODGetDownloadData(lDownloadId);
                            if (tempData != null && tempData.length > 0) {
                                totalSize += tempData.length;

                                out.write(tempData);
                            } else {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MyLog.i(TAG, "download size " + totalSize);
                }
            };
            mVodDownloadThread.start();

        }
        return lDownloadId;
    }

    @Override
    public int VODStartPlayRecord(int type, int time) {
        bRecordPlay = true;
        socket.sumSize = 0;
        int iResault = socket.VODStartPlayRecord(type, time);
        if (iResault == 0) {
            bRecordPlay = false;
            MyLog.e(TAG, "VODStartPlayRecord " + type + " to " + time + " failed");
            return 0;
        } else {
            if (videoThread == null) {
                videoThread = new MediaThread(socket);
                videoThread.start();
            }
            if (audioThread == null) {
                audioThread = new ListenThread(socket);
                audioThread.start();
            }
            return 1;
        }
    }

    @Override
    public int VODStartPlayRecord(String strRecordPath) {
        if (null != strRecordPath && 0 != strRecordPath.length()) {
            mRecordPathString = strRecordPath;
            bRecordPlay = true;
            socket.sumSize = 0;
            int iResault = socket.VODStartPlayRecord(mRecordPathString);
            if (iResault == 0) {
                bRecordPlay = false;
                MyLog.e(TAG, "VODStartPlayRecord " + strRecordPath + " failed");
                return 0;
            } else {
                if (videoThread == null) {
                    videoThread = new MediaThread(socket);
                    videoThread.start();
                }
                if (audioThread == null) {
                    audioThread = new ListenThread(socket);
                    audioThread.start();
                }
                return 1;
            }
        } else
            return 0;
    }

    @Override
    public int VODStopDownload(long lDownloadHandle) {
        if (null != mVodDownloadThread) {
            try {
                mVodDownloadThread.interrupt();
                mVodDownloadThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mVodDownloadThread = null;

        }
        return socket.VODStopDownload(lDownloadHandle);
    }

    @Override
    public int VODStopPlayRecord() {
        try {
            if (audioThread != null) {
                audioThread.interrupt();
                audioThread.join();
                audioThread = null;
            }

            MyLog.i(TAG, "Stop play record, audio thread exit.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (videoThread != null) {
                videoThread.interrupt();
                videoThread.join();
                videoThread = null;
            }

            MyLog.i(TAG, "Stop play record, video thread exit.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        bRecordPlay = false;
        socket.VODStopPlayRecord();
        MyLog.i(TAG, "Stop play record, send VODStopPlayRecord().");

        return 1;
    }

    @Override
    public void aircondition(boolean power) {
        int iType = 0;


        if (true == power) {
            iType = socket.COM_AVD_DEV_CTRL_AIR_ON;
        } else {
            iType = socket.COM_AVD_DEV_CTRL_AIR_OFF;
        }
        socket.ptzctrlstandard(iType, 0);
    }

    @Override
    public void close() {
        if (bRecordStart) {
            MyLog.i(TAG, "Device record has opened, will be closed.");
            stopRecord();
            bRecordStart = false;
        }

        if (bRecordPlay) {
            MyLog.i(TAG, "Device record has play, will be closed.");
            VODStopPlayRecord();
            bRecordPlay = false;
        }

        if (bTalkStart) {
            MyLog.i(TAG, "Device talk has opened, will be closed.");
            endTalk();
            bTalkStart = false;
        }

        try {
            if (audioThread != null) {
                audioThread.interrupt();
                audioThread.join();
                audioThread = null;
            }

            MyLog.i(TAG, "Stop play, audio thread exit.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (videoThread != null) {
                videoThread.interrupt();
                videoThread.join();
                videoThread = null;
            }

            MyLog.i(TAG, "Stop play, video thread exit.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (eventntfThread != null) {
                eventntfThread.interrupt();
                eventntfThread.join();
                eventntfThread = null;
            }
            MyLog.i(TAG, "Stop play, event thread exit.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        socket.closecamera();
        socket.close();

        MyLog.i(TAG, "Close process all resource has released.");
    }

    @Override
    public int closeRealStream() {
        int status = socket.StopRealPlay();
        if (status == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int closecamera() {
        close();
        return 1;
    }

    @Override
    public void curtain(int action) {
        int iType = 0;


        if (action == 0) {
            iType = SocketClient.COM_AVD_DEV_CTRL_CURTAIN_CLOSE;
        } else if (action == 1) {
            iType = SocketClient.COM_AVD_DEV_CTRL_CURTAIN_OPEN;
        } else {
            iType = SocketClient.COM_AVD_DEV_CTRL_CURTAIN_STOP;
        }
        socket.ptzctrlstandard(iType, 0);
    }

    @Override
    public int endAudio() {
        try {
            if (audioThread != null) {
                audioThread.interrupt();
                audioThread.join();
                audioThread = null;
            }
        } catch (Exception e) {
            sendMessage(false, "关闭摄像头监听失败......");
            return 0;
        }
        if (socket.stopaudiolisten() == 0) {
            sendMessage(false, "关闭摄像头监听失败......");
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int endTalk() {
        bTalkStart = false;
        if (null != tthread) {
            tthread.close();
            tthread = null;
        }
        if (socket.stopvoice() == 0) {
            sendMessage(false, "关闭摄像头对讲失败......");
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCameraDirection() {
        return 0;
    }

    @Override
    public int getSumSize() {
        return socket.sumSize;
    }

    @Override
    public String getVODSearchData() {
        if (null == mVodSearchCallback)
            return socket.getVODSearchData();
        else
            return null;
    }

    @Override
    public byte[] getVideoData() {
        if (null == socket) {
            return null;
        }
        byte[] strPacketData = socket.getvideostream();
        // Like MediaThread, a null or empty packet is treated as no data pending.
        if (null == strPacketData || strPacketData.length == 0) {
            return null;
        }
        byte iCodecID = strPacketData[strPacketData.length - 1];
        return Arrays.copyOfRange(strPacketData, 0, strPacketData.length - 1);
    }

    @Override
    public String getWifiInfoDatas() {
        return socket.getWifiInfoData();
    }

    @Override
    public int getWifiList() {

        return socket.getWifiList();
    }

    @Override
    public void light(boolean power) {
        int iType = 0;


        if (true == power) {
            iType = socket.COM_AVD_DEV_CTRL_PTZ_LIGHT_ON;
        } else {
            iType = socket.COM_AVD_DEV_CTRL_PTZ_LIGHT_OFF;
        }
        socket.ptzctrlstandard(iType, 0);
    }

    @Override
    public int openRealStream(int iStype) {
        int status = socket.StartRealPlay(iStype);
        if (status == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Every PTZ direction goes through here with a fixed 0 argument.
     */
    private void ptzControl(int action) {
        socket.ptzctrlstandard(action, 0);
    }

    @Override
    public int opencamera() {
        MyLog.i("TAG", "opencamera ddns:" + mVideoInfo.getDdnsServer() + ",uid:" + mVideoInfo.getDdnsname());
        if (mVideoInfo.getConnectMode() == false) {
            long iResault = 0;

            if (true == mVideoInfo.GetDistributeType()) {
                iResault = opencamerabyDistribute(mVideoInfo.getDdnsServer(),
                        mVideoInfo.getDdnsname(),
                        mVideoInfo.getUsername(),
                        mVideoInfo.getPassword(),
                        mChannalID);
                if (1 != iResault) {
                    MyLog.e(TAG, "opencamerabyDistribute " + "Device init failed:" + mVideoInfo.getDdnsname());
                    sendConnectError();
                    return 0;
                }
            } else {
                iResault = socket.opencamera(1, mChannalID);

                if (1 != iResault) {
                    MyLog.e(TAG, "opencamera " + "Device init failed:" + mVideoInfo.getDdnsname());
                    sendConnectError();
                    return 0;
                }
            }

        } else {
            if (mVideoInfo.getTurn() == null || mVideoInfo.getStun() == null) {
                long iResault = opencamerabyddns(mVideoInfo.getDdnsServer(), mVideoInfo.getDdnsname(),
                        mVideoInfo.getUsername(), mVideoInfo.getPassword(), 1, mChannalID);
                if (1 != iResault) {
                    MyLog.e(TAG, "opencamerabyddns " + "Device init failed:" + mVideoInfo.getDdnsname());
                    sendConnectError();
                    return 0;
                }
            } else {
                long iResault = opencamerafast(mVideoInfo.getTurn(), mVideoInfo.getStun(),
                        mVideoInfo.getDdnsname(), mVideoInfo.getPort(),
                        mVideoInfo.getUsername(), mVideoInfo.getPassword(), 1, mChannalID);
                if (1 != iResault) {
                    MyLog.e(TAG, "opencamerafast " + "Device init failed:" + mVideoInfo.getDdnsname());
                    sendConnectError();
                    return 0;
                }
            }
        }

        // Reached only when the chosen route returned 1, so the event poller never runs against a
        // connection that failed to open.
        eventntfThread = new EventNtfThread(socket, this);
        eventntfThread.start();

        return 1;
    }

    @Override
    public int opencamera(byte[] encrypt_key, byte[] encrypt_iv) {
        MyLog.i("TAG", "opencamera encmode ddns:" + mVideoInfo.getDdnsServer() + ",uid:" + mVideoInfo.getDdnsname());
        if (mVideoInfo.getConnectMode() == false) {
            long iResault = 0;

            if (true == mVideoInfo.GetDistributeType()) {
                iResault = opencamerabyDistribute(mVideoInfo.getDdnsServer(),
                        mVideoInfo.getDdnsname(),
                        mVideoInfo.getUsername(),
                        mVideoInfo.getPassword(), mChannalID);
                if (1 != iResault) {
                    MyLog.e(TAG, "opencamerabyDistribute " + "Device init failed:" + mVideoInfo.getDdnsname());
                    sendConnectError();
                    return 0;
                }
            } else {
                iResault = socket.opencamera(1, mChannalID, encrypt_key, encrypt_iv);

                if (1 != iResault) {
                    MyLog.e(TAG, "opencamera " + "Device init failed:" + mVideoInfo.getDdnsname());
                    sendConnectError();
                    return 0;
                }
            }

        } else {
            if (mVideoInfo.getTurn() == null || mVideoInfo.getStun() == null) {
                long iResault = opencamerabyddns(mVideoInfo.getDdnsServer(), mVideoInfo.getDdnsname(), mVideoInfo.getUsername(),
                        mVideoInfo.getPassword(), encrypt_key, encrypt_iv, 1, mChannalID);
                if (1 != iResault) {
                    MyLog.e(TAG, "opencamerabyddns " + "Device init failed:" + mVideoInfo.getDdnsname());
                    sendConnectError();
                    return 0;
                }
            } else {
                long iResault = opencamerafast(mVideoInfo.getTurn(), mVideoInfo.getStun(),
                        mVideoInfo.getDdnsname(), mVideoInfo.getPort(), mVideoInfo.getUsername(),
                        mVideoInfo.getPassword(), encrypt_key, encrypt_iv, 1, mChannalID);
                if (1 != iResault) {
                    MyLog.e(TAG, "opencamerafast " + "Device init failed:" + mVideoInfo.getDdnsname());
                    sendConnectError();
                    return 0;
                }
            }
        }

        eventntfThread = new EventNtfThread(socket, this);
        eventntfThread.start();

        return 1;
    }

    @Override
    public long opencamerabyDistribute(String strServer, String strDDNSName, String strUserName,
                                       String strPassword, int iChannelId) {

        long iResault = socket.opencamerabydistribute(strServer, strDDNSName, strUserName, strPassword, iChannelId);
        if (1 != iResault) {
            MyLog.e(TAG, "Device init failed.");
            sendConnectError();
            return 0;
        } else {

            return 1;

        }
    }

    @Override
    public long opencamerabyddns(String strServer, String strDDNSName, String strUserName,
                                 String strPassword, int iStype, int iChannelId) {
        if (null == strServer || null == strDDNSName || null == strUserName || null == strPassword) {
            MyLog.e(TAG, "Device params error.");
            return 0;
        }

        long iResault = socket.opencamerabyddns(strServer, strDDNSName, strUserName, strPassword, iStype, iChannelId);
        if (1 != iResault) {
            MyLog.e(TAG, "Device init failed.");
            sendConnectError();
            return 0;
        } else {

            return 1;

        }
    }

    public long opencamerabyddns(String server, String strDDNSName, String username, String password,
                                 byte[] encrypt_key, byte[] encrypt_iv, int stype, int channel_id) {
        // In the encrypted variant only the server and name are checked for null; the credentials
        // and key pass through as given.
        if (null == server || null == strDDNSName) {
            MyLog.e(TAG, "Device params error.");
            return 0;
        }

        long iResault = socket.opencamerabyddns(server, strDDNSName, username, password, encrypt_key, encrypt_iv, stype, channel_id);
        if (1 != iResault) {
            MyLog.e(TAG, "Device init failed.");
            sendConnectError();
            return 0;
        } else {
            return 1;
        }
    }

    public long opencamerafast(String strTURNServer, String strSTUNServer, String strDDNSName,
                               int iStype, String strUserName, String strPassword, int iStype2, int iChannelId) {
        // A null TURN or STUN value returns 0 silently. opencamera passes VideoInfo's port as the
        // fourth argument, and it is forwarded to the socket as iStype.
        if (null == strTURNServer || null == strSTUNServer) {
            return 0;
        }

        MyLog.i(TAG, "opencamerafast turnserver:" + strTURNServer + ",stunserver:" + strSTUNServer + ",strDDNSName:" + strDDNSName);

        // servers are given as "host:port"
        String[] strTURNServerInfo = strTURNServer.split(":");
        // Each value must look like host:port; for example, "turnhost:3478" gives host "turnhost"
        // and port 3478. A value without a colon throws ArrayIndexOutOfBoundsException, and a
        // non-numeric port throws NumberFormatException; both reach the caller.
        String[] strSTUNServerInfo = strSTUNServer.split(":");
        String strTURNIP = strTURNServerInfo[0];
        int iTURNPort = Integer.parseInt(strTURNServerInfo[1]);
        String strSTUNIP = strSTUNServerInfo[0];
        int iSTUNPort = Integer.parseInt(strSTUNServerInfo[1]);

        long iResault = socket.opencamerafast(strTURNIP, strSTUNIP, strDDNSName, iTURNPort, iSTUNPort, iStype, strUserName, strPassword, iStype2, iChannelId);
        if (1 != iResault) {
            MyLog.e(TAG, "Device init failed.");
            sendConnectError();
            return 0;
        } else {

            return 1;
        }
    }

    public long opencamerafast(String snsTurn, String snsStun, String strDDNSName, int iStype, String key, String secret,
                               byte[] encrypt_key, byte[] encrypt_iv, int iStype2, final int iChannelId) {
        if (null == snsStun || null == snsTurn)
            return 0;

        MyLog.i(TAG, "opencamerafast turnserver:" + snsTurn + ",stunserver:" + snsStun + ",strDDNSName:" + strDDNSName);
        // Splits host:port just as the plain variant does and fails the same way when the colon or
        // a numeric port is missing.
        String[] turnArr = snsTurn.split(":");
        String[] stunArr = snsStun.split(":");

        long iResault = socket.opencamerafast(turnArr[0], stunArr[0], strDDNSName, Integer.parseInt(turnArr[1]), Integer.parseInt(stunArr[1]),
                iStype, key, secret, encrypt_key, encrypt_iv, iStype2, iChannelId);
        if (1 != iResault) {
            MyLog.e(TAG, "Device init failed.");
            sendConnectError();
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int preGo(int position) {
        if (position > 0) {
            socket.ptzctrlControl(position, 0);
            return 1;
        }
        MyLog.e(TAG, "Device ptz ctrl go failed.");
        return 0;
    }

    @Override
    public int preSet(int position) {
        if (position > 0) {
            socket.ptzctrlControl(position, 1);
            return 1;
        }
        MyLog.e(TAG, "Device ptz ctrl go failed.");
        return 0;
    }

    @Override
    public int ptzGo(int iDirection) {
        int iType = 0;
        switch (iDirection) {
            case 2:
                iType = socket.COM_AVD_DEV_CTRL_PTZ_LEFT;
                ptzControl(iType);
                break;
            case 3:
                iType = socket.COM_AVD_DEV_CTRL_PTZ_RIGHT;
                ptzControl(iType);
                break;
            case 1:
                iType = socket.COM_AVD_DEV_CTRL_PTZ_DOWN;
                ptzControl(iType);
                break;
            case 0:
                iType = socket.COM_AVD_DEV_CTRL_PTZ_UP;
                ptzControl(iType);
                break;
            case 6:
                iType = socket.COM_AVD_DEV_CTRL_PTZ_STOP;
                ptzControl(iType);
                break;
            case 10:
                iType = 0;
                socket.setZoom(iType);
                break;
            case 9:
                iType = 1;
                socket.setZoom(iType);
                break;
            default:
                break;
        }
        return 1;
    }

    @Override
    public void sendTalkData(byte[] alData) {
        socket.sendvoicedata(alData);
    }

    @Override
    public int setAlarmStatus(int iAlarmStatus) {
        return socket.setAlarmState(iAlarmStatus);
    }

    @Override
    public int setCameraDirection(int iDirection) {
        socket.setImgFlip(iDirection);
        return 1;
    }

    @Override
    public int setCameraOSD(String strOsd) {
        return socket.setCameraOSD(strOsd);
    }

    @Override
    public int setRecordState(int iRecordStatus) {
        return socket.setRecordState(iRecordStatus);
    }

    @Override
    public int setwifi(String strSSID, String strPsw, int iAuthMode, int iEncrypType, int iKey, int iKeyLen) {
        return socket.setwifi(strSSID, strPsw, iAuthMode, iEncrypType, iKey, iKeyLen);
    }

    @Override
    public int snap(String strSavePath) {
        if (null == strSavePath || 0 == strSavePath.length()) {
            MyLog.e(TAG, "strSavePath error");
            return 0;
        }
        MyLog.i(TAG, "snap " + strSavePath);
        File fSavePath = new File(strSavePath);
        if (fSavePath.exists()) {
            if (!fSavePath.delete()) {
                sendMessage(true, "截图失败，该图片已存在");
                MyLog.e(TAG, "snap file already exist");
                return 0;
            }
        }
        String strDirectory = strSavePath.substring(0, strSavePath.lastIndexOf("/"));
        fSavePath = new File(strDirectory);
        if (!fSavePath.exists()) {
            sendMessage(true, "截图失败，保存路径不存在");

            MyLog.e(TAG, "directory not exist " + fSavePath);
            return 0;
        }

        // avPlayer exists only after MediaThread has received its first non-empty packet, and is
        // set back to null when that thread exits.
        if (null != avPlayer) {
            int iReault = avPlayer.snapShot(strSavePath);
            if (0 == iReault) {
                sendMessage(false, "图片已保存到" + strSavePath);
                MyLog.i(TAG, "picture saved " + strSavePath);

            } else {
                sendMessage(true, "截图失败");
                MyLog.i(TAG, "snap failed");

            }
            return 1;
        } else {
            MyLog.e(TAG, "avPlayer is null");
            return 0;
        }
    }

    @Override
    public int startAudio() {
        if (socket.startaudiolisten() == 0) {
            sendMessage(false, "打开摄像头监听失败......");
            return 0;
        } else {
            if (audioThread == null) {
                audioThread = new ListenThread(socket);
                audioThread.start();
            }
            return 1;
        }
    }

    @Override
    public int startRecord(String strSavePath) {
        if (null == strSavePath || 0 == strSavePath.length()) {
            return 0;
        }

        if (null == avPlayer) {
            return 0;
        }

        int iReault = avPlayer.startRecord(strSavePath, (null != audioThread));
        if (-1 == iReault) {
            sendMessage(false, "录像失败");
            handler.sendMessage(handler.obtainMessage(26, null));
            return 0;
        } else if (-2 == iReault) {
            sendMessage(false, "抱歉，此款设备不支持手机录像，请使用其他方式录像");
            handler.sendMessage(handler.obtainMessage(26, null));
            return 0;
        } else {
            bRecordStart = true;
            sendMessage(false, "录像已保存到" + strSavePath);
            handler.sendMessage(handler.obtainMessage(25, null));

            MyLog.i(TAG, "startRecord " + strSavePath);
            return 1;
        }
    }

    @Override
    public int startTalk() {
        if (socket.startvoice() == 0) {
            sendMessage(false, "打开摄像头对讲失败......");
            return 0;
        } else {
            if (tthread == null) {
                tthread = new TalkThread();
                tthread.start();
            }
            bTalkStart = true;
            return 1;
        }
    }

    @Override
    public int stopRecord() {
        if (bRecordStart) {
            if (null != avPlayer) {
                avPlayer.stopRecord();
                bRecordStart = false;
            }
        }
        return 1;
    }

    /**
     * Polls geteventnotify, where -1 means nothing is pending, and sleeps 10 ms in that case.
     * Every other code is logged, shown through sendMessage or posted to the handler. Codes 23,
     * 61, 62 and 63 are posted with the same what value; 2, 3, 18 and, during playback, 26 are
     * posted under other values. It stops only when interrupted, which close does.
     */
    private class EventNtfThread extends Thread {
        private SocketClient vSocket = null;
        private MediaFetch vMf = null;

        public EventNtfThread(SocketClient socket, MediaFetch mf) {
            vSocket = socket;
            vMf = mf;
        }

        @Override
        public void run() {
            int iEvent = 0;

            MyLog.i(TAG, "Event ntf thread has started.");
            while (true) {
                if (Thread.interrupted()) {
                    break;
                }

                iEvent = vSocket.geteventnotify();
                if (-1 == iEvent) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    continue;
                }

                switch (iEvent) {
                    case 0:
                        MyLog.i(TAG, "Receive session break event ntf.");
                        sendMessage(true, "服务器错误，可能已断开......");

                        break;
                    case 5:
                        MyLog.i(TAG, "Receive open camera success event ntf.");
                        break;
                    case 2:
                        MyLog.i(TAG, "handler.obtainMessage(Code.MSG_OPENCAMERA_SUCCESS, null)");
                        handler.sendMessage(handler.obtainMessage(20, null));
                        break;
                    case 9:
                        MyLog.i(TAG, "Receive open camera listen success event ntf.");
                        break;
                    case 12:
                        MyLog.i(TAG, "Receive open camera talk success event ntf.");
                        break;
                    case 3:
                        MyLog.i(TAG, "Receive connect failed event ntf.");
                        handler.sendMessage(handler.obtainMessage(21, null));
                        break;
                    case 23:
                        // The socket query runs on this event thread and its result is stored
                        // before the handler message is posted.
                        mRecordTotalTime = VODGetRecordTotalTime();
                        handler.sendMessage(handler.obtainMessage(23, null));
                        break;
                    case 18:
                        handler.sendMessage(handler.obtainMessage(22, null));
                        break;
                    case 51:
                        MyLog.i(TAG, "Receive vodplay end event ntf.");

                        break;
                    case 26:
                        MyLog.i(TAG, "Receive open camera failed event ntf.");
                        // The same event is handled differently depending on whether recorded
                        // playback is active.
                        if (bRecordPlay) {
                            handler.sendMessage(handler.obtainMessage(24, null));
                        } else {
                            sendMessage(true, "摄像头错误，可能已断开......");
                        }
                        break;
                    case 27:
                        MyLog.i(TAG, "Receive open camera listen failed event ntf.");
                        sendMessage(false, "打开摄像头监听失败......");
                        break;
                    case 28:
                        MyLog.i(TAG, "Receive open camera talk failed event ntf.");
                        sendMessage(false, "打开摄像头对讲失败......");
                        break;
                    case 29:
                        sendMessage(false, "下载录像文件失败");
                        break;
                    case 36:
                        GetModifyPasswordResult();
                        sendMessage(false, "修改密码成功");
                        break;
                    case 37:
                        GetModifyPasswordResult();
                        sendMessage(false, "修改密码失败");
                        break;
                    case 61:
                        MyLog.i(TAG, "Receive set alarm notice email success event ntf.");
                        handler.sendMessage(handler.obtainMessage(61, null));
                        break;
                    case 62:
                        MyLog.i(TAG, "Receive set alarm notice email failed event ntf.");
                        handler.sendMessage(handler.obtainMessage(62, null));
                        break;
                    case 63:
                        MyLog.i(TAG, "Receive user or password check failed event ntf.");
                        handler.sendMessage(handler.obtainMessage(63, null));
                        break;
                    default:
                        MyLog.i(TAG, "Receive Unknown event type " + iEvent);
                        break;
                }
            }
            MyLog.i(TAG, "Break ntf thread has exited.");
        }
    }

    /**
     * Polls the shared socket for audio and pushes each non-empty packet to avPlayer as type 1
     * with codec 0, timestamped by the wall clock. Packets that arrive before MediaThread has
     * created a player are dropped. Push exceptions are printed and the loop continues.
     */
    private class ListenThread extends Thread {
        private SocketClient vSocket = null;

        public ListenThread(SocketClient socket) {
            vSocket = socket;
        }

        @Override
        public void run() {
            MyLog.i(TAG, "Listen thread has started.");

            while (true) {
                if (Thread.interrupted()) {
                    break;
                }

                byte[] strPacketData = vSocket.getaudiostream();
                if (null != strPacketData && strPacketData.length != 0) {
                    if (avPlayer != null) {
                        try {
                            avPlayer.push(1, 0, strPacketData, System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                    continue;
                }
            }
            MyLog.i(TAG, "Audio receive thread has exited.");
        }
    }

    /**
     * Polls video and creates avPlayer from the first non-empty packet. It rebuilds the player
     * when the codec byte changes, passes each payload through IFrameHelper and pushes it. It also
     * posts the start-play message once enough bytes have arrived. The constructor resets sumSize
     * too, so a newly created thread always starts counting from 0.
     */
    private class MediaThread extends Thread {
        private SocketClient vSocket = null;

        public MediaThread(SocketClient socket) {
            vSocket = socket;
            vSocket.sumSize = 0;
        }

        @Override
        public void run() {
            MyLog.i(TAG, "Media thread has started.");

            int iSetSaved = 0;
            boolean bStart = false;
            while (true) {
                if (Thread.interrupted()) {
                    break;
                }

                // This reads the outer socket field; every creation site passes that same field as
                // vSocket, so both names refer to one client.
                byte[] strPacketData = socket.getvideostream();
                if (null != strPacketData && strPacketData.length != 0) {
                    // the last byte of each packet carries the codec id
                    byte iCodecID = strPacketData[strPacketData.length - 1];

                    // The player is created lazily from the first non-empty packet, so its codec
                    // can match the stream. With decoder type 0 or 1 and no view, avPlayer stays
                    // null and packets are not pushed to any player.
                    if (avPlayer == null) {
                        if (mVideoInfo.getDecoderType() == 0) {
                            if (mView != null) {
                                avPlayer = new HH264Player(mView);
                            }
                        } else if (mVideoInfo.getDecoderType() == 1) {
                            if (mView != null) {
                                avPlayer = new SH264Player(mView);
                            }
                        } else if (mVideoInfo.getDecoderType() == 3) {
                            // With decoder type 3 the first packet's codec byte picks the player:
                            // 0 gives HH264Player and any other value gives SH264Player. This
                            // branch does not check mView for null.
                            if (iCodecID == 0)
                                avPlayer = new HH264Player(mView);
                            else
                                avPlayer = new SH264Player(mView);
                        } else {
                            // For any other decoder type, RenderPlayer is used and its YUV frames
                            // go to mYuvDataCallback. The callback is looked up on every frame, so
                            // it may be set after playback has started.
                            avPlayer = new RenderPlayer(new RenderPlayer.yuvDataCallback() {
                                @Override
                                public void onData(int useId, int htyp, byte[] data) {
                                    if (null != mYuvDataCallback) {
                                        mYuvDataCallback.onData(useId, htyp, data);
                                    }
                                }
                            });
                        }
                        if (avPlayer != null) {
                            avPlayer.startAudio();
                        }
                    } else {
                        // A codec byte that differs from the player's codec closes the player and
                        // recreates it as the same class; the decoder-type setting is not read
                        // again here.
                        if (avPlayer.getCodec() != iCodecID) {
                            avPlayer.close();
                            if (avPlayer instanceof HH264Player) {
                                avPlayer = new HH264Player(mView);
                            }

                            if (avPlayer instanceof SH264Player) {
                                avPlayer = new SH264Player(mView);
                            }
                            if (avPlayer instanceof RenderPlayer) {
                                avPlayer = new RenderPlayer(new RenderPlayer.yuvDataCallback() {
                                    @Override
                                    public void onData(int useId, int htyp, byte[] data) {
                                        if (null != mYuvDataCallback) {
                                            mYuvDataCallback.onData(useId, htyp, data);
                                        }
                                    }
                                });
                            }
                            avPlayer.startAudio();
                        }
                    }

                    // The trailing codec byte is removed, so a 1001-byte packet yields a 1000-byte
                    // payload.
                    byte[] strSendData = Arrays.copyOfRange(strPacketData, 0, strPacketData.length - 1);
                    byte[] encrypt_key = mVideoInfo.getEncryptKey();
                    byte[] encrypt_iv = mVideoInfo.getEncryptIV();
                    // The key and IV are read from VideoInfo for every packet, so a change takes
                    // effect from the next packet on.
                    strSendData = iFrameHelper.CheckIFrame(strSendData, encrypt_key, encrypt_iv);

                    // iSetSaved makes the encryption callback fire at most once for each
                    // MediaThread, even though isEncrypted is checked on every packet.
                    if (iFrameHelper.isEncrypted && 0 == iSetSaved && null != mEncryptCallback) {
                        mEncryptCallback.onVideoEncrypted();
                        iSetSaved = 1;
                    }
                    if (avPlayer != null) {
                        try {
                            avPlayer.push(0, iCodecID, strSendData, System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The check runs before the current packet is added. With 3000-byte payloads
                    // the sum is 3000 and then 6000, so the message goes out while the third
                    // packet is processed. bStart keeps it to once per thread.
                    if (vSocket.sumSize > 4096) {
                        if (!bStart) {
                            handler.sendMessage(handler.obtainMessage(1));
                            MyLog.i(TAG, "handler sendMessage MSG_START_PLAY");
                            bStart = true;
                        }
                    }
                    vSocket.sumSize += strSendData.length;
                } else {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                    continue;
                }
            }
            // The player is closed and cleared when the thread exits, so snap and startRecord
            // return 0 afterwards and the next MediaThread builds a new player.
            if (avPlayer != null) {
                avPlayer.endAudio();
                avPlayer.close();
                avPlayer = null;
            }
            MyLog.i(TAG, "Video receive thread has exited.");
        }
    }

    /**
     * Captures 8 kHz mono 16-bit PCM from the microphone and sends each buffer through
     * sendTalkData until close() clears m_keep_running.
     */
    private class TalkThread extends Thread {
        protected AudioRecord m_in_rec;
        private volatile boolean m_keep_running;
        private byte[] m_in_bytes;
        private int m_in_size = 1024;

        /**
         * The buffer size is the platform minimum for this format, and the same value sizes both
         * the recorder and m_in_bytes.
         */
        public TalkThread() {
            // 8 kHz, mono, 16-bit PCM
            m_in_size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                // If the constructor rejects the arguments, m_in_rec stays null and run() returns
                // at once without capturing.
                m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, m_in_size);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            m_in_bytes = new byte[m_in_size];
            m_keep_running = true;
        }

        /**
         * Must be called from another thread, because join() waits for run() to leave its loop and
         * stop the recorder. Only then is the recorder released, so release never races with a
         * read.
         */
        public void close() {
            m_keep_running = false;

            try {
                join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_in_rec.release();
        }

        @Override
        public void run() {
            if (null == m_in_rec) {
                return;
            }

            try {
                m_in_rec.startRecording();

                // m_keep_running is a volatile field written from another thread. Only close() clears
                // it.
                while (m_keep_running) {
                    // read blocks until audio is available. Each pass then sends the whole buffer,
                    // and the flag is checked again only after that send.
                    m_in_rec.read(m_in_bytes, 0, m_in_size);

                    sendTalkData(m_in_bytes);
                }

                m_in_rec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
