/*
 * Plays the board through taps: arranging pieces before the start, the layouts the AI sides
 * receive, refused and legal moves, and resuming after the surface returns. It also covers
 * surrender and skip, the pop-up menu, and panning. tapCell takes (col, row) and selections
 * compare as Point(col, row), while the board is read board[row][col].
 */
package com.brirera.siguojunqi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.MotionEvent;

import com.brirera.siguojunqi.board.BoardTables;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class GameBoardViewTest extends GameTestBase {

    @Test
    public void tapsSwapOwnPiecesBeforeTheStart() {
        GameBoardView view = openBoard();
        // (8, 13) is an empty camp in the starting layout, so tapping it selects nothing.
        tapCell(view, 8, 13);
        assertNull(view.getSelectedPoint());
        tapCell(view, 6, 11);
        assertEquals(new Point(6, 11), view.getSelectedPoint());
        // Before the start, tapping a second piece of side 0 swaps the two codes and clears the
        // selection, so 4 and 1 change places.
        tapCell(view, 7, 11);
        assertNull(view.getSelectedPoint());
        assertEquals(1, view.board[11][6]);
        assertEquals(4, view.board[11][7]);
    }

    @Test
    public void startGivesAiSidesLayoutsKeepsArrangementAndStartsClock() throws InterruptedException {
        GameBoardView view = openBoard();
        tapCell(view, 6, 11);
        tapCell(view, 7, 11);
        int[][] arranged = copy(view.board);
        tapBar(view, 0);
        assertArrayEquals(new String[]{"跳过", "投降"}, labels(view));
        // Skip is off right after the start; the test waits for surrender to come on before
        // reading the clock.
        assertFalse(view.getBottomBar().getButtons()[0].isEnabled());
        waitFor(() -> view.getBottomBar().getButtons()[1].isEnabled(), 5000);
        assertEquals(0, view.turnController.getPlayer());
        // A value above 25 shows the 30 second clock has only just begun.
        assertTrue(view.turnController.getSeconds() > 25);

        // The 25 nonzero codes of the starting layout (30 cells less five camps), sorted. Every
        // side's set must match this once its 13 * side offset is removed.
        int[] initialCodes = Arrays.stream(BoardTables.getInitialLayout()).flatMapToInt(Arrays::stream).filter(c -> c != 0).sorted().toArray();
        for (int side = 0; side < 4; side++) {
            int[] codes = new int[25];
            int count = 0;
            for (int row = 0; row < 17; row++) {
                for (int col = 0; col < 17; col++) {
                    int code = view.board[row][col];
                    if (code == 0 || (code - 1) / 13 != side) {
                        continue;
                    }
                    // Side 1 keeps to columns 11-16, side 2 to rows 0-5 and side 3 to columns 0-5.
                    boolean home = side == 0 ? row >= 11 : side == 1 ? col >= 11 : side == 2 ? row <= 5 : col <= 5;
                    assertTrue("side " + side + " outside its country", home);
                    if (side == 0) {
                        // Side 0's arrangement comes through the start unchanged.
                        assertEquals(arranged[row][col], code);
                    }
                    codes[count++] = code - 13 * side;
                }
            }
            Arrays.sort(codes);
            assertArrayEquals(initialCodes, codes);
        }
        // Two headquarters per side as {x, y} pairs, and the flag may stand on either. Side 0's
        // pair is listed, but the loop starts at side 1.
        int[][] flagCells = {{7, 16}, {9, 16}, {16, 7}, {16, 9}, {7, 0}, {9, 0}, {0, 7}, {0, 9}};
        for (int side = 1; side < 4; side++) {
            int[] first = flagCells[2 * side], second = flagCells[2 * side + 1];
            int flag = 12 + 13 * side;
            assertTrue(view.board[first[1]][first[0]] == flag || view.board[second[1]][second[0]] == flag);
        }
    }

    @Test
    public void moveGoesToLegalTargetAndPassesTurn() throws InterruptedException {
        GameBoardView view = openBoard();
        startGame(view);
        tapCell(view, 6, 11);
        // The rules refuse this move to centre node (8, 8): the selection clears while the turn
        // and the piece stay.
        tapCell(view, 8, 8);
        assertNull(view.getSelectedPoint());
        assertEquals(0, view.turnController.getPlayer());
        assertEquals(4, view.board[11][6]);

        tapCell(view, 6, 11);
        tapCell(view, 6, 10);
        assertEquals(0, view.board[11][6]);
        assertEquals(4, view.board[10][6]);
        // A legal move ends side 0's turn at once.
        assertEquals(1, view.turnController.getPlayer());
    }

    @Test
    public void gameGoesOnWhenItsSurfaceComesBack() throws InterruptedException {
        GameBoardView view = openBoard();
        startGame(view);
        destroySurface(view);
        // Fires surfaceCreated again on the same board view, as when the app is shown again.
        createSurface();
        waitFor(() -> view.turnController.getState() == Thread.State.TIMED_WAITING, 5000);
        tapCell(view, 6, 11);
        tapCell(view, 6, 10);
        assertEquals(4, view.board[10][6]);
        // Reaching side 2 shows that side 1's AI played after the surface came back.
        waitFor(() -> view.turnController.getPlayer() == 2, 10000);
    }

    @Test
    public void surrenderRestartsAndSkipPassesTurn() throws InterruptedException {
        GameBoardView view = openBoard();
        startGame(view);
        // During play, bar button 1 is 投降.
        tapBar(view, 1);
        assertEquals("恭喜你输给了人机！", ShadowToast.getTextOfLatestToast());
        assertFalse(view.inGame);
        assertArrayEquals(BoardTables.getInitialLayout(), view.board);
        assertArrayEquals(new String[]{"开始游戏", "返回主页"}, labels(view));

        Thread.sleep(500); // lets the ended game's AI thread see it is over
        startGame(view);
        // Skip hands the turn straight to side 1, which is checked with no wait.
        tapBar(view, 0);
        assertEquals(1, view.turnController.getPlayer());
    }

    @Test
    public void popUpMenuTogglesSoundRestartsClosesAndGoesHome() {
        GameBoardView view = openBoard();
        tapCell(view, 6, 11);
        tapCell(view, 7, 11);

        tapMenuButton(view);
        tapMenuItem(view, 0);
        // Item 0 turns sound off and on, and its label follows each change.
        assertFalse(view.soundOn);
        assertEquals("打开声音", view.getMainMenu().getButtons()[0].getText());
        tapMenuItem(view, 0);
        assertTrue(view.soundOn);
        assertEquals("关闭声音", view.getMainMenu().getButtons()[0].getText());

        // X closes the menu: board taps select again.
        float panelHeight = view.getHeight() * 0.4f;
        // This is the centre of the X. The panel is 0.4 of the height tall. The X sits 0.075 panel
        // heights left of 0.875 of the width and 0.425 panel heights above the middle. At height
        // 480 the panel is 192, so x = 0.875w - 14.4 and y = 240 - 81.6 = 158.4.
        tap(view, view.getWidth() * 0.875f - panelHeight * 0.075f, view.getHeight() / 2f - panelHeight * 0.425f);
        tapCell(view, 6, 11);
        assertEquals(new Point(6, 11), view.getSelectedPoint());
        // A second tap on the selected cell deselects it, ready for the next check.
        tapCell(view, 6, 11);

        // So does a tap outside it, which reaches no board cell.
        tapMenuButton(view);
        tap(view, view.getWidth() / 2f, view.getHeight() * 0.2f);
        assertNull(view.getSelectedPoint());
        tapCell(view, 6, 11);
        assertEquals(new Point(6, 11), view.getSelectedPoint());

        tapMenuButton(view);
        // Item 1 restarts: the swapped arrangement goes back to the initial layout and the
        // selection is cleared.
        tapMenuItem(view, 1);
        assertArrayEquals(BoardTables.getInitialLayout(), view.board);
        assertNull(view.getSelectedPoint());

        tapMenuButton(view);
        tapMenuItem(view, 2);
        // Item 2 goes home, and the new content is the main menu once its surface exists.
        assertTrue(createSurface() instanceof MainMenuView);

        GameBoardView second = openBoard();
        // Before the start, bar button 1 is 返回主页, which also goes home.
        tapBar(second, 1);
        assertTrue(content() instanceof MainMenuView);
    }

    @Test
    public void scrollPansBoardWithinItsEdges() {
        GameBoardView view = openBoard();
        // cell is the side of one square on a board 0.8 of the height tall. rowY is the middle of
        // row 11, below the 0.1 top margin.
        float cell = view.getHeight() * 0.8f / 17f, rowY = view.getHeight() * 0.1f + 11.5f * cell;
        float boardWidth = Math.round(view.getHeight() * 0.8f);

        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, MotionEvent.ACTION_MOVE, 100, 200);
        touch(view, MotionEvent.ACTION_UP, 100, 200);
        // Column 10 is hit at width - boardWidth + 10.5 cells, so after the leftward drag the
        // board's left edge sits at width - boardWidth.
        tap(view, view.getWidth() - boardWidth + 10.5f * cell, rowY);
        assertEquals(new Point(10, 11), view.getSelectedPoint());
        tap(view, view.getWidth() - boardWidth + 10.5f * cell, rowY);

        touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        touch(view, MotionEvent.ACTION_MOVE, 300, 200);
        touch(view, MotionEvent.ACTION_UP, 300, 200);
        // After the drag of 200 to the right, column 6 is hit 6.5 cells from the screen edge. The
        // left edge is then at 0, the other end of the pan's range.
        tap(view, 6.5f * cell, rowY);
        assertEquals(new Point(6, 11), view.getSelectedPoint());
    }
}
