/*
 * A main-menu button whose click shows a short toast notice and starts nothing else.
 */
package com.brirera.siguojunqi;

import android.widget.Toast;

import com.brirera.siguojunqi.ui.TextButton;

final class NetworkGameButton extends TextButton {
	private MainMenuView mainMenuView;
	NetworkGameButton(MainMenuView mainMenuView, String text, float textSize, float x, float y) {
		super(text, textSize, x, y);
		this.mainMenuView = mainMenuView;
	}
	public void onClick() {
		Toast.makeText(mainMenuView.getContext(), "预计8月25号发放！", 1000).show();
	}
}
