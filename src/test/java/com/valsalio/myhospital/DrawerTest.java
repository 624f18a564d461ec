/*
 * Signs in once per test, opens one navigation drawer item on the visits screen and checks what it
 * shows: past feedback, hospitals by state, the settings language, the how-to steps, the share and
 * rate intents, logout, back handling and the connectivity receiver. Requests go to the backend
 * that AppTest starts. open and postFeedback wait for the loading dialog so each reply is handled
 * before the asserts run.
 */
package com.valsalio.myhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.valsalio.myhospital.model.status.StatusResponse;
import com.valsalio.myhospital.api.FeedbackSubmitApi;
import com.valsalio.myhospital.util.DateUtils;
import com.valsalio.myhospital.view.activities.FeedbackActivity;
import com.valsalio.myhospital.view.activities.HowToActivity;
import com.valsalio.myhospital.view.activities.MainActivity;
import com.valsalio.myhospital.view.activities.NearByActivity;
import com.valsalio.myhospital.view.activities.RecentVisitsActivity;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

public class DrawerTest extends AppTest {

    /**
     * Set by the first open of a test; JUnit makes a new instance for each test, so every test
     * starts with it null.
     */
    private RecentVisitsActivity visits;

    /**
     * Signs in on first use only, so later calls switch drawer items on the same screen.
     */
    private void open(int item) throws InterruptedException {
        if (visits == null) {
            visits = signedIn(PATIENT, DateUtils.getCurrentDateTime()).get();
        }
        NavigationView navigation = visits.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        // Waits twice because an item can start one request whose reply starts another (the state
        // list, then the hospitals of the selected state), and a single wait can end between them.
        waitForServer();
        waitForServer();
    }

    /**
     * Needs visits to be set, so a test calls open first. Example: answers {"1":"[1]"} is sent as
     * {"response":{"1":"[1]"}} with source 3, language 1 and the given step; the status reply is
     * ignored.
     */
    private void postFeedback(String hospitalId, String visitId, int step, String answers) throws Exception {
        HashMap<String, Long> ids = new HashMap<>();
        ids.put("ninID", Long.valueOf(hospitalId));
        ids.put("visitID", Long.valueOf(visitId));
        ids.put("mobile", Long.valueOf(PATIENT));
        new FeedbackSubmitApi(visits).submitFeedback(ids, 3, step, 1,
                new JSONObject("{\"response\":" + answers + "}"), (StatusResponse status) -> { });
        waitForServer();
    }

