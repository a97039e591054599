package com.cn21.ecloud.domain.smartalbum.event;

/**
 * Posted under "updateAlbumEvent" when the smart albums changed. Type 1 with value "true" asks
 * the album list to reload.
 */
public class AlbumUpdateEvent {
    private final int type;
    private final String value;

    public AlbumUpdateEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getEventCode() {
        return type;
    }

    public String getAffectedByUpload() {
        return value;
    }
}
