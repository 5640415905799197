/*
 * Menu panel built by setMenuItems: a choice goes to GameView.onMenuSelected, and dismissing sets
 * state 0 to hide it.
 */
package com.brirera.siguojunqi.ui;

final class SubMenu extends ChoicePanel {
	private GameView game;

	SubMenu(GameView game, float centerX, float centerY, float width,
			float height, String[] items) {
		super(centerX, centerY, width, height, items);
		this.game = game;
	}

	@Override
	public final void dismiss() {
		game.state = 0;
	}

	@Override
	public final void onSelect(int i) {
		game.onMenuSelected(i);
	}

}
