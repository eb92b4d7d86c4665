/*
 * Switch Google button. It disconnects the Plus client and shows a progress dialog. Two seconds
 * later, on the UI handler, DeauthGoogleRunnable starts a new Google login.
 */
package com.galvabex.android.sdk;

import android.view.View;

import com.galvabex.android.sdk.android.AndroidHelper;
import com.galvabex.android.sdk.internal.AuthType;

class DeauthGoogleClickListener implements View.OnClickListener{
  final FireflyService service;

  DeauthGoogleClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.doDeauth(AuthType.Google);
    AndroidHelper.showProgressDialog(service.mCurrContext, "loading...");
    service.uiHandler.postDelayed(new DeauthGoogleRunnable(this), 2000);
  }
}
