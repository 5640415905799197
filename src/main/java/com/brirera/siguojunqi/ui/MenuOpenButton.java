package com.brirera.siguojunqi.ui;

final class MenuOpenButton extends TextButton {
	private GameView game;

	MenuOpenButton(GameView game, String text, float height, float left,
			float top) {
		super(text, height, left, top);
		this.game = game;
	}

	@Override
	public final void onClick() {
		// State 1 makes run draw mainMenu and routes touches to it.
		this.game.state = 1;
	}

}
