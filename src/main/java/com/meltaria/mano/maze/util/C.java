/*
 * Holds the shared constants, mutable layout values, preconfigured paints and small helpers that
 * the game draws and reads with. The static blocks configure the paints and the number formatter
 * once at class load, so other classes share the same Paint objects and a change to one shows
 * wherever it is used. Layout fields such as screen size, cell size and offsets start at zero, and
 * while they stay zero getRect returns an empty rectangle at the origin. Settings live in two
 * stores: the private maze.data file for the level and the restart flag, and the default shared
 * preferences for the timer and start-position options.
 */
package com.meltaria.mano.maze.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import com.meltaria.mano.maze.asset.Wall;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

public class C {
	public static enum MESSAGE_TYPE {
		NONE, CLEAR, OVER;
	}
	public static final float PAD_SIZE = 180.0f;
	public static final float ALERT_X_OFFSET = 50;
	/**
	 * These are not final; getRect adds them to every cell position.
	 */
	public static float X_OFFSET = 0;
	public static float Y_OFFSET = 0;
	public static float CELL_SIZE = 0;
	public static final float SMALL_OFFSET = 10;
	
	public static final String MY_AD_UNIT_ID="YOUR_AD_UNIT_ID";
	
	public static final int SLEEP_TIME = 100;
	/**
	 * Both stay zero until assigned, and TitleScreen positions its text from them.
	 */
	public static int SCREEN_HEIGHT = 0;
	public static int SCREEN_WIDTH = 0;
	public static final int BACKGROUND_COLOR = 0xFFCDC9C9;
	public static final int MENU_LEVEL = 0;
	public static final int MENU_EVALUATE = 1;
	public static final int MENU_SETTINGS = 2;
	public static final String GAME_LEVEL_KEY = "GAME_LEVEL_KEY";
	public static final String RESTART_GAME_KEY = "RESTART_GAME_KEY";
	public static final String STATUS_KEY = "STATUS_KEY";
	public static final int STATUS_HIDDEN_AD = 0;
	public static final int STATUS_GAME_END = 1;
	public static final String SHARED_NAME = "maze.data";
	public static final int TIMER_HEIGHT = 50;
	public final static Paint WALL_PAINT = new Paint();
	public final static Paint WALL_LINE_PAINT = new Paint();
	public final static Paint CIRCLE_PAINT = new Paint();
	public final static Paint CIRCLE_LINE_PAINT = new Paint();
	public final static Paint PAD_LARGE_PAINT = new Paint();
	public final static Paint PAD_SMALL_PAINT = new Paint();
	public final static Paint PAD_SELECT_PAINT = new Paint();
	public final static Paint END_CIRCLE_PAINT = new Paint();
	public final static Paint END_CIRCLE_LINE_PAINT = new Paint();

	public final static Paint ALERT_PAINT = new Paint();
	public final static Paint ALERT_LINE_PAINT = new Paint();

	public final static Paint LARGE_TEXT_PAINT = new Paint();
	public final static Paint SMALL_TEXT_PAINT = new Paint();
	public final static Paint SMALL_TEXT_LINE_PAINT = new Paint();
	public final static Paint LARGE_TEXT_LINE_PAINT = new Paint();

