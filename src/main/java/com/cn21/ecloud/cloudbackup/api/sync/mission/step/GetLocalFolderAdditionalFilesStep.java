/*
 * Finds the entries of a local folder that have no same-named entry in one cloud folder. doStep
 * lists the cloud folder once, lists the local folder through an optional extension filter, and
 * then keeps the path of each local entry whose name matches no remote file name. The list of
 * paths, which may be empty, is stored in the step result under
 * RESULT_LOCAL_ADDITIONAL_FILE_PATHS.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetLocalFolderAdditionalFilesStep extends NetworkStep {
	private static final long serialVersionUID = 1L;
	/**
	 * Key under which the List<String> of local paths is stored in the returned StepResult.
	 */
	public static final String RESULT_LOCAL_ADDITIONAL_FILE_PATHS = "localAdditionalFilePaths";
	private String localFolderPath;
	private Long cloudFolderId;
	/**
	 * Optional whitelist of extensions, and null accepts every entry. Each entry is compared with
	 * equals against the lower-cased extension, so it must be lower case to match any file.
	 */
	String[] extensionNames;
	
	public GetLocalFolderAdditionalFilesStep(Long cloudFolderId, String localFolderPath){
		this.cloudFolderId = cloudFolderId;
		this.localFolderPath = localFolderPath;
	}
	public GetLocalFolderAdditionalFilesStep(Long cloudFolderId, String localFolderPath, String[] extensionNames) {
		this(cloudFolderId, localFolderPath);
		this.extensionNames = extensionNames;
	}

	@Override
	protected StepResult doStep() throws Exception {
		PlatformService platformService = ApiEnvironment.getCloudCoreService();
		// Only this one listing request is made, so only the remote names it returns take part in
		// the comparison.
		ListFiles cloudFiles = platformService.listFiles(cloudFolderId, 1, 0, 0, 0, "lastOpTime", true, 1, 65535);
		
		FileFilter fileFilter = new FileFilter() {
			
			@Override
			public boolean accept(File f) {
				boolean b = true;
				if(extensionNames != null){
					// Example: with extensionNames {"jpg"}, photo.JPG gives the tag "jpg" and is
					// accepted, while notes.txt is rejected.
					String tag = FileUtils.getFileExtensionName(f).toLowerCase(Locale.US);
					b = false;
					for(String name : extensionNames){
						if(tag.equals(name)){
							b = true;
							return b;
						}
					}
				}
				return b;
			}
		};
		
		// listFiles also returns subfolders that pass the filter, and returns null if the path is
		// not a readable directory, which is treated as an empty folder.
		File[] files = new File(localFolderPath).listFiles(fileFilter);
		if(files == null){
			files = new File[0];
		}
		List<String> localAdditionalFilePaths = null;
		// A null fileList is treated as an empty cloud folder, so every filtered local entry
		// counts as additional.
		boolean remoteIsEmpty = cloudFiles.fileList == null ? true : false;
		if(remoteIsEmpty){
			localAdditionalFilePaths = new ArrayList<String>();
			for(File localFile : files){
				localAdditionalFilePaths.add(localFile.getPath());
			}
		} else {
			localAdditionalFilePaths = new ArrayList<String>();
			boolean localExist = false;
			for(File localFile : files){
				localExist = false;
				for(com.cn21.sdk.ecloud.netapi.bean.File remoteFile : cloudFiles.fileList.fileList){
					// Matching is by exact, case-sensitive name only, because sizes, hashes and
					// times are not compared. A local file with a changed body but an existing
					// name is therefore not reported.
					if(remoteFile.name.equals(localFile.getName())){
						localExist = true;
						break;
					}
				}
				if(!localExist){
					localAdditionalFilePaths.add(localFile.getPath());
				}
			}
		}
			
		StepResult stepResult = new StepResult(true, "比较云端和本地文件完成");
		stepResult.putData(RESULT_LOCAL_ADDITIONAL_FILE_PATHS, localAdditionalFilePaths);
		return stepResult;
	}
	
}
