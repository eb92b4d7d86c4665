/*
 * Receives the end of a Google purchase flow. A successful purchase goes to launchConsumeFlow with
 * isByConsumeMulti false, to be committed and consumed. A failure becomes message 185, so
 * onBillingFinished reports the helper's response code and message with the pending bill.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.iabutil.IabHelper;
import com.galvabex.android.sdk.iabutil.IabResult;
import com.galvabex.android.sdk.iabutil.Purchase;

class IabPurchaseListener implements IabHelper.OnIabPurchaseFinishedListener{
  final FireflyService service;

  IabPurchaseListener(FireflyService service){
    this.service = service;
  }

  public void onIabPurchaseFinished(IabResult result, Purchase info){
    PassportLog.debug(FireflyService.TAG, "onIabPurchaseFinished(),result:" + result + ",purchase:" + info);
    if (result.isSuccess())
      service.launchConsumeFlow(info, false);
    else
      service.uiHandler.obtainMessage(185, new Result(result.getResponse(), result.getMessage(), null)).sendToTarget();
  }
}