	static {
		LARGE_TEXT_PAINT.setTextSize(40);
		LARGE_TEXT_PAINT.setColor(0xFF97C024);
		LARGE_TEXT_PAINT.setFakeBoldText(true);
		LARGE_TEXT_PAINT.setStyle(Style.FILL);
		LARGE_TEXT_PAINT.setAntiAlias(true);

		LARGE_TEXT_LINE_PAINT.setTextSize(40);
		// A stroke width of 0 draws a one-pixel hairline regardless of scale.
		LARGE_TEXT_LINE_PAINT.setStrokeWidth(0);
		LARGE_TEXT_LINE_PAINT.setColor(0xFFFFFFFF);
		LARGE_TEXT_LINE_PAINT.setStyle(Style.STROKE);
		LARGE_TEXT_LINE_PAINT.setAntiAlias(true);

		SMALL_TEXT_PAINT.setTextSize(25);
		SMALL_TEXT_PAINT.setColor(0xFF97C024);
		SMALL_TEXT_PAINT.setFakeBoldText(true);
		SMALL_TEXT_PAINT.setStyle(Style.FILL);
		SMALL_TEXT_PAINT.setAntiAlias(true);

		SMALL_TEXT_LINE_PAINT.setTextSize(25);
		SMALL_TEXT_LINE_PAINT.setStrokeWidth(0);
		SMALL_TEXT_LINE_PAINT.setColor(0xFFFFFFFF);
		SMALL_TEXT_LINE_PAINT.setStyle(Style.STROKE);
		SMALL_TEXT_LINE_PAINT.setAntiAlias(true);

		ALERT_PAINT.setAntiAlias(true);
		ALERT_PAINT.setColor(0xFF444444);
		ALERT_PAINT.setStyle(Style.FILL);
		// setAlpha after setColor replaces only the alpha byte, so the fill ends up partly
		// transparent.
		ALERT_PAINT.setAlpha(100);

		ALERT_LINE_PAINT.setAntiAlias(true);
		ALERT_LINE_PAINT.setStrokeWidth(1);
		ALERT_LINE_PAINT.setStyle(Style.STROKE);
		ALERT_LINE_PAINT.setColor(0xFF000000);

		PAD_LARGE_PAINT.setAntiAlias(true);
		PAD_LARGE_PAINT.setColor(0xFFFFFFFF);
		PAD_LARGE_PAINT.setAlpha(100);

		PAD_SMALL_PAINT.setAntiAlias(true);
		PAD_SMALL_PAINT.setColor(0xFF888888);
		PAD_SMALL_PAINT.setTextSize(70);
		PAD_SMALL_PAINT.setFakeBoldText(true);
		PAD_SMALL_PAINT.setAlpha(100);

		WALL_PAINT.setColor(0xFF97C024);
		WALL_PAINT.setStrokeCap(Cap.ROUND);
		WALL_PAINT.setStrokeJoin(Join.ROUND);
		WALL_PAINT.setStyle(Style.STROKE);
		WALL_PAINT.setAntiAlias(true);

		WALL_LINE_PAINT.setColor(0xFF295599);
		WALL_LINE_PAINT.setStrokeCap(Cap.ROUND);
		WALL_LINE_PAINT.setStrokeJoin(Join.ROUND);
		WALL_LINE_PAINT.setStyle(Style.STROKE);
		WALL_LINE_PAINT.setAntiAlias(true);

		CIRCLE_PAINT.setColor(0xFFFFFF00);
		CIRCLE_PAINT.setStyle(Style.FILL);
		CIRCLE_PAINT.setAntiAlias(true);

		CIRCLE_LINE_PAINT.setColor(0xFF295599);
		CIRCLE_LINE_PAINT.setStrokeCap(Cap.ROUND);
		CIRCLE_LINE_PAINT.setStrokeJoin(Join.ROUND);
		CIRCLE_LINE_PAINT.setStrokeWidth(3);
		CIRCLE_LINE_PAINT.setStyle(Style.STROKE);
		CIRCLE_LINE_PAINT.setAntiAlias(true);

		END_CIRCLE_PAINT.setColor(0xFFFF0000);
		END_CIRCLE_PAINT.setStrokeCap(Cap.ROUND);
		END_CIRCLE_PAINT.setStrokeJoin(Join.ROUND);
		END_CIRCLE_PAINT.setStrokeWidth(3);
		END_CIRCLE_PAINT.setStyle(Style.STROKE);
		END_CIRCLE_PAINT.setAntiAlias(true);

		END_CIRCLE_LINE_PAINT.setColor(0xFF000000);
		END_CIRCLE_LINE_PAINT.setStrokeCap(Cap.ROUND);
		END_CIRCLE_LINE_PAINT.setStrokeJoin(Join.ROUND);
		END_CIRCLE_LINE_PAINT.setStrokeWidth(3);
		END_CIRCLE_LINE_PAINT.setStyle(Style.STROKE);
		END_CIRCLE_LINE_PAINT.setAntiAlias(true);

		// The color literal has a zero alpha byte, and the following setAlpha raises it to 150, so
		// the order of these two calls decides whether anything shows.
		PAD_SELECT_PAINT.setColor(0xFFA500);
		PAD_SELECT_PAINT.setAlpha(150);
		PAD_SELECT_PAINT.setTextSize(25);
		PAD_SELECT_PAINT.setFakeBoldText(true);
		PAD_SELECT_PAINT.setAntiAlias(true);
	}

