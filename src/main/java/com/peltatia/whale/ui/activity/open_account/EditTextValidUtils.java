package com.peltatia.whale.ui.activity.open_account;

import com.andreabaccega.widget.FormEditText;

public class EditTextValidUtils {

    /**
     * Tests every field, so each invalid one shows its error, and returns true only if all pass.
     */
    public static boolean getValidUtils(FormEditText... editTexts) {
        boolean allValid = true;
        for (FormEditText editText : editTexts) {
            // testValidity comes first so that && never skips it once a field has failed.
            allValid = editText.testValidity() && allValid;
        }
        return allValid;
    }
}
