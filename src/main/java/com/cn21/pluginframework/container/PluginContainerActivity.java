/*
 * Hosts a plugin Activity inside a real Activity declared in the manifest. onCreate reads the
 * plugin class name from the intent and applies the plugin's orientation and theme. It then builds
 * the plugin object with its no-argument constructor, calls Activity.attach on it by reflection
 * using this host's thread, token, intent and configuration, and hands it the host's window. After
 * that, lifecycle, key, touch and focus callbacks are passed to the plugin object by reflection.
 * Once mBaseContext is set, it supplies assets, class loader, resources and theme, so plugin
 * classes and resources resolve from the plugin. A static map records the live host for each
 * plugin class name.
 */
package com.cn21.pluginframework.container;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cn21.pluginframework.core.PluginManager;
import com.cn21.pluginframework.util.ReflectUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Activity插件容器：实例化插件Activity并把生命周期回调转发给它<br/>
 */
public class PluginContainerActivity extends Activity {
    /**
     * Shared by all hosts and guarded by synchronizing on the map itself. It holds the newest host
     * for each plugin class name.
     */
    private static final HashMap<String,Activity> mPluginActivityMap
            = new HashMap<String,Activity>();
    /**
     * Plugin context from PluginManager. It is null before loading and after onDestroy, and the
     * resource overrides then fall back to the host's own resources.
     */
    private Context mBaseContext;
    private Class<?> mLocalClass;
    /**
     * The plugin Activity object that callbacks are forwarded to. It stays null if construction
     * fails.
     */
    private Object mInstance;
    
    public static String ACTIVITYPLUGINPATH = "activity_plugin_path";
    public static String ACTIVITYCLASSNAME = "activity_class_name";

