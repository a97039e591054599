package cn.com.chinatelecom.account.lib.core;

// SKELETON
public class CryptoUtil {
}
