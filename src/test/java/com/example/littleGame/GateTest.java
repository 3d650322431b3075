/*
 * Robolectric tests of the splash gate, from the age check through the agreement dialog and
 * permission request to AppActivity. A local server answers each login with the settings written
 * for it. Each test opens the gate, waits for a login to end, then reads results from toasts,
 * dialogs, started intents and the app's shared singletons and statics.
 */
package com.example.littleGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.bbclrz.bbclrz.R;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.ui.AgreeMentDialog;
import com.example.littleGame.utils.HttpUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKConfig;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GateTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Settings for every login in this class, unless TestHost.login swaps in others for a
        // single login.
        TestHost.startServer("{\"dc_fcm_type\": 1, \"dc_Privacy\": 0}");
    }

    /**
     * setup runs create, start and resume; the wait then lets a login end and idles the main
     * looper, so its result is applied before callers look at the screen.
     */
    private static SplashActivity openGate() throws InterruptedException {
        SplashActivity gate = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.awaitLogin();
        return gate;
    }

    /**
     * Types into both fields and clicks enter; the outcome shows only as a toast, a dialog or the
     * gate finishing.
     */
    private static void enter(SplashActivity gate, String name, String idCard) {
        ((EditText) gate.findViewById(R.id.limit_name)).setText(name);
        ((EditText) gate.findViewById(R.id.limit_idcard)).setText(idCard);
        gate.findViewById(R.id.limit_enter).performClick();
    }

    /**
     * Builds the first 17 characters of an 18-digit ID: a 6-digit area part, the birth date as
     * yyyyMMdd and a 3-digit sequence. For 2000-01-02 that is 110101 + 20000102 + 123, and callers
     * append the check character.
     */
    private static String idBorn(LocalDate birth) {
        return "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
    }

    /**
     * Idling the looper runs the work the click posts, such as a permission request or an activity
     * start.
     */
    private static void answerAgreement(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartLogsInThenGateShowsAgeCheck() throws Exception {
        SplashActivity gate = openGate();
        assertEquals(1, DataManager.getInstance().getServerAdConfig("dc_fcm_type"));
        assertNotNull(gate.findViewById(R.id.limit_enter));
        // A later start of a user who agreed before inits the SDKs at once.
        PersistenceData.getInstance().saveConfirmUserAgreement();
        // Cleared so the assertion below can pass only if the re-run of Application.onCreate sets
        // it.
        GameUtil.IS_INIT_UM = false;
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(GameUtil.IS_INIT_UM);
        TestHost.awaitLogin();
    }

    @Test
    public void ageCheckRejectsShortNameBadIdAndMinor() throws Exception {
        SplashActivity gate = openGate();
        // 9000 days is about 24.6 years, so the ID is adult and well formed; only the
        // one-character name is refused.
        enter(gate, "张", idBorn(LocalDate.now().minusDays(9000)) + "1");
        assertEquals("名字不能为空！", ShadowToast.getTextOfLatestToast());
        // A last character Y, neither a digit nor X, gives the ID error toast.
        enter(gate, "张三", idBorn(LocalDate.now().minusDays(9000)) + "Y");
        assertEquals("身份证号码错误！", ShadowToast.getTextOfLatestToast());
        // 365 * 18 = 6570 days is shorter than 18 calendar years, which hold four or five leap
        // days, so this person is a few days short of 18: the gate finishes and the age check
        // stays unsaved.
        enter(gate, "张三", idBorn(LocalDate.now().minusDays(365 * 18)) + "1");
        assertTrue(gate.isFinishing());
        assertFalse(PersistenceData.getInstance().isConfirmAgeChecked());
    }

    @Test
    public void adultPassesAgeCheckToAgreement() throws Exception {
        SplashActivity gate = openGate();
        // One day past the 18th birthday counts as adult, and an upper-case X is accepted as the
        // check character.
        enter(gate, "张三", idBorn(LocalDate.now().minusYears(18).minusDays(1)) + "X");
        assertEquals("验证成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(PersistenceData.getInstance().isConfirmAgeChecked());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof AgreeMentDialog);
        assertFalse(gate.isFinishing());
    }

    @Test
    public void fifteenDigitIdReadsItsOwnBirthDate() throws Exception {
        // A 15-digit ID has no check character; its birth date is the six digits 900101 after the
        // area part, read as yyMMdd.
        enter(openGate(), "张三", "110101900101123");
        assertEquals("验证成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreeAsksPermissionsThenGameInitsSdk() throws Exception {
        TestHost.login("{\"dc_Privacy\": 0}");
        SplashActivity gate = openGate();
        answerAgreement(AlertDialog.BUTTON_POSITIVE);
        assertTrue(PersistenceData.getInstance().isConfirmUserAgreement());
        ShadowActivity.PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // Denying every permission still leads on to the game, with isNeedInitSdk set so
        // AppActivity inits the SDKs when it is created.
        gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isNeedInitSdk", false));
        GameUtil.IS_INIT_UM = false;
        Robolectric.buildActivity(AppActivity.class, next).setup();
        assertTrue(GameUtil.IS_INIT_UM);
    }

    @Test
    public void disagreeQuitsOnlyWhenServerRequiresAgreement() throws Exception {
        // With dc_Privacy 1, declining turns off showing the agreement again, closes the gate and
        // starts nothing.
        TestHost.login("{\"dc_Privacy\": 1}");
        SplashActivity gate = openGate();
        answerAgreement(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(PersistenceData.getInstance().isAllowAgainShowUserAgreement());
        assertTrue(gate.isFinishing());
        assertNull(TestHost.nextStarted(gate));

        // With dc_Privacy 0, a later start after declining goes straight to AppActivity.
        TestHost.login("{\"dc_Privacy\": 0}");
        gate = openGate();
        assertEquals(AppActivity.class.getName(), TestHost.nextStarted(gate));
    }

    @Test
    public void privacySettingOneShowsTheAgreementUntilAgreed() throws Exception {
        TestHost.login("{\"dc_Privacy\": 1}");
        PersistenceData.getInstance().setAllowAgainShowUserAgreement(false);
        SplashActivity gate = openGate();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof AgreeMentDialog);
        PersistenceData.getInstance().saveConfirmUserAgreement();
        // Once the agreement is saved, calling initXieyiView(true) moves on to the game.
        gate.initXieyiView(true);
        assertEquals(AppActivity.class.getName(), TestHost.nextStarted(gate));
    }

    @Test
    public void unansweredLoginLeavesDefaults() throws Exception {
        // Waits out the app's start-up login, so the only login left is the one against the
        // changed URL.
        TestHost.awaitLogin();
        String serverUrl = SDKConfig.SERVER_URL;
        // No file of that name is written, so this login gets no settings; the finally block
        // restores the URL for later tests.
        SDKConfig.SERVER_URL = serverUrl.replace("login.json", "missing.json");
        try {
            HttpUtils.androidLogin(null);
            openGate();
        } finally {
            SDKConfig.SERVER_URL = serverUrl;
        }
        assertEquals(0, DataManager.getInstance().getServerAdConfig("dc_fcm_type"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof AgreeMentDialog);
    }
}
