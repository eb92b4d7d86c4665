/*
 * Base class for the SDK's background tasks. It keeps the activity and preferences and, when built
 * from a FireflyService, that service along with its callback and UI handler. It also builds a
 * loading dialog at construction. Subclasses show and hide that dialog around their work. A back
 * press on the dialog runs cancelTask, so AsyncTask calls onCancelled instead of onPostExecute.
 * toResult turns the text returned by doInBackground into a Result.
 */
package com.galvabex.android.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public class AsyncTaskBasement extends AsyncTask<Object, Integer, String> {
	protected boolean				hasCanceled		= false;
	protected Activity				mActivity;
	protected FireflyService		service;
	protected FireflyPreferences	mConfig;
	protected MonetizationManager	monetizationManager;
	protected Dialog				progressDialog;
	protected AlertDialog			confirmDialog;

	protected FireflyService.Callback	callback;
	protected Handler					uiHandler;

	protected AsyncTaskBasement(Activity activity, MonetizationManager monetizationManager) {
		this.mActivity = activity;
		this.monetizationManager = monetizationManager;
		// If the preferences can't be loaded, the error is only printed and mConfig stays null
		// while the task is still built.
		try {
			this.mConfig = FireflyPreferences.single(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hasCanceled = false;
		initProgressDialog();
	}

	protected AsyncTaskBasement(FireflyService service) {
		this.service = service;
		// The activity is read from the service now, and initProgressDialog dereferences it, so
		// the service needs a current activity before any task is created.
		this.mActivity = service.mCurrActivity;
		this.callback = service.callback;
		this.uiHandler = service.uiHandler;
		try {
			this.mConfig = FireflyPreferences.single(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hasCanceled = false;
		initProgressDialog();
	}

	@SuppressLint("InflateParams")
	private void initProgressDialog() {
		progressDialog = new Dialog(mActivity, R.style.com_galvabex_dialog5);
		// Because the dialog is not cancelable, back does not simply close it; the key listener
		// below cancels the whole task instead.
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN acts, so one back press cancels once rather than again on
				// ACTION_UP.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					cancelTask();
				}
				return false;
			}
		});
		View rootView = mActivity.getLayoutInflater().inflate(R.layout.com_galvabex_dialog_loading, null);
		progressDialog.setContentView(rootView);
	}

	protected void cancelTask() {
		hasCanceled = true;
		// Passing true interrupts the worker thread if doInBackground is running.
		cancel(true);
		dismissProgressDialog();
	}

	protected void showProgressDialog() {
		if ((progressDialog != null) && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void dismissProgressDialog() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void showAlertDialog(final Activity activity) {
		final AlertDialog.Builder itemBuilder = new AlertDialog.Builder(activity).setMessage("Do you want to stop the operation?");
		itemBuilder.setPositiveButton("Non", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		itemBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		confirmDialog = itemBuilder.create();
		confirmDialog.show();
	}

	/**
	 * Reads a server reply {"code", "message", "data"}: code 0 is success and data the object; a
	 * reply that is not such JSON is a failure with its text as the message.
	 */
	protected static Result toResult(String response) {
		try {
			JSONObject reply = new JSONObject(response);
			// A missing code becomes -1, which is a failure. For example,
			// {"code":0,"data":{"billType":"1"}} gives a success whose object is that data, with
			// an empty message.
			return new Result(reply.optInt("code", -1), reply.optString("message"), reply.opt("data"));
		} catch (Exception e) {
			// Non-JSON text, such as an exception message returned by doInBackground, becomes code
			// -1 with that text as the message.
			return new Result(-1, response, null);
		}
	}

	@Override
	protected void onPreExecute() {}

	@Override
	protected String doInBackground(Object... params) {

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onCancelled(String result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

}
