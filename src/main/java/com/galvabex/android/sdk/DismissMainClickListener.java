/*
 * Close button of the account screen; it dismisses the main dialog.
 */
package com.galvabex.android.sdk;

import android.view.View;

class DismissMainClickListener implements View.OnClickListener{
  final FireflyService service;

  DismissMainClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.dismissMainDialog();
  }
}
