package com.galvabex.android.sdk;

import android.view.View;

class FacebookAuthClickListener implements View.OnClickListener{
  final FireflyService service;

  FacebookAuthClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.resetAllowRequest();
    service.FacebookAuth();
  }
}
