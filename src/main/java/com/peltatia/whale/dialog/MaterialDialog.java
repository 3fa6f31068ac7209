/*
 * Wraps a Dialog built from view_material_dialog. The constructor lays out the dialog and looks up
 * its title, message, content frame and two buttons once. Every setter returns this, so calls
 * chain before show(). The text setters hide their view when given null or empty text and show it
 * otherwise.
 */
package com.peltatia.whale.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltatia.whale.R;

/**
 * Fluent dialog: optional title, message, custom content view and two buttons. The buttons do not
 * close the dialog by themselves; their listeners call dismiss().
 */
public class MaterialDialog {

    private final Dialog mDialog;
    private final TextView mTitleView;
    private final TextView mMessageView;
    private final FrameLayout mContentLayout;
    private final Button mPositiveButton;
    private final Button mNegativeButton;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        // This must run before setContentView, because Android refuses to request a window feature
        // after the content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.view_material_dialog);
        mTitleView = (TextView) mDialog.findViewById(R.id.md_title);
        mMessageView = (TextView) mDialog.findViewById(R.id.md_message);
        mContentLayout = (FrameLayout) mDialog.findViewById(R.id.md_content);
        mPositiveButton = (Button) mDialog.findViewById(R.id.md_positive);
        mNegativeButton = (Button) mDialog.findViewById(R.id.md_negative);
    }

    public MaterialDialog setTitle(String title) {
        return setText(mTitleView, title);
    }

    public MaterialDialog setMessage(String message) {
        return setText(mMessageView, message);
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        // Replaces any earlier listener. Empty text hides the button, but the button keeps its
        // listener.
        mPositiveButton.setOnClickListener(listener);
        return setText(mPositiveButton, text);
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeButton.setOnClickListener(listener);
        return setText(mNegativeButton, text);
    }

    public MaterialDialog setContentView(View view) {
        // Clears the frame first, so a second call replaces the content instead of stacking a new
        // view on the old one.
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // This also runs the listener given to setOnDismissListener.
        mDialog.dismiss();
    }

    private MaterialDialog setText(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty accepts null. For example, setTitle(null) or setTitle("") makes the
        // title GONE, while setTitle("Hi") makes it VISIBLE.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }
}
