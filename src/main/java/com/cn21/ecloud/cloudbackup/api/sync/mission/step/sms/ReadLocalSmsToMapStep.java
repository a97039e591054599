/*
 * Reads local SMS and indexes them by mapKey into a HashMap returned under RESULT_LOCAL_SMS_MAP;
 * this is the map shape that CompareLocalAndCloudSmsStep's constructor accepts as its local side.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms;

import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadLocalSmsToMapStep extends Step {
	
	public static final String RESULT_LOCAL_SMS_MAP = "localSmsMap";

	@Override
	protected StepResult doStep() throws Exception {
		List<Sms> list = Sms.readFromLocal();
		Map<String,Sms> localSmsMap = new HashMap<String, Sms>();
		for (int i = 0,size = list.size(); i < size; i++) {
			Sms sms = list.get(i);
			// Messages sharing a mapKey collapse to one entry, with the later one in the list
			// replacing the earlier, so the map can hold fewer entries than the list.
			localSmsMap.put(sms.mapKey(), sms);
		}
		
		StepResult result = new StepResult(true, "读取本地短信成功");
		result.putData(RESULT_LOCAL_SMS_MAP, localSmsMap);
		return result;
	}

	private static final long serialVersionUID = 1L;

}
