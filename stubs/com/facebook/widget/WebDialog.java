// Stand-in for the Facebook Android SDK 3 (sign-in and social service): the app requests dialog.
// show() answers on the main looper: with a signed-in user it records the request (GraphModel)
// and hands back its "request" id and "to" ids; otherwise it reports a cancellation.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.GraphModel;
import com.facebook.Session;

public class WebDialog {
	private final Session session;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
		this.session = session;
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.listener = listener;
	}

	/**
	 * No dialog appears in this stub; the SDK opens a web dialog for the user to fill in.
	 */
	public void show() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bundle values = null;
				FacebookException error = null;
				try {
					values = GraphModel.sendAppRequest(session, parameters);
				} catch (FacebookException e) {
					error = e;
				}
				Log.d("FacebookWebDialog", "requests dialog -> " + (error != null ? error.getMessage() : values));
				if (listener != null)
					listener.onComplete(values, error);
			}
		});
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.session = session;
			this.parameters = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(session != null ? session : Session.getActiveSession(), parameters, listener);
		}
	}
}
