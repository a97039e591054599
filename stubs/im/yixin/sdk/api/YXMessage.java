/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api), which no registry serves: a message with
 * its title, description, thumbnail and content.
 */
package im.yixin.sdk.api;

public class YXMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public YXMessageData messageData;

    /** The content of a message: a web page or an image. */
    public interface YXMessageData {
    }
}
