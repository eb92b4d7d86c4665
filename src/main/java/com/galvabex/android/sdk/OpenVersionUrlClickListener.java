/*
 * Update button of the version dialog. It opens the version config's Url with an ACTION_VIEW
 * intent, started from the service's current context, which is its Activity.
 */
package com.galvabex.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenVersionUrlClickListener implements View.OnClickListener{
  final FireflyService service;
  private final String versionUrl;

  OpenVersionUrlClickListener(FireflyService service, String _versionUrl){
    this.service = service;
    versionUrl = _versionUrl;
  }

  public void onClick(View view){
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionUrl));
    service.mCurrContext.startActivity(browserIntent);
  }
}
