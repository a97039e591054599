/*
 * Static public facade for the library. 23 of its 27 methods forward their arguments unchanged to
 * the same-named static method on UxAgent. uploadSwitch instead writes
 * UedApplicaionData.autoUpload directly, and the three Fragment overloads go to the
 * ActivityMonitor singleton. It holds no state of its own, so any ordering or threading rules come
 * from those targets.
 */
package com.cn21.ued.apm.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.monitor.ActivityMonitor;

import java.util.Map;

public class UEDAgent {
    public static void init(Context context) {
        UxAgent.init(context);
    }

    public static void setUserId(String u_id) {
        UxAgent.setUserId(u_id);
    }

    public static void trackKeyPathLog(String key, String displayText, String clickText) {
        UxAgent.trackKeyPathLog(key, displayText, clickText);
    }

    /**
     * The three custom KV methods share one signature; params carries string values and typeParams
     * carries double values, both passed as given.
     */
    public static void trackCustomKVEvent(Context context, String eventId, Map<String, String> params, Map<String, Double> typeParams) {
        UxAgent.trackCustomKVEvent(context, eventId, params, typeParams);
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Map<String, String> params, Map<String, Double> typeParams) {
        UxAgent.trackCustomBeginKVEvent(context, eventId, params, typeParams);
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Map<String, String> params, Map<String, Double> typeParams) {
        UxAgent.trackCustomEndKVEvent(context, eventId, params, typeParams);
    }

    public static void dispatchTouchEvent(MotionEvent ev) {
        UxAgent.dispatchTouchEvent(ev);
    }

    public static void dispatchTouchEvent(Context activity, MotionEvent ev) {
        UxAgent.dispatchTouchEvent(activity, ev);
    }

    public static void releaseReceiver() {
        UxAgent.releaseReceiver();
    }

    public static void onResume(Context activity) {
        UxAgent.onResume(activity);
    }

    /**
     * The specialString variant calls UxAgent's two-argument onResume; that method decides what
     * the string does.
     */
    public static void onResume(Context activity, String specialString) {
        UxAgent.onResume(activity, specialString);
    }

    public static void onPause(Context activity) {
        UxAgent.onPause(activity);
    }

    public static void onPause(Context activity, String specialString) {
        UxAgent.onPause(activity, specialString);
    }

    public static void onStop(Context activity) {
        UxAgent.onStop(activity);
    }

    public static void onHomeKeyDown(int keyCode, KeyEvent event) {
        UxAgent.onHomeKeyDown(keyCode, event);
    }

    public static void onRequestPermissionsResult(Context activity, int requestCode, String[] permissions, int[] grantResults) {
        UxAgent.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void appVersionConfig(String configVersion) {
        UxAgent.appVersionConfig(configVersion);
    }

    /**
     * keyConfig, pidConfig and channelConfig pass their strings through with no checks here.
     */
    public static void keyConfig(String KEY) {
        UxAgent.keyConfig(KEY);
    }

    public static void pidConfig(String PID) {
        UxAgent.pidConfig(PID);
    }

    public static void channelConfig(String channelID) {
        UxAgent.channelConfig(channelID);
    }

    public static void uploadData() {
        UxAgent.uploadData();
    }

    /**
     * Only sets the flag; no upload happens in this call, and its effect depends on the code that
     * reads UedApplicaionData.autoUpload.
     */
    public static void uploadSwitch(boolean open) {
        UedApplicaionData.autoUpload = open;
    }

    /**
     * Unlike the Context overloads of onResume and onPause, which go to UxAgent, the Fragment
     * hooks go to ActivityMonitor.
     */
    public static void onResume(Fragment fm) {
        ActivityMonitor.getInstance().onResume(fm);
    }

    public static void onPause(Fragment fm) {
        ActivityMonitor.getInstance().onPause(fm);
    }

    /**
     * The hidden flag is passed through as received.
     */
    public static void onHiddenChanged(Fragment fm, boolean hidden) {
        ActivityMonitor.getInstance().onHiddenChanged(fm, hidden);
    }

    public static void startUXAgent(Context context) {
        UxAgent.startUXAgent(context);
    }

    public static void release() {
        UxAgent.release();
    }
}
