package d.a.a.a.m;

import android.content.Context;
import android.text.style.CharacterStyle;

import common.text.highlight.KeywordHighlighter;

/**
 * Another name of the keyword highlighter: {@code a} is {@link KeywordHighlighter#highlight}.
 */
public class m {

    public static CharSequence a(Context context, String text, String keyword, int color, CharacterStyle style) {
        return KeywordHighlighter.highlight(context, text, keyword, color, style);
    }
}
