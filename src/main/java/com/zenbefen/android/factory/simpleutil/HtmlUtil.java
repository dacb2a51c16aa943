/*
 * Pure string transformation through Android's Html parser; it keeps no state.
 */
package com.zenbefen.android.factory.simpleutil;

import android.text.Html;
import android.text.TextUtils;

/**
 * Turns an HTML article body into plain text, e.g. for reading aloud.
 */
public class HtmlUtil {

    /**
     * Drops tags (and script/style blocks), decodes entities and collapses whitespace; images
     * leave nothing behind. Null or empty input gives "".
     */
    public static String htmlDecode(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // (?is) makes the match case-insensitive and lets . cross lines; the lazy .*? with the \1
        // back-reference ends each block at its own closing tag.
        String cleaned = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
        String text = Html.fromHtml(cleaned).toString();
        // U+FFFC is the placeholder Html leaves for each <img>.
        text = text.replace("\uFFFC", "").replace('\u00A0', ' ');
        // Newlines from block tags collapse to single spaces as well, so paragraphs run together.
        return text.replaceAll("\\s+", " ").trim();
    }
}
