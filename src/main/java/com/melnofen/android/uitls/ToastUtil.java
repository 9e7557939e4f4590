/*
 * Shows a short toast with a custom layout near the bottom of the screen, using the application
 * context. The static toast from the previous call is cancelled first, so a new message replaces
 * one that is still showing.
 */
package com.melnofen.android.uitls;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;

public class ToastUtil {
	private static Toast toast;
	
	public static void showToast(final String msg) {
		if (toast == null) {
			toast = Toast.makeText(MyApp.appInstance, msg, Toast.LENGTH_SHORT);
		} else {
			toast.cancel();
		}
		View view = LayoutInflater.from(MyApp.appInstance).inflate(R.layout.view_toast, null);
		LinearLayout lLayout_bg = view.findViewById(R.id.lLayout_bg);
		TextView toastContent = view.findViewById(R.id.toast_content);
		toastContent.setText(msg);
		// Each call builds a fresh Toast around the inflated view and keeps it for the next call
		// to cancel.
		toast = new Toast(MyApp.appInstance);
		toast.setView(view);
		// The view sits 40 px above the bottom.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 40);
		toast.show();

	}

	public static void showMessage(String msg) {
		showToast(msg);
	}

}
