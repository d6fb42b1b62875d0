/*
 * Paints a fixed title screen: a white backdrop, a slanted "Puzzle" word, the letters M, A, Z, E
 * in a row, four question marks with varied slants, and a localized prompt near the bottom. Each
 * glyph group is drawn twice at the same point, first with a filled paint and then with a stroked
 * paint of another color, which outlines the text. The paints and their measured bounds are
 * class-wide and set up once by the static block. Each instance only loads and measures the
 * prompt.
 */
package com.meltaria.mano.maze.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.meltaria.mano.maze.R;
import com.meltaria.mano.maze.util.C;

public class TitleScreen {
	private Context context;
	private final static String PUZZLE_TEXT = "Puzzle";
	private final static String M_TEXT = "M";
	private final static String A_TEXT = "A";
	private final static String Z_TEXT="Z";
	private final static String E_TEXT="E";
	private final static String Q_TEXT="?";
	private final static Rect PUZZLE_RECT = new Rect();
	private final static Paint PUZZLE_P = new Paint();
	private final static Paint PUZZLE_L_P = new Paint();
	
	private final static Rect M_RECT = new Rect();
	private final static Paint M_P = new Paint();
	private final static Paint M_L_P = new Paint();
	
	private final static Rect A_RECT=new Rect();
	private final static Paint A_P=new Paint();
	private final static Paint A_L_P=new Paint();
	
	private final static Rect Z_RECT=new Rect();
	private final static Paint Z_P=new Paint();
	private final static Paint Z_L_P=new Paint();
	
	private final static Rect E_RECT=new Rect();
	private final static Paint E_P=new Paint();
	private final static Paint E_L_P=new Paint();

	private final static Rect Q_RECT=new Rect();
	private final static Paint Q_P=new Paint();
	private final static Paint Q_L_P=new Paint();

	private final static Paint Q_P1=new Paint();
	private final static Paint Q_L_P1=new Paint();

	private final static Paint Q_P2=new Paint();
	private final static Paint Q_L_P2=new Paint();

	private final static Paint Q_P3=new Paint();
	private final static Paint Q_L_P3=new Paint();
	
