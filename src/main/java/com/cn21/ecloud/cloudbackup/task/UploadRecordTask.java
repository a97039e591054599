/*
 * Uploads call recordings in the background and shows a toast when an upload returns a result.
 * doInBackground calls upload with the path set by setFileName. upload reads the recording's
 * duration, renames the file to include it, then uploads and deletes every file in the recording's
 * parent directory into a per-device "通话录音" cloud folder. uploadResult carries the outcome from
 * the worker thread to onPostExecute.
 */
package com.cn21.ecloud.cloudbackup.task;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

import java.io.File;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class UploadRecordTask extends BaseTask{
	
	private static final Logger LOGGER = LoggerFactory.getLogger();
    private String fileName;
	/**
	 * This field is separate from BaseTask's private flag; setFlag writes BaseTask's flag, not
	 * this one.
	 */
	public boolean flag;
	/**
	 * Holds the value from the last uploadFile call that returned; it stays null if no call
	 * returned.
	 */
	Object uploadResult = null;

    public UploadRecordTask(Context context) {
        super(context);
        
    }

    @Override
    protected Object doInBackground(Void... params) {
        if (fileName != null && !"".equals(fileName)) {
        	upload(fileName);
        }
        // BaseTask's doInBackground always returns null, so onPostExecute relies on uploadResult
        // rather than its argument.
        return super.doInBackground(params);
    }

    @Override
    protected void onPostExecute(Object backup) {
    	if(uploadResult != null){
    		Toast.makeText(ApiEnvironment.getAppContext(), "通话录音文件上传成功", Toast.LENGTH_SHORT).show();
    	}
    }

    public void setFileName(String fileName){
    	this.fileName = fileName;
    }
    
	protected void upload(String callRecordPath) {
		try{
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(callRecordPath);
			player.prepare();
			// Converts milliseconds to whole seconds by integer division, for example 65432 ms →
			// 65.
			int seconds = player.getDuration()/1000;
			
			// 文件名中附带录音时长（秒）
			File file = new File(callRecordPath);
			String fileName = callRecordPath.replace(".amr", "");
			// Example: "/sdcard/rec/a.amr" lasting 65 s becomes "/sdcard/rec/a_65_.amr". replace
			// removes every ".amr" in the path, not only the suffix.
			File reanmeFile = new File(fileName + "_" + seconds + "_" + ".amr");
			if (!file.renameTo(reanmeFile)) {
		          	// If the rename fails, the original file's path is used when creating the
		          	// upload.
		          	reanmeFile = file;
			}
			PlatformService plat = ApiEnvironment.getCloudCoreService();
			Folder folder = CloudFolderCache.getInstance().getFolderInfo(-11L, "我的应用/手机备份/备份/" + Settings.getCustomedDeviceNameSetting(), "通话录音");
			// The directory is derived from the path with ".amr" removed, and every file in it is
			// uploaded, not only this recording. A null listFiles result throws and is caught by
			// the outer catch.
			File uploadPath = new File(FileUtils.getFileParentAbsPath(fileName));
			if (uploadPath.isDirectory()) {
				File[] files;
				files = uploadPath.listFiles();
				for (File entry: files){
					try{
						LOGGER.debug("正在上传录音文件"+ entry.getAbsolutePath());
						UploadService us = ApiEnvironment.getCloudUploadService();
						String md5String = HashUtils.toHexString(HashUtils.getMd5Hash(entry));
						try{
							uploadResult = us.uploadFile(plat.createUploadFile(folder.id, null,
									entry.getName(), entry.length(), md5String, entry.lastModified(), reanmeFile.getAbsolutePath(), 2).uploadFileId, entry,
									md5String,2, null);
						}catch (ECloudResponseException e){
							// An ECloudResponseException with reason 2 is swallowed, so the entry
							// is still deleted below; any other reason skips the deletion.
							if(e.getReason() != 2){
								throw e;
							}							
						}
						entry.delete();
					}catch(Exception e){
						// A failure on one entry is logged and the loop continues with the next
						// file.
						LOGGER.error(e);
					}
										
				}                
			}
		}catch(Exception e){
			LOGGER.error(e);
		}
	}
}
