/*
 * Holds the player marble's grid indices and draws it as two circles (fill, then outline) centred
 * on the RectF that C.getRect gives for those indices. Each setter changes one index and
 * recomputes the centre at once; the getters, setters and draw share the instance lock, so a draw
 * on another thread never sees an index change without its centre.
 */
package com.meltaria.mano.maze.item;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.meltaria.mano.maze.util.C;

/**
 * 사용자가 움직이는 구슬.
 */
public class Circle {
    // 그리기에 사용 되는 좌표
    private float centerX;
    private float centerY;
    private float round;

    // 내부적으로 사용하는 좌표
    private RectF rect = null;
    private int x;
    private int y;


    public Circle(int startXIndex, int startYIndex) {
        x = startXIndex;
        y = startYIndex;
        setCenter();

        // The radius is read from C.CELL_SIZE only here, so a later change to C.CELL_SIZE does not
        // resize an existing marble.
        round = C.CELL_SIZE / 2 - 1;
    }

    public void setCenter() {
        rect = C.getRect(x, y);
        centerX = rect.centerX();
        centerY = rect.centerY();
    }

    public synchronized int getX() {
        return x;
    }

    public synchronized int getY() {
        return y;
    }


    public synchronized void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, round, C.CIRCLE_PAINT);
        canvas.drawCircle(centerX, centerY, round, C.CIRCLE_LINE_PAINT);
    }

    public synchronized void setX(int newX) {
        x = newX;
        setCenter();
    }

    public synchronized void setY(int newY) {
        y = newY;
       setCenter();
    }
}
