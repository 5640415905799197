/*
 * Button bar built by GameView.setStartItems; a selection passes straight to
 * GameView.onStartSelected with the button index.
 */
package com.brirera.siguojunqi.ui;

final class ControlBar extends ButtonGroup {
	private GameView game;

	ControlBar(GameView game, float left, float top, float width, float height,
			String[] items) {
		super(left, top, width, height, items);
		this.game = game;
	}

	@Override
	public final void onButtonSelected(int i) {
		game.onStartSelected(i);
	}
}
