/*
 * String helpers: blank checks, stream to and from text in the platform default charset,
 * conversion between backslash-u escape text and characters, and re-decoding of bytes between two
 * charsets. enCode produces the escape form that Unicode2UTF8 turns back into characters.
 */
package com.ct.yjdg.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class StringUtil
{
	public static boolean isEmpty(String source)
	{
		// Whitespace-only strings count as empty, so "  " gives true.
		if (source == null || source.trim().length() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * InputStream转字符串
	 * 
	 * @param in
	 * @return
	 */
	public static String InputStream2String(InputStream in)
	{
		StringBuilder out = new StringBuilder(1024);
		// Uses the platform default charset; on a read error the text read so far is returned, and
		// the reader, and with it the passed stream, is closed in every case.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		int charsRead;
		char[] buff = new char[1024];
		try
		{
			while ((charsRead = reader.read(buff)) != -1)
			{
				out.append(buff, 0, charsRead);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return out.toString();
	}

	/**
	 * String转InputStream
	 * 
	 * @param in
	 * @return
	 */
	public static InputStream String2InputStream(String in)
	{
		return new ByteArrayInputStream(in.getBytes());
	}

	/**
	 * Unicode转UTF-8
	 * 
	 * @param in
	 * @return
	 */
	public static String Unicode2UTF8(String in)
	{
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (i < in.length())
		{
			// Only a backslash, a 'u' and exactly four hex digits are replaced, e.g. backslash-u
			// 0041 followed by B gives "AB"; shorter or non-hex sequences are copied one char at a
			// time.
			if (i <= in.length() - 6 && "\\u".equals(in.substring(i, i + 2))
					&& in.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}"))
			{
				sb.append((char)Integer.parseInt(in.substring(i + 2, i + 6),
						16));
				i += 6;
			}
			else
			{
				sb.append(in.charAt(i));
				i++;
			}
		}
		;
		return sb.toString();
	}

	/**
	 * 将字符串写入输出流中
	 * 
	 * @param message
	 * @param os
	 * @return
	 */
	public static boolean WriteToOutputStream(String message, OutputStream os)
	{
		boolean result = false;
		try
		{
			// Uses the platform default charset and neither flushes nor closes the stream.
			os.write(message.getBytes());
			result = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 字符集转换
	 * 
	 * @param source
	 * @param srcCodeType
	 * @param destCodeType
	 * @return
	 */
	public static String charsetConvert(String source, String srcCodeType,
			String destCodeType)
	{
		// Null or whitespace-only input gives an empty string rather than the input.
		if (StringUtil.isEmpty(source))
		{
			return "";
		}
		else
		{
			String resultStr = source;
			try
			{
				// Encodes with srcCodeType and decodes those bytes as destCodeType; an unknown
				// charset name leaves the input returned unchanged.
				resultStr = new String(source.getBytes(srcCodeType),
						destCodeType);
			}
			catch (Exception e)
			{
				Log.d("StringUtil", "charsetConvert:" + e);
			}
			return resultStr;
		}
	}

	/**
	 * 对UTF-8字符进行unicode编码
	 * 
	 * @param s
	 * @return
	 */
	public static String enCode(String s)
	{
		String encoded = "";
		if (s != null)
		{
			for (int i = 0; i < s.length(); i++)
			{
				encoded += "\\u";
				// Each UTF-16 char becomes backslash-u plus four lowercase hex digits,
				// zero-padded, e.g. 'A' (0x41) gives 0041; null input gives an empty string.
				String hex = Integer.toHexString(s.charAt(i) & 0xffff);
				for (int j = hex.length(); j < 4; j++)
				{
					encoded += "0";
				}
				encoded += hex;
			}
		}
		return encoded;
	}
}