	/**
	 * Maps a grid column i and row j to that cell's square on screen. With CELL_SIZE 20, X_OFFSET
	 * 5 and Y_OFFSET 10, cell (2, 3) spans left 45, top 70, right 65, bottom 90. A new RectF is
	 * made on each call.
	 */
	public final static RectF getRect(int i, int j) {
		float left = i * CELL_SIZE + X_OFFSET;
		float right = left + CELL_SIZE;
		float top = j * CELL_SIZE + Y_OFFSET;
		float bottom = top + CELL_SIZE;
		return new RectF(left, top, right, bottom);
	}

	public static enum LEVEL_TYPE {
		EASY, NORMAL, HARD, VERYHARD
	}

	/**
	 * Matches the number against enum ordinals, so 0 to 3 map to EASY through VERYHARD in
	 * declaration order. Any other value, such as 7 or -1, falls back to NORMAL.
	 */
	public static LEVEL_TYPE getLevel(int type) {
		for (LEVEL_TYPE gt : LEVEL_TYPE.values()) {
			if (gt.ordinal() == type) {
				return gt;
			}
		}

		return LEVEL_TYPE.NORMAL;
	}

	/**
	 * Returns a new three-element array for each level. A null type matches no branch, so null
	 * comes back.
	 */
	public final static int[] getGame(LEVEL_TYPE type) {
		int[] games = null;
		if (type == LEVEL_TYPE.EASY) {
			games = new int[] { 23, 35, 30000 };
		} else if (type == LEVEL_TYPE.NORMAL) {
			games = new int[] { 26, 40, 30000 };
		} else if (type == LEVEL_TYPE.HARD) {
			games = new int[] { 30, 45, 40000 };
		} else if (type == LEVEL_TYPE.VERYHARD) {
			games = new int[] { 35, 52, 60000 };
		}
		return games;
	}

	private static final Random random = new Random();

	/**
	 * Picks a uniformly random element. An empty list makes Random.nextInt throw
	 * IllegalArgumentException.
	 */
	public static Wall getRandomWall(ArrayList<Wall> list) {
		return list.get(random.nextInt(list.size()));
	}

	/**
	 * Returns a value from 0 inclusive up to limit exclusive. A zero or negative limit makes
	 * Random throw.
	 */
	public static int getRandomInt(int limit) {
		return random.nextInt(limit);
	}

	public static enum WallType {
		EAST, WEST, SOUTH, NORTH;
	}

	/**
	 * Uses the default locale, so the decimal separator and any digit grouping follow the device
	 * settings.
	 */
	private final static NumberFormat numberFormat = NumberFormat
			.getNumberInstance();
	static {
		numberFormat.setMaximumFractionDigits(1);
		numberFormat.setMinimumFractionDigits(1);
	}

	/**
	 * Prints exactly one fraction digit, so 0 gives "0.0" and 4.5f gives "4.5"; in a locale that
	 * uses commas the latter reads "4,5".
	 */
	public static String getRecordString(float record) {
		return numberFormat.format(record);
	}
	
	/**
	 * Reads from the private maze.data file and returns 1 when nothing has been saved.
	 */
	public final static int getSavedLevel(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				C.SHARED_NAME, Context.MODE_PRIVATE);
		return prefs.getInt(C.GAME_LEVEL_KEY, 1);
	}
	
	public final static void setSavedLevel(Context context,int level) {
		SharedPreferences prefs = context.getSharedPreferences(
				C.SHARED_NAME, Context.MODE_PRIVATE);
		// commit writes the value to storage synchronously before returning.
		prefs.edit().putInt(C.GAME_LEVEL_KEY, level).commit();
	}

	public static int getGameTime(Context context) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The setting is stored as a string of seconds and converted to milliseconds, so the
		// default "30" gives 30000. A non-numeric value makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(pref.getString("game_time", "30")) * 1000;
	}

	public static boolean isTimerExist(Context context) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Reads the default preference store, not maze.data, and returns true when the key is
		// absent.
		return pref.getBoolean("has_game_time", true);

	}

	public static boolean isRandomStartPosition(Context context) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getBoolean("is_random_position", true);

	}

	/**
	 * Stores the flag in maze.data, where isRestartGame reads it back. That read returns false
	 * until the flag is written.
	 */
	public static void restartGame(Context context, boolean status) {
		SharedPreferences prefs = context.getSharedPreferences(
				C.SHARED_NAME, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(C.RESTART_GAME_KEY, status).commit();
	}

	public static boolean isRestartGame(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				C.SHARED_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(C.RESTART_GAME_KEY, false);
	}
}
