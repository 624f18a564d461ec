/*
 * Tests the launcher screen: launch() looks up the package's launch intent, builds and sets up the
 * activity it names under Robolectric, calls waitMillis(3200) and returns that activity, and the
 * test checks that MainActivity follows by default and RecentVisitsActivity once "mN" and "oV" are
 * stored.
 */
package com.valsalio.myhospital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsalio.myhospital.view.activities.MainActivity;
import com.valsalio.myhospital.view.activities.RecentVisitsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, intent).setup().get();
        waitMillis(3200);
        return splash;
    }

    @Test
    public void splashOpensSignInOrVisitsOnceVerified() throws Exception {
        next(launch(), MainActivity.class);

        // commit() writes synchronously, so both values are in place when launch() builds the
        // launcher again.
        prefs.edit().putString("mN", PATIENT).putInt("oV", 1).commit();
        next(launch(), RecentVisitsActivity.class);
        waitForServer();
    }
}
