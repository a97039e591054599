/*
 * Manages a downloadable package of H5 pages and builds the URLs the SDK loads. updateResources
 * runs the whole cycle inside execute. First, preloadResources verifies the last unpacked package
 * and points resourcePath at it. Next, fetchAndApplyUpdate asks AccountApi for a newer package
 * and, when one is offered, downloads, checks, unpacks and records it. Finally, two cleanup passes
 * remove older versions. The URL builders read resourcePath and fall back to the bundled asset
 * folder while it is empty; persistent state lives in DefaultShared under the *_new32 keys.
 */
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
    // Strips every 'v' and parses the rest: "v12" gives 12, "v0" gives 0, and null, empty or
    // non-numeric text gives -1.
    long version = -1L;
    if (!TextUtils.isEmpty(paramString)) {
      try
      {
        version = Long.parseLong(paramString.replace("v", ""));
      }
      catch (Exception localException) {}
    }
    return version;
  }
  
  // Picks the login page, served from the unpacked resource package if present, else from the bundled assets
  public static String buildLoginPageUrl(String loginWay, String loginMode, String tokenOpenid, String tokenAccount, int mobileResult)
  {
    // mobileResult 0 or -1 means auto_login.html. With 1, loginWay "zm" or "zm|dm" picks
    // login.html and "dm" or "dm|zm" picks sms_login.html, so loginWay must be non-null in that
    // case. Any other mobileResult keeps auto_login.html.
    String page = "auto_login.html";
    if ((mobileResult != 0) && (mobileResult != -1))
    {
      if (mobileResult == 1)
      {
        if ((!loginWay.equals("zm")) && (!loginWay.equals("zm|dm")))
        {
          if ((loginWay.equals("dm")) || (loginWay.equals("dm|zm"))) {
            page = "sms_login.html";
          }
        }
        else {
          page = "login.html";
        }
      }
    }
    else {
      page = "auto_login.html";
    }
    // A non-empty loginMode together with a non-empty tokenAccount overrides the earlier choice:
    // "zm" or "dv" gives login.html and "dm" gives sms_login.html. For example, mobileResult 0
    // with loginMode "dm" and an account yields sms_login.html.
    if ((!TextUtils.isEmpty(loginMode)) && (!TextUtils.isEmpty(tokenAccount)))
    {
      if ((!loginMode.equals("zm")) && (!loginMode.equals("dv")))
      {
        if (loginMode.equals("dm")) {
          page = "sms_login.html";
        }
      }
      else {
        page = "login.html";
      }
    }
    // The page name is appended directly after resourcePath; no separator is added here.
    return TextUtils.isEmpty(resourcePath) ? "file:///android_asset/ctares/" + page : resourcePath + page;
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
      // Only a stored path that still exists and passes verifyDirectory against the stored digest
      // string is used; otherwise resourcePath keeps its current value.
      String unzipPath = DefaultShared.getString(paramContext, "unZipPath_new32", "");
      if (!TextUtils.isEmpty(unzipPath))
      {
        if (!new File(unzipPath).exists()) {
          LogUtils.error(logTag, "preLoadResouces -- > 解压目录不存在");
        } else if (!ResourceFileUtils.verifyDirectory(DefaultShared.getString(paramContext, "allTxtMD5Str_new32", ""), unzipPath)) {
          LogUtils.error(logTag, "preLoadResouces -- >  校验解压目录下的文件失败");
        } else {
          resourcePath = "file://" + unzipPath;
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
    // Three checks run in order: the zip against the server md5, the unzip result, and the
    // unpacked files. Any failure deletes the zip, and after unzipping also the target folder, so
    // only a package that passed all three is recorded.
    boolean ok = ResourceFileUtils.verifyFileMd5(paramUpdateResourceResModel.md5, paramFile);
    if (!ok)
    {
      LogUtils.error(logTag, "校验资源包失败");
      FileUtils.delete(paramFile);
      return;
    }
    String unzipPath = ResourceFileUtils.getUnzipPath(paramContext, paramUpdateResourceResModel.versionCode);
    ok = ResourceFileUtils.unzip(paramFile, unzipPath);
    if (!ok)
    {
      LogUtils.error(logTag, "解压资源包失败");
      FileUtils.delete(paramFile);
      FileUtils.delete(new File(unzipPath));
      return;
    }
    // The digest string is computed from the unpacked folder and stored by markUpdateSuccess;
    // later preloadResources calls verify against it.
    String md5String = FileUtils.buildMd5String(new File(unzipPath));
    ok = ResourceFileUtils.verifyDirectory(md5String, unzipPath);
    if (ok)
    {
      markUpdateSuccess(paramContext, paramUpdateResourceResModel.versionCode, md5String, unzipPath);
      return;
    }
    LogUtils.error(logTag, "校验资源包中每个文件失败");
    FileUtils.delete(paramFile);
    FileUtils.delete(new File(unzipPath));
  }
  
  private static void markUpdateSuccess(Context paramContext, String versionCode, String md5String, String unzipPath)
  {
    // All keys go into a single putMap, so version, digest string and path are stored together;
    // resourcePath is switched only after that write.
    HashMap localHashMap = new HashMap();
    localHashMap.put("key_update_success_flag_new32", Boolean.valueOf(true));
    localHashMap.put("key_update_success_time_new32", Long.valueOf(System.currentTimeMillis()));
    localHashMap.put("allTxtMD5Str_new32", md5String);
    localHashMap.put("versionCode_new32", versionCode);
    localHashMap.put("unZipPath_new32", unzipPath);
    DefaultShared.putMap(paramContext, localHashMap);
    resourcePath = "file://" + unzipPath;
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
    // Only a successful download goes on to verification; otherwise nothing is recorded and
    // resourcePath is unchanged.
    boolean downloaded = FileUtils.download(paramUpdateResourceResModel.resourceUrl, localFile);
    if (downloaded)
    {
      LogUtils.info(logTag, "下载资源文件成功");
      verifyAndExtract(paramContext, paramUpdateResourceResModel, localFile);
      return;
    }
    LogUtils.error(logTag, "下载资源文件失败");
  }
  
  private void fetchAndApplyUpdate(Context paramContext, String appId, String appKey, String version, String tokenSign)
  {
    try
    {
      UpdateResourceResModel localModel = AccountApi.updateResource(paramContext, appId, appKey, version, tokenSign);
      // A result of 0 means a package is offered; -9999 only records the current time under
      // key_update_api_time. Any other result, or an exception, changes nothing.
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
    // Both versions default to "v0". Nothing is deleted while no current version is stored, and a
    // last version of "v0" parses to 0, which no file version can be below.
    String versionCode = DefaultShared.getString(paramContext, "versionCode_new32", "v0");
    String lastVersionCode = DefaultShared.getString(paramContext, "lastVersionCode_new32", "v0");
    String unzipPath = DefaultShared.getString(paramContext, "unZipPath_new32", "");
    if (versionCode != null)
    {
      boolean noVersion = versionCode.equals("v0");
      try
      {
        if (!noVersion)
        {
          String zipDir = paramContext.getFilesDir().getPath() + "/eAccount/zip";
          File[] arrayOfFile = new File(zipDir).listFiles();
          int i = 0;
          String path;
          long fileVersion;
          long currentVersion;
          long lastVersion;
          // Only the first 20 listing entries are examined. Example: with current v5, last v4, and
          // v2.zip, v4.zip and v5.zip present, only v2.zip is deleted, because a file must be
          // older than both versions.
          while ((arrayOfFile != null) && (i < arrayOfFile.length) && (i != 20))
          {
            path = arrayOfFile[i].getAbsolutePath();
            fileVersion = parseVersion(FileUtils.getFileName(path).replace(".zip", ""));
            currentVersion = parseVersion(versionCode);
            lastVersion = parseVersion(lastVersionCode);
            if ((lastVersion != -1L) && (currentVersion != -1L) && (fileVersion > 0L) && (fileVersion < currentVersion) && (fileVersion < lastVersion))
            {
              File localZipFile = new File(path);
              if ((localZipFile != null) && (localZipFile.exists())) {
                FileUtils.delete(localZipFile);
              }
            }
            i += 1;
          }
          String h5Dir = paramContext.getFilesDir().getPath() + "/eAccount/h5";
          File[] arrayOfDirs = new File(h5Dir).listFiles();
          i = 0;
          while ((arrayOfDirs != null) && (i < arrayOfDirs.length) && (i != 20))
          {
            path = arrayOfDirs[i].getAbsolutePath();
            fileVersion = parseVersion(FileUtils.getFileName(path));
            currentVersion = parseVersion(versionCode);
            lastVersion = parseVersion(lastVersionCode);
            if ((lastVersion != -1L) && (currentVersion != -1L) && (fileVersion > 0L) && (fileVersion < currentVersion) && (fileVersion < lastVersion))
            {
              File localFile = new File(path);
              // A folder is also kept when its path equals the stored unzip path or appears within
              // that path's text, so the stored unzip folder itself is never deleted.
              if ((localFile != null) && (localFile.isDirectory()) && (localFile.getAbsolutePath() != null) && (localFile.exists()) && (unzipPath != null) && (!localFile.getAbsolutePath().equals(unzipPath)) && (!unzipPath.contains(localFile.getAbsolutePath()))) {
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
    // In updateResources, the last version is set to the current one just before the update check,
    // so the two differ only when this run installed a new package; the replaced package is then
    // deleted.
    String lastVersionCode = DefaultShared.getString(paramContext, "lastVersionCode_new32", "v0");
    String versionCode = DefaultShared.getString(paramContext, "versionCode_new32", "v0");
    if ((!TextUtils.equals(lastVersionCode, "v0")) && (!TextUtils.equals(versionCode, "v0")) && (!TextUtils.equals(lastVersionCode, versionCode)))
    {
      FileUtils.delete(ResourceFileUtils.getZipFile(paramContext, lastVersionCode));
      FileUtils.delete(new File(ResourceFileUtils.getUnzipPath(paramContext, lastVersionCode)));
    }
  }
  
  public void updateResources(final Context paramContext, final String appId, final String appKey)
  {
    execute(new Runnable()
    {
      public void run()
      {
        // preloadResources runs first so the URL builders can use the verified package while the
        // update is being checked.
        ResourceUpdater.preloadResources(paramContext);
        String versionCode = DefaultShared.getString(paramContext, "versionCode_new32", "v0");
        // Recording the current version as the last one before the update check is what lets
        // cleanPreviousVersion detect a change made by this run.
        DefaultShared.putString(paramContext, "lastVersionCode_new32", versionCode);
        if (ResourceFileUtils.shouldCheckUpdate(paramContext)) {
          ResourceUpdater.this.fetchAndApplyUpdate(paramContext, appId, appKey, versionCode, "2");
        }
        ResourceUpdater.this.cleanPreviousVersion(paramContext);
        ResourceUpdater.cleanStaleFiles(paramContext);
      }
    });
  }
}
