/*
 * Holds a numeric result code and message from the contact server; equals and hashCode compare
 * both fields, nulls included, so two errors with the same code and text are equal.
 */
package com.cn21.ecloud.cloudbackup.api.cloudcontact;

/**
 * 云通讯录错误信息
 * 
 */
public class CloudContactError {

	/**
	 * Result code the parsers treat as success; only non-zero codes become errors.
	 */
	public final static int SUCCESS_RESULT = 0;

	private Integer result;
	private String errorMsg;

	/**
	 * 空构造函数
	 */
	public CloudContactError() {
	}

	/**
	 * 构造函数
	 * 
	 * @param result	错误码
	 * @param errorMsg	错误信息
	 */
	public CloudContactError(Integer result, String errorMsg) {
		this.result = result;
		this.errorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public Integer getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "ContactError [result=" + result + ", errorMsg=" + errorMsg + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0, matching equals, where two null fields count as equal.
		result = prime * result + ((errorMsg == null) ? 0 : errorMsg.hashCode());
		result = prime * result + ((this.result == null) ? 0 : this.result.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CloudContactError other = (CloudContactError) obj;
		if (errorMsg == null) {
			if (other.errorMsg != null)
				return false;
		} else if (!errorMsg.equals(other.errorMsg))
			return false;
		if (result == null) {
			if (other.result != null)
				return false;
		} else if (!result.equals(other.result))
			return false;
		return true;
	}
}
