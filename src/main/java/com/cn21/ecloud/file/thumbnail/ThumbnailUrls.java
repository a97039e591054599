package com.cn21.ecloud.file.thumbnail;

import com.cn21.ecloud.utils.CommonUtils;

/**
 * Thumbnail addresses for cloud files, the small (240 x 240) preview that the parsers also put
 * into smallUrl. The address is the one CommonUtils.buildImagePreviewUrl signs with the current
 * session; the space argument the callers pass (token, session, account or space id) does not
 * change it.
 */
public final class ThumbnailUrls {

    private static final int THUMBNAIL_SIZE = 240;

    private ThumbnailUrls() {
    }

    public static String getThumbnailUrl(long fileId, Object space) {
        return CommonUtils.buildImagePreviewUrl(fileId, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /**
     * The thumbnail of a smart-album person cover. The server makes no face cut-out of a preview,
     * so this is the cover photo's plain thumbnail; faceData (the face rectangle) is not used.
     */
    public static String getFaceUrl(long spaceId, long fileId, String faceData) {
        return getThumbnailUrl(fileId, spaceId);
    }

    /**
     * The thumbnail of an album's cover file; the first argument is the space id or type.
     */
    public static String getCoverUrl(long space, long coverFileId) {
        return getThumbnailUrl(coverFileId, space);
    }
}
