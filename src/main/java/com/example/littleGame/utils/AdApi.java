/*
 * Exposes the stored VIP flag to page scripts. The constructor keeps nothing.
 */
package com.example.littleGame.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.example.littleGame.model.PersistenceData;

import wendu.dsbridge.DWebView;

/**
 * The page's "ad": the user's VIP state.
 */
public class AdApi {

    public AdApi(Activity activity, DWebView webView) {
    }

    /**
     * Only annotated methods are reachable from page scripts.
     */
    @JavascriptInterface
    public boolean getIsVip() {
        return PersistenceData.getInstance().getIsVip();
    }
}
