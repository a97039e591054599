/*
 * Resolves a cloud folder path to a folder id. It asks CloudFolderCache first, using the split
 * parent path and folder name, and falls back to the cloud core service with the full path. A
 * folder that is not found is reported as a null id under RESULT_EXIST_CLOUD_FOLDER_ID, and the
 * step still succeeds.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

/**
 * 检查云端文件夹是否存在
 *
 */
public class CheckCloudFolderExistStep extends NetworkStep {
    private static final long serialVersionUID = 1L;

    public static final String RESULT_EXIST_CLOUD_FOLDER_ID = "existCloudFolderId";

    private String cloudFolderPath;

    public CheckCloudFolderExistStep(String cloudFolderPath) {
        this.cloudFolderPath = cloudFolderPath;
    }

    @Override
    protected StepResult doStep() throws Exception {
        Long existFolderId = null;
        PlatformService service = ApiEnvironment.getCloudCoreService();
        Folder folder = null;
        try {
            // Drops one trailing slash and writes the trimmed path back to the field, so "/a/b/"
            // becomes "/a/b" with the name "b".
            if (cloudFolderPath.endsWith("/")) {
                cloudFolderPath = cloudFolderPath.substring(0,
                        cloudFolderPath.length() - 1);
            }
            String cloudFolderName = cloudFolderPath.substring(cloudFolderPath.lastIndexOf("/") + 1);
            // Needs a slash in the path: "/a/b" splits into parent "/a" and name "b". With no
            // slash, lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
            String cloudParentPath = cloudFolderPath.substring(0, cloudFolderPath.lastIndexOf("/"));
            CloudFolderCache cache = CloudFolderCache.getInstance();
            folder = cache.getFolderInfo(-11L, cloudParentPath,
                    cloudFolderName);
            // The service is asked only when the cached lookup finds nothing.
            if (folder == null) {
                folder = service.getFolderInfo(cloudFolderPath);
            }
        } catch (ECloudResponseException e) {
            // Only a response with reason 3 is absorbed, which leaves folder null so the result
            // carries a null id; any other reason is rethrown and fails the step.
            if (e.getReason() != 3) {
                throw e;
            }
        }

        if (folder != null) {
            existFolderId = folder.id;
        }

        StepResult result = new StepResult(true, "检查云端文件夹是否存在成功");
        result.putData(RESULT_EXIST_CLOUD_FOLDER_ID, existFolderId);
        return result;
    }
}
