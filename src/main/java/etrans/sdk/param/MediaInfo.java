/*
 * Holds one media resource's URL plus its size and playing duration; the URL-only constructor sets
 * both numbers to -1.
 */
package etrans.sdk.param;

/**
 * 媒体资源信息
 */
public class MediaInfo {
    /*
     * 资源存储URL
     */
    public String mMediaURL;
    
    /*
     * 媒体大小
     */
    public long mContentSize;
    
    /*
     * 媒体播放时长
     */
    public int mDuration;

    /**
     * Here -1 for size and duration sets them apart from any real value of zero or more.
     */
    public MediaInfo(String mediaURL) {
        this.mMediaURL = mediaURL;
        this.mContentSize = -1;
        this.mDuration = -1;
    }       
    
    public MediaInfo(String mediaURL, long contentSize, int duration) {
        this.mMediaURL = mediaURL;
        this.mContentSize = contentSize;
        this.mDuration = duration;
    }
}
