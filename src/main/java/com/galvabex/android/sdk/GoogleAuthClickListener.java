package com.galvabex.android.sdk;

import android.view.View;

class GoogleAuthClickListener implements View.OnClickListener{
  final FireflyService service;

  GoogleAuthClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.resetAllowRequest();
    service.GoogleAuth();
  }
}
