/*
 * Cancel button of the auth notice dialog; it only closes that dialog.
 */
package com.galvabex.android.sdk;

import android.view.View;

class DismissAuthNoticeClickListener implements View.OnClickListener{
  final FireflyService service;

  DismissAuthNoticeClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.dismissAuthNoticeDialog();
  }
}
