/*
 * A main-menu button whose click replaces the menu with a new game board through the hosting
 * GameActivity; the cast holds because showMenu builds the menu view with that activity as its
 * context.
 */
package com.brirera.siguojunqi;

import com.brirera.siguojunqi.ui.TextButton;

final class StartGameButton extends TextButton {
	private MainMenuView mainMenuView;
	StartGameButton(MainMenuView mainMenuView, String text, float textSize, float x,
			float y) {
		super(text, textSize, x, y);
		this.mainMenuView = mainMenuView;
	}
	public void onClick() {
		GameActivity gameActivity = (GameActivity) mainMenuView.getContext();
		gameActivity.showGame();
	}
}
