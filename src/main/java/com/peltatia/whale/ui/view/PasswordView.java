/*
 * Inflates view_password, then fills its box row with six bordered, equally wide TextViews and its
 * key area with rows of three keys built from KEYS. Every key tap goes through onKey, which edits
 * the digit buffer and redraws all boxes from the buffer length. It calls the finish listener when
 * six digits are held. The cancel icon and the forgot link are only handed out through getters, so
 * the host attaches their clicks.
 */
package com.peltatia.whale.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.global.OnPasswordInputFinish;

/**
 * Six-digit transaction password pad: six boxes, a close icon, a "forgot" link and a number
 * keypad. When the sixth digit is entered the OnPasswordInputFinish listener is called.
 */
public class PasswordView extends LinearLayout {

    private static final int LENGTH = 6;
    private static final String DELETE = "删除";
    /**
     * Twelve keys make four rows of three. The empty string is a blank spacer under 7, 0 sits
     * under 8, and delete sits under 9.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    /**
     * Digits typed so far; the length stays between 0 and LENGTH.
     */
    private final StringBuilder mPassword = new StringBuilder();
    private final TextView[] mBoxes = new TextView[LENGTH];
    private final ImageView mCancelImageView;
    private final TextView mForgetTextView;
    private OnPasswordInputFinish mOnFinishInput;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_password, this);
        mCancelImageView = (ImageView) findViewById(R.id.pv_cancel);
        mForgetTextView = (TextView) findViewById(R.id.pv_forget);

        LinearLayout boxes = (LinearLayout) findViewById(R.id.pv_boxes);
        for (int i = 0; i < LENGTH; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.GRAY);
            mBoxes[i] = new TextView(context);
            mBoxes[i].setGravity(Gravity.CENTER);
            mBoxes[i].setTextColor(Color.BLACK);
            mBoxes[i].setBackgroundDrawable(border);
            // Width 0 with weight 1 splits the row into six equal boxes.
            boxes.addView(mBoxes[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        LinearLayout keys = (LinearLayout) findViewById(R.id.pv_keys);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at every third key, i = 0, 3, 6 and 9, so row is never null when a
            // key is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                // 52dp rounded to pixels; for example, at density 3 this is 156 + 0.5, which
                // truncates to 156.
                keys.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (52 * density + 0.5f)));
            }
            final String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setTextSize(20);
            keyView.setTextColor(Color.BLACK);
            keyView.setGravity(Gravity.CENTER);
            // The blank spacer gets no fill and, below, no click listener.
            keyView.setBackgroundColor(key.isEmpty() ? Color.TRANSPARENT : Color.WHITE);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            // 1px gaps on the left, top and right separate the keys.
            params.setMargins(1, 1, 1, 0);
            row.addView(keyView, params);
            if (!key.isEmpty()) {
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
            }
        }
    }

    private void onKey(String key) {
        if (DELETE.equals(key)) {
            if (mPassword.length() > 0) {
                // Delete on an empty buffer changes nothing, but the boxes are still redrawn.
                mPassword.deleteCharAt(mPassword.length() - 1);
            }
        } else if (mPassword.length() < LENGTH) {
            mPassword.append(key);
        } else {
            // A digit typed when six are already held returns before the redraw, so the listener
            // is not called again.
            return;
        }
        for (int i = 0; i < LENGTH; i++) {
            // Boxes show a dot, never the digit: after 3 digits, boxes 0 to 2 show dots and boxes
            // 3 to 5 are blank.
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
        if (mPassword.length() == LENGTH && mOnFinishInput != null) {
            // This fires each time the length reaches six; deleting one digit and typing another
            // fires it again.
            mOnFinishInput.inputFinish();
        }
    }

    public ImageView getCancelImageView() {
        return mCancelImageView;
    }

    public TextView getForgetTextView() {
        return mForgetTextView;
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        mOnFinishInput = onFinishInput;
    }

    public String getStrPassword() {
        // Returns 0 to 6 digits, depending on how far the input has got.
        return mPassword.toString();
    }
}
