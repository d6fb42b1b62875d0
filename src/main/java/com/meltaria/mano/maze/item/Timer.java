/*
 * Counts down a millisecond budget and keeps a one-decimal seconds label in step with it. A caller
 * subtracts elapsed time through decreaseTime and then draws. The label box is sized once, in the
 * constructor, from the starting text.
 */
package com.meltaria.mano.maze.item;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.meltaria.mano.maze.util.C;

public class Timer {

	private boolean isDraw = true;
	private int totalTime = 0;
	private String visibleString = "";
	private RectF rect = null;
	public Timer(int totalTime,boolean isDraw) {
		setTime(totalTime);
		this.isDraw = isDraw;
		Rect mRect = new Rect();
		C.PAD_SMALL_PAINT.getTextBounds(visibleString, 0, visibleString.length(), mRect);
		float left = 0;
		float top = 0;
		float right = mRect.width();
		float bottom = top + mRect.height();
		rect = new RectF(left, top, right, bottom);
	}

	/**
	 * Returns true while time remains. At or below zero the count clamps to 0; for example, 150
	 * minus 200 gives 0, the label "0.0" and false.
	 */
	public boolean decreaseTime(int intervalTime) {
		boolean isLive = false;
		totalTime = totalTime - intervalTime;
		if (totalTime <= 0) {
			totalTime = 0;
			isLive = false;
			visibleString = C.getRecordString(0);
		} else {
			visibleString = C.getRecordString(totalTime / 1000.0f);
			isLive = true;
		}

		return isLive;
	}

	public void draw(Canvas c) {
		if (totalTime > 0 && isDraw) {
			c.drawRoundRect(rect, 5, 5, C.PAD_LARGE_PAINT);
			c.drawText(visibleString, rect.left, rect.bottom, C.PAD_SMALL_PAINT);
		}
	}

	public void setTime(int totalTime) {
		visibleString = C.getRecordString(totalTime / 1000.0f);
		this.totalTime = totalTime;
	}
}
