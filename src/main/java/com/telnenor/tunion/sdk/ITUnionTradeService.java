/*
 * Declares what a trade service adds to BaseService: classifying login and logout URLs, hooks
 * mirroring a web view's prompt, page-start, page-finish and URL-loading callbacks, and showing a
 * trade page with show parameters; the view type is left generic.
 */
package com.telnenor.tunion.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JsPromptResult;

import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;

public abstract interface ITUnionTradeService
  extends BaseService
{
  public abstract boolean isLoginUrl(String url);
  
  public abstract boolean isLogoutUrl(String url);
  
  public abstract <T>boolean onJsPrompt(T view, String url, String message, String defaultValue, JsPromptResult result);
  
  public abstract <T>void onPageFinished(T view, String url);
  
  public abstract <T>void onPageStarted(T view, String url, Bitmap favicon);
  
  public abstract <T>boolean shouldOverrideUrlLoading(T view, String url);
  
  public abstract <T>int show(Activity activity, boolean flag, T view, TUnionTradeBasePage page, TUnionTradeShowParams showParams, String extra);
}
