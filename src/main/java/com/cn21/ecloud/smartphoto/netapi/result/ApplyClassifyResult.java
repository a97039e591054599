package com.cn21.ecloud.smartphoto.netapi.result;

import java.io.Serializable;

/**
 * The answer to an application for the smart album's photo classification.
 */
public class ApplyClassifyResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String code;
    public String message;
}
