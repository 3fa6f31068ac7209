/*
 * Static helpers over the app context from BaseLocalApplication. They cover string, int and
 * boolean preferences in one private "whale" preferences file, Java-serialized objects in private
 * files, rounding to one decimal, and keyboard and toast helpers. The preferences are looked up
 * again on every call rather than cached.
 */
package com.peltatia.whale.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peltatia.whale.controller.app.BaseLocalApplication;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Preferences, objects kept in the app's private files, keyboard and toast helpers.
 */
public class Utility {

    private static SharedPreferences prefs() {
        return BaseLocalApplication.getmContext().getSharedPreferences("whale", Context.MODE_PRIVATE);
    }

    /** "" when the key is missing. */
    public static String getPref(String key) {
        return prefs().getString(key, "");
    }

    public static int getPref(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static boolean getPref(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void storePref(String key, String value) {
        // apply() writes to disk in the background, but a getPref in the same process sees the new
        // value at once.
        prefs().edit().putString(key, value).apply();
    }

    public static void storePref(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void storePref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Removes every preference. */
    public static void cleanPref() {
        // This also clears CurrentMoneyUnit. After that, Model.FundDetail.getCurrentUnitCost falls
        // back to unitCost.
        prefs().edit().clear().apply();
    }

    /** Stores a Serializable value in the private file named key. */
    public static void writeObject(String key, Object value) throws IOException {
        // MODE_PRIVATE replaces any existing file of that name. The value must be Serializable, or
        // writeObject throws a NotSerializableException, which is an IOException. The
        // try-with-resources block closes the stream even when the write fails.
        try (ObjectOutputStream out = new ObjectOutputStream(
                BaseLocalApplication.getmContext().openFileOutput(key, Context.MODE_PRIVATE))) {
            out.writeObject(value);
        }
    }

    public static Object readObject(String key) throws IOException, ClassNotFoundException {
        // A missing file throws FileNotFoundException. The caller has to cast the result to the
        // type that was written.
        try (ObjectInputStream in = new ObjectInputStream(BaseLocalApplication.getmContext().openFileInput(key))) {
            return in.readObject();
        }
    }

    public static double roundOneDecimals(double value) {
        // Rounds half up on the scaled value. For example, 2.36 becomes 23.6, rounds to 24 and
        // returns 2.4, while -1.25 becomes -12.5, rounds to -12 and returns -1.2.
        return Math.round(value * 10) / 10.0;
    }

    /** The keyboard closes when the field's editor action (done, next...) is pressed. */
    public static void setEditTextDismissKeyboard(EditText editText, final Activity activity) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard(activity);
                // Returning false leaves the action unconsumed, so the field's usual handling,
                // such as moving focus on next, still runs after the keyboard hides.
                return false;
            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard closes whichever field in the window
        // has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
