package com.cn21.ecloud.service.residentmessage;

/**
 * Hands the screens the message a tap on the resident notification left for them. Message ids:
 * 1 the main page, 2 the upload prompt, 3 the sign-on; the message's code starts with its id
 * (101, 201, 301...).
 */
public final class ResidentMessageManager {
    private static final ResidentMessageManager instance = new ResidentMessageManager();

    /** A message taken from the queue; status and content are its code under the names the screens read. */
    public static class ResidentMessage {
        public final int id;
        public final int type;
        public final int status;
        public final int content;
        public final String actionUrl;

        ResidentMessage(ResidentMessageQueue.QueueItem item) {
            this.id = item.id;
            this.type = item.type;
            this.status = item.type;
            this.content = item.type;
            this.actionUrl = item.actionUrl;
        }
    }

    private ResidentMessageManager() {
    }

    public static ResidentMessageManager getInstance() {
        return instance;
    }

    public boolean hasMessage(int id) {
        return ResidentMessageQueue.getInstance().contains(id);
    }

    /** Takes the message for this id off the queue; null when there is none. */
    public ResidentMessage getMessage(int id) {
        ResidentMessageQueue.QueueItem item = ResidentMessageQueue.getInstance().takeById(id);
        return item != null ? new ResidentMessage(item) : null;
    }
}
