package com.cn21.ecloud.pim.vcard.exception;

/**
 * Thrown when the given vCard includes &quot;AGENT&quot; field, which is not supported by
 * this library.
 */
public class VCardAgentNotSupportedException extends VCardNotSupportedException {
    /**
     * Thrown when a vCard has an AGENT property, which this library does not support.
     */
    public VCardAgentNotSupportedException() {
    }

    public VCardAgentNotSupportedException(final String message) {
        super(message);
    }
}
