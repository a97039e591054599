/*
 * Checks a downloaded APK and launches the system installer for it. The file is looked up in the
 * import directory under the app's cloud file name. If it is present, its MD5 hex digest is
 * compared with the stored package hash: a mismatch deletes the file and fails, and a match starts
 * an ACTION_VIEW intent with the APK MIME type and returns the AppInfo. A missing file fails
 * without side effects.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;

import java.io.File;

public class ExecuteApkStep extends Step {

	private static final long serialVersionUID = 1L;
	
	public static final String RESULT_APP_INFO = "appInfo";
	
	private AppInfo appInfo;

	public ExecuteApkStep(AppInfo appInfo) {
		this.appInfo = appInfo;
	}
	
	@Override
	protected StepResult doStep() throws Exception {
		// The path is built by plain concatenation, so APP_IMPORT_PATH must end with a separator.
		String filePath = ApiConstants.APP_IMPORT_PATH + appInfo.cloudAppFileName();
		File file = new File(filePath);
		StepResult sr = null;
		if(file.exists()) {
			String md5 = HashUtils.toHexString(HashUtils.getMd5Hash(file));
			// String equality is case-sensitive, so the stored hash must use the same hex letter
			// case that toHexString produces.
			if(!md5.equals(appInfo.getPackageHash())) {
				file.delete();
				sr = new StepResult(false, "apk文件md5不正确，执行失败");
			} else {
				Context context = ApiEnvironment.getAppContext();
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// This flag lets startActivity run from the environment context, which need not be
				// an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + filePath), 
						"application/vnd.android.package-archive");
				
				context.startActivity(intent);
				
				sr = new StepResult(true, "执行apk文件成功");
				// Success means only that the installer was launched, not that installation
				// finished.
				sr.putData(RESULT_APP_INFO, appInfo);
			}
		} else {
			sr = new StepResult(false, "没有找到apk文件，执行失败");
		}
		
		return sr;
	}
}
