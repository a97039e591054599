/*
 * Checked exception type with no fields or constructors beyond the default.
 */
package com.cn21.push.netapi.custom.commons.codec;

public class DecoderException extends Exception {

}
