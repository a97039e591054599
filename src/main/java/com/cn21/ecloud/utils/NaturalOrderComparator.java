/*
 * Comparator that orders File or Folder entries by name in natural order. Names are lowercased and
 * cut into tokens of single non-digit characters and whole digit runs, which are compared one by
 * one. A digit token sorts before a non-digit token, two non-digit tokens compare as strings, and
 * two digit runs compare by numeric value. When every shared token ties, the name with fewer
 * tokens comes first, and equal token counts fall back to compareVersionParts. The type of the
 * first argument decides how both are read, so both must be of the same kind.
 */
package com.cn21.ecloud.utils;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 自然排序，排序规则：
 * 对于字母和数字的混合排序，两个字符串按照字符一位一位的比较
 * 先比较第一个字符，如果第一个字符的规则相同在比较第二个字符，以此类推：
 * 
 * 某个字符：a
 * 某数：       1
 * 则： a 排在 1 后面
 *       ab 排在 a 后面
 *       a1 排在 a 后面
 *       
 * 数字：
 * 1、一般数字 1、2、11等，按照数值大小排序。
 * 2、带有.的数字，如1.0、1.1、1.1.1，排序如  2 < 2.1 < 2.2 < 3
 *     版本号的排列和数字一样。
 *     如：V2.0.1、V2.0.1.1、V2.0.2 排序如：V2.0.1 < V2.0.1.1 < V2.0.2
 * 
 * 字母：
 * 如果某个字符是a-z或者A-Z字母，直接比较
 * 
 * 文件夹：
 * 和文件同级，所以也是按数字、字母排序
 */
public class NaturalOrderComparator<T> implements Comparator<T> {
    
    /**
     * Splits both names at runs of non-digits and compares the pieces pairwise by length, longer
     * piece first. "a01" and "a1" split into ["", "01"] and ["", "1"], so "a01" sorts before "a1".
     * It is reached only when the token comparison tied and both names have the same number of
     * tokens.
     */
    private int compareVersionParts(String a, String b) {
        String regex = "\\D+"; // 分割不是数字的字符 , 如.-
        String[] as = a.split(regex);
        String[] bs = b.split(regex);
        int result = 0;
        for ( int i = 0; i < as.length; i++ ) {
            result = compareLength(as[i], bs[i]);
            if (result != 0)
                break;
        }
        return result;
    }
    
	private int compareNumericStrings(String a, String b) {
    	// maxlen is 9, one less than the 10 digits of Integer.MAX_VALUE, so any run of up to 9
    	// digits fits in an int; longer runs go through BigInteger. "12" against "9" compares 12
    	// with 9 and gives a positive result.
    	int maxlen = String.valueOf(Integer.MAX_VALUE).length() - 1;
    	if (a.length() > maxlen || b.length() > maxlen) {
    		BigInteger lngA = new BigInteger(a);
			BigInteger lngB = new BigInteger(b);
			return lngA.compareTo(lngB);
    	} else {
			Integer lngA = Integer.valueOf(a);
			Integer lngB = Integer.valueOf(b);
			return lngA.compareTo(lngB);
    	}
    }
    
    private int compareLength(String a, String b) {
        if (a.length() > b.length()) 
        	return -1;// 长度越大越靠前啊
        else if (a.length() < b.length()) 
        	return 1;
        return 0;
    }
    
    @Override
    public int compare(T a, T b) {
        // nulls last
        String s1=null, s2=null;
        if (a instanceof File) {
        	s1 = ((File) a).name;
        	s2 = ((File) b).name;
        }
        if (a instanceof Folder) {
        	s1 = ((Folder) a).name;
        	s2 = ((Folder) b).name;
        }
        
        // s1 stays null when a is neither a File nor a Folder, so such a value is placed after b.
        if (s1 == null) {
            return 1;
        } else if (s2 == null) {
            return -1;
        }

        s1 = s1.toLowerCase();
        s2 = s2.toLowerCase();
        int res = 0;
        
        if (s1.equals(s2)) 
            return 0;

        List<String> tokens1 = splitNumbersAndChars(s1);
        List<String> tokens2 = splitNumbersAndChars(s2);
        int len = tokens1.size() < tokens2.size() ? tokens1.size() : tokens2.size();
        
        for (int i = 0; i < len; i++) {
            String val1 = tokens1.get(i);
            String val2 = tokens2.get(i);
            boolean v1IsDigit = Character.isDigit(val1.charAt(0));
            boolean v2IsDigit = Character.isDigit(val2.charAt(0));
            if ((v1IsDigit) && (!v2IsDigit)) {
            	// 同级情况下数字排在字母前面
                res = -1;
                break;
            } else if ((!v1IsDigit) && (v2IsDigit)) {
            	// 同级情况下数字排在字母前面
                res = 1;
                break;
            } else if ((!v1IsDigit) && (!v2IsDigit)) {
                res = val1.compareTo(val2);
                if (res != 0)
                    break;
            }
            
            if ((v1IsDigit) && (v2IsDigit)) {
                res = compareNumericStrings(val1, val2);
                if (res != 0)
                    break;
            }
        }// end for (int i = 0; i < len;i++)

        if (res == 0) {
            if (tokens1.size() > tokens2.size()) {
            	// 同级情况下，长度越短，排列越靠前
                res = 1;
            } else if (tokens1.size() < tokens2.size()) {
            	// 同级情况下，长度越短，排列越靠前
                res = -1;
            } else {
            	// 同级情况下，版本号的比较
                res = compareVersionParts(s1, s2);
            }
        }

        return res;
    }
    
    /**
     * Each non-digit character becomes its own token and each digit run becomes one token:
     * "a11_b2" gives [a, 11, _, b, 2]. value must be non-empty, because the tail check reads its
     * last character.
     */
    protected List<String> splitNumbersAndChars(String value) {
		// 字母+数字+其他，如A11_B2_C3,0A_0B
    	List<String> tokens = new ArrayList<String>();
    	char[] chars = value.toCharArray();
		int index = -1;

		for (int i = 0; i < chars.length; i++) {
			char ch = chars[i];
			
			// 非数字直接将单个字母丢进去
			if (!Character.isDigit(ch)) {
				if (index >= 0) {// 加上之前存起来的数值串
					tokens.add(value.substring(index, i));
					index = -1;
				}
				// 直接将单个字母丢进去
				tokens.add(String.valueOf(ch));
			} else {
				if (index < 0) {// 存储当前数字的串的开头位置
					index = i;
				}
			}
		}

		// 将尾部的数值串丢进去
		if (Character.isDigit(chars[chars.length - 1])) {
			tokens.add(value.substring(index < 0 ? chars.length - 1 : index, chars.length));
		}

		return tokens;
    }
}
