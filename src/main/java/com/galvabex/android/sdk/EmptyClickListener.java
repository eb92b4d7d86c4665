/*
 * Click listener whose onClick ignores the click.
 */
package com.galvabex.android.sdk;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{
  final FireflyService service;

  EmptyClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View v){
    // do nothing
  }
}
