/*
 * Serves as the base of the app's activities. It registers each activity with AppManger, sets the
 * layout a subclass names in getLayoutId, runs xUtils view injection, and calls initParams on the
 * first resume only. On destroy it dismisses the shared dialog and unregisters the activity. It
 * also offers alert helpers and hides the soft keyboard on touches that no view consumes.
 */
package com.dravitro.commonhequn.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dravitro.commonhequn.utils.AppManger;
import com.lidroid.xutils.ViewUtils;

import org.json.JSONException;

public abstract class BaseActivity extends FragmentActivity {
	protected Dialog dialog;
	String TAG = "BaseActivity";
	private boolean isCreate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManger.getInstance().addActivity(this);
		setContentView(getLayoutId());
		// Injection runs after setContentView because the annotated views must already be in the
		// layout to be found.
		ViewUtils.inject(this);
		isCreate = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// initParams runs only on the first resume after onCreate
		if (isCreate) {
			isCreate = false;
			try {
				initParams();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	protected abstract int getLayoutId();
	protected abstract void initParams() throws JSONException;
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	@Override
	protected synchronized  void onDestroy() {
		// The dialog is dismissed before destruction, since a dialog still showing when its
		// activity is destroyed leaks its window.
		dismissDialog();

		AppManger.getInstance().killActivity(this);
		super.onDestroy();
	}
 
	public void showAlertDialog(String title, String msg, String btnTitle,
			DialogInterface.OnClickListener btnListener) {
		// Every helper except the item-list one is non-cancelable, so back and outside touches do
		// nothing and a button must be pressed.
		new AlertDialog.Builder(this).setCancelable(false)
				.setTitle(title).setMessage(msg)
				.setPositiveButton(btnTitle, btnListener).show();
	}

	public void showAlertDialog(String title, String msg, String btnTitle1,
			String btnTitle2, DialogInterface.OnClickListener btnListener1,
			DialogInterface.OnClickListener btnListener2) {
		new AlertDialog.Builder(this).setCancelable(false)
				.setTitle(title).setMessage(msg)
				.setPositiveButton(btnTitle1, btnListener1)
				.setNegativeButton(btnTitle2, btnListener2).show();
	}

	public void showAlertDialog(String title, String msg, String btnTitle) {
		new AlertDialog.Builder(this).setCancelable(false)
				.setTitle(title).setMessage(msg)
				.setPositiveButton(btnTitle, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	public void showAlertDialog(boolean isCanCancel, String title,
			String[] items, DialogInterface.OnClickListener btnListener) {
		new AlertDialog.Builder(this)
				.setCancelable(isCanCancel).setTitle(title)
				.setItems(items, btnListener).show();
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// hide the soft keyboard when touching outside the focused view
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus is null when no view has focus, and a view without a window token is
			// not attached; either case skips hiding. HIDE_NOT_ALWAYS leaves a keyboard open if it
			// was forced open.
			if (event.getAction() == MotionEvent.ACTION_DOWN && v != null && v.getWindowToken() != null)
				im.hideSoftInputFromWindow(v.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
