/*
 * Switch Facebook button. It signs out of Facebook and shows a progress dialog. Two seconds later,
 * on the UI handler, DeauthFacebookRunnable starts a fresh Facebook login.
 */
package com.galvabex.android.sdk;

import android.view.View;

import com.galvabex.android.sdk.android.AndroidHelper;
import com.galvabex.android.sdk.internal.AuthType;

class DeauthFacebookClickListener implements View.OnClickListener{
  final FireflyService service;

  DeauthFacebookClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.doDeauth(AuthType.Facebook);
    AndroidHelper.showProgressDialog(service.mCurrContext, "loading...");
    service.uiHandler.postDelayed(new DeauthFacebookRunnable(this), 2000);
  }
}
