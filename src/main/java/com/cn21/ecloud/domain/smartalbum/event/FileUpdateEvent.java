package com.cn21.ecloud.domain.smartalbum.event;

import java.util.List;

/**
 * Posted under "updatePicOrFileEvent" when files changed elsewhere (type 3: the batch task
 * finished for fileIds), so lists showing them can drop or refresh them. value is "true" when
 * the change came from a finished task.
 */
public class FileUpdateEvent {
    public final int type;
    public final String value;
    public final List<Long> fileIds;

    public FileUpdateEvent(int type, String value, List<Long> fileIds) {
        this.type = type;
        this.value = value;
        this.fileIds = fileIds;
    }
}
