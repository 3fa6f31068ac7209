/*
 * Builds one wheel row: a frame as tall as the wheel_item_height dimension, holding a single-line
 * dark gray TextView centred in it. setText only replaces that label.
 */
package com.peltatia.whale.dialog.wheeldialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltatia.whale.R;

/**
 * 滚轮的一行: a centred single-line text, one wheel row high.
 */
public class WheelItem extends FrameLayout {

    private TextView mText;

    public WheelItem(Context context) {
        super(context);
        // List-style layout params, because the row is placed by a ListView. WheelView reads the
        // same dimension for its row height, so rows line up with its padding and snapping.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.wheel_item_height)));
        mText = new TextView(context);
        // This size is in sp, the TextView default unit.
        mText.setTextSize(16);
        mText.setTextColor(Color.parseColor("#333333"));
        mText.setSingleLine();
        addView(mText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }
}
