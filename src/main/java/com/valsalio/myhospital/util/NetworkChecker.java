/*
 * Reports whether the device has a usable network, judging only by the type of the active network:
 * Wi-Fi or mobile counts, and any other type or no network does not.
 */
package com.valsalio.myhospital.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {


    Context context;

    public NetworkChecker(Context context){
        this.context = context;

    }
    /**
     * The deprecation warnings come from ConnectivityManager.getActiveNetworkInfo and NetworkInfo.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;


        // A null context, a missing service or no active network each return false before the type
        // test.
        if (context == null)
            return result;
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null)
            return result;

        final NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)
            return result;

        try {
            if (info.getType() == ConnectivityManager.TYPE_WIFI
                    || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            AppLog.error(NetworkChecker.class.getSimpleName(), "Exception in checkNetwork method",
                    e);
            result = false;
        }

        return result;
    }

}
