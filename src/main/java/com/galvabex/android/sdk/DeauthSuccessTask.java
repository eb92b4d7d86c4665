/*
 * Posted by doDeauth. It closes any progress dialog and sends message 1821, which uiHandler turns
 * into onDeauthFinished with result code 0.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.android.AndroidHelper;

class DeauthSuccessTask implements Runnable{
  final FireflyService service;

  DeauthSuccessTask(FireflyService service){
    this.service  = service;
  }

  public void run(){
    AndroidHelper.dismissProgressDialog();
    service.uiHandler.sendMessage(service.uiHandler.obtainMessage(1821, new Result(0, "Deauth Success!", null)));
  }
}
