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

    // The callers ask for the same address under these names.

    public static String build(long fileId, Object space) {
        return getThumbnailUrl(fileId, space);
    }

    public static String buildUrl(long fileId, Object space) {
        return getThumbnailUrl(fileId, space);
    }

    public static String buildThumbnailUrl(long fileId, Object space) {
        return getThumbnailUrl(fileId, space);
    }

    public static String thumbnailUrl(long fileId, Object space) {
        return getThumbnailUrl(fileId, space);
    }

    public static String getUrl(long fileId, Object space) {
        return getThumbnailUrl(fileId, space);
    }

    public static String get(long fileId, Object space) {
        return getThumbnailUrl(fileId, space);
    }

    /**
     * The thumbnail of an album's cover file; the first argument is the space id or type.
     */
    public static String getCoverUrl(long space, long coverFileId) {
        return getThumbnailUrl(coverFileId, space);
    }
}