    @Test
    public void pastFeedbackShowsTheSmileyOfEachRating() throws Exception {
        open(R.id.feedbacks);
        assertEquals(View.VISIBLE, visits.findViewById(R.id.noRec).getVisibility());

        // Three visits are rated across two hospitals, so reopening the page lists all three.
        postFeedback("11", "101", 1, "{\"1\":\"[1]\"}");
        postFeedback("12", "102", 1, "{\"1\":\"[2]\"}");
        postFeedback("11", "103", 2, "{\"2\":\"[4]\"}");
        open(R.id.feedbacks);
        ListView list = visits.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        int[] smileys = {R.id.fbSmiley, R.id.fbSmiley2, R.id.fbSmiley3};
        for (int row = 0; row < 3; row++) {
            View view = list.getAdapter().getView(row, null, list);
            for (int smiley = 0; smiley < 3; smiley++) {
                // Exactly one smiley shows per row: row 0 shows fbSmiley, row 1 shows fbSmiley2
                // and row 2 shows fbSmiley3.
                assertEquals(row == smiley, view.findViewById(smileys[smiley]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void hospitalsByState() throws InterruptedException {
        open(R.id.integrated);
        Spinner states = visits.findViewById(R.id.stateListSpinner);
        assertEquals(3, states.getCount());
        RecyclerView hospitals = visits.findViewById(R.id.hospListRV);
        assertEquals(2, hospitals.getAdapter().getItemCount());
        // The adapter's own holder is built and bound to position 1 to read the second hospital's
        // row.
        RecyclerView.ViewHolder row = hospitals.getAdapter().onCreateViewHolder(hospitals, 0);
        hospitals.getAdapter().onBindViewHolder(row, 1);
        assertEquals("Lakeview Clinic", text(row.itemView, R.id.texthospital));
        assertEquals("Mysuru", text(row.itemView, R.id.textname));

        // The state at position 1 has one hospital. The state at position 2 has none, which shows
        // the toast and the empty text and hides the list.
        states.setSelection(1);
        waitForServer();
        waitForServer();
        assertEquals(1, hospitals.getAdapter().getItemCount());

        states.setSelection(2);
        waitForServer();
        waitForServer();
        assertEquals("No Hospital List available for selected state", latestToast());
        assertEquals(View.VISIBLE, visits.findViewById(R.id.noDataTV).getVisibility());
        assertEquals(View.GONE, hospitals.getVisibility());
    }

    @Test
    public void settingsLanguageIsUsedForTheNextQuestions() throws InterruptedException {
        open(R.id.settings);
        Spinner language = visits.findViewById(R.id.langSpinner);
        // Position 1 comes from the sL value that signedIn stores.
        assertEquals(1, language.getSelectedItemPosition());
        language.setSelection(2);
        // The spinner's selection listener runs from the looper, so the looper is idled before sL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getInt("sL", 0));

        open(R.id.visits);
        ListView list = visits.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.giveFeedBtn).performClick();
        FeedbackActivity feedback = next(visits, FeedbackActivity.class);
        waitForServer();
        // The questions are fetched with language 2 from sL, so the top question arrives in that
        // language's text.
        assertEquals("आपकी यात्रा कैसी रही?", text(feedback, R.id.topQstn));
    }

    /**
     * Presses the up button and checks that it starts the visits screen.
     */
    private void home(Activity screen) {
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        next(screen, RecentVisitsActivity.class);
    }

    @Test
    public void howToStepsSwitchAndHomeReturns() throws InterruptedException {
        open(R.id.howto);
        HowToActivity howTo = next(visits, HowToActivity.class);
        howTo.findViewById(R.id.step3Btn).performClick();
        assertEquals(text(R.string.step3Head), text(howTo, R.id.stepHead));
        assertEquals(text(R.string.step3Text), text(howTo, R.id.stepText));
        // The selected step's button text turns white, and step 1's button no longer does.
        int white = howTo.getColor(R.color.white);
        assertEquals(white, ((Button) howTo.findViewById(R.id.step3Btn)).getCurrentTextColor());
        assertFalse(white == ((Button) howTo.findViewById(R.id.step1Btn)).getCurrentTextColor());
        home(howTo);
    }

    @Test
    public void nearByOpensAndHomeReturns() throws InterruptedException {
        open(R.id.top5);
        home(next(visits, NearByActivity.class));
    }

    @Test
    public void aboutShowsItsText() throws InterruptedException {
        open(R.id.about);
        assertEquals(text(R.string.aboutText), text(visits, R.id.aboutText));
    }

    @Test
    public void shareAndRate() throws InterruptedException {
        open(R.id.share);
        Intent chooser = shadowOf(visits).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared text carries the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.valsalio.myhospital"));

        // With this setting on, Robolectric throws for an intent that nothing resolves, so only
        // the registered links can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valsalio.myhospital&hl=en"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // Only the web link resolves here, so rating opens it.
        open(R.id.rateUs);
        assertEquals(web.getData(), shadowOf(visits).getNextStartedActivity().getData());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valsalio.myhospital&hl=en"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, browser);
        // Once the store link also resolves, rating opens the store link instead of the web one.
        open(R.id.rateUs);
        assertEquals(store.getData(), shadowOf(visits).getNextStartedActivity().getData());
    }

    @Test
    public void logoutForgetsTheNumber() throws InterruptedException {
        open(R.id.logout);
        next(visits, MainActivity.class);
        // Logout clears mN and oV, which are among the values signedIn stores for a session.
        assertFalse(prefs.contains("mN"));
        assertFalse(prefs.contains("oV"));
    }

    @Test
    public void backClosesTheDrawerThenReturnsToVisitsThenLeaves() throws InterruptedException {
        open(R.id.about);
        DrawerLayout drawer = visits.findViewById(R.id.drawer_layout);
        // 8388611 is Gravity.START, the side the drawer opens from.
        drawer.openDrawer(8388611, false);
        visits.onBackPressed();
        // 50 steps of 20 ms give the close animation one simulated second to finish.
        for (int frame = 0; frame < 50; frame++) {
            // Robolectric draws no frames, so the drawer's close animation is stepped here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(8388611));
        // The first back only closes the drawer; the about page stays.
        assertNotNull(visits.findViewById(R.id.aboutText));

        // The second back returns to the visits list, which reloads its three rows without
        // finishing the screen; the third back finishes it.
        visits.onBackPressed();
        waitForServer();
        assertNull(visits.findViewById(R.id.aboutText));
        assertEquals(3, ((ListView) visits.findViewById(R.id.list)).getAdapter().getCount());
        assertFalse(visits.isFinishing());

        visits.onBackPressed();
        assertTrue(visits.isFinishing());
    }

    @Test
    public void connectivityChangeMarksSynced() {
        Context context = RuntimeEnvironment.getApplication();
        // With dbChanged set, the receiver of the connectivity broadcast marks Synced.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("dbChanged", true).commit();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Synced", false));
    }
}
