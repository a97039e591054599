package com.cn21.ecloud.transfer.error;

import java.io.IOException;

/**
 * Carries a numeric error code next to the message; the code is 0 unless the constructor accepted
 * it.
 */
public class TransferException extends IOException {
	private int errorCode;

	public TransferException() {
		super();
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public TransferException(int errorCode, String detailMessage) {
		super(detailMessage);
		// only the codes 1 and 2 are kept, any other value leaves 0
       	if (errorCode == 1) {
    		this.errorCode = 1;
    	} else if(errorCode == 2) {
    		this.errorCode = 2;
    	}
	}
}
