/*
 * Looks up one file by exact name in a given cloud folder. It lists the folder through the cloud
 * core service and reports the first matching file's id, or null when nothing matches, under
 * RESULT_EXIST_CLOUD_FILE_ID.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.File;

import java.util.List;

/**
 * 检查云端文件是否存在
 *
 */
public class CheckCloudFileExistStep extends NetworkStep {
    private static final long serialVersionUID = 1L;

    /**
     * Result key whose value is a Long cloud file id, or null when no file matched.
     */
    public static final String RESULT_EXIST_CLOUD_FILE_ID = "existCloudFileId";

    private long cloudFolderId;
    private String fileName;

    public CheckCloudFileExistStep(long cloudFolderId, String fileName) {
        this.cloudFolderId = cloudFolderId;
        this.fileName = fileName;
    }

    @Override
    protected StepResult doStep() throws Exception {
        PlatformService service = ApiEnvironment.getCloudCoreService();
        List<File> fileList = service.listFiles(cloudFolderId,
                1, 0, 0, 0, "lastOpTime", true,
                1, 65535).fileList.fileList;

        // Stays null when no listed name equals fileName, and the step still succeeds, so callers
        // must test this value rather than the success flag.
        Long existFileId = null;
        for (File f : fileList) {
            if (f.name.equals(fileName)) {
                existFileId = f.id;
                // Stops at the first match, so when two listed files share a name the earlier one
                // in listing order wins.
                break;
            }
        }

        StepResult result = new StepResult(true, "检查云端文件存在成功");
        result.putData(RESULT_EXIST_CLOUD_FILE_ID, existFileId);
        return result;
    }
}
