/*
 * Hosts plugin Service objects inside one real Service. Each start command names a plugin class in
 * an extra. The first time a name is seen, the class is loaded from the plugin's context, created
 * with its no-argument constructor, stored in a static map keyed by class name, attached to this
 * host's thread and application by reflection, and sent onCreate. Every start then forwards
 * onStartCommand to that object. The host passes configuration, low-memory and destroy callbacks
 * to every stored plugin. stopPluginService destroys one plugin and stops the host when none
 * remain.
 */
package com.cn21.pluginframework.container;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.cn21.pluginframework.core.PluginManager;
import com.cn21.pluginframework.util.ReflectUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * service的插件容器<br/>
 */
public class PluginContainerService extends Service {
    /**
     * Keyed by plugin class name and guarded by synchronizing on the map itself. Because it is
     * static, it outlives any single host instance.
     */
    private static final HashMap<String, Service> gServices = new HashMap<String, Service>();
    /**
     * Set in onCreate and cleared in onDestroy. stopPluginService uses it to stop the host.
     */
    private static PluginContainerService gPluginContainerService = null;
    public static String SERVICEPLUGINPATH = "service_plugin_path";
    public static String SERVICECLASSNAME = "service_class_name";

    static final Service getPluginService(String _name)
    {
        synchronized(gServices) {
            return gServices.get(_name);
        }
    }

    /**
     * 对所有插件service调用指定方法
     * @param _name
     * @param _paramTypes
     * @param _paramArrayOfObject
     */
    private void pluginServiceInvokeMethod(String _name, Class<?>[] _paramTypes, Object[] _paramArrayOfObject)
    {
        synchronized(gServices) {
            for (Service plugService:gServices.values()){
                ReflectUtil.invokeSuperMethod(plugService,_name,_paramTypes,_paramArrayOfObject);
            }
        }
    }

    /**
     *  保存service列表
     * @param service
     */
    static final void savePluginService(Service service)
    {
        synchronized(gServices) {
            String localFullName = service.getClass().getName();
            // The key is the runtime class name, the same string startPluginService uses to load
            // and look up the class.
            gServices.put(localFullName, service);
        }

    }

    /**
     * 启动插件服务
     * @param intent
     * @param flags
     * @param startId
     */
    private Service startPluginService(Intent intent, int flags, int startId)
    {
        Service pluginService = null;
        if(intent != null){
            String serviceClassName = intent.getStringExtra(SERVICECLASSNAME);
            if(serviceClassName != null){
                // An existing instance is reused, so onCreate runs once per plugin while
                // onStartCommand runs on every start.
                Service localService = getPluginService(serviceClassName);
                if(localService == null){
                    try{
                        Context localContext = PluginManager.getDefault().getPluginContext(serviceClassName);
                        Class<?> localClass = localContext.getClassLoader().loadClass(serviceClassName);
                        Constructor<?> localConstructor = localClass.getConstructor();
                        localService = (Service)localConstructor.newInstance();
                        //保存插件服务实例
                        savePluginService(localService);

                        //调用attach关联上下文
                        Class<?> mActivityThreadClass = super.getClassLoader().loadClass("android.app.ActivityThread");
                        // attach receives the host's main thread, the class name, a null token,
                        // the plugin's application context (or the host's when that is null) and
                        // PluginManager's activity manager. The parameter types must match the
                        // platform's Service.attach.
                        ReflectUtil.invokeSuperMethod(localService,
                                "attach",
                                new Class[]{Context.class, mActivityThreadClass, String.class, IBinder.class, Application.class, Object.class},
                                new Object[] { localContext,
                                        ReflectUtil.getSuperFieldValue(this,"mThread"),
                                        serviceClassName, 
                                        null, 
                                        localContext.getApplicationContext() == null ? ReflectUtil.getSuperFieldValue(this,"mApplication") : localContext.getApplicationContext(), 
                                        PluginManager.getDefault().getActivityManager()});
                        ReflectUtil.invokeSuperMethod(localService,"onCreate");
                    } catch(Exception _exception) {
                        _exception.printStackTrace();
                    }

                }
                // If loading failed, localService is null, nothing is forwarded and null is
                // returned.
                pluginService = localService;
                if(pluginService != null) {
                    Method onStartCommandMethod = ReflectUtil.getSuperMethod(localService.getClass(),
                        "onStartCommand", 
                        new Class[] { Intent.class, Integer.TYPE, Integer.TYPE });
                    try {
                        // The plugin's own restart mode, returned from this call, is ignored
                        // because the host always returns START_STICKY.
                        onStartCommandMethod.invoke(localService, new Object[] { intent, Integer.valueOf(flags), Integer.valueOf(startId) });
                    } catch(Exception _exception) {
                        _exception.printStackTrace();
                    } 
                }

            }

        }
        return pluginService;
    }

    /**
     * 结束插件服务
     * @param _name
     */
    public static final void stopPluginService(String _name) {
        boolean isShouldStop = false;
        synchronized(gServices) {
            // Removal and onDestroy run under the lock, and stopSelf is called after the lock is
            // released.
            Service service = gServices.remove(_name);
            if (service != null) {
                //调用ondestory方法
                ReflectUtil.invokeSuperMethod(service,"onDestroy");
                // The host stops only when the last plugin is removed. A name that is not in the
                // map changes nothing.
                if (gServices.size() == 0) {
                    isShouldStop = true;
                }
            }
        }
        
        if ((isShouldStop) && (gPluginContainerService != null)) {
            gPluginContainerService.stopSelf();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every stored plugin receives the new configuration after the host has handled it.
        pluginServiceInvokeMethod("onConfigurationChanged", new Class[]{Configuration.class}, new Object[]{newConfig});

    }

    @Override
    public void onCreate() {
        super.onCreate();
        gPluginContainerService = this;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is called after super.onDestroy. The entries in gServices are removed here.
        pluginServiceInvokeMethod("onDestroy", null, null);
        synchronized(gServices) {
            gServices.clear();
        }
        // After this, stopPluginService can no longer stop a host until a new one is created.
        gPluginContainerService = null;

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        pluginServiceInvokeMethod("onLowMemory", null, null);

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without a plugin class name, including the null intent of a sticky restart, is
        // accepted but starts nothing.
        super.onStartCommand(intent, flags, startId);
        startPluginService(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
