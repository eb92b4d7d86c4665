/*
 * Guest-button handler used when an auth notice is configured. It clears the request throttle and
 * shows the notice dialog, whose OK then logs in as a guest.
 */
package com.galvabex.android.sdk;

import android.view.View;

import com.galvabex.android.sdk.model.Auth;

class AuthNoticeClickListener implements View.OnClickListener{
  final FireflyService service;
  private final Auth auth;

  AuthNoticeClickListener(FireflyService service, Auth _auth){
    this.service = service;
    auth = _auth;
  }

  public void onClick(View view){
    service.resetAllowRequest();
    service.PopupAuthNoticeDialog(auth);
  }
}
