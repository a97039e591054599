/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api), which no registry serves: a local image as
 * message content.
 */
package im.yixin.sdk.api;

public class YXImageMessageData implements YXMessage.YXMessageData {
    public String imagePath;
}
