/*
 * Persists the cloud activity list through a DAO bound to the application context; create builds a
 * new wrapper on each call.
 */
package com.cn21.ecloud.cache;

import com.cn21.ecloud.analysis.bean.CloudDynamicList;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.db.dao.CloudDynamicDao;
import com.cn21.ecloud.database.dao.DynamicDao;

public class DynamicListCache {
	private CloudDynamicDao store;

	private DynamicListCache(){
		store = new DynamicDao(ApplicationEx.app);
	}
	
	public static DynamicListCache create() {
		return new DynamicListCache();
	}
	
	public boolean saveList(CloudDynamicList dList) {
		return store.save(dList);
	}
	
	public boolean replaceList(CloudDynamicList dList) {
			
			// The old list is cleared first. If clearing fails, nothing is saved and false comes
			// back, so true means both steps succeeded.
			boolean clearStatus = clearList();
			if(clearStatus){
				boolean status = saveList(dList);
				if(status)
					return true;
				else
					return false;
			}
			return false;
		
	}
	
	public CloudDynamicList getList(){
		return store.getLatest();
	}
	
	public boolean clearList() {
		return store.delete();
	}
}
