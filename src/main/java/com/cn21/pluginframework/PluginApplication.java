/*
 * Application base for plugins that lets the container set its base context and push in named
 * parameters. setParam stores a value in mParams and then calls onPluginParamChanged, which
 * subclasses may override. getParam reads a value back by key and returns null for a key that was
 * never set.
 */
package com.cn21.pluginframework;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/**
 * 插件Application，需要继承这个类<br/>
 */
public class PluginApplication extends Application {
    HashMap<String,Object> mParams = new HashMap<String,Object>();//参数
    
    /**
     * 设置该Application的基础Context
     * @param paramContext
     */
    protected final void setContext(Context paramContext)
    {
        // ContextWrapper accepts a base context only once, so a second call here throws.
        attachBaseContext(paramContext);
    }
    
    /**
     * 获取指定字段数据
     * @param name
     * @return
     */
    public final Object getParam(String name)
    {
        return this.mParams.get(name);
    }
    
    /**
     * 当容器插入插件参数的时候，通过这个函数通知<br/>
     * @param key
     * @param value
     */
    protected  void onPluginParamChanged(String key, Object value)
    {
    }
    
    /**
     * 通过容器，插入数据<br/>
     * @param key
     * @param value
     */
    protected final void setParam(String key, Object value)
    {
        this.mParams.put(key, value);
        // The hook runs after the put, so getParam already returns the new value inside it.
        onPluginParamChanged(key, value);
    }

}
