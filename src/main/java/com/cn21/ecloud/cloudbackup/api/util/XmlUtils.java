package com.cn21.ecloud.cloudbackup.api.util;

/**
 * XML 相关的工具方法
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * 去掉 XML 1.0 不允许出现的字符（如控制字符），保证文本可以写进 XML 文件；null 原样返回
     */
    public static String stripNonValidXMLCharacters(String in) {
        if (in == null || in.length() == 0) {
            return in;
        }
        StringBuilder out = new StringBuilder(in.length());
        for (int i = 0; i < in.length(); ) {
            int c = in.codePointAt(i);
            if (c == 0x9 || c == 0xA || c == 0xD
                    || (c >= 0x20 && c <= 0xD7FF)
                    || (c >= 0xE000 && c <= 0xFFFD)
                    || (c >= 0x10000 && c <= 0x10FFFF)) {
                out.appendCodePoint(c);
            }
            i += Character.charCount(c);
        }
        return out.toString();
    }
}
