/*
 * Tests the calls the game's scripts make into Java through CCJsApi on an AppActivity built fresh
 * for each test. Answers come back as return values or as scripts the bridge records in its
 * scripts list, which callback and awaitCallback match by function name. A local server supplies
 * the login settings and the files to download. Covered are info calls, game list and cache files,
 * downloads and unzip, opening other games and screens, ad rules, sharing, album saves and the
 * clipboard.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.littleGame.CommonMallActivity;
import com.example.littleGame.TestHost;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.PersistenceData;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ProtocolWebViewActivity;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The script side's calls on the game screen; fastjson takes the single-quoted JSON. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Every script the Java side asks the engine to run, in order; it is static, so openGame
     * clears it.
     */
    private static final List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;
    private AppActivity game;

    @BeforeClass
    public static void startServer() throws Exception {
        // dc_interstitial 1 turns interstitials on for logins, unless a test swaps the settings.
        TestHost.startServer("{\"dc_interstitial\": 1}");
        // Files the download test fetches: res.zip with one entry img/a.txt holding zipped, and
        // main.js holding new to tell a fetched copy from the old one.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(TestHost.www, "res.zip")))) {
            zip.putNextEntry(new ZipEntry("img/a.txt"));
            zip.write("zipped".getBytes());
        }
        Files.write(new File(TestHost.www, "main.js").toPath(), "new".getBytes());
    }

    @Before
    public void openGame() {
        // Quick debug off and game 100000 current, so each test starts from the same state.
        GameUtil.IS_QUICK_DEBUG = false;
        SDKConfig.YYWL_APP_ID = "100000";
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        scripts.clear();
    }

    private static void callV(String funcName, String parameters) throws Exception {
        // Idling runs what the call posts to the main thread.
        CCJsApi.callJavaMethodV("100000", funcName, parameters);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String awaitCallback(String funcName) throws InterruptedException {
        String prefix = "window.javaToJsCallBack('" + funcName + "', '";
        // idleUntil polls up to 1000 times, sleeping 5 ms and advancing the looper 10 ms each
        // time, before failing.
        TestHost.idleUntil(() -> scripts.stream().anyMatch(s -> s.startsWith(prefix)));
        String script = scripts.stream().filter(s -> s.startsWith(prefix)).findFirst().get();
        // Removing the matched script lets a repeated call of the same function wait for its own
        // answer.
        scripts.remove(script);
        // Drops the prefix and the closing two characters: window.javaToJsCallBack('share',
        // 'true') gives true.
        return script.substring(prefix.length(), script.length() - 2);
    }

    private static String callback(String funcName, String parameters) throws InterruptedException {
        CCJsApi.callJavaMethodNeedCallback("100000", funcName, parameters);
        return awaitCallback(funcName);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "utf-8");
    }

    @Test
    public void infoCallsDescribeAppDeviceAndGame() throws Exception {
        // Synchronous calls answer directly; the user data path is the app's files folder.
        assertEquals(game.getFilesDir().getPath(), CCJsApi.callJavaMethod("100000", "getUserDataPath", ""));
        assertTrue(JSON.parseObject(CCJsApi.callJavaMethod("100000", "ad.get_android_info", "")).containsKey("model"));
        assertTrue(JSON.parseObject(CCJsApi.callJavaMethod("100000", "getSystemInfo", "")).getIntValue("screenWidth") > 0);
        assertNotNull(JSON.parseObject(CCJsApi.callJavaMethod("100000", "getHejiCofg", "")).getJSONArray("games"));
        // Parent-center mode is 1 normally and 0 in quick debug.
        assertEquals(1, CCJsApi.callJavaMethodInt("100000", "getParentCenterMode", ""));
        assertFalse(CCJsApi.callJavaMethodZ("100000", "ad.getIsVip", ""));
        PersistenceData.getInstance().setVip(true);
        assertTrue(CCJsApi.callJavaMethodZ("100000", "ad.getIsVip", ""));
        GameUtil.IS_QUICK_DEBUG = true;
        assertEquals(0, CCJsApi.callJavaMethodInt("100000", "ad.getParentCenterMode", ""));
    }

    @Test
    public void gameListAndCacheAreKept() throws Exception {
        // data is a JSON string inside the JSON; the game info it holds is found later by the id
        // passed as the call's first argument.
        callV("ad.setMinigameList", "{'data': \"{'id': '200001', 'aid': '7'}\"}");
        assertEquals("7", JSON.parseObject(CCJsApi.callJavaMethod("200001", "getGameInfo", "")).getString("aid"));
        callV("writeGameListCache", "{'data': '[\"游戏\"]', 'encoding': 'utf-8'}");
        // writeGameListCache writes data in the given encoding to caches/gamelist.json under the
        // files folder.
        assertEquals("[\"游戏\"]", read(new File(game.getFilesDir(), "caches/gamelist.json")));
    }

    @Test
    public void downloadFileAndUnzipIntoTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SeparateProcessService.class);
        // Hands bindService the service's own binder, so the downloader's separate-process service
        // runs inside the test, and sets the receiver for its message snapshots.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SeparateProcessService.class),
                Robolectric.buildService(SeparateProcessService.class, intent).create().get().onBind(intent));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Server root, taken from the login URL.
        String server = SDKConfig.SERVER_URL.replace("login.json", "");
        File files = game.getFilesDir();
        try {
            assertEquals(files + "/res.zip", callback("downloadFile", "{'data': {'url': '" + server + "res.zip', 'path': 'wx://res.zip'}}"));
            assertTrue(scripts.stream().anyMatch(s -> s.startsWith("window.javaToJsCallBack2('downloadFile'")));
            // A file name with an extension is fetched again (?v=); a path without one is a cache.
            Files.write(new File(files, "main.js").toPath(), "old".getBytes());
            Files.write(new File(files, "data").toPath(), "old".getBytes());
            callback("downloadFile", "{'data': {'url': '" + server + "main.js', 'path': 'wx://main.js'}}");
            assertEquals("new", read(new File(files, "main.js")));
            callback("downloadFile", "{'data': {'url': '" + server + "main.js', 'path': 'wx://data'}}");
            assertEquals("old", read(new File(files, "data")));
        } finally {
            // Unbinds in finally, so a failed assertion leaves no bound service behind.
            FileDownloader.getImpl().unBindService();
        }
        // The destination is moved under the current game's folder: files/res becomes
        // files/games/100000/res, where img/a.txt is unpacked.
        assertEquals(files + "/games/100000/res", callback("unzip", "{'data': {'srcPath': 'wx://res.zip', 'destPath': '" + files + "/res'}}"));
        assertEquals("zipped", read(new File(files, "games/100000/res/img/a.txt")));
    }

    @Test
    public void otherGameOpensWithItsSceneOnce() throws Exception {
        // The answer is 1, and an AppActivity start for game 200002 is recorded, which is then
        // built from that intent.
        assertEquals("1", callback("runOtherMiniGameByScene", "{'data': {'gameName': '200002', 'scene': 's1', 'extra': 'e1'}}"));
        AppActivity other = Robolectric.buildActivity(AppActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("200002", other.m_cur_gameid);
        // The scene and extra are handed out once; the next read gives an empty object.
        assertEquals("{\"scene\":\"s1\",\"extra\":\"e1\"}", CCJsApi.callJavaMethod("200002", "runExtraInfo", ""));
        assertTrue(CCJsApi.callJavaMethodZ("200002", "isSubGame", ""));
        assertEquals("{}", CCJsApi.callJavaMethod("200002", "runExtraInfo", ""));
    }

    @Test
    public void screensOpenAndClose() throws Exception {
        callV("openMall", "");
        assertEquals(CommonMallActivity.class.getName(), TestHost.nextStarted(game));

        // Index 1 opens the privacy page in a WebView that is the first child of the content view.
        callV("showProtocol", "{'index': 1}");
        ProtocolWebViewActivity protocol = Robolectric.buildActivity(ProtocolWebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((ViewGroup) protocol.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.app-site.example/privacy.html", shadowOf(page).getLastLoadedUrl());

        // downloadGameFile adds a loading TextView as the last child of the content view.
        callV("downloadGameFile", "{}");
        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals("加载中…", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());

        callV("backToMainGame", "");
        assertTrue(game.isFinishing());
        // backToMainGame finishes the current game; quitApp then finishes a second game screen
        // built afterwards.
        AppActivity second = Robolectric.buildActivity(AppActivity.class).setup().get();
        callV("quitApp", "");
        assertTrue(second.isFinishing());
    }

    @Test
    public void videoAdNeedsVipWhenOnline() throws Exception {
        // Without VIP the ad answers 0 and a dialog offers the mall; with VIP it answers 1.
        assertEquals("0", callback("ad.showVideoAd", ""));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommonMallActivity.class.getName(), TestHost.nextStarted(game));
        PersistenceData.getInstance().setVip(true);
        assertEquals("1", callback("ad.showVideoAd", ""));
    }

    @Test
    public void interstitialFollowsServerSwitchThirtySecondsApart() throws Exception {
        // Waits for the login so dc_interstitial 1 is in effect.
        TestHost.awaitLogin();
        callV("ad.showInterstitial", "");
        // Right after the game starts, no interstitial is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Moving the last show time 31 seconds back clears the 30-second gap, so the next call
        // shows a dialog; the call after it, with no gap, shows nothing new.
        CCJsApi.lastShowInsertAdTime = System.currentTimeMillis() - 31000;
        callV("ad.showInterstitial", "");
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        callV("ad.showInterstitial", "");
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());

        // With dc_interstitial 0 the gap no longer helps, while the native notification ad still
        // shows a dialog of its own.
        TestHost.login("{\"dc_interstitial\": 0}");
        CCJsApi.lastShowInsertAdTime = System.currentTimeMillis() - 31000;
        callV("ad.showInterstitial", "");
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        callV("ad.showNativeNotificationAd", "");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing() && shown != ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareAfterSdkInitAlbumAndClipboard() throws Exception {
        String share = "{'title': 't', 'text': 'hello', 'imgUrl': '', 'pageUrl': 'http://page.example'}";
        GameUtil.IS_INIT_UM = false;
        // Before SDK init, share returns 0 at once and starts nothing.
        assertEquals(0, CCJsApi.callJavaMethodNeedCallback("100000", "share", share));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestHost.nextStarted(game));
        GameUtil.IS_INIT_UM = true;
        assertEquals("true", callback("share", share));
        // After init it answers true and starts a chooser, which has no component, so nextStarted
        // gives its action.
        assertEquals(Intent.ACTION_CHOOSER, TestHost.nextStarted(game));

        // saveAlbum answers 0 for a missing file and 1 for an existing one.
        assertEquals(0, CCJsApi.callJavaMethodInt("100000", "ad.saveAlbum", "{'path': '/no/such.png'}"));
        File png = new File(game.getFilesDir(), "shot.png");
        Files.write(png.toPath(), "png".getBytes());
        assertEquals(1, CCJsApi.callJavaMethodInt("100000", "ad.saveAlbum", "{'path': '" + png + "'}"));
        // The content becomes the clipboard's first item.
        callV("ad.setPtimatyClip", "{'content': '邀请码'}");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
