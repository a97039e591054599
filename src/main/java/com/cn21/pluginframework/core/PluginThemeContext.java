/*
 * Context given to a plugin. It wraps the host context but supplies a class loader, AssetManager,
 * Resources and Theme built from the plugin APK, and reports the plugin's package name and
 * ApplicationInfo. Each override falls back to the host's value when its plugin counterpart was
 * not built, for example when prepareWrappers stops part way through an exception.
 */
package com.cn21.pluginframework.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

//插件上下文类
public class PluginThemeContext extends ContextThemeWrapper {
    private Application mApplication;
    private ClassLoader cl 	= null;
    private AssetManager asm = null;
    private Resources res 	= null;
    private Resources.Theme thm = null;
    private int mThemeResource = 0;
    private PackageInfo mPackageInfo = null;//插件的信息包

	public PluginThemeContext(Context hostContext, PluginObject plugin) {
		//init ContextThemeWrapper
		super(hostContext, android.R.style.Theme);
		
		//找到dex文件夹的根路径
		String dexPath = hostContext.getDir("dex", MODE_PRIVATE).getAbsolutePath();

		//保存插件dex,res等信息包
		this.mPackageInfo = plugin.getPackageInfo();
		
		//prepare
		this.prepareWrappers(plugin.path, dexPath);
	}
	
	//插件apk解压为插件dex，为插件创建自己的classloader，为插件创建资源管理器asset
	private final void prepareWrappers(String apkPath, String dexPath) {
		try {
			//delete old dex, create the new one
			String apkName = apkPath.substring(apkPath.lastIndexOf("/") + 1);
			if (apkName != null) {
				apkName = apkName.replace("apk", "dex");
				File dex = new File(dexPath, apkName);
				dex.delete();
			}

			//ClassLoader初始化
			this.cl = new DexClassLoader(apkPath, dexPath, null, java.lang.ClassLoader.getSystemClassLoader());
			
			//AssetManager初始化
			try {
				// The AssetManager is built by reflection and pointed at the APK with
				// addAssetPath, so plugin resources resolve from the archive.
				AssetManager assetManager = AssetManager.class.newInstance();
				Method method = assetManager.getClass().getMethod("addAssetPath", String.class);
				method.invoke(assetManager, apkPath);
				this.asm = assetManager;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			
			//Resource初始化
			Resources superRes = this.getResources();	
			this.res = new Resources(asm, superRes.getDisplayMetrics(), superRes.getConfiguration());
			
			//读取插件apk中的主题资源Id, setTheme
			this.mThemeResource = this.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES).applicationInfo.theme;
			this.thm = this.res.newTheme();
			this.thm.setTo(super.getTheme());
			this.thm.applyStyle(this.mThemeResource, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Context getApplicationContext() {
		// Stays null until PluginObject.startApplication calls setPluginApplication.
		return mApplication;
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		return this.mPackageInfo != null ? this.mPackageInfo.applicationInfo : super.getApplicationInfo();
	}
    
	@Override
    public AssetManager getAssets() {
        return this.asm == null ? super.getAssets() : this.asm;
    }
	
	@Override
	public ClassLoader getClassLoader() {
		return this.cl == null ? super.getClassLoader() : this.cl;
	}
	
	@Override
	public String getPackageName() {
		return this.mPackageInfo != null ? this.mPackageInfo.applicationInfo.packageName : super.getPackageName();
	}
	
	@Override
	public Resources getResources() {
		return this.res == null ? super.getResources() : this.res;
	}
	
	@Override
	public Resources.Theme getTheme() {
		return this.thm == null ? super.getTheme() : this.thm;
	}
	
	public void setPluginApplication(Application app) {
		this.mApplication = app;
	}
	
	@Override
	public void setTheme(int resid) {
		// Once thm exists, getTheme returns it rather than the wrapper's own theme, so the new
		// style is also applied on top of it.
		super.setTheme(resid);
		this.mThemeResource = resid;
		if (this.thm != null) {
			this.thm.applyStyle(this.mThemeResource, true);
		}
	}
}
