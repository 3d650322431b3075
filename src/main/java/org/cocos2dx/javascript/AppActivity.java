package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.service.SdkManager;
import org.cocos2dx.javascript.utils.CCJsApi;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen of SDKConfig.YYWL_APP_ID; the screen in front answers the script side.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = SDKConfig.YYWL_APP_ID;
        m_cur_gameid = appId;
        initGameUtil(null);
        if (getIntent().getBooleanExtra("isNeedInitSdk", false)) {
            SdkManager.getInstance().initSdk(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CCJsApi.init(this);
    }

    /**
     * A plain loading view over the game, until the screen is left.
     */
    public void showLoadingView(JSONObject params) {
        runOnUiThread(() -> {
            TextView loading = new TextView(this);
            loading.setText("加载中…");
            addContentView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }
}
