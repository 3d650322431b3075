package com.example.littleGame;

import android.os.Bundle;

/**
 * The app's start (its LAUNCHER): the gate in front of the game, whose games run in landscape.
 */
public class SplashActivity extends PermissionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(true);
    }
}
