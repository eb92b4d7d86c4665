/*
 * Turns a finished Facebook status-update request into onShareFinished. The code is 0 when the
 * response has no error and -1 otherwise, and the response text serves as both message and detail.
 */
package com.galvabex.android.sdk;

import android.view.View;

import com.facebook.Request;
import com.facebook.Response;

class ActionViewRequestCallback implements Request.Callback{
  final FireflyService service;
  private final View actionView;

  ActionViewRequestCallback(FireflyService service, View actionView){
    this.service = service;
    this.actionView = actionView;
  }

  public void onCompleted(Response response){
    service.callback.onShareFinished(new Result(response.getError() == null ? 0 : -1, response.toString(), null), response.toString());
  }
}
