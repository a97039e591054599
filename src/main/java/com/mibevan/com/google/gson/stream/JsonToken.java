package com.mibevan.com.google.gson.stream;

/**
 * Lexical token types.
 *
 */
public enum JsonToken {

    /**
     * The opening of a JSON array.
     */
    BEGIN_ARRAY,

    /**
     * The closing of a JSON array.
     */
    END_ARRAY,

    /**
     * The opening of a JSON object.
     */
    BEGIN_OBJECT,

    /**
     * The closing of a JSON object.
     */
    END_OBJECT,

    /**
     * A JSON property name.
     */
    NAME,

    /**
     * A JSON string.
     */
    STRING,

    /**
     * A JSON number.
     */
    NUMBER,

    /**
     * A JSON <code>true</code> or <code>false</code>.
     */
    BOOLEAN,

    /**
     * A JSON <code>null</code>.
     */
    NULL,

    /**
     * The end of the JSON stream.
     */
    END_DOCUMENT
}
