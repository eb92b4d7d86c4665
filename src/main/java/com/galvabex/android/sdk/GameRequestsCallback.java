/*
 * Reports a finished Facebook game-request delete to onRequestFinished as DELETE_GAME_REQUESTS.
 * The code is 0 without a response error and -1 with one, and the response text is the message.
 */
package com.galvabex.android.sdk;

import com.facebook.Request;
import com.facebook.Response;
import com.galvabex.android.sdk.internal.RequestType;

class GameRequestsCallback implements Request.Callback{
  final FireflyService service;

  GameRequestsCallback(FireflyService service){
    this.service = service;
  }

  public void onCompleted(Response response){
    service.callback.onRequestFinished(new Result(response.getError() == null ? 0 : -1, response.toString(), null), RequestType.DELETE_GAME_REQUESTS,
        response.toString());
  }
}
