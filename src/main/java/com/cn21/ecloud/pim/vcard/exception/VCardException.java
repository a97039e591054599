package com.cn21.ecloud.pim.vcard.exception;

/**
 * Basic exception class used in vCard framework.
 */
public class VCardException extends Exception {
    /**
     * Root of the vCard exception hierarchy; catch this to handle every parse failure.
     */
    public VCardException() {
    }

    public VCardException(String message) {
        super(message);
    }
}
