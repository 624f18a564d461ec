/*
 * Shows a short, centered toast with enlarged text that is cancelled after one second.
 */
package com.valsalio.myhospital.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
	public static void showToast(String message, Context context) {
		if (context == null || message== null || message.isEmpty())
			return;
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		// Assumes the default toast view: a LinearLayout whose first child is the message
		// TextView.
		LinearLayout linearLayout = (LinearLayout) toast.getView();
		TextView messageTextView = (TextView) linearLayout.getChildAt(0);
		messageTextView.setTextSize(18);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
		// setting toast cancellation time
		Handler handler = new Handler();
		// new Handler() needs a Looper on the calling thread, and cancelling at 1000 ms cuts the
		// toast shorter than LENGTH_SHORT.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 1000);
	}
}
