/*
 * Menu panel built in surfaceCreated: a choice goes to GameView.onMenuSelected, and dismissing
 * sets state 0, so the render loop stops drawing it.
 */
package com.brirera.siguojunqi.ui;

final class MainMenu extends ChoicePanel {
	private GameView game; 

	MainMenu(GameView game, float centerX, float centerY, float width,
			float height, String[] items) {
		super(centerX, centerY, width, height, items);
		this.game = game;
	}

	@Override
	public final void onSelect(int i) {
		game.onMenuSelected(i);
	}

	@Override
	public final void dismiss() {
		game.state = 0;
	}

}
