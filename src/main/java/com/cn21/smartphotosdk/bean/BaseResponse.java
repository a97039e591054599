/*
 * Generic reply wrapper read by Gson; content takes the value of whichever of list, applyStatus,
 * remain or coverFileId appears in the reply.
 */
package com.cn21.smartphotosdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable{
	public static final long serialVersionUID = 1L;
	public String code;
	@SerializedName(value = "list", alternate = {"applyStatus", "remain", "coverFileId"})
	public T content;
	@SerializedName(value = "count", alternate = {"albumCount"})
	public long count;
	public String message;
	public String itemId;//查询相册下照片时需要的一个标识
	public boolean succeeded()
    {
        // A missing code counts as success; any other value passes only if it is exactly
        // "success".
        return code == null || "success".equals(code);
    }
}
