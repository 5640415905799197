/*
 * Holds the board model of the four-side game and applies moves to it, for the player on the UI
 * thread and for the AI and setup threads. board is indexed [row][column], with code 0 meaning
 * empty; as checkWinner reads it, codes 12, 25, 38 and 51 are the flags of sides 0 to 3. Taps by
 * side 0 and AI moves both resolve through compareRank into resolveCapture, movePiece or removal
 * of the mover, then checkWinner and the timer's advanceTurn. Results reach GameHandler as
 * messages: what 0 for a loss, 1 for a win and 2 for a text notice.
 */
package com.brirera.siguojunqi;

import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.tiantiansiguojunqi.enhh.R;
import com.brirera.siguojunqi.board.BoardTables;
import com.brirera.siguojunqi.board.CountdownTimer;
import com.brirera.siguojunqi.board.MoveCalculator;
import com.brirera.siguojunqi.ui.ChessButton;
import com.brirera.siguojunqi.ui.ChessRules;
import com.brirera.siguojunqi.ui.GameView;

import java.util.ArrayList;

public final class GameBoardView extends GameView {

	private MediaPlayer successSound,//"success"
                            startSound,//"start"
                            bombSound,//"bomb"
                            eatSound,//"eat"
                            beginSound,//"begin"
                            deadSound;//"dead"
	MediaPlayer killedSound,//"killed"
                            moveSound,//"move"
                            timerSound,//"timer"
                            showFlagSound,//"showflag"
                            selectSound;//"select"
	
	
	/**
	 * Volatile because the AI and setup threads read these while the UI thread changes them.
	 */
	volatile boolean soundOn, inGame;
	/**
	 * Set when surfaceDestroyed stops a game, so that surfaceCreated goes on with it.
	 */
	private boolean resumeGame;
	private AiThread aiThread;
	Context context;
	/**
	 * Indexed board[y][x]; setBoard replaces it whole while moves edit it in place, so the AI
	 * thread and the view work on one shared array.
	 */
	int[][] board;
	CountdownTimer turnController;
	/**
	 * Created on the thread that builds the view, so messages sent from the AI thread are handled
	 * there, where toasts and restart can run.
	 */
	private Handler handler = new GameHandler(this);
	public GameBoardView(Context context) {
		super(context);
		// initGame runs before any sound player exists, so nothing in it may play a sound.
		initGame();
		this.context = context;
		soundOn = true;
		successSound = MediaPlayer.create(context, R.raw.success);
		startSound = MediaPlayer.create(context, R.raw.start);
		bombSound = MediaPlayer.create(context, R.raw.bomb);
		eatSound = MediaPlayer.create(context, R.raw.eat);
		beginSound = MediaPlayer.create(context, R.raw.begin);
		deadSound = MediaPlayer.create(context, R.raw.dead);
		killedSound = MediaPlayer.create(context, R.raw.killed);
		moveSound = MediaPlayer.create(context, R.raw.move);
		timerSound = MediaPlayer.create(context, R.raw.timer);
		showFlagSound = MediaPlayer.create(context, R.raw.showflag);
		selectSound = MediaPlayer.create(context, R.raw.select);
	}

