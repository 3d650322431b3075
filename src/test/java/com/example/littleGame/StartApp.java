/*
 * Looks up the package's LAUNCHER activities and builds the one whose class name ends with the
 * wanted name. After the login it dumps the visible texts of its window and of any showing dialog,
 * then each activity it started. It prints to standard output and asserts nothing.
 */
package com.example.littleGame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a run: starts the app and the LAUNCHER entry named by -Dlauncher
 * (SplashActivity, the default, or QuickStartGameActivity), waits for the login and prints the
 * texts on the screen. Run it as the README says; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The leading dot makes the match a whole simple name: com.example.MySplashActivity does
        // not end with .SplashActivity.
        String wanted = "." + System.getProperty("launcher", "SplashActivity");
        // If no entry matches, nothing is printed.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (entry.activityInfo.name.endsWith(wanted)) {
                Class<? extends Activity> type = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
                // A copy of the launcher intent, aimed at the matching class, is the activity's
                // starting intent.
                Activity screen = Robolectric.buildActivity(type, new Intent(launcher).setClassName(app, entry.activityInfo.name)).setup().get();
                TestHost.awaitLogin();
                System.out.println("== " + entry.activityInfo.name);
                print(screen.getWindow().getDecorView());
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    print(dialog.getWindow().getDecorView());
                }
                // Takes each recorded start until none are left.
                for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
                    System.out.println("started: " + next);
                }
            }
        }
    }

    /**
     * Walks the view tree depth first. A hidden view is skipped with all its children, and a
     * TextView, which includes buttons and edit fields, prints its text, or its hint when the text
     * is empty. Other leaf views print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getClass().getSimpleName() + ": " + (text.length() > 0 ? text.getText() : text.getHint()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
