package com.cn21.ecloud.service.batch;

import java.util.HashMap;
import java.util.Map;

/**
 * Recycle-bin screens register here, under "restoreFiles", "clearFiles" or "deleteFiles", to be
 * told when the batch service has started a task of that kind.
 */
public final class RecycleTaskListeners {

    public interface Listener {
        void onTaskStarted(String taskId);
    }

    public static final Map<String, Listener> listeners = new HashMap<String, Listener>();

    private RecycleTaskListeners() {
    }
}
