/*
 * Decides whether a piece may move between two points on a 17×17 board and returns the cells it
 * passes through. When both ends are on the railway, an engineer's move and a move that bends
 * through the corner rails go through PathFinder over a mask of open cells. Other pieces walk
 * straight along a shared row or column. A move that touches any non-railway point is a single
 * step, judged by squared distance and camp status. The board is indexed [y][x], while masks
 * handed to PathFinder are indexed [x][y].
 */
package com.brirera.siguojunqi.board;

import android.graphics.Point;

import com.brirera.siguojunqi.ui.ChessRules;

import java.util.ArrayList;

public final class MoveCalculator {
    /**
     * Piece codes read as board[y][x]; zero is empty and any other value is a piece.
     */
    private int[][] board;
    private Point from, to;

    public MoveCalculator(int[][] board, Point from, Point to) {
        this.board = board;
        this.from = from;
        this.to = to;
    }

    /**
     * 判断点是否为中央区域中铁路节点之间的过渡点
     *
     * @param p 指定点
     * @return 当点为过渡点时返回true，否则返回false
     */
    private static boolean isStation(Point p) {
        // The set is unchanged when x and y are swapped, so callers passing (y, x) get the same
        // answer.
        return p.equals(7, 6) || p.equals(6, 7) || p.equals(7, 8) || p.equals(8, 7)
                || p.equals(9, 6) || p.equals(6, 9) || p.equals(9, 8) || p.equals(8, 9)
                || p.equals(10, 7) || p.equals(7, 10) || p.equals(10, 9) || p.equals(9, 10);
    }

    /**
     * 得到可到达点数组；该数组中只有可到达的点的值为1
     *
     * @return 可到达点数组
     */
    private int[][] buildReachable() {
        int[][] reachable = BoardTables.getRailwayMask();
        //如果该点被棋子占据，则不能通过
        for (int y = 0; y < 17; y++) {
            for (int x = 0; x < 17; x++) {
                // Loop variable x is the row and y is the column here, so board[x][y] is the piece
                // at point (y, x) and reachable[y][x] is that point's mask cell. Occupied cells
                // close, but an occupied from or to cell is forced open even if the mask had it at
                // zero.
                if (board[x][y] != 0) {
                    reachable[y][x] = 0;
                    if (to.equals(y, x) || from.equals(y, x)) {
                        reachable[y][x] = 1;
                    }
                }
            }
        }
        return reachable;
    }

    private int[][] buildCornerRailMask() {
        int[][] mask;
        {
            mask = BoardTables.getCornerRailMask();
            // If either endpoint lies off the corner rail mask, the mask is all zero and PathFinder
            // returns an empty path.
            if (mask[from.x][from.y] == 0) {
                mask = new int[17][17];
            } else if (mask[to.x][to.y] == 0) {
                mask = new int[17][17];
            } else {
                //如果该点被棋子占据，则不能通过
                for (int y = 0; y < 17; y++) {
                    for (int x = 0; x < 17; x++) {
                        // Same occupancy pass as buildReachable: occupied cells close except from
                        // and to.
                        if (board[x][y] != 0) {
                            mask[y][x] = 0;
                            if (to.equals(y, x) || from.equals(y, x)) {
                                mask[y][x] = 1;
                            }
                        }
                    }
                }
            }
        }
        return mask;
    }

