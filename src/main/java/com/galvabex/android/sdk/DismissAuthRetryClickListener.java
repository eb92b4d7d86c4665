/*
 * Close button of the retry dialogs; it only closes the shared retry dialog.
 */
package com.galvabex.android.sdk;

import android.view.View;

class DismissAuthRetryClickListener implements View.OnClickListener{
  final FireflyService service;

  DismissAuthRetryClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.dismissAuthRetryDialog();
  }
}
