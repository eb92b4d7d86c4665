package com.galvabex.android.sdk;

import com.facebook.Request;
import com.facebook.Response;

class QueryRequestsCallback implements Request.Callback{
  final FireflyService service;

  QueryRequestsCallback(FireflyService service){
    this.service = service;
  }

  public void onCompleted(Response response){
  }
}
