/*
 * Click listener with an empty onClick, so a click changes nothing.
 */
package com.galvabex.android.sdk;

import android.view.View;

class VersionNoOpClickListener implements View.OnClickListener{
  final FireflyService service;

  VersionNoOpClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
  }
}
