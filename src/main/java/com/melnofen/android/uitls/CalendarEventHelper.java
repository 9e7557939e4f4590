/*
 * Opens the system calendar's insert screen prefilled with an event, after checking the inputs.
 */
package com.melnofen.android.uitls;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;

public class CalendarEventHelper {

    /**
     * Returns false only when a check fails; begin and end are epoch milliseconds, and location
     * may be null.
     */
    public static boolean addCalendarEvent(Context context,String title,String location,String description,long begin,long end){
        if(context==null){
            return false;
        }

        if(title==null||description==null){
            return false;
        }
        if(begin<=0||end<=0){
            return false;
        }

        try {
            // AVAILABILITY_BUSY shows the event's time as busy in the calendar.
            Intent intent= new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
                        .putExtra(CalendarContract.Events.TITLE, title)
                        .putExtra(CalendarContract.Events.DESCRIPTION, description)
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            context.startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
        }
        // Returns true even when startActivity threw and was caught, so true means the inputs
        // passed, not that an editor opened.
        return true;


    }
}
