/*
 * Builds the 17x17 grids the rules read: a mask of every position, the railway, the corner rails
 * alone, and side 0's starting arrangement placed in the bottom country. markFourSides copies one
 * bottom-country cell into all four countries, so each mask is built from bottom-country
 * coordinates only. Nothing is cached, and getRailwayMask writes its extra rows into the fresh
 * array that getCornerRailMask returns.
 */
package com.brirera.siguojunqi.board;

/**
 * The board's fixed 17x17 tables. Each call returns a new array, since callers write into it. Four
 * countries of 6x5 cells face a centre of nine railway nodes; every table reads the same as
 * [row][col] and as [col][row].
 */
public final class BoardTables {
    /**
     * Side 0's arrangement of its country, rows 11 to 16 by columns 6 to 10. The five camps stay
     * empty, the flag stands on the headquarters (7,16) and the mines on the back two rows.
     */
    private static final int[][] INITIAL_LAYOUT = {
            {4, 1, 6, 1, 5},
            {7, 0, 9, 0, 8},
            {3, 10, 0, 10, 6},
            {2, 0, 3, 0, 7},
            {5, 11, 2, 11, 4},
            {3, 12, 11, 2, 1}};

    private BoardTables() {
    }

    /**
     * Marks a cell given in the bottom country, and its counterparts in the top, right and left
     * countries.
     */
    private static void markFourSides(int[][] table, int row, int col) {
        // (row, col) is the bottom cell and 16 - row mirrors it to the top. Swapping the indices
        // gives the right country (columns 11-16), and that swap mirrored gives the left one
        // (columns 0-5). For (11, 6) the four cells are (11, 6), (5, 6), (6, 11) and (6, 5).
        // Writing both (r, c) and (c, r) is what keeps every table symmetric.
        table[row][col] = 1;
        table[16 - row][col] = 1;
        table[col][row] = 1;
        table[col][16 - row] = 1;
    }

    private static void markCentreNodes(int[][] table) {
        // Steps by 2 over 6, 8 and 10, so the cells between the nodes, such as (7, 6), stay 0.
        for (int row = 6; row <= 10; row += 2) {
            for (int col = 6; col <= 10; col += 2) {
                table[row][col] = 1;
            }
        }
    }

    /**
     * 1 on every position: the four countries and the nine centre nodes.
     */
    public static int[][] getPositionMask() {
        int[][] mask = new int[17][17];
        // The 6x5 block mirrored four ways gives 120 cells, and 129 once the centre is added.
        for (int row = 11; row <= 16; row++) {
            for (int col = 6; col <= 10; col++) {
                markFourSides(mask, row, col);
            }
        }
        markCentreNodes(mask);
        return mask;
    }

    /**
     * The railway: each country's front line, second-to-back line and the two side lines between
     * them, and the nine centre nodes.
     */
    public static int[][] getRailwayMask() {
        // Adds rows 11 and 15 to the side lines. Row 16, the back row, never becomes railway.
        int[][] mask = getCornerRailMask();
        for (int col = 6; col <= 10; col++) {
            markFourSides(mask, 11, col);
            markFourSides(mask, 15, col);
        }
        markCentreNodes(mask);
        return mask;
    }

    /**
     * The side lines of the countries, which bend round the corners into the neighbouring
     * countries: bottom columns 6 and 10 join the left and right countries' rows 10.
     */
    public static int[][] getCornerRailMask() {
        int[][] mask = new int[17][17];
        for (int row = 11; row <= 15; row++) {
            markFourSides(mask, row, 6);
            markFourSides(mask, row, 10);
        }
        return mask;
    }

    public static int[][] getInitialLayout() {
        // Only rows 11-16 and columns 6-10 are filled, with side 0's codes 1-12. The other
        // countries stay 0 until their layouts are merged in.
        int[][] layout = new int[17][17];
        for (int row = 0; row < 6; row++) {
            System.arraycopy(INITIAL_LAYOUT[row], 0, layout[11 + row], 6, 5);
        }
        return layout;
    }
}
