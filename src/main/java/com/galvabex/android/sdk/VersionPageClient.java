/*
 * WebView client that only logs when a version page finishes loading; everything else is
 * WebViewClient's default.
 */
package com.galvabex.android.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class VersionPageClient extends WebViewClient{
  final FireflyService service;

  VersionPageClient(FireflyService service){
    this.service = service;
  }

  public void onPageFinished(WebView view, String url){
    PassportLog.debug(FireflyService.TAG, "versions:onPageFinished()");
  }
}
