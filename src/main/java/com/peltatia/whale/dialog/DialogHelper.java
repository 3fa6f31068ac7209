/*
 * Builds and shows two kinds of MaterialDialog from an Activity: a message dialog with confirm and
 * cancel buttons, and a tappable list of strings. Both fall back to empty text for a missing title
 * or message, and both dismiss the dialog themselves after passing a click on to the caller's
 * callback.
 */
package com.peltatia.whale.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltatia.whale.utils.IsEmptyUtils;

public class DialogHelper {

    public static void showMessageDialog(final Activity context, final String title, final String message, final Runnable onClickCallback) {
        // When the Activity is empty, nothing is built or shown, so the callback can never run.
        if (IsEmptyUtils.isEmpty(context)) {
            return;
        }
        final MaterialDialog materialDialog = new MaterialDialog(context);
        materialDialog.setTitle(IsEmptyUtils.isEmpty(title) ? "" : title)
                .setMessage(IsEmptyUtils.isEmpty(message) ? "" : message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before dismiss, so it runs while the dialog is still
                        // open; with a null callback the button just closes the dialog.
                        if (!IsEmptyUtils.isEmpty(onClickCallback)) {
                            onClickCallback.run();
                        }
                        materialDialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
    }

    /**
     * Returns the shown dialog so the caller can dismiss it early, or null without building
     * anything when IsEmptyUtils reports the context or adapter as empty.
     */
    public static MaterialDialog showItemDialog(final Activity context, final String title, final ArrayAdapter<String> itemAdapter, final AdapterView.OnItemClickListener onItemClickListener) {
        if (IsEmptyUtils.isEmpty(context, itemAdapter)) {
            return null;
        }
        final ListView itemList = new ListView(context);
        itemList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 8dp of vertical padding to pixels, rounded to the nearest pixel: at density
        // 2.75, 8 × 2.75 + 0.5 = 22.5, which truncates to 22 px.
        int padding = (int) (8.0f * scale + 0.5f);
        itemList.setPadding(0, padding, 0, padding);
        itemList.setDividerHeight(0);
        itemList.setAdapter(itemAdapter);
        final MaterialDialog materialDialog = new MaterialDialog(context)
                .setTitle(IsEmptyUtils.isEmpty(title) ? "" : title)
                .setContentView(itemList)
                .setCanceledOnTouchOutside(true);
        // Without a listener, tapping a row does nothing and the dialog stays open until it is
        // dismissed some other way, such as by a touch outside.
        if (!IsEmptyUtils.isEmpty(onItemClickListener)) {
            itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                    materialDialog.dismiss();
                }
            });
        }
        materialDialog.show();

        return materialDialog;
    }

}
