/*
 * Log-out button of the account screen; it runs the full doDeauth.
 */
package com.galvabex.android.sdk;

import android.view.View;

class DeauthAllClickListener implements View.OnClickListener{
  final FireflyService service;

  DeauthAllClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.doDeauth();
  }
}
