package com.brirera.siguojunqi.ui;

import android.graphics.Point;

import com.brirera.siguojunqi.board.BoardTables;

public class ChessRules {
	private int borderColor;
	private int backgroundColor;
	private int accentColor;
	private int lightColor;

	public ChessRules() {
		lightColor = 0xFFEEEEEE;
		accentColor = 0xFF669966;
		backgroundColor = 0xFF6666DD;
		borderColor = 0xFF6666DD;
	}

	/**
	 * Zero is never on any side. Otherwise the side is the parity of piece/13. For example, 14 and
	 * 40 give 1 and 3, both odd, so they are on the same side.
	 */
	public static boolean isSameSide(int piece1, int piece2) {
		if (piece1 == 0 || piece2 == 0)
			return false;
		if ((piece1 / 13) % 2 == (piece2 / 13) % 2)
			return true;
		else
			return false;
	}

	/**
	 * The camps are exactly these eight fixed coordinates.
	 */
	public static boolean isCamp(Point p) {
		if (p.equals(7, 0) || p.equals(0, 7) || p.equals(9, 0)
				|| p.equals(0, 9))
			return true;
		if (p.equals(7, 16) || p.equals(16, 7) || p.equals(9, 16)
				|| p.equals(16, 9))
			return true;
		return false;
	}

	/**
	 * This mask is indexed [y][x], while isRailway indexes its table [x][y].
	 */
	public static boolean isRoad(Point p) {
		return BoardTables.getRailwayMask()[p.y][p.x] == 1;
	}

	public static boolean isRailway(Point p) {
		return BoardTables.getRailwayMask()[p.x][p.y] == 1;
	}

	/**
	 * Compares piece % 13 values and returns 1, 0 or -1. If either value is 10, the result is 0
	 * unless p2 is 0, which gives 1. The p2 checks come before the equality test, so 12 vs 12
	 * gives 1 and 11 vs 11 gives -1.
	 */
	public static int compareRank(int piece1, int piece2) {
		int compareResult = 1;
		int p1 = piece1 % 13;
		int p2 = piece2 % 13;
		if (p1 == 10 || p2 == 10) {
			if (p2 != 0)
				return 0;
		} else {
			if (p2 == 12 || (p1 == 1 && p2 == 11)) {
				return 1;
			} else if (p2 == 11) {
				return -1;
			} else if (p1 == p2) {
				return 0;
			} else if (p1 <= p2) {
				if (p1 < p2)
					return -1;
				else
					return 0;
			} else
				return 1;
		}
		return compareResult;
	} 

	
	/**
	 * Only remainders 10, 11 and 12 are restricted. 12 may stand only on camps, 10 never on rows
	 * or columns 5 and 11, and 11 only on rows or columns 0, 1, 15 and 16.
	 */
	public static boolean canOccupy(int piece, Point p) {
		boolean allowed = false;
		switch (piece % 13) {
		case 12:
			if (isCamp(p))
				allowed = true;
			break;
		case 10:
			if (p.x != 5 && p.x != 11 && p.y != 5 && p.y != 11)
				allowed = true;
			break;
		case 11:
			if (p.x == 0 || p.x == 1 || p.y == 0 || p.y == 1 || p.x == 15
					|| p.x == 16 || p.y == 15 || p.y == 16)
				allowed = true;
			break;
		default:
			allowed = true;
			break;
		}
		return allowed;
	}

	/**
	 * Only values 1..12 count as occupied, so zero and anything 13 or above return false.
	 */
	public static boolean isOccupied(int[][] boardState, Point p) {
		if (boardState[p.y][p.x] < 13 && boardState[p.y][p.x] > 0)
			return true;
		else
			return false;
	}

	/**
	 * Camps, empty points and the values 11 and 12 are never movable.
	 */
	public static boolean isMovable(int[][] boardState, Point p) {
		if (isCamp(p))
			return false;
		if (isOccupied(boardState, p)) {
			switch (boardState[p.y][p.x]) {
			case 12:
			case 11:
				return false;
			default:
				return true;
			}
		} else {
			return false;
		}
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final int getAccentColor() {
		return accentColor;
	}

	public final int getBorderColor() {
		return borderColor;
	}

	public final int getLightColor() {
		return lightColor;
	}
}
