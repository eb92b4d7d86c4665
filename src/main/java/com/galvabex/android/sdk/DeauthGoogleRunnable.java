/*
 * Second half of the Google switch. It closes the progress dialog and sets an auth-center Auth
 * flagged differently from the login buttons. It starts GoogleAuth, and updateButtons then reads
 * isUserSwitch to log in instead of binding.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.android.AndroidHelper;
import com.galvabex.android.sdk.internal.AuthType;
import com.galvabex.android.sdk.model.Auth;

class DeauthGoogleRunnable implements Runnable{
  final DeauthGoogleClickListener owner;

  DeauthGoogleRunnable(DeauthGoogleClickListener deauthGoogleClickListener){
    owner = deauthGoogleClickListener;
  }

  public void run(){
    AndroidHelper.dismissProgressDialog();
    owner.service.mPendingAuth = new Auth(false, true, null, null, null, null, AuthType.AuthCenter);
    owner.service.GoogleAuth();
  }
}
