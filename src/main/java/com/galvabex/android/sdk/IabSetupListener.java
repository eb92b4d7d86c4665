package com.galvabex.android.sdk;

import com.galvabex.android.sdk.iabutil.IabHelper;
import com.galvabex.android.sdk.iabutil.IabResult;

class IabSetupListener implements IabHelper.OnIabSetupFinishedListener{
  final FireflyService service;
  private final int actionType;
  private final Object[] params;

  IabSetupListener(FireflyService service, int _actionType, Object[] _params){
    this.service = service;
    actionType = _actionType;
    params = _params;
  }

  public void onIabSetupFinished(IabResult result){
  }
}
