/*
 * Broadcast receiver that, when NetworkChecker reports a Wi-Fi or mobile network, marks recorded
 * database changes as synced in the default shared preferences.
 */
package com.valsalio.myhospital.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valsalio.myhospital.util.NetworkChecker;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (NetworkChecker.isNetworkAvailable(context)) {

            // Only a change that is not yet flagged gets marked, and dbChanged itself is left set.
            if (preferences.getBoolean("dbChanged", false) && !preferences.getBoolean("Synced", false)) {

                preferences.edit().putBoolean("Synced", true).apply();
            }
        }
    }
}
