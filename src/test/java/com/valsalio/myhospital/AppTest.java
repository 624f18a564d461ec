package com.valsalio.myhospital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToastPresenter;

import com.valsalio.myhospital.util.LoadingDialog;
import com.valsalio.myhospital.view.activities.RecentVisitsActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendStub;

/**
 * Runs each test against a fresh backend stand-in on the app's api_url port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.TextToast.class)
public abstract class AppTest {

    protected static final String PATIENT = "9876543210";
    protected BackendStub backend;
    protected SharedPreferences prefs;
    private NetworkInfo network;

    @Before
    public void startBackend() throws IOException {
        backend = new BackendStub(BackendStub.DEFAULT_PORT, "stubs/backend/data.json");
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PfsPrefs", 0);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Stores what a sign-in stores, and opens the visits screen as the code check does. */
    protected ActivityController<RecentVisitsActivity> signedIn(String mobile, String loginTime) throws InterruptedException {
        prefs.edit().putString("mN", mobile).putInt("sL", 1).putInt("oV", 1).putString("lt", loginTime).commit();
        ActivityController<RecentVisitsActivity> visits = Robolectric.buildActivity(RecentVisitsActivity.class).setup();
        waitForServer();
        return visits;
    }

    /** Takes the device off its network, or puts it back on. */
    protected void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (network == null) {
            network = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    /** Lets the main looper run posted work, such as Retrofit's callbacks, until condition holds. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the loading dialog of the last request is gone: the reply has been handled. */
    protected static void waitForServer() throws InterruptedException {
        // Pending work (a fragment commit, a spinner's selection) may start the request first.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * For the screens that sleep on a plain thread before they move on. A test waits these out
     * before it ends, or their late dismiss lands in the next test's looper.
     */
    protected static void waitMillis(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts, as Android would, the activity that from asked for, after checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The message of the last dialog shown, in the app's dialog layouts. */
    protected static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tqText);
    }

    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }

    /** Gives toasts the text view that a device builds for an app targeting SDK 28, which ToastUtil reads. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(ToastPresenter.getTextToastView(context, text));
            return toast;
        }
    }
}
