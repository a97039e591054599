/*
 * Computes MD5 digests of strings, byte arrays and files, and HMAC-SHA1 over bytes or strings,
 * then renders digests as hex. The string overloads convert to bytes with the platform default
 * charset and delegate to the byte-array versions, and getMd5Hash(String) chains into toHexString
 * for a lowercase result. No state is shared between calls, since each call gets its own
 * MessageDigest or Mac instance.
 */
package com.cn21.ecloud.cloudbackup.api.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtils {
    /** 构造方法 */
    private HashUtils() {
        // Throws whenever the constructor runs, even through reflection, so no instance can exist
        // and every member is used statically.
        throw new AssertionError("不允许初始化工具库");
    }

    private static final String MD5_ALGORITHM = "MD5";

    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    /**
     * 8192 bytes are read per chunk when a file is streamed into the digest.
     */
    private static final int DEFAULT_FILE_BUFFER_SIZE = 1024 * 8;

    public static String getMd5Hash(String content) {
        // A 16-byte MD5 digest becomes 32 lowercase hex characters; an empty string does not meet
        // the non-empty condition asserted in the byte-array overload.
        return toHexString(getMd5Hash(content.getBytes()));
    }

    /**
     * 获取文件的MD5
     *
     * @param file
     * @return 读取失败时返回null
     */
    public static byte[] getMd5Hash(File file) {
        Assert.notNull(file);

        byte[] result = null;
        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance(MD5_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            // never happen
        }

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            int length;
            byte[] buffer = new byte[DEFAULT_FILE_BUFFER_SIZE];
            // read returns -1 at end of stream, which ends the loop; hashing in chunks keeps
            // memory use at one buffer whatever the file size.
            while ((length=stream.read(buffer)) > 0) {
                digester.update(buffer, 0, length);
            }
        } catch (IOException e) {
            // Any open or read failure returns null, and the finally block still closes the stream
            // before the method returns.
            return result;
        } finally {
            FileUtils.closeQuietly(stream);
        }

        result = digester.digest();
        return result;
    }

    /**
     * 计算MD5散列
     *
     * @param content 源数据
     */
    public static byte[] getMd5Hash(byte[] content) {
        Assert.isTrue(null != content && content.length > 0);

        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance(MD5_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            // never happen
        }
        digester.update(content);

        return digester.digest();
    }

    /**
     * 计算HMAC-SHA1散列
     *
     * @param content 源数据
     * @param key HMAC-SHA1密钥
     */
    public static byte[] getSha1Hash(String content, String key) {
        Assert.notEmpty(content);
        Assert.notEmpty(key);

        return getSha1Hash(content.getBytes(), key.getBytes());
    }

    /**
     * 计算HMAC-SHA1散列
     *
     * @param content 源数据
     * @param key HMAC-SHA1密钥
     */
    public static byte[] getSha1Hash(byte[] content, byte[] key) {
        Assert.isTrue(null != content && content.length > 0);
        Assert.isTrue(null != key && key.length > 0);

        byte[] result = null;
        SecretKeySpec keySpec = new SecretKeySpec(key, HMAC_SHA1_ALGORITHM);
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(keySpec);
            result = mac.doFinal(content);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            // never happen
        }

        // Stays null if getInstance or init threw, so callers receive null rather than an
        // exception.
        return result;
    }


    /**
     * byte[]转换成十六进制格式
     *
     * @param bytes 字节
     * @return 十六进制形式字符串(默认使用小写表示法)
     */
    public static String toHexString(byte[] bytes) {
        return toHexString(bytes, false);
    }

    /**
     * byte[]转换成十六进制格式
     *
     * @param bytes 字节
     * @param upperCase 是否使用大写表示法
     * @return 十六进制形式字符串
     */
    public static String toHexString(byte[] bytes, boolean upperCase) {
        Assert.isTrue(bytes != null && bytes.length > 0);

        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns negative bytes into 0..255: byte -1 gives "ff", while 0x0A
            // gives "a", which the padding step turns into "0a" so every byte takes exactly two
            // characters.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }

        String result = builder.toString();
        if (upperCase) {
            // Locale.US keeps a-f mapping to A-F regardless of the device's default locale.
            result = result.toUpperCase(Locale.US);
        }

        return  result;
    }
}
