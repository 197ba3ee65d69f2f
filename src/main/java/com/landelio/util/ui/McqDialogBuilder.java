/*
 * Builds and shows a themed alert dialog whose body is an inflated message layout. Callers obtain
 * an instance through create, which makes the dialog cancelable, then call show to display it and
 * get it back.
 */
package com.landelio.util.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landelio.AppResources;

public class McqDialogBuilder {
	private Context context;
	private String message;
	private boolean cancelable;

	 private TextView messageView;

	/**
	 * Sets up the only state show() reads; cancelable defaults to true.
	 */
	public static McqDialogBuilder create(Context context, String message) {

		McqDialogBuilder testDialog = new McqDialogBuilder();
		testDialog.context = context;
		testDialog.message = message;
		testDialog.cancelable = true;
		return testDialog;
	}

	public AlertDialog show() throws Exception {
		AlertDialog.Builder alert = new AlertDialog.Builder(context, AppResources.StyleIds.dialogTheme);
		View view = LayoutInflater.from(context).inflate(AppResources.LayoutRes.messageDialog, null);
		alert.setView(view);
		alert.setCancelable(cancelable);
		// The inflated layout must contain this id as a TextView, or the cast or the setText call
		// below fails.
		messageView = (TextView) view.findViewById(AppResources.IdRes.messageText);


		// Falls back to the default text when no message was given
		if (message == null) messageView.setText(context.getString(AppResources.StringRes.defaultMessage));
		else messageView.setText(message);
		// The dialog is already on screen when returned.
		AlertDialog dialog = alert.create();

		dialog.show();
		return dialog;
	}


}
