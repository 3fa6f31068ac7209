package com.peltatia.whale.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

/**
 * Badge layout whose badge can be dragged away (the drag-dismiss delegate is told). Touches this
 * layout handles, e.g. a drag of the badge, are passed on to the OnGvooTouchListener.
 */
public class GvooRelativeLayout extends BGABadgeRelativeLayout {

    public interface OnGvooTouchListener {
        void onTouch(MotionEvent event);
    }

    private OnGvooTouchListener mOnGvooTouchListener;

    public GvooRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the user drag the badge.
        getBadgeViewHelper().setDragable(true);
    }

    public void setOnGvooTouchListener(OnGvooTouchListener listener) {
        mOnGvooTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so the badge helper sees the touch before the listener does.
        boolean handled = super.onTouchEvent(event);
        // Only handled touches are passed on, so the listener gets the up for every down it saw.
        if (handled && mOnGvooTouchListener != null) {
            mOnGvooTouchListener.onTouch(event);
        }
        return handled;
    }
}
