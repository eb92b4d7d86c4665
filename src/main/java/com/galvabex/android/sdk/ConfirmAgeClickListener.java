/*
 * OK handler of the age dialog. It closes the dialog, commits the chosen age, and brings back the
 * login buttons allowed for that age.
 */
package com.galvabex.android.sdk;

import android.view.View;

class ConfirmAgeClickListener implements View.OnClickListener{
  final FireflyService service;

  ConfirmAgeClickListener(FireflyService service){
    this.service = service;
  }

  public void onClick(View view){
    service.dismissAgeConfirmDialog();
    try{
      FireflyService.mConfig.commit();
    }catch(Exception e){
    }
    service.enableAuthButton();
  }
}
