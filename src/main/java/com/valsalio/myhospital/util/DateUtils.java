/*
 * Date helpers built on SimpleDateFormat, creating a new formatter on each call with the default
 * locale and time zone.
 */
package com.valsalio.myhospital.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String getCurrentDateTime(){
        Date now = new Date();
        // Same pattern that isWithinLast30Minutes parses, so this output can be stored and checked
        // later.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        return sdf.format(now);
    }

    /**
     * Turns yyyy-MM-dd into dd-MM-yyyy; a parse failure prints the trace and returns an empty
     * string.
     */
    public static String reformatDate(String date) {
        try {
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat formatter2 = new SimpleDateFormat("dd-MM-yyyy");
            Date dateTime = formatter1.parse(date);
            return formatter2.format(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isWithinLast30Minutes(String prev){
        boolean isWithin = false;
        // Formatting now and parsing it back drops its milliseconds, matching the one-second
        // precision of prev.
        String current = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new Date());
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

        try {
            Date d1 = format.parse(prev);
            Date d2 = format.parse(current);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            System.out.print(diffDays + " days, ");
            System.out.print(diffHours + " hours, ");
            System.out.print(diffMinutes + " minutes, ");
            System.out.print(diffSeconds + " seconds.");

            // Example: prev 10 minutes ago gives diff 600000 ms and diffMinutes 10, so true; 45
            // minutes or 2 hours ago gives false, as does an unparsable prev.
            if (diffDays < 1 && diffHours < 1 && diffMinutes < 30) {
                isWithin = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isWithin;
    }
}
