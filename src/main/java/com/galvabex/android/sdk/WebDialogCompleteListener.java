/*
 * Reports the Facebook requests dialog's end to onRequestFinished as SEND_GAME_REQUESTS. Without
 * an error, the code is 0 and the returned values are both the data and, as text, the message.
 * With an error, the code is -1 and the error's message is used.
 */
package com.galvabex.android.sdk;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.galvabex.android.sdk.internal.RequestType;

class WebDialogCompleteListener implements WebDialog.OnCompleteListener{
  final FireflyService service;

  WebDialogCompleteListener(FireflyService service){
    this.service = service;
  }

  public void onComplete(Bundle values, FacebookException error){
    service.callback.onRequestFinished(new Result(error == null ? 0 : -1, error == null ? null : error.getMessage(), values),
        RequestType.SEND_GAME_REQUESTS, error == null ? String.valueOf(values) : error.getMessage());
  }
}
