package cn.com.chinatelecom.account.lib.net;

// SKELETON
public class NetAccess {
}
