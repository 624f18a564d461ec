/*
 * Drives sign-in under Robolectric: submitNumber types a number into a new MainActivity and clicks
 * submit, requestCode does so with PATIENT and moves on to the OTP screen, and submitCode enters a
 * code there and submits it. Tests check the dialogs, toasts, preferences and next screens after
 * each request, the language spinner and its "sL" preference, and the OTP screen's resend button
 * and countdowns, which they run out by idling the main looper for 61 seconds. Helpers that click
 * submit call waitForServer() before returning.
 */
package com.valsalio.myhospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.valsalio.myhospital.view.activities.MainActivity;
import com.valsalio.myhospital.view.activities.OTPVerificationActivity;
import com.valsalio.myhospital.view.activities.RecentVisitsActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTest {

    private MainActivity submitNumber(String number) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.mobile)).setText(number);
        main.findViewById(R.id.submit).performClick();
        waitForServer();
        return main;
    }

    private OTPVerificationActivity requestCode() throws InterruptedException {
        return next(submitNumber(PATIENT), OTPVerificationActivity.class);
    }

    private void submitCode(Activity screen, String code) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.otpNumber)).setText(code);
        screen.findViewById(R.id.submitBtn).performClick();
        waitForServer();
    }

    @Test
    public void languageSpinnerPreselectsAndStoresTheChoice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner spinner = main.findViewById(R.id.langSpinner);
        // Eight entries, with the R.string.choose prompt at position 0 and R.string.kha at 7; on
        // this first build, before the test writes "sL", position 1 is the selected one.
        assertEquals(8, spinner.getCount());
        assertEquals(text(R.string.choose), spinner.getItemAtPosition(0));
        assertEquals(text(R.string.kha), spinner.getItemAtPosition(7));
        assertEquals(1, spinner.getSelectedItemPosition());

        prefs.edit().putInt("sL", 3).commit();
        spinner = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.langSpinner);
        assertEquals(3, spinner.getSelectedItemPosition());
        spinner.setSelection(5);
        // The item-selected callback may be queued on the main looper, so it is drained before
        // "sL" is read; the expected 5 shows that the spinner position itself is what gets stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, prefs.getInt("sL", 0));
    }

    @Test
    public void knownNumberGetsACodeAndTheCodeScreen() throws InterruptedException {
        requestCode();
        assertEquals(PATIENT, prefs.getString("mN", null));
        assertEquals(6, backend.lastCode(PATIENT).length());
    }

    @Test
    public void codeRequestErrorsShowTheirDialog() throws InterruptedException {
        // Nine digits are expected to give the enter10digitMobNum dialog, and the ten-digit
        // "9000000000" the smthngWrong dialog while MainActivity stays open and starts nothing.
        MainActivity main = submitNumber("987654321");
        assertEquals(text(R.string.enter10digitMobNum), dialogText());

        main = submitNumber("9000000000");
        assertEquals(text(R.string.smthngWrong), dialogText());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // With the server stopped, the expected feedback is the wentWrong toast rather than a
        // dialog; with setOnline(false) it is the checkNet dialog.
        backend.stop();
        main = submitNumber(PATIENT);
        assertEquals(text(R.string.wentWrong), latestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        setOnline(false);
        submitNumber(PATIENT);
        assertEquals(text(R.string.checkNet), dialogText());
    }

    @Test
    public void issuedCodeSignsIn() throws InterruptedException {
        OTPVerificationActivity screen = requestCode();
        submitCode(screen, backend.lastCode(PATIENT));
        next(screen, RecentVisitsActivity.class);
        // A correct code leaves "oV" at 1 and an "lt" key, whereas a wrong code in the next test
        // leaves "oV" absent.
        assertEquals(1, prefs.getInt("oV", 0));
        assertTrue(prefs.contains("lt"));
    }

    @Test
    public void emptyOrWrongCodeIsRefused() throws InterruptedException {
        OTPVerificationActivity screen = requestCode();
        Button resend = screen.findViewById(R.id.resendBtn);
        screen.findViewById(R.id.submitBtn).performClick();
        assertEquals(text(R.string.enterOTP), dialogText());

        submitCode(screen, wrongCode());
        assertEquals(text(R.string.otpFailed), latestToast());
        assertTrue(resend.isEnabled());
        assertFalse(prefs.contains("oV"));

        // Only one resend is allowed: after it, a second wrong code gives otpmaxTries, and about
        // three seconds later the screen is finishing.
        resend.performClick();
        waitForServer();
        submitCode(screen, wrongCode());
        assertEquals("one retry only", text(R.string.otpmaxTries), dialogText());
        waitMillis(3100);
        assertTrue(screen.isFinishing());
    }

    private String wrongCode() {
        // Returns a code that cannot match: "654321" when the issued code is "123456", otherwise
        // "123456", so the submitted code is wrong whatever was issued.
        return backend.lastCode(PATIENT).equals("123456") ? "654321" : "123456";
    }

    @Test
    public void expiryEnablesResendThenASecondExpiryCloses() throws InterruptedException {
        OTPVerificationActivity screen = requestCode();
        Button resend = screen.findViewById(R.id.resendBtn);
        assertFalse(resend.isEnabled());
        screen.findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());

        String oldCode = backend.lastCode(PATIENT);
        // A resend must issue a different code and disable the button again, and the next
        // 61-second expiry then ends the flow with otpmaxTries.
        resend.performClick();
        waitForServer();
        assertNotEquals(oldCode, backend.lastCode(PATIENT));
        assertFalse(resend.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(text(R.string.otpmaxTries), dialogText());
        waitMillis(2700);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingTheCodeScreenStopsItsCountdown() throws InterruptedException {
        prefs.edit().putString("mN", PATIENT).commit();
        // Only "mN" is stored and the OTP screen is built straight away; after its first expiry
        // one resend starts a new countdown, and the screen is paused, stopped and destroyed
        // before that countdown can run out.
        ActivityController<OTPVerificationActivity> screen = Robolectric.buildActivity(OTPVerificationActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        screen.get().findViewById(R.id.resendBtn).performClick();
        waitForServer();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The latest dialog not showing after a further 61 seconds is the evidence that the
        // destroyed screen's countdown did not fire its expiry.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
