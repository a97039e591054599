/*
 * Adds optional encryption to a RESTful request through the ICrypto implementation from
 * FamilyConfig. A subclass calls prepareCipher with a non-None type before send; until then
 * mCipherType stays None and send acts like the plain request. With a type set, send replaces the
 * query parameters with encrypted ones and can decrypt a response that the server marks with a
 * positive EPWay header.
 */
package com.cn21.sdk.family.netapi.request;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.CipherResultAnalysis;
import com.cn21.sdk.family.netapi.crypto.ICrypto;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.util.HelperUtil;
import com.cn21.sdk.android.util.DLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.Header;

/**
 * 加密请求和响应
 * @param <R> HTTP返回的body数据，根据Reponse的Content-Type分析后，转换为特定的数据类型R
 */
public abstract class CipherRestfulRequest<R> extends RestfulRequest<R> {
	/// 请求响应是否加密
	private static final boolean CIPHER_ENABLED = true; 	
	
	/// 加密接口
	private ICrypto mCrypto = null;
	/// 加密方式
	private CipherType mCipherType = CipherType.None;
	
	/// 加密方式
	public enum CipherType {
		/**
		 * The order of these constants matters, because send puts the ordinal in the EPWay header:
		 * None 0, RequestOnly 1, ResponseOnly 2, ReqResBoth 3.
		 */
		None,			// 不加密
		RequestOnly,	// 客户端请求加密，服务器不加密
		ResponseOnly,	// 服务器响应加密，客户端不加密
		ReqResBoth		// 请求、响应都加密
	}
	 
	public CipherRestfulRequest(String method) {
		super(method);
		mCrypto = FamilyConfig.API_CRYPTO_IMPL;
	}
	
	/**
	 * 返回响应体的头Header
	 * @param key Header名字
	 * @return Header的值
	 * @note 值为0，则表示没有请求到
	 */
	private int getResponseHeader(String key) {
		// Returns the first header whose name matches exactly, case included. A non-numeric value
		// makes Integer.valueOf throw NumberFormatException.
		Header[] headers = getResponseHeaders();
		if (headers != null) {
			for (Header header: headers) {
				if (header.getName().equals(key)) {
					return Integer.valueOf(header.getValue());
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * 准备请求加密
	 * @param cipherType 加密方式，None时不做处理
	 * @exception 准备失败会抛出异常
	 * @note 同步执行
	 */
	protected void prepareCipher(CipherType cipherType) throws IOException {	
		// 没有加密接口
		if (mCrypto == null) {
			return;
		}
		
		if (cipherType == CipherType.None)
			return;
		
		mCipherType = cipherType;
		try {
			mCrypto.startSecuritySync();
		} catch(Throwable e) {
			throw new IOException(e.getMessage());
		}
	}
	
	/**
	 * Any type other than None, ResponseOnly included, encrypts the outgoing parameters.
	 */
	@Override
	protected InputStream send(String requestURI) throws IOException, FamilyResponseException {
		// 请求需要加密
		if (mCipherType != CipherType.None) {
			// 将请求串转换成字符串
			StringBuilder queryStr = HelperUtil.buildQueryStr(mRequestParams);
			DLog.write2File(">>", "queryStr: "+ queryStr);
			// Cleared so that only param and pkId are sent, without the plain parameters beside
			// them.
			mRequestParams.clear();		// 清空请求参数
		
			// 执行加密
			ICrypto.ReqParam param = mCrypto.encryptRequest(queryStr.toString());
			if (param == null)
				throw new IOException("EncryptRequest failed.");
			
			// 设置加密参数
			super.setHeader("EPVer", param.ver);
			super.setHeader("EPKey", param.key);
			super.setHeader("EPWay", String.valueOf(mCipherType.ordinal()));
			super.setRequestParam("param", param.param);
			super.setRequestParam("pkId", param.pkId);
		}
		// 发送请求
		InputStream inputStream = super.send(requestURI);
				
		// 不需要解密
		if ((mCipherType != CipherType.ResponseOnly && mCipherType != CipherType.ReqResBoth)
				|| getResponseHeader("EPWay") <= 0)	{
			// Reached for None or RequestOnly, or when the server's EPWay header is missing or not
			// positive, since a missing header reads as 0.
			return inputStream;
		}

		// 分析响应体提取加密串
		CipherResultAnalysis analysis = new CipherResultAnalysis();
		Analysis.parser(analysis, inputStream);
		String ciphertext = analysis.ciphertext;
		// 解密
		String queryStr = URLDecoder.decode(mCrypto.decryptResponse(ciphertext), "UTF-8");
		DLog.write2File("<<", "body: " + queryStr);		
		
		// 返回解密后的响应实体
		InputStream queryInputStream = new ByteArrayInputStream(queryStr.getBytes());
		return queryInputStream;
	}
}
