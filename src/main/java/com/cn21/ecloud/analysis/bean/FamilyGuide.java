/*
 * Serializable guide data holding a version and comma-separated tips.
 */
package com.cn21.ecloud.analysis.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class FamilyGuide implements Serializable{

    public String version;// 引导版本号
    public String tips;// 提示，用逗号分隔


    /**
     * Valid only when both version and tips are non-null and non-empty. A version of "2" with
     * empty tips is not valid.
     */
    public boolean isValid(){
        return !TextUtils.isEmpty(version)  && !TextUtils.isEmpty(tips);
    }


}
