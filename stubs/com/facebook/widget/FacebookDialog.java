// Stand-in for the Facebook Android SDK 3 (sign-in and social service): the native share dialog.
// Only what the project touches: its result callback, the pending call it names, and a share
// builder that keeps the link, name, description and picture it is given. present() starts the
// Facebook app's share screen for a result; its answer comes back through the activity's
// onActivityResult to UiLifecycleHelper, which tracks the pending call.
package com.facebook.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookDialog {
	static final int REQUEST_CODE = 0xface;

	private final Activity activity;
	private final Bundle parameters;

	private FacebookDialog(Activity activity, Bundle parameters) {
		this.activity = activity;
		this.parameters = parameters;
	}

	public PendingCall present() {
		PendingCall call = new PendingCall(REQUEST_CODE);
		activity.startActivityForResult(new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage("com.facebook.katana")
				.putExtras(parameters), call.requestCode);
		return call;
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
		private final int requestCode;

		private PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	public static class ShareDialogBuilder {
		private final Activity activity;
		private String link;
		private String name;
		private String description;
		private String picture;

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public ShareDialogBuilder setName(String name) {
			this.name = name;
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			this.description = description;
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			this.picture = picture;
			return this;
		}

		public FacebookDialog build() {
			Bundle parameters = new Bundle();
			parameters.putString("link", link);
			parameters.putString("name", name);
			parameters.putString("description", description);
			parameters.putString("picture", picture);
			return new FacebookDialog(activity, parameters);
		}

		@Override
		public String toString() {
			return "{ShareDialogBuilder link:" + link + ", name:" + name + ", description:" + description + ", picture:" + picture + "}";
		}
	}
}
