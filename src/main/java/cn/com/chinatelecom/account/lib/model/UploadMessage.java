package cn.com.chinatelecom.account.lib.model;

/**
 * How the number fetch behind a login went, sent with the login log: whether the network was
 * switched for it, how long it took, and the fetch's result code, message and code text.
 */
public class UploadMessage {
    public String isSwitch = "";
    public String time = "";
    public String codeResult = "";
    public String codeMsg = "";
    public String code = "";
}
