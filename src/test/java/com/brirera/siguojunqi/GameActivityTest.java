package com.brirera.siguojunqi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.WindowManager;

import com.brirera.siguojunqi.board.BoardTables;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
    }

    @Test
    public void networkButtonOnlyToastsAndEmptySpaceDoesNothing() {
        View menu = content();
        tap(menu, menu.getWidth() / 2f, menu.getHeight() * 0.9f);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(content() == menu);
        tap(menu, menu.getWidth() / 2f, menu.getHeight() * 0.6f);
        assertEquals("预计8月25号发放！", ShadowToast.getTextOfLatestToast());
        assertTrue(content() == menu);
    }
}
