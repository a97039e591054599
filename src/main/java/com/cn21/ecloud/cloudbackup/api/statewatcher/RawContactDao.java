/*
 * Declares storage for contact versions: reading the phone's current versions, and replacing,
 * reading, tagging with uuids, flagging or clearing a saved snapshot of them.
 */
package com.cn21.ecloud.cloudbackup.api.statewatcher;

import java.util.List;
import java.util.Map;

public interface RawContactDao{
	
	List<ContactVersionPair> readPhoneContactVersions();
	
	void overwriteContactVersionSnapshot(List<ContactVersionPair> phoneVersionList);
	
	List<ContactVersionPair> readContactVersionSnapshot(boolean withUuid);
	
	void updateContactVersionSnapshotUuid(Map<Long, String> uuidMap);
	
	void updateAllContactVersionSnapshotsModified(boolean newValue);
	
	void removeAllContactSnapshot();
	
}
