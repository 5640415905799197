/*
 * Places the computer sides' pieces after the player presses start, then starts play. Three copies
 * of the initial layout are each shuffled with 1000 random swaps and turned by repeated
 * rotateBoard calls so each lands on a different side. The three are combined, and the result is
 * combined again with the board the player arranged. That board becomes the view's board, and
 * after a one-second pause the timer and the AI thread start unless the game was stopped
 * meanwhile.
 */
package com.brirera.siguojunqi;

import android.graphics.Point;

import com.brirera.siguojunqi.board.BoardTables;
import com.brirera.siguojunqi.board.BoardUtil;
import com.brirera.siguojunqi.ui.ChessRules;

import java.util.Random;

/**
 * 布阵线程
 *
 */
final class BoardSetupThread extends Thread {
	private GameBoardView boardView;

	BoardSetupThread(GameBoardView boardView) {
		this.boardView = boardView;
	}

	public final void run() {
		super.run();
		int[][][] layouts = new int[3][17][17];
		for (int i = 0; i < 3; i++) {
			Random rand = new Random();
			int[][] tmpBoard = BoardTables.getInitialLayout();
			// A swap is taken only between two distinct, non-empty cells holding different codes
			// where each piece canOccupy the other's cell, so every swap keeps both pieces on
			// positions they may hold.
			for (int k = 0; k < 1000; k++) {
				Point p1 = new Point();
				Point p2 = new Point();
				boolean searching = true;
				while (searching) {
					p1.x = Math.abs(rand.nextInt()) % 17;
					p1.y = Math.abs(rand.nextInt()) % 17;
					p2.x = Math.abs(rand.nextInt()) % 17;
					p2.y = Math.abs(rand.nextInt()) % 17;
					if (p1.equals(p2))
						continue;
					if (tmpBoard[p1.x][p1.y] == tmpBoard[p2.x][p2.y])
						continue;
					if (tmpBoard[p1.x][p1.y] == 0 || tmpBoard[p2.x][p2.y] == 0)
						continue;
					if (!ChessRules.canOccupy(tmpBoard[p1.x][p1.y], p2))
						continue;
					if (!ChessRules.canOccupy(tmpBoard[p2.x][p2.y], p1))
						continue;
					searching = false;
				}
				int tmp = tmpBoard[p1.x][p1.y];
				tmpBoard[p1.x][p1.y] = tmpBoard[p2.x][p2.y];
				tmpBoard[p2.x][p2.y] = tmp;
			}
			layouts[i] = tmpBoard;
		}
		BoardUtil boardUtil = new BoardUtil();
		// Layout 0 is rotated once, layout 1 twice and layout 2 three times, one orientation per
		// computer side.
		layouts[0] = boardUtil.rotateBoard(layouts[0]);
		layouts[1] = boardUtil.rotateBoard(layouts[1]);
		layouts[1] = boardUtil.rotateBoard(layouts[1]);
		layouts[2] = boardUtil.rotateBoard(layouts[2]);
		layouts[2] = boardUtil.rotateBoard(layouts[2]);
		layouts[2] = boardUtil.rotateBoard(layouts[2]);
		int[][] newBoard = BoardUtil.mergeBoards(layouts);
		newBoard = BoardUtil.mergeBoards(boardView.getBoardState(), newBoard);
		boardView.setBoard(newBoard);
		try {
			sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// A restart meanwhile has cleared inGame and set up a new game, which this must not start.
		if (!boardView.inGame) {
			return;
		}
		boardView.turnController.setRunning(true);
		boardView.turnController.start();
		boardView.startAiTurn();
	}
}
