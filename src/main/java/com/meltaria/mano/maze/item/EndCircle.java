/*
 * Marks the goal cell with two drawn circles and reports a clear when the player's Circle has the
 * same grid indices, comparing cells rather than pixel positions. As in Circle, each setter
 * recomputes the drawing centre right after changing its index.
 */
package com.meltaria.mano.maze.item;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.meltaria.mano.maze.util.C;

/**
 * 종료 위치를 표시하는 구슬.
 */
public class EndCircle {

    private int x;
    private int y;

    private float roundW = 0;
    private RectF rect = null;
    float centerX;
    float centerY;

    public EndCircle(int x, int y) {
        super();

        this.x = x;
        this.y = y;

        // The radius is one less than the player Circle's radius for the same C.CELL_SIZE.
        roundW = C.CELL_SIZE / 2 - 2;

        setCenter();
    }

    private void setCenter() {
        rect = C.getRect(x,y);
        centerX = rect.centerX();
        centerY = rect.centerY();
    }
    public void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, roundW, C.END_CIRCLE_LINE_PAINT);
        canvas.drawCircle(centerX, centerY, roundW, C.END_CIRCLE_PAINT);
    }

    public boolean isGameClear(Circle circle) {
        return this.x == circle.getX() && this.y == circle.getY();
    }

    public void setX(int endXIndex) {
        x = endXIndex;
        setCenter();
    }

    public void setY(int endYIndex) {
        y = endYIndex;
        setCenter();
    }
}
