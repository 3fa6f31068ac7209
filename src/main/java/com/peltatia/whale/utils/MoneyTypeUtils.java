/*
 * Turns the stored CurrentMoneyUnit preference into a currency symbol and into Chinese labels for
 * Canadian or US dollars.
 */
package com.peltatia.whale.utils;

import com.peltatia.whale.data.Utility;

public class MoneyTypeUtils {

    public static String getCurrentMoneyUnit() {
        String currentMoneyUnit = Utility.getPref("CurrentMoneyUnit");

        // A missing or empty preference defaults to "$", which also keeps a null string out of the
        // switch.
        if (IsEmptyUtils.isEmpty(currentMoneyUnit)) {
            return "$";
        } else {
            String result;
            switch (currentMoneyUnit) {
                case "USD":
                    result = "$";
                    break;
                case "CAD":
                    result = "C$";
                    break;
                default:
                    result = "$";
                    break;
            }

            return result;
        }
    }

    public static String getCurrentMoneyDesc() {
        // Only "C$" contains "C", so CAD selects the Canadian-dollar label and every other unit
        // the US-dollar one.
        return getCurrentMoneyUnit().contains("C") ? "(加币)" : "(美元)";
    }

    public static String getCurrentMoneyDesc2() {
        return getCurrentMoneyUnit().contains("C") ? "加币" : "美元";
    }

}
