/*
 * Wheel background that draws the base first and then draws two lines in the border color, at the
 * top and bottom edges of the middle row.
 */
package com.peltatia.whale.dialog.wheeldialog.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.peltatia.whale.dialog.wheeldialog.widget.WheelView;

/**
 * Holo皮肤: the background with a line in the border color above and below the middle (selected) row.
 */
public class HoloDrawable extends WheelDrawable {

    private int mWheelSize;
    private int mItemH;
    private Paint mLinePaint = new Paint();

    public HoloDrawable(int width, int height, WheelView.WheelViewStyle style, int wheelSize, int itemH) {
        super(width, height, style);
        mWheelSize = wheelSize;
        mItemH = itemH;
        mLinePaint.setColor(style.holoBorderColor);
        // The three-pixel stroke is centered on each line, so it spreads across both sides of the
        // row edge.
        mLinePaint.setStrokeWidth(3);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // With wheelSize 3 and itemH 50, the top is 50 × 1 = 50, so the lines fall at y = 50 and y
        // = 100.
        int top = mItemH * (mWheelSize / 2);
        canvas.drawLine(0, top, mWidth, top, mLinePaint);
        canvas.drawLine(0, top + mItemH, mWidth, top + mItemH, mLinePaint);
    }
}
