package com.cn21.ecloud.utils;

import java.util.ArrayList;

public class SortKeyUtils {

	/**
	 * Tokens of type 2 contribute their pinyin and all others their original text. The result is
	 * lower-cased, so the key sorts without regard to case. No tokens gives "".
	 */
	public static String toPinyin(final String name) {
		ArrayList<PinyinSegmenter.Token> tokens = PinyinSegmenter.getInstance().segment(name);
        StringBuilder nameBuilder = new StringBuilder();
        if ( tokens != null && tokens.size() > 0) {               
              for ( PinyinSegmenter.Token token : tokens ) {
                     if ( 2 == token.type ) {
                            nameBuilder.append(token.pinyin);
                     } else {
                            nameBuilder.append(token.text);
                     }
              }
              
        }
        return nameBuilder.toString().toLowerCase();
	}

	/** The key a name sorts by: its pinyin, lower case. */
	public static String getSortKey(String name) {
		return toPinyin(name);
	}
}
