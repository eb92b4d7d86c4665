/*
 * Keeps link navigation inside the WebView: each URL loads in the same view, and returning true
 * tells WebView the load was handled.
 */
package com.galvabex.android.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient{
  final FireflyService service;

  UrlOverrideWebViewClient(FireflyService service){
    this.service = service;
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url){
    view.loadUrl(url);
    return true;
  }
}
