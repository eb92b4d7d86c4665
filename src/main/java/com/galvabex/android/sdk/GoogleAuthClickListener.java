package com.galvabex.android.sdk;

import android.view.View;

import com.galvabex.android.sdk.internal.AuthType;
import com.galvabex.android.sdk.model.Auth;

class GoogleAuthClickListener implements View.OnClickListener{
  final FireflyService service;

  GoogleAuthClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    // Clears the throttle so the doAuth that updateButtons makes after the Google sign-in is not
    // refused.
    service.resetAllowRequest();
    // a login or a link: a switch that ended without a sign-in is over
    service.mPendingAuth = new Auth(true, false, null, null, null, null, AuthType.AuthCenter);
    service.GoogleAuth();
  }
}
