/*
 * Walks through follow-up answers one at a time. Each instance takes the first non-zero id in
 * "subTopAnsId" as its answer, shows the question matched to that answer under "subTopQId", and
 * lists the question's choices as checkboxes. On submit, at least one box must be checked. If more
 * answer ids remain, the checked choice ids are added to the "responses" JSON under the shown
 * question id, the first answer id is dropped, and the activity starts itself again with the
 * updated bundle. On the last answer id, all responses are sent through FeedbackSubmitApi. The
 * server result arrives in onResult, which shows a message and returns to RecentVisitsActivity.
 * subQuestions and checkBoxes are filled in the same loop, so index i in one matches index i in
 * the other.
 */
package com.valsalio.myhospital.view.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.api.FeedbackSubmitApi;
import com.valsalio.myhospital.callbacks.FeedbackSubmitCallback;
import com.valsalio.myhospital.feedbackquestions.FeedbackChoice;
import com.valsalio.myhospital.feedbackquestions.FeedbackQuestionsResponse;
import com.valsalio.myhospital.model.status.StatusResponse;
import com.valsalio.myhospital.patientlist.PatientVisit;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.util.NetworkChecker;
import com.valsalio.myhospital.util.NumericComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This page displays the  final level and the subquestions related to the sub level questions .
 *
 */
public class FeedbackSubmitActivity extends AppCompatActivity implements View.OnClickListener, FeedbackSubmitCallback {

