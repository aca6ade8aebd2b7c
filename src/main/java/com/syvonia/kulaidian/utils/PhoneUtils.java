package com.syvonia.kulaidian.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Phone numbers, and the pinyin letters that contacts and music are sorted and grouped by.
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    /**
     * The pinyin letter of the text's first character, as the music list's letter headers and
     * side bar use it ("周杰伦" gives "Z").
     */
    public static String getPinyin(String text) {
        String key = toSortKey(text);
        return key.isEmpty() ? key : key.substring(0, 1);
    }

    /**
     * One upper-case letter for each character: a Chinese character's pinyin initial, a Latin
     * letter itself, and '#' for anything else ("张3a" gives "Z#A").
     */
    public static String toSortKey(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder key = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            key.append(initialOf(text.charAt(i)));
        }
        return key.toString();
    }

    public static String toCompareKey(String text) {
        return toSortKey(text);
    }

    public static String toInitialKey(String text) {
        return toSortKey(text);
    }

    private static char initialOf(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && !pinyin[0].isEmpty()) {
            return pinyin[0].toUpperCase(Locale.ROOT).charAt(0);
        }
        return '#';
    }
}
