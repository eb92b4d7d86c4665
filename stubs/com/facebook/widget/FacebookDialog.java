// Stand-in for the Facebook Android SDK 3 (sign-in and social service): the native share dialog.
// Only what the project touches: its result callback, the pending call it names, and a share
// builder that keeps the link, name, description and picture it is given.
package com.facebook.widget;

import android.app.Activity;
import android.os.Bundle;

public class FacebookDialog {
	private FacebookDialog() {
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
		private PendingCall() {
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

		@Override
		public String toString() {
			return "{ShareDialogBuilder link:" + link + ", name:" + name + ", description:" + description + ", picture:" + picture + "}";
		}
	}
}
