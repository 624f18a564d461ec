/*
 * Launch screen that starts Crashlytics, shows a splash layout for three seconds, then opens
 * RecentVisitsActivity when the PfsPrefs preferences hold an "oV" entry and MainActivity
 * otherwise. When the "synced" flag is set, it first merges the stored feedback JSON from "syncFb"
 * and "syncFbAll" under a "response" key and logs the result. As a FeedbackSubmitCallback, it
 * clears that flag when a reply has status 1.
 */
package com.valsalio.myhospital.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.valsalio.myhospital.R;
import com.valsalio.myhospital.callbacks.FeedbackSubmitCallback;
import com.valsalio.myhospital.model.status.StatusResponse;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.view.activities.MainActivity;
import com.valsalio.myhospital.view.activities.RecentVisitsActivity;

import java.util.Iterator;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen
 */
public class SplashScreen extends AppCompatActivity implements FeedbackSubmitCallback{

    SharedPreferences preferences;
    String hospitalId, visitId, mobileNumber, syncFeedback;

    @Override
    public void onResult(StatusResponse statusResponse) {
        // Comparing with 1 unboxes the Integer status, so the reply must carry one; after a status
        // of 1, the next launch skips the feedback merge in onCreate.
        if (statusResponse.getStatus() == 1) {
            preferences.edit().putBoolean("synced", false).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splash_screen);
        preferences = getApplicationContext().getSharedPreferences("PfsPrefs", MODE_PRIVATE);
        if (preferences.contains("synced")) {
            boolean synced = preferences.getBoolean("synced", false);
            if (synced) {
                hospitalId = preferences.getString("hId", "");
                visitId = preferences.getString("vId", "");
                mobileNumber = preferences.getString("mN", "");
                syncFeedback  = preferences.getString("syncFb", "");
                JSONObject mainJson = new JSONObject();
                try {
                    // An empty or malformed stored string makes this constructor throw
                    // JSONException, which skips the merge and the logging.
                    JSONObject jsonObject = new JSONObject(preferences.getString("syncFb", ""));

                    JSONObject allJson = new JSONObject(preferences.getString("syncFbAll", ""));

                    Iterator<String> iter = allJson.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // Keys from syncFbAll overwrite same-named keys from syncFb, since put
                        // replaces existing values.
                        jsonObject.put(key, allJson.get(key));
                    }

                    AppLog.debug("SplashScreen", "  ------------> JSON OBJECT : " + jsonObject.toString());
                    AppLog.debug("SplashScreen", "  ------------> JSON OBJECT 1 : " + allJson.toString());

                    mainJson.put("response", jsonObject);
                    AppLog.debug("SplashScreen", "  ------------> FEEDBACK JSON OBJECT : " + mainJson.toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Waiting on a separate thread keeps the UI thread free to draw the splash layout during
        // the delay.
        Thread splashThread = new Thread() {
            @Override
            public void run() {


                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {


                    // Checked in finally, so an interrupted sleep still navigates unless the
                    // screen was finished meanwhile.
                    if (isFinishing()) {
                        // The user left during the wait (onPause finished this screen): open nothing.
                    } else if (preferences.contains("oV")) {
                        Intent i = new Intent(SplashScreen.this,RecentVisitsActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        startActivity(i);
                    }

                }
            }
        };
        splashThread.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause takes the splash off the back stack once the next activity covers it,
        // and marks it as finishing for the waiting thread.
        finish();
    }
}
