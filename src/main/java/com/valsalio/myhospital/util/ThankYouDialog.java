package com.valsalio.myhospital.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsalio.myhospital.R;

public class ThankYouDialog {

    /**
     * User Defined method to show a thank you message popup
     * @param activity activity whose layout inflater builds the popup
     * @param context context used for the preferences and the dialog
     */
    public static void showThankYouPopup(final Activity activity, Context context){
        // Preferences come from the application context, so the same PfsPrefs file that
        // SplashScreen reads is used whichever context is passed.
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("PfsPrefs", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.thankyou_frdwnld_popup, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Clears frmlogN every time the popup is shown, after the dialog is already visible.
        preferences.edit().putBoolean("frmlogN", false).apply();

        TextView doneButton = (TextView) dialogView.findViewById(R.id.popUpDone);

        // The listener captures this call's dialog, so Done closes only the popup it belongs to.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
