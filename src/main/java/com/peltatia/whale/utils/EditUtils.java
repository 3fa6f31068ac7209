package com.peltatia.whale.utils;

import android.widget.EditText;

public class EditUtils {

    /** Puts the cursor after the last character, e.g. of a field pre-filled from the prefs. */
    public static void cursorFollow(EditText editText) {
        // For an empty field the length is 0, so the cursor goes to position 0.
        editText.setSelection(editText.getText().length());
    }
}
