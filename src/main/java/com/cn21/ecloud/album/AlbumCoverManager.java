package com.cn21.ecloud.album;

import org.simple.eventbus.EventBus;

/**
 * Hands the photo picked as a memory album's cover to the screen that asked for it: the choice is
 * posted on the event bus under the tag "memoryAlbumCoverSelected" with the photo's phFileId.
 */
public class AlbumCoverManager {
    private static final AlbumCoverManager INSTANCE = new AlbumCoverManager();

    public static AlbumCoverManager getInstance() {
        return INSTANCE;
    }

    public void onCoverSelected(long phFileId) {
        EventBus.getDefault().post(Long.valueOf(phFileId), "memoryAlbumCoverSelected");
    }
}