    Dialog messageDialog;
    Button submitButton, dialogOkButton;
    TextView hospitalNameText, dialogText, checkQuestionText;
    private SharedPreferences preferences;
    String hospitalName, patientName, visitDate, visitTime, ninId, visitId;
    PatientVisit hospitalBean;
    /**
     * topQuestionId is read from "subTopQId" in the intent. subTopQuestionId is the question
     * matched on this screen and becomes the key for this screen's answers.
     */
    int topQuestionId, subTopQuestionId, patientType;
    Bundle extras;
    /**
     * Answer ids still to handle. After onCreate, the id being shown sits at index 0, and onClick
     * removes it before passing the rest on.
     */
    ArrayList<Integer> subTopAnswerIds;
    /**
     * Parsed from the "responses" string each time it is needed. It collects the choice ids per
     * question id across the screens.
     */
    JSONObject responsesJson;
    String responses;
    FeedbackQuestionsResponse questionModel;
    LinearLayout checkQuestionsLayout;
    String mobileNumber;
    List<CheckBox> checkBoxes = new ArrayList<>();
    List<FeedbackChoice> subQuestions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_submit);
        // Set tool bar and its options.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        hospitalNameText = (TextView) findViewById(R.id.hName);
        checkQuestionText = (TextView) findViewById(R.id.checkLevelQuestion);
        checkQuestionsLayout = (LinearLayout) findViewById(R.id.check_level_questions);
        submitButton = (Button) findViewById(R.id.checkSubmit);
        if (submitButton != null) {
            submitButton.setOnClickListener(this);
        }
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            questionModel = extras.getParcelable("questionBean");
            responses = extras.getString("responses");
            hospitalBean = extras.getParcelable("hospBean");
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
        //Dialog box activating and performing back button actions .
        messageDialog = new Dialog(this);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(R.layout.thankyoudialog);
        Window window = messageDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogText = (TextView) messageDialog.findViewById(R.id.tqText);
        dialogOkButton = (Button) messageDialog.findViewById(R.id.okBtn);
        preferences = getApplicationContext().getSharedPreferences("PfsPrefs", MODE_PRIVATE);
        // The stored mobile number, or "" when "mN" was never saved. submitResponses later sends
        // it as a Long.
        mobileNumber = preferences.getString("mN", "");
        if (!preferences.getString("mN", "").equals("")) {
            mobileNumber = preferences.getString("mN", "");
        }
        hospitalNameText.setText(hospitalName);
        topQuestionId = this.getIntent().getIntExtra("subTopQId", 0);
        int subTopAnsId = 0;
        // Zeros in front of the first non-zero id are removed; i-- keeps the index on the element
        // that moved into the removed slot. Example: [0, 0, 8, 9] becomes [8, 9] with subTopAnsId
        // 8, so the id being handled is at index 0.
        subTopAnswerIds = extras.getIntegerArrayList("subTopAnsId");
        if (subTopAnswerIds != null) {
            for (int i = 0; i < subTopAnswerIds.size(); i++) {
                if (subTopAnswerIds.get(i) != 0) {
                    subTopAnsId = subTopAnswerIds.get(i);
                    break;
                } else {
                    subTopAnswerIds.remove(i--);
                }
            }
        }
        // A null list, an empty list or a list of only zeros leaves subTopAnsId at 0, and the
        // screen closes at once.
        if (subTopAnsId != 0) {
            loadSubQuestions(subTopAnsId);
        } else {
            finish();
        }
    }

    // load the questions to the layout with the top and sub question ids .
    private void loadSubQuestions(int answerId) {
        // Matching follows the questions screen: top question id and answer id must match, and the
        // patient type must equal patientType or be 3. The last match wins.
        if (questionModel != null) {
            for (int i = 0; i < questionModel.getQuestions().size(); i++) {
                if (questionModel.getQuestions().get(i).getTopQuestionId() == topQuestionId
                        && questionModel.getQuestions().get(i).getTopAnswerId() == answerId) {
                    if ((Integer.parseInt(questionModel.getQuestions().get(i).getPatientTypeId()) == patientType) || (Integer.parseInt(questionModel.getQuestions().get(i).getPatientTypeId()) == 3)) {
                        checkQuestionText.setText(questionModel.getQuestions().get(i).getText());
                        subTopQuestionId = questionModel.getQuestions().get(i).getQuestionId();
                    }
                }
            }
        } else {
            AppLog.debug("FeedbackQuestions ", " Question Model is NUll");
        }
        // Only choices of the matched question pass, and only when their patient type equals
        // patientType or is 3.
        for (int i = 0; i < questionModel.getChoices().size(); i++) {
            if (questionModel.getChoices().get(i).getQuestionId() == subTopQuestionId) {
                if ((Integer.parseInt(questionModel.getChoices().get(i).getPatientTypeId()) == patientType) || (Integer.parseInt(questionModel.getChoices().get(i).getPatientTypeId()) == 3)) {
                    subQuestions.add(questionModel.getChoices().get(i));
                }
            }
        }

        //Sorting fetched feedback questions .
        Collections.sort(subQuestions, new NumericComparator());
        if (subQuestions.size() != 0) {
            checkQuestionsLayout.setVisibility(View.VISIBLE);
            // Each checkbox row is appended in sorted order, and its checkbox is stored at the
            // same index as its choice.
            for (int i = 0; i < subQuestions.size(); i++) {
                View checkLevel = ((LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.submiitchecklistrow, null);
                CheckBox checkBox = (CheckBox) checkLevel.findViewById(R.id.ansCheckbox);
                checkBox.setText(subQuestions.get(i).getDescription());
                checkBoxes.add(checkBox);
                checkQuestionsLayout.addView(checkLevel);
            }

        }
    }

    // Can submit the answers to the questions by clicking this.
    @Override
    public void onClick(View v) {
        List answerIds = new ArrayList();
        switch (v.getId()) {
            case R.id.checkSubmit:
                int checkedCount = 0;
                // Collects the choice id of every checked box and counts them. No other rule
                // limits how many boxes may be checked.
                for (int i = 0; i < subQuestions.size(); i++) {
                    CheckBox checkBox = checkBoxes.get(i);
                    if (checkBox.isChecked()) {
                        Log.d("RadioGroup", "selected item text " + subQuestions.get(i).getChoiceId() + subQuestions.get(i).getDescription());
                        answerIds.add(subQuestions.get(i).getChoiceId());
                        Log.v("RadioGroup",
                                "selected item text " + checkBox.getText().toString());
                        checkedCount++;
                    }

                }

                //Last pending answer: submit all the responses .
                if (subTopAnswerIds.size() <= 1) {
                    // Example: with subTopAnswerIds [9] and two boxes checked, both ids are sent
                    // now. With none checked, a message shows for 2000 ms and nothing is sent.
                    if (checkedCount >= 1) {
                        submitResponses(answerIds);
                    } else {
                        dialogText.setText(getString(R.string.selectOne));
                        dialogOkButton.setVisibility(View.GONE);
                        messageDialog.show();
                        Thread background = new Thread() {
                            public void run() {
                                try {
                                    sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    messageDialog.dismiss();
                                }
                            }
                        };
                        background.start();
                    }
                } else // more answers pending: open this screen again for the next level of questions .
                {
                    // Responses are read again from the bundle rather than from the field, so each
                    // pass builds on what the earlier screens stored.
                    responses = extras.getString("responses");
                    if (responses != null) {
                        try {
                            responsesJson = new JSONObject(responses);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (checkedCount >= 1) {
                            // JSONObject.put replaces any value already stored under the same
                            // question id.
                            responsesJson.put(String.valueOf(subTopQuestionId), answerIds);
                            extras.putString("responses", responsesJson.toString());
                            Intent intent = new Intent(this, getClass());
                            intent.putExtra("subTopQId", subTopQuestionId);
                            // Drops the id handled on this screen. Example: [8, 9] becomes [9], so
                            // the next instance shows the question for answer 9.
                            subTopAnswerIds.remove(0);
                            extras.putIntegerArrayList("subTopAnsId", subTopAnswerIds);
                            intent.putExtras(extras);
                            startActivity(intent);
                            // This instance closes after starting the next one, so only one submit
                            // screen stays on the back stack.
                            finish();
                        } else {
                            dialogText.setText(getString(R.string.selectOne));
                            dialogOkButton.setVisibility(View.GONE);
                            messageDialog.show();
                            Thread background = new Thread() {
                                public void run() {
                                    try {
                                        sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } finally {
                                        messageDialog.dismiss();
                                    }
                                }
                            };
                            background.start();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

        }
    }

    // submit all the responses that we have got as json to the api.
    private void submitResponses(List answerIds) {
        // selectedLanguage stays 0 when "sL" was never stored.
        int selectedLanguage = 0;
        responses = extras.getString("responses");
        if (responses != null) {
            try {
                responsesJson = new JSONObject(responses);
                responsesJson.put(String.valueOf(subTopQuestionId), answerIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject responseObject = new JSONObject();
        try {
            responseObject.put("response", responsesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // contains is checked first, so the default 1 is never used. A missing key leaves
        // selectedLanguage at 0.
        if (preferences.contains("sL")) {
            selectedLanguage = preferences.getInt("sL", 1);
        }
        if (NetworkChecker.isNetworkAvailable(FeedbackSubmitActivity.this)) {
            FeedbackSubmitApi submitApi = new FeedbackSubmitApi(FeedbackSubmitActivity.this);
            // Ids are sent as numbers: the hospital id of the visit under "ninID", the visit id,
            // and the stored mobile number.
            HashMap<String, Long> ids = new HashMap<>();
            ids.put("ninID", Long.valueOf(ninId));
            ids.put("visitID", Long.valueOf(visitId));
            ids.put("mobile", Long.valueOf(mobileNumber));
            // The result comes back through this activity's onResult.
            submitApi.submitFeedback(ids, 3, 2, selectedLanguage, responseObject, this);
        } else {
            dialogText.setText(getString(R.string.checkNet));
            dialogOkButton.setVisibility(View.GONE);
            messageDialog.show();
            Thread background = new Thread() {
                public void run() {
                    try {
                        sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        messageDialog.dismiss();
                    }
                }
            };
            background.start();
        }

    }


    @Override
    public void onResult(StatusResponse statusBean) {
        // Status 1 shows the thank-you text and any other status shows the error text. In both
        // cases the message shows for 1500 ms, then the screen finishes and opens
        // RecentVisitsActivity with CLEAR_TOP and SINGLE_TOP, which removes the screens above it
        // from the back stack.
        if (statusBean.getStatus() == 1) {
            dialogText.setText(getResources().getString(R.string.thankyou));
        } else {
            dialogText.setText(getResources().getString(R.string.wentWrong));
        }
        dialogOkButton.setVisibility(View.GONE);
        messageDialog.show();
        Thread background = new Thread() {
            public void run() {
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent i = new Intent(FeedbackSubmitActivity.this, RecentVisitsActivity.class);
                    messageDialog.dismiss();
                    finish();
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);

                }
            }
        };
        background.start();

    }

    // click on home closes this screen .
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike the questions screen, home closes this screen at once, with no
                // confirmation dialog.
                finish();
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }


}
