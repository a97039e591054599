package com.cn21.ecloud.logic.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.space.SpaceToken;

import java.util.concurrent.Executor;

/**
 * Loads cloud file lists of one space.
 */
public class CloudFileLoader {

    /**
     * The loading context of one screen: the executor the loads run on, the controller that
     * cancels them with the screen, and the space they list.
     */
    public static class Task {
        public final Executor executor;
        public final AutoCancelController controller;
        public final SpaceToken spaceToken;

        public Task(Executor executor, AutoCancelController controller, SpaceToken spaceToken) {
            this.executor = executor;
            this.controller = controller;
            this.spaceToken = spaceToken;
        }
    }
}
