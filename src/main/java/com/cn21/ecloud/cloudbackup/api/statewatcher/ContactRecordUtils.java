package com.cn21.ecloud.cloudbackup.api.statewatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * Keeps the stored snapshot of raw contact versions in step with the phone's contacts.
 */
public class ContactRecordUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger();

    private ContactRecordUtils() {
    }

    /**
     * Clears every modified flag first, then writes the given uuids onto the matching raw contact
     * ids; ids absent from the snapshot are not added.
     */
    public static void markAllSnapshotsUnmodified(RawContactDao dao, Map<Long, String> rawContactIdToUuidMap) {
        //_. reset all contact versions
        dao.updateAllContactVersionSnapshotsModified(false);

        //_. 2. update uuid of all contact versions
        dao.updateContactVersionSnapshotUuid(rawContactIdToUuidMap);
    }

    /**
     * Marks new contacts and contacts whose version rose as modified, then rewrites the whole
     * snapshot. Contacts deleted from the phone stay in the snapshot.
     */
    public static void recordChangedContactVersions(RawContactDao dao) {
        //_. get current versions
        List<ContactVersionPair> txtUiPairs = dao.readPhoneContactVersions();
        List<ContactVersionPair> dbPairs = dao.readContactVersionSnapshot(false);

        //_. update db snapshot, set modified = true for all changed contact version pairs
        if (dbPairs.size() == 0) {
            LOGGER.debug("Add all contacts to snapshot");

            // first time called, no snapshot in db, copy all ui pairs to db pairs
            for (ContactVersionPair pair : txtUiPairs) {
                pair.setModified(true);
            }
            dao.overwriteContactVersionSnapshot(txtUiPairs);
            LOGGER.verbose("%d contacts added to snapshot", txtUiPairs.size());
        } else {
            LOGGER.debug("Update snapshot");

            // normal case,

            // 1. build lookup map for db pairs, used to check add/update
            Map<Long, ContactVersionPair> dbPairsMap = new HashMap<Long, ContactVersionPair>();
            for (ContactVersionPair pair : dbPairs) {
                dbPairsMap.put(pair.getId(), pair);
            }

            // 2.1 find all create and update contacts, and update db version
            for (ContactVersionPair uiPair : txtUiPairs) {
                ContactVersionPair dbPair = dbPairsMap.get(uiPair.getId());
                if (dbPair != null) {
                    // mark as modified if version changed
                    int uiVer = uiPair.getVersion();
                    // Only a higher version counts; equal or lower versions keep the stored pair
                    // and its modified flag unchanged.
                    if (uiVer > dbPair.getVersion()) {
                        dbPair.setVersion(uiVer);
                        dbPair.setModified(true);
                    }
                } else {
                    // new contact, add to snapshot
                    uiPair.setModified(true);
                    dbPairs.add(uiPair);
                }
            }

            // 2.2 update version snapshot
            dao.overwriteContactVersionSnapshot(dbPairs);
        }
    }
}
