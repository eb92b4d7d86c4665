/*
 * Click listener whose onClick ignores the click.
 */
package com.galvabex.android.sdk;

import android.view.View;

class NoOpClickListener implements View.OnClickListener{
  final FireflyService service;

  NoOpClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    // do nothing
  }
}
