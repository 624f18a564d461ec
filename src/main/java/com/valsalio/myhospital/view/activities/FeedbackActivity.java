/*
 * Shows the top feedback question for one hospital visit with three smiley answers, and then
 * submits the chosen answer or hands off to the detailed questions. onCreate reads the visit from
 * the "hospBean" extra and the stored language. If the device is online and a language is stored,
 * it requests the questions and passes itself as the callback. onResult(FeedbackQuestionsResponse)
 * picks the top question and labels the three choices. The smiley clicks set selectedSmiley and
 * selectedValue, and the submit click posts them under topQuestionId. onResult(StatusResponse)
 * then opens the detailed questions or shows a message and closes the screen.
 */
package com.valsalio.myhospital.view.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.api.FeedbackQuestionsApi;
import com.valsalio.myhospital.api.FeedbackSubmitApi;
import com.valsalio.myhospital.callbacks.FeedbackQuestionsCallback;
import com.valsalio.myhospital.callbacks.FeedbackSubmitCallback;
import com.valsalio.myhospital.feedbackquestions.FeedbackQuestionsResponse;
import com.valsalio.myhospital.model.status.StatusResponse;
import com.valsalio.myhospital.patientlist.PatientVisit;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.util.NetworkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener, FeedbackQuestionsCallback, FeedbackSubmitCallback {
    Button submitButton;
    /**
     * Tag string of the tapped smiley image. It is parsed as an integer choice id both when the
     * answer is built and when it is forwarded as "topAnswer".
     */
    String selectedValue;
    /**
     * The full questions response, kept so it can be forwarded to the detailed questions screen.
     * It is null until the questions arrive.
     */
    FeedbackQuestionsResponse questionBean;
    PatientVisit hospitalBean;
    /**
     * topQuestionId stays 0 until a matching top question arrives, and the submit click tests for
     * that 0. patientType comes from the visit's patient type id and stays 0 when no visit was
     * passed.
     */
    int topQuestionId, patientType;
    TextView hospitalNameView, feedbackPromptView, topQuestionView, excellentText, satisfiedText, unsatisfiedText, dialogText;
    Button okButton;
    ScrollView scrollView;
    /**
     * selectedSmiley 0 means no smiley chosen yet. selectedLanguage is filled from the "sL"
     * preference at submit time.
     */
    int selectedLanguage = 0, selectedSmiley = 0;
    Dialog thankYouDialog;
    String mobileNumber, ninId, hospitalName, patientName, visitDate, visitTime, visitId;
    private SharedPreferences preferences;
    private FeedbackQuestionsApi feedbackApi;
    ImageView smile1View, smile2View, smile3View, tick1View, tick2View, tick3View;

    @Override
    public void onResult(FeedbackQuestionsResponse response) {
        AppLog.debug(" FeedbackActivity ", "Question List Response : " + response.getStatus());
        // A question counts as the top question when its parent id and level are both 0 and its
        // patient type id equals the visit's or is 3. A later match overwrites an earlier one, so
        // the last qualifying question in list order wins. A non-numeric type id makes
        // Integer.parseInt throw.
        for (int i = 0; i < response.getQuestions().size(); i++) {
            if (response.getQuestions().get(i).getParentId() == 0 && response.getQuestions().get(i).getLevel() == 0) {
                if (Integer.parseInt(response.getQuestions().get(i).getPatientTypeId()) == patientType || Integer.parseInt(response.getQuestions().get(i).getPatientTypeId()) == 3) {
                    topQuestionView.setText(response.getQuestions().get(i).getText());
                    topQuestionId = response.getQuestions().get(i).getId();
                }
            }
        }
        // This loop must run after the one above, because choices are matched against the
        // topQuestionId it found. Choice order 1, 2 and 3 fills the three labels, and other orders
        // are ignored. Example: with topQuestionId 5, a choice with question id 5, type id 3 and
        // order 2 sets satisfiedText.
        for (int i = 0; i < response.getChoices().size(); i++) {
            if (response.getChoices().get(i).getQuestionId() == topQuestionId) {
                if (Integer.parseInt(response.getChoices().get(i).getPatientTypeId()) == patientType || Integer.parseInt(response.getChoices().get(i).getPatientTypeId()) == 3) {
                    switch (response.getChoices().get(i).getOrder()) {
                        case 1:
                            excellentText.setText(response.getChoices().get(i).getDescription());
                            break;
                        case 2:
                            satisfiedText.setText(response.getChoices().get(i).getDescription());
                            break;
                        case 3:
                            unsatisfiedText.setText(response.getChoices().get(i).getDescription());
                            break;
                    }
                }
            }
        }
        // The response is stored only after both loops, so questionBean stays null if parsing
        // throws first.
        questionBean = response;
    }

    @Override
    public void onResult(StatusResponse response) {
        // Both conditions must hold for the hand-off. A third-smiley submit that returns status 2
        // falls through to the "already submitted" branch instead.
        if (selectedSmiley == 3 && response.getStatus() == 1) {
            // Third smiley chosen: continue with the detailed questions
            Intent fbQuestionIntent = new Intent(FeedbackActivity.this, FeedbackQuestionsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("questionBean", questionBean);
            bundle.putParcelable("hospBean", hospitalBean);
            // selectedValue holds the tag of smile3View here, because selecting the third smiley
            // set it.
            bundle.putInt("topAnswer", Integer.parseInt(selectedValue));
            bundle.putInt("topQId", topQuestionId);
            fbQuestionIntent.putExtras(bundle);
            startActivity(fbQuestionIntent);
            // Finishing removes this screen from the back stack, so going back from the detailed
            // questions skips it.
            finish();
        } else if (response.getStatus() == 1) {
            //Check for Successful Response...
            dialogText.setText(getResources().getString(R.string.thankyou));
            okButton.setVisibility(View.GONE);
            thankYouDialog.show();
            // The background thread sleeps 1.5 s and then dismisses the dialog and closes the
            // activity. Because these steps sit in finally, they run even if the sleep is
            // interrupted.
            Thread closeThread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        thankYouDialog.dismiss();
                        FeedbackActivity.this.finish();
                    }
                }
            };
            closeThread.start();
        } else if (response.getStatus() == 2) {
            // Status 2: feedback was already submitted
            dialogText.setText(getResources().getString(R.string.feedsubmited));
            okButton.setVisibility(View.GONE);
            thankYouDialog.show();
            Thread closeThread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        thankYouDialog.dismiss();
                        FeedbackActivity.this.finish();
                    }
                }
            };
            closeThread.start();
        } else {
            // Any other status value shows the generic error message and closes the screen the
            // same way.
            dialogText.setText(getResources().getString(R.string.wentWrong));
            okButton.setVisibility(View.GONE);
            thankYouDialog.show();
            Thread closeThread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        thankYouDialog.dismiss();
                        FeedbackActivity.this.finish();
                    }
                }
            };
            closeThread.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smile1:
                // Each smiley case records its index and tag value, shows only its own tick and
                // reveals the submit button. The three cases differ only in which views they
                // touch.
                selectedSmiley = 1;
                selectedValue = smile1View.getTag().toString();
                tick1View.setVisibility(View.VISIBLE);
                tick2View.setVisibility(View.INVISIBLE);
                tick3View.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                // The posted scroll runs 10 ms later, after the newly visible submit button has
                // had a chance to be laid out, so the scroll reaches the new bottom.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 10L);
                break;
            case R.id.smile2:
                selectedSmiley = 2;
                selectedValue = smile2View.getTag().toString();
                tick1View.setVisibility(View.INVISIBLE);
                tick2View.setVisibility(View.VISIBLE);
                tick3View.setVisibility(View.INVISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 10L);
                break;
            case R.id.smile3:
                selectedSmiley = 3;
                tick1View.setVisibility(View.INVISIBLE);
                tick2View.setVisibility(View.INVISIBLE);
                tick3View.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 10L);
                selectedValue = smile3View.getTag().toString();
                break;
            case R.id.submitFeedback:
                // A selection is detected from tick visibility rather than from selectedSmiley.
                // When no tick is visible, a prompt is shown and its OK button only closes the
                // dialog.
                if (tick1View.getVisibility() != View.VISIBLE && tick2View.getVisibility() != View.VISIBLE && tick3View.getVisibility() != View.VISIBLE) {
                    dialogText.setText(getString(R.string.rateSmiley));
                    thankYouDialog.show();
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            thankYouDialog.dismiss();
                        }
                    });
                } else {
                    // mobileNumber is replaced only when the "mN" preference holds a non-empty
                    // string. Otherwise it keeps its current value.
                    if (!preferences.getString("mN", "").equals("")) {
                        mobileNumber = preferences.getString("mN", "");
                    }
                    JSONObject mainJsonObject = new JSONObject();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The answer is a one-element list turned into text by List.toString, so
                        // the value is the string "[7]" rather than a JSON array. Example:
                        // topQuestionId 12 and tag "7" give {"response":{"12":"[7]"}}.
                        List<Integer> choiceIds = new ArrayList<>();
                        choiceIds.add(Integer.valueOf(selectedValue));
                        jsonObject.put(String.valueOf(topQuestionId), choiceIds.toString());
                        AppLog.debug(" FeedbackActivity ", "  ------------> JSON OBJECT : " + jsonObject.toString());
                        mainJsonObject.put("response", jsonObject);
                        AppLog.debug(" FeedbackActivity ", "  ------------> FEEDBACK JSON OBJECT : " + mainJsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The default of 1 is never used because of contains(). Without "sL",
                    // selectedLanguage stays 0.
                    if (preferences.contains("sL")) {
                        selectedLanguage = preferences.getInt("sL", 1);
                    }
                    // Without the top question (the screen opened offline or with no "sL"), the
                    // answer has no question id to be stored under, so the network message shows.
                    if (NetworkChecker.isNetworkAvailable(this) && topQuestionId != 0) {
                        FeedbackSubmitApi submitApi = new FeedbackSubmitApi(this);
                        // The "sbmtd" flag is written before the request is sent, whatever the
                        // server later returns.
                        preferences.edit().putBoolean("sbmtd", true).apply();
                        HashMap<String, Long> map = new HashMap<String, Long>();
                        // Each id is parsed from a string, so a null or non-numeric value makes
                        // Long.valueOf throw NumberFormatException before anything is sent.
                        map.put("ninID", Long.valueOf(ninId));
                        map.put("visitID", Long.valueOf(visitId));
                        map.put("mobile", Long.valueOf(mobileNumber));
                        // The activity passes itself as the callback, so the outcome arrives in
                        // onResult(StatusResponse).
                        submitApi.submitFeedback(map, 3, 1, selectedLanguage, mainJsonObject, this);
                    } else {
                        //No Network connection to Post Feedback !
                        dialogText.setText(getString(R.string.checkNet));
                        okButton.setVisibility(View.GONE);
                        thankYouDialog.show();
                        // Unlike the result branches, this thread only dismisses the dialog and
                        // leaves the activity open, so the user can try submitting again.
                        Thread closeThread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    thankYouDialog.dismiss();
                                }
                            }
                        };
                        closeThread.start();
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional. When it exists, its up arrow arrives as android.R.id.home in
        // onOptionsItemSelected.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        scrollView = (ScrollView) findViewById(R.id.scrollParent);
        hospitalNameView = (TextView) findViewById(R.id.hospitalName);
        feedbackPromptView = (TextView) findViewById(R.id.hospNameText);
        topQuestionView = (TextView) findViewById(R.id.topQstn);
        smile1View = (ImageView) findViewById(R.id.smile1);
        smile2View = (ImageView) findViewById(R.id.smile2);
        smile3View = (ImageView) findViewById(R.id.smile3);
        tick1View = (ImageView) findViewById(R.id.tick1);
        tick2View = (ImageView) findViewById(R.id.tick2);
        tick3View = (ImageView) findViewById(R.id.tick3);
        excellentText = (TextView) findViewById(R.id.excelId);
        satisfiedText = (TextView) findViewById(R.id.satisfyId);
        unsatisfiedText = (TextView) findViewById(R.id.unsatisfyId);
        submitButton = (Button) findViewById(R.id.submitFeedback);
        smile1View.setOnClickListener(this);
        smile2View.setOnClickListener(this);
        smile3View.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        feedbackApi = new FeedbackQuestionsApi(this);
        // One dialog is reused for every message. dialogText and okButton come from its layout,
        // and each caller sets the text before showing it.
        thankYouDialog = new Dialog(this);
        thankYouDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        thankYouDialog.setContentView(R.layout.thankyoudialog);
        Window window = thankYouDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogText = (TextView) thankYouDialog.findViewById(R.id.tqText);
        okButton = (Button) thankYouDialog.findViewById(R.id.okBtn);
        // Without extras or a "hospBean", the visit fields stay null and patientType stays 0, so
        // only questions whose type id is 3 can match.
        if (getIntent().getExtras() != null) {
            hospitalBean = getIntent().getExtras().getParcelable("hospBean");
            if (hospitalBean != null) {
                ninId = hospitalBean.getHospitalId();
                hospitalName = hospitalBean.getHospitalName();
                patientName = hospitalBean.getPatientName();
                visitDate = hospitalBean.getVisitDate();
                visitTime = hospitalBean.getVisitTime();
                visitId = hospitalBean.getVisitId();
                patientType = Integer.parseInt(hospitalBean.getPatientTypeId());
            }
        }
        hospitalNameView.setText(hospitalName);
        String feedbackText1Str = getResources().getString(R.string.feedbackText1);
        String feedbackText2Str = getResources().getString(R.string.feedbackText2);
        // The prompt reads feedbackText1, a space, the hospital name, ". " and then feedbackText2.
        // A null hospital name appears as "null".
        feedbackPromptView.setText(feedbackText1Str.concat(" " + hospitalName + ". " + feedbackText2Str));
        preferences = getApplicationContext().getSharedPreferences("PfsPrefs", Context.MODE_PRIVATE);
        // A language of 0 means no "sL" preference is stored. In that case the questions are not
        // fetched and the checkNet dialog is shown instead. When offline, nothing is fetched or
        // shown and topQuestionId stays 0.
        int language = preferences.getInt("sL", 0);
        if (NetworkChecker.isNetworkAvailable(this)) {
            if (language != 0) {
                FeedbackQuestionsApi.fetchFeedbackQuestions(this, language, this);
            } else {
                dialogText.setText(getString(R.string.checkNet));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thankYouDialog.dismiss();
                    }
                });
                thankYouDialog.show();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen. Other items return false so the framework handles
            // them.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return false;
        }
    }
}
