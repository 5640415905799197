/*
 * Receives GameBoardView's messages on the handler's thread: what 1 restarts and announces a win,
 * what 0 restarts and announces a loss, and what 2 shows msg.obj as a short notice.
 */
package com.brirera.siguojunqi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class GameHandler extends Handler {
	private GameBoardView boardView;
	
	GameHandler(GameBoardView boardView) {
		this.boardView = boardView;
	}
	public final void handleMessage(Message msg) {
		if(msg.what == 1) {//游戏胜利
			boardView.onMenuSelected(1);
			Toast.makeText(this.boardView.context, "游戏胜利！", 2000).show();
		}	
		if(msg.what == 0) {//游戏失败
			boardView.onMenuSelected(1);
			Toast.makeText(this.boardView.context, "恭喜你输给了人机！", 2000).show();
		}
		if(msg.what == 2) {//无棋可走
			Toast.makeText(this.boardView.context, msg.obj.toString(), 1000).show();
		}
	}
}
