/*
 * Click handler for the fourth age radio button. Its label becomes USER_AGE and OK is enabled. The
 * first three buttons are unchecked here because nothing else groups them.
 */
package com.galvabex.android.sdk;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.galvabex.android.sdk.internal.Config;

class AgeOption4ClickListener implements View.OnClickListener{
  final FireflyService service;
  private final RadioButton age4;
  private final Button ok;
  private final RadioButton age1;
  private final RadioButton age2;
  private final RadioButton age3;

  AgeOption4ClickListener(FireflyService service, RadioButton _age4, Button _ok, RadioButton _age1, RadioButton _age2, RadioButton _age3){
    this.service = service;
    age4 = _age4;
    ok = _ok;
    age1 = _age1;
    age2 = _age2;
    age3 = _age3;
  }

  public void onClick(View view){
    try{
      // Staged only: pressing OK commits it. Errors from put are dropped so the checked state and
      // OK still update.
      FireflyService.mConfig.put(Config.USER_AGE, age4.getText());
    }catch(Exception e){
    }
    ok.setEnabled(true);
    age1.setChecked(false);
    age2.setChecked(false);
    age3.setChecked(false);
  }
}
