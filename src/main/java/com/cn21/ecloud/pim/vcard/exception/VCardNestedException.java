package com.cn21.ecloud.pim.vcard.exception;

/**
 * Thrown when the vCard is nested, which is not supported.
 */
public class VCardNestedException extends VCardNotSupportedException {
    /**
     * Thrown when one vCard is found nested inside another, which is unsupported.
     */
    public VCardNestedException() {
    }

    public VCardNestedException(String message) {
        super(message);
    }
}
