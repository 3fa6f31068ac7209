/*
 * Builds storage keys from the current millisecond time plus eight random lowercase letters,
 * optionally prefixed by a type folder such as "image/".
 */
package com.peltatia.whale.utils;

public class RandomFileKeyUtils {

    public static String getRandomFileKey(String fileType) {
        StringBuilder randomWord   = new StringBuilder();
        for (int x = 0; x < 8; x++) {
            // Math.random() * 26 lies in [0, 26), so truncating after adding 'a' yields 'a'
            // through 'z'.
            char randomChar = (char)(Math.random() * 26  + 'a');
            randomWord.append(randomChar);
        }
        return  fileType + "/" + System.currentTimeMillis() + randomWord;
    }

    public static String getRandomFileKey() {
        StringBuilder randomWord   = new StringBuilder();
        for (int x = 0; x < 8; x++) {
            char randomChar = (char)(Math.random() * 26  + 'a');
            randomWord.append(randomChar);
        }
        // The leading empty string makes the expression string concatenation, because a long
        // cannot be added to a StringBuilder.
        return "" +  System.currentTimeMillis() + randomWord;
    }
}
