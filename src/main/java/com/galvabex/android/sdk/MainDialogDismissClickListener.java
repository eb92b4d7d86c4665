/*
 * Click listener that only dismisses the service's main dialog.
 */
package com.galvabex.android.sdk;

import android.view.View;

class MainDialogDismissClickListener implements View.OnClickListener{
  final FireflyService service;

  MainDialogDismissClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.dismissMainDialog();
  }
}
