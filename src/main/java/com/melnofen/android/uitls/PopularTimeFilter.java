/*
 * Rewrites the time fields of a JSON request body, putting beginTime and endTime as decimal
 * strings of epoch milliseconds. Each setter also removes the popular key. filterCodeOf turns a
 * filter name into a numeric code, and applyFilterCode maps a code to one of the three setters. A
 * JSONException is caught and passed to CommonUtils.logError.
 */
package com.melnofen.android.uitls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

public class PopularTimeFilter {

    public static void resetToNow(JSONObject body) {
        try {
            body.remove("popular");
            body.remove("endTime");
            // endTime is removed, leaving only a start time of now.
            body.put("beginTime", System.currentTimeMillis() + "");
        } catch (JSONException e) {
            CommonUtils.logError(e, 352);
        }
    }

    public static void setDayEndingFrom(JSONObject body, long fromTime) {
        Calendar todayend = Calendar.getInstance();
        todayend.setTimeInMillis(fromTime);
        // End of the same calendar day in the default time zone; milliseconds are kept, so
        // 10:15:30.250 ends at 23:59:59.250.
        todayend.set(Calendar.HOUR_OF_DAY, 23);
        todayend.set(Calendar.MINUTE, 59);
        todayend.set(Calendar.SECOND, 59);
        long end = todayend.getTimeInMillis();
        try {
            body.remove("popular");
            body.put("beginTime", fromTime + "");
            body.put("endTime", end + "");
        } catch (JSONException e) {
            CommonUtils.logError(e, 351);
        }
    }

    public static void setHoursFromNow(JSONObject body,int hours) {
        try {
            body.remove("popular");
            body.put("beginTime", System.currentTimeMillis() + "");
            body.put("endTime", CommonUtils.getTimeAfterHours(hours));
        } catch (JSONException e) {
            CommonUtils.logError(e, 351);
        }
    }


    public static int filterCodeOf(String filter_name) {
        int num =0;
        // Unknown names and null fall through to 0, because the literal is the receiver of equals;
        // matching is case-sensitive.
        if ("all".equals(filter_name)) num = 0;
        else if ("weekend".equals(filter_name)) num = 1;
        else if ("today".equals(filter_name)) num = 2;
        else if ("Monday".equals(filter_name)) num = 3;
        else if ("1h".equals(filter_name)) num = 4;
        else if ("Tuesday".equals(filter_name)) num = 5;
        else if ("3h".equals(filter_name)) num = 6;
        else if ("Wednesday".equals(filter_name)) num = 7;
        else if ("6h".equals(filter_name)) num =8;
        else if ("Thursday".equals(filter_name)) num = 9;
        else if ("12h".equals(filter_name)) num = 10;
        else if ("Friday".equals(filter_name)) num = 11;
        return num;
    }
    public static void applyFilterCode(JSONObject body,int code,long time){
        // Only codes 0 to 3 change the body; any other code leaves it as it is.
        switch (code){
            case 0: PopularTimeFilter.resetToNow(body); break;
            case 1: PopularTimeFilter.setHoursFromNow(body,6);break;
            case 2: PopularTimeFilter.setHoursFromNow(body, 12); break;
            case 3:PopularTimeFilter.setDayEndingFrom(body,time);break;
        }
    }
}
