package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for DSBridge's web view: each object is registered with the page under its namespace,
 * the one without a namespace as "dsBridge".
 */
public class DWebView extends WebView {

    public DWebView(Context context) {
        super(context);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void addJavascriptObject(Object object, String namespace) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(object, namespace == null ? "dsBridge" : namespace);
    }
}
