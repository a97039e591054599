package cn.com.chinatelecom.account.sdk.auth.net;

// SKELETON
public class HttpUtil {
}
