/*
 * Runs one loop over the text and the words. It tracks the current word, the character offset
 * inside it, and the first and the last word used in the current run. A MatchResult is filled in
 * only when every text character was consumed.
 */
package com.cn21.ecloud.activity.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 模糊匹配。
 * 
 * <p>
 * 文本中的字符依次匹配相邻查找词的前缀；跳过查找词时从下一个起始词重新匹配。
 * 
 * <p>
 * 只有文本中的全部字符都匹配时才算匹配成功。
 */

public class FuzzyMatcher implements Matcher2 {

	@Override
	public MatchResult match(String text, String[] words) {
		boolean matched = false;
		MatchResult result = new MatchResult();
		List<MatchResult.Match> matches = new ArrayList<MatchResult.Match>();

		int textLen = text.length(), textIndex = 0;
		int wordCount = words.length, wordIndex = 0;
		// wordStart is the first word of the current run and stays -1 until a character matches;
		// lastWord is the word that matched last; lastIndex is the offset inside words[wordIndex].
		int wordStart = -1;
		int lastWord, lastIndex = 0;
		lastWord = -1;

		while (textIndex < textLen && wordIndex < wordCount) {
			if (lastIndex < words[wordIndex].length()
					&& text.charAt(textIndex) == words[wordIndex].charAt(lastIndex)) {
				wordStart = (wordStart == -1) ? wordIndex : wordStart;

				// A new word gets its own Match; further characters in the same word only raise
				// its end, the count of prefix characters matched.
				if (lastWord != wordIndex) {
					MatchResult.Match match = new MatchResult.Match();
					match.setIndex(wordIndex);
					match.setEnd(lastIndex + 1);
					matches.add(match);
				} else {
					MatchResult.Match lastMatch = matches.get(matches.size() - 1);
					lastMatch.setEnd(lastIndex + 1);
				}

				++textIndex;
				++lastIndex;
				lastWord = wordIndex;
				continue;
			} else {
				// Running out of words restarts the run from the word after its first word when
				// possible; otherwise it ends the loop, and the result then depends only on whether
				// all text was consumed.
				if (wordIndex == wordCount - 1) {
					if (lastWord > -1 && wordStart < wordCount - 1) {
						wordIndex = wordStart + 1;
						wordStart = -1;
						matches.clear();
						textIndex = lastIndex = 0;
						lastWord = -1;
						continue;
					}
					break;
				} else {
					++wordIndex;

					// A gap of more than one word since the last matched word breaks the run.
					if (lastWord > -1 && wordIndex - lastWord > 1) {
						if (wordStart < wordCount - 1) {
							wordIndex = wordStart + 1;
							wordStart = -1;
							matches.clear();
							textIndex = lastIndex = 0;
							lastWord = -1;
							continue;
						} else {
							break;
						}
					} else {
						lastIndex = 0;
						continue;
					}
				}
			}
		}

		// Example: text "zs" with words ["zhang", "san"]: z matches word 0, s fails on h, moves to
		// word 1 and matches, giving [index 0 end 1, index 1 end 1]. Empty text matches with no
		// entries; on failure matched stays false and matches null.
		if (textIndex == textLen) {
			matched = true;
			result.setMatched(matched);
			result.setMatches(matches.toArray(new MatchResult.Match[matches.size()]));
		}

		return result;
	}
}
