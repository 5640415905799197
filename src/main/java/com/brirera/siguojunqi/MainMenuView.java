/*
 * Draws the main menu on a SurfaceView from its own render thread and turns touches into button
 * presses. surfaceCreated builds the two buttons from the view size and starts the loop. The loop
 * redraws the background, buttons and title about every 100 ms until surfaceDestroyed clears
 * running and joins it. Touches are handled in onTouchEvent, while the gesture listener methods do
 * nothing.
 */
package com.brirera.siguojunqi;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brirera.siguojunqi.ui.TextButton;

/**
 * 主菜单（游戏模式选择）
 *
 */

public final class MainMenuView extends SurfaceView implements
		GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable {
	private SurfaceHolder holder = getHolder();
	/**
	 * Volatile so the render thread sees surfaceDestroyed clearing it.
	 */
	private volatile boolean running;
	private Thread renderThread;
	private TextButton startButton, networkButton;
	private GestureDetector gestureDetector;
	public boolean onDown(MotionEvent e) {
		return false;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		return false;
	}
	public void onLongPress(MotionEvent e) {
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}
	public void onShowPress(MotionEvent e) {
	}
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	public boolean onTouchEvent(MotionEvent e) {
		gestureDetector.onTouchEvent(e);
		float x = e.getX();
		float y = e.getY();
		// Down presses the button under the finger, move keeps the pressed look only on the button
		// still under it, and up clears both and clicks the button where the finger lifts, so
		// sliding off a button cancels its click.
		switch (e.getAction()) {
		default:
			break;
		case MotionEvent.ACTION_DOWN:
			if (startButton.contains(x, y))
				startButton.setPressed(true);
			else if (networkButton.contains(x, y))
				networkButton.setPressed(true);
			break;
		case MotionEvent.ACTION_UP:
			startButton.setPressed(false);
			networkButton.setPressed(false);
			if (startButton.contains(x, y))
				startButton.onClick();
			else if (networkButton.contains(x, y))
				networkButton.onClick();
			break;
		case MotionEvent.ACTION_MOVE:
			startButton.setPressed(false);
			networkButton.setPressed(false);
			if (startButton.contains(x, y))
				startButton.setPressed(true);
			else if (networkButton.contains(x, y))
				networkButton.setPressed(true);
			break;
		}
		// Because the view is long-clickable, super.onTouchEvent reports the down as handled,
		// which keeps move and up events coming to this view.
		return super.onTouchEvent(e);
	}
	public void run() {
		while (running) {
			Canvas canvas = holder.lockCanvas();
			// lockCanvas gives null while the surface cannot be drawn on; that frame is skipped.
			if (canvas != null) {
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				// Opaque ARGB colour.
				canvas.drawColor(0xff336633);
				startButton.draw(canvas);
				networkButton.draw(canvas);
				// Title text is sized from the view height, for example 60 px for a 1000 px tall
				// view, and placed a quarter of the way down.
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setTextSize(0.06F * getHeight());
				paint.setMaskFilter(new BlurMaskFilter(10F,
						BlurMaskFilter.Blur.SOLID));
				paint.setStrokeWidth(10F);
				float centerX = getWidth() / 2.0F;
				float titleY = getHeight() / 4F;
				Paint.FontMetrics fontMetrics = paint.getFontMetrics();
				paint.setTextAlign(Paint.Align.CENTER);
				// Subtracting (ascent + descent) / 2 centres the text on titleY. For example, ascent
				// -30 and descent 8 put the baseline at titleY + 11.
				canvas.drawText("四国军棋手机版", centerX, titleY
						- (fontMetrics.ascent + fontMetrics.descent) / 2.0F,
						paint);
				holder.unlockCanvasAndPost(canvas);
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	public void surfaceCreated(SurfaceHolder holder) {
		// Built here because getWidth and getHeight are known once the surface exists; with a 1000
		// px tall view, the text size is 50 and the buttons sit at y 500 and 600, centred
		// horizontally.
		startButton = new StartGameButton(this, "人机对战", 0.05F * getHeight(), getWidth() / 2, getHeight() / 2);
		networkButton = new NetworkGameButton(this, "联网对战",  0.05F * getHeight(), getWidth() / 2, getHeight()/ 2 + 0.1F * getHeight());
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}
	/**
	 * The loop ends after the frame it is drawing, and this waits for it, so nothing draws on a
	 * destroyed surface.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		try {
			renderThread.join();
		} catch (InterruptedException e) {
		}
	}
	public MainMenuView(Context context) {
		super(context);
		holder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);
		setLongClickable(true);
		// The gesture detector is fed every touch event, but its listener methods here do nothing.
		gestureDetector = new GestureDetector(context, this);
	}
}
