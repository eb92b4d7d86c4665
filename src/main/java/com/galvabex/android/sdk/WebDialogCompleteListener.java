package com.galvabex.android.sdk;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

class WebDialogCompleteListener implements WebDialog.OnCompleteListener{
  final FireflyService service;

  WebDialogCompleteListener(FireflyService service){
    this.service = service;
  }

  public void onComplete(Bundle values, FacebookException error){
  }
}
