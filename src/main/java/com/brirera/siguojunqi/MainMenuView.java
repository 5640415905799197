package com.brirera.siguojunqi;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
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
	/**
	 * Menu drawn by its own render thread, one frame every 100 ms.
	 */
	private SurfaceHolder holder = getHolder();
	private volatile boolean running;
	private Thread renderThread;
	private TextButton startButton, networkButton;
	private GestureDetector gestureDetector;
	public boolean onDown(MotionEvent motionevent) {
		return false;
	}
	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		return false;
	}
	public void onLongPress(MotionEvent motionevent) {
	}
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		return false;
	}
	public void onShowPress(MotionEvent motionevent) {
	}
	public boolean onSingleTapUp(MotionEvent motionevent) {
		return false;
	}
	public boolean onTouchEvent(MotionEvent motionevent) {
		gestureDetector.onTouchEvent(motionevent);
		float f = motionevent.getX();
		float f1 = motionevent.getY();
		// Action codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
		switch (motionevent.getAction()) {
		default:
			break;
		case 0:
			if (startButton.contains(f, f1))
				startButton.setPressed(true);
			else if (networkButton.contains(f, f1))
				networkButton.setPressed(true);
			break;
		// A click fires only when the finger lifts inside a button. Pressed state is cleared
		// first.
		case 1:
			startButton.setPressed(false);
			networkButton.setPressed(false);
			if (startButton.contains(f, f1))
				startButton.onClick();
			else if (networkButton.contains(f, f1))
				networkButton.onClick();
			break;
		// Moving re-checks the hit, so sliding off a button releases it.
		case 2:
			startButton.setPressed(false);
			networkButton.setPressed(false);
			if (startButton.contains(f, f1))
				startButton.setPressed(true);
			else if (networkButton.contains(f, f1))
				networkButton.setPressed(true);
			break;
		}
		return super.onTouchEvent(motionevent);
	}
	public void run() {
		while (running) {
			Canvas canvas = holder.lockCanvas();
			// lockCanvas gives null while the surface cannot be drawn on; that frame is skipped.
			if (canvas != null) {
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				// Opaque ARGB colour; -1 below is opaque white.
				canvas.drawColor(0xff336633);
				startButton.draw(canvas);
				networkButton.draw(canvas);
				Paint paint = new Paint();
				paint.setColor(-1);
				paint.setTextSize(0.06F * getHeight());
				paint.setMaskFilter(new BlurMaskFilter(10F,
						android.graphics.BlurMaskFilter.Blur.SOLID));
				paint.setStrokeWidth(10F);
				float f = (float) getWidth() / 2.0F;
				float f1 = (float) getHeight() / 4F;
				Paint.FontMetrics fontmetrics = paint.getFontMetrics();
				paint.setTextAlign(android.graphics.Paint.Align.CENTER);
				// Subtracting (ascent + descent) / 2 centres the text on f1. For example, ascent -30
				// and descent 8 put the baseline at f1 + 11.
				canvas.drawText("四国军棋手机版", f, f1
						- (fontmetrics.ascent + fontmetrics.descent) / 2.0F,
						paint);
				holder.unlockCanvasAndPost(canvas);
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}
	}
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}
	/**
	 * Buttons are built here because the size is known by now. Text is 5% of the height, and the
	 * second button sits 10% of the height lower.
	 */
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		startButton = new StartGameButton(this, "人机对战", 0.05F * (float) getHeight(), getWidth() / 2, getHeight() / 2);
		networkButton = new NetworkGameButton(this, "联网对战",  0.05F * (float) getHeight(), getWidth() / 2, getHeight()/ 2 + 0.1F * (float) getHeight());
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}
	/**
	 * The loop ends after the frame it is drawing, and this waits for it, so nothing draws on a
	 * destroyed surface.
	 */
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		running = false;
		try {
			renderThread.join();
		} catch (InterruptedException e) {
		}
	}
	/**
	 * The holder field is set before this body runs, so addCallback can use it.
	 */
	public MainMenuView(Context context) {
		super(context);
		holder.addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setKeepScreenOn(true);
		setLongClickable(true);
		gestureDetector = new GestureDetector(context, this);
	}
}