	private final static Paint TOUCH_P = new Paint();
	private final static Paint TOUCH_L_P = new Paint();
	private Rect touchRect = new Rect();
	private String touchText = "";
	static {
		int textColor = 0xFF295599;
		int textLineColor = 0xFF97C024;
		int textSize = 80;
		//puzzle
		PUZZLE_P.setTextSize(textSize);
		PUZZLE_P.setColor(textColor);
		PUZZLE_P.setFakeBoldText(true);
		PUZZLE_P.setStyle(Style.FILL);
		PUZZLE_P.setTextSkewX(-0.5f);
		PUZZLE_P.setAntiAlias(true);
		PUZZLE_P.getTextBounds(PUZZLE_TEXT, 0, PUZZLE_TEXT.length(), PUZZLE_RECT);
		PUZZLE_L_P.setTextSize(textSize);
		PUZZLE_L_P.setColor(textLineColor);
		PUZZLE_L_P.setStyle(Style.STROKE);
		PUZZLE_L_P.setTextSkewX(-0.5f);
		PUZZLE_L_P.setAntiAlias(true);
		// The single letters use a smaller size than the word, so the widths draw uses to space
		// them are measured at size 65.
		textSize=65;
		//m
		M_P.setTextSize(textSize);
		M_P.setColor(textColor);
		M_P.setFakeBoldText(true);
		M_P.setStyle(Style.FILL);
		M_P.setAntiAlias(true);
		M_P.getTextBounds(M_TEXT, 0, M_TEXT.length(), M_RECT);
		M_L_P.setTextSize(textSize);
		M_L_P.setColor(textLineColor);
		M_L_P.setStyle(Style.STROKE);
		M_L_P.setAntiAlias(true);
		//a
		A_P.setTextSize(textSize);
		A_P.setColor(textColor);
		A_P.setFakeBoldText(true);
		A_P.setStyle(Style.FILL);
		A_P.setAntiAlias(true);
		A_P.getTextBounds(A_TEXT, 0, A_TEXT.length(), A_RECT);
		A_L_P.setTextSize(textSize);
		A_L_P.setColor(textLineColor);
		A_L_P.setStyle(Style.STROKE);
		A_L_P.setAntiAlias(true);
		//z
		Z_P.setTextSize(textSize);
		Z_P.setColor(textColor);
		Z_P.setFakeBoldText(true);
		Z_P.setStyle(Style.FILL);
		Z_P.setAntiAlias(true);
		Z_P.getTextBounds(Z_TEXT, 0, Z_TEXT.length(), Z_RECT);
		Z_L_P.setTextSize(textSize);
		Z_L_P.setColor(textLineColor);
		Z_L_P.setStyle(Style.STROKE);
		Z_L_P.setAntiAlias(true);
		//e
		E_P.setTextSize(textSize);
		E_P.setColor(textColor);
		E_P.setFakeBoldText(true);
		E_P.setStyle(Style.FILL);
		E_P.setTextSkewX(0.2f);
		E_P.setAntiAlias(true);
		E_P.getTextBounds(E_TEXT, 0, E_TEXT.length(), E_RECT);
		E_L_P.setTextSize(textSize);
		E_L_P.setColor(textLineColor);
		E_L_P.setStyle(Style.STROKE);
		E_L_P.setTextSkewX(0.2f);
		E_L_P.setAntiAlias(true);
		//Q the first one
		textColor = 0xFF295599;
		textLineColor = 0xFFFFFF00;
		textSize = 80;
		Q_P.setTextSize(textSize);
		Q_P.setColor(textColor);
		Q_P.setFakeBoldText(true);
		Q_P.setStyle(Style.FILL);
		Q_P.setAntiAlias(true);
		Q_P.setTextSkewX(-0.5f);
		// Only this first mark is measured. draw places all four marks from Q_RECT, including the
		// last one, whose paints draw at size 130.
		Q_P.getTextBounds(Q_TEXT, 0, Q_TEXT.length(), Q_RECT);
		Q_L_P.setTextSize(textSize);
		Q_L_P.setColor(textLineColor);
		Q_L_P.setStyle(Style.STROKE);
		Q_L_P.setAntiAlias(true);
		Q_L_P.setTextSkewX(-0.5f);
		//Q the one 
		Q_P1.setTextSize(textSize);
		Q_P1.setColor(textColor);
		Q_P1.setFakeBoldText(true);
		Q_P1.setStyle(Style.FILL);
		Q_P1.setAntiAlias(true);
		Q_P1.setTextSkewX(0.5f);

		Q_L_P1.setTextSize(textSize);
		Q_L_P1.setColor(textLineColor);
		Q_L_P1.setStyle(Style.STROKE);
		Q_L_P1.setAntiAlias(true);
		Q_L_P1.setTextSkewX(0.5f);
		
		//Q the two
		Q_P2.setTextSize(textSize);
		Q_P2.setColor(textColor);
		Q_P2.setFakeBoldText(true);
		Q_P2.setStyle(Style.FILL);
		Q_P2.setAntiAlias(true);
		Q_P2.setTextSkewX(0.2f);

		Q_L_P2.setTextSize(textSize);
		Q_L_P2.setColor(textLineColor);
		Q_L_P2.setStyle(Style.STROKE);
		Q_L_P2.setAntiAlias(true);
		Q_L_P2.setTextSkewX(0.2f);
		
		//Q the three
		Q_P3.setColor(textColor);
		Q_P3.setFakeBoldText(true);
		Q_P3.setStyle(Style.FILL);
		Q_P3.setAntiAlias(true);
		// This mark is drawn at 130 with no slant, larger than the other three marks at 80.
		Q_P3.setTextSize(130f);
		Q_P3.setTextSkewX(0f);
		Q_L_P3.setTextSize(textSize);
		Q_L_P3.setColor(textLineColor);
		Q_L_P3.setStyle(Style.STROKE);
		Q_L_P3.setAntiAlias(true);
		Q_L_P3.setTextSkewX(0.5f);
		Q_L_P3.setTextSkewX(0.2f);
		Q_L_P3.setTextSize(130f);
		Q_L_P3.setTextSkewX(0f);
		
		// touch
		textSize = 30;
		textColor = 0xFF295599;
		textLineColor = 0xFF97C024;
		TOUCH_P.setTextSize(textSize);
		TOUCH_P.setColor(textColor);
		TOUCH_P.setFakeBoldText(true);
		TOUCH_P.setStyle(Style.FILL);
		TOUCH_P.setAntiAlias(true);
		TOUCH_L_P.setTextSize(textSize);
		TOUCH_L_P.setColor(textLineColor);
		TOUCH_L_P.setStyle(Style.STROKE);
		TOUCH_L_P.setAntiAlias(true);
	}

