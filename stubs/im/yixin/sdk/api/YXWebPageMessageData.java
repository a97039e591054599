/*
 * Stand-in for the Yixin share SDK (im.yixin.sdk.api), which no registry serves: a web page link
 * as message content.
 */
package im.yixin.sdk.api;

public class YXWebPageMessageData implements YXMessage.YXMessageData {
    public String webPageUrl;
}
