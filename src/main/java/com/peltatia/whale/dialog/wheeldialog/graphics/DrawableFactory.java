/*
 * Selects a wheel's background drawable by skin. Common and Holo use drawables sized by wheel size
 * and item height, and any other skin gets a WheelDrawable built only from width, height and
 * style.
 */
package com.peltatia.whale.dialog.wheeldialog.graphics;

import android.graphics.drawable.Drawable;

import com.peltatia.whale.dialog.wheeldialog.widget.WheelView;

/**
 * 背景绘制工厂
 */
public class DrawableFactory {
    public static Drawable createDrawable(WheelView.Skin skin, int width, int height,
                                          WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        if (skin.equals(WheelView.Skin.Common)) {
            return new CommonDrawable(width, height, style, wheelSize, itemH);
        } else if (skin.equals(WheelView.Skin.Holo)) {
            return new HoloDrawable(width, height, style, wheelSize, itemH);
        }

        return new WheelDrawable(width, height, style);
    }
}