	/**
	 * Writes one cell at (p.x, p.y) and pushes the whole board to the drawn state.
	 */
	private void setCell(Point p, int n) {
		board[p.y][p.x] = n;
		setBoardState(board);
	}
	/**
	 * Used both at construction and by restart; each call installs a fresh initial layout, turns
	 * inGame off and replaces the timer listener with a new one.
	 */
	private void initGame() {
		setBoard(BoardTables.getInitialLayout());
		setBoardReady(true);
		inGame = false;
		String[] menuItems = {"关闭声音","重新开始","返回主菜单"};
		String[] startItems = {"开始游戏","返回主页"};
		setMenuItems(menuItems);
		setStartItems(startItems);
		turnController = new GameMenuListener(this);
	}
	/***
	 * 检验赢家
	 */
	final void checkWinner() {
		Message msg = null;
		if(turnController != null) {
			int redFlag = 0,
                    orangeFlag = 0,
                    violetFlag = 0, 
                    blueFlag = 0;
			// Scans all 17×17 cells for each side's flag code; any side whose flag is gone is
			// cleared through handleNoMoves.
			for (int i = 0; i < 17; i++) {
				for (int j = 0; j < 17; j++) {
					if(board[i][j] == 12) {
						redFlag = 1;
					}
					if(board[i][j] == 25) {
						orangeFlag = 1;
					}
					if(board[i][j] == 38) {
						violetFlag = 1;
					}
					if(board[i][j] == 51) {
						blueFlag = 1;
					}
				}
			}
			if(redFlag == 0) {
				handleNoMoves(0);
			}
			if(orangeFlag == 0) {//No Orange Player
				handleNoMoves(1);
			}
			if(violetFlag == 0) {
				handleNoMoves(2);
			}
			if(blueFlag == 0) {
				handleNoMoves(3);
			}
			// Sides 0 and 2 form one pair and sides 1 and 3 the other; losing both flags of a pair
			// sends what 0 (side 0 loses) or what 1 (side 0 wins). If both pairs are gone in one
			// call, both messages are sent.
			if(redFlag == 0 && violetFlag == 0) {
				if(soundOn) successSound.start();
				msg =  new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			if(orangeFlag == 0 && blueFlag == 0) {
				if(soundOn) successSound.start();
				msg =  new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}
	public final void startAiTurn() {
		if(soundOn) beginSound.start();
		aiThread = new AiThread(this);
		aiThread.start();
	}
	/**
	 * Posts a notice and clears every cell of the given side by code range: below 13 for side 0,
	 * 14 to 25 for side 1, 27 to 38 for side 2 and above 39 for side 3. For example, code 30 is
	 * cleared for side 2, and any other side number does nothing.
	 */
	public final void handleNoMoves(int player_num) {
		Message msg;
		if(player_num == 0) {
			msg = new Message();
			msg.what = 2;
			msg.obj = "你无棋可走！";
			handler.sendMessage(msg);
			for (int i = 0; i < 17; i++) {
				for (int j = 0; j < 17; j++) {
					if(board[i][j]<13) {
						board[i][j] = 0;
						setBoard(board);
					}
				}
			}
		}
		if(player_num == 1) {
			msg = new Message();
			msg.what = 2;
			msg.obj = "橙方无棋可走！";
			handler.sendMessage(msg);
			for (int i = 0; i < 17; i++) {
				for (int j = 0; j < 17; j++) {
					if(board[i][j]>13 && board[i][j]<26) {
						board[i][j] = 0;
						setBoard(board);
					}
				}
			}
		}
		if(player_num == 2) {
			msg = new Message();
			msg.what = 2;
			msg.obj = "紫方无棋可走！";
			handler.sendMessage(msg);
			for (int i = 0; i < 17; i++) {
				for (int j = 0; j < 17; j++) {
					if(board[i][j]>26 && board[i][j]<39) {
						board[i][j] = 0;
						setBoard(board);
					}
				}
			}
		}
		if(player_num == 3) {
			msg = new Message();
			msg.what = 2;
			msg.obj = "蓝方无棋可走！";
			handler.sendMessage(msg);
			for (int i = 0; i < 17; i++) {
				for (int j = 0; j < 17; j++) {
					if(board[i][j]>39) {
						board[i][j] = 0;
						setBoard(board);
					}
				}
			}
		}
	}
	@Override
	public final void onBoardTap(int col, int row) {
		Point point = new Point(col, row);
		// Before the game starts, taps arrange the board: the first tap on an occupied cell
		// selects it, and a second tap on an occupied cell swaps the two codes.
		if (!inGame) {
			if (getSelectedPoint() == null) {
				if (ChessRules.isOccupied(board, point)) {
					setSelectedPoint(point);
					if (soundOn)
						selectSound.start();
				}
			} else {
				if (ChessRules.isOccupied(board, point)) {
					Point tmp = getSelectedPoint();
					int newCell = board[point.y][point.x];
					setCell(point, board[tmp.y][tmp.x]);
					setCell(tmp, newCell);
					setSelectedPoint(null);
					if (soundOn)
						selectSound.start();
				}
			}

		}
		// During play only side 0's taps count.
		if (!inGame || turnController.getPlayer() != 0) {
			return;
		}
		if (getSelectedPoint() == null) {
			if (ChessRules.isMovable(board, point)) {
				setSelectedPoint(point);
				if (soundOn) selectSound.start();
			}
		} else {
			// Tapping a cell that passes isMovable always replaces the current selection
			// instead of moving there.
			if (ChessRules.isMovable(board, point)) {
				setSelectedPoint(point);
				if (soundOn)
					selectSound.start();
			} else {
				// A move is tried only onto a cell that the position mask marks non-zero and that
				// isSameSide does not match to the selected piece; other taps keep the selection.
				if (BoardTables.getPositionMask()[col][row] != 0
						&& !ChessRules.isSameSide(
								board[getSelectedPoint().y][getSelectedPoint().x],
								board[row][col])) {

					MoveCalculator mc = new MoveCalculator(this.board, getSelectedPoint(), point);
					ArrayList<Point> points = mc.computeMoves();
					
					// MoveCalculator returns the path to the target; null or empty means the move
					// is not allowed, and the selection is dropped.
					if (points == null) {
						setSelectedPoint(null);
						return;
					} else {
						if (points.isEmpty()) {
							setSelectedPoint(null);
							return;
						}
					}		
					
					// As in AiThread, a mover with remainder 1 mod 13 starts the move sound once
					// per path point.
					if(board[getSelectedPoint().y][getSelectedPoint().x] % 13 == 1) {
						for (int i = 0; i < points.size(); i++) {
							if (soundOn) {
								moveSound.start(); 
							}
						}
					}
					int n = ChessRules.compareRank(board[getSelectedPoint().y][getSelectedPoint().x],
							               board[row][col]);
					switch (n) {
					case -1://Attacker removed
						if(board[getSelectedPoint().y][getSelectedPoint().x] % 13 == 9) {
							if(soundOn) {
								showFlagSound.start();
							}
						}
						board[getSelectedPoint().y][getSelectedPoint().x]=0;
						this.setBoardState(board);
						if (soundOn) {
							killedSound.start();
						}
						break;
					case 0://Mutual Capture
						resolveCapture(getSelectedPoint(), point);
						break;
					case 1://Attacker moves in
						movePiece(getSelectedPoint(), point);
						break;
					}
					// The last-move marks are set after the board changes, from the still-selected
					// source point, before the selection is cleared and the turn passes.
					checkWinner();
					setReachablePoints(points);
					setHighlightPoint(getSelectedPoint());
					setPreviousPoint(point);
					setSelectedPoint(null);
					turnController.advanceTurn();
				}
			}
		}
		
	}
	/**
	 * Both cells are cleared whatever the pieces are; only the sound depends on them, with the
	 * dead sound when the target has remainder 12, the rank of the flag codes.
	 */
	public final void resolveCapture(Point p1, Point p2) {
		if(board[p1.y][p1.x] % 13 == 9 || board[p2.y][p2.x] % 13 == 9) {
			if(soundOn)showFlagSound.start();
		} else {
			if (soundOn) {
				bombSound.start();
			}
			if(board[p2.y][p2.x] % 13 == 12) {
				if(soundOn) {
					deadSound.start();
				}
			}
		}
		setCell(p1, 0);
		setCell(p2, 0);
	}
	public final void setBoard(int[][] layout) {
		board = layout;
		setBoardState(layout);
	}
	@Override
	public final void onStartSelected(int startIndex) {
		ChessButton chessButton = getBottomBar().getButtons()[startIndex];
		// endsWith matches when the label equals the literal or is a trailing part of it. Starting
		// turns the bottom bar into skip and surrender, which stay disabled until GameMenuListener
		// enables them on side 0's turn, and hands the layout and timer start to BoardSetupThread.
		if("开始游戏".endsWith(chessButton.getLabel())) {//0[ 开始游戏]开始游戏
			inGame = true;
			setStartItems(new String[]{"跳过","投降"});
			//禁用跳过和投降按钮
			getBottomBar().getButtons()[0].setEnabled(false);
			getBottomBar().getButtons()[1].setEnabled(false);
			BoardSetupThread setupThread = new BoardSetupThread(this);
			setupThread.start();
		} else if ("返回主页".endsWith(chessButton.getLabel())) {//1[返回主页]返回主页
			GameActivity gameActivity = (GameActivity)this.getContext();
			gameActivity.showMenu();
		} else if ("投降".endsWith(chessButton.getLabel())) {//1[投降]投降
			// Surrender sends what 0, the same loss message that checkWinner sends.
			if(chessButton.isEnabled())
			{
				Message msg =  new Message();
				msg.what = 0;
				handler.sendMessage(msg);
				if(soundOn) successSound.start();
			}
		} else if ("跳过".endsWith(chessButton.getLabel())){//0[跳过]跳过
			if(chessButton.isEnabled())
			{
				turnController.advanceTurn();
			}
		} else if ("求和".endsWith(chessButton.getLabel())){
			
			
		}
	}
	/**
	 * Overwrites the target with the mover's code and empties the source; the sounds differ only
	 * by whether the target held a piece and whether it had remainder 12.
	 */
	public final void movePiece(Point p1, Point p2) {//有吃无吃就在这里。
		if (board[p2.y][p2.x] != 0) {
			if (soundOn) {
				eatSound.start();//吃子
			}
			if(board[p2.y][p2.x] % 13 == 12) {
				if(soundOn) {
					deadSound.start();
				}
			}
		} else {
			if (soundOn) {
				moveSound.start();//移动
			}
		}
		int n = board[p1.y][p1.x];
		setCell(p1, 0);
		setCell(p2, n);
	}
	@Override
	public final void onMenuSelected(int menuIndex) {
		switch (menuIndex) {
		// Toggles soundOn and rewrites the first menu button's text to name the opposite action.
		case 0:
			if (soundOn) {
				this.soundOn = false;
				getMainMenu().getButtons()[0].setText("打开声音");
			} else {
				this.soundOn = true;
				getMainMenu().getButtons()[0].setText("关闭声音");
			}
			break;
		// Restart, also called by GameHandler after a win or loss. The old timer is stopped and
		// zeroed, all marks are cleared, and initGame builds a new layout and timer. Clearing
		// inGame makes a running AI or setup thread stop at its next check.
		case 1:
			if (soundOn) startSound.start();
			inGame = false;
			turnController.setRunning(false);
			turnController.setSeconds(0);
			turnController.setPlayer(0);
			setSelectedPoint(null);
			setPreviousPoint(null);
			setHighlightPoint(null);
			setReachablePoints(null);
			this.resetState(0);
			this.initGame();
			break;
		case 2:
			GameActivity gameActivity = (GameActivity)this.getContext();
			gameActivity.showMenu();
			break;
		}		
	}
	/**
	 * A game that surfaceDestroyed stopped goes on with a new clock, which starts at side 0's turn.
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		if (resumeGame) {
			resumeGame = false;
			inGame = true;
			setSelectedPoint(null);
			turnController = new GameMenuListener(this);
			turnController.setRunning(true);
			turnController.start();
			startAiTurn();
		}
	}
	/**
	 * Stops the AI loop and the timer so they stop touching the board once the surface is gone. The
	 * AI thread is woken from its sleep and waited for.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		// resumeGame only records a game that was running, so a board still in the arranging stage
		// is not resumed as a game.
		resumeGame = inGame;
		inGame = false;
		turnController.setRunning(false);
		if (aiThread != null) {
			aiThread.interrupt();
			try {
				aiThread.join();
			} catch (InterruptedException e) {
			}
		}
	}
	/**
	 * The view is done with once it leaves the window, so its sounds are released.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		for (MediaPlayer sound : new MediaPlayer[]{successSound, startSound, bombSound, eatSound, beginSound,
				deadSound, killedSound, moveSound, timerSound, showFlagSound, selectSound}) {
			sound.release();
		}
	}

}
