package com.cn21.ecloud.activity.filecollect;

import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the collect (star) actions and adds the collect entry to a file's menu.
 */
public class CollectLogger {

    /** Whether the collect feature is on: the collection screen opens and files show their mark. */
    public static boolean enabled = true;

    /** The same record as {@link #log(int, int, int)}, as the collection screen's tabs send it. */
    public static void report(int space, int source, int action) {
        log(space, source, action);
    }

    /**
     * Records one collect action: space 1 for the family cloud, 0 for the personal cloud; source
     * is where it was done from; action 1 collects, 2 takes out of the collection.
     */
    public static void log(int space, int source, int action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("space", space);
        params.put("source", source);
        params.put("action", action);
        CommonUtils.recordUserAction("collectFile", params);
    }

    /** The same record as {@link #log(int, int, int)}. */
    public static void logCollect(int space, int source, int action) {
        log(space, source, action);
    }

    /**
     * Adds the entry that toggles the file's collect state: MENU_COLLECTED (it is collected, the
     * entry takes it out) for starLabel 1, MENU_UN_COLLECTED otherwise. With hidden nothing is
     * added.
     */
    public static void addCollectMenu(boolean hidden, int starLabel, List<FileMenuItem> menuItems) {
        if (hidden || menuItems == null) {
            return;
        }
        menuItems.add(new FileMenuItem(starLabel == 1 ? FileMenuType.MENU_COLLECTED : FileMenuType.MENU_UN_COLLECTED));
    }
}
