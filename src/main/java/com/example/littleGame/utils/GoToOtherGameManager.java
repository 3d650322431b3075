package com.example.littleGame.utils;

/**
 * The game that is about to open, with the scene and extra data it is opened with.
 */
public class GoToOtherGameManager {
    private static final GoToOtherGameManager instance = new GoToOtherGameManager();
    private String nextGameName;
    private String nextGameScene;
    private String nextGameExtra;

    public static GoToOtherGameManager getInstance() {
        return instance;
    }

    public void setNextGameInfo(String name, String scene, String extra) {
        nextGameName = name;
        nextGameScene = scene;
        nextGameExtra = extra;
    }

    public String getNextGameName() {
        return nextGameName;
    }

    public String getNextGameScene() {
        return nextGameScene;
    }

    public String getNextGameExtra() {
        return nextGameExtra;
    }

    public void clearNextGameInfo() {
        setNextGameInfo(null, null, null);
    }
}
