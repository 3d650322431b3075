package com.example.littleGame.model;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the server and the script side told the app during this run.
 */
public class DataManager {
    private static final DataManager instance = new DataManager();
    private JSONObject serverConfig = new JSONObject();
    private List<Map<String, String>> gameList;
    private final Map<String, GameInfo> games = new HashMap<>();

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * null, when the login failed, leaves every setting at its default.
     */
    public void setServerConfig(JSONObject config) {
        serverConfig = config == null ? new JSONObject() : config;
    }

    /**
     * 0 when the server did not set it.
     */
    public int getServerAdConfig(String key) {
        return serverConfig.getIntValue(key);
    }

    public void setGameList(List<Map<String, String>> list) {
        gameList = list;
    }

    public void addGameInfo(GameInfo info) {
        games.put(info.id, info);
    }

    public GameInfo getGameInfo(String id) {
        return games.get(id);
    }
}
