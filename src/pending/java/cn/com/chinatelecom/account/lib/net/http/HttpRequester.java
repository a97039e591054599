package cn.com.chinatelecom.account.lib.net.http;

// SKELETON
public class HttpRequester {
}
