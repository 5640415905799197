/*
 * Checks PairFinder on hand-built and full boards. A side with only immovable or headquarters
 * pieces has no candidate and no hint, no candidate lands on a teammate, and a winning capture is
 * chosen over a plain move.
 */
package com.brirera.siguojunqi.solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.brirera.siguojunqi.board.BoardTables;
import com.brirera.siguojunqi.board.BoardUtil;
import com.brirera.siguojunqi.ui.ChessRules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PairFinderTest {

    @Test
    public void sideWithOnlyMinesFlagAndHeadquartersPiecesCannotMove() {
        int[][] board = new int[17][17];
        // Flag 12 and piece 5 stand on the two headquarters and mine 11 on (8, 15), so none of
        // them is a candidate. Side 1's 17 still gives that side a move.
        board[16][7] = 12;
        board[16][9] = 5;
        board[15][8] = 11;
        board[8][15] = 17;
        PairFinder finder = new PairFinder(board, 0);
        assertTrue(finder.findCandidates().isEmpty());
        assertNull(finder.findHint());
        assertFalse(new PairFinder(board, 1).findCandidates().isEmpty());
    }

    @Test
    public void noCandidateLandsOnATeammate() {
        BoardUtil util = new BoardUtil();
        int[][] right = util.rotateBoard(BoardTables.getInitialLayout());
        int[][] top = util.rotateBoard(right);
        // Side 0's layout turned once, twice and three times gives sides 1, 2 and 3; merged, they
        // form the full starting board.
        int[][] board = BoardUtil.mergeBoards(BoardTables.getInitialLayout(), right, top, util.rotateBoard(top));
        for (int side = 0; side < 4; side++) {
            ArrayList<Point[]> candidates = new PairFinder(board, side).findCandidates();
            assertFalse(candidates.isEmpty());
            for (Point[] pair : candidates) {
                int code = board[pair[0].y][pair[0].x];
                assertEquals(side, (code - 1) / 13);
                assertFalse(ChessRules.isSameSide(code, board[pair[1].y][pair[1].x]));
            }
        }
    }

    @Test
    public void hintTakesAWinningCaptureOverAPlainMove() {
        int[][] board = new int[17][17];
        board[11][6] = 9;
        // 18 is side 1's code 5, one step in front of side 0's 9. 22, side 1's 9, stands further
        // off. The capture of 18 comes first in scan order, so the random fallback never decides
        // this test.
        board[10][6] = 18;
        board[14][10] = 22;
        PairFinder finder = new PairFinder(board, 0);
        ArrayList<Point> path = finder.findHint();
        assertEquals(new Point(6, 11), finder.getFirstPoint());
        assertEquals(new Point(6, 10), finder.getSecondPoint());
        // The path is two points: the start and the captured cell.
        assertEquals(2, path.size());
    }
}
