/*
 * Button bar built in surfaceCreated; a selection passes to GameView.onStartSelected with the
 * button index.
 */
package com.brirera.siguojunqi.ui;

final class StartBar extends ButtonGroup {
	private GameView game; 

	StartBar(GameView game, float left, float top, float width, float height,
			String[] items) {
		super(left, top, width, height, items);
		this.game = game;
	}

	@Override
	public final void onButtonSelected(int i) {
		game.onStartSelected(i);
	}
}
