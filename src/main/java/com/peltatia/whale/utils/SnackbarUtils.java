/*
 * Shows a long, multi-line snackbar at the bottom with white text and an action button. Two
 * overloads take an Activity or a Context and differ only in the background color resource. A zero
 * label id falls back to R.string.close, and a null listener is replaced by one that does nothing,
 * so an action label and a listener are always set.
 */
package com.peltatia.whale.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.peltatia.whale.R;

public class SnackbarUtils {

    private static final String TAG = "SnackbarUtils";

    public static void showSnackBar(Activity activity,
                                     String msg, int actionLabelStringId,
                                     ActionClickListener listener) {
        // A leading space is added to the message before display, and this Activity variant uses
        // the blue background.
        Snackbar bar = Snackbar.with(activity)
                .type(SnackbarType.MULTI_LINE)
                .duration(Snackbar.SnackbarDuration.LENGTH_LONG)
                .textColor(Color.WHITE)
                .backgroundDrawable(R.color.blue)
                .text(" " + msg)
                .position(Snackbar.SnackbarPosition.BOTTOM)
                .actionLabel(actionLabelStringId == 0 ? R.string.close : actionLabelStringId)
                .actionListener(listener == null ?
                        new ActionClickListener() {
                            // Clicking the default action runs no code.
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                            }
                        } :
                        listener);

        SnackbarManager.show(bar);
    }

    public static void showSnackBar(Context context,
                                    String msg, int actionLabelStringId,
                                    ActionClickListener listener) {
        // Uses the same settings as the Activity overload, except for the Indigo_colorPrimary
        // background.
        Snackbar bar = Snackbar.with(context)
                .type(SnackbarType.MULTI_LINE)
                .duration(Snackbar.SnackbarDuration.LENGTH_LONG)
                .textColor(Color.WHITE)
                .backgroundDrawable(R.color.Indigo_colorPrimary)
                .text(" " + msg)
                .position(Snackbar.SnackbarPosition.BOTTOM)
                .actionLabel(actionLabelStringId == 0 ? R.string.close : actionLabelStringId)
                .actionListener(listener == null ?
                        new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                            }
                        } :
                        listener);

        SnackbarManager.show(bar);
    }
}
