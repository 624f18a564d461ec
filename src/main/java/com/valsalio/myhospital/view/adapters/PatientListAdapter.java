/*
 * Lists a patient's visits as rows with a give-feedback button. Tapping the button starts one of
 * two flows based on the visit's template. Template "2" opens the detailed questions directly, and
 * any other template opens FeedbackActivity, which first asks the top smiley question. Both flows
 * receive the visit as the "hospBean" Parcelable, which FeedbackActivity reads in onCreate.
 */
package com.valsalio.myhospital.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.patientlist.PatientList;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.util.DateUtils;
import com.valsalio.myhospital.view.activities.FeedbackActivity;
import com.valsalio.myhospital.view.activities.FeedbackQuestionsActivity;

public class PatientListAdapter extends BaseAdapter {
    PatientList patients;
    Context context;
    /**
     * The inflater is static, so each new adapter overwrites it for every instance.
     */
    private static LayoutInflater inflater = null;


    public PatientListAdapter(Context context, PatientList patients) {
        this.patients = patients;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return patients.getPatients().size();
    }


    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the visit.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        PatientViewHolder viewHolder = new PatientViewHolder();
        // A new row is inflated on every call with no parent. The recycled view argument is never
        // reused.
        View patientView = inflater.inflate(R.layout.list_row, null);
        viewHolder.nameView = (TextView) patientView.findViewById(R.id.textname);
        viewHolder.hospitalView = (TextView) patientView.findViewById(R.id.texthospital);
        viewHolder.dateView = (TextView) patientView.findViewById(R.id.textdate);
        viewHolder.feedbackButton = (Button) patientView.findViewById(R.id.giveFeedBtn);
        viewHolder.patientTypeView = (TextView) patientView.findViewById(R.id.patientType);
        int patientType = Integer.parseInt(patients.getPatients().get(i).getPatientTypeId());
        // Type 1 shows the inpatient label in blue and type 2 the outpatient label in red. Any
        // other value shows the combined label in the layout's own color.
        if (patientType == 1) {
            viewHolder.patientTypeView.setText(" (".concat(context.getString(R.string.inpatient) + ") "));
            viewHolder.patientTypeView.setTextColor(context.getResources().getColor(R.color.blue));

        } else if (patientType == 2) {
            viewHolder.patientTypeView.setText(" (".concat(context.getString(R.string.outpatient) + ") "));
            viewHolder.patientTypeView.setTextColor(context.getResources().getColor(R.color.textRed));
        } else {
            viewHolder.patientTypeView.setText(context.getString(R.string.inoutpatient));
        }

        viewHolder.nameView.setText(patients.getPatients().get(i).getPatientName());
        viewHolder.hospitalView.setText(patients.getPatients().get(i).getHospitalName());
        viewHolder.dateView.setText(DateUtils.reformatDate(patients.getPatients().get(i).getVisitDate()));
        // The listener captures the final position i and looks up the visit only when clicked, so
        // it uses whatever the list holds at that moment.
        viewHolder.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug("PatientListAdapter ", "You Clicked Hosp ID: " + patients.getPatients().get(i).getHospitalId());
                Bundle bundle = new Bundle();
                bundle.putParcelable("hospBean", patients.getPatients().get(i));
                AppLog.debug("PatientListAdapter ", "You Clicked Hosp : " + patients.getPatients().get(i));
                // The template is compared as a string, and a null template makes equals throw.
                // Template "2" sends the same "topAnswer" and "topQId" keys that FeedbackActivity
                // sends after the third smiley, but with fixed values here.
                if (patients.getPatients().get(i).getTemplate().equals("2")) {
                    Intent intent = new Intent(context, FeedbackQuestionsActivity.class);
                    intent.putExtra("qstnsCall2", true);
                    bundle.putInt("topAnswer", 3);
                    bundle.putInt("topQId", 1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });
        return patientView;
    }

    public static class PatientViewHolder {
        public TextView nameView;
        public TextView hospitalView;
        public TextView dateView;
        public TextView patientTypeView;
        Button feedbackButton;

    }
}
