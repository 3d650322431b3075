/*
 * Shows a web page bundled in the app's assets inside a DWebView, lets its JavaScript call three
 * Java objects, and passes the activity's pause, resume and destroy on to the web view; the close
 * button finishes the activity.
 */
package com.example.littleGame;

import android.os.Bundle;
import android.view.View;

import com.bbclrz.bbclrz.R;
import com.example.littleGame.utils.AdApi;
import com.example.littleGame.utils.JsApi;
import com.example.littleGame.utils.JsLocalStorageApi;

import org.cocos2dx.javascript.utils.ReflectionCallUtil;

import wendu.dsbridge.DWebView;

public class CommonMallActivity extends BaseActivity {

    @Override
    protected void onPause() {
        super.onPause();
        dwebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dwebView.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dwebView.destroy();
    }

    DWebView dwebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        ReflectionCallUtil.initHWUnionHelper(this);

        // appId is a BaseActivity field, set here before initGameUtil and the page load.
        appId = "100000";
        dwebView = findViewById(R.id.webview);
        initGameUtil(dwebView);

        // The JsApi methods are added with no namespace, while the storage and ad objects sit
        // under "ls" and "ad"; all are added before loadUrl so the page can call them as it loads.
        dwebView.addJavascriptObject(new JsApi(this), null);
        dwebView.addJavascriptObject(new JsLocalStorageApi(this), "ls");
        dwebView.addJavascriptObject(new AdApi(this, null), "ad");
        dwebView.loadUrl("file:///android_asset/mall/index.html");

        findViewById(R.id.webClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
