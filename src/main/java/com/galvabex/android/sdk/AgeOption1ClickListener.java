/*
 * Click handler for the first of the four age radio buttons. The buttons sit in no RadioGroup, so
 * choosing this one stores its label as USER_AGE, unchecks the other three by hand and enables OK.
 */
package com.galvabex.android.sdk;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.galvabex.android.sdk.internal.Config;

class AgeOption1ClickListener implements View.OnClickListener{
  final FireflyService service;
  private final RadioButton age1;
  private final Button ok;
  private final RadioButton age2;
  private final RadioButton age3;
  private final RadioButton age4;

  AgeOption1ClickListener(FireflyService service, RadioButton _age1, Button _ok, RadioButton _age2, RadioButton _age3, RadioButton _age4){
    this.service = service;
    age1 = _age1;
    ok = _ok;
    age2 = _age2;
    age3 = _age3;
    age4 = _age4;
  }

  public void onClick(View view){
    try{
      // The label is put without a commit, since ConfirmAgeClickListener commits it later. A
      // failed put is ignored, so the buttons still update.
      FireflyService.mConfig.put(Config.USER_AGE, age1.getText());
    }catch(Exception e){
    }
    ok.setEnabled(true);
    age2.setChecked(false);
    age3.setChecked(false);
    age4.setChecked(false);
  }
}