	/**
	 * Reads the prompt from resources and measures it once with the fill paint. draw centers the
	 * prompt with that width, and the string does not change for this instance.
	 */
	public TitleScreen(Context context) {
		this.context = context;
		touchText = this.context.getString(R.string.touch);
		TOUCH_P.getTextBounds(touchText, 0, touchText.length(), touchRect);
	}

	/**
	 * Positions depend on C.SCREEN_HEIGHT and C.SCREEN_WIDTH, which stay zero until set elsewhere.
	 * All y values are text baselines.
	 */
	public void draw(Canvas c) {
		// Opaque white covers whatever the canvas held, so each call repaints the whole screen.
		c.drawColor(0xFFFFFFFF);
		float x=10;
		// Screen height is halved with integer division. With a height of 1280 and a measured word
		// height of 60, the baseline lands at 640 - 120 = 520.
		float y=C.SCREEN_HEIGHT/2-PUZZLE_RECT.height()*2;
		c.drawText(PUZZLE_TEXT, x,y , PUZZLE_P);
		c.drawText(PUZZLE_TEXT,x,y , PUZZLE_L_P);
		
		// The letter row starts 10 pixels left of the horizontal center and sits one word height
		// above the middle, which is below the "Puzzle" line.
		x=C.SCREEN_WIDTH/2-10;
		y=C.SCREEN_HEIGHT/2-PUZZLE_RECT.height();
		c.drawText(M_TEXT, x, y, M_P);
		c.drawText(M_TEXT,x,y , M_L_P);
		
		// Each next letter starts at the previous x plus the previous letter's measured width.
		// There are fixed nudges of -10 before Z and +10 before E.
		x=x+M_RECT.width();
		y=C.SCREEN_HEIGHT/2-PUZZLE_RECT.height();
		c.drawText(A_TEXT, x, y, A_P);
		c.drawText(A_TEXT,x,y , A_L_P);
		
		x=x+A_RECT.width()-10;
		y=C.SCREEN_HEIGHT/2-PUZZLE_RECT.height();
		c.drawText(Z_TEXT, x, y, Z_P);
		c.drawText(Z_TEXT,x,y , Z_L_P);
		
		x=x+Z_RECT.width()+10;
		y=C.SCREEN_HEIGHT/2-PUZZLE_RECT.height();
		c.drawText(E_TEXT, x, y, E_P);
		c.drawText(E_TEXT,x,y , E_L_P);
		
		// The marks sit near the top-left, near the top-right, left of center at mid-height, and
		// right of center below the middle. The top two have baselines 10 pixels below their
		// measured height, so the glyph clears the top edge.
		x=10;
		y=Q_RECT.height()+10;
		c.drawText(Q_TEXT,x,y,Q_P);
		c.drawText(Q_TEXT,x,y,Q_L_P);
		
		x=C.SCREEN_WIDTH-10-Q_RECT.width();
		y=Q_RECT.height()+10;
		c.drawText(Q_TEXT,x,y,Q_P1);
		c.drawText(Q_TEXT,x,y,Q_L_P1);
		
		x=Q_RECT.width()+50;
		y=C.SCREEN_HEIGHT/2;
		c.drawText(Q_TEXT,x,y,Q_P2);
		c.drawText(Q_TEXT,x,y,Q_L_P2);
		
		x=C.SCREEN_WIDTH-50-Q_RECT.width()*2;
		y=C.SCREEN_HEIGHT/2+Q_RECT.height()*2-50;
		c.drawText(Q_TEXT,x,y,Q_P3);
		c.drawText(Q_TEXT,x,y,Q_L_P3);
		
		// touch screen text
		x = (float)(C.SCREEN_WIDTH - touchRect.width()) / 2;
		// The baseline sits 50 pixels plus twice the prompt height above the bottom edge.
		y = C.SCREEN_HEIGHT - 50 - touchRect.height() * 2;
		c.drawText(touchText, x, y, TOUCH_P);
		c.drawText(touchText, x, y, TOUCH_L_P);

	}
}
