/*
 * Inflates the about-us layout and keeps a reference to its text view. If the lookup throws, the
 * error is logged under the host activity's class name. In that case the returned view may be
 * null.
 */
package com.valsalio.myhospital.view.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.util.AppLog;

/**
 * Shows the about-us layout.
 */
public class AboutUsFragment extends Fragment {

    private View rootView;
    TextView aboutText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try{
            rootView = inflater.inflate(R.layout.fragment_aboutus, container, false);
            aboutText = (TextView) rootView.findViewById(R.id.aboutText);

        }catch(Exception e){
            AppLog.error(getActivity().getLocalClassName(), "Exception in layout inflater ", e );

        }

        return rootView;
    }
}
