/*
 * Drives whole turns through GameBoardView while the AI sides play on real threads. The tests
 * cover skipping, which hands the turn round sides 1 to 3, clearing a side that cannot move, a
 * game ending when one team's flags are gone, and an idle turn timing out. Results are read by
 * polling the board and the latest toast through waitFor.
 */
package com.brirera.siguojunqi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brirera.siguojunqi.board.BoardTables;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class AiTurnTest extends GameTestBase {

    /** The cells and codes of one side's pieces. */
    private static Set<Integer> pieces(int[][] board, int side) {
        Set<Integer> pieces = new HashSet<>();
        for (int row = 0; row < 17; row++) {
            for (int col = 0; col < 17; col++) {
                int code = board[row][col];
                // (code - 1) / 13 maps codes 1-13 to side 0, 14-26 to side 1 and so on. Code 0
                // must be excluded first, because integer division would also give it side 0.
                if (code != 0 && (code - 1) / 13 == side) {
                    // Packs cell and code into one number. Codes stay below 64 (at most 52), so
                    // entries never collide. Piece 4 at row 11, col 6 gives (11*17+6)*64+4 =
                    // 12356. Any piece moving, changing or vanishing changes the set.
                    pieces.add((row * 17 + col) * 64 + code);
                }
            }
        }
        return pieces;
    }

    @Test
    public void aiSidesEachMoveThenTurnComesBack() throws InterruptedException {
        GameBoardView view = openBoard();
        startGame(view);
        int[][] before = copy(view.board);
        // During play, button 0 is 跳过, so side 0 passes without moving.
        tapBar(view, 0);
        waitFor(() -> view.turnController.getPlayer() == 0, 20000);
        for (int side = 1; side < 4; side++) {
            assertNotEquals("side " + side + " did not move", pieces(before, side), pieces(view.board, side));
        }
        assertTrue(view.getBottomBar().getButtons()[0].isEnabled());
    }

    @Test
    public void sideWithoutMovesIsCleared() throws InterruptedException {
        GameBoardView view = openBoard();
        startGame(view);
        int[][] board = copy(view.board);
        for (int[] row : board) {
            for (int col = 0; col < 17; col++) {
                // Codes 1-10 are side 0's movable pieces, and every other side's codes are above
                // 13, so only side 0 loses pieces here.
                if (row[col] > 0 && row[col] < 11) {
                    row[col] = 0;
                }
            }
        }
        // Side 0 keeps its mines and flag, which cannot move; its turn is under way.
        view.setBoard(board);
        waitFor(() -> "你无棋可走！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The mines and flag are removed as well, leaving side 0 with nothing.
        assertTrue(pieces(view.board, 0).isEmpty());
    }

    /** A board where side 0 has a piece 4 at (6,11) and each side has its flag unless left out. */
    private static int[][] position(boolean... flags) {
        int[][] board = new int[17][17];
        board[11][6] = 4;
        // 17, 30 and 43 are code 4 for sides 1, 2 and 3 (4 + 13 * side), so every side keeps a
        // movable piece.
        board[8][15] = 17;
        board[1][8] = 30;
        board[8][1] = 43;
        // These are {row, col} pairs, unlike the {x, y} pairs in GameBoardViewTest.
        int[][] flagCells = {{16, 7}, {7, 16}, {0, 7}, {7, 0}};
        for (int side = 0; side < 4; side++) {
            // flags must hold at least four entries, one per side.
            if (flags[side]) {
                board[flagCells[side][0]][flagCells[side][1]] = 12 + 13 * side;
            }
        }
        return board;
    }

    @Test
    public void flagsGoneEndTheGameAsWinOrLoss() throws InterruptedException {
        GameBoardView view = openBoard();
        startGame(view);
        // Sides 0 and 2 keep their flags while sides 1 and 3 have none, so side 0's legal move
        // ends the game in side 0's favour.
        view.setBoard(position(true, false, true, false));
        tapCell(view, 6, 11);
        tapCell(view, 6, 10);
        assertEquals("游戏胜利！", ShadowToast.getTextOfLatestToast());
        assertFalse(view.inGame);
        assertArrayEquals(BoardTables.getInitialLayout(), view.board);

        Thread.sleep(500); // lets the ended game's AI thread see it is over
        startGame(view);
        // The reverse case: side 0's team has no flag, so its move brings the loss.
        view.setBoard(position(false, true, false, true));
        tapCell(view, 6, 11);
        tapCell(view, 6, 10);
        assertEquals("恭喜你输给了人机！", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(BoardTables.getInitialLayout(), view.board);
    }

    @Test
    public void aiTakingTheLastFlagOfThePlayersTeamLosesTheGame() throws InterruptedException {
        GameBoardView view = openBoard();
        startGame(view);
        int[][] board = position(false, true, false, true);
        // Side 0's flag, arranged onto its front row, stands beside a piece of side 1.
        board[11][6] = 12;
        // Without a movable piece, side 0 would be cleared as a side with no moves, so piece 4 is
        // placed at (10, 11).
        board[11][10] = 4;
        board[10][6] = 17;
        view.setBoard(board);
        // Side 0 skips, so the loss can only come from an AI side's move.
        tapBar(view, 0);
        waitFor(() -> "恭喜你输给了人机！".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertArrayEquals(BoardTables.getInitialLayout(), view.board);
    }

    @Test
    public void idleTurnPassesAfterThirtySeconds() throws InterruptedException {
        GameBoardView view = openBoard();
        startGame(view);
        long start = System.currentTimeMillis();
        waitFor(() -> view.turnController.getPlayer() != 0, 40000);
        // The turn must have run for close to the 30 seconds that advanceTurn sets.
        assertTrue(System.currentTimeMillis() - start > 28000);
        // An idle side 0 hands the turn to side 1, not to a later side.
        assertEquals(1, view.turnController.getPlayer());
    }
}
