package org.cocos2dx.javascript.service;

public class SDKConfig {
    /** The game on the game screen; the main game's id until another game is opened. */
    public static String YYWL_APP_ID = "100000";
    /** The game's server address that the login asks. */
    public static String SERVER_URL = "http://localhost:8080/login.json";
}
