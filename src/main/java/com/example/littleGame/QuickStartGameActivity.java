/*
 * A debug launcher for game packages: it lists entries from TestCommon, and each row's button
 * picks the game ID and points SDKConfig, GameManager and TestCommon at it. It then runs an
 * installed copy, or unpacks the package and opens AppActivity. It also marks quick debug mode in
 * GameUtil, asks for storage permissions, starts the login request and lets two checkboxes write
 * VIP flags to PersistenceData.
 */
package com.example.littleGame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bbclrz.bbclrz.R;
import com.example.littleGame.game.GameManager;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.tester.TestCommon;
import com.example.littleGame.utils.HttpUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.DeviceInfoCollect;

public class QuickStartGameActivity extends Activity {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested all at once when write permission is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    //判断是否是竖屏
    public static boolean isPortrait = false;

    public QuickStartGameActivity() {
    }

    GameManager gameManager;
    /**
     * Default game ID used until a row is chosen.
     */
    final String appId = "100000";
    final String userId = "100000";

    private ListItemAdapter adapter;
    private Button btn_start_game;
    private Button btn_clear_game;

    private CheckBox vip;
    private CheckBox educationVip;
    private ListView listView;

    private boolean isClearLocalStorage = false;

    public void loadServerData() {
        // No callback is passed, so this activity does nothing with the login result.
        HttpUtils.androidLogin(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifyStoragePermissions(this);
        // Set before GameManager is built and before any game is run.
        GameUtil.IS_QUICK_DEBUG = true;
        setContentView(R.layout.activity_quick);

        btn_start_game = this.findViewById(R.id.btn_start_game);
        btn_clear_game = this.findViewById(R.id.btn_clear_cache);
        vip = this.findViewById(R.id.checkbox_vip);
        educationVip = this.findViewById(R.id.checkbox_education_vip);

        // A second request with its own code; every result, whatever the code, goes to
        // DeviceInfoCollect.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 0x9996);

        btn_start_game.setOnClickListener(v -> {
            // Only rescans the package list; games start from the row buttons.
            updateAdapter();
     });


        gameManager = new GameManager(this, appId);
        btn_clear_game.setOnClickListener((view) -> {
            // Clears the directory of whichever ID the manager holds now: the default, or the last
            // game picked.
            gameManager.initGame(this);
            gameManager.clearDir();

        });

        // TestCommon is set up before updateAdapter reads its package list.
        TestCommon.getInstance().init(this);
        listView = this.findViewById(R.id.listview);
        updateAdapter();
        gameManager.setAppId(appId);
        gameManager.initGame(this);
        vip.setChecked(PersistenceData.getInstance().getIsVip());
        educationVip.setChecked(PersistenceData.getInstance().getIsEducationVip());
        // Each checkbox starts from the stored flag and writes its new state on every click.
        vip.setOnClickListener(view -> PersistenceData.getInstance().setVip(vip.isChecked()));
        educationVip.setOnClickListener(view -> PersistenceData.getInstance().setEducationVip(educationVip.isChecked()));

        isClearLocalStorage = true;
        loadServerData();
        test();


    }


    private void test() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();


    }


    private void StartGame(String item) {
        // Case-sensitive suffix test: "a.jet" is copied, while "a.zip" or "a.JET" is unzipped.
        boolean isJet = item.endsWith(".jet");
        try {
            String id = TestCommon.getInstance().getGameName(item);
            SDKConfig.YYWL_APP_ID = id;
            gameManager.setAppId(id);
            // setAppId comes before initGame, so the manager is set up for the new ID before
            // isGameExist checks it.
            gameManager.initGame(this);

            TestCommon.getInstance().setGameData(id);
            // An installed game runs through GameManager; otherwise the package is copied or
            // unzipped and AppActivity is opened.
            if (gameManager.isGameExist()) {
                gameManager.runGameTest();
            } else {
                if (isJet) {
                    TestCommon.getInstance()
                            .copyJet(id);
                    Intent intent = new Intent(QuickStartGameActivity.this, AppActivity.class);
                    startActivity(intent);
                } else {
                    TestCommon.getInstance()
                            .unZip(id);

                    Intent intent = new Intent(QuickStartGameActivity.this, AppActivity.class);
                    startActivity(intent);
                }
            }

        } catch (Exception e) {
            // Any failure, from ID lookup to unpacking, shows its message unless the activity is
            // finishing.
            if (!QuickStartGameActivity.this.isFinishing()) {
                Toast.makeText(QuickStartGameActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void updateAdapter() {
        // A new adapter is built each time rather than reusing setList.
        adapter = new ListItemAdapter(TestCommon.getInstance().getZipList(), this);
        adapter.setOnInnerItemOnClickListener(new ListItemAdapter.InnerItemOnclickListener() {
            @Override
            public void itemClick(String id) {
                StartGame(id);
            }
        });
        listView.setAdapter(adapter);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DeviceInfoCollect.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public static void verifyStoragePermissions(Activity activity) {
        //检测是否有写的权限
        try {
            // Only write permission is checked; exceptions are logged and ignored.
            int permission = ActivityCompat.checkSelfPermission(activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
