/*
 * Checked exception with no fields or messages; only its type carries meaning.
 */
package com.cn21.ecloud.transfer.error;

public class TransferFailure extends Exception {
}
