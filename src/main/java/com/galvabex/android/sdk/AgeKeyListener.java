/*
 * Consumes every key on the dialog it is set on, the back key included, by always returning true,
 * so back never cancels that dialog.
 */
package com.galvabex.android.sdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AgeKeyListener implements DialogInterface.OnKeyListener{
  final FireflyService service;

  AgeKeyListener(FireflyService service){
    this.service = service;
  }

  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
    if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
      ;
    return true;
  }
}
