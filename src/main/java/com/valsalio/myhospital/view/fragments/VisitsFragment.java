/*
 * Fills the shared recent-visits layout with the patient's visits, fetched by mobile number during
 * onCreateView. It also copies a patient name into the navigation drawer header. The header text
 * view is looked up in the host activity, so it stays null when that activity has no nav_view, and
 * onResult then skips the name. The request is sent only when NetworkChecker reports a connection;
 * otherwise a short toast is shown.
 */
package com.valsalio.myhospital.view.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.api.PatientVisitListApi;
import com.valsalio.myhospital.callbacks.PatientVisitListCallback;
import com.valsalio.myhospital.patientlist.PatientList;
import com.valsalio.myhospital.patientlist.PatientVisit;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.util.NetworkChecker;
import com.valsalio.myhospital.view.adapters.PatientListAdapter;

/**
 * Lists patient visits for the mobile number stored under "mN", and shows a patient name in the
 * navigation drawer header.
 */
public class VisitsFragment extends Fragment implements PatientVisitListCallback {

    private View rootView;
    TextView noRecordsText, menuNameText;
    ListView listView;
    SharedPreferences prefs;
    PatientVisitListApi visitsApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try{
            rootView = inflater.inflate(R.layout.content_recent_visits, container, false);

            // Searched among the activity's views, not the fragment's, because the drawer belongs
            // to the host activity.
            NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
            if (navigationView != null) {
                View headerView = navigationView.getHeaderView(0);
                menuNameText = (TextView) headerView.findViewById(R.id.menuPname);
            }

            noRecordsText = (TextView) rootView.findViewById(R.id.noRec);

            // Runs inside the try, so a bad stored number or a failed lookup is logged instead of
            // ending view creation. listView and noRecordsText are set before any request goes
            // out.
            loadVisits();

        }catch(Exception e){
            AppLog.error(getActivity().getLocalClassName(), "Exception in layout inflater ", e );

        }

        return rootView;
    }

    private void loadVisits() {

        prefs =  getActivity().getSharedPreferences("PfsPrefs", Context.MODE_PRIVATE);
        // Long.valueOf throws NumberFormatException unless the stored value is a decimal number
        // within the long range.
        Long mobileNumber = Long.valueOf(prefs.getString("mN", ""));

        listView = (ListView) rootView.findViewById( R.id.list );

        visitsApi = new PatientVisitListApi(getActivity());

        if(NetworkChecker.isNetworkAvailable(getActivity())){
            PatientVisitListApi.fetchPatientVisitList(getActivity(),mobileNumber, 1,VisitsFragment.this);
        }else{

            Toast.makeText(getActivity(), "Check internet connection and try again!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(PatientList patientList) {
        AppLog.debug(" VisitsFragment ", "Patient List Response : "+patientList.getStatus() );

        // Requires status 1 and a non-empty list; otherwise only the no-records text is revealed.
        if(1 == patientList.getStatus().intValue() && patientList.getVisitList().size()>=1){

            // The header name comes from the last visit in the list; e.g. with three visits, index
            // 2 is used.
            int pos =patientList.getVisitList().size()-1;
            PatientVisit visit = patientList.getVisitList().get(pos);
            if (menuNameText != null) {
                menuNameText.setText(visit.getPatientName());
            }

            // The adapter receives the whole response, not just the visit list.
            PatientListAdapter adapter = new PatientListAdapter(getActivity(), patientList);
            listView.setAdapter(adapter);

        }else{

            noRecordsText.setVisibility(View.VISIBLE);
        }
    }
}
