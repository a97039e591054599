/*
 * Serializable holder for a numeric result, error code and message, and a list of rights that
 * starts empty; each right has an id, a code and a name.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetRightResponse implements Serializable {
    public long ret;
    public String errorCode;
    public String errorMsg;
    /**
     * Private inner class, so code outside this class cannot name the element type of the public
     * list.
     */
    private class RightList implements Serializable {
        long rightId;
        String rightCode;
        String rightName;
    }

    public List<RightList> rightList = new ArrayList<>();

}
