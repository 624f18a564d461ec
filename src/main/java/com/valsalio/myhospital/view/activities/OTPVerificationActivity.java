/*
 * Accepts the six-digit code sent to the number saved under "mN" and checks it with
 * OtpVerificationApi. A 60-second countdown starts in onCreate. The first time it ends, the resend
 * button is enabled, and resendOtp requests a new code and restarts the countdown. On successful
 * verification the time and status are stored and RecentVisitsActivity opens. Failures share a
 * small budget with the countdown, kept in attemptCount and maxAttempts; once it is used up, the
 * screen shows a message and closes itself.
 */
package com.valsalio.myhospital.view.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.callbacks.OtpCallback;
import com.valsalio.myhospital.callbacks.OtpVerificationCallback;
import com.valsalio.myhospital.api.OtpApi;
import com.valsalio.myhospital.api.OtpVerificationApi;
import com.valsalio.myhospital.otpsend.OtpResponse;
import com.valsalio.myhospital.otpverify.OtpVerifyResponse;
import com.valsalio.myhospital.util.DateUtils;
import com.valsalio.myhospital.util.NetworkChecker;

public class OTPVerificationActivity extends AppCompatActivity implements View.OnClickListener, OtpCallback, OtpVerificationCallback{
    /**
     * Reply to a resend request: on status 1, submit stays on and resend stays off, and any other
     * status changes nothing.
     */
    @Override
    public void onResult(OtpResponse otpResponse) {
        int status = otpResponse.getStatus();
        if (status == 1){
            resendButton.setEnabled(false);
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onResult(OtpVerifyResponse otpVerifyResp) {
        int status = otpVerifyResp.getStatus();
        if (status == 1){
            prefsEditor = prefs.edit();
            //store last time submit clicked for auheticated user
            prefsEditor.putString("lt", DateUtils.getCurrentDateTime());
            prefsEditor.putInt("oV", status);
            prefsEditor.apply(); // async
            Intent intent = new Intent(this, RecentVisitsActivity.class);
            startActivity(intent);
            finish();
        }
        else{
            Toast.makeText(this, getString(R.string.otpFailed), Toast.LENGTH_SHORT).show();
            // The first failure re-enables resend and uses up the budget by raising both counters
            // to 1. A second failure shows the limit message and closes the screen after 3
            // seconds. The raised attemptCount also makes the next countdown end on the close path
            // instead of enabling resend.
            if(maxAttempts < 1) {
                resendButton.setEnabled(true);
                resendButton.setBackgroundResource(R.drawable.border);
                attemptCount++;
                maxAttempts++;
            }
            else{
                dialogText.setText(getString(R.string.otpmaxTries));
                dialog.show();
                // close this screen once the message has been shown
                Thread t = new Thread(){
                    @Override
                    public void run() {
                        try {
                            sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        finally{
                            dialog.dismiss();
                            finish();
                        }
                    }};
                t.start();
            }
        }
    }

    EditText otpInput;
    Button resendButton, submitButton;
    TextView counterText;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private NetworkChecker networkHelper;
    //Dialog components
    Dialog dialog;
    TextView dialogText;
    Button dialogOkButton;
    /**
     * attemptCount counts countdown expiries and verification failures, while maxAttempts counts
     * verification failures only. Both start at 0 for each new instance of this screen.
     */
    CountDownTimer timer = null;
    int attemptCount = 0;
    int maxAttempts = 0;
    OtpVerificationApi otpVerifyApi;

    /**
     * Expects the text of the input field. It is parsed to int first. Its length must then be
     * exactly 6 and a mobile number must be stored; otherwise a dialog with an OK button asks the
     * user to check the code. Example: "012345" passes as length 6 and is sent as 12345.
     */
    private void verifyOtp(String value){
        int userEnteredOtp = Integer.parseInt(value);
        String mobileNo = prefs.getString("mN", "");
        if (value.length() != 6 || mobileNo.equals("")){
            // display dialog to ask user to enter otp or arrange code here to refetch
            dialogText.setText(getString(R.string.checkOTP));
            dialogOkButton.setVisibility(View.VISIBLE);
            this.dialog.show();
            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            return;
        }
        // Without a network, the OK button is hidden and the message dismisses itself after 1.5
        // seconds, leaving the countdown running.
        if (!NetworkChecker.isNetworkAvailable(this)){
            //display dialog to ask user to turn on
            dialogText.setText(getString(R.string.checkNet));
            dialogOkButton.setVisibility(View.GONE);
            this.dialog.show();
            Thread t = new Thread(){
                @Override
                public void run() {
                    try {
                        sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finally{
                        dialog.dismiss();
                    }
                }};
                    t.start();
        }
        else{
            // The countdown is cancelled first, so its onFinish cannot enable resend or close
            // the screen while the code is being verified.
            cancelCountdown();
            otpVerifyApi = new OtpVerificationApi(this);
            // The stored number is sent as a long, and the result arrives in
            // onResult(OtpVerifyResponse).
            otpVerifyApi.verifyOtp(Long.parseLong(mobileNo), userEnteredOtp, this);

        }
    }

    /**
     * An empty field gets its own message; anything else goes to verifyOtp for the length and
     * network checks.
     */
    private void submitOtp(){
        String userEnteredOtp = String.valueOf(otpInput.getText());
        // if user has not entered OTP
        if (userEnteredOtp.equals("")){
            dialogText.setText(getString(R.string.enterOTP));
            dialogOkButton.setVisibility(View.VISIBLE);
            this.dialog.show();
            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        else{
            verifyOtp(userEnteredOtp);
        }
    }

    /**
     * Clears the old code, greys out resend and enables submit before requesting a new code for
     * the stored number. It then restarts the 60-second countdown.
     */
    private void resendOtp(){
        otpInput.setText("");
        OtpApi otpApi = new OtpApi(this);
        String mobileNo = prefs.getString("mN", "");
        resendButton.setEnabled(false);
        resendButton.setBackgroundResource(R.drawable.border2);
        submitButton.setEnabled(true);
        submitButton.setBackgroundResource(R.drawable.border);
        // hit the OTP API to send OTP to above mobile number
        otpApi.requestOtp(mobileNo, this);
        startCountdown();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submitBtn:
                submitOtp();
                break;
            case R.id.resendBtn:
                resendOtp();
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entercode);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //get UI components
        otpInput = (EditText)findViewById(R.id.otpNumber);
        resendButton = (Button)findViewById(R.id.resendBtn);
        counterText = (TextView)findViewById(R.id.counterText);
        submitButton = (Button)findViewById(R.id.submitBtn);

        // get shared preferences
        prefs = getApplicationContext().getSharedPreferences("PfsPrefs", Context.MODE_PRIVATE);
        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        networkHelper = new NetworkChecker(this);

        if(resendButton!=null)
            resendButton.setEnabled(false);
        startCountdown();

        // Dialog initialization
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.thankyoudialog); // select layout
        Window window = this.dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogText = (TextView)this.dialog.findViewById(R.id.tqText);
        dialogOkButton = (Button)this.dialog.findViewById(R.id.okBtn);
        dialogOkButton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its onFinish cannot touch views or close a screen that is already
        // being destroyed.
        cancelCountdown();
        super.onDestroy();
    }

    /**
     * Counts down 60 seconds in 1-second ticks. Each tick shows the remaining whole seconds less
     * one, so with 45300 ms left the text shows 44. At the end, attemptCount decides what happens:
     * below 1 it enables resend, otherwise it shows the limit message and closes the screen after
     * 2.5 seconds.
     */
    void startCountdown(){
        timer = new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long l) {
                counterText.setVisibility(View.VISIBLE);
                counterText.setText(getString(R.string.counterText1).concat(
                        " " + ((l/1000)-1)+ " " + getString(R.string.counterText2)));
            }

            @Override
            public void onFinish() {
                counterText.setVisibility(View.GONE);
                if(attemptCount < 1) {
                    resendButton.setEnabled(true);
                    resendButton.setBackgroundResource(R.drawable.border);
                }
                else{
                    dialogText.setText(getString(R.string.otpmaxTries));
                    dialog.show();
                    // close this screen once the message has been shown
                    Thread t = new Thread(){
                        @Override
                        public void run() {
                            try {
                                sleep(2500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            finally{
                                dialog.dismiss();
                                finish();
                            }
                        }};
                    t.start();
                }
                // The count rises after the check, so an expiry with no earlier expiry or failed
                // verification enables resend, and any later one closes the screen.
                attemptCount = attemptCount + 1;
            }
        };
        timer.start();
    }

    /**
     * Does nothing when no countdown has been created.
     */
    void cancelCountdown(){
        if (timer != null){
            timer.cancel();
        }
    }
}
