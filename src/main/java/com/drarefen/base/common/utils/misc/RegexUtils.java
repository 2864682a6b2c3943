/*
 * Matches http, https or ftp URLs with a host, an optional port and a space-free path; null is
 * false.
 */
package com.drarefen.base.common.utils.misc;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[\\w.-]+(:\\d+)?(/\\S*)?$", Pattern.CASE_INSENSITIVE);

    public static boolean isURL(CharSequence input) {
        return input != null && URL.matcher(input).matches();
    }
}
