/*
 * Checks the activity's screens: the full-screen main menu at launch, the board it opens and the
 * way home. It also checks that each SurfaceView's drawing loop ends with its surface, and what
 * the menu's other tap areas do.
 */
package com.brirera.siguojunqi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;

import com.brirera.siguojunqi.board.BoardTables;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class GameActivityTest extends GameTestBase {

    @Test
    public void launchShowsMainMenuFullScreen() {
        assertTrue(content() instanceof MainMenuView);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void startButtonShowsBoardWithInitialLayout() {
        GameBoardView board = openBoard();
        assertArrayEquals(BoardTables.getInitialLayout(), board.getBoardState());
        assertArrayEquals(new String[]{"开始游戏", "返回主页"}, labels(board));
        tapMenuButton(board);
        tapMenuItem(board, 2);
        assertTrue(content() instanceof MainMenuView);
        // END is the MediaPlayer state after release(), so going home frees the select sound.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(board.selectSound).getState());
    }

    /** Whether a thread is in the run loop of that view class. */
    private static boolean drawing(String viewClass) {
        // Counts a thread while any frame of its stack is a method named run in a class whose name
        // ends with the given view class.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getClassName().endsWith("." + viewClass) && frame.getMethodName().equals("run"));
    }

    @Test
    public void renderThreadsEndWithTheirSurfaces() throws InterruptedException {
        waitFor(() -> drawing("MainMenuView"), 5000);
        destroySurface(content());
        // This is checked right after surfaceDestroyed returns, with no wait, so the callback must
        // not return before the loop has ended.
        assertFalse(drawing("MainMenuView"));
        GameBoardView board = openBoard();
        waitFor(() -> drawing("GameView"), 5000);
        destroySurface(board);
        assertFalse(drawing("GameView"));
    }

    @Test
    public void networkButtonOnlyToastsAndEmptySpaceDoesNothing() {
        View menu = content();
        // At 0.9 of the height the tap is below the buttons: no toast, and the menu stays. At 0.6
        // it hits the button just below the one openBoard taps at 0.5, which only shows a toast.
        tap(menu, menu.getWidth() / 2f, menu.getHeight() * 0.9f);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(content() == menu);
        tap(menu, menu.getWidth() / 2f, menu.getHeight() * 0.6f);
        assertEquals("预计8月25号发放！", ShadowToast.getTextOfLatestToast());
        assertTrue(content() == menu);
    }
}
