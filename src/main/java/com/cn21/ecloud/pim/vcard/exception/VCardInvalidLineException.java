package com.cn21.ecloud.pim.vcard.exception;

/**
 * Thrown when the line is not valid but the parser tries to parse it.
 */
public class VCardInvalidLineException extends VCardException {
    /**
     * Thrown when the parser meets a line it cannot read as valid vCard content.
     */
    public VCardInvalidLineException() {
    }

    public VCardInvalidLineException(String message) {
        super(message);
    }
}
