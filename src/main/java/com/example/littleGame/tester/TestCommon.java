/*
 * Lists the test packages in the app's external "games" folder and installs a chosen one into the
 * internal game folder that GameManager resolves. init must run first, because it sets the context
 * and the source folder that the other methods use. A listed name like "abc.zip" gives the id
 * "abc" through getGameName. setGameData registers that id with DataManager, and copyJet or unZip
 * places the package under games/abc.
 */
package com.example.littleGame.tester;

import android.app.Activity;
import android.content.Context;

import com.example.littleGame.game.GameManager;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.utils.Unzip;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The game packages (.zip, .jet) that a tester put in the app's external files folder, games/.
 */
public class TestCommon {
    private static final TestCommon instance = new TestCommon();
    private Context context;
    private File packages;

    public static TestCommon getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        context = activity.getApplicationContext();
        // getExternalFilesDir creates the folder when it is absent.
        packages = activity.getExternalFilesDir("games");
    }

    public List<String> getZipList() {
        List<String> names = new ArrayList<>();
        // list returns null when the folder cannot be read, which yields an empty list.
        String[] files = packages.list();
        if (files != null) {
            // Sorting by name keeps the order stable between calls.
            Arrays.sort(files);
            for (String name : files) {
                if (name.endsWith(".zip") || name.endsWith(".jet")) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    public String getGameName(String item) {
        // Cuts at the last dot, so "a.b.zip" gives "a.b".
        return item.substring(0, item.lastIndexOf('.'));
    }

    public void setGameData(String id) {
        GameInfo info = new GameInfo();
        info.id = id;
        DataManager.getInstance().addGameInfo(info);
    }

    public void copyJet(String id) throws IOException {
        File dir = GameManager.gameDir(context, id);
        // mkdirs creates games/<id> and any parents. Files.copy is given no REPLACE_EXISTING
        // option, so an existing target .jet makes it throw.
        dir.mkdirs();
        Files.copy(new File(packages, id + ".jet").toPath(), new File(dir, id + ".jet").toPath());
    }

    public void unZip(String id) throws IOException {
        // Runs synchronously on the calling thread and overwrites files that have the same entry
        // names.
        Unzip.unzip(new File(packages, id + ".zip").getPath(), GameManager.gameDir(context, id).getPath());
    }
}
