/*
 * Lists every legal (from, to) pair for one side by trying each of its pieces against every
 * position, and picks one for the AI. findCandidates asks MoveCalculator for a route for each
 * pair. findHint picks one pair, stores its ends for the two getters and recomputes that pair's
 * path. The getters hold values only after a findHint call that found a move; a call that returns
 * null leaves them as they were.
 */
package com.brirera.siguojunqi.solver;

import android.graphics.Point;

import com.brirera.siguojunqi.board.BoardTables;
import com.brirera.siguojunqi.board.MoveCalculator;
import com.brirera.siguojunqi.ui.ChessRules;

import java.util.ArrayList;
import java.util.Random;

/**
 * Finds the (from, to) pairs that one side can play on a board indexed board[row][col], and picks
 * one of them for the AI.
 */
public final class PairFinder {
    /**
     * The caller's array is kept, not copied, so later changes to it show in later calls.
     */
    private int[][] board;
    private int player;
    private Point firstPoint, secondPoint;

    public PairFinder(int[][] board, int player) {
        this.board = board;
        this.player = player;
    }

    /**
     * Every move of the side's pieces that are neither mines nor the flag and stand off the
     * headquarters, onto a position without a piece of its own team, that MoveCalculator allows:
     * the tests that GameBoardView.onBoardTap puts to the player.
     */
    public final ArrayList<Point[]> findCandidates() {
        ArrayList<Point[]> candidates = new ArrayList<>();
        int[][] positions = BoardTables.getPositionMask();
        for (int y = 0; y < 17; y++) {
            for (int x = 0; x < 17; x++) {
                // x is the column and y the row, the Point convention used throughout.
                int code = board[y][x];
                Point from = new Point(x, y);
                // Side p owns codes 13p+1 to 13p+12, so side 1 owns 14 to 25. A code % 13 of 11 or
                // 12 picks out mines and flags on any side, such as 24 and 25. An empty cell (0)
                // fails the first test for every side.
                if (code <= 13 * player || code > 13 * player + 12 || code % 13 == 11
                        || code % 13 == 12 || ChessRules.isCamp(from)) {
                    continue;
                }
                for (int row = 0; row < 17; row++) {
                    for (int col = 0; col < 17; col++) {
                        // Teammates are dropped here because MoveCalculator still returns a route
                        // onto a teammate's cell, as BoardRulesTest shows for a side 2 piece
                        // reached from side 0.
                        if (positions[row][col] == 0 || ChessRules.isSameSide(code, board[row][col])) {
                            continue;
                        }
                        Point to = new Point(col, row);
                        ArrayList<Point> path = new MoveCalculator(board, from, to).computeMoves();
                        // MoveCalculator returns null for some refused moves and an empty list for
                        // others, so both results are rejected.
                        if (path != null && !path.isEmpty()) {
                            candidates.add(new Point[]{from, to});
                        }
                    }
                }
            }
        }
        return candidates;
    }

    /**
     * Chooses a capture that compareRank wins when there is one, else any candidate at random.
     *
     * @return the chosen move's path, or null when the side cannot move
     */
    public final ArrayList<Point> findHint() {
        ArrayList<Point[]> candidates = findCandidates();
        if (candidates.isEmpty()) {
            return null;
        }
        // The random pick is only the fallback. The loop replaces it with the first winning
        // capture in scan order, so when a capture exists the Random has no effect on the result.
        Point[] choice = candidates.get(new Random().nextInt(candidates.size()));
        for (Point[] pair : candidates) {
            int target = board[pair[1].y][pair[1].x];
            // Empty targets are skipped even though compareRank(x, 0) is 1, so only real captures
            // count.
            if (target != 0 && ChessRules.compareRank(board[pair[0].y][pair[0].x], target) == 1) {
                choice = pair;
                break;
            }
        }
        firstPoint = choice[0];
        secondPoint = choice[1];
        return new MoveCalculator(board, firstPoint, secondPoint).computeMoves();
    }

    public final Point getFirstPoint() {
        return firstPoint;
    }

    public final Point getSecondPoint() {
        return secondPoint;
    }
}
