/*
 * Button of the notice dialog; it only closes the notice dialog.
 */
package com.galvabex.android.sdk;

import android.view.View;

class DismissNoticeClickListener implements View.OnClickListener{
  final FireflyService service;

  DismissNoticeClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.dismissNoticeDialog();
  }
}
