package com.cn21.ecloud.pim.vcard.exception;

/**
 * Thrown when the given versionString is which cannot be supported by the library.
 */
public class VCardVersionException extends VCardException {
    /**
     * Thrown when a vCard declares a version string that this library cannot parse.
     */
    public VCardVersionException() {
    }

    public VCardVersionException(final String message) {
        super(message);
    }
}
