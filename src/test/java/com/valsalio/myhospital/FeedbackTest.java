/*
 * Walks a visit's feedback from the visits list through the smiley screen, the yes/no question
 * screen and the checkbox levels. It checks the dialogs shown and what the backend stored for each
 * visit id. Each helper drives one screen: giveFeedback opens a visit's screen and waits for its
 * request, submitSmiley rates and submits, answer picks yes or no for each row, and tick checks
 * boxes on one level. AppTest's next then opens whichever screen the last one started.
 */
package com.valsalio.myhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.valsalio.myhospital.feedbackquestions.FeedbackChoice;
import com.valsalio.myhospital.util.DateUtils;
import com.valsalio.myhospital.util.NumericComparator;
import com.valsalio.myhospital.view.activities.FeedbackActivity;
import com.valsalio.myhospital.view.activities.FeedbackQuestionsActivity;
import com.valsalio.myhospital.view.activities.FeedbackSubmitActivity;
import com.valsalio.myhospital.view.activities.MainActivity;
import com.valsalio.myhospital.view.activities.RecentVisitsActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class FeedbackTest extends AppTest {

    static ListView visitList(Activity visits) {
        return visits.findViewById(R.id.list);
    }

    /** Presses a visit's feedback button and opens the screen it asks for. */
    <T extends Activity> T giveFeedback(Activity visits, int row, Class<T> screen) throws InterruptedException {
        // getView builds a fresh row, and its button still runs the list's click handling for that
        // position.
        ListView list = visitList(visits);
        list.getAdapter().getView(row, null, list).findViewById(R.id.giveFeedBtn).performClick();
        T opened = next(visits, screen);
        // Waits for the request the new screen starts during setup, such as fetching its
        // questions.
        waitForServer();
        return opened;
    }

    <T extends Activity> T submitSmiley(FeedbackActivity screen, int smiley, Class<T> next) throws InterruptedException {
        screen.findViewById(smiley).performClick();
        screen.findViewById(R.id.submitFeedback).performClick();
        waitForServer();
        return next == null ? null : next(screen, next);
    }

    static void answer(Activity questions, boolean... yes) {
        ViewGroup rows = questions.findViewById(R.id.top_level_questions);
        for (int i = 0; i < yes.length; i++) {
            RadioGroup group = rows.getChildAt(i).findViewById(R.id.radioGroup);
            // Yes is the group's first button and no is its second; rows past yes.length stay
            // unanswered.
            group.getChildAt(yes[i] ? 0 : 1).performClick();
        }
        questions.findViewById(R.id.topQstnSubmit).performClick();
    }

    /**
     * Clicks the given checkbox rows in order; with none given, only submit is pressed.
     */
    static void tick(Activity level, int... boxes) {
        ViewGroup rows = level.findViewById(R.id.check_level_questions);
        for (int box : boxes) {
            rows.getChildAt(box).findViewById(R.id.ansCheckbox).performClick();
        }
        level.findViewById(R.id.checkSubmit).performClick();
    }

    @Test
    public void visitsScreenListsVisitsWaitingForFeedback() throws InterruptedException {
        RecentVisitsActivity visits = signedIn(PATIENT, DateUtils.getCurrentDateTime()).get();
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        // The welcome dialog shows on the first entry to the visits list.
        assertTrue(welcome.isShowing());
        assertEquals(text(R.string.welcome), text(welcome.getWindow().getDecorView(), R.id.contentTV));
        assertEquals(PATIENT, text(visits, R.id.menuMobileNo));
        assertEquals("Asha Rao", text(visits, R.id.menuPname));

        ListView list = visitList(visits);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Lakeview Clinic", text(row, R.id.texthospital));
        assertEquals("20-11-2026", text(row, R.id.textdate));
        // The patient type is shown as " (type) ", with a space on each side.
        assertEquals(" (" + text(R.string.outpatient) + ") ", text(row, R.id.patientType));

        // A second sign-in builds a new visits screen, yet the latest alert is still the first
        // one, so no new welcome appears.
        signedIn(PATIENT, DateUtils.getCurrentDateTime());
        assertSame("welcome shows on the first entry only", welcome, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noVisitsOrAnOldSignIn() throws InterruptedException {
        // A number with no visits shows the empty text.
        RecentVisitsActivity visits = signedIn("9000000000", DateUtils.getCurrentDateTime()).get();
        assertEquals(View.VISIBLE, visits.findViewById(R.id.noRec).getVisibility());

        // A login time far in the past ends the session: the app returns to MainActivity and
        // clears mN and oV.
        visits = signedIn(PATIENT, "01-01-2026 10:00:00").get();
        next(visits, MainActivity.class);
        assertFalse(prefs.contains("mN"));
        assertFalse(prefs.contains("oV"));
    }

    @Test
    public void smileyFeedbackIsStoredAndTheVisitLeavesTheList() throws InterruptedException {
        ActivityController<RecentVisitsActivity> visits = signedIn(PATIENT, DateUtils.getCurrentDateTime());
        FeedbackActivity screen = giveFeedback(visits.get(), 0, FeedbackActivity.class);
        assertEquals("City General Hospital", text(screen, R.id.hospitalName));
        assertEquals("How was your visit?", text(screen, R.id.topQstn));
        assertEquals("Satisfied", text(screen, R.id.satisfyId));

        // Rating 2 keeps this screen open with the thank-you dialog and stores "2" as the visit's
        // top answer.
        submitSmiley(screen, R.id.smile2, null);
        assertEquals(text(R.string.thankyou), dialogText());
        assertEquals("2", backend.feedback("101").get("top"));
        // The screen finishes after a delay on a plain thread, which is waited out here.
        waitMillis(1700);
        assertTrue(screen.isFinishing());

        // Restarting the visits screen makes it start a fresh one, whose list no longer includes
        // the rated visit.
        visits.pause().stop().restart();
        RecentVisitsActivity reloaded = next(visits.get(), RecentVisitsActivity.class);
        waitForServer();
        assertEquals(2, visitList(reloaded).getAdapter().getCount());
    }

    @Test
    public void smileyErrors() throws InterruptedException {
        RecentVisitsActivity visits = signedIn(PATIENT, DateUtils.getCurrentDateTime()).get();
        FeedbackActivity screen = giveFeedback(visits, 0, FeedbackActivity.class);
        // Submitting with no smiley chosen shows rateSmiley and stores nothing.
        screen.findViewById(R.id.submitFeedback).performClick();
        assertEquals(text(R.string.rateSmiley), dialogText());
        assertNull(backend.feedback("101"));

        // Opened offline, this screen's request fails, so a submit made after going back online
        // shows checkNet and stores nothing.
        setOnline(false);
        FeedbackActivity openedOffline = giveFeedback(visits, 0, FeedbackActivity.class);
        setOnline(true);
        submitSmiley(openedOffline, R.id.smile1, null);
        assertEquals("no top question to answer", text(R.string.checkNet), dialogText());
        assertNull(backend.feedback("101"));
        waitMillis(1600);

        // The first screen stores rating 1. A second screen for the same visit then gets
        // feedsubmited, and the stored 1 stays.
        submitSmiley(screen, R.id.smile1, null);
        screen = giveFeedback(visits, 0, FeedbackActivity.class);
        submitSmiley(screen, R.id.smile2, null);
        assertEquals(text(R.string.feedsubmited), dialogText());
        assertEquals("1", backend.feedback("101").get("top"));
        waitMillis(1700);
    }

    @Test
    public void detailedFeedbackWalksEachYesAndStoresEveryLevel() throws InterruptedException {
        RecentVisitsActivity visits = signedIn(PATIENT, DateUtils.getCurrentDateTime()).get();
        FeedbackActivity smileys = giveFeedback(visits, 0, FeedbackActivity.class);
        // Rating 3 stores "3" and opens the question screen instead of thanking.
        FeedbackQuestionsActivity questions = submitSmiley(smileys, R.id.smile3, FeedbackQuestionsActivity.class);
        assertEquals("3", backend.feedback("101").get("top"));
        assertEquals("Did any of these go wrong?", text(questions, R.id.questionRadioTop));
        ViewGroup rows = questions.findViewById(R.id.top_level_questions);
        assertEquals("in-patient: choices for both and for in-patients", 3, rows.getChildCount());

        // The two yes answers lead to two checkbox levels, one per yes, taken in row order; the no
        // answer adds none.
        answer(questions, true, true, false);
        FeedbackSubmitActivity level = next(questions, FeedbackSubmitActivity.class);
        assertEquals("Where did you wait longest?", text(level, R.id.checkLevelQuestion));
        tick(level, 1);
        level = next(level, FeedbackSubmitActivity.class);
        assertEquals("Who was unhelpful?", text(level, R.id.checkLevelQuestion));
        // After the last level, the backend holds the ticked ids of every level, each under its
        // own key.
        tick(level, 0, 2);
        waitForServer();
        assertEquals(text(R.string.thankyou), dialogText());
        assertEquals("[4, 5]", backend.feedback("101").get("2"));
        assertEquals("[9]", backend.feedback("101").get("3"));
        assertEquals("[11, 13]", backend.feedback("101").get("4"));
        FeedbackChoice choice = new Gson().fromJson("{\"order\":2}", FeedbackChoice.class);
        assertEquals("equal orders sort as equal", 0, new NumericComparator().compare(choice, choice));
        // Waits out the thank-you delay, after which the level screen returns to the visits list.
        waitMillis(1700);
        next(level, RecentVisitsActivity.class);
    }

    @Test
    public void detailedFeedbackErrorsAndLeaving() throws InterruptedException {
        RecentVisitsActivity visits = signedIn(PATIENT, DateUtils.getCurrentDateTime()).get();
        setOnline(false);
        // The visit in row 2 opens the question screen without the smiley step.
        FeedbackQuestionsActivity questions = giveFeedback(visits, 2, FeedbackQuestionsActivity.class);
        assertEquals("offline: no questions", 0, ((ViewGroup) questions.findViewById(R.id.top_level_questions)).getChildCount());
        setOnline(true);

        questions = giveFeedback(visits, 2, FeedbackQuestionsActivity.class);
        assertEquals("in/out-patient: only the choices for both", 2,
                ((ViewGroup) questions.findViewById(R.id.top_level_questions)).getChildCount());
        // One answer for two rows shows selectAll and starts nothing.
        answer(questions, true);
        assertEquals(text(R.string.selectAll), dialogText());
        assertNull(shadowOf(questions).getNextStartedActivity());

        answer(questions, true, false);
        Intent toLevel = shadowOf(questions).getNextStartedActivity();
        // The list passed on is replaced so that two 0 entries come before id 4.
        toLevel.putIntegerArrayListExtra("subTopAnsId", new ArrayList<>(Arrays.asList(0, 0, 4)));
        FeedbackSubmitActivity level = Robolectric.buildActivity(FeedbackSubmitActivity.class, toLevel).setup().get();
        // With no box ticked, the screen shows selectOne and stores nothing for visit 103.
        tick(level);
        assertEquals(text(R.string.selectOne), dialogText());
        assertNull(backend.feedback("103"));
        tick(level, 0);
        waitForServer();
        assertEquals("ids of 0 are skipped, so this last level submits", "[8]", backend.feedback("103").get("3"));

        // Up asks for confirmation with backmsg: cancel keeps the screen, and OK finishes it.
        questions.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(text(R.string.backmsg), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.canBtn).performClick();
        assertFalse(questions.isFinishing());
        questions.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_Btn).performClick();
        assertTrue(questions.isFinishing());
        // Waits out the screen's delayed work so that it cannot land in the next test's looper.
        waitMillis(2100);
    }
}
