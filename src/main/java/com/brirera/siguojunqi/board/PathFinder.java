/*
 * Finds a route between two cells of a 0/1 mask indexed [x][y], where 1 marks a passable cell. It
 * uses a depth-first search that always tries the neighbours nearest the goal first. The stack
 * holds the current route from start; a cell with no untried passable neighbour is recorded as
 * visited and popped. Some central and corner cells get rewired neighbours, so a step can jump two
 * cells or go diagonally. The stack left at the end, start first, is the result: it is empty when
 * the goal is unreachable and need not be the shortest route.
 */
package com.brirera.siguojunqi.board;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Stack;

/**
 * DFS寻路；棋路径点集合只能是基础棋路点集合的子集
 */
public final class PathFinder {
    private Point start, goal;
    private int[][] board;

    public PathFinder(int[][] board, Point start, Point goal) {
        this.board = board;
        this.start = start;
        this.goal = goal;
    }

    private static int distanceSquared(Point a, Point b) {
        int offsetX = a.x - b.x, offsetY = a.y - b.y;
        return offsetX * offsetX + offsetY * offsetY;
    }

    /**
     * A neighbour outside 0..16 makes this lookup throw ArrayIndexOutOfBoundsException.
     */
    private boolean isPassable(int x, int y) {
        return board[x][y] == 1;
    }

    private Point[] sortByDistance(Point[] points, Point target) {
        // Swap-based sort of exactly four points, ascending by squared distance to target, done in
        // place on the given array.
        for (int i = 0; i < 4; i++) {
            for (int j = i; j < 4; j++) {
                if (distanceSquared(points[i], target) > distanceSquared(points[j], target)) {
                    Point point = points[j];
                    points[j] = points[i];
                    points[i] = point;
                }
            }
        }
        return points;
    }

    public final ArrayList<Point> findPath() {
        Stack<Point> stack = new Stack<>();
        ArrayList<Point> visited = new ArrayList<>();
        stack.push(start);
        while (!(stack.empty())) {
            Point p = stack.peek();
            if (p.equals(goal)) {
                break;
            }
            int x = p.x, y = p.y;
            Point left  = new Point(x - 1, y),
                right = new Point(x + 1, y),
                up    = new Point(x, y - 1),
                down  = new Point(x, y + 1),
                neighbors[] = { left, right, up, down };
            // At the nine cells whose x and y are both in {6, 8, 10}, each step that stays inside
            // the square 6..10 jumps two cells. For example, from (6,6) right becomes (8,6) and
            // down becomes (6,8).
            if (x == 6) {
                if (y == 6) {
                    right.x++;
                    down.y++;
                }
                if (y == 8) {
                    right.x++;
                    up.y--;
                    down.y++;
                }
                if (y == 10) {
                    right.x++;
                    up.y--;
                }
            }
            if(x == 8) {
                if (y == 6) {
                    left.x--;
                    right.x++;
                    down.y++;
                }
                if (y == 8) {
                    left.x--;
                    right.x++;
                    up.y--;
                    down.y++;
                }
                if (y == 10) {
                    left.x--;
                    right.x++;
                    up.y--;
                }
            }
            if (x == 10) {
                if (y == 6) {
                    left.x--;
                    down.y++;
                }
                if (y == 8) {
                    left.x--;
                    up.y--;
                    down.y++;
                }
                if (y == 10) {
                    left.x--;
                    up.y--;
                }
            }
            // Diagonal links pair (5,6) with (6,5), (10,11) with (11,10), (6,11) with (5,10) and
            // (11,6) with (10,5), each replacing one orthogonal neighbour; for example, at (5,6)
            // the up step becomes (6,5).
            if ((x == 5 & y == 6) | (x == 10 & y == 11)) {
                if (x == 5) {
                    neighbors[2] = new Point(x + 1, y - 1);
                } else {
                    neighbors[1] = new Point(x + 1, y - 1);
                }
            }
            if ((x == 6 & y == 5) | (x == 11 & y == 10)) {
                if (x == 6) {
                    neighbors[0] = new Point(x - 1, y + 1);
                } else {
                    neighbors[3] = new Point(x - 1, y + 1);
                }
            }
            if ((x == 6 & y == 11) | (x == 11 & y == 6)) {
                if (x == 11) {
                    neighbors[2] = new Point(x - 1, y - 1);
                } else {
                    neighbors[0] = new Point(x - 1, y - 1);
                }
            }
            if ((x == 5 & y == 10) | (x == 10 & y == 5)) {
                if (x == 10) {
                    neighbors[1] = new Point(x + 1, y + 1);
                } else {
                    neighbors[3] = new Point(x + 1, y + 1);
                }
            }
            Point[] sorted = sortByDistance(neighbors, goal);
            // The non-short-circuit & evaluates all three tests. The stack check stops cycles
            // through the current route, and visited skips known dead ends.
            if (isPassable(sorted[0].x, sorted[0].y) & !visited.contains(sorted[0]) & !stack.contains(sorted[0])) {
                stack.push(sorted[0]);
                continue;
            } else if (isPassable(sorted[1].x, sorted[1].y) & !visited.contains(sorted[1]) & !stack.contains(sorted[1])) {
                stack.push(sorted[1]);
                continue;
            } else if (isPassable(sorted[2].x, sorted[2].y) & !visited.contains(sorted[2]) & !stack.contains(sorted[2])) {
                stack.push(sorted[2]);
                continue;
            } else if (isPassable(sorted[3].x, sorted[3].y) & !visited.contains(sorted[3]) & !stack.contains(sorted[3])) {
                stack.push(sorted[3]);
                continue;
            } else {
                // No neighbour is left, so p is marked as a dead end and the search backtracks.
                visited.add(p);
                stack.pop();
            }
        }
        ArrayList<Point> path = new ArrayList<>();
        // The stack iterates from the bottom, so the path runs from start to goal; each point's x
        // is also printed to standard output.
        for (Point point : stack) {
            System.out.println(point.x);
            path.add(point);
        }
        return path;
    }
}
