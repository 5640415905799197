/*
 * Builds 17×17 integer boards where zero means an empty cell, either turning one board a quarter
 * turn or overlaying several boards into one.
 */
package com.brirera.siguojunqi.board;

public final class BoardUtil {
    public final int[][] rotateBoard(int[][] originalBoard) {
        int[][] newBoard = new int[17][17];
        for (int y = 0; y < 17; y++) {
            for (int x = 0; x < 17; x++) {
                // Source [0][16] lands at [0][0], and source [16][0] lands at [16][16].
                newBoard[x][y] = originalBoard[y][17 - 1 - x];
            }
        }
        for (int y = 0; y < 17; y++) {
            for (int x = 0; x < 17; x++) {
                if (newBoard[x][y] != 0) {
                    newBoard[x][y] += 13;
                }
            }
        }
        return newBoard;
    }

    public static int[][] mergeBoards(int[][]... boards) {
        int[][] result = new int[17][17];
        for (int[][] board : boards) {
            for (int y = 0; y < 17; y++) {
                for (int x = 0; x < 17; x++) {
                    // Later boards overwrite earlier ones, but a zero never clears a cell that is
                    // already set.
                    if (board[y][x] != 0) {
                        result[y][x] = board[y][x];
                    }
                }
            }
        }
        return result;
    }
}
