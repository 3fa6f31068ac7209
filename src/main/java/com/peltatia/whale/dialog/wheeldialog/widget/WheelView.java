package com.peltatia.whale.dialog.wheeldialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.peltatia.whale.R;
import com.peltatia.whale.dialog.wheeldialog.adapter.BaseWheelAdapter;
import com.peltatia.whale.dialog.wheeldialog.graphics.DrawableFactory;

/**
 * 滚轮控件: a ListView that shows mWheelSize rows and snaps the nearest row into the middle one,
 * which is the selected row. Top and bottom padding let the first and last rows reach the middle.
 */
public class WheelView extends ListView implements AbsListView.OnScrollListener {

    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int backgroundColor = Color.WHITE;
        public int holoBorderColor = Color.LTGRAY;
    }

    private BaseWheelAdapter<?> mAdapter;
    private int mItemH;
    private int mWheelSize = 5;
    private int mSelection;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemH = getResources().getDimensionPixelSize(R.dimen.wheel_item_height);
        // Rows may draw into the padding, so the rows above and below the middle stay visible.
        setClipToPadding(false);
        setDivider(null);
        // A transparent selector keeps touched rows from being highlighted.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(this);
        setWheelSize(mWheelSize);
    }

    public void setWheelAdapter(BaseWheelAdapter<?> adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
        resetSelection();
    }

    /**
     * Number of visible rows; odd, so that one row is in the middle.
     */
    public void setWheelSize(int wheelSize) {
        mWheelSize = wheelSize;
        // Half the rows, rounded down, fit above and below the middle, e.g. size 5 with 40 px rows
        // gives 2 * 40 = 80 px each side. An even size leaves no single middle row.
        int pad = mItemH * (wheelSize / 2);
        setPadding(0, pad, 0, pad);
        requestLayout();
    }

    public void setLoop(boolean loop) {
        // The adapter must already be set, as setWheelAdapter does.
        mAdapter.setLoop(loop);
        resetSelection();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        updateBackground(getWidth(), getHeight());
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        updateBackground(getWidth(), getHeight());
    }

    /**
     * Puts the first item in the middle row; when looping, a copy of it far from both ends.
     */
    public void resetSelection() {
        int size = mAdapter.getDataCount();
        // When looping, the adapter reports more rows than data. Starting at a multiple of size
        // near Integer.MAX_VALUE / 2 keeps index % size at 0 and leaves room to scroll either way,
        // e.g. size 10 gives 1073741820. Otherwise the start is 0.
        mSelection = mAdapter.getCount() > size ? Integer.MAX_VALUE / 2 / size * size : 0;
        setSelection(mSelection);
    }

    /**
     * Index in the data of the row in the middle, or -1 when there is no data.
     */
    public int getCurrentPosition() {
        int size = mAdapter.getDataCount();
        // The modulo maps a looping index back into the data.
        return size == 0 ? -1 : mSelection % size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always exactly mWheelSize rows, whatever the parent asks, e.g. 5 rows of
        // 40 px give 200 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemH * mWheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground(w, h);
        // The list places a selection below its top padding as measured, so place it again now.
        setSelection(mSelection);
    }

    private void updateBackground(int w, int h) {
        // Before the first layout the size is 0; onSizeChanged builds the background later.
        if (w > 0 && h > 0) {
            setBackground(DrawableFactory.createDrawable(mSkin, w, h, mStyle, mWheelSize, mItemH));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Snapping runs only once scrolling stops. The snap's own scroll ends idle too, and then
        // finds an offset of 0.
        if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
            return;
        }
        // Snap: the row nearest to the middle becomes the selection and is scrolled to it.
        int center = getHeight() / 2;
        int offset = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Distance of the row's centre from the view's centre, negative above it.
            int d = (child.getTop() + child.getBottom()) / 2 - center;
            if (Math.abs(d) < Math.abs(offset)) {
                offset = d;
                // This is an adapter position, so it may be a looping index.
                mSelection = getFirstVisiblePosition() + i;
            }
        }
        if (offset != 0) {
            // Scrolls the nearest row into the middle over 200 ms.
            smoothScrollBy(offset, 200);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
