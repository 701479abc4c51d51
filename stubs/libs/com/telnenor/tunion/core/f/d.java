/* Stand-in for the trade SDK's service lookup d (the SDK's core can't be had here): holds one
 * instance per service interface for TUnionSDK. Besides the core (a_2) it holds plain stand-ins
 * for the trade and login services: no trade site or account is reached. The trade service loads
 * an item's page ("https://item.example/item?id=<itemId>") or a given URL into the WebView it is
 * handed; the login service is never signed in (showLogin fails, logout succeeds). */
package com.telnenor.tunion.core.f;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.telnenor.tunion.core.a_2;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionCoreService;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionLogoutCallback;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionJumpURLPage;
import com.telnenor.tunion.sdk.pages.TUnionTradeBasePage;
import com.telnenor.tunion.sdk.pages.TUnionTradeDetailPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Service lookup: d.a() is the lookup, d.a().a(SomeService.class) the service or null.
 */
public class d {

    private static d sInstance;

    private final Map<Class<?>, Object> mServices = new HashMap<Class<?>, Object>();

    private d() {
        mServices.put(TUnionCoreService.class, new a_2());
        mServices.put(ITUnionTradeService.class, new TradeService());
        mServices.put(ITUnionLoginService.class, new LoginService());
    }

    public static synchronized d a() {
        if (sInstance == null) {
            sInstance = new d();
        }
        return sInstance;
    }

    /** The service registered for the interface, or null. */
    public <T> T a(Class<T> serviceClass) {
        return serviceClass.cast(mServices.get(serviceClass));
    }

    /** Trade pages: loads the page's address into the WebView handed to show. */
    private static class TradeService implements ITUnionTradeService {

        private static final String SITE = "https://item.example/";
        private static final String ITEM_URL = SITE + "item?id=";
        private static final String LOGIN_URL = SITE + "login";
        private static final String LOGOUT_URL = SITE + "logout";

        /** show's answer when the page was loaded, and when there was nothing to load. */
        private static final int SHOWN = 0;
        private static final int NOT_SHOWN = -1;

        @Override
        public void init(Context context) {
            // Nothing to set up: no trade site is reached.
        }

        @Override
        public boolean isLoginUrl(String url) {
            return url != null && url.startsWith(LOGIN_URL);
        }

        @Override
        public boolean isLogoutUrl(String url) {
            return url != null && url.startsWith(LOGOUT_URL);
        }

        @Override
        public <T> boolean onJsPrompt(T view, String url, String message, String defaultValue, JsPromptResult result) {
            // The pages use no prompts of the SDK's own.
            return false;
        }

        @Override
        public <T> void onPageFinished(T view, String url) {
            // No session to follow from page to page.
        }

        @Override
        public <T> void onPageStarted(T view, String url, Bitmap favicon) {
            // No session to follow from page to page.
        }

        @Override
        public <T> boolean shouldOverrideUrlLoading(T view, String url) {
            // Every address loads in the web view itself.
            return false;
        }

        /**
         * Loads the item's page (detail page) or the page's URL (URL page) into view. There is no
         * trade app here, so openInApp, the params and the back URL change nothing.
         *
         * @return 0 when a page was loaded, -1 when there was no address or no WebView
         */
        @Override
        public <T> int show(Activity activity, boolean openInApp, T view, TUnionTradeBasePage page,
                            TUnionTradeShowParams showParams, String backUrl) {
            String url = null;
            if (page instanceof TUnionTradeDetailPage) {
                String itemId = ((TUnionTradeDetailPage) page).itemId;
                url = TextUtils.isEmpty(itemId) ? null : ITEM_URL + itemId;
            } else if (page instanceof TUnionJumpURLPage) {
                url = ((TUnionJumpURLPage) page).getPageUrl();
            }
            if (TextUtils.isEmpty(url) || !(view instanceof WebView)) {
                return NOT_SHOWN;
            }
            ((WebView) view).loadUrl(url);
            return SHOWN;
        }
    }

    /** Trade account sign-in that is never signed in. */
    private static class LoginService implements ITUnionLoginService {

        /** onFailure code of showLogin. */
        private static final int NOT_LOGGED_IN = -1;

        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void init(Context context) {
            // Nothing to set up: no account service is reached.
        }

        /** Answers onFailure on the main thread: signing in is not possible here. */
        @Override
        public void showLogin(Activity activity, final TUnionLoginCallback callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(NOT_LOGGED_IN, "not logged in: trade sign-in is not available");
                }
            });
        }

        /** Answers onSuccess on the main thread: there is no session to end. */
        @Override
        public void logout(Activity activity, final TUnionLogoutCallback callback) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }

        /** No account is signed in, so there is no nickname. */
        @Override
        public String getNick() {
            return "";
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // No sign-in screen is ever started, so there is no result to take.
        }
    }
}
