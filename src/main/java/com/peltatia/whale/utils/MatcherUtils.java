/*
 * Reports whether the entire content matches the given regex, compiled on each call; the pattern
 * \d+ accepts 12 but rejects 12a.
 */
package com.peltatia.whale.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherUtils {

    public static boolean getCheckResult(String check, String content) {
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(content);
        return matcher.matches();
    }
}
