/*
 * Shows one protocol page in a full-screen WebView. Its address is looked up in the JSON returned
 * by the bridge method getProtocolConfig.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import org.cocos2dx.javascript.utils.CCJsApi;
import org.json.JSONException;

/**
 * Shows the page of protocolType: 0 the user agreement, 1 the privacy policy, 2 the contact page.
 */
public class ProtocolWebViewActivity extends Activity {
    /**
     * Indexed by the protocolType extra, which defaults to 0 and so selects the first key.
     */
    private static final String[] PROTOCOL_KEYS = {"user", "yinsi", "contact"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        try {
            String pages = CCJsApi.callJavaMethod(null, "getProtocolConfig", null);
            // getString gives null for a key that is missing from the JSON.
            webView.loadUrl(JSON.parseObject(pages).getString(PROTOCOL_KEYS[getIntent().getIntExtra("protocolType", 0)]));
        } catch (JSONException e) {
            // If the configuration cannot be read, the screen closes at once.
            finish();
        }
    }
}
