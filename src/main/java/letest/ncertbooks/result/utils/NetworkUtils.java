/*
 * Checks connectivity and offers two ways to tell the user about problems: a themed alert dialog
 * with a single OK button, and a short centered toast for a missing connection. The methods are
 * independent and share no state.
 */
package letest.ncertbooks.result.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import cbse.mcq.test.R;

public class NetworkUtils {

	private static String TAG = NetworkUtils.class.getSimpleName();

	/**
	 * True only when the system reports an active network and that network is connected; with no
	 * active network the null result gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * The OK button's listener does nothing, so pressing it just closes the dialog.
	 */
	public static void showPopUp(Context context, String message) {
		new AlertDialog.Builder(context, R.style.DialogTheme)
				.setTitle("Alert")
				.setMessage(message)
				.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	}

    public static void showToastInternet(Context context) {
        Toast toast = Toast.makeText(context, "No internet connection. ", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


}
