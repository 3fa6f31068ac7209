/*
 * Wheel background that draws the base first and then fills the middle row band with the style's
 * border color at low alpha. The band's position comes from the wheel size and the item height.
 */
package com.peltatia.whale.dialog.wheeldialog.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.peltatia.whale.dialog.wheeldialog.widget.WheelView;

/**
 * Common皮肤: the background with the middle (selected) row filled in a light tint of the border color.
 */
public class CommonDrawable extends WheelDrawable {

    private int mWheelSize;
    private int mItemH;
    private Paint mBandPaint = new Paint();

    public CommonDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        mWheelSize = wheelSize;
        mItemH = itemH;
        int c = style.holoBorderColor;
        // Keeps the red, green and blue of holoBorderColor but drops its own alpha for 0x30, which
        // is 48 out of 255.
        mBandPaint.setColor(Color.argb(0x30, Color.red(c), Color.green(c), Color.blue(c)));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Integer division picks the middle row. With wheelSize 5 and itemH 40, the top is 40 × 2
        // = 80 and the band spans 80 to 120. A wheelSize of 4 also gives row 2.
        int top = mItemH * (mWheelSize / 2);
        canvas.drawRect(0, top, mWidth, top + mItemH, mBandPaint);
    }
}
