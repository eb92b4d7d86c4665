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
  }
}
