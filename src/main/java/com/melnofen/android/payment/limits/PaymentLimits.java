/*
 * Per-country deposit limits and a few shared payment settings. The user's country code, read
 * through UserUtils on every isRegion call, selects a built-in minimum and maximum, which are
 * passed as defaults to PrefsUtil lookups. clampToMax and clampToMin parse both the amount and the
 * limit and return the limit in place of an amount outside it. For country codes without a rule
 * the amount passes through unchanged. The current deposit amount is a static string held in
 * memory.
 */
package com.melnofen.android.payment.limits;

import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.UserUtils;

public class PaymentLimits {

    /**
     * Static, so one value is shared across the process; it holds the string as given, unparsed.
     */
    private static String depositAmount = "0";

    public static Boolean isRegion(String type){
        // Exact, case-sensitive match of the user's country code against type.
        if (UserUtils.getCountry().equals(type)) {
            return true;
        }
        return false;
    }

    // Caps the amount at the configured maximum for the user's country; returns "" if it cannot be parsed
    public static String clampToMax(String amount) {
        // Null or empty input is returned as is, before any limit is read.
        if (CommonUtils.isNullOrEmpty(amount)) {
            return amount;
        }

        String maxValue = getMaxAmount();
        getMinAmount();

        Integer iAmount;
        Integer iMaxValue;
        Double dAmount;
        Double dMaxValue;

        // Whole-number parse: with the fallback max "500000", amount "600000" returns "500000",
        // "1200" returns "1200", and "12.5" throws and yields "".
        if (PaymentLimits.isRegion("ke")) {
            try {
                iAmount = Integer.parseInt(amount);
                // The limit is parsed as a double and truncated, so a stored max such as
                // "500000.0" still compares as 500000.
                iMaxValue = (int) Double.parseDouble(maxValue);
                return iAmount > iMaxValue ? iMaxValue + "" : amount;
            } catch (Exception e) {
                CommonUtils.logError(e, 351);
                return "";
            }
        }

        // Decimal amounts are accepted here; above the limit the max string is returned exactly as
        // stored, for example "500000.0".
        if (PaymentLimits.isRegion("gh")) {
            try {
                dAmount = Double.valueOf(amount);
                dMaxValue = Double.parseDouble(maxValue);
                return dAmount > dMaxValue ? maxValue : amount;
            } catch (Exception e) {
                CommonUtils.logError(e, 352);
                return "";
            }
        }

        if (PaymentLimits.isRegion("ug")) {
            try {
                iAmount = Integer.parseInt(amount);
                iMaxValue = (int) Double.parseDouble(maxValue);
                return iAmount > iMaxValue ? iMaxValue + "" : amount;
            } catch (Exception e) {
                CommonUtils.logError(e, 351);
                return "";
            }
        }

        if (PaymentLimits.isRegion("ng")) {
            try {
                iAmount = Integer.parseInt(amount);
                iMaxValue = (int) Double.parseDouble(maxValue);
                return iAmount > iMaxValue ? iMaxValue + "" : amount;
            } catch (Exception e) {
                CommonUtils.logError(e, 351);
                return "";
            }
        }

        // Any other country code returns the amount unchanged, even when it is not numeric.
        return amount;
    }

    // Raises the amount to the configured minimum for the user's country; returns "" if it cannot be parsed
    public static String clampToMin(String amount) {
        // Null or empty input is returned without reading any limit.
        if (CommonUtils.isNullOrEmpty(amount)) {
            return amount;
        }

        getMaxAmount();
        String minValue = getMinAmount();

        Integer iAmount;
        Integer iMinValue;
        Double dAmount;
        Double dMinValue;

        if (PaymentLimits.isRegion("ke")) {
            try {
                iAmount = Integer.parseInt(amount);
                iMinValue = (int) Double.parseDouble(minValue);
                return iAmount < iMinValue ? iMinValue + "" : amount;
            } catch (Exception e) {
                CommonUtils.logError(e, 351);
                return "";
            }
        }

        // Below the limit the min string itself is returned, so "0.5" becomes "1.0" with the
        // fallback minimum.
        if (PaymentLimits.isRegion("gh")) {
            try {
                dAmount = Double.valueOf(amount);
                dMinValue = Double.parseDouble(minValue);
                return dAmount < dMinValue ? minValue : amount;
            } catch (Exception e) {
                CommonUtils.logError(e, 352);
                return "";
            }
        }

        // With the fallback min "600", amount "250" returns "600" and "800" comes back unchanged.
        if (PaymentLimits.isRegion("ug")) {
            try {
                iAmount = Integer.parseInt(amount);
                iMinValue = (int) Double.parseDouble(minValue);
                return iAmount < iMinValue ? iMinValue + "" : amount;
            } catch (Exception e) {
                CommonUtils.logError(e, 351);
                return "";
            }
        }

        if (PaymentLimits.isRegion("ng")) {
            try {
                iAmount = Integer.parseInt(amount);
                iMinValue = (int) Double.parseDouble(minValue);
                return iAmount < iMinValue ? iMinValue + "" : amount;
            } catch (Exception e) {
                CommonUtils.logError(e, 351);
                return "";
            }
        }

        return amount;
    }

    /**
     * Starts from "1" for unlisted country codes, picks a per-country value, and passes it as the
     * default to PrefsUtil.getString2 under kPaymentMaxMumKey; the result may be whole or decimal,
     * which the clamp methods handle by parsing it as a double.
     */
    public static String getMaxAmount() {
        String defaultMax = "1";
        if (PaymentLimits.isRegion("ke")) {
            defaultMax = "500000";
        } else if (PaymentLimits.isRegion("gh")) {
            defaultMax = "500000.0";
        } else if (PaymentLimits.isRegion("ug")) {
            defaultMax = "400000";
        } else if (PaymentLimits.isRegion("ng")) {
            defaultMax = "9999999";
        }
        return PrefsUtil.getString2("kPaymentMaxMumKey", defaultMax);
    }

    /**
     * Same lookup as getMaxAmount but under kPaymentMinMumKey; ke and unlisted codes both fall
     * back to "1".
     */
    public static String getMinAmount() {
        String defaultMin = "1";
        if (PaymentLimits.isRegion("ke")) {
            defaultMin = "1";
        } else if (PaymentLimits.isRegion("gh")) {
            defaultMin = "1.0";
        } else if (PaymentLimits.isRegion("ug")) {
            defaultMin = "600";
        } else if (PaymentLimits.isRegion("ng")) {
            defaultMin = "100";
        }
        return PrefsUtil.getString2("kPaymentMinMumKey", defaultMin);
    }

    /**
     * The deposit amount last typed or handed in, which the quick-payment page reads. Starts as "0"
     * and changes only through setDepositAmount. isRegion does not read it.
     */
    public static String getDepositAmount() {
        return depositAmount;
    }

    /**
     * Reads kToggleStatusKey with "1" as the default and returns the string without parsing it.
     */
    public static String getToggleStatus() {
        return PrefsUtil.getString2("kToggleStatusKey", "1");
    }

    /**
     * Stores the string as given; no parsing or clamping happens here.
     */
    public static void setDepositAmount(String amount) {
        PaymentLimits.depositAmount = amount;
    }
}
