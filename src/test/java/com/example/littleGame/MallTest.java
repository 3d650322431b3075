/*
 * Opens the mall from the game through the openMall script call, then checks the page it loads,
 * the values its bridge objects hand the page, and that the activity passes pause, resume and
 * destroy on to its WebView.
 */
package com.example.littleGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.bbclrz.bbclrz.R;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.AdApi;
import com.example.littleGame.utils.JsApi;
import com.example.littleGame.utils.JsLocalStorageApi;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.CCJsApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Test
    public void mallFromGameShowsWhatOpenMallStored() throws Exception {
        // The current game id is set to the id the script call names.
        SDKConfig.YYWL_APP_ID = "100000";
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        CCJsApi.callJavaMethodV("100000", "openMall", "");
        ActivityController<CommonMallActivity> mall = Robolectric.buildActivity(CommonMallActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        ShadowWebView page = shadowOf((android.webkit.WebView) mall.get().findViewById(R.id.webview));
        assertEquals("file:///android_asset/mall/index.html", page.getLastLoadedUrl());

        // What the page reads through its bridge objects.
        JsLocalStorageApi ls = (JsLocalStorageApi) page.getJavascriptInterface("ls");
        // openMall stored the current time in seconds since the epoch; five seconds allow for the
        // run.
        assertTrue(Math.abs(Long.parseLong(ls.getItem("updateTime")) - System.currentTimeMillis() / 1000) < 5);
        // noticeTime carries the same stored time.
        assertEquals(ls.getItem("updateTime"), ls.getItem("noticeTime"));
        PersistenceData.getInstance().setVip(true);
        assertTrue(((AdApi) page.getJavascriptInterface("ad")).getIsVip());
        // The app info reports its own appId, not the current game id.
        assertEquals("168", JSON.parseObject(((JsApi) page.getJavascriptInterface("dsBridge")).getAppInfo()).getString("appId"));

        mall.pause();
        assertTrue(page.wasOnPauseCalled());
        mall.resume();
        assertTrue(page.wasOnResumeCalled());
        // The close button finishes the mall; the WebView's destroy follows the activity's.
        mall.get().findViewById(R.id.webClose).performClick();
        assertTrue(mall.get().isFinishing());
        mall.pause().stop().destroy();
        assertTrue(page.wasDestroyCalled());
    }
}
