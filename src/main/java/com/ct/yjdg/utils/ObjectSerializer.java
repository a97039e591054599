/*
 * Turns a Serializable object into text and back: Java serialization produces bytes, and each byte
 * is written as two letters from 'a' to 'p', high four bits first. deserialize reverses both steps
 * and returns null on empty input or any failure, while serialize returns an empty string for null
 * or on failure.
 */
package com.ct.yjdg.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer
{
    public static byte[] decodeBytes(String content)
    {
        byte[] bytes = new byte[content.length() / 2];
        // Example: decoding "dm" gives 3 shifted into the high half plus 12, i.e. byte 0x3C; an
        // odd-length string makes charAt(i + 1) throw, which deserialize catches.
        for (int i = 0; i < content.length(); i += 2)
        {
            int v = content.charAt(i) - 'a';
            bytes[i / 2] |= (v << 4);
            v = content.charAt(i + 1) - 'a';
            bytes[i / 2] += v;
        }
        return bytes;
    }
    
    public static Object deserialize(String content)
    {
        Object object = null;
        if (content == null || content.length() == 0)
            return null;
        try
        {
            ByteArrayInputStream ino = new ByteArrayInputStream(decodeBytes(content));
            object = new ObjectInputStream(ino).readObject();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return object;
    }
    
    public static String encodeBytes(byte[] bytes)
    {
        StringBuffer strBuf = new StringBuffer();
        
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking after the shift keeps negative bytes correct, e.g. -1 (0xFF) encodes as
            // "pp".
            strBuf.append((char)(((bytes[i] >> 4) & 0xF) + 'a'));
            strBuf.append((char)(((bytes[i]) & 0xF) + 'a'));
        }
        
        return strBuf.toString();
    }
    
    public static String serialize(Serializable object)
    {
        String ret = "";
        if (object == null)
            return ret;
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
            ret = encodeBytes(byteArrayOutputStream.toByteArray());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }
    
}
