/*
 * Serializes the supplied call logs with CallLog.toXml and writes the text to the local call-log
 * XML file, first creating the import directory if it is absent.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog;

import com.cn21.ecloud.cloudbackup.api.common.model.CallLog;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 将通话记录写入本地通话记录XML文件。
 */
public class WriteCalllogToXmlFileStep extends Step {
	
	private static final long serialVersionUID = 1L;
	
	private List<CallLog> callLogs;

	public WriteCalllogToXmlFileStep(List<CallLog> callLogs) {
		this.callLogs = callLogs;
	}

	@Override
	protected StepResult doStep() throws Exception {
		File file = new File(ApiConstants.CALLLOG_IMPORT_PATH);
		if(!file.exists()){
			file.mkdirs();
		}
		String callLogsXml = CallLog.toXml(callLogs);
		FileOutputStream fos = new FileOutputStream(ApiConstants.LOCAL_CALLLOG_XML_FILE_PATH);
		try {
			// getBytes with no charset argument encodes with the platform default charset.
			fos.write(callLogsXml.getBytes());
			fos.flush();
			// sync pushes the bytes to the storage device before success is reported, and
			// closeQuietly in the finally block releases the stream even when a write fails.
			fos.getFD().sync();			
		} finally {
			FileUtils.closeQuietly(fos);
		}
		return new StepResult(true, "将本地通话记录转为CalllogTable.xml文件成功");
	}
	
}
