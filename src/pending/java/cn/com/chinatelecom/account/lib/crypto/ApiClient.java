package cn.com.chinatelecom.account.lib.crypto;

// SKELETON
public class ApiClient {
}
