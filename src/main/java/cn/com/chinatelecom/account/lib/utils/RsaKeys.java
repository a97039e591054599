/*
 * Builds RSA private and public key objects from Base64 key strings embedded in the code, using
 * KeyCipher. Each getter returns null when parsing fails. The public enabled flag starts false and
 * is not read here.
 */
package cn.com.chinatelecom.account.lib.utils;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import cn.com.chinatelecom.account.lib.crypto.KeyCipher;

public class RsaKeys {

    public static boolean enabled = false;

    /**
     * Parses the key again on every call, so callers should keep the result if they need it
     * repeatedly, and should check it for null.
     */
    public static RSAPrivateKey getPrivateKey() {

        try {
            return (RSAPrivateKey) KeyCipher.loadPrivateKey("YOUR_RSA_PRIVATE_KEY_BASE64");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static RSAPublicKey getPublicKey() {
        try {
            return (RSAPublicKey) KeyCipher.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5se07mkN71qsSJHjZ2Z0+Z+4LlLvf2sz7Md38VAa3EmAOvI7vZp3hbAxicL724ylcmisTPtZQhT/9C+25AELqy9PN9JmzKpwoVTUoJvxG4BoyT49+gGVl6s6zo1byNoHUzTfkmRfmC9MC53HvG8GwKP5xtcdptFjAIcgIR7oAWQIDAQAB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
