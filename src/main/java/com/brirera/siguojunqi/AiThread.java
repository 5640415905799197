/*
 * Runs the computer-controlled sides on their own thread while the game is on. Each pass does one
 * of two things. On the turn of any side other than 0, it plays one move for that side. On side
 * 0's turn, it polls every 100 ms and plays the timer sound in the last seconds. An AI move is
 * found with PairFinder and shown as a selection for two seconds. It is then resolved with the
 * same compareRank outcomes that onBoardTap uses, after which the winner check runs and the turn
 * advances. Every pass ends by asking PairFinder whether the side to play has any candidate move,
 * and if not, that side is cleared through handleNoMoves.
 */
package com.brirera.siguojunqi;

import android.graphics.Point;

import com.brirera.siguojunqi.solver.PairFinder;
import com.brirera.siguojunqi.ui.ChessRules;

import java.util.ArrayList;

/**
 * 人机博弈线程
 *
 */
final class AiThread extends Thread {
    /**
     * The view whose board, timer, sounds and inGame flag this thread reads and changes, shared
     * with the UI thread.
     */
    private GameBoardView boardView;

    AiThread(GameBoardView boardView) {
        this.boardView = boardView;
    }
    @Override
    public final void run() {
        super.run();
        while (boardView.inGame) {
            if (boardView.turnController.getPlayer() != 0) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Rechecked after every sleep because surfaceDestroyed interrupts this thread and
                // joins it, so returning here lets that join finish.
                if (!boardView.inGame) {
                    return;
                }
                PairFinder finder = new PairFinder(boardView.board, boardView.turnController.getPlayer());
                // findHint gives the path points of the chosen move, with its start and end read
                // from getFirstPoint and getSecondPoint; null or empty means no move, and the turn
                // simply passes.
                ArrayList<Point> points = finder.findHint();
                if (points != null && !points.isEmpty()) {
                    Point p1 = finder.getFirstPoint();
                    Point p2 = finder.getSecondPoint();
                    boardView.setSelectedPoint(p1);
                    if (boardView.soundOn) {
                        boardView.selectSound.start();
                    }
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!boardView.inGame) {
                        return;
                    }
                    // After the two-second pause the selection is swapped for the same last-move
                    // marks that onBoardTap sets.
                    boardView.setSelectedPoint(null);
                    boardView.setHighlightPoint(p1);
                    boardView.setPreviousPoint(p2);
                    boardView.setReachablePoints(points);
                    
                    if (boardView.soundOn) boardView.moveSound.start();
                    
                    // For a mover whose code has remainder 1 mod 13, the move sound is started
                    // once more per path point, so a three-point path gives three extra starts.
                    if (boardView.board[p1.y][p1.x] % 13 == 1) {
                        for (int i = 0; i < points.size(); i++) {
                            if (boardView.soundOn) {
                                boardView.moveSound.start();
                            }
                        }
                    }
                    // -1 removes the mover, 0 removes both pieces, and 1 moves the mover onto the
                    // target.
                    switch (ChessRules.compareRank(boardView.board[p1.y][p1.x],boardView.board[p2.y][p2.x])) {
                    case -1:
                        if (boardView.board[p1.y][p1.x] % 13 == 9) {
                            if (boardView.soundOn) {
                                boardView.showFlagSound.start();
                            }
                        }
                        boardView.board[p1.y][p1.x] = 0;
                        boardView.setBoardState(boardView.board);
                        if (boardView.soundOn) {
                            boardView.killedSound.start();
                        }
                        break;
                    case 0:
                        boardView.resolveCapture(p1, p2);
                        break;
                    case 1:
                        boardView.movePiece(p1, p2);
                        break;
                    }
                    boardView.checkWinner();
                }
                // The turn only advances while inGame still holds, so a stop during the move
                // leaves the timer alone.
                if (boardView.inGame) {
                    boardView.turnController.advanceTurn();
                }
            } else {
                try {	
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!boardView.inGame) {
                    return;
                }
                // On side 0's turn this plays the timer sound once per 100 ms poll while 1 to 9
                // seconds remain.
                if (boardView.inGame && boardView.turnController.getSeconds() < 10 && boardView.turnController.getSeconds() > 0) {
                    if (boardView.soundOn) boardView.timerSound.start();
                }
            }
            try {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Checked after every pass for whichever side now holds the turn; null and an empty
            // list are both treated as having no legal move.
            PairFinder pf = new PairFinder(boardView.board, boardView.turnController.getPlayer());
            ArrayList<Point[]> candidates = pf.findCandidates();
            if (candidates == null) {
                boardView.handleNoMoves(boardView.turnController.getPlayer());
            } else if (candidates.isEmpty()){
                boardView.handleNoMoves(boardView.turnController.getPlayer());
            }
        }
    }
}
