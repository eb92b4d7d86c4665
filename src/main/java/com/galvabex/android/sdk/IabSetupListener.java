/*
 * Finishes setupGoogleIAB: it records whether billing is ready and resumes the action the setup
 * was started for. actionType 1882 resumes consuming owned purchases, 1884 querying them and 1883
 * a purchase. Any other value, such as 0 from initGoogleIAB, only sets up.
 */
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
    PassportLog.debug(FireflyService.TAG, "onIabSetupFinished(),actionType:" + actionType + ",result:" + result);
    service.mIabHelperIsEnabled = result.isSuccess();
    if (result.isFailure()) {
      service.IABSetupResult = result.getMessage();
      // Only a purchase waiting on setup hears of the failure, through message 185 to
      // onBillingFinished; the other actions end quietly.
      if (actionType == 1883)
        service.uiHandler.obtainMessage(185, new Result(result.getResponse(), service.IABSetupResult, null)).sendToTarget();
      return;
    }
    // params hold server, role, product, currency and extra data, in the order billGoogleIAB
    // passed them.
    if (actionType == 1882)
      service.ConsumeGoogleIABOwnedPurchases();
    else if (actionType == 1884)
      service.QueryGoogleIABOwnedPurchases();
    else if (actionType == 1883)
      service.billGoogleIAB((String) params[0], (String) params[1], (String) params[2], (String) params[3], (String) params[4]);
  }
}
