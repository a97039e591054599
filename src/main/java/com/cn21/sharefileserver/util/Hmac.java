/*
 * Computes an HMAC over SHA-1 with the Sha1 class. The key is fitted to a 64-byte block and XORed
 * with 0x36 and 0x5C. The data is hashed twice, inner pad first, and the outer result comes back
 * as lowercase hex. One Sha1 instance serves all three digests, which works because every digest
 * call resets its state.
 */
package com.cn21.sharefileserver.util;

public class Hmac {

    /**
     *
     * @param data 源数据字符串
     * @param key 密钥key
     * @return 十六进制HMAC值
     */
    public static  String computeHmac(String data,String key){
        byte[] ipad = new byte[64];
        byte[] opad = new byte[64];
        byte[] keyb = new byte[64];
        int i=0;
        int keyLength = key.length();
        Sha1 sha1 = new Sha1();

        // Keys longer than 64 characters are first reduced to their 20-byte SHA-1 digest; the rest
        // of keyb stays zero.
        if(key.length()>64){
            byte[] keyBytes = sha1.digest(key.getBytes());
            keyLength = keyBytes.length;
            for(int k=0;k<keyLength;k++)
            keyb[k] = keyBytes[k];
        }else{
            byte[] keyBytes=key.getBytes();
            for(int m=0;m<keyBytes.length;m++)
            keyb[m]=keyBytes[m];
        }
        for (; keyLength < 64; keyLength++)
            keyb[keyLength] = 0;
        for(;i<64;i++){
            ipad[i] = (byte) (keyb[i]	^ 0x36);
            opad[i] = (byte) (keyb[i] ^ 0x5C);
        }
        return sha1.digestHex(concat(opad,sha1.digest(concat(ipad,data.getBytes()))));
    }
   private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        int i=0;
        for(;i<a.length;i++){
            result[i]=a[i];
        }
        for(;i-a.length<b.length;i++){
            result[i] = b[i-a.length];
        }
        return result;
    }

}
