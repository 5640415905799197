/*
 * Text button whose click sets GameView's state to 1, which opens the main menu.
 */
package com.brirera.siguojunqi.ui;

final class MenuOpenButton extends TextButton {
	private GameView game;

	MenuOpenButton(GameView game, String text, float textSize, float x,
			float y) {
		super(text, textSize, x, y);
		this.game = game;
	}

	@Override
	public final void onClick() {
		this.game.state = 1;
	}

}
