package cn.com.chinatelecom.account.lib.bean;

/**
 * Which account SDK the app runs: the China Telecom one.
 */
public enum EnumSdkName {
    SDK_CT
}
