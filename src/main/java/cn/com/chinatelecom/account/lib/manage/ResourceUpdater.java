package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.net.AccountApi;
import cn.com.chinatelecom.account.lib.model.UpdateResourceResModel;
import cn.com.chinatelecom.account.lib.utils.DefaultShared;
import cn.com.chinatelecom.account.lib.utils.FileUtils;
import cn.com.chinatelecom.account.lib.utils.LogUtils;
import cn.com.chinatelecom.account.lib.utils.ResourceFileUtils;

import java.io.File;
import java.util.HashMap;

public class ResourceUpdater
  extends BackgroundTaskRunner
{
  private static final String logTag = ResourceUpdater.class.getSimpleName();
  private static volatile String resourcePath = null;
  
  private static long parseVersion(String paramString)
  {
    long l = -1L;
    if (!TextUtils.isEmpty(paramString)) {
      try
      {
        l = Long.parseLong(paramString.replace("v", ""));
      }
      catch (Exception localException) {}
    }
    return l;
  }
  
  // Picks the login page, served from the unpacked resource package if present, else from the bundled assets
  public static String buildLoginPageUrl(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt)
  {
    String str = "auto_login.html";
    if ((paramInt != 0) && (paramInt != -1))
    {
      if (paramInt == 1)
      {
        if ((!paramString1.equals("zm")) && (!paramString1.equals("zm|dm")))
        {
          if ((paramString1.equals("dm")) || (paramString1.equals("dm|zm"))) {
            str = "sms_login.html";
          }
        }
        else {
          str = "login.html";
        }
      }
    }
    else {
      str = "auto_login.html";
    }
    if ((!TextUtils.isEmpty(paramString2)) && (!TextUtils.isEmpty(paramString4)))
    {
      if ((!paramString2.equals("zm")) && (!paramString2.equals("dv")))
      {
        if (paramString2.equals("dm")) {
          str = "sms_login.html";
        }
      }
      else {
        str = "login.html";
      }
    }
    return TextUtils.isEmpty(resourcePath) ? "file:///android_asset/ctares/" + str : resourcePath + str;
  }
  
  // A page of the SDK's own H5 pages, from the unpacked resource package if present, else from the bundled assets
  public static String buildPageUrl(String page)
  {
    return TextUtils.isEmpty(resourcePath) ? "file:///android_asset/ctares/" + page : resourcePath + page;
  }
  
  public static void preloadResources(Context paramContext)
  {
    try
    {
      String str = DefaultShared.getString(paramContext, "unZipPath_new32", "");
      if (!TextUtils.isEmpty(str))
      {
        if (!new File(str).exists()) {
          LogUtils.error(logTag, "preLoadResouces -- > 解压目录不存在");
        } else if (!ResourceFileUtils.verifyDirectory(DefaultShared.getString(paramContext, "allTxtMD5Str_new32", ""), str)) {
          LogUtils.error(logTag, "preLoadResouces -- >  校验解压目录下的文件失败");
        } else {
          resourcePath = "file://" + str;
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  private void verifyAndExtract(Context paramContext, UpdateResourceResModel paramUpdateResourceResModel, File paramFile)
  {
    boolean bool = ResourceFileUtils.verifyFileMd5(paramUpdateResourceResModel.md5, paramFile);
    if (!bool)
    {
      LogUtils.error(logTag, "校验资源包失败");
      FileUtils.delete(paramFile);
      return;
    }
    String str1 = ResourceFileUtils.getUnzipPath(paramContext, paramUpdateResourceResModel.versionCode);
    bool = ResourceFileUtils.unzip(paramFile, str1);
    if (!bool)
    {
      LogUtils.error(logTag, "解压资源包失败");
      FileUtils.delete(paramFile);
      FileUtils.delete(new File(str1));
      return;
    }
    String str2 = FileUtils.buildMd5String(new File(str1));
    bool = ResourceFileUtils.verifyDirectory(str2, str1);
    if (bool)
    {
      markUpdateSuccess(paramContext, paramUpdateResourceResModel.versionCode, str2, str1);
      return;
    }
    LogUtils.error(logTag, "校验资源包中每个文件失败");
    FileUtils.delete(paramFile);
    FileUtils.delete(new File(str1));
  }
  
  private static void markUpdateSuccess(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("key_update_success_flag_new32", Boolean.valueOf(true));
    localHashMap.put("key_update_success_time_new32", Long.valueOf(System.currentTimeMillis()));
    localHashMap.put("allTxtMD5Str_new32", paramString2);
    localHashMap.put("versionCode_new32", paramString1);
    localHashMap.put("unZipPath_new32", paramString3);
    DefaultShared.putMap(paramContext, localHashMap);
    resourcePath = "file://" + paramString3;
    LogUtils.error(logTag, "更新资源包成功");
  }
  
  private void downloadResource(Context paramContext, UpdateResourceResModel paramUpdateResourceResModel)
  {
    File localFile = ResourceFileUtils.getZipFile(paramContext, paramUpdateResourceResModel.versionCode);
    if (localFile == null)
    {
      LogUtils.error(logTag, "创建资源文件失败");
      return;
    }
    boolean bool = FileUtils.download(paramUpdateResourceResModel.resourceUrl, localFile);
    if (bool)
    {
      LogUtils.info(logTag, "下载资源文件成功");
      verifyAndExtract(paramContext, paramUpdateResourceResModel, localFile);
      return;
    }
    LogUtils.error(logTag, "下载资源文件失败");
  }
  
  private void fetchAndApplyUpdate(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    try
    {
      UpdateResourceResModel localModel = AccountApi.updateResource(paramContext, paramString1, paramString2, paramString3, paramString4);
      if ((localModel != null) && (localModel.result == 0))
      {
        downloadResource(paramContext, localModel);
        return;
      }
      if ((localModel != null) && (localModel.result == -9999)) {
        DefaultShared.putLong(paramContext, "key_update_api_time", System.currentTimeMillis());
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  // Deletes zip packages and unpacked folders older than both the current and the previous version, at most 20 entries each
  public static void cleanStaleFiles(Context paramContext)
  {
    String str1 = DefaultShared.getString(paramContext, "versionCode_new32", "v0");
    String str2 = DefaultShared.getString(paramContext, "lastVersionCode_new32", "v0");
    String str3 = DefaultShared.getString(paramContext, "unZipPath_new32", "");
    if (str1 != null)
    {
      boolean bool = str1.equals("v0");
      try
      {
        if (!bool)
        {
          String str5 = paramContext.getFilesDir().getPath() + "/eAccount/zip";
          File[] arrayOfFile = new File(str5).listFiles();
          int i = 0;
          String str4;
          long l1;
          long l2;
          long l3;
          while ((arrayOfFile != null) && (i < arrayOfFile.length) && (i != 20))
          {
            str4 = arrayOfFile[i].getAbsolutePath();
            l1 = parseVersion(FileUtils.getFileName(str4).replace(".zip", ""));
            l2 = parseVersion(str1);
            l3 = parseVersion(str2);
            if ((l3 != -1L) && (l2 != -1L) && (l1 > 0L) && (l1 < l2) && (l1 < l3))
            {
              File localZipFile = new File(str4);
              if ((localZipFile != null) && (localZipFile.exists())) {
                FileUtils.delete(localZipFile);
              }
            }
            i += 1;
          }
          String str6 = paramContext.getFilesDir().getPath() + "/eAccount/h5";
          File[] arrayOfDirs = new File(str6).listFiles();
          i = 0;
          while ((arrayOfDirs != null) && (i < arrayOfDirs.length) && (i != 20))
          {
            str4 = arrayOfDirs[i].getAbsolutePath();
            l1 = parseVersion(FileUtils.getFileName(str4));
            l2 = parseVersion(str1);
            l3 = parseVersion(str2);
            if ((l3 != -1L) && (l2 != -1L) && (l1 > 0L) && (l1 < l2) && (l1 < l3))
            {
              File localFile = new File(str4);
              if ((localFile != null) && (localFile.isDirectory()) && (localFile.getAbsolutePath() != null) && (localFile.exists()) && (str3 != null) && (!localFile.getAbsolutePath().equals(str3)) && (!str3.contains(localFile.getAbsolutePath()))) {
                FileUtils.delete(localFile);
              }
            }
            i += 1;
          }
        }
      }
      catch (Exception localException) {}
    }
  }
  
  final void cleanPreviousVersion(Context paramContext)
  {
    String str = DefaultShared.getString(paramContext, "lastVersionCode_new32", "v0");
    String str1 = DefaultShared.getString(paramContext, "versionCode_new32", "v0");
    if ((!TextUtils.equals(str, "v0")) && (!TextUtils.equals(str1, "v0")) && (!TextUtils.equals(str, str1)))
    {
      FileUtils.delete(ResourceFileUtils.getZipFile(paramContext, str));
      FileUtils.delete(new File(ResourceFileUtils.getUnzipPath(paramContext, str)));
    }
  }
  
  public void updateResources(final Context paramContext, final String paramString1, final String paramString2)
  {
    execute(new Runnable()
    {
      public void run()
      {
        ResourceUpdater.preloadResources(paramContext);
        String str = DefaultShared.getString(paramContext, "versionCode_new32", "v0");
        DefaultShared.putString(paramContext, "lastVersionCode_new32", str);
        if (ResourceFileUtils.shouldCheckUpdate(paramContext)) {
          ResourceUpdater.this.fetchAndApplyUpdate(paramContext, paramString1, paramString2, str, "2");
        }
        ResourceUpdater.this.cleanPreviousVersion(paramContext);
        ResourceUpdater.cleanStaleFiles(paramContext);
      }
    });
  }
}
