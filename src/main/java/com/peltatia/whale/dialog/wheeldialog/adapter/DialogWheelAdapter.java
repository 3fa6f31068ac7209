/*
 * Base wheel adapter for dialogs: it holds the Context given at construction and leaves bindView
 * abstract, so each subclass builds its own item views.
 */
package com.peltatia.whale.dialog.wheeldialog.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给Dialog中使用
 */
public abstract class DialogWheelAdapter<T> extends BaseWheelAdapter<T> {

    private Context mContext;

    public DialogWheelAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public abstract View bindView(int index, View convertView, ViewGroup container);
}
