/*
 * getValueByPath walks a dotted path down nested maps, and every typed getter builds on it. Each
 * getter checks the runtime class of the value it finds and returns the caller's default when the
 * value is missing or of a type it does not handle. Numbers are accepted only as Double or
 * Integer. Two separate helpers sit alongside: two-decimal amount formatting and a lookup from
 * sport id strings to drawable resources.
 */
package com.melnofen.android.common.util;

import android.text.TextUtils;

import com.melnofen.android.R;
import com.google.gson.internal.LinkedTreeMap;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Reads typed values from Gson LinkedTreeMap trees by dotted key paths.
 */
public class JsonMapUtils {
    /**
     * Rounds half up to exactly two decimals, e.g. 1.125 gives "1.13" and 3 gives "3.00". The
     * decimal separator comes from the default locale's format symbols.
     */
    public static String formatAmount(double amount) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(amount);
    }

    /**
     * Splits on literal dots and descends one map per segment, e.g. "a.b" on {a:{b:5}} yields 5. A
     * missing key gives null, and the next segment then returns null because null is not a map. A
     * non-map reached before the last segment also gives null. The final value is returned as it
     * is, of any type, including a map or list.
     */
    public static Object getValueByPath(LinkedTreeMap jsonMap, String path) {
        if (jsonMap == null || path == null || path.length() == 0) return null;

        String levels[] = path.split("\\.");
        Object result = jsonMap;
        for (int i = 0; i < levels.length; ++i) {
            if (!(result instanceof LinkedTreeMap)) {
                return null;
            }
            result = ((LinkedTreeMap) result).get(levels[i]);
        }
        return result;
    }

    /**
     * Only a real Boolean counts; the text "true" or a number yields defaultValue.
     */
    public static Boolean getBoolean(LinkedTreeMap jsonMap, String key, Boolean defaultValue) {
        Object obj = getValueByPath(jsonMap, key);
        if (obj == null || !(obj instanceof Boolean)) {
            return defaultValue;
        }
        return (Boolean) obj;
    }

    public static Double getDouble(LinkedTreeMap jsonMap, String key, Double defaultValue) {
        Object obj = getValueByPath(jsonMap, key);
        if (obj == null) {
            return defaultValue;
        } else if (obj instanceof Double || obj instanceof Integer) {
            // An Integer 3 becomes 3.0. Other Number types such as Long match neither test and
            // fall through to defaultValue.
            return ((Number) obj).doubleValue();
        } else if (obj instanceof String) {
            // Parsed only as a check; the default is returned either way.
            try {
                Double.valueOf(obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }

        return defaultValue;
    }

    public static Integer getInteger(LinkedTreeMap jsonMap, String key, Integer defaultValue) {
        Object obj = getValueByPath(jsonMap, key);
        if (obj == null) {
            return defaultValue;
        } else if (obj instanceof Integer) {
            return (Integer) obj;
        } else if (obj instanceof Double) {
            // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2. The long result
            // is then narrowed to int.
            return (int) Math.round((Double) obj);
        } else if (obj instanceof String) {
            // Parsed only as a check; the default is returned either way.
            try {
                Integer.valueOf(obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }

        return defaultValue;
    }

    /**
     * Missing or unsupported values come back as the empty string rather than null.
     */
    public static String getString(LinkedTreeMap jsonMap, String key) {
        return getStringOrDefault(jsonMap, key, "");
    }

    public static String getStringOrDefault(LinkedTreeMap jsonMap, String key, String defaultValue) {
        Object obj = getValueByPath(jsonMap, key);
        if (obj == null) {
            return defaultValue;
        } else if (obj instanceof String) {
            return obj.toString();
        } else if (obj instanceof Double) {
            // Doubles lose their fraction here, e.g. 12.6 gives "13" and 12.0 gives "12";
            // getStringKeepDecimals keeps it.
            return (int) Math.round((Double) obj) + "";
        } else if (obj instanceof Integer) {
            return ((int) obj) + "";
        }
        // Booleans, maps, lists and any other type fall back to defaultValue.
        return defaultValue;
    }

    public static String getStringKeepDecimals(LinkedTreeMap jsonMap, String key, String defaultValue) {
        Object obj = getValueByPath(jsonMap, key);
        if (obj == null) {
            return defaultValue;
        } else if (obj instanceof String) {
            return obj.toString();
        } else if (obj instanceof Double) {
            // Uses Double.toString formatting: 12.0 gives "12.0", 12.5 gives "12.5", and 1.0E7 or
            // larger uses exponent form such as "1.0E7".
            return obj + "";
        } else if (obj instanceof Integer) {
            return ((int) obj) + "";
        }
        return defaultValue;
    }

    //根据球种id获取显示的图片
    public static int getSportIconRes(String sportId) {
        // Null or empty ids, and any id not listed below, map to ic_s1, the same icon as
        // "sr:sport:1". Matching is exact and case-sensitive.
        if (TextUtils.isEmpty(sportId)) {
            return R.drawable.ic_s1;
        }

        if (sportId.equals("sr:sport:1")) {
            return R.drawable.ic_s1;
        } else if (sportId.equals("sr:sport:2")) {
            return R.drawable.ic_s2;
        } else if (sportId.equals("sr:sport:21")) {
            return R.drawable.ic_s3;
        } else if (sportId.equals("sr:sport:12")) {
            return R.drawable.ic_s4;
        } else if (sportId.equals("sr:sport:5")) {
            return R.drawable.ic_s5;
        } else if (sportId.equals("sr:sport:20")) {
            return R.drawable.ic_s6;
        } else if (sportId.equals("sr:sport:22")) {
            return R.drawable.ic_s7;
        } else if (sportId.equals("sr:sport:4")) {
            return R.drawable.ic_s8;
        } else if (sportId.equals("sr:sport:23")) {
            return R.drawable.ic_s9;
        } else {
            return R.drawable.ic_s1;
        }
    }
}
