package com.valsalio.myhospital.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valsalio.myhospital.R;

/**
 * A dialog loading animation part used to block user interaction and enforce
 * the user to wait while a given task is handled.
 * 
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.NewDialog);
	}

	// This is the instance that is created when a class calls showLoading.
	static LoadingDialog activeInstance;

	/**
	 * @see #showLoading(Context, CharSequence, boolean, boolean, DialogInterface.OnCancelListener)
	 */
	public static LoadingDialog showLoading(Context context, CharSequence title,
			CharSequence message) {
		return showLoading(context, title, message, true);
	}

	/**
	 * @see #showLoading(Context, CharSequence, boolean, boolean, DialogInterface.OnCancelListener)
	 */
	public static LoadingDialog showLoading(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		// The message is dropped here and only the title is shown. The false cancelable value is
		// overridden later.
		return showLoading(context, title, indeterminate, false, null);
	}

	/**
	 * Displays a loading dialog with the given title. The dialog always ends up
	 * cancelable and is not cancelled by touching outside. Note that you should
	 * dismiss this dialog using dismissLoading method.
	 * 
	 * @param context
	 *            context for creating the dialog
	 * @param title
	 *            title of the dialog
	 * @param indeterminate
	 *            not used
	 * @param cancelable
	 *            initial cancelable flag, overridden afterwards
	 * @param cancelListener
	 *            cancel operation listener
	 * @return dialog instance that is displayed
	 */
	public static LoadingDialog showLoading(Context context, CharSequence title,
			boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		activeInstance = new LoadingDialog(context);
		activeInstance.setTitle(title);
		activeInstance.setCancelable(cancelable);
		activeInstance.setOnCancelListener(cancelListener);
		// Overrides the cancelable argument, so the back key always cancels the dialog and calls
		// cancelListener.
		activeInstance.setCancelable(true);
		activeInstance.setCanceledOnTouchOutside(false);
		// The progress spinner is the only content added to the dialog.
		activeInstance.addContentView(
				new ProgressBar(context),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		activeInstance.show();
		return activeInstance;
	}

	/**
	 * Dismisses the loading dialog
	 */
	public static void dismissLoading() {
		try {
			// Does nothing when no dialog was shown or it is already hidden. The reference is kept
			// after dismissal.
			if (activeInstance != null && activeInstance.isShowing()) {
				activeInstance.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// if the dialog has already been dismissed , a
			// IllegalArgumentException has to be caught.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
