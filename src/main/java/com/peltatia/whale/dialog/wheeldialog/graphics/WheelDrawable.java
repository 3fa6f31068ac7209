/*
 * Paints the wheel background as one rectangle in the style's background color. The color is
 * copied into the paint once, in the constructor, so later edits to the style do not reach this
 * drawable. The rectangle uses the width and height given at construction rather than the
 * drawable's bounds, so a resized view needs a new drawable.
 */
package com.peltatia.whale.dialog.wheeldialog.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.peltatia.whale.dialog.wheeldialog.widget.WheelView;

/**
 * 滚轮背景: a plain fill in the style's background color.
 */
public class WheelDrawable extends Drawable {

    protected int mWidth;
    protected int mHeight;
    protected WheelView.WheelViewStyle mStyle;
    private Paint mBgPaint = new Paint();

    public WheelDrawable(int width, int height, WheelView.WheelViewStyle style) {
        mWidth = width;
        mHeight = height;
        mStyle = style;
        mBgPaint.setColor(style.backgroundColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, mWidth, mHeight, mBgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the background color is.
        return PixelFormat.TRANSLUCENT;
    }
}
