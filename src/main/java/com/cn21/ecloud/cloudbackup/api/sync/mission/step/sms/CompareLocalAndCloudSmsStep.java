/*
 * Removes, in place, every message from the cloud SMS list whose mapKey is already a key in the
 * local SMS map. The list is the same object the caller passed in, so afterwards that caller's
 * list holds only the cloud messages that are not present locally.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms;

import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompareLocalAndCloudSmsStep extends Step {
	
	private Map<String,Sms> localSmsMap;
	private List<Sms> cloudSmsList;
	
	
	
	public CompareLocalAndCloudSmsStep(Map<String, Sms> localSmsMap,
			List<Sms> cloudSmsList) {
		super();
		this.localSmsMap = localSmsMap;
		this.cloudSmsList = cloudSmsList;
	}



	@Override
	protected StepResult doStep() throws Exception {
		// Removal goes through the iterator because removing from the list inside a for-each loop
		// would throw ConcurrentModificationException; the list must support remove, so an
		// unmodifiable list fails here.
		Iterator<Sms> iterator = cloudSmsList.iterator();
		while(iterator.hasNext()){
			Sms cloudSms = iterator.next();
			if(localSmsMap.containsKey(cloudSms.mapKey())){
				iterator.remove();
			}
		}
		
		return new StepResult(true, "过滤和本地相同的短信成功");
	}

	private static final long serialVersionUID = 1L;

}
