/*
 * Response carrying a password string, a mail address and a list of biometric entries, each a type
 * code with a device code.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.util.List;

public class SafeBoxAuth extends BaseResponse {
    private String password;

    private String safeMail;

    private List<BioInfo> bioList;

    public List<BioInfo> getBioInfoList() {
        return bioList;
    }

    public String getPassword() {
        return password;
    }

    public String getSafeMail() {
        return safeMail;
    }

    public void setBioInfoList(List<BioInfo> list) {
        this.bioList = list;
    }

    public void setPassword(String pwd) {
        this.password = pwd;
    }

    public void setSafeMail(String mail) {
        this.safeMail = mail;
    }

    /**
     * BioInfo is a non-static inner class, so each instance is tied to an enclosing SafeBoxAuth
     * and cannot be created without one.
     */
    public class BioInfo {
        int type;
        String udidCode;

        public int getType() {
            return type;
        }

        public String getUdidCode() {
            return udidCode;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUdidCode(String udidCode) {
            this.udidCode = udidCode;
        }
    }
}
