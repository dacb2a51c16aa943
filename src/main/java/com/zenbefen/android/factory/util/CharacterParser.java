/*
 * Converts Chinese text to pinyin through one transliterator that is built once, in the
 * singleton's constructor. Each getSelling call reuses it.
 */
package com.zenbefen.android.factory.util;

import android.os.Build;
import android.util.Log;

/**
 * Chinese characters to pinyin (lower case, no tones, no spaces), for sorting and filtering lists
 * by pinyin. Uses the system's ICU transliterator (Android 10 and later); older systems get the
 * text back unchanged.
 */
public class CharacterParser {

    private static CharacterParser instance;

    /**
     * Typed as Object so the ICU type is only used in code that sits behind the Android 10 version
     * checks.
     */
    private Object transliterator;

    private CharacterParser() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // Han-Latin gives pinyin with tone marks and spaces between syllables, Latin-ASCII
                // drops the tone marks, and Lower lower-cases the result.
                transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            } catch (Exception e) {
                Log.w("CharacterParser", "no Han-Latin transliterator", e);
            }
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** "北京" gives "beijing"; characters that are not Chinese stay as they are (lower-cased). */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        // The version is checked again even when a transliterator exists, so the cast below only
        // ever runs on Android 10 and later.
        if (transliterator == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return chs.toLowerCase();
        }
        String latin = ((android.icu.text.Transliterator) transliterator).transliterate(chs);
        // The transliterator yields "bei jing", and removing the spaces gives "beijing".
        return latin.replace(" ", "");
    }
}
