/*
 * Lets the user pick a state from a spinner and lists that state's hospitals in a RecyclerView.
 * After the activity is created, onActivityCreated requests the state list. handleResult stores
 * that list in states and fills the spinner. The spinner's selection reaches onItemSelected, which
 * requests hospitals for that state's record id, and handleHospitalList then builds a fresh
 * adapter or shows the no-data text. Both requests are sent only when NetworkChecker reports a
 * connection; otherwise a long toast is shown. Spinner positions are used directly as indices into
 * states, so that list must be the same one given to the spinner adapter.
 */
package com.valsalio.myhospital.view.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.api.IntegratedHospitalListApi;
import com.valsalio.myhospital.api.StateListApi;
import com.valsalio.myhospital.api.apiInterfaces.HospitalListCallback;
import com.valsalio.myhospital.api.apiInterfaces.ResultCallback;
import com.valsalio.myhospital.hospital.Hospital;
import com.valsalio.myhospital.hospital.HospitalListResponse;
import com.valsalio.myhospital.model.response.ListResponse;
import com.valsalio.myhospital.model.response.RecordItem;
import com.valsalio.myhospital.util.AppLog;
import com.valsalio.myhospital.util.NetworkChecker;
import com.valsalio.myhospital.util.ToastUtil;
import com.valsalio.myhospital.view.adapters.HospitalListAdapter;
import com.valsalio.myhospital.view.adapters.TextArrayAdapter;

import java.util.List;

public class HospitalsFragment extends Fragment implements AdapterView.OnItemSelectedListener, HospitalListCallback, ResultCallback {

    private View rootView;
    SharedPreferences prefs;
    List<RecordItem> states;
    RecyclerView hospitalList;
    private Spinner stateSpinner ;
    private RecyclerView.Adapter hospitalAdapter;
    private TextView noDataText;
    /**
     * Tag used for every log call in this fragment.
     */
    private String logTag = " IntgrtdHsptlsFrgmt ";


    /**
     * Wraps the state records in a TextArrayAdapter for the spinner. A failure is logged rather
     * than thrown, which leaves the previous adapter in place.
     */
    private void setSpinnerItemList(List<RecordItem> data){
        try {
            TextArrayAdapter arrayAdapter = new TextArrayAdapter(getActivity(), android.R.layout.simple_spinner_item,  data);
            stateSpinner.setAdapter(arrayAdapter);
        }catch (Exception e){
            AppLog.error(logTag, "setSpinnerItemList : ", e );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_integarted_hospitals, container, false);

        stateSpinner = (Spinner) rootView.findViewById(R.id.stateListSpinner);
        hospitalList = (RecyclerView) rootView.findViewById(R.id.hospListRV);
        noDataText = (TextView) rootView.findViewById(R.id.noDataTV);

        // Registered before the spinner has any items; selections only start arriving once
        // handleResult gives the spinner its adapter.
        stateSpinner.setOnItemSelectedListener(this);
        prefs =  getActivity().getSharedPreferences("PfsPrefs", Context.MODE_PRIVATE);

        return rootView;
    }

    /**
     * Starts the hospital fetch for one state id. The response comes back through
     * handleHospitalList because this fragment is passed as the callback.
     */
    private void callHospitalListApi(int stateId){

        try{

            if(NetworkChecker.isNetworkAvailable(getActivity())){
                IntegratedHospitalListApi.fetchIntegratedHospitals(getActivity(), stateId, HospitalsFragment.this);
            }else{
                Toast.makeText(getActivity(), "Please Check your connection and try again!", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            AppLog.error(logTag, "callHospitalListAPI : ", e);
        }
    }

    @Override
    public void handleHospitalList(HospitalListResponse response) {

        // Status 1 is the only success case. Any other status hides the list and reveals the
        // no-data text, so the previous state's hospitals do not stay visible.
        if(response.getStatus() == 1){
            AppLog.debug(logTag, " getIHListResp :  "+ response.getData());
            noDataText.setVisibility(View.GONE);
            hospitalList.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are installed for every successful response, so the
            // list shows only the latest data.
            setupHospitalAdapter(response.getData());
            hospitalAdapter.notifyDataSetChanged();
        }else{
            ToastUtil.showToast("No Hospital List available for selected state", getActivity());
            hospitalList.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            AppLog.debug(logTag, " stateListRespModel : null or no data " +response.getStatus());
        }
    }

    @Override
    public void handleResult(ListResponse response) {
        // The null check guards the status read; the log below prints null in place of a status
        // when there is no response.
        if(response !=null && response.getStatus() ==1) {
            AppLog.debug(logTag, " stateListRespModel : "+ response.getData());
            // Kept so onItemSelected can map a spinner position back to the record's id.
            states = response.getData();
            setSpinnerItemList(states );
        }else{
            AppLog.debug(logTag, " stateListRespModel : null or no data " +(response != null ? response.getStatus() : null));
        }
    }

    private void setupHospitalAdapter(List<Hospital> hospitalList){
        try{
            hospitalAdapter = new HospitalListAdapter(getActivity(), hospitalList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
            // this.hospitalList is the RecyclerView field; the parameter of the same name holds
            // the data.
            this.hospitalList.setLayoutManager(linearLayoutManager);
            this.hospitalList.setAdapter(hospitalAdapter);
        }catch(Exception e){
            AppLog.error(logTag, "setdaysweeksAdapter" , e );
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The state request is sent here, after onCreateView has found the spinner, so
        // handleResult has a spinner to fill.
        super.onActivityCreated(savedInstanceState);
        if(NetworkChecker.isNetworkAvailable(getActivity())){
            StateListApi.fetchStateList(getActivity(), this);
        }else{
            Toast.makeText(getActivity(), "Please Check your connection and try again!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes states directly; e.g. choosing the third spinner entry requests
        // hospitals for states.get(2).getRecordId().
        callHospitalListApi(states.get(position).getRecordId() );
        AppLog.debug(logTag, "State code : "+states.get(position).getRecordId() +" \n State :  "+ states.get(position).getRecordName());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
