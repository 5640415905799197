/*
 * Draws a 17 by 17 board, its pieces and overlays on a SurfaceView from a separate render thread,
 * and turns gestures into board taps, horizontal panning and button or menu clicks. The screen is
 * banded: the top tenth is a title bar and the bottom tenth holds the button bar. Between them
 * sits the board image, scaled to 80% of the view height and drawn at offsetX. The state field
 * picks the mode: 0 routes touches to the board and bottom bar, and 1 shows the main menu and
 * sends touches only to it. Subclasses get results through onBoardTap, onStartSelected and
 * onMenuSelected, and feed display data back through the setters, which the render thread reads on
 * its next frame.
 */
package com.brirera.siguojunqi.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tiantiansiguojunqi.enhh.R;
import com.brirera.siguojunqi.board.BoardTables;

import java.util.ArrayList;

public abstract class GameView extends SurfaceView implements Runnable,
		SurfaceHolder.Callback, GestureDetector.OnGestureListener {
	private SurfaceHolder holder;
	private Thread mainThread;
	private GestureDetector gestureDetector;
	private Canvas canvas;
	/**
	 * Cleared by surfaceDestroyed to end the render loop; it is volatile so the render thread sees
	 * the change.
	 */
	private volatile boolean running;
	private Bitmap chessSprites;
	private Bitmap boardImage;
	private Bitmap selectImage;
	private int[][] boardState;
	/**
	 * This is the board's left edge in view pixels. Panning keeps it between getWidth minus the
	 * board width and 0.
	 */
	private float offsetX;
	private ChessRules colorScheme;
	private boolean boardReady;
	private ArrayList<Point> reachablePoints;
	private Point previousPoint;
	private Point selectedPoint;
	private Point highlightPoint;
	/**
	 * 0 means board mode and 1 means the main menu is shown. MenuOpenButton sets 1, and the menus'
	 * dismiss sets 0.
	 */
	int state;
	private TextButton menuButton;
	private Bitmap[][] pieceImages;
	private ButtonGroup bottomBar;
	private ChoicePanel mainMenu;
	private String[] menuItems = { "声音：关", "游戏帮助", "退出游戏" };
	private String[] startItems = { "开始游戏" };
	/**
	 * A non-zero value is drawn as a number each frame; zero draws nothing.
	 */
	private int countdownValue;
	/**
	 * The hint position is in cell units from the board's top-left. A hintX of 0 means no hint,
	 * and the countdown is then drawn at the lower left instead.
	 */
	private float hintX;
	private float hintY;
	private int frameDelay = 100;

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Returns a filtered bitmap covering the whole source, scaled by mX horizontally and mY
	 * vertically.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, float mX, float mY) {
		Matrix m = new Matrix();
		m.postScale(mX, mY);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, true);
	}

	public abstract void onBoardTap(int x, int y);

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Panning needs both the gesture start and the current point inside the board band,
		// between 10% and 90% of the height.
		if (state == 0) {
			RectF rect = new RectF(0, getHeight() * 0.1f, getWidth(),
					getHeight() * 0.90f);
			if (rect.contains(e2.getX(), e2.getY())
					&& rect.contains(e1.getX(), e1.getY())) {
				if (getWidth() < boardImage.getWidth() && boardReady) {
					// The pan moves 1.35 times the finger distance and is then clamped. With a
					// 1080-wide view and a 1536-wide board, offsetX stays in -456..0.
					offsetX -= distanceX * 1.35f;
					if (offsetX < getWidth() - boardImage.getWidth())
						offsetX = getWidth() - boardImage.getWidth();
					if (offsetX > 0f)
						offsetX = 0f;
				} else {
					// When the board fits the view, or before boardReady is set, the board is
					// centered instead of panned.
					offsetX = (getWidth() - boardImage.getWidth()) / 2;
				}
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (state == 0) {
			RectF rect = new RectF(0, getHeight() * 0.1f, getWidth(),
					getHeight() * 0.90f);
			if (rect.contains(x, y)) {
				// Cell size is 0.8 of the height over 17, matching the scaled board. With height
				// 1700 a cell is 80, so a tap at x 500 with offsetX -100 gives column 7, and y 970
				// gives row (970-170)/80 = 10. The result is not range-checked here.
				int boardX = (int) ((x - offsetX) / (getHeight() * 0.8f / 17f));
				int boardY = (int) ((y - getHeight() * 0.1f) / (getHeight() * 0.8f / 17f));
				onBoardTap(boardX, boardY);
			}
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public GameView(Context context) {
		this(context, null);
	}

	/**
	 * Registers for surface callbacks, where the bitmaps, buttons and render thread are set up,
	 * and routes gestures to this view's listener methods.
	 */
	private GameView(Context context, AttributeSet attrs) {
		super(context, null);
		colorScheme = new ChessRules();
		gestureDetector = new GestureDetector(context, this);
		setLongClickable(true);
		holder = this.getHolder();
		holder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The gesture detector sees every event first, so board scrolls and taps work alongside
		// the button handling below.
		gestureDetector.onTouchEvent(e);
		if (state == 0) {
			// In board mode the bottom bar tracks its own presses and clicks. The menu button then
			// gets the same down, move and up handling as ButtonGroup.onTouch.
			bottomBar.onTouch(e);

			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (menuButton.contains(e.getX(), e.getY()))
					menuButton.setPressed(true);
				break;
			case MotionEvent.ACTION_MOVE:
				menuButton.setPressed(false);
				if (menuButton.contains(e.getX(), e.getY()))
					menuButton.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
				menuButton.setPressed(false);
				if (menuButton.contains(e.getX(), e.getY()))
					menuButton.onClick();
				break;
			}
		} else if (state == 1) {
			// While the menu is open, only the menu receives touches.
			mainMenu.onTouchEvent(e);
		}
		return super.onTouchEvent(e);
	}

	public final void setReachablePoints(ArrayList<Point> reachablePoints) {
		this.reachablePoints = reachablePoints;
	}

	public final void setPreviousPoint(Point previousPoint) {
		this.previousPoint = previousPoint;
	}

	public final void setBoardReady(boolean boardReady) {
		this.boardReady = boardReady;
	}

	/**
	 * Replaces the main menu with a SubMenu sized from the current view, so it must be called once
	 * the view has its size. The panel is centered and 75% of the width wide.
	 */
	public final void setMenuItems(String[] menu) {
		this.menuItems = menu;
		mainMenu = new SubMenu(this, this.getWidth() / 2, this.getHeight() / 2,
				this.getWidth() * 0.75f, getHeight() * 0.8f * 0.5f, menu);
	}

	public abstract void onStartSelected(int i);

	public final void setSelectedPoint(Point selectedPoint) {
		this.selectedPoint = selectedPoint;
	}

	/**
	 * Replaces the bottom bar with a ControlBar spanning the bottom tenth. Like setMenuItems, it
	 * uses the current view size.
	 */
	public final void setStartItems(String[] menu) {
		this.startItems = menu;
		bottomBar = new ControlBar(this, 0, getHeight() * 0.9f, getWidth(),
				getHeight() * 0.1f, menu);
	}

	public final void setBoardState(int[][] boardState) {
		this.boardState = boardState;
	}

	public final int[][] getBoardState() {
		return this.boardState;
	}

	public final Point getSelectedPoint() {
		return selectedPoint;
	}

	public abstract void onMenuSelected(int i);

	/**
	 * Ascent is negative and descent positive, so subtracting half their sum moves the baseline
	 * down until the glyphs are centered on y.
	 */
	private static void drawCenteredText(Canvas canvas, String str, float x,
			float y, Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		canvas.drawText(str, x, y - (fm.ascent + fm.descent) / 2f, paint);
	}

	public final void setHighlightPoint(Point point) {
		highlightPoint = point;
	}

	public final ChoicePanel getMainMenu() {
		return mainMenu;
	}

	/**
	 * Always returns to board mode; the reason argument does not change the result.
	 */
	public final void resetState(int reason) {
		state = 0;
	}

	/**
	 * Hint coordinates are in cells, so 3.5, 8.5 is the center of column 3, row 8.
	 */
	public final void showHintAtTop() {
		hintX = 3.5f;
		hintY = 8.5f;
	}

	public final void setCountdownValue(int value) {
		this.countdownValue = value;
	}

	/**
	 * Centers the hint on column 13, row 8.
	 */
	public final void showHintAtBottom() {
		hintX = 13.5f;
		hintY = 8.5f;
	}

	/**
	 * A zero hintX makes run draw the countdown at the lower left with no circle.
	 */
	public final void clearHint() {
		hintX = 0f;
		hintY = 0f;
	}

	/**
	 * Centers the hint on column 8, row 3.
	 */
	public final void showHintAtCenter() {
		hintY = 3.5f;
		hintX = 8.5f;
	}

	private void drawReachableMarks(Canvas canvas) {
		// Cell size comes from the scaled board width over 17.
		float blockHeight = boardImage.getWidth() / 17f;
		if (reachablePoints != null) {
			for (Point point : reachablePoints) {
				// Only points whose position-mask entry is 1 get a dot. The dot sits at the cell
				// center with a radius of a tenth of a cell.
				if (BoardTables.getPositionMask()[point.x][point.y] == 1) {
					Paint paint = new Paint();
					paint.setColor(0xffeeeeee);
					canvas.drawCircle(point.x * blockHeight + offsetX
							+ blockHeight * 0.5f, point.y * blockHeight
							+ getHeight() * 0.1f + blockHeight * 0.5f,
							blockHeight * 0.1f, paint);
				}
			}
		}
	}

	private void drawBoard(Canvas canvas) {
		if (boardState == null)
			return;
		Paint paint = new Paint();
		for (int x = 0; x < 17; x++) {
			for (int y = 0; y < 17; y++) {
				// boardState is indexed row first, as [y][x], and zero means an empty point.
				if (boardState[y][x] != 0) {
					int horizontalSpriteIndex = 0;
					int verticalSpriteIndex = 0;
					int piece = boardState[y][x];
					// Sprite column is piece%13 - 1, with remainder 0 mapped to 12. Row is piece/13,
					// one lower when the remainder is 0. So 14 maps to (0,1) and 26 to (12,1).
					// Pieces 1..52 stay inside the 13×4 table.
					horizontalSpriteIndex = (piece % 13) - 1;
					if (horizontalSpriteIndex < 0)
						horizontalSpriteIndex = 12;
					verticalSpriteIndex = piece / 13;
					if ((piece % 13) == 0)
						verticalSpriteIndex -= 1;
					float blockHeight = boardImage.getWidth() / 17f;
					if (selectedPoint != null) {
						if (selectedPoint.x == x && selectedPoint.y == y) {
							// The red outline is inset on each side by an eighth of the scaled
							// select image's width and stroked with a solid blur of the same size.
							// It is drawn before the piece bitmap, so the piece sits on top of it.
							RectF rect = new RectF(x * blockHeight + offsetX
									+ selectImage.getWidth() * 0.125f, y
									* blockHeight + getHeight() * 0.1f
									+ selectImage.getWidth() * 0.125f, (x + 1)
									* blockHeight + offsetX - selectImage.getWidth()
									* 0.125f, (y + 1) * blockHeight + getHeight()
									* 0.1f - selectImage.getWidth()
									* 0.125f);
							Paint paint2 = new Paint();
							paint2.setColor(0xffff0000);
							BlurMaskFilter blurFilter = new BlurMaskFilter(
									selectImage.getWidth() * 0.125f,
									BlurMaskFilter.Blur.SOLID);
							paint2.setMaskFilter(blurFilter);
							paint2.setStrokeWidth(selectImage.getWidth()
									* 0.125f);
							paint2.setStyle(Paint.Style.STROKE);
							canvas.drawRoundRect(rect, 10, 10, paint2);
						}
					}
					canvas.drawBitmap(pieceImages[horizontalSpriteIndex][verticalSpriteIndex],
							x * blockHeight + offsetX, y * blockHeight + getHeight()
									* 0.1f, paint);
				}
			}
		}
	}

	public final ButtonGroup getBottomBar() {
		return bottomBar;
	}

	@Override
	public void run() {
		// Each frame paints back to front: background, title bar, board image, reachable dots,
		// pieces, highlight and previous-move markers, countdown, bottom strip, bottom bar, menu
		// button, and the menu when state is 1. Later layers cover earlier ones, so this order
		// decides what stays visible.
		while (running) {
			try {
				canvas = holder.lockCanvas();
				if (canvas != null) {
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					canvas.drawColor(colorScheme.getAccentColor());

					Paint paint = new Paint();
					paint.setColor(colorScheme.getBackgroundColor());
					canvas.drawRect(0, 0, this.getWidth(), getHeight() * 0.1f,
							paint);

					paint = new Paint();
					paint.setColor(colorScheme.getLightColor());
					paint.setTextSize(getHeight() * 0.05f * 0.75f);
					drawCenteredText(canvas, "四国军棋1.0", 10, getHeight() * 0.05f,
							paint);

					paint = new Paint();
					canvas.drawBitmap(boardImage, offsetX,
							getHeight() * 0.1f, paint);

					drawReachableMarks(canvas);

					drawBoard(canvas);

					paint = new Paint();
					float blockHeight = boardImage.getWidth() / 17f;
					// Both markers reuse the select image, placed at the cell's top-left corner.
					if (this.highlightPoint != null)
						canvas.drawBitmap(selectImage, offsetX
								+ highlightPoint.x * blockHeight, getHeight() * 0.1f
								+ highlightPoint.y * blockHeight, paint);
					if (previousPoint != null)
						canvas.drawBitmap(selectImage, offsetX
								+ previousPoint.x * blockHeight, getHeight() * 0.1f
								+ previousPoint.y * blockHeight, paint);
					paint = new Paint();
					if (countdownValue != 0) {
						// With no hint, the countdown is red text near the lower left of the board
						// band. Otherwise a translucent black circle, with a radius of 5% of the
						// height, is drawn under white text at the hint cell.
						if (hintX == 0f) {
							paint.setColor(Color.RED);
							paint.setAlpha(200);
							paint.setTextAlign(Paint.Align.CENTER);
							paint.setTextSize(getHeight() * 0.05f);
							drawCenteredText(canvas, countdownValue + "",
									getHeight() * 0.05f, getHeight() * 0.85f,
									paint);
						} else {
							paint.setColor(Color.BLACK);
							paint.setAlpha(100);
							canvas.drawCircle(offsetX + hintX * (getHeight()
									* 0.8f) / 17f, getHeight() * 0.1f + hintY
									* (getHeight() * 0.8f) / 17f,
									getHeight() * 0.05f, paint);
							paint.setColor(Color.WHITE);
							paint.setAlpha(200);
							paint.setTextAlign(Paint.Align.CENTER);
							paint.setTextSize(getHeight() * 0.05f);
							drawCenteredText(canvas, countdownValue + "",
									offsetX + hintX * (getHeight() * 0.8f) / 17f,
									getHeight() * 0.1f + hintY * (getHeight() * 0.8f)
											/ 17f, paint);
						}
					}

					paint = new Paint();
					paint.setColor(colorScheme.getBorderColor());
					canvas.drawRect(0, getHeight() * 0.90f, this.getWidth(),
							this.getHeight(), paint);

					bottomBar.draw(canvas);

					menuButton.draw(canvas);

					if (state == 1)
						mainMenu.draw(canvas);
				}
			} catch (Exception e) {
			} finally {
				// The finally block posts any canvas that was locked, even when drawing threw
				// partway through the frame.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
		}
		try {
			Thread.sleep(frameDelay);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Resources r = this.getResources();
		// The bitmaps are reloaded for each new surface.
		chessSprites = BitmapFactory.decodeResource(r, R.drawable.chess);
		boardImage = BitmapFactory.decodeResource(r, R.drawable.path);
		selectImage = BitmapFactory.decodeResource(r, R.drawable.select);

		// One scale factor fits the board width to 80% of the view height. The select image and
		// every piece tile share it, so they line up with the cells.
		float scale = getHeight() * 0.8f / boardImage.getWidth();
		boardImage = scaleBitmap(boardImage, scale, scale);
		selectImage = scaleBitmap(selectImage, scale, scale);
		offsetX = (this.getWidth() - boardImage.getWidth()) / 2;

		pieceImages = new Bitmap[13][4];
		// The sprite sheet is 13 columns by 4 rows of square tiles, each side a quarter of the
		// sheet's height. pieceImages is indexed [column][row], the order drawBoard reads.
		int blockHeight = chessSprites.getHeight() / 4;
		for (int x = 0; x < 13; x++) {
			for (int y = 0; y < 4; y++) {
				pieceImages[x][y] = Bitmap.createBitmap(chessSprites, x
						* blockHeight, y * blockHeight, blockHeight, blockHeight);
				pieceImages[x][y] = scaleBitmap(pieceImages[x][y], scale,
						scale);
			}
		}

		// These are built only once per view, so later surfaces keep any menu or bar set through
		// setMenuItems or setStartItems.
		if (menuButton == null) {
			menuButton = new MenuOpenButton(this, "菜单",
					getHeight() * 0.05f * 0.75f, this.getWidth() - 0.05f
							* this.getHeight() * TextButton.visualLength("菜单") / 2f
							* 0.75f * 0.75f, getHeight() * 0.05f);
			mainMenu = new MainMenu(this, this.getWidth() / 2, this.getHeight() / 2,
					this.getWidth() * 0.75f, getHeight() * 0.8f * 0.5f, menuItems);
			bottomBar = new StartBar(this, 0, getHeight() * 0.9f, this.getWidth(),
					getHeight() * 0.1f, startItems);
		}

		// A new render thread starts per surface, and surfaceDestroyed waits for it to end.
		mainThread = new Thread(this);
		running = true;
		mainThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops the loop and waits for the render thread, so nothing draws after the surface is
		// gone.
		running = false;
		try {
			mainThread.join();
		} catch (InterruptedException e) {
		}
	}
}
