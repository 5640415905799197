/*
 * Connects the countdown timer to the board view. Each tick's seconds go to the view. On each
 * change of turn, side 0 gets the skip and surrender buttons enabled; for sides 1 to 3 they are
 * disabled and the turn hint moves to the bottom, centre or top.
 */
package com.brirera.siguojunqi;

import com.brirera.siguojunqi.board.CountdownTimer;

final class GameMenuListener extends CountdownTimer {
    private GameBoardView boardView;
    
    GameMenuListener(GameBoardView boardView) {
        this.boardView = boardView;
    }
    public final void onTick(int seconds) {//更新倒计时
        boardView.setCountdownValue(seconds);
    }
    public final void onPlayerChange(int n) {
        // Button 0 is skip and button 1 surrender, as set by onStartSelected; any other side
        // number changes nothing.
        switch (n) {
        case 0://玩家
            boardView.getBottomBar().getButtons()[0].setEnabled(true);//启用跳过按钮
            boardView.getBottomBar().getButtons()[1].setEnabled(true);//启用投降按钮
            boardView.clearHint();
            break;
        case 1://橙方
            boardView.getBottomBar().getButtons()[0].setEnabled(false);
            boardView.getBottomBar().getButtons()[1].setEnabled(false);
            boardView.showHintAtBottom();
            break;
        case 2://紫方
            boardView.getBottomBar().getButtons()[0].setEnabled(false);
            boardView.getBottomBar().getButtons()[1].setEnabled(false);
            boardView.showHintAtCenter();
            break;
        case 3://蓝方
            boardView.getBottomBar().getButtons()[0].setEnabled(false);
            boardView.getBottomBar().getButtons()[1].setEnabled(false);
            boardView.showHintAtTop();
            break;
        }
    }
}
