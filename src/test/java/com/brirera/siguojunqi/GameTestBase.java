/*
 * Shared set-up for the UI tests. Each test gets a fresh GameActivity with its first surface
 * created, and every surface it creates is destroyed afterwards so no drawing thread outlives the
 * test. Helpers turn game actions into taps, using the proportions the views lay themselves out
 * with. waitFor keeps the main looper running while the game's own threads work.
 */
package com.brirera.siguojunqi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;

/**
 * Starts GameActivity under Robolectric and plays the host's part: media info for MediaPlayer,
 * surface callbacks, and touches.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected GameActivity activity;
    private final List<SurfaceView> surfaces = new ArrayList<>();

    @Before
    public void launch() {
        // Robolectric's MediaPlayer needs media info for each data source. This answers every
        // source with a 100 ms clip that prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The main menu's surface is recorded too, so @After also ends its drawing loop.
        createSurface();
    }

    @After
    public void destroySurfaces() {
        for (SurfaceView view : surfaces) {
            destroySurface(view);
        }
    }

    /** Destroys a view's surface, as Android does when the app is left or the view goes. */
    protected static void destroySurface(View view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
        // The callback list is copied first, so a callback that adds or removes callbacks cannot
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceDestroyed(holder);
        }
    }

    protected View content() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lays out the content view and creates its surface, as Android does once it is shown. */
    protected View createSurface() {
        // Idling first runs the pending layout, so the view has its size before any tap is
        // computed from getWidth and getHeight.
        idle();
        SurfaceView view = (SurfaceView) content();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        surfaces.add(view);
        return view;
    }

    /** 人机对战 on the main menu, then the board's surface. */
    protected GameBoardView openBoard() {
        View menu = content();
        // The middle of the menu is the 人机对战 button; the board then replaces the menu as content.
        tap(menu, menu.getWidth() / 2f, menu.getHeight() / 2f);
        return (GameBoardView) createSurface();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    protected static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        // Idles after the up event, so work the tap posted to the main looper has run before the
        // test checks anything.
        idle();
    }

    /** Taps the middle of the screen area where hit holds, such as a button's. */
    protected static void tapWhere(View view, BiPredicate<Float, Float> hit) {
        // Builds the bounding box of every pixel where hit holds. right stays -1 if none does.
        float left = Float.MAX_VALUE, right = -1, top = Float.MAX_VALUE, bottom = -1;
        for (float y = 0; y < view.getHeight(); y++) {
            for (float x = 0; x < view.getWidth(); x++) {
                if (hit.test(x, y)) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        assertTrue("nothing to tap", right >= 0);
        // The box's centre lies inside hit for rectangles such as buttons.
        tap(view, (left + right) / 2, (top + bottom) / 2);
    }

    /** Taps a board cell while the board is not scrolled. */
    protected static void tapCell(GameBoardView view, int col, int row) {
        // The board is a square 0.8 of the height wide, centred across and starting 0.1 of the
        // height down. The margin is halved as an int, so odd margins round down. At 800x480 the
        // board is 384 wide, offsetX is 208 and a cell is about 22.59, so cell (6, 11) is tapped
        // near (354.8, 307.8).
        float cell = view.getHeight() * 0.8f / 17f;
        float offsetX = (view.getWidth() - Math.round(view.getHeight() * 0.8f)) / 2;
        tap(view, offsetX + (col + 0.5f) * cell, view.getHeight() * 0.1f + (row + 0.5f) * cell);
    }

    protected static void tapBar(GameBoardView view, int index) {
        tapWhere(view, view.getBottomBar().getButtons()[index]::contains);
    }

    protected static void tapMenuItem(GameBoardView view, int index) {
        tapWhere(view, view.getMainMenu().getButtons()[index]::contains);
    }

    /** The 菜单 button, placed as GameView.surfaceCreated places it. */
    protected static void tapMenuButton(GameBoardView view) {
        // 0.05 * 2 * 0.75 * 0.75 = 0.05625 of the height in from the right edge, and 0.05 of the
        // height down. At height 480 that is 27 px in and 24 px down.
        tap(view, view.getWidth() - 0.05f * view.getHeight() * 2 * 0.75f * 0.75f, view.getHeight() * 0.05f);
    }

    protected static String[] labels(GameBoardView view) {
        return Arrays.stream(view.getBottomBar().getButtons()).map(b -> b.getLabel()).toArray(String[]::new);
    }

    protected static int[][] copy(int[][] board) {
        // Each row is cloned, so later moves on the live board do not show in the copy.
        return Arrays.stream(board).map(int[]::clone).toArray(int[][]::new);
    }

    /** Idles the main looper until the condition holds, for the game's real-time threads. */
    protected static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Idles on every pass so work posted to the main looper, such as toasts, is delivered
            // before the condition is read.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is read at least once even with a zero timeout. Past the deadline the
            // test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** 开始游戏, then waits for side 0's turn, when 跳过 and 投降 are enabled. */
    protected static void startGame(GameBoardView view) throws InterruptedException {
        tapBar(view, 0);
        waitFor(() -> view.getBottomBar().getButtons()[0].isEnabled(), 5000);
    }
}
