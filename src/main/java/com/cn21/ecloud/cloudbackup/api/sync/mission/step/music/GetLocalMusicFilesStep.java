package com.cn21.ecloud.cloudbackup.api.sync.mission.step.music;

import com.cn21.ecloud.cloudbackup.api.data.MediaHelper;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.io.File;
import java.util.List;

/**
 * 读取本机的全部音乐文件
 * 
 * 输出：本地音乐文件列表（List&lt;File&gt;）
 */
public class GetLocalMusicFilesStep extends Step {

	private static final long serialVersionUID = 1L;

	public static final String DATA_LOCAL_MUSIC_FILES = "localMusicFiles";

	@Override
	protected StepResult doStep() throws Exception {
		List<File> localMusicFiles = MediaHelper.getAllMusicFiles();
		StepResult result = new StepResult(true, "读取本地音乐文件完成");
		result.putData(DATA_LOCAL_MUSIC_FILES, localMusicFiles);
		return result;
	}

	@Override
	public String messageBeforeExecute() {
		return "读取本地音乐文件";
	}
}
