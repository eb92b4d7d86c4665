/*
 * Retry in the sign-in failure dialog: it closes the dialog and runs doAuth again with the last
 * pending Auth.
 */
package com.galvabex.android.sdk;

import android.view.View;

class RetryAuthClickListener implements View.OnClickListener{
  final FireflyService service;

  RetryAuthClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.dismissAuthRetryDialog();
    service.doAuth(service.mPendingAuth);
  }
}
