/*
 * Inflates the shared recent-visits layout and retitles it for feedback. It fills its list from a
 * network request started during onCreateView. The request is sent only when NetworkChecker
 * reports a connection; otherwise a short toast is shown and the list stays empty. onResult relies
 * on listView and noRecordsText having been looked up before the request was sent.
 */
package com.valsalio.myhospital.view.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.api.PatientVisitSummaryApi;
import com.valsalio.myhospital.callbacks.PatientVisitSummaryCallback;
import com.valsalio.myhospital.recentfeedback.RecentFeedbackResponse;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.util.NetworkChecker;
import com.valsalio.myhospital.view.adapters.FeedbackHistoryAdapter;

/**
 * Lists recent feedback for the mobile number stored under "mN" in "PfsPrefs". The list is filled
 * asynchronously through onResult.
 */
public class RecentFeedbackFragment extends Fragment implements PatientVisitSummaryCallback {

    private View rootView;
    TextView noRecordsText, recentText;
    ListView listView;

    PatientVisitSummaryApi feedbackApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try{
            rootView = inflater.inflate(R.layout.content_recent_visits, container, false);
            noRecordsText = (TextView) rootView.findViewById(R.id.noRec);

            // Called inside the try, after noRecordsText is found, so a failure while loading is
            // logged instead of breaking view creation.
            loadRecentFeedback();

        }catch(Exception e){
            AppLog.error(getActivity().getLocalClassName(), "Exception in layout inflater ", e );

        }

        return rootView;
    }

    private void loadRecentFeedback() {

        SharedPreferences prefs =  getActivity().getSharedPreferences("PfsPrefs", Context.MODE_PRIVATE);
        // The stored value must be a decimal number that fits in a long. Otherwise parseLong below
        // throws NumberFormatException, the catch in onCreateView logs it, and no request is sent.
        String mobileNumber = prefs.getString("mN", "");

        recentText = (TextView) rootView.findViewById( R.id.recent );
        // VisitsFragment uses the same layout, so the heading is set here to the feedback title.
        recentText.setText(getResources().getString(R.string.recentFeedback));

        listView = (ListView) rootView.findViewById( R.id.list );

        feedbackApi = new PatientVisitSummaryApi(getActivity());

        if(NetworkChecker.isNetworkAvailable(getActivity())){
            PatientVisitSummaryApi.fetchPatientVisitSummary(getActivity(),Long.parseLong(mobileNumber), 2,RecentFeedbackFragment.this);
        }else{

            Toast.makeText(getActivity(), getString(R.string.checkNet), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResult(RecentFeedbackResponse recentFeedback) {
        AppLog.debug("FeedbackFragment ", "Patient List Response : "+recentFeedback.getStatus() );

        // Only status 1 with at least one entry fills the list. Any other result just reveals the
        // no-records text and leaves any existing adapter untouched.
        if(  1 == recentFeedback.getStatus().intValue() && recentFeedback.getFeedbackList().size()>=1){

            FeedbackHistoryAdapter adapter = new FeedbackHistoryAdapter(getActivity(), recentFeedback);
            listView.setAdapter(adapter);

        }else{

            noRecordsText.setVisibility(View.VISIBLE);
        }
    }
}
