package com.cn21.ecloud.image;

/**
 * Thumbnail address of a cloud file for the image loaders: the pseudo URL of PreviewUrls.buildUrl
 * that CloudImageFetcher turns into the real preview URL (null where PreviewUrls gives null).
 */
public final class ThumbnailUrlHelper {

    private ThumbnailUrlHelper() {
    }

    /** spaceType as PreviewUrls' shareType: 0 cloud, 1 family, 2 corp. */
    public static String getThumbnailUrl(long fileId, int spaceType) {
        return PreviewUrls.buildUrl(fileId, spaceType);
    }
}
