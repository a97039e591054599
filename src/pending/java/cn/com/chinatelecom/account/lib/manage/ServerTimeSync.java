package cn.com.chinatelecom.account.lib.manage;

// SKELETON
public class ServerTimeSync {
}
