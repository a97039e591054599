/*
 * Contract that takes a text and search words and returns a MatchResult; FuzzyMatcher implements
 * it.
 */
package com.cn21.ecloud.activity.contact;

/**
 * 字符串匹配。
 * 
 * <p>
 * 将待匹配的字符串与一组查找词进行匹配。
 */

public interface Matcher2 {
	MatchResult match(String text, String[] words);
}
