package common.text.highlight;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

/**
 * Colours each place where a keyword stands in a text.
 */
public class KeywordHighlighter {

    protected KeywordHighlighter() {
    }

    /**
     * @param style a further style for the keyword, or null
     */
    public static CharSequence highlight(Context context, String text, String keyword, @ColorRes int color,
                                         CharacterStyle style) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int colorValue = ContextCompat.getColor(context, color);
        for (int start = text.indexOf(keyword); start >= 0; start = text.indexOf(keyword, start + keyword.length())) {
            int end = start + keyword.length();
            spannable.setSpan(new ForegroundColorSpan(colorValue), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (style != null) {
                spannable.setSpan(CharacterStyle.wrap(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
