/*
 * Drives the real game under Robolectric. Each test builds MazeActivity, finds its MazeScreen and
 * taps points on it, then reads the screen's private fields by reflection to check the maze, the
 * ball, the timer and the alert. Loading and timing finish asynchronously, so the tests poll
 * through until() for loadCompleted or a message type instead of sleeping a fixed time. reach()
 * does a breadth-first search over open sides, and pathToEnd() walks its result back from the end
 * marker.
 */
package com.meltaria.mano.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.meltaria.mano.maze.asset.MazeBoard;
import com.meltaria.mano.maze.item.Circle;
import com.meltaria.mano.maze.item.MazeScreen;
import com.meltaria.mano.maze.util.C;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The game as Android starts it: the launcher activity is set up, laid out and touched. Native
 * graphics give the alert's buttons their real text size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MazeActivityTest {
    // North, south, west, east: the pad's touch areas and the cell steps they make.
    private static final String[] PAD = {"northR", "southR", "westR", "eastR"};
    /**
     * Direction code d is shared by PAD, open() and reach(): 0 north, 1 south, 2 west, 3 east. The
     * order makes d ^ 1 the opposite side, e.g. 2 (west) ^ 1 = 3 (east).
     */
    private static final int[] DX = {0, 0, -1, 1};
    private static final int[] DY = {-1, 1, 0, 0};

    private ActivityController<MazeActivity> controller;
    private MazeActivity activity;
    private MazeScreen screen;

    /**
     * setup() takes the activity through create, start, resume and visible. The MazeScreen is the
     * content frame's only child because onCreate passes it to setContentView.
     */
    @Before
    public void start() {
        controller = Robolectric.buildActivity(MazeActivity.class).setup();
        activity = controller.get();
        screen = (MazeScreen) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @After
    public void stop() {
        // Pausing calls pauseThread, so a running game stops when the test ends.
        controller.pause();
    }

    @Test
    public void startShowsTheTitleLaidOutAtTheScreenSize() throws Exception {
        // The layout listener has already run when setup() returns.
        assertTrue(screen.getWidth() > 0 && screen.getHeight() > 0);
        assertEquals(screen.getWidth(), C.SCREEN_WIDTH);
        assertEquals(screen.getHeight(), C.SCREEN_HEIGHT);
        assertFalse(this.<AtomicBoolean>get(screen, "gameStarted").get());
    }

    @Test
    public void touchOnTheTitleLoadsAGameAtTheSavedLevel() throws Exception {
        // A tap near the top-left corner of the title starts a game. With nothing saved the level
        // is NORMAL, whose grid is 26 by 40.
        touch(1, 1);
        assertTrue(this.<AtomicBoolean>get(screen, "gameStarted").get());
        assertEquals(activity.getString(R.string.leveLabel) + "NORMAL", get(get(screen, "loading"), "level"));
        load();
        assertEquals(C.LEVEL_TYPE.NORMAL, get(screen, "currentLevel"));
        assertEquals(26, (int) get(screen, "xCount"));
        assertEquals(40, (int) get(screen, "yCount"));
    }

    @Test
    public void everyLevelGetsAPerfectMazeOfItsSizeThatDraws() throws Exception {
        for (C.LEVEL_TYPE level : C.LEVEL_TYPE.values()) {
            // load() waits for each maze to finish before it is checked.
            screen.startGame(level, false);
            load();
            MazeBoard maze = get(screen, "maze");
            int w = C.getGame(level)[0];
            int h = C.getGame(level)[1];
            int open = 0;
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    for (int d = 0; d < 4; d++) {
                        int nx = x + DX[d];
                        int ny = y + DY[d];
                        if (nx < 0 || ny < 0 || nx == w || ny == h) {
                            assertFalse("border " + level, open(maze, x, y, d));
                        } else {
                            // The neighbour's facing side, d ^ 1, must agree. This means every
                            // passage is counted twice, once from each cell.
                            assertEquals("shared wall " + level, open(maze, x, y, d), open(maze, nx, ny, d ^ 1));
                            open += open(maze, x, y, d) ? 1 : 0;
                        }
                    }
                }
            }
            // Searches from the corner; a cell left at -1 is cut off.
            int[][] reached = reach(maze, w, h, 0, 0);
            for (int[] column : reached) {
                for (int by : column) {
                    assertTrue("unreachable cell " + level, by >= 0);
                }
            }
            // Every cell reached with one passage fewer than cells: exactly one path between two.
            assertEquals(w * h - 1, open / 2);
        }

        // The corner cell's top edge must carry the wall colour, and its middle must keep the new
        // bitmap's value of 0.
        Bitmap bitmap = Bitmap.createBitmap(C.SCREEN_WIDTH, C.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
        MazeBoard maze = get(screen, "maze");
        maze.draw(new Canvas(bitmap));
        RectF corner = C.getRect(0, 0);
        assertEquals(C.WALL_PAINT.getColor(), bitmap.getPixel((int) corner.centerX(), (int) corner.top));
        assertEquals(0, bitmap.getPixel((int) corner.centerX(), (int) corner.centerY()));
    }

    @Test
    public void padMovesTheBallOneCellUnlessAWallStands() throws Exception {
        touch(1, 1);
        load();
        MazeBoard maze = get(screen, "maze");
        int standing = 0;
        ArrayList<int[]> path = pathToEnd();
        // Up to the cell before the end marker: no press puts the ball on the end.
        for (int i = 0; i + 2 < path.size(); i++) {
            int[] cell = path.get(i);
            for (int d = 0; d < 4; d++) {
                boolean open = open(maze, cell[0], cell[1], d);
                // An open side moves the ball one cell and the opposite press brings it back; a
                // closed side leaves it in place.
                press(d);
                assertEquals(cell[0] + (open ? DX[d] : 0), ball()[0]);
                assertEquals(cell[1] + (open ? DY[d] : 0), ball()[1]);
                if (open) {
                    press(d ^ 1);
                } else if (cell[0] + DX[d] >= 0 && cell[1] + DY[d] >= 0) {
                    standing++;
                }
            }
            // Steps along the path so the next cell is tested from where the ball stands.
            press(direction(cell, path.get(i + 1)));
        }
        assertTrue(Arrays.equals(path.get(path.size() - 2), ball()));
        assertTrue(standing > 0);
    }

    @Test
    public void timeUpAlertRetriesTheSameMazeOrEndsTheGame() throws Exception {
        // The game time is set before the tap, so the alert comes well within the five-second
        // poll.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("game_time", "1").commit();
        touch(1, 1);
        load();
        Object maze = get(screen, "maze");
        int[] start = ball();
        waitFor(C.MESSAGE_TYPE.OVER);

        // The ball is moved off its start, so that the return to start proves the retry reset it.
        this.<Circle>get(screen, "circle").setX(1);
        answer("yes");
        assertEquals(C.MESSAGE_TYPE.NONE, message());
        assertSame(maze, get(screen, "maze"));
        assertTrue(Arrays.equals(start, ball()));
        // The retry refills the timer to about 1000 ms, give or take 100.
        assertEquals(1000, (int) get(get(screen, "timer"), "totalTime"), 100);

        waitFor(C.MESSAGE_TYPE.OVER);
        // "No" is narrower than "Yes": a touch just past the no label's right end misses it.
        Rect no = new Rect();
        C.SMALL_TEXT_PAINT.getTextBounds("No", 0, 2, no);
        RectF area = get(get(screen, "messageAlert"), "noTouchArea");
        touch(area.centerX() + no.width() / 2f + 1, area.centerY());
        // Idling the main looper delivers any message the tap posted, and the activity must still
        // be open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // A hit on no must lead to the activity finishing once the main looper runs.
        answer("no");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ballOnTheEndClearsAndYesBuildsANewMaze() throws Exception {
        touch(1, 1);
        load();
        Object maze = get(screen, "maze");
        ArrayList<int[]> path = pathToEnd();
        for (int i = 1; i < path.size(); i++) {
            press(direction(path.get(i - 1), path.get(i)));
        }
        waitFor(C.MESSAGE_TYPE.CLEAR);

        answer("yes");
        load();
        // Yes on the clear alert builds a new maze object at the same level, and the alert closes.
        assertNotSame(maze, get(screen, "maze"));
        assertEquals(C.LEVEL_TYPE.NORMAL, get(screen, "currentLevel"));
        assertEquals(C.MESSAGE_TYPE.NONE, message());
    }

    @Test
    public void endGameMessageFinishesTheActivity() {
        screen.endGame();
        // finish() only happens when the handler's message is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseStopsTheTimerAndResumeGoesOn() throws Exception {
        touch(1, 1);
        load();
        controller.pause();
        // The first sleep lets the pause take hold; totalTime must then hold still for 300 ms.
        Thread.sleep(100);
        int paused = get(get(screen, "timer"), "totalTime");
        Thread.sleep(300);
        assertEquals(paused, (int) get(get(screen, "timer"), "totalTime"));
        controller.resume();
        Thread.sleep(300);
        // totalTime counts down, so after resume it drops below the paused value.
        assertTrue((int) get(get(screen, "timer"), "totalTime") < paused);
    }

    @Test
    public void levelMenuStartsAndKeepsTheChosenLevel() throws Exception {
        select(C.MENU_LEVEL);
        // Row 0 of the level list is EASY, which is 23 columns wide.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        load();
        assertEquals(C.LEVEL_TYPE.EASY, get(screen, "currentLevel"));
        assertEquals(23, (int) get(screen, "xCount"));

        controller.pause();
        // A fresh activity still starts at EASY because the choice was saved.
        start();
        touch(1, 1);
        load();
        assertEquals(C.LEVEL_TYPE.EASY, get(screen, "currentLevel"));
    }

    @Test
    public void settingsApplyOnReturn() throws Exception {
        touch(1, 1);
        load();
        MazeSettings settings = openSettings();
        ((ListPreference) settings.findPreference("game_time")).setValue("1");
        ((CheckBoxPreference) settings.findPreference("is_random_position")).setChecked(false);
        // The resume sees the restart flag and rebuilds the game with fixed positions: the ball at
        // (0, 0) and the end at the far corner (25, 39) of the 26 by 40 grid.
        controller.pause().resume();
        assertTrue(Arrays.equals(new int[] {0, 0}, ball()));
        Object end = get(screen, "endCircle");
        assertEquals(25, (int) get(end, "x"));
        assertEquals(39, (int) get(end, "y"));
        waitFor(C.MESSAGE_TYPE.OVER);

        ((CheckBoxPreference) openSettings().findPreference("has_game_time")).setChecked(false);
        controller.pause().resume();
        // With the timer off, a full second passes and no time-up alert appears.
        Thread.sleep(1000);
        assertEquals(C.MESSAGE_TYPE.NONE, message());
    }

    @Test
    public void evaluateOpensTheStorePage() {
        select(C.MENU_EVALUATE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.meltaria.mano.maze", intent.getDataString());
    }

    private MazeSettings openSettings() {
        select(C.MENU_SETTINGS);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MazeSettings.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent the menu started, so it writes the same default preferences.
        return Robolectric.buildActivity(MazeSettings.class, intent).setup().get();
    }

    private void select(int id) {
        // A fresh menu is filled by onCreateOptionsMenu so that findItem can find the id.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
    }

    private void touch(float x, float y) {
        // A down and an up at one point make a single tap.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void press(int direction) throws Exception {
        RectF area = get(get(screen, "pad"), PAD[direction]);
        touch(area.centerX(), area.centerY());
    }

    private void answer(String button) throws Exception {
        // The field name is built from the label, e.g. "yes" reads yesTouchArea.
        RectF area = get(get(screen, "messageAlert"), button + "TouchArea");
        touch(area.centerX(), area.centerY());
    }

    private int[] ball() throws Exception {
        Object circle = get(screen, "circle");
        return new int[] {(int) get(circle, "x"), (int) get(circle, "y")};
    }

    private C.MESSAGE_TYPE message() throws Exception {
        return get(get(screen, "messageAlert"), "messageType");
    }

    private void load() throws Exception {
        until(() -> this.<AtomicBoolean>get(screen, "loadCompleted").get());
    }

    private void waitFor(C.MESSAGE_TYPE type) throws Exception {
        until(() -> message() == type);
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // Checks every 20 ms for up to 5 s, then fails with "timed out". A condition that throws
        // ends the wait at once.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The cells from the ball to the end marker, both included. */
    private ArrayList<int[]> pathToEnd() throws Exception {
        MazeBoard maze = get(screen, "maze");
        Object end = get(screen, "endCircle");
        int[] ball = ball();
        int[][] by = reach(maze, get(screen, "xCount"), get(screen, "yCount"), ball[0], ball[1]);
        ArrayList<int[]> path = new ArrayList<>();
        int x = get(end, "x");
        int y = get(end, "y");
        path.add(0, new int[] {x, y});
        // Follows entry directions backwards, with 4 marking the ball's cell. A cell entered by d
        // came from one step against d: the end at (5, 3) entered by 3 (east) came from (4, 3).
        // Adding each cell at index 0 keeps the ball's cell first.
        while (by[x][y] != 4) {
            int d = by[x][y];
            x -= DX[d];
            y -= DY[d];
            path.add(0, new int[] {x, y});
        }
        return path;
    }

    /**
     * Precondition: to is one step away from from. Otherwise d runs past 3 and indexing DX throws.
     */
    private static int direction(int[] from, int[] to) {
        int d = 0;
        while (from[0] + DX[d] != to[0] || from[1] + DY[d] != to[1]) {
            d++;
        }
        return d;
    }

    /** For each cell the direction it was first entered by from (x, y); 4 at (x, y), -1 if never. */
    private static int[][] reach(MazeBoard maze, int w, int h, int x, int y) {
        int[][] by = new int[w][h];
        for (int[] column : by) {
            Arrays.fill(column, -1);
        }
        by[x][y] = 4;
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[] {x, y});
        while (!queue.isEmpty()) {
            int[] cell = queue.poll();
            for (int d = 0; d < 4; d++) {
                int nx = cell[0] + DX[d];
                int ny = cell[1] + DY[d];
                // open() is tested first so && skips reading by off the grid. A side that leads
                // off the edge is always closed.
                if (open(maze, cell[0], cell[1], d) && by[nx][ny] == -1) {
                    by[nx][ny] = d;
                    queue.add(new int[] {nx, ny});
                }
            }
        }
        return by;
    }

    private static boolean open(MazeBoard maze, int x, int y, int direction) {
        switch (direction) {
            case 0:
                return !maze.hasNorthWall(x, y);
            case 1:
                return !maze.hasSouthWall(x, y);
            case 2:
                return !maze.hasWestWall(x, y);
            default:
                return !maze.hasEastWall(x, y);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T get(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the owner's own class, not its superclasses. The cast is
        // unchecked, so a wrong T fails where the caller uses the value.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
