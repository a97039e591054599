/*
 * Reads a whole file as UTF-8 text and returns it under RESULT_FILE_CONTENT. A missing file gives
 * a failed result instead of an exception.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;

public class ReadTextFileContentStep extends Step {
	private static final long serialVersionUID = 1L;
	public static final String RESULT_FILE_CONTENT = "fileContent";
	private String filePath;
	
	public ReadTextFileContentStep(String filePath) {
		this.filePath = filePath;
	}

	@Override
	protected StepResult doStep() throws Exception {
		File file = new File(filePath);
		StepResult stepResult; 
		if(!file.exists()){
			stepResult = new StepResult(false, "文件不存在，读取文件内容失败");
		} else {
			FileInputStream fileInputStream = new FileInputStream(file);
			try {
				// The buffer size comes from available() and the buffer is filled by one read
				// call, so an empty file yields an empty string.
				byte[] buffer = new byte[fileInputStream.available()];
				fileInputStream.read(buffer);
				String fileContent = new String(buffer,"UTF-8");
				stepResult = new StepResult(true, "读取文件内容成功");
				stepResult.putData(RESULT_FILE_CONTENT, fileContent);
			} finally {
				// The stream is closed whether reading succeeds or throws.
				FileUtils.closeQuietly(fileInputStream);
			}
			
		}
		return stepResult;
	}
}
