/*
 * Base adapter for the wheel picker. It holds the item list and a loop flag, and folds every
 * position back onto the list, so subclasses bind only real indices through bindView. Both setters
 * call notifyDataSetChanged so the attached view redraws.
 */
package com.peltatia.whale.dialog.wheeldialog.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮数据适配器. In loop mode the list repeats, so any position maps to position % size.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    private List<T> mList = new ArrayList<>();
    private boolean mLoop;

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
        notifyDataSetChanged();
    }

    /**
     * Number of real items, without the loop repeats.
     */
    public int getDataCount() {
        return mList.size();
    }

    @Override
    public int getCount() {
        // In loop mode with items, it reports Integer.MAX_VALUE rows so the wheel can scroll as if
        // it had no end. An empty list reports 0 even in loop mode.
        return mLoop && !mList.isEmpty() ? Integer.MAX_VALUE : mList.size();
    }

    @Override
    public T getItem(int position) {
        // With 5 items, position 12 gives item 12 % 5, which is item 2.
        return mList.get(position % mList.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the unfolded position, so each repeat of an item gets a different id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position % mList.size(), convertView, parent);
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
