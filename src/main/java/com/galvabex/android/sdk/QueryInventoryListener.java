/*
 * Receives the inventory queried before a Google purchase. On success, the owned purchase of the
 * product goes to launchPurchaseFlow: a purchase found is consumed first, and null starts a new
 * purchase. On failure, message 185 reports the helper's code and message through
 * onBillingFinished.
 */
package com.galvabex.android.sdk;

import com.galvabex.android.sdk.iabutil.IabHelper;
import com.galvabex.android.sdk.iabutil.IabResult;
import com.galvabex.android.sdk.iabutil.Inventory;

class QueryInventoryListener implements IabHelper.QueryInventoryFinishedListener{
  final FireflyService service;
  private final String productId;
  private final String gameServerId;
  private final String gameRoleId;
  private final String currency;
  private final String extraData;

  QueryInventoryListener(FireflyService service, String _productId, String _gameServerId, String _gameRoleId, String _currency, String _extraData){
    this.service = service;
    productId = _productId;
    gameServerId = _gameServerId;
    gameRoleId = _gameRoleId;
    currency = _currency;
    extraData = _extraData;
  }

  public void onQueryInventoryFinished(IabResult result, Inventory inventory){
    PassportLog.debug(FireflyService.TAG, "onQueryInventoryFinished(),result:" + result + ",productId:" + productId);
    // inventory.getPurchase yields null for a product the user does not own, and that null is what
    // leads launchPurchaseFlow to buy it.
    if (result.isSuccess())
      service.launchPurchaseFlow(inventory.getPurchase(productId));
    else
      service.uiHandler.obtainMessage(185, new Result(result.getResponse(), result.getMessage(), null)).sendToTarget();
  }
}
