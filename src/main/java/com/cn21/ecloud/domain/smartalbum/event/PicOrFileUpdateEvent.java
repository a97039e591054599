package com.cn21.ecloud.domain.smartalbum.event;

import java.util.List;

/**
 * The FileUpdateEvent the batch services and the photo lists post; subscribers that take a
 * FileUpdateEvent under the same tag receive it too.
 */
public class PicOrFileUpdateEvent extends FileUpdateEvent {

    /**
     * Set by the batch service for a task that the screen it calls fromWhere 5 started; false
     * otherwise.
     */
    public final boolean fromWhereFive;

    public PicOrFileUpdateEvent(int type, String value, List<Long> fileIds) {
        this(type, value, fileIds, false);
    }

    public PicOrFileUpdateEvent(int type, String value, List<Long> fileIds, boolean fromWhereFive) {
        super(type, value, fileIds);
        this.fromWhereFive = fromWhereFive;
    }
}
