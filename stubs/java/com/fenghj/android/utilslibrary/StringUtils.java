// Stand-in for com.fenghj.android.utilslibrary.StringUtils (fenghj utilslibrary, served by no registry):
// emptiness checks and regexes for mobile numbers, e-mail and emoji.
package com.fenghj.android.utilslibrary;

import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 11 digits starting with 1. */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    /** A mainland China mobile number: 1, then 3-9, then 9 digits. */
    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && EMAIL.matcher(input).matches();
    }

    /** True when the text holds an emoji (pictographs, dingbats, symbols, joiners and variation selectors). */
    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (cp >= 0x1F000 && cp <= 0x1FAFF || cp >= 0x2600 && cp <= 0x27BF || cp >= 0x2300 && cp <= 0x23FF
                    || cp >= 0x2B00 && cp <= 0x2BFF || cp >= 0x2190 && cp <= 0x21FF || cp == 0x200D
                    || cp == 0xFE0F || cp == 0x20E3 || cp == 0x3030 || cp == 0x303D || cp == 0x00A9 || cp == 0x00AE
                    || cp == 0x2122 || cp >= 0xE000 && cp <= 0xF8FF) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
