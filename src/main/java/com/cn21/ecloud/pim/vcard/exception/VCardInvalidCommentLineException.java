package com.cn21.ecloud.pim.vcard.exception;

/**
 * Thrown during parsing a vCard, when the given line is not valid as a comment line
 * in the version.
 */
public class VCardInvalidCommentLineException extends VCardInvalidLineException {
    /**
     * Thrown for a comment line that the vCard version in use does not accept.
     */
    public VCardInvalidCommentLineException() {
    }

    public VCardInvalidCommentLineException(final String message) {
        super(message);
    }
}
