/*
 * WebView client that only logs when a page finishes loading; all other WebViewClient behavior
 * stays the default.
 */
package com.galvabex.android.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AnnouncementPageClient extends WebViewClient{
  final FireflyService service;

  AnnouncementPageClient(FireflyService service){
    this.service = service;
  }

  public void onPageFinished(WebView view, String url){
    PassportLog.debug(FireflyService.TAG, "announcement:onPageFinished()");
  }
}
