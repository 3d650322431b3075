/*
 * Dispatches calls from the game's JavaScript to native Android code through the Cocos bridge,
 * choosing a branch by comparing the function-name string in one of five entry points whose suffix
 * names what comes back: V for nothing, Int, Z for boolean, the plain one for a String, and
 * NeedCallback for results delivered later. Parameters arrive as JSON text and are parsed with
 * fastjson. Most branches reach the activity through a static weak reference, so init must run
 * before any call. Deferred results go back to JS by evaluating window.javaToJsCallBack or
 * window.javaToJsCallBack2 on the GL thread, with both arguments escaped for single-quoted JS
 * strings.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.game.GameManager;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.ui.UIHelper;
import com.example.littleGame.utils.Downloader;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.GoToOtherGameManager;
import com.example.littleGame.utils.LocalStorageHelp;
import com.example.littleGame.utils.UUtils;
import com.example.littleGame.utils.Unzip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ProtocolWebViewActivity;
import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;

public class CCJsApi {
    static String TAG  = "jswrapper-Java";
    /**
     * A weak reference does not keep the activity alive, so get() can return null once it is gone;
     * only showProtocol and the timed task in runOtherMiniGameByScene check for that before using
     * it.
     */
    static WeakReference<Cocos2dxActivity> mActivityWeakReference = null;
    static CCJsLocalStorageApi jsLocalStorageApi = null;
    /**
     * Stores the activity and builds the local-storage helper for it. It also starts the
     * interstitial cooldown clock, so the first interstitial can appear only 30 seconds after
     * init.
     */
    public static void init(Cocos2dxActivity activity) {
        mActivityWeakReference = new WeakReference<Cocos2dxActivity>(activity);
        jsLocalStorageApi = new CCJsLocalStorageApi(activity);
        lastShowInsertAdTime = System.currentTimeMillis();
    }
    /**
     * Handles calls that return nothing; an empty name or an unmatched name does nothing.
     */
    public static void callJavaMethodV(String strid, String strFuncName, String strParameters) throws JSONException {
        Log.d(TAG,  "callJavaMethodV: " + strFuncName);
        if (!TextUtils.isEmpty(strFuncName)){
            if (strFuncName.equals("downloadGameFile")){
                // Casts to AppActivity, so the activity passed to init must be one; any other
                // Cocos2dxActivity throws ClassCastException here.
                JSONObject jsonObject = JSON.parseObject(strParameters);
                ((AppActivity) mActivityWeakReference.get()).showLoadingView(jsonObject);
            }else if (strFuncName.equals("runMiniGame")){
            }else if (strFuncName.equals("quitApp")){
                mActivityWeakReference.get().finishAndRemoveTask();
                return;
            }else if (strFuncName.equals("openMall")){
                // Stores the current time in whole seconds under both keys before opening the
                // mall; for example 12345678 ms becomes "12345".
                LocalStorageHelp locals = LocalStorageHelp.getInstance(mActivityWeakReference.get() ,"100000","");
                locals.setItem("updateTime",String.valueOf(new Date().getTime()/1000));
                locals.setItem("noticeTime",String.valueOf(new Date().getTime()/1000));
                mActivityWeakReference.get().openCommonMall();
            }else if (strFuncName.equals("openMiniGamePlatform")){
            }else if (strFuncName.equals("backToMainGame")){
                // Bridge calls arrive on the GL thread, so CloseGame is posted to the UI thread
                // instead of being run directly.
                mActivityWeakReference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivityWeakReference.get().CloseGame(true);
                    }
                });
           }else if (strFuncName.equals("setNavigateList")){
                //导航栏
                List<Map<String, String>> navigateList = new ArrayList<>();
                JSONObject jsonObject = JSON.parseObject(strParameters);
                JSONArray datas = jsonObject.getJSONArray("datas");
                // Each element is serialized back to text and reparsed as a map. If any entry
                // lacks "type", the method returns before setGameList, so nothing is stored: for
                // [{type:a},{name:b}] the previous list stays.
                for (int i = 0; i < datas.size(); i++) {
                    Map<String, String> data =  (Map<String, String>)JSON.parse(datas.get(i).toString());
                    if(!data.containsKey("type")) return;
                    navigateList.add(data);
                }
               DataManager.getInstance().setGameList(navigateList);
            }else if (strFuncName.equals("payResultNotification")) {
               
            }else if (strFuncName.equals("updateAppVersionCode")) {
               
            }
            else if (strFuncName.equals("showProtocol")) {
                JSONObject jsonObject = JSON.parseObject(strParameters);

                // A missing "index" throws NullPointerException on unboxing, and a non-integer
                // value throws ClassCastException.
                int protocolIndex = (Integer)jsonObject.get("index");

                final Activity act = mActivityWeakReference.get();

                // Returns without opening anything when the activity is gone or finishing.
                if (act == null || act.isFinishing())    return;

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from starting the protocol screen is swallowed, so JS gets
                        // no sign of failure.
                        try {
                            Intent intent = new Intent(act, ProtocolWebViewActivity.class);
                            intent.putExtra("protocolType", protocolIndex);
                            act.startActivity(intent);
                        } catch (Exception ex) {
                        }
                    }
                });
     

            }else if (strFuncName.equals("requestPermissions")) {
                

            }
            else if (strFuncName.equals("writeGameListCache")) {
                JSONObject jsonObject = JSON.parseObject(strParameters);
                String data = jsonObject.getString("data");
                String encoding = jsonObject.getString("encoding");
                // Overwrites files/caches/gamelist.json under the app's files directory, using the
                // text and encoding supplied by JS.
                FileInner.WriteFile(mActivityWeakReference.get().getFilesDir().getPath() + "/caches/" + "gamelist.json", data, encoding);
            }
            else if (strFuncName.equals("reload")) {
            }else if (strFuncName.equals("ad.showInterstitial")) {
                // Shows an interstitial only when enabled and more than 30000 ms after the last
                // one, or after init. The timestamp is updated before posting, so repeat calls
                // inside the window are dropped. Example: last at 10000, a call at 35000 is
                // skipped (25000), and a call at 41000 shows the ad and sets last to 41000.
                if (mActivityWeakReference.get().getGameUtil().isOpenInterstitialAd()) {
                    long nowTime = System.currentTimeMillis();
                    long space = nowTime - lastShowInsertAdTime;
                    if (space > 30000) {
                        lastShowInsertAdTime = nowTime;
                        mActivityWeakReference.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdSdkInterfaceManager.getInstance().showInterstitialAd(mActivityWeakReference.get());
                            }
                        });
                    }
                }
            }else if (strFuncName.equals("ad.setPtimatyClip")) {

                JSONObject jsonObject = JSON.parseObject(strParameters);
                String content = jsonObject.getString("content");
                // Copies the "content" string to the system clipboard.
                UUtils.setPrimaryClip(mActivityWeakReference.get(), content);

            }else if (strFuncName.equals("ad.setMinigameList")) {
                JSONObject jsonObject = JSON.parseObject(strParameters);
                // The "data" field is itself JSON text, parsed a second time into a GameInfo and
                // added to DataManager.
                String gameInfo = jsonObject.getString("data");
                GameInfo game_data = JSONObject.parseObject(gameInfo, GameInfo.class);
                DataManager.getInstance().addGameInfo(game_data);

            }else if (strFuncName.equals("ad.showBanner")) {

            }else if (strFuncName.equals("ad.showBannerWithPosType")) {

            }else if (strFuncName.equals("ad.showNativeNotificationAd")) {
                // Unlike the interstitial, this ad is requested on the calling thread with no
                // cooldown.
                AdSdkInterfaceManager.getInstance().showNativeNotificationAd(mActivityWeakReference.get());
            }
        }
    }
    /**
     * Integer calls; an empty or unmatched name returns 0.
     */
    public static int callJavaMethodInt(String strid, String strFuncName, String strParameters) {
        Log.d(TAG, "callJavaMethodInt: " + strFuncName);
        if (!TextUtils.isEmpty(strFuncName)){
            if (strFuncName.equals("getParentCenterMode")) {
                // Both the plain and the "ad." names map online to 1 and offline to 0.
                return GameUtil.isOnlineVersion() ?  1 :  0;
            }else if (strFuncName.equals("ad.getParentCenterMode")) {
                return GameUtil.isOnlineVersion() ?  1 :  0;
            }else if (strFuncName.equals("ad.saveAlbum")) {
                JSONObject jsonObject = JSON.parseObject(strParameters);
                String path= jsonObject.getString("path");
                // Returns whatever saveAlbum reports for the path supplied by JS.
                return UUtils.saveAlbum(mActivityWeakReference.get(), path);
            }
        }

        return 0;
    }
    /**
     * strFuncName must be non-null because the first comparison calls equals on it; the later
     * branches compare from the constant side.
     */
    public static boolean callJavaMethodZ(String strid, String strFuncName, String strParameters) {
        Log.d(TAG, "callJavaMethodZ: " + strid + " func name  " + strFuncName);
        if (strFuncName.equals("ad.getIsVip")) {
            return mActivityWeakReference.get().getGameUtil().getIsVip();
        }else if ("isSubGame".equals(strFuncName)) {
            return mActivityWeakReference.get().getGameUtil().isSubGame();
        }else if ("isNeedShowCloseBtn".equals(strFuncName)) {
            // Always true, whatever the game or VIP state.
            return true;
        }else if ("isOnlineVersion".equals(strFuncName)) {
            return GameUtil.isOnlineVersion();
        }
        return false;
    }
    /**
     * String calls; an empty or unmatched name returns "".
     */
    public static String callJavaMethod(String strid, String strFuncName, String strParameters) throws JSONException {

        Log.d(TAG, "callJavaMethod: " + strFuncName);
        if (!TextUtils.isEmpty(strFuncName)){
            if (strFuncName.equals("getCurPlatform")) {
                return "huawei";
            }else if (strFuncName.equals("getUserDataPath")) {
                return mActivityWeakReference.get().getFilesDir().getPath();
            }else if (strFuncName.equals("getProtocolConfig")) {
                // Fixed page addresses keyed user, yinsi and contact, returned as one JSON object.
                Map<String, String> protocolUrls = new HashMap<>();
                protocolUrls.put("user", "http://www.app-site.example/service.html");
                protocolUrls.put("yinsi", "http://www.app-site.example/privacy.html");
                protocolUrls.put("contact", "http://www.app-site.example/contact.html");
                return JSON.toJSONString(protocolUrls);
            }else if (strFuncName.equals("getAppInfo")) {
                // App identity is fixed text, not read from the package; appVersion matches the
                // value getApkVersion returns.
                Map<String, Object> appInfo = new HashMap<String, Object>();
        
                appInfo.put("appId", "168");
                appInfo.put("appVersion", "2.0.0");
                appInfo.put("isTest", false);
                appInfo.put("isNeigou", true);
                appInfo.put("channel", "huawei");
                return JSON.toJSONString(appInfo);
            }else if (strFuncName.equals("getLocalLanguage")) {
                // Locale.toString form, such as "en_US" or "zh_CN".
                return Locale.getDefault().toString();
            }else if (strFuncName.equals("ad.get_android_info")) {
                return UUtils.get_android_info(mActivityWeakReference.get() ,1);
            }else if (strFuncName.equals("getGameInfo")) {
                // Here strid carries the game id used for the lookup; "ad.getGameInfo" below does
                // the same.
                return JSON.toJSONString(DataManager.getInstance().getGameInfo(strid));
            }else if (strFuncName.equals("getGameInfoFirstGame")) {
                // A minimal record pairing the fixed aid with the caller's id, built without
                // looking in DataManager.
                Map<String, Object> gameInfo = new HashMap<String, Object>();
        
                gameInfo.put("aid", "168");
                gameInfo.put("id", strid);
                return JSON.toJSONString(gameInfo);
            }else if (strFuncName.equals("getApkVersion")) {
                return "2.0.0";
            }else if (strFuncName.equals("getSystemInfo")) {
                // Reports the default display's size in pixels; "ad.getSystemInfo" builds an
                // identical object.
                WindowManager wm = mActivityWeakReference.get().getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();  
                wm.getDefaultDisplay().getMetrics(outMetrics);
                Map<String, Object> systemInfo = new HashMap<String, Object>();
        
                systemInfo.put("screenWidth", outMetrics.widthPixels);
                systemInfo.put("screenHeight", outMetrics.heightPixels);
                systemInfo.put("platform", "android");

                return JSON.toJSONString(systemInfo);
            }else if (strFuncName.equals("ad.getGameInfo")) {
                return JSON.toJSONString(DataManager.getInstance().getGameInfo(strid));
            }else if (strFuncName.equals("ad.getSystemInfo")) {
                WindowManager wm = mActivityWeakReference.get().getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();  
                wm.getDefaultDisplay().getMetrics(outMetrics);
                Map<String, Object> systemInfo = new HashMap<String, Object>();
        
                systemInfo.put("screenWidth", outMetrics.widthPixels);
                systemInfo.put("screenHeight", outMetrics.heightPixels);
                systemInfo.put("platform", "android");
                return JSON.toJSONString(systemInfo);
            }else if (strFuncName.equals("runExtraInfo")) {
                // Acts only when the running app id equals the pending target name. It then marks
                // this as a sub game and returns scene and extra. The pending info is cleared, so
                // a second call returns "{}". putOpt skips null values, so a missing scene or
                // extra is left out.
                if (mActivityWeakReference.get().getGameUtil().getAppId().equals(GoToOtherGameManager.getInstance().getNextGameName()))
                {
                    mActivityWeakReference.get().getGameUtil().setSubGame(true);
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.putOpt("scene", GoToOtherGameManager.getInstance().getNextGameScene());
                    jsonObject.putOpt("extra", GoToOtherGameManager.getInstance().getNextGameExtra());
                    String to_jsstr =  jsonObject.toString();
                    GoToOtherGameManager.getInstance().clearNextGameInfo();
                    return to_jsstr;
                }else{
                    return "{}";
                }
            }else if (strFuncName.equals("getHejiCofg")) {
                // Returns the raw text of the heji.json asset.
                return FileInner.readAssetFile(mActivityWeakReference.get(), "heji.json");
            }
        }
        return "";
    }
    // 处理需要把结果回调给 JS 的调用
    public static int callJavaMethodNeedCallback(String strid, String funcName, String strParameters) {
        Log.d(TAG, "callJavaMethodNeedCallback:  func name  " + funcName);
        if ("ad.showVideoAd".equals(funcName)) {

            // When offline or VIP, JS gets "1" immediately. When online and not VIP, the pay guide
            // dialog opens and JS gets "0".
            if(GameUtil.isOnlineVersion() && !mActivityWeakReference.get().getGameUtil().getIsVip()){
                // 没有vip，付款提示
                if (!mActivityWeakReference.get().getGameUtil().getIsVip()) {
                
                    UIHelper.showGuidePayDialog(mActivityWeakReference.get());
                    callJsCallback(funcName, "0");
                }else{
                    //广告
                    AdSdkInterfaceManager.getInstance().showRewardVideoAd(mActivityWeakReference.get(), new CompletionHandler<String>() {

                        @Override
                        public void complete(String retValue) {
                            callJsCallback(funcName, retValue);
                    
                        }
                    
                        @Override
                        public void complete() { 
                    
                        }

                        @Override
                        public void setProgressData(String value) {
                    
                        }
                    
                    });
                }
            }else{
                callJsCallback(funcName, "1");

            }
         
        }else if ("runOtherMiniGameByScene".equals(funcName)) {

            // If the target game is not already present, its scene and extra are kept in
            // GoToOtherGameManager, where runExtraInfo later hands them to that game.
            JSONObject jsonObject = JSON.parseObject(strParameters);
            JSONObject data= jsonObject.getJSONObject("data");
            String gameName= data.getString("gameName");
            if(!mActivityWeakReference.get().isHasGame(gameName))
            {
                String scene=data.getString("scene");
                String extra=data.getString("extra");
                GoToOtherGameManager.getInstance().setNextGameInfo(gameName,scene,extra);
                Log.e(TAG, "callJavaMethodNeedCallback: " + gameName + "scene name = "+scene);

            }
            // The launch is queued on the activity's timed task under event "a". When it runs, it
            // reports "1" to JS, records the game in history, then starts it, all on the UI
            // thread.
            mActivityWeakReference.get().getTimedTask().AddEvent("a",new Runnable(){
                @Override
                public void run() {
                    // The reference is read again when the task runs. If the activity is gone or
                    // finishing, the game does not start and no callback is sent.
                    Object obj = mActivityWeakReference.get();
                    if (obj instanceof Activity) {
                        final Activity activity = (Activity) obj;
        
                        if (!activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callJsCallback(funcName, "1");
        
                                    GameManager gameManager =  new GameManager(activity, gameName);
                                    gameManager.setGameHistory(gameName);
                                    gameManager._runGame();
        
                                }
                            });
                            Log.d("23333333333", "run: 111111111111111111111");
                        }
                    }
                }
            });
   
        }else if ("pay".equals(funcName)) {

            JSONObject jsonObject = JSON.parseObject(strParameters);

            JSONObject data= jsonObject.getJSONObject("data");
            String orderInfo = data.getString("order_info");
            JSON.parseObject(orderInfo);

        }else if(funcName.equals("downloadFile")) {
  

            JSONObject jsonObject = JSON.parseObject(strParameters);
            JSONObject data= jsonObject.getJSONObject("data");
            String downloadUrl = data.getString("url");
            String destPath = data.getString("path");
            boolean useCache=true;

            if(destPath.equals("")){
                destPath="wx://cache";
            }
            GameUtil gameUtil=mActivityWeakReference.get().getGameUtil();
            destPath=gameUtil.parseRealPath(destPath);
           
            // For a non-zip URL whose target file name has an extension, a version query is
            // appended and caching is turned off. The extension check finds the first dot after
            // the last slash and ignores a trailing dot. With version 12, "a.png" becomes
            // "a.png?v=12" and "a.png?x=1" becomes "a.png?x=1&v=12"; a target named "data" stays
            // cached.
            if(downloadUrl.indexOf(".zip")==-1){
                int dotIndex= destPath.indexOf(".",destPath.lastIndexOf("/")+1);
                if(dotIndex!=-1 && dotIndex!=destPath.length()-1){
                    downloadUrl = downloadUrl +(downloadUrl.contains("?")?"&v=":"?v=")+gameUtil.getAppVersionCode();
                    useCache=false;
                }
            }
            // Progress goes to javaToJsCallBack2 and the final result to javaToJsCallBack, both
            // under the same funcName.
            Downloader.addLoadTask(destPath, downloadUrl, new CompletionHandler<String>() {
                @Override
                public void complete(String retValue) {
                    callJsCallback(funcName,retValue);
                }

                @Override
                public void setProgressData(String value) {
                    callJsCallback2(funcName,value);
                }

                @Override
                public void complete() {

                }
                
            },useCache);

  
    
        }else if(funcName.equals("unzip")){

            JSONObject jsonObject = JSON.parseObject(strParameters);
            
            JSONObject data= jsonObject.getJSONObject("data");
            String srcPath = data.getString("srcPath");
            String destPath = data.getString("destPath");
            GameUtil gameUtil=mActivityWeakReference.get().getGameUtil();
            
            // Drops the last three characters of destPath and appends games/<current game id>/res.
            // For "abc/xyz" with game 7 this gives "abc/games/7/res"; a path shorter than three
            // characters throws StringIndexOutOfBoundsException.
            destPath=destPath.substring(0,destPath.length()-3);
            destPath = destPath +"games/" + mActivityWeakReference.get().m_cur_gameid + "/res";

            // Only the source goes through parseRealPath; the destination is used as rebuilt
            // above.
            srcPath=gameUtil.parseRealPath(srcPath);
           
            CompletionHandler<String> callback=new CompletionHandler<String>() {
                @Override
                public void complete(String retValue) {
                    callJsCallback(funcName,retValue);
                }

                @Override
                public void setProgressData(String value) {
                
                }

                @Override
                public void complete() {

                }

            };

            // CUPCAKE is API level 3, so this check passes on any device that runs the app.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE){
                new Unzip(callback).execute(srcPath, destPath);
            }

        }else if(funcName.equals("share")){
            // Returns without any callback when IS_INIT_UM is false, so JS hears nothing back.
            if(GameUtil.IS_INIT_UM){

            }else{
                return 0;
            }
            JSONObject jsonObject = JSON.parseObject(strParameters);
            String title = jsonObject.getString("title");
            String text = jsonObject.getString("text");
            String imageUrl = jsonObject.getString("imgUrl");
            String shareUrl = "";
            // pageUrl is optional; without it an empty link is passed to the share board.
            if (jsonObject.containsKey("pageUrl"))
            {
                shareUrl = jsonObject.getString("pageUrl");
            }

            mActivityWeakReference.get().openShareBoard(title, text, imageUrl, shareUrl, new CompletionHandler<Boolean>() {
                @Override
                public void complete(Boolean retValue) {
                    // The Boolean result reaches JS as the text "true" or "false".
                    callJsCallback(funcName,retValue.toString());
                }

                @Override
                public void setProgressData(Boolean progress) {

                }

                @Override
                public void complete() {

                }
            });

        }
        return 0;
    }
     /**
      * Time of the last interstitial in milliseconds, set by init and by ad.showInterstitial.
      */
     static long lastShowInsertAdTime = 0;

    // 转义后放入 JS 单引号字符串，避免注入
    static String escapeJs(String s){
        // Backslashes are doubled first, so the backslashes added by later replacements are not
        // doubled again. U+2028 and U+2029 end a line in JS source and would break the literal.
        // Example: it's becomes it\'s. A null input comes back null, and String.format then writes
        // the word null.
        if (s == null) return s;
        return s.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Posts the call to the GL thread, where the Cocos script engine runs. The activity must still
     * exist when this is called, or get() returns null and the call fails.
     */
    static void callJsCallback(String funcName, String strData){

        mActivityWeakReference.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("window.javaToJsCallBack('%s', '%s')", escapeJs(funcName), escapeJs(strData)));
            }
        });
    }

    /**
     * Same as callJsCallback but targets window.javaToJsCallBack2, which downloadFile uses for
     * progress updates.
     */
    static void callJsCallback2(String funcName, String strData){
            
        mActivityWeakReference.get().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format("window.javaToJsCallBack2('%s', '%s')", escapeJs(funcName), escapeJs(strData)));
            }
        });
    }
    public static void updateVipEndTime(final int endTime) {

    }
}
