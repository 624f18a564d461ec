/*
 * Builds one list row per recent feedback entry, showing patient name, hospital name, the
 * reformatted visit date, a patient type label and one of three smiley images. The smiley is
 * chosen by the stored feedback value. Every call to getView inflates a fresh row, hides its
 * give-feedback button and fills it from the entry at that position.
 */
package com.valsalio.myhospital.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.recentfeedback.RecentFeedbackResponse;
import com.valsalio.myhospital.util.DateUtils;

public class FeedbackHistoryAdapter extends BaseAdapter {
    /**
     * The inflater is static, so each new adapter overwrites it for every instance.
     */
    private static LayoutInflater inflater = null;
    RecentFeedbackResponse feedbackList;
    Context context;

    public FeedbackHistoryAdapter(Context context, RecentFeedbackResponse feedbackList) {
        this.feedbackList = feedbackList;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return feedbackList.getFeedbackList().size();
    }


    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the feedback entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        FeedbackHistoryViewHolder viewHolder = new FeedbackHistoryViewHolder();
        // A new row is inflated on every call with no parent. The recycled view argument is never
        // reused.
        View fbHistView = inflater.inflate(R.layout.list_row, null);
        viewHolder.nameView = (TextView) fbHistView.findViewById(R.id.textname);
        viewHolder.hospitalView = (TextView) fbHistView.findViewById(R.id.texthospital);
        viewHolder.dateView = (TextView) fbHistView.findViewById(R.id.textdate);
        viewHolder.patientTypeView = (TextView) fbHistView.findViewById(R.id.patientType);
        viewHolder.feedbackButton = (Button) fbHistView.findViewById(R.id.giveFeedBtn);
        viewHolder.feedbackButton.setVisibility(View.GONE);
        viewHolder.smileyView = (ImageView) fbHistView.findViewById(R.id.fbSmiley);
        int patientType = Integer.parseInt(feedbackList.getFeedbackList().get(i).getPatientTypeId());
        // Type 1 shows the inpatient label in blue and type 2 the outpatient label in red. Any
        // other value shows the combined label in the layout's own color. A non-numeric type id
        // makes parseInt throw.
        if (patientType == 1) {
            viewHolder.patientTypeView.setText(" (".concat(context.getString(R.string.inpatient) + ") "));
            viewHolder.patientTypeView.setTextColor(context.getResources().getColor(R.color.blue));

        } else if (patientType == 2) {
            viewHolder.patientTypeView.setText(" (".concat(context.getString(R.string.outpatient) + ") "));
            viewHolder.patientTypeView.setTextColor(context.getResources().getColor(R.color.textRed));
        } else {
            viewHolder.patientTypeView.setText(context.getString(R.string.inoutpatient));
        }

        viewHolder.nameView.setText(feedbackList.getFeedbackList().get(i).getPatientName());
        viewHolder.hospitalView.setText(feedbackList.getFeedbackList().get(i).getHospitalName());
        viewHolder.dateView.setText(DateUtils.reformatDate(feedbackList.getFeedbackList().get(i).getVisitDate()));
        // Feedback "1" shows fbSmiley and "2" shows fbSmiley2. Every other value shows fbSmiley3.
        // smileyView is re-pointed at whichever image is made visible.
        if (feedbackList.getFeedbackList().get(i).getFeedback().equalsIgnoreCase("1")) {
            viewHolder.smileyView.setVisibility(View.VISIBLE);
        } else if (feedbackList.getFeedbackList().get(i).getFeedback().equalsIgnoreCase("2")) {
            viewHolder.smileyView = (ImageView) fbHistView.findViewById(R.id.fbSmiley2);
            viewHolder.smileyView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.smileyView = (ImageView) fbHistView.findViewById(R.id.fbSmiley3);
            viewHolder.smileyView.setVisibility(View.VISIBLE);
        }

        return fbHistView;
    }

    public static class FeedbackHistoryViewHolder {
        public TextView nameView;
        public TextView hospitalView;
        public TextView dateView;
        public TextView patientTypeView;
        Button feedbackButton;
        ImageView smileyView;
    }
}
