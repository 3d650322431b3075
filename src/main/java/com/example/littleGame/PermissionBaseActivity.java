/*
 * Gates entry to the game: once HttpUtils reports the login callback, it may show an age form,
 * then a user agreement dialog, and finally starts AppActivity and ends this task. Its choices
 * come from PersistenceData flags and from server config values read through DataManager. initView
 * and initXieyiView choose the age form and agreement steps, while checkQuitApp is a shorter path
 * that reads only the dc_Privacy value. The back key is swallowed, and quitting ends the task and
 * kills the process.
 */
package com.example.littleGame;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bbclrz.bbclrz.R;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.ui.AgreeMentDialog;
import com.example.littleGame.utils.HttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SdkManager;

public class PermissionBaseActivity extends Activity {
    /**
     * Request code for which a permission result leads into the game with SDK start-up.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Shows an empty layout until the login callback arrives; initView is posted to the UI thread
     * because it replaces views. lands is passed on to the agreement dialog.
     */
    public void init(boolean lands) {
        setContentView(new FrameLayout(this));
        HttpUtils.registerLoginCallback(new HttpUtils.HttpUtilsDataCallBack() {
            @Override
            public void onData(Object data) {
                PermissionBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PermissionBaseActivity.this.initView(lands);
                    }
                });
            }
        });
    }

    /**
     * Stored consent goes straight to the game. Otherwise dc_Privacy 0 or 2 shows the dialog only
     * when PersistenceData still allows showing it again, and goes to the game if not; any other
     * value, such as 1, always shows the dialog.
     */
    void initXieyiView(boolean lands) {
        if (PersistenceData.getInstance().isConfirmUserAgreement()) {
            jumpToMainGame();
        } else {
            int serverHint = DataManager.getInstance().getServerAdConfig("dc_Privacy");
            if (serverHint == 0 || serverHint == 2) {

                if (PersistenceData.getInstance().isAllowAgainShowUserAgreement()) {
                    AgreeMentDialog dialog = new AgreeMentDialog(PermissionBaseActivity.this, lands);
                    dialog.show();
                } else {
                    jumpToMainGame();
                }
            } else {
                AgreeMentDialog dialog = new AgreeMentDialog(PermissionBaseActivity.this, lands);
                dialog.show();
            }
        }
    }

    void initView(boolean lands) {
        // The form shows only while the age check is unconfirmed and dc_fcm_type is 1; for
        // example, once the check is confirmed, no config value brings the form back.
        boolean isAgeLimitOn = !PersistenceData.getInstance().isConfirmAgeChecked() && DataManager.getInstance().getServerAdConfig("dc_fcm_type") == 1;
        if (isAgeLimitOn) {
            setContentView(R.layout.age_limit_dialog);
            findViewById(R.id.limit_enter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both fields are read again on each press, so the editor-action copies are
                    // overwritten.
                    nameValue = ((EditText) findViewById(R.id.limit_name)).getText().toString();
                    codeValue = ((EditText) findViewById(R.id.limit_idcard)).getText().toString();
                    // Rejects names under two characters, empty ones included.
                    if (TextUtils.isEmpty(nameValue) || nameValue.length() < 2) {
                        Toast.makeText(PermissionBaseActivity.this, "名字不能为空！", Toast.LENGTH_SHORT).show();
                    } else {

                        // Whole-string match: 15 digits, or 18 where the last may be x or X; for
                        // example, 17 digits fail and show the ID error toast.
                        String CHN_ID_CARD_STYLE_ALL = "\\d{15}(\\d{2}[0-9xX])?";
                        boolean isid = codeValue.matches(CHN_ID_CARD_STYLE_ALL);
                        if (isid) {

                            // Characters 6 to 13 are read as yyyyMMdd, e.g. "19900101" becomes
                            // "1990-01-01"; a 15-digit number holds yyMMdd there, in the 1900s.
                            String s = codeValue.length() == 15
                                    ? String.format("19%s-%s-%s", codeValue.substring(6, 8), codeValue.substring(8, 10), codeValue.substring(10, 12))
                                    : String.format("%s-%s-%s", codeValue.substring(6, 10), codeValue.substring(10, 12), codeValue.substring(12, 14));

                            // Default lenient parsing rolls an out-of-range month or day, such as
                            // 13, into the next year or month instead of failing.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                            try {
                                long dayInterval = PersistenceData.getDayInterval(format.parse(s).getTime());
                                // The threshold is the days since this date 18 years ago, leap
                                // days included. At or below it, the app quits.
                                Calendar eighteenYearsAgo = Calendar.getInstance();
                                eighteenYearsAgo.add(Calendar.YEAR, -18);
                                if (dayInterval > PersistenceData.getDayInterval(eighteenYearsAgo.getTimeInMillis())) {
                                    // Saving the status means later launches skip this form.
                                    PersistenceData.getInstance().saveAgeCheckedStatus();
                                    Toast.makeText(PermissionBaseActivity.this, "验证成功！", Toast.LENGTH_SHORT).show();
                                    initXieyiView(lands);
                                } else {
                                    quitApp();
                                }


                            } catch (ParseException e) {
                                // A parse failure only logs; the form stays open with no message.
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(PermissionBaseActivity.this, "身份证号码错误！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            findViewById(R.id.limit_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    quitApp();
                }
            });
            EditText editName = findViewById(R.id.limit_name);
            EditText editIdcard = findViewById(R.id.limit_idcard);
            editName.setInputType(InputType.TYPE_CLASS_TEXT);
            editName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // The enter button reads both fields again, so typed text counts without
                    // this key too.
                    nameValue = textView.getText().toString();
                    return false;
                }
            });
            // Same as the name field: returning false leaves the key's default handling in place.
            editIdcard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    codeValue = textView.getText().toString();
                    return false;
                }
            });
        } else {
            initXieyiView(lands);
        }

    }

    /**
     * Both fields start empty; the enter button fills them from the text fields.
     */
    private String nameValue = "";
    private String codeValue = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave the gate; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void jumpToMainGame() {
        // Starts AppActivity before finishing this activity and its task.
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        finishAndRemoveTask();

    }

    public void jumpToMainGameAndInitSdk() {
        Intent intent = new Intent(this, AppActivity.class);
        // Differs from jumpToMainGame only by the isNeedInitSdk extra set to true.
        intent.putExtra("isNeedInitSdk", true);
        startActivity(intent);
        finishAndRemoveTask();
    }

    void quitApp() {
        finishAndRemoveTask();
        // Killing the process right after the finish means no code after a quitApp call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void checkQuitApp() {
        HttpUtils.registerLoginCallback(new HttpUtils.HttpUtilsDataCallBack() {
            @Override
            public void onData(Object data) {
                PermissionBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Here dc_Privacy 1 quits and any other value opens the game, while
                        // initXieyiView treats 1 as always showing the dialog.
                        int serverPrivacy = DataManager.getInstance().getServerAdConfig("dc_Privacy");
                        boolean isBan = serverPrivacy == 1;
                        if (isBan) {
                            quitApp();
                        } else {
                            jumpToMainGame();
                        }
                    }
                });
            }

        });
    }

    public void checkAndRequestPermissions() {
        // The Runnable is empty, so nothing follows here when the check completes.
        SdkManager.getInstance().checkAndRequestPermissions(PermissionBaseActivity.this, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other code only reach super.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            jumpToMainGameAndInitSdk();
        }
    }

}
