package com.brirera.siguojunqi;

import com.brirera.siguojunqi.ui.TextButton;

/**
 * Assumes the menu's context is GameActivity; replaces the menu with the game board.
 */
final class StartGameButton extends TextButton {
	private MainMenuView mainMenuView;
	StartGameButton(MainMenuView mainmenuview, String s, float f, float f1,
			float f2) {
		super(s, f, f1, f2);
		mainMenuView = mainmenuview;
	}
	public void onClick() {
		GameActivity gameActivity = (GameActivity) mainMenuView.getContext();
		gameActivity.showGame();
	}
}
