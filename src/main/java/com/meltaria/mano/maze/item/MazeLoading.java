/*
 * Draws the loading panel: a white background, a rounded box centred vertically, the loading text
 * followed by animated dots, and a level label underneath. Text bounds are measured once in the
 * constructor, so draw only computes positions.
 */
package com.meltaria.mano.maze.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meltaria.mano.maze.R;
import com.meltaria.mano.maze.util.C;

/**
 * 로딩 화면.
 */
public class MazeLoading {

    private String message;
    private String level;

    private RectF rect = null;
    private Rect messageRect = new Rect();
    private Rect levelRect = new Rect();
    private String loadingText = ".";

    public MazeLoading(Context context, String level) {
        float left = 50;
        float top = C.SCREEN_HEIGHT / 2 - 50;
        float right = C.SCREEN_WIDTH - 50;
        float bottom = C.SCREEN_HEIGHT / 2 + 50;

        rect = new RectF(left, top, right, bottom);

        this.message = context.getString(R.string.loading);
        C.SMALL_TEXT_PAINT.getTextBounds(message, 0, message.length(), messageRect);

        this.level = context.getString(R.string.leveLabel) + level;
        C.SMALL_TEXT_PAINT.getTextBounds(this.level, 0, this.level.length(), levelRect);
    }

    public void draw(Canvas canvas) {

        canvas.drawColor(Color.WHITE);
      // Each draw advances the suffix through one, two and three dots and back to one, so the
      // animation speed follows how often draw is called.
      if (loadingText.length() == 1) {
            loadingText = "..";
        } else if (loadingText.length() == 2) {
            loadingText = "...";
        } else {
            loadingText = ".";
        }
        canvas.drawRoundRect(rect, 10, 10, C.ALERT_PAINT);
        canvas.drawRoundRect(rect, 10, 10, C.ALERT_LINE_PAINT);

        // Centring uses the width measured without the dots, so the line grows to the right as
        // dots are added instead of shifting sideways.
        float x = rect.left + (rect.width() - messageRect.width()) / 2;
        float y = rect.centerY() - 10;
        canvas.drawText(message + loadingText, x, y, C.SMALL_TEXT_PAINT);
        canvas.drawText(message + loadingText, x, y, C.SMALL_TEXT_LINE_PAINT);

        x = rect.left + (rect.width() - levelRect.width()) / 2;
        // The label's baseline sits its own measured height plus 10 px below the message baseline.
        y += levelRect.height() + 10;
        canvas.drawText(level, x, y, C.SMALL_TEXT_PAINT);
        canvas.drawText(level, x, y, C.SMALL_TEXT_LINE_PAINT);
    }
}
