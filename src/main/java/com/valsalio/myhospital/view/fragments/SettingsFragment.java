/*
 * Offers a language choice in a spinner and stores the chosen position as an int under "sL" in the
 * "PfsPrefs" preferences. onCreateView sets the listener and loads prefs, then calls
 * loadLanguages, which fills the spinner and selects the stored position. The order matters
 * because loadLanguages reads prefs. Position 0 is a prompt and positions 1 to 7 are languages,
 * and that same number is what gets stored, so the list order and the stored values must change
 * together. A title-less thank-you dialog is also prepared along with its text and button.
 */
package com.valsalio.myhospital.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.valsalio.myhospital.R;
import com.valsalio.myhospital.api.FeedbackQuestionsApi;
import com.valsalio.myhospital.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private View rootView;

    private Spinner langSpinner;
    Button okButton;
    TextView thankYouText;
    Dialog thankYouDialog;

    private FeedbackQuestionsApi languageApi;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Rebuilds the spinner items and restores the saved choice; this must run after prefs is set.
     * A stored 0, which is also the default when nothing has been saved, becomes 1, so the first
     * language is preselected instead of the prompt.
     */
    public void loadLanguages(){
        langSpinner = (Spinner) rootView.findViewById(R.id.langSpinner);

        // The order of additions fixes the stored codes: the prompt is 0, and the seven languages
        // follow as 1 to 7.
        List<String> langArray = new ArrayList<String>();
        langArray.add(getResources().getString(R.string.choose));
        langArray.add(getResources().getString(R.string.eng));
        langArray.add(getResources().getString(R.string.hin));
        langArray.add(getResources().getString(R.string.guj));
        langArray.add(getResources().getString(R.string.kan));
        langArray.add(getResources().getString(R.string.tam));
        langArray.add(getResources().getString(R.string.tel));
        langArray.add(getResources().getString(R.string.kha));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, langArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        langSpinner.setAdapter(adapter);

        int selectedLanguage = prefs.getInt("sL", 0);
        if(selectedLanguage==0){
            selectedLanguage = 1;
        }

        // ArrayAdapter.getItemId returns the position itself, so this selects position
        // selectedLanguage. If it is outside 0 to 7, nothing matches and the spinner stays on the
        // prompt.
        for (int position = 0; position < adapter.getCount(); position++) {
            if (adapter.getItemId(position) ==  selectedLanguage) {
                langSpinner.setSelection(position);
                return;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try{
            rootView = inflater.inflate(R.layout.fragment_settings, container, false);
            langSpinner = (Spinner) rootView.findViewById(R.id.langSpinner);
            langSpinner.setOnItemSelectedListener(this);

            prefs =  getActivity().getSharedPreferences("PfsPrefs", Context.MODE_PRIVATE);
            loadLanguages();

            languageApi = new FeedbackQuestionsApi(getActivity());

            // The dialog has no title bar, spans the screen width, wraps its height and is
            // centred. Its text and button are looked up in the dialog's own content view.
            thankYouDialog = new Dialog(getContext());
            thankYouDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            thankYouDialog.setContentView(R.layout.thankyoudialog);
            Window window = thankYouDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            thankYouText = (TextView) thankYouDialog.findViewById(R.id.tqText);
            okButton = (Button) thankYouDialog.findViewById(R.id.okBtn);


        }catch(Exception e){
            AppLog.error(getActivity().getLocalClassName(), "Exception in layout inflater ", e);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        AppLog.debug("SettingsFragment", "selected item pos: " + position);

        // Position 0, the prompt, has no case, so moving back to it never clears the saved
        // language. For positions 1 to 7, the value is written only when it differs from the
        // stored one; e.g. with "sL" at 3, picking position 5 stores 5, while picking 3 again
        // writes nothing.
        switch(position){
            case 1:
                // The listener is registered before loadLanguages selects a position, so the
                // initial selection can also land here. When nothing was saved, that stores 1.
                if(prefs.getInt("sL", 0) !=position){
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position );
                    prefsEditor.apply();
                }

                break;

            case 2:
                if(prefs.getInt("sL", 0) !=position){
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position );
                    prefsEditor.apply();
                }
                break;

            case 3:
                if(prefs.getInt("sL", 0) !=position){
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position );
                    prefsEditor.apply();
                    prefsEditor.commit();
                }
                break;

            case 4:
                if(prefs.getInt("sL", 0) !=position){
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position );
                    prefsEditor.apply();
                    prefsEditor.commit();
                }
                break;

            case 5:
                if(prefs.getInt("sL", 0) !=position){
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position );
                    prefsEditor.apply();
                    prefsEditor.commit();
                }
                break;

            case 6:
                if(prefs.getInt("sL", 0) !=position){
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position );
                    prefsEditor.apply();
                    prefsEditor.commit();
                }
                break;

            case 7:
                if(prefs.getInt("sL", 0) !=position){
                    prefsEditor = prefs.edit();
                    prefsEditor.putInt("sL", position );
                    prefsEditor.apply();
                    prefsEditor.commit();
                }
                break;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // DO nothing
    }

}
