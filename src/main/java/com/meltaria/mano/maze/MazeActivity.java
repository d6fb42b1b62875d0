/*
 * Runs the maze game as a single MazeScreen view and passes the activity's lifecycle and options
 * menu on to it. The screen reports the end of the game through a handler on the main looper, and
 * that report closes the activity. Each layout writes the view's size into C. onPause and onResume
 * call pauseThread and resumeThread. Choosing settings sets a restart flag before MazeSettings
 * opens, so the onResume that follows restarts the saved level before the thread resumes.
 */
package com.meltaria.mano.maze;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.meltaria.mano.maze.item.MazeScreen;
import com.meltaria.mano.maze.util.C;

/**
 * 게임을 시작하는 Activity. MazeScreen 을 보여주고 메뉴를 처리한다.
 */
public class MazeActivity extends Activity {
    /**
     * The only view shown. It is created in onCreate, so every later callback relies on onCreate
     * having run first.
     */
    private MazeScreen screen;

    // MazeScreen 에서 게임 종료 상태를 전달받는 handler.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other status is ignored. The handler is bound to the main looper, so finish()
            // runs on the UI thread whichever thread sent the message.
            if (msg.getData().getInt(C.STATUS_KEY) == C.STATUS_GAME_END) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screen = new MazeScreen(this, handler);
        // Every item lays out from C's screen size, so it takes the size the screen is laid out at.
        screen.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Runs on every layout pass, so a later layout with a new size overwrites the
                // stored one; a view from left 0 to right 1080 stores 1080.
                C.SCREEN_WIDTH = right - left;
                C.SCREEN_HEIGHT = bottom - top;
            }
        });
        setContentView(screen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        screen.pauseThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the settings screen: the same maze restarts with the changed settings.
        if (C.isRestartGame(this)) {
            // The flag is cleared before the restart so that later resumes, such as coming back
            // from the home screen, keep the running game.
            C.restartGame(this, false);
            screen.startGame(C.getLevel(C.getSavedLevel(this)), true);
        }
        screen.resumeThread();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, C.MENU_LEVEL, 0, R.string.menu_level);
        menu.add(0, C.MENU_SETTINGS, 1, R.string.menu_settings);
        menu.add(0, C.MENU_EVALUATE, 2, R.string.menu_evaluate);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case C.MENU_LEVEL:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.menu_level)
                        .setItems(R.array.levels, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saved before starting so that a new activity begins at this
                                // level too; which is the row index, turned into a level by
                                // C.getLevel.
                                C.setSavedLevel(MazeActivity.this, which);
                                screen.startGame(C.getLevel(which), false);
                            }
                        }).show();
                return true;
            case C.MENU_SETTINGS:
                // Set before leaving, so the onResume on return restarts the game.
                C.restartGame(this, true);
                startActivity(new Intent(this, MazeSettings.class));
                return true;
            case C.MENU_EVALUATE:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
                return true;
        }
        // Ids other than the three added above go to the framework.
        return super.onOptionsItemSelected(item);
    }
}
