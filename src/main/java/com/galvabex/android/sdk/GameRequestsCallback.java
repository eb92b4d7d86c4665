package com.galvabex.android.sdk;

import com.facebook.Request;
import com.facebook.Response;

class GameRequestsCallback implements Request.Callback{
  final FireflyService service;

  GameRequestsCallback(FireflyService service){
    this.service = service;
  }

  public void onCompleted(Response response){
  }
}
