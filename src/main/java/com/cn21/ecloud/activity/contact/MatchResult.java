/*
 * Holds whether a text matched and, if it did, one Match per word used, in the order they were
 * matched; toString prints both.
 */
package com.cn21.ecloud.activity.contact;

import java.util.Arrays;

/**
 * 字符串匹配结果。
 */

public class MatchResult {
	private boolean matched;

	/**
	 * Null until setMatches is called; FuzzyMatcher sets it only for a successful match.
	 */
	private Match[] matches;

	public static class Match {
		/**
		 * index is the word's position in the words array; end is how many leading characters of
		 * that word matched, an exclusive end.
		 */
		private int index;
		private int end;

		public void setEnd(int end) {
			this.end = end;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("Match [index=");
			builder.append(index);
			builder.append(", end=");
			builder.append(end);
			builder.append("]");
			return builder.toString();
		}

	}

	/**
	 * @param matched
	 *            the matched to set
	 */
	public void setMatched(boolean matched) {
		this.matched = matched;
	}

	/**
	 * @param matches
	 *            the matches to set
	 */
	public void setMatches(Match[] matches) {
		this.matches = matches;
	}

	/**
	 * @return the matched
	 */
	public boolean isMatched() {
		return matched;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MatchResult [match=");
		builder.append(matched);
		builder.append(", matches=");
		builder.append(Arrays.toString(matches));
		builder.append("]");
		return builder.toString();
	}

}
