package cn.com.chinatelecom.account.lib.bean;

// SKELETON
public class EnumSdkName {
}
