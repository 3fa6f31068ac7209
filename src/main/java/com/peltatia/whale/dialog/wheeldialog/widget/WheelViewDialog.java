/*
 * Wraps a Dialog inflated from wheel_dialog, which holds a title, a WheelView and a button. The
 * constructor builds an anonymous DialogWheelAdapter whose bindView forwards to this class's
 * abstract bindView, so subclasses supply the row views while the adapter holds the data. The
 * setters return this for chaining and act on the wheel at once; setItems and setLoop both move
 * the wheel back to the first item. A tap on the button dismisses the dialog first, then asks the
 * wheel for the data index of its middle row. The listener is called only when one is set and
 * there is data.
 */
package com.peltatia.whale.dialog.wheeldialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.peltatia.whale.R;
import com.peltatia.whale.dialog.wheeldialog.adapter.DialogWheelAdapter;

import java.util.List;

/**
 * 滚轮选择对话框: a title, a wheel of items and a confirm button. Subclasses build each row in
 * bindView; the button closes the dialog and reports the row in the middle of the wheel.
 */
public abstract class WheelViewDialog<T> {

    private Dialog mDialog;
    private TextView mTitle;
    private TextView mButton;
    private WheelView mWheelView;
    private DialogWheelAdapter<T> mAdapter;
    /**
     * This one style object is changed in place by setDialogStyle and then handed to the wheel
     * again, so the wheel rebuilds its background.
     */
    private WheelView.WheelViewStyle mStyle = new WheelView.WheelViewStyle();
    private OnDialogItemClickListener<T> mListener;

    public interface OnDialogItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public WheelViewDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.wheel_dialog);
        mTitle = (TextView) mDialog.findViewById(R.id.wheel_title);
        mButton = (TextView) mDialog.findViewById(R.id.wheel_button);
        mWheelView = (WheelView) mDialog.findViewById(R.id.wheel_view);
        // The adapter must exist before setWheelAdapter, because resetSelection reads its counts
        // right away.
        mAdapter = new DialogWheelAdapter<T>(context) {
            @Override
            public View bindView(int index, View convertView, ViewGroup container) {
                return WheelViewDialog.this.bindView(index, convertView, container);
            }
        };
        // The skin is set before the adapter. While the wheel still has zero size, setSkin only
        // stores the skin, and the background is built later in onSizeChanged.
        mWheelView.setSkin(WheelView.Skin.Holo);
        mWheelView.setWheelAdapter(mAdapter);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // This is a data index, not a list row. It is -1 when there are no items, which
                // the check below skips.
                int position = mWheelView.getCurrentPosition();
                if (mListener != null && position >= 0) {
                    mListener.onItemClick(position, getItem(position));
                }
            }
        });
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);

    public T getItem(int position) {
        return mAdapter.getItem(position);
    }

    public WheelViewDialog<T> setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Replaces the items and moves the wheel back to the first one.
     */
    public WheelViewDialog<T> setItems(List<T> items) {
        // resetSelection must come after setData, because it reads the new data count to place the
        // first item in the middle.
        mAdapter.setData(items);
        mWheelView.resetSelection();
        return this;
    }

    public WheelViewDialog<T> setButtonText(String text) {
        mButton.setText(text);
        return this;
    }

    /**
     * Colors the title bar, the button text and the wheel's selection lines.
     */
    public WheelViewDialog<T> setDialogStyle(int color) {
        mTitle.setBackgroundColor(color);
        mButton.setTextColor(color);
        mStyle.holoBorderColor = color;
        // Passing the style again makes the wheel rebuild its background with the new border
        // color.
        mWheelView.setStyle(mStyle);
        return this;
    }

    /**
     * Number of visible rows of the wheel.
     */
    public WheelViewDialog<T> setCount(int count) {
        // WheelView pads count/2 rows above and below the list; for example, 5 gives two rows on
        // each side of the middle one.
        mWheelView.setWheelSize(count);
        return this;
    }

    public WheelViewDialog<T> setLoop(boolean loop) {
        // WheelView.setLoop also resets the selection, so the wheel goes back to the first item.
        mWheelView.setLoop(loop);
        return this;
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener<T> listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }
}
