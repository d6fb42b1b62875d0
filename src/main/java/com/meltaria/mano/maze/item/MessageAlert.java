/*
 * Shows the clear or game-over dialog over the game and handles its two choices. The screen calls
 * setMessage to pick the text; draw does nothing while the type is NONE, and onTouchEvent consumes
 * every touch once a message is set. A yes tap calls newGame after a clear and retryGame
 * otherwise; a no tap calls endGame on the screen.
 */
package com.meltaria.mano.maze.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.meltaria.mano.maze.R;
import com.meltaria.mano.maze.util.C;

/**
 * 메세지 창.
 */
public class MessageAlert {

    private C.MESSAGE_TYPE messageType;
    private String message1;
    private String message2;
    private String yes;
    private String no;

    private boolean yesSelect;
    private boolean noSelect;

    private MazeScreen callBack = null;

    private RectF rect = null;
    private Rect message1Rect = new Rect();
    private Rect message2Rect = new Rect();

    private Rect yesRect = new Rect();
    private Rect noRect = new Rect();
    private RectF yesTouchArea;
    private RectF noTouchArea;
    private Context context;

    public MessageAlert(Context context, MazeScreen callBack) {
        this.context = context;

        this.callBack = callBack;

        // Starting at NONE makes a fresh alert invisible and lets touches fall through to the pad;
        // MazeScreen builds a new alert on each startGame, which is how a shown message goes away.
        messageType = C.MESSAGE_TYPE.NONE;

        yes = this.context.getString(R.string.yes);
        no = this.context.getString(R.string.no);

        float left = C.ALERT_X_OFFSET;
        float top = 100;
        float right = C.SCREEN_WIDTH - C.ALERT_X_OFFSET;
        float bottom = C.SCREEN_HEIGHT / 2;

        rect = new RectF(left, top, right, bottom);


        C.SMALL_TEXT_PAINT.getTextBounds(yes, 0, yes.length(), yesRect);
        C.SMALL_TEXT_PAINT.getTextBounds(no, 0, no.length(), noRect);

        // Yes is centred in the left half of the box and no in the right half; each touch area is
        // exactly the measured text size, with its bottom one text height above the box bottom.
        // Example: a 400 px wide box at left 40 with 60 px wide yes text gives left = 40 + (200 -
        // 60) / 2 = 110.
        left = rect.left + (rect.width() / 2 - yesRect.width()) / 2;
        bottom = rect.bottom - yesRect.height();
        yesTouchArea = new RectF(left, bottom - yesRect.height(), left + yesRect.width(), bottom);

        left = rect.centerX() + (rect.width() / 2 - noRect.width()) / 2;
        bottom = rect.bottom - noRect.height();
        noTouchArea = new RectF(left, bottom - noRect.height(), left + noRect.width(), bottom);
    }

    /**
     * Only CLEAR and OVER load new strings; any other type keeps the previous ones, which are null
     * before the first such call.
     */
    public void setMessage(C.MESSAGE_TYPE type) {
        this.messageType = type;
        if (messageType == C.MESSAGE_TYPE.CLEAR) {
            message1 = context.getString(R.string.game_success_msg);
            message2 = context.getString(R.string.game_clear_msg);
        } else if (messageType == C.MESSAGE_TYPE.OVER) {
            message1 = context.getString(R.string.game_fail_msg);
            message2 = context.getString(R.string.game_over_msg);
        }

        C.LARGE_TEXT_PAINT.getTextBounds(message1, 0, message1.length(), message1Rect);
        C.SMALL_TEXT_PAINT.getTextBounds(message2, 0, message2.length(), message2Rect);

    }

    public void draw(Canvas canvas) {
        if (messageType != C.MESSAGE_TYPE.NONE) {
            canvas.drawRoundRect(rect, 10, 10, C.ALERT_PAINT);
            canvas.drawRoundRect(rect, 10, 10, C.ALERT_LINE_PAINT);

            float x = rect.left + (rect.width() - message1Rect.width()) / 2;
            float y = rect.top + message1Rect.height() * 2;
            canvas.drawText(message1, x, y, C.LARGE_TEXT_PAINT);
            canvas.drawText(message1, x, y, C.LARGE_TEXT_LINE_PAINT);

            x = rect.left + (rect.width() - message2Rect.width()) / 2;
            y = rect.top + message1Rect.height() * 3;
            canvas.drawText(message2, x, y, C.SMALL_TEXT_PAINT);
            canvas.drawText(message2, x, y, C.SMALL_TEXT_LINE_PAINT);

            // The touch area's bottom is used as the text baseline, so the tap region covers the
            // drawn word; a selected option uses the select paint for both fill and outline.
            canvas.drawText(yes, yesTouchArea.left, yesTouchArea.bottom, yesSelect ? C.PAD_SELECT_PAINT : C.SMALL_TEXT_PAINT);
            canvas.drawText(yes, yesTouchArea.left, yesTouchArea.bottom, yesSelect ? C.PAD_SELECT_PAINT : C.SMALL_TEXT_LINE_PAINT);

            canvas.drawText(no, noTouchArea.left, noTouchArea.bottom, noSelect ? C.PAD_SELECT_PAINT : C.SMALL_TEXT_PAINT);
            canvas.drawText(no, noTouchArea.left, noTouchArea.bottom, noSelect ? C.PAD_SELECT_PAINT : C.SMALL_TEXT_LINE_PAINT);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        if (messageType != C.MESSAGE_TYPE.NONE) {
            result = true;

            if (yesTouchArea.contains(event.getX(), event.getY())) {
                yesSelect = true;
                noSelect = false;

                // The highlighted choice is redrawn before the callback runs; newGame and
                // retryGame go through startGame, which replaces this alert, so this instance is
                // not drawn after that.
                callBack.doRefresh();
                if (messageType == C.MESSAGE_TYPE.CLEAR) {
                    callBack.newGame();
                } else {
                    callBack.retryGame();
                }
            } else {
                if (noTouchArea.contains(event.getX(), event.getY())) {
                    noSelect = true;
                    yesSelect = false;
                    callBack.doRefresh();
                    callBack.endGame();
                }
            }
        }
        return result;
    }
}
