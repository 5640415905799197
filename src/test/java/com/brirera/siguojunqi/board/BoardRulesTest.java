/*
 * Checks the rules one at a time on hand-built boards. It covers MoveCalculator's railway runs and
 * single steps, ChessRules' rank comparison, placement and team tests, BoardUtil's rotation and
 * merging, and CountdownTimer's turn change. move takes (x = col, y = row), while boards are
 * written board[row][col].
 */
package com.brirera.siguojunqi.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.brirera.siguojunqi.ui.ChessRules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {

    private static List<Point> move(int[][] board, int fromX, int fromY, int toX, int toY) {
        // Returns MoveCalculator's path untouched, including the empty and null results the tests
        // below expect.
        return new MoveCalculator(board, new Point(fromX, fromY), new Point(toX, toY)).computeMoves();
    }

    private static void assertRoute(List<Point> path, Point a, Point b) {
        assertFalse(path.isEmpty());
        Point first = path.get(0), last = path.get(path.size() - 1);
        // Accepts the route in either direction, so the check does not depend on which end the
        // path starts from.
        assertTrue((first.equals(a) && last.equals(b)) || (first.equals(b) && last.equals(a)));
    }

    @Test
    public void railRunsStopAtPiecesAndOnlyEngineersBend() {
        int[][] board = new int[17][17];
        board[15][6] = 4;
        List<Point> run = move(board, 6, 15, 6, 1);
        // Rows 15 down to 1 make 15 points, counting the start and passing the centre nodes at
        // rows 10, 8 and 6.
        assertEquals(15, run.size());
        assertEquals(new Point(6, 1), run.get(14));

        // The corner line from the bottom country into the left one is open to any piece.
        assertRoute(move(board, 6, 15, 1, 10), new Point(6, 15), new Point(1, 10));
        // A bend across the front line is not.
        assertTrue(move(board, 6, 15, 10, 11).isEmpty());
        board[15][6] = 1;
        // Code 1 makes the same turn that code 4 could not.
        assertRoute(move(board, 6, 15, 10, 11), new Point(6, 15), new Point(10, 11));

        board[15][6] = 4;
        // 30 is a side 2 piece in the column, so the run past it fails, while the run onto it
        // gives rows 15 to 8, which is 8 points. Side 2 is side 0's teammate, so MoveCalculator
        // does not test teams and its callers must.
        board[8][6] = 30;
        assertTrue(move(board, 6, 15, 6, 1).isEmpty());
        assertEquals(8, move(board, 6, 15, 6, 8).size());
    }

    @Test
    public void singleStepsOffTheRailway() {
        int[][] board = new int[17][17];
        board[13][7] = 5;
        // A one-cell step off the railway is a two-point path, start and end. A diagonal step or a
        // two-cell step gives null.
        assertEquals(2, move(board, 7, 13, 7, 12).size());
        assertNull(move(board, 7, 13, 8, 12));
        assertNull(move(board, 7, 13, 7, 11));

        // Headquarters: leaving may be diagonal, entering only while empty.
        board[16][7] = 5;
        assertEquals(2, move(board, 7, 16, 8, 15).size());
        assertEquals(2, move(board, 8, 16, 9, 16).size());
        board[16][9] = 12;
        assertNull(move(board, 8, 16, 9, 16));
    }

    @Test
    public void compareRankSettlesCaptures() {
        // Second codes above 13 are side 1's, such as 24 (13 + 11, a mine) and 25 (13 + 12, the
        // flag). Code 1 beats the mine while 9 loses to it, and 3 takes the flag. Against an empty
        // cell the result is 1. Side 0's 3, 5 and 6 against side 1's 18 (13 + 5) give -1, 0 and 1.
        assertEquals(0, ChessRules.compareRank(10, 9));
        assertEquals(0, ChessRules.compareRank(5, 23));
        assertEquals(1, ChessRules.compareRank(10, 0));
        assertEquals(1, ChessRules.compareRank(3, 25));
        assertEquals(1, ChessRules.compareRank(1, 24));
        assertEquals(-1, ChessRules.compareRank(9, 24));
        assertEquals(0, ChessRules.compareRank(5, 18));
        assertEquals(-1, ChessRules.compareRank(3, 18));
        assertEquals(1, ChessRules.compareRank(6, 18));
        assertEquals(1, ChessRules.compareRank(6, 0));
    }

    @Test
    public void canOccupyAndIsSameSide() {
        // The flag (12) fits headquarters (9, 16) but not (8, 16). A mine (11) fits row 15 but not
        // row 14. Code 10 is refused on front row 11, where 9 is allowed.
        assertTrue(ChessRules.canOccupy(12, new Point(9, 16)));
        assertFalse(ChessRules.canOccupy(12, new Point(8, 16)));
        assertFalse(ChessRules.canOccupy(10, new Point(8, 11)));
        assertTrue(ChessRules.canOccupy(10, new Point(8, 12)));
        assertTrue(ChessRules.canOccupy(11, new Point(8, 15)));
        assertFalse(ChessRules.canOccupy(11, new Point(8, 14)));
        assertTrue(ChessRules.canOccupy(9, new Point(8, 11)));

        // Empty cells belong to no team. Sides 0 and 2 (1, 38) are a team, as are sides 1 and 3
        // (14, 51); sides 0 and 1 are not.
        assertFalse(ChessRules.isSameSide(0, 0));
        assertTrue(ChessRules.isSameSide(1, 38));
        assertFalse(ChessRules.isSameSide(1, 14));
        assertTrue(ChessRules.isSameSide(14, 51));
    }

    @Test
    public void rotateTurnsALayoutToTheNextSideAndMergeLaysLaterBoardsOver() {
        BoardUtil util = new BoardUtil();
        int[][] layout = BoardTables.getInitialLayout();
        int[][] right = util.rotateBoard(layout);
        // One turn gives side 1: side 0's flag 12 at row 16, col 7 comes out as 25 at row 9, col
        // 16, and the bottom country is emptied.
        assertEquals(25, right[9][16]);
        assertEquals(0, right[16][7]);
        int[][] full = util.rotateBoard(util.rotateBoard(util.rotateBoard(right)));
        for (int row = 0; row < 17; row++) {
            for (int col = 0; col < 17; col++) {
                // Four turns bring every cell back to its place with 52 (4 * 13) added. Codes do
                // not wrap back to side 0, and empty cells stay 0.
                assertEquals(layout[row][col] == 0 ? 0 : layout[row][col] + 52, full[row][col]);
            }
        }

        int[][] under = new int[17][17], over = new int[17][17];
        under[0][0] = 1;
        under[0][1] = 2;
        over[0][1] = 3;
        int[][] merged = BoardUtil.mergeBoards(under, over);
        // A later board's nonzero cell wins (3 over 2). Its zeros keep the earlier cell (1), and a
        // cell empty in both stays 0.
        assertArrayEquals(new int[]{1, 3, 0}, new int[]{merged[0][0], merged[0][1], merged[0][2]});
    }

    @Test
    public void advanceTurnWrapsFromThreeToZero() {
        ArrayList<Integer> changes = new ArrayList<>();
        CountdownTimer timer = new CountdownTimer() {
            public void onTick(int seconds) {
            }

            public void onPlayerChange(int player) {
                changes.add(player);
            }
        };
        timer.setPlayer(3);
        timer.setSeconds(4);
        timer.advanceTurn();
        assertEquals(0, timer.getPlayer());
        // advanceTurn wraps 3 to 0 and resets the clock to 30, whatever was left. The listener
        // heard 3 first, so setPlayer reports a change too.
        assertEquals(30, timer.getSeconds());
        assertEquals(List.of(3, 0), changes);
    }
}