    /**
     * 加载插件界面
     * @param paramBundle
     */
    private void LoadPluginActivity( Bundle paramBundle )
    {
        String localFullName = paramBundle.getString(ACTIVITYCLASSNAME);
        // mBaseContext is set before loadClass, so the getClassLoader call on the next line
        // already returns the plugin context's loader.
        mBaseContext = PluginManager.getDefault().getPluginContext(localFullName);
        try {
            mLocalClass = getClassLoader().loadClass(localFullName);
            Constructor<?> localConstructor = mLocalClass.getConstructor();
            mInstance = localConstructor.newInstance();

            // ActivityThread is a hidden class, so it is loaded by name.
            // Activity$NonConfigurationInstances is likewise found among Activity's nested
            // classes, and Object is used if it is absent.
            Class<?> mActivityThreadClass = super.getClassLoader().loadClass("android.app.ActivityThread");
            Class[] mClasses = Activity.class.getDeclaredClasses();
            Class<?> mNonConfigurationInstancesClass = Object.class;
            for(Class<?> mClass :mClasses){
                if(mClass.getName().compareTo("android.app.Activity$NonConfigurationInstances") == 0){
                    mNonConfigurationInstancesClass = mClass;
                    break;
                }
            }
            // The parameter list must match the attach signature of the running platform. If no
            // match is found, attach and the window hand-off are skipped, but onCreate is still
            // invoked.
            Method localAttachMethod = ReflectUtil.getSuperMethod(mLocalClass,
                    "attach",
                    Context.class,
                    mActivityThreadClass,
                    Instrumentation.class,
                    IBinder.class,
                    Application.class,
                    Intent.class,
                    ActivityInfo.class,
                    CharSequence.class,
                    Activity.class,
                    String.class,
                    mNonConfigurationInstancesClass,
                    Configuration.class);
            if(localAttachMethod != null){
                // Host fields are read from the superclass and passed through, so the plugin
                // shares the host's main thread, token, intent and configuration. Title and parent
                // are null. The application comes from the plugin context, or from the host when
                // that is null.
                localAttachMethod.invoke(mInstance,
                        mBaseContext,
                        ReflectUtil.getSuperFieldValue(this,"mMainThread"),
                        ReflectUtil.getSuperFieldValue(this,"mInstrumentation"),
                        ReflectUtil.getSuperFieldValue(this,"mToken"),
                        mBaseContext.getApplicationContext() == null ? ReflectUtil.getSuperFieldValue(this,"mApplication") : mBaseContext.getApplicationContext(),
                        ReflectUtil.getSuperFieldValue(this,"mIntent"),
                        PluginManager.getDefault().getPluginActivityInfo(localFullName),
                        null,
                        null,
                        ReflectUtil.getSuperFieldValue(this,"mEmbeddedID"),
                        ReflectUtil.getSuperFieldValue(this,"mLastNonConfigurationInstances"),
                        ReflectUtil.getSuperFieldValue(this,"mCurrentConfig"));

                // The plugin gets the host's window and window manager, so content it sets appears
                // in the host's window.
                ReflectUtil.setSuperFieldValue(mInstance,"mWindow",getWindow());
                ReflectUtil.setSuperFieldValue(mInstance,"mWindowManager",getWindowManager());
            }
            // onCreate receives the bundle that carries the plugin class name. Any exception in
            // these steps is only printed, and the host stays open.
            ReflectUtil.invokeSuperMethod(mInstance,"onCreate",new Class[]{Bundle.class},new Object[]{paramBundle});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 移除现有activity记录
     * @param _key
     */
    private final void removeActivity(String _key) {
        synchronized (mPluginActivityMap) {
            mPluginActivityMap.remove(_key);
        }
        
        return;
    }
    
    /**
     * 保存当前Activity记录
     * 
     * @param _key
     * @param _activity
     */
    private final void saveActivity(String _key, Activity _activity) {
        // A host already recorded under this key is finished before the new one replaces it, so
        // opening the same plugin again closes the older screen.
        stopActivity(_key);
        synchronized(mPluginActivityMap) {
            mPluginActivityMap.put(_key, _activity);
        }
        
        return;
    }
    
    /**
     * 结束指定Activity
     * 
     * @param _key
     */
    private final void stopActivity(String _key) {
        synchronized(mPluginActivityMap) {
            Activity _activity = mPluginActivityMap.get(_key);
            if (_activity != null) {
                _activity.finish();
            }
        }
        
        return;
    }

    @Override
    protected void finalize() throws Throwable {
        System.out.println("PluginContainerActivity finalize");
        super.finalize();
    }

    @Override
    public AssetManager getAssets() {
        return mBaseContext == null ? super.getAssets() : mBaseContext.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return mBaseContext == null ? super.getClassLoader() : mBaseContext.getClassLoader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //读取activity名称
        Intent intent = getIntent();
        // With no class name extra, the whole body is skipped.
        String mActivityClassName = intent.getStringExtra(ACTIVITYCLASSNAME);
        if(mActivityClassName != null){
            ActivityInfo localActivityInfo = PluginManager.getDefault().getPluginActivityInfo(mActivityClassName);
            //读取activity样式
            if(localActivityInfo != null){
                // Orientation and theme are set before super.onCreate so they apply before the
                // window is built.
                this.setRequestedOrientation(localActivityInfo.screenOrientation);
                this.setTheme(localActivityInfo.theme);
            }

            super.onCreate(savedInstanceState);

            // A fresh bundle is made on first launch so LoadPluginActivity always gets the class
            // name. On re-creation, a name stored by onSaveInstanceState is kept.
            if (savedInstanceState == null) {
                savedInstanceState = new Bundle();
            }
            if(savedInstanceState.get(ACTIVITYCLASSNAME) == null){
                savedInstanceState.putString(ACTIVITYCLASSNAME, mActivityClassName);
            }

            LoadPluginActivity(savedInstanceState);
            //保存实例
            saveActivity(mActivityClassName, PluginContainerActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because loading may have failed. Clearing the fields afterwards returns the
        // resource overrides to the host's own resources.
        if(mInstance != null){
            ReflectUtil.invokeSuperMethod(mInstance,"onDestroy");
        }
        mLocalClass = null;
        mInstance = null;
        mBaseContext = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The plugin's return value is ignored, and the host's own handling decides the result.
        // The same holds for key-up, long-press and touch.
        ReflectUtil.invokeSuperMethod(mInstance,"onKeyDown",
                new Class[]{Integer.TYPE, KeyEvent.class},
                new Object[]{keyCode, event});
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        ReflectUtil.invokeSuperMethod(mInstance,"onKeyLongPress",
                new Class[]{Integer.TYPE, KeyEvent.class},
                new Object[]{keyCode, event});
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        ReflectUtil.invokeSuperMethod(mInstance,"onKeyUp",
                        new Class[]{Integer.TYPE, KeyEvent.class},
                        new Object[]{keyCode, event});
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReflectUtil.invokeSuperMethod(mInstance,"onPause");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The plugin is loaded here only if onCreate did not already create an instance.
        if (mInstance == null) {
            LoadPluginActivity(savedInstanceState);
        }
        // The plugin receives the same bundle the host restored.
        ReflectUtil.invokeSuperMethod(mInstance,"onRestoreInstanceState",new Class[]{Bundle.class},new Object[]{savedInstanceState});
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReflectUtil.invokeSuperMethod(mInstance,"onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mInstance != null){
            // Saving the plugin class name lets a re-created host find the plugin to load.
            outState.putString(ACTIVITYCLASSNAME,mInstance.getClass().getName());
        }
        ReflectUtil.invokeSuperMethod(mInstance,"onSaveInstanceState",new Class[]{Bundle.class},new Object[]{outState});
    }

    @Override
    protected void onStart() {
        super.onStart();
        ReflectUtil.invokeSuperMethod(mInstance,"onStart");
    }

    @Override
    protected void onStop() {
        // The map entry is dropped on stop, so a later launch of the same plugin will not finish
        // this host.
        if (mLocalClass != null) {
            removeActivity(mLocalClass.getName());
        }
        super.onStop();
        ReflectUtil.invokeSuperMethod(mInstance,"onStop");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ReflectUtil.invokeSuperMethod(mInstance,"onTouchEvent",new Class[]{MotionEvent.class},new Object[]{event});
        // The event reaches the plugin first, and then the host's handler produces the result.
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ReflectUtil.invokeSuperMethod(mInstance,"onWindowFocusChanged",new Class[]{Boolean.TYPE},new Object[]{hasFocus});

    }

    @Override
    public Resources getResources() {
        return mBaseContext == null ? super.getResources() : mBaseContext.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        // Once a plugin is loaded, the theme comes from its context. setTheme below updates both
        // the host and the plugin context so the two stay in step.
        return mBaseContext == null ? super.getTheme() : mBaseContext.getTheme();
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
        if(mBaseContext != null){
            mBaseContext.setTheme(resid);
        }
    }
}
