/*
 * Receives the outcome of consuming one Google purchase. On success the purchase leaves
 * mConsumeErrorList, so it no longer counts as owned and unconsumed. A failed consume leaves the
 * list as it was.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.iabutil.IabHelper;
import com.galvabex.android.sdk.iabutil.IabResult;
import com.galvabex.android.sdk.iabutil.Purchase;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener{
  final FireflyService service;

  ConsumeFinishedListener(FireflyService service){
    this.service = service;
  }

  public void onConsumeFinished(final Purchase purchase, IabResult result) {
    PassportLog.debug(FireflyService.TAG, "onConsumeFinished(),purchase:" + purchase + ",result:" + result);

    if (result.isSuccess()) {
      if (service.mConsumeErrorList != null)
        if (service.mConsumeErrorList.contains(purchase))
          service.mConsumeErrorList.remove(purchase);
    }
  }
}
