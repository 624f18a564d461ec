/*
 * Collects a ten-digit mobile number and a language choice, then asks the OTP service to send a
 * code. A submit click stores the number under "mN" in the "PfsPrefs" preferences, checks its
 * length and the network, and calls OtpApi with this activity as the OtpCallback. onResult opens
 * OTPVerificationActivity on status 1 and finishes this screen. Spinner selections go through
 * onItemSelected into saveLanguage, which stores the position under "sL". One title-less dialog is
 * built in onCreate and reused for every message by swapping its text and OK handler.
 */
package com.valsalio.myhospital.view.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.callbacks.OtpCallback;
import com.valsalio.myhospital.api.OtpApi;
import com.valsalio.myhospital.otpsend.OtpResponse;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.util.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, OtpCallback {
    /**
     * Runs when the OTP request answers. Only status 1 counts as sent; any other status keeps the
     * user on this screen with an error message so they can submit again.
     */
    @Override
    public void onResult(OtpResponse otpResponse) {
        //on api result
        int status = otpResponse.getStatus();
        AppLog.debug("MainActivity ", "status : "+ status);
        // navigate to next screen
        if (status == 1){
            Intent intent = new Intent(this, OTPVerificationActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back from the verification
            // screen does not return to number entry.
            finish();
        }
        else{
            //dialog to display "Something went wrong, please try again!"
            dialogText.setText(getString(R.string.smthngWrong));
            this.dialog.show();
            // The shared dialog gets a fresh OK listener each time it is shown, and that listener
            // only dismisses it.
            this.dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    private NetworkChecker networkHelper;
    EditText mobileInput;
    Button submitButton;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    /**
     * Label of the spinner entry last picked. onItemSelected sets it before calling saveLanguage,
     * and only the second-position branch reads it.
     */
    String selectedLanguage;
    /**
     * Bound by ButterKnife in onCreate and looked up again by the same id in
     * populateLanguageSpinner.
     */
    @BindView(R.id.langSpinner) Spinner languageSpinner;

    //Dialog components
    Dialog dialog;
    TextView dialogText;
    Button dialogOkButton;

    /**
     * Stores the chosen spinner position under "sL" only when it differs from the stored one.
     * Positions 1 to 7 match the language entries added in populateLanguageSpinner. Position 0 is
     * the prompt entry, and it and any other value fall to default, so nothing is saved. Example:
     * picking the fourth language entry gives position 4, and if "sL" already holds 4 no write
     * happens.
     */
    private void saveLanguage(int position){
        switch (position){
            case 1 :
                // english
                if (prefs.getInt("sL", 0) != position) {
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position);
                    prefsEditor.apply(); // async
                    prefsEditor.commit();
                }
                break;
            case 2 :
                // hindi
                if (prefs.getInt("sL", 0) != position) {
                    dialogText.setText(getString(R.string.langSelected).concat(" " + selectedLanguage));
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position);
                    prefsEditor.apply(); // async
                    prefsEditor.commit();
                }else{
                    // Only this branch tells the user when the selection equals the saved one; the
                    // other positions stay silent.
                    Toast.makeText(this, getString(R.string.noChange), Toast.LENGTH_LONG).show();
                }
                break;
            case 3 :
                // gujarati
                if (prefs.getInt("sL", 0) != position) {
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position);
                    prefsEditor.apply(); // async
                    prefsEditor.commit();
                }
                break;
            case 4 :
                // kannada
                if (prefs.getInt("sL", 0) != position) {
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position);
                    prefsEditor.apply(); // async
                    prefsEditor.commit();
                }
                break;
            case 5 :
                // tamil
                if (prefs.getInt("sL", 0) != position) {
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position);
                    prefsEditor.apply(); // async
                    prefsEditor.commit();
                }
                break;
            case 6 :
                //telugu
                if (prefs.getInt("sL", 0) != position) {
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position);
                    prefsEditor.apply(); // async
                    prefsEditor.commit();
                }
                break;
            case 7 :
                if (prefs.getInt("sL", 0) != position) {
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position);
                    prefsEditor.apply(); // async
                    prefsEditor.commit();
                }
                break;
            default: break;
        }
    }

    /**
     * Fills the spinner with the prompt at index 0 followed by seven language labels, so list
     * indexes line up with the positions saveLanguage stores. prefs must already be assigned,
     * which onCreate does before calling this.
     */
    public void populateLanguageSpinner(){
        languageSpinner = (Spinner)findViewById(R.id.langSpinner);
        List<String> languages = new ArrayList<String>();
        languages.add(getResources().getString(R.string.choose));
        languages.add(getResources().getString(R.string.eng));
        languages.add(getResources().getString(R.string.hin));
        languages.add(getResources().getString(R.string.guj));
        languages.add(getResources().getString(R.string.kan));
        languages.add(getResources().getString(R.string.tam));
        languages.add(getResources().getString(R.string.tel));
        languages.add(getResources().getString(R.string.kha));

        ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languages);
        langAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(langAdapter);

        // 0 means nothing is stored yet and is treated as index 1, the first language entry.
        int selectedLanguage = prefs.getInt("sL", 0);
        if (selectedLanguage == 0){
            selectedLanguage = 1; // 1 -> english
        }
        // Set spinner to the last selected language or default language i.e., english
        for (int i = 0 ; i < langAdapter.getCount(); i++){
            // ArrayAdapter returns the position as the item id, so this picks the index equal to
            // the stored value; for example, a stored 3 selects the fourth entry. A stored value
            // past the end of the list matches nothing, and the spinner keeps its default index 0.
            if (langAdapter.getItemId(i) == selectedLanguage){
                languageSpinner.setSelection(i);
                break;
            }
        }
    }


    /**
     * Handles the submit button only. The number is saved before it is validated, so even a
     * rejected entry overwrites "mN".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit:
                String mobileNo = String.valueOf(mobileInput.getText());
                // save mobile no. temporarily
                prefsEditor= prefs.edit();
                prefsEditor.putString("mN", mobileNo);
                // if language not selected, set default to English
                if(!prefs.contains("sL")){
                    prefsEditor.putInt("sL", 1);
                }
                prefsEditor.apply();
                // Only the length is checked, so any ten characters the input field allows are
                // sent. The request is asynchronous and its outcome arrives in onResult.
                if (mobileNo.length() == 10) {
                    if(NetworkChecker.isNetworkAvailable(this)) {
                        // hit the OTP API to send otp to above mobile number
                        new OtpApi(this).requestOtp(mobileNo, this);
                    }
                    else{
                        // Without a connection the request is skipped and the shared dialog
                        // reports the problem.
                        dialogText.setText(getString(R.string.checkNet));
                        this.dialog.show();
                        this.dialogOkButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
                else{
                    //dialog to display "Please enter 10 digit mobile number"
                    dialogText.setText(getString(R.string.enter10digitMobNum));
                    this.dialog.show();
                    this.dialogOkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Order matters here. prefs is fetched before populateLanguageSpinner reads it, and the
     * spinner listener is attached only after the saved selection has been applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this, this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        networkHelper = new NetworkChecker(this);
        // get ui components
        mobileInput = (EditText)findViewById(R.id.mobile);
        prefs = getApplicationContext().getSharedPreferences("PfsPrefs", Context.MODE_PRIVATE);
        submitButton = (Button)findViewById(R.id.submit);
        populateLanguageSpinner();
        if (languageSpinner != null) {
            languageSpinner.setOnItemSelectedListener(this);
        }
        submitButton.setOnClickListener(this);
        // Initialize dialog
        this.dialog = new Dialog(this);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.thankyoudialog); // select layout
        Window window = this.dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogText = (TextView)this.dialog.findViewById(R.id.tqText);
        dialogOkButton = (Button)this.dialog.findViewById(R.id.okBtn);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Position i indexes the list built in populateLanguageSpinner. The label is kept for
     * saveLanguage's message before the position is stored.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        AppLog.debug("MainActivity ", "selected item pos: " + i);
        selectedLanguage = adapterView.getItemAtPosition(i).toString();
        saveLanguage(i);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The settings item is consumed with no action; other items fall back to default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
