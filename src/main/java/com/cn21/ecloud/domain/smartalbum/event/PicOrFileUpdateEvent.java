package com.cn21.ecloud.domain.smartalbum.event;

import java.util.List;

/**
 * The FileUpdateEvent the batch services and the photo lists post; subscribers that take a
 * FileUpdateEvent under the same tag receive it too.
 */
public class PicOrFileUpdateEvent extends FileUpdateEvent {

    public PicOrFileUpdateEvent(int type, String value, List<Long> fileIds) {
        super(type, value, fileIds);
    }
}
