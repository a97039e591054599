package com.cn21.ecloud.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits a name into runs of Latin text, Chinese characters (each with its pinyin) and other
 * characters, so names sort by their pronunciation.
 */
class PinyinSegmenter {

    /** A run of the name: its text, its type and, for a Chinese character, its pinyin. */
    static class Token {
        static final int LATIN = 1;
        static final int PINYIN = 2;
        static final int UNKNOWN = 3;

        final int type;
        final String text;
        final String pinyin;

        Token(int type, String text, String pinyin) {
            this.type = type;
            this.text = text;
            this.pinyin = pinyin;
        }
    }

    private static final PinyinSegmenter INSTANCE = new PinyinSegmenter();

    private Transliterator transliterator;

    static PinyinSegmenter getInstance() {
        return INSTANCE;
    }

    private synchronized String toPinyin(String han) {
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(han).replace(" ", "").toUpperCase(Locale.US);
        } catch (RuntimeException | LinkageError e) {
            // No transliteration data on this device: the character sorts as itself.
            return han;
        }
    }

    /** The runs of the name in order; null gives an empty list. */
    ArrayList<Token> segment(String name) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (name == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                flush(tokens, run, runType);
                runType = 0;
                String text = String.valueOf(c);
                tokens.add(new Token(Token.PINYIN, text, toPinyin(text)));
                continue;
            }
            int type = c < 0x80 ? Token.LATIN : Token.UNKNOWN;
            if (type != runType) {
                flush(tokens, run, runType);
                runType = type;
            }
            run.append(c);
        }
        flush(tokens, run, runType);
        return tokens;
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            tokens.add(new Token(type, run.toString(), run.toString()));
            run.setLength(0);
        }
    }
}
