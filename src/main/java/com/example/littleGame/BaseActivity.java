package com.example.littleGame;

import android.app.Activity;
import android.content.Intent;

import com.example.littleGame.game.GameManager;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.utils.TimedTask;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * What every game and mall screen shares: the game it shows, its GameUtil, sharing, the mall and
 * leaving the game.
 */
public class BaseActivity extends Activity {
    public String appId;
    public String m_cur_gameid;
    private GameUtil gameUtil;
    private final TimedTask timedTask = new TimedTask();

    public void initGameUtil(DWebView webView) {
        gameUtil = new GameUtil(this);
    }

    public GameUtil getGameUtil() {
        return gameUtil;
    }

    public TimedTask getTimedTask() {
        return timedTask;
    }

    /**
     * The system share sheet; the handler hears true once it is shown.
     */
    public void openShareBoard(String title, String text, String imgUrl, String pageUrl, CompletionHandler<Boolean> handler) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, (text + " " + pageUrl).trim());
        runOnUiThread(() -> {
            startActivity(Intent.createChooser(send, title));
            handler.complete(true);
        });
    }

    public void openCommonMall() {
        startActivity(new Intent(this, CommonMallActivity.class));
    }

    /**
     * Leaves this game for the screen below it.
     */
    public void CloseGame(boolean backToMainGame) {
        finish();
    }

    public boolean isHasGame(String gameId) {
        return GameManager.gameDir(this, gameId).exists();
    }
}
