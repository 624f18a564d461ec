/*
 * Shows one follow-up question, picked by the top question id and answer passed in the intent, and
 * lists that question's choices as rows of radio buttons. The questions come either from the
 * intent's "questionBean" or from FeedbackQuestionsApi, which answers through onResult. Both paths
 * end in showTopQuestions, which fills subQuestions and radioGroups in the same order, and onClick
 * relies on that order: the group at index i answers the choice at index i. When every row is
 * answered and at least one row has the button tagged 1, the ids of those choices are written as
 * JSON into the incoming bundle. That bundle and the question model are then passed on to
 * FeedbackSubmitActivity.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.api.FeedbackQuestionsApi;
import com.valsalio.myhospital.callbacks.FeedbackQuestionsCallback;
import com.valsalio.myhospital.feedbackquestions.FeedbackChoice;
import com.valsalio.myhospital.feedbackquestions.FeedbackQuestionsResponse;
import com.valsalio.myhospital.patientlist.PatientVisit;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.util.NetworkChecker;
import com.valsalio.myhospital.util.NumericComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This page displays the top level and the subquestions related to the top
 * level questions .
 *
 */

public class FeedbackQuestionsActivity extends AppCompatActivity implements View.OnClickListener,FeedbackQuestionsCallback {
    /**
     * Bundle taken from the launching intent. onClick adds responses, the question model and the
     * answer ids to it and forwards it whole, so incoming values such as "hospBean" reach the next
     * screen too.
     */
    Bundle extras;
    Button submitButton,dialogOkButton, dialogCancelButton  ;
    LinearLayout topLevelLayout;
    Dialog messageDialog;
    TextView hospitalNameText, dialogText;
    private SharedPreferences preferences;
    String hospitalName, patientName, visitDate, visitTime, visitId,
            hospitalId;
    PatientVisit hospitalBean;
    TextView topQuestionText;
    FeedbackQuestionsResponse questionModel;
    /**
     * topAnswer and topQuestionId come from the intent. subTopQuestionId is the id of the matched
     * follow-up question and stays 0 until showTopQuestions finds a match.
     */
    int topAnswer, topQuestionId, subTopQuestionId = 0;
    /**
     * Kept parallel to subQuestions: both lists are filled in the same loop after sorting, so
     * index i in one refers to the same row in the other.
     */
    List<RadioGroup> radioGroups = new ArrayList<>();
    List<FeedbackChoice> subQuestions = new ArrayList<>();
    ListView questionsList;
    int patientType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_questions);
        // Set tool bar and its options.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        hospitalNameText = (TextView) findViewById(R.id.hosName);
        topQuestionText = (TextView) findViewById(R.id.questionRadioTop);
        questionsList = (ListView) findViewById(R.id.qstnsList);
        submitButton = (Button) findViewById(R.id.topQstnSubmit);
        if (submitButton != null) {
            submitButton.setOnClickListener(this);
        }
        topLevelLayout = (LinearLayout) findViewById(R.id.top_level_questions);
        // Without extras, extras stays null and the fields read below keep their defaults.
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            topAnswer = extras.getInt("topAnswer");
            topQuestionId = extras.getInt("topQId");
            hospitalBean = extras.getParcelable("hospBean");
            if (hospitalBean != null) {
                hospitalId = hospitalBean.getHospitalId();
                hospitalName = hospitalBean.getHospitalName();
                patientName = hospitalBean.getPatientName();
                visitDate = hospitalBean.getVisitDate();
                visitTime = hospitalBean.getVisitTime();
                visitId = hospitalBean.getVisitId();
                // The patient type of the visit. A question or choice matches when its own patient
                // type id equals this value or is 3.
                patientType = Integer.parseInt(hospitalBean.getPatientTypeId());
            }
        }

        //Dialog box activating and performing back button actions .
        messageDialog = new Dialog(this);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(R.layout.questnbackdialog);
        Window window = messageDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogText = (TextView) messageDialog.findViewById(R.id.tqText);
        dialogOkButton = (Button) messageDialog.findViewById(R.id.ok_Btn);
        dialogCancelButton = (Button) messageDialog.findViewById(R.id.canBtn);
        hospitalNameText.setText(hospitalName);
        preferences = getApplicationContext().getSharedPreferences("PfsPrefs",
                MODE_PRIVATE);
        //Get selected language value from preference and passing to the service .
        int selectedLanguage = preferences.getInt("sL", 0);
        // The server is asked only when the network is available and the caller set "qstnsCall2".
        // In every other case the questions are read from the intent's "questionBean".
        if (NetworkChecker.isNetworkAvailable(this)
                && getIntent().getBooleanExtra("qstnsCall2", false)) {
            if (selectedLanguage != 0) {
                // Call API to fetch feedback questions .
                FeedbackQuestionsApi.fetchFeedbackQuestions(FeedbackQuestionsActivity.this, selectedLanguage, this);
            } else {
                //No language stored: show the check network message .
                dialogText.setText(getString(R.string.checkNet));
                // This listener only closes the dialog. The activity stays open and shows no
                // questions.
                dialogOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
            }

        } else {
            // Offline path: the question model travels in the same bundle that was read above.
            questionModel = extras.getParcelable("questionBean");
            showTopQuestions();//Show the feedback questions on screen .
        }

    }

    // Display top questions and subquestions to the user .
    private void showTopQuestions() {
        // A question matches when its top question id and top answer id both equal the intent
        // values, and its patient type id equals patientType or is 3. If several match, the last
        // one wins, because the text and id are overwritten on each match.
        if (questionModel != null) {
            for (int i = 0; i < questionModel.getQuestions().size(); i++) {
                if (questionModel.getQuestions().get(i).getTopQuestionId() == topQuestionId
                        && questionModel.getQuestions().get(i).getTopAnswerId() == topAnswer) {
                    if ((Integer.parseInt(questionModel.getQuestions().get(i).getPatientTypeId()) == patientType) || (Integer.parseInt(questionModel.getQuestions().get(i).getPatientTypeId()) == 3)) {
                        topQuestionText.setText(questionModel.getQuestions().get(i).getText());
                        subTopQuestionId = questionModel.getQuestions().get(i).getQuestionId();
                    }
                }
            }
        } else {
            AppLog.debug("FeedbackQuestions ", " Question Model is NUll");
            return;
        }
        // Choices are linked to the matched question by question id. If no question matched,
        // subTopQuestionId is still 0, so only choices with question id 0 pass this test.
        for (int i = 0; i < questionModel.getChoices().size(); i++) {
            if (questionModel.getChoices().get(i).getQuestionId() == subTopQuestionId) {
                if ((Integer.parseInt(questionModel.getChoices().get(i).getPatientTypeId()) == patientType) || (Integer.parseInt(questionModel.getChoices().get(i).getPatientTypeId()) == 3)) {
                    subQuestions.add(questionModel.getChoices().get(i));
                }
            }
        }
        //Sort the questions to display properly .
        Collections.sort(subQuestions, new NumericComparator());
        // Sorting happens before any row is inflated, so rows, radioGroups and subQuestions share
        // one order. With no matching choices, no rows are added and submit can never pass,
        // because yesCount stays 0.
        if (subQuestions.size() != 0) {
            topLevelLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < subQuestions.size(); i++) {
                // Each row is inflated from questionslistrow without a parent and then appended to
                // topLevelLayout in sorted order.
                View topLevel = ((LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.questionslistrow, null);
                TextView question = (TextView) topLevel.findViewById(R.id.questionRadio);
                question.setText(subQuestions.get(i).getDescription());
                RadioGroup radioGroup = (RadioGroup) topLevel
                        .findViewById(R.id.radioGroup);
                // Added in the same step as the row view, which keeps radioGroups aligned with
                // subQuestions.
                radioGroups.add(radioGroup);
                topLevelLayout.addView(topLevel);
            }

        }
    }

    // Called with the feedback questions fetched from the server .
    @Override
    public void onResult(FeedbackQuestionsResponse questionBean) {
        // Only status 1 fills the screen. Any other status leaves it without questions.
        if (questionBean.getStatus() == 1) {
            questionModel = questionBean;
            showTopQuestions();
        }
    }

    @Override
    public void onClick(View v) {
        // choiceIds is the list stored in the JSON. subTopAnswerIds holds the same ids so they can
        // be passed on as an integer list.
        List choiceIds = new ArrayList();
        ArrayList<Integer> subTopAnswerIds = new ArrayList<>();
        switch (v.getId()) {
            case R.id.topQstnSubmit:
                int yesCount = 0, noCount = 0;
                // Every radio button carries an integer tag. A checked button tagged 1 records its
                // choice id and adds to yesCount. A checked button with any other tag only
                // adds to noCount. A group with nothing checked adds to neither. Example:
                // with 4 choices, 3 answered and one of them tagged 1, the counts give 1 + 2 = 3,
                // not 4, so submit is refused.
                for (int i = 0; i < subQuestions.size(); i++) {
                    for (int j = 0; j < radioGroups.get(i).getChildCount(); j++) {
                        RadioButton radBtn = (RadioButton) radioGroups.get(i).getChildAt(j);
                        if (radBtn.isChecked()) {
                            if (Integer.parseInt(radBtn.getTag().toString()) == 1) {
                                Log.d("RadioGroup", "selected item text " + subQuestions.get(i).getChoiceId() + subQuestions.get(i).getDescription());
                                subTopAnswerIds.add(subQuestions.get(i).getChoiceId());
                                choiceIds.add(subQuestions.get(i).getChoiceId());
                                Log.v("RadioGroup",
                                        "selected item text " + radBtn.getText().toString());
                                yesCount++;
                            } else {
                                noCount++;
                            }
                        }

                    }

                }
                // The responses object has one key, subTopQuestionId written as a string, and its
                // value is the list of choice ids collected above.
                JSONObject object = new JSONObject();
                try {
                    object.put(String.valueOf(subTopQuestionId), choiceIds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: with 3 choices all answered and one of them tagged 1, noCount 2 plus
                // yesCount 1 equals 3 and yesCount is at least 1, so the next screen opens.
                if (noCount + yesCount == subQuestions.size() && yesCount >= 1) {
                    // The incoming bundle is changed in place and then copied into the new intent.
                    extras.putString("responses", object.toString());
                    Intent intent = new Intent(FeedbackQuestionsActivity.this,FeedbackSubmitActivity.class);
                    extras.putParcelable("questionBean", questionModel);
                    // FeedbackSubmitActivity reads this value with getIntExtra and uses it as its
                    // own top question id.
                    intent.putExtra("subTopQId", subTopQuestionId);
                    // The choice ids tagged 1, in sorted row order. The next screen handles them
                    // one at a time, starting at index 0.
                    extras.putIntegerArrayList("subTopAnsId", subTopAnswerIds);
                    intent.putExtras(extras);
                    startActivity(intent);

                } else {
                    dialogText.setText(getString(R.string.selectAll));
                    // The OK button is hidden here, so the timed thread below is what closes this
                    // message.
                    dialogOkButton.setVisibility(View.GONE);
                    messageDialog.show();
                    // Sleeps 2000 ms and then dismisses the dialog in finally, so the dialog also
                    // closes if the sleep is interrupted.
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

                break;


        }
    }

    // Home asks for confirmation before closing this screen .
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The dialog is set up again for the back prompt with both buttons shown. Setting
                // the listeners again replaces any earlier ones, such as the dismiss-only OK
                // listener set in onCreate.
                dialogText.setText(getString(R.string.backmsg));
                dialogOkButton.setVisibility(View.VISIBLE);
                dialogCancelButton.setVisibility(View.VISIBLE);
                dialogOkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        // OK closes the dialog and this screen. Cancel only closes the dialog.
                        finish();

                    }
                });
                dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
                result = true;
                break;
            default:
                break;
        }
        // True only for home. For any other item it returns false and does not call the
        // superclass.
        return result;
    }

}
