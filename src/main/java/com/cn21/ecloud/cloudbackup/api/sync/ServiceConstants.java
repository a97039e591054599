package com.cn21.ecloud.cloudbackup.api.sync;

public class ServiceConstants {

    /* Notify id for manual backup */
    public static final int NOTIFICATION_ID_MANUAL_MISSION = 95799;
    /* Notify id for auto backup */
    public static final int NOTIFICATION_ID_AUTO_MISSION = 95800;
    /* Notify id for auto backup observer */
    public static final int NOTIFICATION_ID_AUTO_BACKUP_OBSERVER = 95801;
    
    /**
     * Ids are fixed so each kind of notification replaces its own earlier one.
     */
    public static final int NOTIFICATION_ID_P2P_SERVER = 95808;
    
	public static final String INTENT_EXTRA_KEY_SERVICE_NOTIFICATION= "serviceNotification";

    private ServiceConstants() {
    	// Prevent instantiating
    }
}
