/*
 * Wraps every contact-sync POST in a hybrid encryption scheme. A random AES key encrypts the
 * request body, and the same key is encrypted with a built-in public key and sent as a URL-encoded
 * header. Responses are decrypted with that key before the caller's parser sees them.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import android.net.Uri;

import com.cn21.ecloud.cloudbackup.api.http.ResponseParser;
import com.cn21.ecloud.cloudbackup.api.http.SimpleHttpClient;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.security.crypto.aes.impl.PasswordEncryptor;
import com.cn21.ecloud.utils.CryptoUtils2;
import com.cn21.msclib.HelperWrap;

import com.cn21.base.util.common.Logger2;

import java.net.URI;
import java.security.PublicKey;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;

public abstract class CloudContactStepCipherBase extends CloudContactStepBase {
	private static final String TAG = "Contact";
	private String aesIv = new String(HelperWrap.sa56d7());
	private String publicKey = new String(HelperWrap.sacceb());  
	private String aesKey;//随机生成
	
	CloudContactStepCipherBase(){
		// The key is generated once per instance, so every request sent and every response parsed
		// by this step share the same AES key.
		aesKey = SecurityHelper.buildRandomAesKey();
	}
	
	@Override
	protected Object sendPost(URI url, List<Header> header, List<NameValuePair> headNameValues, String content, String contentType, ResponseParser rspParser){
		// Adds to the caller's header list in place, so the caller's list also gains these
		// headers.
		header.add(new BasicHeader("rspEncryTag","2"));
		
		try{
			PublicKey encrypPublicKey = CryptoUtils2.loadPublicKey(publicKey);
			byte[] bytesEnc = CryptoUtils2.encryptWithKey(aesKey.getBytes(),encrypPublicKey);
			String encAesKey = Uri.encode(CryptoUtils2.encodeToString(bytesEnc));
			// If loading the public key or encrypting fails, the exception is only printed and the
			// request still goes out, without the aesKey header.
			header.add(new BasicHeader("aesKey",encAesKey));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if (content != null){
			// Replaces the plain body with ciphertext made from the shared IV and key; a null body
			// is sent unchanged.
			content = new PasswordEncryptor(aesIv).encrypt(content, aesKey);
			Logger2.logWithFlag(TAG, ">> " + content, Logger2.DEFAULT_FLAG);
		}
		
		// Decryption must use the same aesKey that encrypted this request, which is why the inner
		// parser reads the outer instance's fields.
		ResponseParser parser = new CipherResponseParser(rspParser);
		return SimpleHttpClient.singleInstance().post(url, header, headNameValues, content, contentType, parser);
	}
	
	class CipherResponseParser extends ResponseParser {
		private ResponseParser parser;
		
		CipherResponseParser(ResponseParser parser2) {
			this.parser = parser2;
		}
		
		@Override
		public Object parseResponse(String content){
			String plainText = null;
			
			if (content != null){
				plainText = new PasswordEncryptor(aesIv).decrypt(content, aesKey);
				Logger2.logWithFlag(TAG, "<< " +plainText, Logger2.DEFAULT_FLAG);
			}

			// If the body was null or decryption gave null, the raw content is handed to the
			// wrapped parser unchanged.
			if (plainText != null)
				return parser.parseResponse(plainText);
			else
				return parser.parseResponse(content);
		}
	}
}
