package com.cn21.ecloud.pim.vcard.exception;

/**
 * Exception unfounded in the specification is found.
 */
public class VCardNotSupportedException extends VCardException {
    /**
     * Parent class for vCard features that this library declines to handle.
     */
    public VCardNotSupportedException() {
    }

    public VCardNotSupportedException(final String message) {
        super(message);
    }
}
