/*
 * Base screen that forwards touch, key, pause, resume and stop events to UEDAgent, registers
 * itself with the application's AppActivityManager from onCreate to onDestroy, and stamps those
 * two moments in seconds for getStayTime. On each resume it consumes ApplicationBase's lock flag
 * to decide whether to open the gesture lock, and on Android 6.0 and later it asks for the
 * phone-state and storage permissions, finishing the screen if they are still missing afterwards.
 */
package com.cn21.base.ecloud;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cn21.base.util.common.Logger2;
import com.cn21.ued.apm.util.UEDAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    private long mInTime;
    private long mOutTime;

    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    public static final int REQUEST_CODE_ASK_CAMERA_PERMISSION = 66;
    public static final int REQUEST_CODE_ASK_CONTACTS_PERMISSION = 67;
    public static final String[] mPemissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] mCameraPermission = {Manifest.permission.CAMERA};
    public static final String[] mContactsPermission = {Manifest.permission.READ_CONTACTS};

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        UEDAgent.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Whole seconds between onCreate and onDestroy, e.g. 1090 - 1000 = 90; before onDestroy
     * mOutTime is still 0, so the result is -mInTime.
     */
    public long getStayTime() {
        Logger2.i(this.getClass().getSimpleName(), "mOutTime - mInTime >>>" + mOutTime +"-"+mInTime+ "=" + (mOutTime - mInTime));
        return mOutTime - mInTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UEDAgent.init(this);
        // The application class must be ApplicationBase or a subclass, otherwise this cast throws
        // ClassCastException.
        ApplicationBase app = (ApplicationBase) getApplication();
        app.getActivityManager().registerActivity(this);
        mInTime = System.currentTimeMillis() / 1000;
        Logger2.i(this.getClass().getSimpleName(), "in time ------>> " + mInTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApplicationBase app = (ApplicationBase) getApplication();
        app.getActivityManager().unregisterActivity(this);
        mOutTime = System.currentTimeMillis() / 1000;
        Logger2.i(this.getClass().getSimpleName(), "out time ------>> " + mOutTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UEDAgent.onHomeKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UEDAgent.onPause(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are ignored and both permissions are checked again, so a denied or
        // dismissed dialog finishes the screen, as does a RuntimeException from the check.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            try {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    //权限没有授权
                    finish();
                }
            } catch (RuntimeException e) {
                Logger2.i("BaseActivity", "存储权限及读取手机状态信息权限没授权！");
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UEDAgent.onResume(this);

        ApplicationBase app = (ApplicationBase) getApplication();
        // The exempt screens are matched by full class name against the application package plus
        // ".activity", so a screen class moved elsewhere falls under the lock.
        String packageName = app.getPackageName();
        boolean lockStatus = app.getLockScreenStatus();
        // 欢迎界面、设置手势密码界面无须进入手势锁，其他界面都进入手势锁定
        if (getClass().getName().equals(packageName + ".activity.StartActivity")
                || getClass().getName().equals(packageName + ".activity.SetGesturePasswordActivity")) {
            app.cancelGestureLockTimer();
            app.setLockScreenStatus(false);
        } else if (lockStatus) {
            app.cancelGestureLockTimer();
            // Clearing the flag before opening the lock screen keeps the next resume, such as the
            // one after unlocking, from opening it again.
            app.setLockScreenStatus(false);
            startGestureLock();
        } else {
            // As in the other branches, the pending countdown is cancelled because a screen of the
            // app is in front again.
            app.cancelGestureLockTimer();
        }

        // Runtime permission requests exist only from API 23; older systems grant them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && needRequestBasicPermission()) {

            List<String> results = new ArrayList<>();
            for (String permission : mPemissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                    results.add(permission);
            }

            // Only the permissions still missing are requested; when all are granted no dialog
            // appears.
            if(!results.isEmpty()) {
                String[] params = results.toArray(new String[results.size()]);
                //申请权限
                ActivityCompat.requestPermissions(this, params, REQUEST_CODE_ASK_PERMISSIONS);
            }
        }

    }

    /**
     * Whether onResume asks for the basic permissions (mPemissions); a screen shown before the
     * user has agreed to anything returns false.
     */
    protected boolean needRequestBasicPermission() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        UEDAgent.onStop(this);
    }

    /**
     * 启动手势锁屏
     */
    protected void startGestureLock() {
        try {
            // An implicit intent matched by action; if no activity declares it, startActivity
            // throws ActivityNotFoundException, which is caught and printed, and no lock screen
            // appears.
            Intent intent = new Intent("com.cn21.ecloud.action.startGesturePasswordActivity");
            intent.putExtra("which", "lock");
            intent.putExtra("unLock", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
