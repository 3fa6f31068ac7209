package com.peltatia.whale.utils;

/**
 * Des: 属性动画工具
 */

public class ValueUtil {

    /**
     * Linearly interpolates between two numbers.
     *
     * @param fraction   The value to estimate between the two endpoints
     * @param startValue The beginning value
     * @param endValue   The end value
     * @return Float     The linearly interpolated value corresponding to fraction
     */
    public static Float evalute(float fraction, Number startValue, Number endValue) {
        float start = startValue.floatValue();
        // Fraction 0 returns start and 1 returns end; values outside 0..1 extrapolate past the
        // endpoints.
        return (endValue.floatValue() - start) * fraction + start;
    }

    public static Object evaluateColor(float fraction, Object startColor, Object endColor) {
        // Unboxes Integer colors packed as ARGB; shift binds tighter than the mask, so this reads
        // the top byte.
        int startAlpha = (Integer) startColor >> 24 & 0xff;
        int startR = ((Integer) startColor >> 16) & 0xff;
        int startG = ((Integer) startColor >> 8) & 0xff;
        int startB = ((Integer) startColor) & 0xff;

        int endAlpha = (Integer) endColor >> 24 & 0xff;
        int endR = ((Integer) endColor >> 16) & 0xff;
        int endG = ((Integer) endColor >> 8) & 0xff;
        int endB = ((Integer) endColor) & 0xff;
        // Each channel is interpolated separately and reassembled; e.g. red 0 to 255 at fraction
        // 0.5 gives 127, since the cast truncates.
        return (int) ((endAlpha - startAlpha) * fraction) + startAlpha << 24 |
                (int) ((endR - startR) * fraction) + startR << 16 |
                (int) ((endG - startG) * fraction) + startG << 8 |
                (int) ((endB - startB) * fraction) + startB;
    }
}
