/*
 * Highlights a page indicator: the dot at index progress turns red and all others white, so three
 * dots with progress 1 light only the middle one, and an out-of-range index leaves every dot
 * white.
 */
package com.peltatia.whale.utils;

import android.widget.ImageView;

import com.peltatia.whale.R;

public class ImageDotUtils {

    public static void SetDotRight(ImageView[] dots, int  progress) {
        for (int x = 0; x < dots.length; x++) {
            if (x == progress) {
                dots[x].setBackgroundResource(R.drawable.dot_red);
            } else {
                dots[x].setBackgroundResource(R.drawable.dot_white);
            }
        }
    }

}
