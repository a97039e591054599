/*
 * Checks a batch of file names against one listing of a cloud folder. It returns a map from each
 * found name to its cloud file id, and names that are not found are simply absent from the map.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查云端文件是否存在
 *
 */
public class CheckCloudFilesExistStep extends NetworkStep {
    private static final long serialVersionUID = 1L;

    public static final String RESULT_FILE_EXIST_MAP = "fileExistMap";

    private long cloudFolderId;
    private List<String> filenames;

    /**
     * Leaves cloudFolderId at 0 and filenames null, and doStep reads both of them.
     */
    public CheckCloudFilesExistStep() {
    }

    public CheckCloudFilesExistStep(long cloudFolderId, List<String> filenames) {
        this.cloudFolderId = cloudFolderId;
        this.filenames = filenames;
    }

    @Override
    protected StepResult doStep() throws Exception {
        PlatformService service = ApiEnvironment.getCloudCoreService();
        ListFiles listFiles = service.listFiles(cloudFolderId,
                1, 0, 0, 0, "lastOpTime", true,
                1, 65535);

        // Keyed by requested name, and if the listing holds two files with the same name, the
        // later one's id overwrites the earlier. Example: names [a, c] against a listing of a (id
        // 5) and b (id 6) give {a=5}.
        Map<String, Long> existFileMap = new HashMap<String, Long>();
        for (File f : listFiles.fileList.fileList) {
            for (String filename : filenames) {
                if (f.name.equals(filename)) {
                    existFileMap.put(filename, f.id);
                    // A cloud file matches at most one requested name, so duplicate names in
                    // filenames add no extra entries for that file.
                    break;
                }
            }
        }

        StepResult result = new StepResult(true, "比较云端文件存在成功");
        result.putData(RESULT_FILE_EXIST_MAP, existFileMap);
        return result;
    }
}
