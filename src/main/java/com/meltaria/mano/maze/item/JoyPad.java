/*
 * Builds a square control pad near the bottom-right corner of the screen, draws it as two
 * concentric circles with four arrow triangles, and turns touches into single-cell moves on the
 * owning MazeScreen. All geometry is fixed in the constructor from C.PAD_SIZE, C.SCREEN_WIDTH and
 * C.SCREEN_HEIGHT. On ACTION_DOWN the first touch area containing the point sets that arrow's flag
 * and calls one step method on the screen; ACTION_UP clears every flag, and draw reads the flags
 * to pick the highlight paint.
 */
package com.meltaria.mano.maze.item;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.meltaria.mano.maze.util.C;

/**
 * 방향 조작 패드.
 */
public class JoyPad {
    private RectF rect = null;

    private float largePadRound;
    private float smallPadRound;
    private float centerX;
    private float centerY;

    private RectF northR;
    private RectF southR;
    private RectF eastR;
    private RectF westR;

    private boolean isNorthSelect;
    private boolean isSouthSelect;
    private boolean isEastSelect;
    private boolean isWestSelect;

    private Path northPath;
    private Path southPath;
    private Path eastPath;
    private Path westPath;

    private MazeScreen screen;

    public JoyPad(MazeScreen screen) {
        super();

        this.screen = screen;

        float width = C.PAD_SIZE;
        float height = C.PAD_SIZE;
        // The pad is inset 60 px from the right edge, and its bottom sits 110 px (50 + 60) above
        // the screen bottom.
        float left = C.SCREEN_WIDTH - width - 60;
        float top = C.SCREEN_HEIGHT - 50 - height - 60;
        float right = C.SCREEN_WIDTH - 60;
        float bottom = top + height;


        rect = new RectF(left, top, right, bottom);

        centerX = rect.centerX();
        centerY = rect.centerY();

        // Each arrow is a triangle whose tip is 10 px inside the pad edge and whose 40 px wide
        // base (2 * triangleW) lies 40 px inside that edge.
        float triangleW = 20;

        // 화살표 초기화
        northPath = new Path();
        northPath.moveTo(rect.centerX(), top + 10);
        northPath.lineTo(rect.centerX() + triangleW, top + 2 * triangleW);
        northPath.lineTo(rect.centerX() - triangleW, top + 2 * triangleW);

        southPath = new Path();
        southPath.moveTo(rect.centerX(), bottom - 10);
        southPath.lineTo(rect.centerX() + triangleW, bottom - 2 * triangleW);
        southPath.lineTo(rect.centerX() - triangleW, bottom - 2 * triangleW);

        eastPath = new Path();
        eastPath.moveTo(right - 10, rect.centerY());
        eastPath.lineTo(right - 2 * triangleW, rect.centerY() - triangleW);
        eastPath.lineTo(right - 2 * triangleW, rect.centerY() + triangleW);

        westPath = new Path();
        westPath.moveTo(left + 10, rect.centerY());
        westPath.lineTo(left + 2 * triangleW, rect.centerY() - triangleW);
        westPath.lineTo(left + 2 * triangleW, rect.centerY() + triangleW);

        // 터치 좌표 초기화
        float m = rect.width() / 3;

        left = rect.left + m;
        top = rect.top - m;
        right = rect.right - m;
        bottom = rect.centerY();
        northR = new RectF(left, top, right, bottom);

        left = rect.left + m;
        top = rect.centerY();
        right = rect.right - m;
        bottom = rect.bottom + m;
        southR = new RectF(left, top, right, bottom);


        left = rect.centerX();
        top = rect.top + m;
        right = rect.right + m;
        bottom = rect.bottom - m;
        eastR = new RectF(left, top, right, bottom);

        left = rect.left - m;
        top = rect.top + m;
        right = rect.centerX();
        bottom = rect.bottom - m;
        westR = new RectF(left, top, right, bottom);

        // 원 초기화
        largePadRound = 90;
        smallPadRound = largePadRound - 10;
    }

    protected void draw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, largePadRound, C.PAD_LARGE_PAINT);
        canvas.drawCircle(centerX, centerY, smallPadRound, C.PAD_SMALL_PAINT);

        canvas.drawPath(northPath, isNorthSelect ? C.PAD_SELECT_PAINT : C.PAD_LARGE_PAINT);
        canvas.drawPath(southPath, isSouthSelect ? C.PAD_SELECT_PAINT : C.PAD_LARGE_PAINT);
        canvas.drawPath(eastPath, isEastSelect ? C.PAD_SELECT_PAINT : C.PAD_LARGE_PAINT);
        canvas.drawPath(westPath, isWestSelect ? C.PAD_SELECT_PAINT : C.PAD_LARGE_PAINT);
    }

    /**
     * The north and south areas overlap the east and west areas in small squares beside the
     * centre; the else-if order gives north and then south priority there. Only one step is sent
     * per press, holding does not repeat it, and any action other than DOWN or UP is ignored while
     * true is still returned.
     */
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();

            if (northR.contains(x, y)) {
                isNorthSelect = true;
                screen.decreaseY();
            } else if (southR.contains(x, y)) {
                isSouthSelect = true;
                screen.increaseY();

            } else if (westR.contains(x, y)) {
                isWestSelect = true;
                screen.decreaseX();

            } else if (eastR.contains(x, y)) {
                isEastSelect = true;
                screen.increaseX();

            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isNorthSelect = false;
            isSouthSelect = false;
            isEastSelect = false;
            isWestSelect = false;
        }

        return true;
    }
}
