/*
 * Retry in the Play Games dialog: it closes the dialog and connects the Games client, which then
 * opens any pending screen.
 */
package com.galvabex.android.sdk;

import android.view.View;

class RetryGamesClickListener implements View.OnClickListener{
  final FireflyService service;

  RetryGamesClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.dismissAuthRetryDialog();
    service.ConnGames();
  }
}
