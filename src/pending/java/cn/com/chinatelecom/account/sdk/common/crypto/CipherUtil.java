package cn.com.chinatelecom.account.sdk.common.crypto;

// SKELETON
public class CipherUtil {
}
