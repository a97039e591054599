/*
 * Serializes the given SMS list with Sms.toXml and writes the text to
 * ApiConstants.LOCAL_SMS_XML_FILE_PATH, creating the ApiConstants.SMS_IMPORT_PATH directory first
 * if it is absent. FileOutputStream opened this way truncates any existing file, so the file holds
 * only this list.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms;

import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class WriteLocalSmsToXmlFileStep extends Step {
	
	private List<Sms> smsList;
	
	


	public WriteLocalSmsToXmlFileStep(List<Sms> smsList) {
		super();
		this.smsList = smsList;
	}



	@Override
	protected StepResult doStep() throws Exception {
		File dir = new File(ApiConstants.SMS_IMPORT_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String xmlContent = Sms.toXml(smsList);
		FileOutputStream outputStream = new FileOutputStream(ApiConstants.LOCAL_SMS_XML_FILE_PATH);
		try {
			// getBytes without an argument encodes with the platform default charset.
			outputStream.write(xmlContent.getBytes());
			outputStream.flush();
			// flush hands buffered bytes to the OS and getFD().sync() asks it to commit them to
			// the storage device before the step reports success.
			outputStream.getFD().sync();
		} finally {
			FileUtils.closeQuietly(outputStream);
		}
		
		return new StepResult(true, "将本地通话记录转为SmsTable.xml文件成功");
	}



	private static final long serialVersionUID = 1L;

}
