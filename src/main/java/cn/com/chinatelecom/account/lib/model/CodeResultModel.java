package cn.com.chinatelecom.account.lib.model;

/**
 * A prefetched access code for the SIM's number: the code, the masked number, the operator, when
 * it was saved and until when it is valid (milliseconds since the epoch).
 */
public class CodeResultModel {
    public String acode;
    public String number;
    public String operatorType;
    public long mSaveTime;
    public long mExpiredTime;
}