    /**
     * 计算并返回指定的棋子移动时所经过的路径
     *
     * @return 如果是合法的移动，则返回其经过的路径点列表；否则返回空列表或null
     */
    public final ArrayList<Point> computeMoves() {
        ArrayList<Point> path;
        //判断是否是在铁路上移动
        boolean onRailway = ChessRules.isRailway(to) && ChessRules.isRailway(from);
        //判断点"from"处的棋子是否是工兵
        boolean isEngineer = board[from.y][from.x] % 13 == 1;
        //如果点"to"和点"from"都在铁路上
        if (onRailway) {
            //如果是工兵
            if (isEngineer) {
                // Searches in both directions and keeps the shorter list; on a tie the to-to-from
                // route wins, so that list starts at to.
                PathFinder f1 = new PathFinder(buildReachable(), from, to);
                PathFinder f2 = new PathFinder(buildReachable(), to, from);
                if (f1.findPath().size() < f2.findPath().size()) {
                    path = f1.findPath();
                } else {
                    path = f2.findPath();
                }
            } else {
                int[][] railwayMask = BoardTables.getRailwayMask();
                //竖着移动
                if (from.x == to.x) {
                    if (from.y - to.y < 0) {
                        path = new ArrayList<>();
                        // Each cell from from to to must be railway or a station, and only the two
                        // end cells may be occupied. For from (4,6) to (4,9), i runs from 0 to 3
                        // and gives four points; any cell that fails empties the list.
                        for (int i = 0; i <= +(to.y - from.y); i++) {
                            if (!((railwayMask[from.y + i][from.x] == 1 || isStation(new Point(from.y + i, from.x))) && (board[from.y + i][from.x] == 0 || i == 0 || i == +(to.y - from.y)))) {
                                path.clear();
                                return path;
                            }
                            path.add(new Point(from.x, from.y + i));
                        }
                    } else {
                        // When from equals to, this branch runs once and returns just that point.
                        path = new ArrayList<>();
                        for (int i = 0; i <= -(to.y - from.y); i++) {
                            if (!((railwayMask[from.y - i][from.x] == 1 || isStation(new Point(from.y - i, from.x))) && (board[from.y - i][from.x] == 0 || i == 0 || i == -(to.y - from.y)))) {
                                path.clear();
                                return path;
                            }
                            path.add(new Point(from.x, from.y - i));
                        }
                    }
                } else if (from.y == to.y) {
                    if (from.x - to.x < 0) {
                        path = new ArrayList<>();
                        // Horizontal walks apply the same test along the row, to the right here
                        // and to the left below.
                        for (int i = 0; i <= +(to.x - from.x); i++) {
                            if (((railwayMask[from.y][from.x + i] == 1 || isStation(new Point(from.y, from.x + i))) && (board[from.y][from.x + i] == 0 || i == 0 || i == +(to.x - from.x)))) {
                                path.add(new Point(from.x + i, from.y));
                            } else {
                                path.clear();
                                return path;
                            }
                        }
                    } else {
                        path = new ArrayList<>();
                        for (int i = 0; i <= -(to.x - from.x); i++) {
                            if (((railwayMask[from.y][from.x - i] == 1 || isStation(new Point(from.y, from.x - i))) && (board[from.y][from.x - i] == 0 || i == 0 || i == -(to.x - from.x)))) {
                                path.add(new Point(from.x - i, from.y));
                            } else {
                                path.clear();
                                return path;
                            }
                        }
                    }
                } else {
                    // Neither a shared row nor a shared column, so only a route inside the corner
                    // rail mask is allowed.
                    PathFinder finder = new PathFinder(buildCornerRailMask(), from, to);
                    path = finder.findPath();
                }
            }
        } else {
            // Squared distance is 1 for an orthogonal neighbour and 2 for a diagonal one.
            int distance2 = (from.x - to.x) * (from.x - to.x) + (from.y - to.y) * (from.y - to.y);
            //从行营走到非行营的点
            if (ChessRules.isCamp(from) && !ChessRules.isCamp(to)) {
                //如果两点间的距离的平方小于一定数值
                if (distance2 <= 2) {
                    // Leaving a camp allows a diagonal step, where distance2 is 2.
                    path = new ArrayList<>();
                    path.add(from);
                    path.add(to);
                    return path;
                }
            } else if (!ChessRules.isCamp(from) && !ChessRules.isCamp(to)) {
                // Between two non-camp points, only an orthogonal step with distance2 of 1 passes.
                if (distance2 < 2) {
                    path = new ArrayList<>();
                    path.add(from);
                    path.add(to);
                    return path;
                }
            } else if ((ChessRules.isCamp(to) && (distance2 <= 2)) && (board[to.y][to.x] == 0)) {
                path = new ArrayList<>();
                path.add(from);
                path.add(to);
                return path;
            }
            // Off-railway failures return null, while failed railway walks return an empty list,
            // so callers must handle both.
            return null;
        }
        return path;
    }
}
