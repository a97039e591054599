/*
 * Stores activity lists per group space through a DAO on the application context; create returns a
 * new wrapper on each call.
 */
package com.cn21.ecloud.cache;

import com.cn21.ecloud.analysis.bean.GroupSpaceDynamicListV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.db.dao.GroupSpaceDynamicDao;
import com.cn21.ecloud.db.dao.impl.GroupSpaceDynamicDaoImpl;

public class GroupSpaceDynamicCache {
	GroupSpaceDynamicDao store = null;

	private GroupSpaceDynamicCache() {
		store = new GroupSpaceDynamicDaoImpl(ApplicationEx.app);
	}

	public static GroupSpaceDynamicCache create() {
		return new GroupSpaceDynamicCache();
	}

	public GroupSpaceDynamicListV2 getList(long groupSpaceId) {
		return store.getDynamic(groupSpaceId);
	}

	/**
	 * Removes the stored list for the space and reports whether removal succeeded.
	 */
	public boolean hasList(long groupSpaceId) {
		return store.removeDynamic(groupSpaceId);
	}

	public boolean saveList(GroupSpaceDynamicListV2 groupSpaceDynamic){
		return store.saveDynamic(groupSpaceDynamic);
	}
	
	public boolean replaceList(GroupSpaceDynamicListV2 groupSpaceDynamic) {
		boolean status = false;

		// Saves only when the argument is non-null and removing the old entry returned true;
		// otherwise nothing is written and false is returned.
		if (groupSpaceDynamic != null)
			if (hasList(groupSpaceDynamic.groupSpaceId))
				status = saveList(groupSpaceDynamic);

		return status;
	}
	/**
	 * 更新群空间的空间名
	 */
	public boolean updateSpaceName(long GroupSpaceId,String spaceName){
		return store.updateName(GroupSpaceId, spaceName);
	}
}
